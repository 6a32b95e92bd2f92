/*
 * Shows a dialog with no title and a transparent window background, displaying a message and
 * closing when bt_ok is tapped. Call setTextView before the dialog's view is created, because
 * onCreateView reads content only once. onCreateView binds the OK button through ButterKnife and
 * keeps the Unbinder, which onDestroyView then releases.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class TipsDialogFragment extends DialogFragment implements View.OnClickListener {


    private Unbinder mUnbinder;

    private String content;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The generated binding calls this for bt_ok; the id check makes every other view a no-op.
     */
    @Override
    @OnClick(R.id.bt_ok)
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before any content is set, as Android requires for window features.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_measure_tips, container, false);
        TextView textView = view.findViewById(R.id.tv_content);
        // If setTextView was never called, content is null and the TextView shows empty text.
        textView.setText(content);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding runs after inflation, so bt_ok exists; the returned Unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Only stores the text; a call made after the view was created does not change what is shown.
     */
    public void setTextView(String content) {
        this.content = content;
    }
}

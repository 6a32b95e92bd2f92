/*
 * Shows a transparent circular-progress dialog that starts at 5. When its cancel text is tapped
 * before progress reaches 100, it notifies the registered CancelClickListener and closes the
 * dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CircleProgrgessForTallavoData;

/**
 * Progress dialog for fetching tallavo data. Its cancel text reports through CancelClickListener.
 */
public class TallavoGetDataDialogFragment extends DialogFragment {
    private CircleProgrgessForTallavoData circleProgress;
    private CancelClickListener clickListener;
    private TextView cancelText;

    public int getProgress() {
        // Before onCreateView has found the progress view this reports 100, the same as a finished
        // fetch.
        return circleProgress != null ? circleProgress.getProgress() : 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_tallavo_get_data, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        cancelText = view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // At 100 the tap is ignored: there is no callback and the dialog stays open.
                if(circleProgress.getProgress() == 100){
                    return;
                }
                if(clickListener != null){
                    clickListener.cancelClick();
                }
                // The listener is optional; dismissal happens whether or not one was set.
                dismiss();
            }
        });

        circleProgress = view.findViewById(R.id.tasks_view);
        // circleProgress is assigned just above, so this call takes effect; made before that point
        // it would be dropped.
        setProgress(5);
        return view;
    }


    /**
     * Does nothing if called before onCreateView, since cancelText is still null then.
     */
    public void setCancelTextVisible(){
        if(cancelText != null){
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * As with setCancelTextVisible, a call made before the view exists is silently dropped, not
     * stored for later.
     */
    public void setProgress(int progress) {
        if(circleProgress != null){
            circleProgress.setProgress(progress);
        }
    }

    //点击取消时回调
    public interface CancelClickListener{
        void cancelClick();
    }
}

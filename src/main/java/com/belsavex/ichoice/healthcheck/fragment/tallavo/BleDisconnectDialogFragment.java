package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.belsavex.ichoice.R;

/**
 * Tells the user the pill box has disconnected while the app reconnects. The screens that show
 * it make it not cancelable and dismiss it once the box is connected again.
 */
public class BleDisconnectDialogFragment extends DialogFragment {

    private Context context;

    public BleDisconnectDialogFragment() {
    }

    public BleDisconnectDialogFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ble_disconnect, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        return view;
    }
}

package com.belsavex.ichoice.oxygenconcentrator.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.LayoutAlertBinding;
import com.lxj.xpopup.core.CenterPopupView;

import me.goldze.mvvmhabit.bus.Messenger;

/**
 * Centered alert of the concentrator's remote screen. Its text and buttons follow the AlertType
 * given when it is built; confirming sends the type through Messenger, where the remote screen's
 * ViewModel acts on POWER_OFF.
 */
public class AlertPopup extends CenterPopupView {
    public LayoutAlertBinding binding;

    private final AlertType alertType;

    public AlertPopup(@NonNull Context context, AlertType type) {
        super(context);
        this.alertType = type;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DataBindingUtil.bind(getPopupImplView());
        binding.tvConfirm.setText(R.string.ok);
        binding.tvCancel.setText(R.string.cancel);
        switch (alertType) {
            case POWER_OFF:
                binding.tvContent.setText(R.string.concentrator_power_off_tip);
                binding.tvCancel.setVisibility(VISIBLE);
                break;
            case BLE_DISCONNECT:
                // Only to be acknowledged, so there is nothing to cancel.
                binding.tvContent.setText(R.string.concentrator_ble_disconnect);
                binding.tvCancel.setVisibility(GONE);
                break;
        }
        binding.tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Messenger.getDefault().send(alertType);
                dismiss();
            }
        });
        binding.tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_alert;
    }

    public enum AlertType {
        POWER_OFF,
        BLE_DISCONNECT
    }
}

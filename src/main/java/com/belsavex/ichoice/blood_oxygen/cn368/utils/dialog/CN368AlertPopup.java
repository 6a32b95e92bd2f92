/*
 * Builds a centered confirmation popup whose text and buttons depend on an AlertType. The two
 * delete types show a cancel/confirm row, and confirm sends the type on the default Messenger
 * before closing. NET_ERROR shows a notice with no buttons and closes itself after one second. The
 * other types use the agree/disagree row, where agree also sends the type. Whoever registered for
 * AlertType on the Messenger decides what a confirmation does.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.LayoutAlertCn368Binding;
import com.lxj.xpopup.core.CenterPopupView;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.animator.PopupAnimator;

import me.goldze.mvvmhabit.bus.Messenger;

public class CN368AlertPopup extends CenterPopupView {
    public LayoutAlertCn368Binding binding;


    public CN368AlertPopup(@NonNull Context context, AlertType type) {
        super(context);
       // The type must be set here, before `onCreate` reads it. A null type would throw in the
       // switch.
       this.alertType=type;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binding is attached to the inflated content view, so it is only usable from
        // `onCreate` on.
        binding = DataBindingUtil.bind(getPopupImplView());
        // LOGIN_OUT and DELETE_ALL_RECORDS take their text from resources, while DELETE_DEVICE
        // uses a literal string. Every type reaches the button setup below.
        switch (alertType){
            case LOGIN_OUT:
                binding.tvContent.setText(R.string.login_out);
                break;
            case NET_ERROR:
                binding.tvContent.setText(R.string.no_network_connection);
                binding.tvAgree.setVisibility(GONE);
                binding.tvDisagree.setVisibility(GONE);

                // close the popup by itself after one second
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },1000);

                break;
                case DELETE_ALL_RECORDS:
                binding.tvContent.setText(R.string.delete_all_record);

                break;
                case DELETE_DEVICE:
                    binding.tvContent.setText("Do you want to delete the device?");
                break;
        }

        // There are two button rows. The two delete types use the cancel/confirm row, and the
        // other types keep the agree/disagree row.
        if (alertType.equals(AlertType.DELETE_DEVICE)||alertType.equals(AlertType.DELETE_ALL_RECORDS)){
            binding.llBottom1.setVisibility(VISIBLE);
            binding.llBottom.setVisibility(GONE);

            binding.btCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            binding.btConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enum value itself is the message, so listeners registered for the
                    // AlertType class receive it and branch on the value.
                    Messenger.getDefault().send(alertType);
                    dismiss();
                }
            });
        }else {
            binding.llBottom1.setVisibility(GONE);
            binding.llBottom.setVisibility(VISIBLE);
        }


        // These listeners are set for every type. For NET_ERROR both views were hidden above, so
        // they cannot be tapped.
        binding.tvAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Messenger.getDefault().send(alertType);
                dismiss();
            }
        });

        binding.tvDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    @Override
    public int getImplLayoutId() {
        return R.layout.layout_alert_cn368;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    public enum AlertType {
        DELETE_ALL_RECORDS,
        LOGIN_OUT,NET_ERROR,
        DELETE_DEVICE;
    }

    /**
     * Set once in the constructor and read only in `onCreate`.
     */
    private AlertType alertType;
}

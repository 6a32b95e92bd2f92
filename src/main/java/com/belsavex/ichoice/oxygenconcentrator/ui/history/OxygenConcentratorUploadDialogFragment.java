/*
 * Shows upload progress in an untitled dialog with a transparent background. A cancel text appears
 * after three seconds if the dialog is still showing. Callers drive the dialog through
 * setProgress, which closes it one second after progress reaches 100, and learn of a cancel
 * through CancelClickListener.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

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

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;

public class OxygenConcentratorUploadDialogFragment extends DialogFragment {
    private CircleProgrgessForTallavoData circleProgress;

    private TextView cancelText;
    private CancelClickListener clickListener;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_tallavo_get_data, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        cancelText = view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已经传送完,不需要通知取消
                if (circleProgress.getProgress() == 100) {
                    return;
                }

                // When no listener is set, a cancel click only closes the dialog.
                if (clickListener != null) {
                    clickListener.cancelClick();
                }
                dismiss();
            }
        });
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("进度条显示取消按钮 ");
                // The dialog may already be gone after three seconds, so the cancel text is shown
                // only while it is still up.
                if (getDialog() != null && getDialog().isShowing()) {
                    setCancelTextVisible();
                }
            }
        }, 3000);

        circleProgress = view.findViewById(R.id.tasks_view);

        return view;
    }

    public void setCancelTextVisible() {
        if (cancelText != null) {
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Before onCreateView assigns the progress view, this reports 100, so a caller sees a dialog
     * without a view as finished.
     */
    public int getProgress() {
        if (circleProgress != null) {
            return circleProgress.getProgress();
        }
        return 100;
    }

    public void setProgress(int progress) {
        LogUtils.d("设置上传进度条  " + progress);
        if (circleProgress != null) {
            circleProgress.setProgress(progress);
        }
        // The delayed close checks isShowing, so a dialog already closed by a cancel click is not
        // dismissed again.
        if (progress == 100) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("关闭上传进度条");
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismiss();
                    }
                }
            }, 1000);

        }

    }


    public interface CancelClickListener {
        void cancelClick();
    }
}

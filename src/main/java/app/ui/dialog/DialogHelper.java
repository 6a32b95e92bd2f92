/*
 * Shows at most one fixed-size, non-cancelable progress dialog through a lazily created singleton.
 * The dialog is kept in a static field so that dismissProgress can close it from anywhere.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.text.AppUtils;
import com.belsavex.ichoice.R;

public class DialogHelper {
    private static final String TAG = "ApplicationHelper";
    public static Dialog progressDialog;
    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public void showProgress(Context mContext) {
        // Any earlier dialog is closed first, so the single static reference never loses track of
        // a dialog that is still open.
        dismissProgress();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tallavo_progress, null);
        progressDialog = new AlertDialog.Builder(mContext).create();
        progressDialog.setCancelable(false);
        // The window is sized and given the custom view only after show(). The view set here
        // therefore replaces the content that AlertDialog builds when it is shown.
        progressDialog.show();
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(0, window);
        // Width and height both come from the dp_65 dimension, which makes the dialog square.
        lp.width = (int) mContext.getResources().getDimension(R.dimen.dp_65);
        lp.height = (int) mContext.getResources().getDimension(R.dimen.dp_65);
        window.setAttributes(lp);
        progressDialog.getWindow().setContentView(view);
    }

}

/*
 * Builds centered XPopup dialogs from MyCenterPopupView: a two-button prompt whose click listener
 * ends the session, and a one-button message whose listener has no action.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.initalization.activity.LoginActivity;
import com.lxj.xpopup.XPopup;

public class DialogHelper2 {


    /**
     * Takes an Activity because the click listener starts LoginActivity from it. The confirm
     * listener, passed first, has an empty body, so only the second listener changes any state.
     */
    public static void showLogoutDialog(Activity context, String message) {

        MyCenterPopupView ratioPopup = new MyCenterPopupView(context);

        new XPopup.Builder(context).asCustom(ratioPopup).show();
        ratioPopup.setDoublePopup("", message, context.getResources().getString(R.string.no), context.getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
            @Override
            public void onConfirm() {

            }
        }, new MyCenterPopupView.PopupClickListener() {
            @Override
            public void onClick() {
                // Tracked activities are finished before the user is logged out and LoginActivity
                // is started, so the new login screen is not among those cleared.
                ActivityStack.finishAll();
                IchoiceApplication.getInstance().user.logout();
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        });

    }


    public static void showMessageDialog(Context context, String message) {

        MyCenterPopupView ratioPopup = new MyCenterPopupView(context);

        new XPopup.Builder(context).asCustom(ratioPopup).show();
        ratioPopup.setSinglePopup("", message, context.getResources().getString(R.string.ok), new MyCenterPopupView.PopupConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });

    }

}

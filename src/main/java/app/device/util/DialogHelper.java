package app.device.util;

import android.content.Context;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.lxj.xpopup.XPopup;

public class DialogHelper {

    /**
     * Single-button message popup, the same as DialogHelper2.showMessageDialog; OK only closes it.
     */
    public static void showPopup(Context context, String message) {
        DialogHelper2.showMessageDialog(context, message);
    }

    /**
     * Single-button popup titled "Tips" that explains a measured value; OK only closes it.
     */
    public static void showTips(Context context, String message) {
        MyCenterPopupView popup = new MyCenterPopupView(context);
        new XPopup.Builder(context).asCustom(popup).show();
        popup.setSinglePopup(context.getString(R.string.tips_dialog), message, context.getString(R.string.ok),
                new MyCenterPopupView.PopupConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }
}

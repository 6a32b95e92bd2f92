/*
 * Lazily created singleton that opens FaceBookShareActivity with the ShareBean as a serializable
 * extra, and holds one listener that onResult maps result codes onto. Callers set the listener
 * before startShare and clear it afterwards. With no listener set, onResult does nothing.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belsavex.ichoice.facebook.FaceBookShareActivity;

public class ShareManager {

    private static ShareManager instance;
    public static final int RESULT_SUCCESS = 0; //分享成功
    public static final int RESULT_CANCEL = 1; //取消
    private ShareListener callback; //分享回调

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * A result of 0 calls onSuccess and 1 calls onCancel. Any other code, such as -1, calls
     * onError.
     */
    public void onResult(int result) {
        switch (result) {
            case RESULT_SUCCESS:
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case RESULT_CANCEL:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            default:
                if (callback != null) {
                    callback.onError();
                }
                break;
        }
    }

    /**
     * 设置回调
     *
     * @param callBack callBack
     */
    public void setCallback(ShareListener callBack) {
        this.callback = callBack;
    }

    public void startShare(Context context, ShareBean sharedBean) {
        // The bean is stored under the key "bean", so the receiving activity must read that same
        // key.
        Intent intent = new Intent(context, FaceBookShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", sharedBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void clearCallback() {
        this.callback = null;
    }

    public interface ShareListener {
        void onSuccess();

        void onError();

        void onCancel();
    }
}

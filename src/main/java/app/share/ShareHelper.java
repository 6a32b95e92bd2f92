/*
 * Wraps a url and title in a ShareBean, registers a one-shot listener on the ShareManager
 * singleton, then starts the share screen. Each outcome clears the manager's callback first, then
 * forwards the outcome to the caller's ShareCallback when one was given.
 */
package app.share;

import android.content.Context;

public class ShareHelper {

    /**
     * 分享
     *
     * @param context context
     * @param url     url
     * @param title   title
     */
    public static void share(Context context, String url, String title, ShareCallback shareCallback) {
        // The description keeps its empty default because only url and title are set.
        ShareBean shareData = new ShareBean();
        shareData.url = url;
        shareData.title = title;
        performShare(shareData, context, shareCallback);
    }

    //执行分享
    private static void performShare(final ShareBean bean, Context context, final ShareCallback callback) {
        final ShareManager shareManager = ShareManager.getInstance();
        shareManager.setCallback(new ShareManager.ShareListener() {
            @Override
            public void onSuccess() {
                // Once cleared, a later onResult on the manager reaches no one until setCallback
                // is called again.
                shareManager.clearCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                shareManager.clearCallback();
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel() {
                shareManager.clearCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // The listener is registered before the activity starts because ShareManager.onResult
        // reports only to whatever callback it holds at that moment.
        shareManager.startShare(context, bean);
    }

}

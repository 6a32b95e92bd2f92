/*
 * Keeps one IWXAPI, created and registered with the app id on first use, and builds messenger
 * requests on it: share wraps a web page, shareBitmap wraps an image with a scaled thumbnail, and
 * both end in send, which returns whether sendReq accepted the request.
 */
package app.common.modules.device.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belsavex.ichoice.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link or a picture through the messenger app, to a chat (scene 0) or to its timeline
 * (scene 1). The app id comes from the string resource wechat_app_id.
 */
public class WechatShare {

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance; only the first caller's context is ever used.
     */
    private static volatile WechatShare instance;

    private final IWXAPI api;

    private WechatShare(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static WechatShare getInstance(Context context) {
        if (instance == null) {
            synchronized (WechatShare.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton does not hold on to an
                    // activity.
                    instance = new WechatShare(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Shares url as a web page with a title, an optional thumbnail and a description. */
    public boolean share(String url, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        return send(message, "webpage", scene);
    }

    public boolean shareBitmap(Bitmap bitmap, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 px wide with its height scaled to keep the aspect: a 1080 x 1920
        // bitmap gives 120 x 213; the Math.max calls keep both the divisor and the height at least
        // 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, bitmap.getHeight() * 120 / Math.max(1, bitmap.getWidth())), true);
        message.setThumbImage(thumb);
        return send(message, "img", scene);
    }

    private boolean send(WXMediaMessage message, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type tag followed by the current time in milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}

/*
 * Shows a share sheet for a bitmap supplied through setBitmap, with one row per share target. A
 * tap on a target row reaches onViewClicked, which calls saveAndShare. saveAndShare writes the
 * bitmap to a timestamped PNG under external storage, then calls shareToTarget, which hands that
 * file, or for the wchat_zone row the bitmap itself, to the matching share helper. The outside
 * area and the cancel button only dismiss the dialog, and show picks the visible rows from the
 * device language. setBitmap has to be called before any target row is tapped, because
 * saveAndShare saves the bitmap field for every target id.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;

import app.util2.ToastUtils2;
import app.common.utils.BitmapUtils;
import app.share.ShareHelper;
import app.share.ShareCallback;
import app.device.util.ShareUtil;
import app.common.modules.device.util.WechatShare;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ShareImageDialog extends Dialog {
    @BindView(R.id.share_toast)
    public TextView shareToast;
    public LinearLayout skype;
    private Context context;
    @BindView(R.id.qq_user)
    public LinearLayout qqUser;
    @BindView(R.id.facebook)
    public LinearLayout facebook;
    @BindView(R.id.en_share)
    public LinearLayout enShare;

    private Bitmap bitmap;

    /**
     * Set while saveAndShare runs so a nested call returns at once. It is cleared in
     * saveAndShare's finally block and again in show.
     */
    private boolean sharing = false;

    public ShareImageDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        // The layout is inflated with no parent and bound before setContentView. ButterKnife.bind
        // then fills the annotated fields through ShareImageDialog_ViewBinding, using this view as
        // the search root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        // The transparent window background lets the layout's own background show, and the layout
        // call stretches the window to full width with height following the content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dispatches on the id of the tapped row. facebook goes through ShareHelper with a callback
     * that toasts on success or error and does nothing on cancel. mail, wchat, whatsapp and
     * qq_user pass the saved file and the application name to ShareUtil. skype and twitter show
     * the failure toast, and an id not listed does nothing.
     */
    private void shareToTarget(String filePath, int id) {
        switch (id) {
            case R.id.facebook:
                ShareHelper.share(context, filePath, context.getResources().getString(R.string.application_name), new ShareCallback() {
                    @Override
                    public void onError() {
                        ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_fail));
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_success));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.mail:

                ShareUtil.shareImageByEmail(context, new File(filePath), context.getResources().getString(R.string.application_name));
                break;
            case R.id.wchat:


                ShareUtil.shareImageToPackage(context, ShareUtil.wechatPackage, new File(filePath), context.getResources().getString(R.string.application_name));
                break;
            case R.id.wchat_zone:
                // This target receives a Bitmap made from the field instead of the saved file,
                // even though saveAndShare has already written the file.
                WechatShare.getInstance(context).shareBitmap(Bitmap.createBitmap(bitmap), 1);
                break;

            case R.id.whatsapp:

                ShareUtil.shareImageToPackage(context, ShareUtil.whatsappPackage, new File(filePath), context.getResources().getString(R.string.application_name));
                break;
            case R.id.skype:
                ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_fail));
                break;
            case R.id.qq_user:

                ShareUtil.shareImageToPackage(context, ShareUtil.qqPackage, new File(filePath), context.getResources().getString(R.string.application_name));

                break;
            case R.id.twitter:
                ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_fail));
                break;
        }
    }

    /**
     * The path is the external storage root, a "pdf" folder, the current time in milliseconds and
     * ".png"; a clock reading of 12345 gives root/pdf/12345.png. The save runs synchronously
     * before sharing, so an IOException from the save skips the share and shows the failure toast
     * instead. The finally block resets sharing on every exit path.
     */
    private void saveAndShare(int id) {
        if (sharing) return;
        sharing = true;
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "pdf";
        String filePath = rootPath + File.separator + System.currentTimeMillis() + ".png";
        try {
            BitmapUtils.saveBitmap(context, filePath, bitmap, 100);
            shareToTarget(filePath, id);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.share_fail));
        } finally {
            sharing = false;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.wchat, R.id.wchat_zone, R.id.mail, R.id.twitter, R.id.whatsapp, R.id.skype, R.id.facebook, R.id.qq_user, R.id.out_view, R.id.cancel_share})
    public void onViewClicked(View view) {
        // Every target id routes to saveAndShare with the clicked id, so this list and the cases
        // in shareToTarget have to stay in step. out_view and cancel_share only dismiss.
        switch (view.getId()) {
            case R.id.wchat:
            case R.id.wchat_zone:
            case R.id.mail:
            case R.id.twitter:
            case R.id.whatsapp:
            case R.id.skype:
            case R.id.facebook:
            case R.id.qq_user: {
                saveAndShare(view.getId());
                break;
            }
            case R.id.out_view:
            case R.id.cancel_share:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(true);
        shareToast.setVisibility(View.GONE);

        // getLanguage returns only the language code, so "zh" matches every Chinese locale
        // regardless of region. Those users see the qqUser row instead of facebook, and all other
        // locales see the reverse. enShare and shareToast are hidden in both cases.
        String language = Locale.getDefault().getLanguage();
        enShare.setVisibility(View.GONE);
        if (language.equals("zh")) {
            facebook.setVisibility(View.GONE);

            qqUser.setVisibility(View.VISIBLE);
        } else {
            facebook.setVisibility(View.VISIBLE);
            qqUser.setVisibility(View.GONE);
        }

        // Clearing the flag on each showing means a value left from an earlier showing cannot
        // block taps.
        sharing = false;
    }
}

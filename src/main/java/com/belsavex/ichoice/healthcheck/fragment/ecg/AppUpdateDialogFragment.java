/*
 * A dialog that asks the user to update the app and can open the app's store page. Its title
 * appears in English or Chinese, chosen from the default locale. Both buttons store
 * latestVersonCode in preferences under "appVerson" before closing the dialog, and the ok button
 * also calls gotoMarket. gotoMarket tries Google Play first, then the mi_market package, then the
 * qihoo_market package, and otherwise opens a web store page that depends on the language.
 * setLatestVersonCode has to be called before the dialog is shown, or the stored value is 0.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Used as the log tag in gotoMarket and launchAppDetail.
     */
    public static String TAG = "AppUpdateDialogFragment";
    /**
     * Stays 0 unless setLatestVersonCode is called before a button is tapped.
     */
    private int latestVersonCode;
    private Unbinder mUnbinder;
    @BindView(R.id.title_en)
    public TextView title_en;
    @BindView(R.id.title_zh)
    public TextView title_zh;
    private String language;

    /**
     * These three package names are checked for installation in gotoMarket and passed to
     * setPackage in launchAppDetail.
     */
    public static String mi_market = "com.xiaomi.market";
    public static String qihoo_market = "com.qihoo.appstore";
    public static String google_play = "com.android.vending";

    public int getLatestVersonCode() {
        return latestVersonCode;
    }

    /**
     * The first store found wins. launchAppDetail logs its own exceptions and does not rethrow
     * them, so a failed launch does not move on to the next store or to the web page.
     */
    public static void gotoMarket(Context mContext) {
        String language;
        if (AppUpdateDialogFragment.isGooglePlayInstalled(mContext)) {  //Google Play
            AppUpdateDialogFragment.launchAppDetail(mContext, mContext.getPackageName(), google_play);
        } else if (AppUpdateDialogFragment.isAvilible(mContext, mi_market)) {  //小米商店
            AppUpdateDialogFragment.launchAppDetail(mContext, mContext.getPackageName(), mi_market);
        } else if (AppUpdateDialogFragment.isAvilible(mContext, qihoo_market)) {   //360商店
            AppUpdateDialogFragment.launchAppDetail(mContext, mContext.getPackageName(), qihoo_market);
        } else { //如果以上商店均检测不到 则跳到链接
            // Locale.getLanguage gives the ISO language code, so any Chinese locale (for example
            // zh_CN or zh_TW) takes the first web link.
            language = Locale.getDefault().getLanguage();
            if (language.contains("zh")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app.xiaomi.com/details?id=" + mContext.getPackageName()));
                // When no installed app can handle the web link, nothing is started and the user
                // sees no message.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    Logger.log(TAG, " " + mContext.getPackageName());
                    mContext.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns true when the given package name is among the installed packages. It copies every
     * name into a list first, and a null package list yields false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Returns true only when the Play Store package has an activity whose name contains the finsky
     * main activity name. An absent package throws NameNotFoundException, and any exception, a
     * null activities array included, gives false.
     */
    public static boolean isGooglePlayInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : info.activities) {
                if (!StringUtils.isBlank(activityInfo.name) && activityInfo.name.contains("com.google.android.finsky.activities.MainActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            // A blank app package ends the call without any action.
            if (StringUtils.isBlank(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When marketPkg is blank, no target package is set, so the system picks any app that
            // handles market links.
            if (!StringUtils.isBlank(marketPkg))
                intent.setPackage(marketPkg);

            // NEW_TASK is needed because the given context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no app handling the market link are only logged.
            Logger.log(TAG, "  catch " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setLatestVersonCode(int latestVersonCode) {
        this.latestVersonCode = latestVersonCode;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title views are already bound at this point, because onCreateView runs before
        // onActivityCreated.
        language = Locale.getDefault().getLanguage();
        if (language.contains("zh")) {
            title_en.setVisibility(View.GONE);
            title_zh.setVisibility(View.VISIBLE);
        } else {
            title_en.setVisibility(View.VISIBLE);
            title_zh.setVisibility(View.GONE);
        }
    }

    @Override @OnClick({R.id.ok, R.id.no}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Both buttons store the same value, so either answer is recorded under
                // "appVerson".
                PrefsUtils.put(getContext(), "appVerson", latestVersonCode);
                // gotoMarket runs before dismiss, while getContext still returns the attached
                // context.
                gotoMarket(getContext());
                this.dismiss();
                break;
            case R.id.no:
                PrefsUtils.put(getContext(), "appVerson", latestVersonCode);
                this.dismiss();
                break;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The title feature must be requested before the dialog sets its content, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_app_update, container, false);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The unbinder is kept for onDestroyView. Binding also registers the ok and no click
        // listeners.
        this.mUnbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the title fields and the button listeners; a second unbind on the same binding
        // would throw.
        mUnbinder.unbind();
    }
}

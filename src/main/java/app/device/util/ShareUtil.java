/*
 * Starts Android share intents for images, files, links and text, aimed either at one installed
 * package or at a mail app. Package-targeted methods first check the package with PackageManager
 * and show a toast when it is missing. File-sharing methods turn the File into a Uri through
 * getFileUri and set a read grant on the intent. The email methods pick an explicit compose
 * activity by device brand when its package is present, and retry with a mailto selector if
 * starting the first intent throws.
 */
package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.belsavex.ichoice.R;

import app.util2.ToastUtils2;

import java.io.File;

public class ShareUtil {
    private static final String TAG = "PackageShareUtil";
    /**
     * A null or empty name gives false without asking PackageManager; a missing package prints its
     * stack trace and gives false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 判断应用是否安装
     *
     * @param mContext     上下文
     * @param packname 应用包名
     * @return 该apk存在/不存在
     */
    private static boolean isPackageAvailable(Context mContext, String packname) {
        // Unlike isPackageInstalled, the name is passed on without a null or empty check, and a
        // missing package is not printed.
        boolean isAvailable;
        try {
            PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo(packname, 0);
            isAvailable = pkgInfo == null ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Each array holds a package name at index 0, which is checked for presence, and the compose
     * activity class at index 1, which is used with setClassName.
     */
    private static final String[] emailComposeClasses = new String[]{"com.android.email", "com.android.email.activity.MessageCompose"};
    private static final String[] kingsoftComposeClasses = new String[]{"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
    private static final String[] samsungEmailClasses = new String[]{"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns null when building the Uri throws, for example when FileProvider has no configured
     * path covering the file; callers still put that null into EXTRA_STREAM.
     */
    private static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the app's package name plus .fileprovider and has to match a
                // FileProvider declared in the manifest, or getUriForFile throws.
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                context.grantUriPermission(context.getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }


    /**
     * These are public, non-final package names that callers can pass as packageName; they can be
     * reassigned at run time.
     */
    public static String whatsappPackage = "com.whatsapp";
    public static String skypePackage = "com.skype.raider";
    public static String twitterPackage = "com.twitter.android";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String wechatPackage = "com.tencent.mm";


    /**
     * Unlike the private checks, this one is synchronized, asks for the package's activities with
     * GET_ACTIVITIES, and prints the stack trace when the package is missing.
     */
    public static synchronized boolean hasInstalledPackage(final Context mContext, String packName) {
        PackageInfo pname = null;
        try {
            pname = mContext.getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pname != null;
    }

    public static void shareImageToPackage(Context mContext, String packageName, File imagePath, String shareTo) {

        if (ShareUtil.isPackageInstalled(mContext, packageName)) {
            Uri uri = getFileUri(mContext, imagePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage(packageName);
            // setFlags replaces all flags, so it must come before addFlags; the other order would
            // drop FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/png");
            try {
                // A failure to start the chooser is printed and otherwise ignored.
                mContext.startActivity(Intent.createChooser(intent, shareTo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils2.showLongStringToast(mContext, mContext.getResources().getString(R.string.app_not_install));
        }

    }

    public static void shareImageByEmail(Context mContext, File imagePath, String shareTo) {
        Uri uri = getFileUri(mContext, imagePath);

        try {
            // The VM policy installed here is built before detectFileUriExposure is called, so it
            // carries no checks and replaces any VM policy set earlier in the process. The later
            // builder call does not change the installed policy.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // toUpperCase makes the brand match case-insensitive. When the listed package is
            // absent, or the brand matches no branch, the intent stays implicit and the chooser
            // lists every app that handles image/png.
            if (getDeviceBrand().toUpperCase().contains("HONOR") || getDeviceBrand().toUpperCase().contains("HUAWEI") || getDeviceBrand().toUpperCase().contains("NUBIA")) {
                if (isPackageAvailable(mContext, emailComposeClasses[0])) {
                    shareIntent.setClassName(emailComposeClasses[0], emailComposeClasses[1]);
                }
            } else if (getDeviceBrand().toUpperCase().contains("XIAOMI") || getDeviceBrand().toUpperCase().contains("XIAOMI")) {
                if (isPackageAvailable(mContext, kingsoftComposeClasses[0])) {
                    shareIntent.setClassName(kingsoftComposeClasses[0], kingsoftComposeClasses[1]);
                }
            } else if (getDeviceBrand().toUpperCase().contains("SAMSUNG")) {
                if (isPackageAvailable(mContext, samsungEmailClasses[0])) {
                    shareIntent.setClassName(samsungEmailClasses[0], samsungEmailClasses[1]);
                }
            }
            // Any exception from the steps above, including an explicit compose activity that
            // cannot be started, leads to the fallback below.
            mContext.startActivity(Intent.createChooser(shareIntent, shareTo));

        } catch (Exception e) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.setType("image/png");
            // The mailto selector limits matching to apps that handle ACTION_SENDTO mailto:, while
            // the image stays in EXTRA_STREAM. This intent sets no read-grant flag, and an
            // exception from this startActivity reaches the caller.
            shareIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mContext.startActivity(Intent.createChooser(shareIntent, shareTo));
        }
    }

    public static void shareLinkToPackage(Context context, String packageName, String sbjTitle, String textMsg) {
        if (isPackageInstalled(context, packageName)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, sbjTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT, textMsg);
            shareIntent.setPackage(packageName);
            // sbjTitle serves as both the subject extra and the chooser title.
            context.startActivity(Intent.createChooser(shareIntent, sbjTitle));
        } else {
            ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.app_not_install));
        }
    }

    /**
     * Follows the same steps as shareImageToPackage, with the MIME type text/plain.
     */
    public static void shareFileToPackage(Context mContext, String packageName, File imagePath, String shareTo) {
        if (ShareUtil.isPackageInstalled(mContext, packageName)) {
            Uri uri = getFileUri(mContext, imagePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            try {
                mContext.startActivity(Intent.createChooser(intent, shareTo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils2.showLongStringToast(mContext, mContext.getResources().getString(R.string.app_not_install));
        }
    }

    /**
     * Mirrors shareImageByEmail, including the StrictMode call, brand-specific compose activity
     * and mailto fallback, with text/plain as the MIME type.
     */
    public static void shareFileByEmail(Context mContext, File imagePath, String shareTo) {
        Uri uri = getFileUri(mContext, imagePath);

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            if (getDeviceBrand().toUpperCase().contains("HONOR") || getDeviceBrand().toUpperCase().contains("HUAWEI") || getDeviceBrand().toUpperCase().contains("NUBIA")) {
                if (isPackageAvailable(mContext, emailComposeClasses[0])) {
                    shareIntent.setClassName(emailComposeClasses[0], emailComposeClasses[1]);
                }
            } else if (getDeviceBrand().toUpperCase().contains("XIAOMI") || getDeviceBrand().toUpperCase().contains("XIAOMI")) {
                if (isPackageAvailable(mContext, kingsoftComposeClasses[0])) {
                    shareIntent.setClassName(kingsoftComposeClasses[0], kingsoftComposeClasses[1]);
                }
            } else if (getDeviceBrand().toUpperCase().contains("SAMSUNG")) {
                if (isPackageAvailable(mContext, samsungEmailClasses[0])) {
                    shareIntent.setClassName(samsungEmailClasses[0], samsungEmailClasses[1]);
                }
            }
            mContext.startActivity(Intent.createChooser(shareIntent, shareTo));

        } catch (Exception e) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.setType("text/plain");
            shareIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mContext.startActivity(Intent.createChooser(shareIntent, shareTo));
        }
    }


    /**
     * Starts the target package directly, without a chooser and without a try block, so an
     * ActivityNotFoundException from startActivity reaches the caller.
     */
    public static void shareTextToPackage(Context context, String packageName, String textMsg) {
        if (isPackageInstalled(context, packageName)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, textMsg);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            context.startActivity(intent);

        } else
            ToastUtils2.showLongStringToast(context, context.getResources().getString(R.string.app_not_install));
    }
}

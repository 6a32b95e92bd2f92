/*
 * Builds a centered popup that offers to open an app's store listing. Cancel closes it. Confirm
 * sends a view intent limited to the Play Store package, using the context given to the
 * constructor, and closes the popup whether or not the launch worked. A separate helper checks
 * whether that store package is installed.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.LayoutDownloadSuperBinding;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.animator.PopupAnimator;

public class CN368DownloadSuperPopup extends CenterPopupView {
    public LayoutDownloadSuperBinding binding;
    public  Context mContext;


    public CN368DownloadSuperPopup(@NonNull Context context ) {
        super(context);
        mContext = context;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Returns true when the package manager can resolve the store's package, and false when it
     * throws NameNotFoundException because the package is missing.
     */
    public boolean isGooglePlayStoreInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DataBindingUtil.bind(getPopupImplView());

        binding.btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.oxygenapp"));
                    // Limiting the intent to the store package keeps other apps from handling the
                    // link, so the launch fails instead if that app is absent.
                    intent.setPackage("com.android.vending");
                    mContext.startActivity(intent);
                } catch (Exception e){

                }
                dismiss();
            }
        });
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.layout_download_super;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }
}

/*
 * Runs the profile tab: it shows the stored user's avatar and name, routes menu taps to other
 * screens, and lets the user replace the avatar. The avatar flow goes from a camera shot or album
 * pick into crop/1.jpg (intermediateProvider), then a square 300x300 crop into crop/2.jpg
 * (resultProvider), then an upload through AvatarPresenter, which reports back through onSuccess
 * or onError. Request codes link each startActivityForResult to its step in onActivityResult. The
 * two Uri fields carry state between those steps, so each step depends on the previous one having
 * set them. onResume reloads the profile from the local database each time the tab is shown.
 */
package com.belsavex.ichoice.profile.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.framework.widget.ChooseAvatarPopupView;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.ChoiceShoppingDialogFragment;
import com.belsavex.ichoice.initalization.activity.PrivacyPolicyActivity;
import com.belsavex.ichoice.profile.activity.ContactUsActivity;
import com.belsavex.ichoice.profile.activity.MeasurementDescActivity;
import com.belsavex.ichoice.profile.activity.UpdateActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.DialogHelper2;
import app.device.util.StatusBarUtils;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.ui.dialog.DialogHelper;
import app.ui.callback.LoadCallback;
import app.data.ecg.UserProfileRepository;
import app.ui.presenter.AvatarPresenter;
import com.lxj.xpopup.XPopup;
import app.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class ProfileFragment extends BaseFragment implements LoadCallback {
    @BindView(R.id.stv_profile_settings)
    public SuperTextView stv_profile_settings;
    @BindView(R.id.tv_profile_name)
    public TextView tvName;
    @BindView(R.id.tv_profile_version)
    public SuperTextView tvVersion;
    @BindView(R.id.img_profile)
    public SimpleDraweeView imgHead;
    @BindView(R.id.shopping)
    public LinearLayout shopping;
    /**
     * Local profile row read in onResume; null when the database holds none, in which case
     * onSuccess saves nothing locally.
     */
    private UserInfo userProfileInfo;
    /**
     * These codes are matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    private static final int PHOTO_REQUEST_CUT = 3; // 结果
    private static final int PHOTO_ALBUM = 4;
    private static final int RESULT_CODE_STARTCAMERA = 0x10;
    /**
     * Only read by the HealthDataUtils.configureImagePicker call in initialize.
     */
    private int maxImgCount = 1;

    /**
     * Built in initialize with this fragment as its LoadCallback, so upload results come back to
     * onSuccess or onError.
     */
    private AvatarPresenter profilePresenter;

    /**
     * Each call returns a new instance with no arguments bundle.
     */
    public static Fragment getInstance() {
        return new ProfileFragment();
    }

    /**
     * Set by onCropImage before the crop starts and read by sentPicToNext once the crop returns.
     */
    public Uri resultProvider; //裁剪输出的uri
    /**
     * Set by onOpenCamera or saveBitmapFileToIntermediate, then used by onCropImage as the image
     * to crop.
     */
    public Uri intermediateProvider; //传给相机和裁剪的中间uri


    /**
     * The camera writes the full-size photo to crop/1.jpg through EXTRA_OUTPUT instead of
     * returning a thumbnail in the result intent, so the camera case in onActivityResult needs no
     * data and goes straight to the crop.
     */
    private void onOpenCamera() {
        //打开相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = getPhotoFileUri(intermediateName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intermediateProvider = FileProvider.getUriForFile(getContext(), AUTHORITY, photoFile);
        } else {
            intermediateProvider = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, intermediateProvider);
        // resolveActivity returns null when no app handles image capture; then nothing is started
        // and the tap has no visible effect.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            Logger.log("startActivityForResult");
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Name of the subdirectory under the app's external files dir that holds both images.
     */
    public final String APP_TAG = "crop";
    /**
     * Both file names are fixed, so each new avatar attempt overwrites the files from the previous
     * one.
     */
    public String intermediateName = "1.jpg";
    public String resultName = "2.jpg";

    /**
     * Asks an app handling com.android.camera.action.CROP for a 1:1, 300x300 JPEG of
     * intermediateProvider written to crop/2.jpg, and waits for PHOTO_REQUEST_CUT. The source
     * image must already be fully written; both callers in onActivityResult run this only after
     * that.
     */
    private void onCropImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActivity().grantUriPermission("com.belsavex.ichoice", intermediateProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(intermediateProvider, "image/*");
            // A FileProvider Uri can't be read by another app without a grant, so the first app
            // that handles the crop action gets read and write permission on the input Uri.
            List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                    .queryIntentActivities(intent, 0);
            int count = 0;
            if (resInfoList != null && !resInfoList.isEmpty()) {
                String targetPackageName = resInfoList.get(0).activityInfo.packageName;
                getActivity().grantUriPermission(targetPackageName, intermediateProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                count = resInfoList.size();

            }
            // With no crop handler installed, the flow ends here with a toast and the avatar stays
            // as it was.
            if (count == 0) {
                Toast.makeText(getActivity(), "Error, wasn't taken image!", Toast.LENGTH_SHORT).show();
            } else {
                // 允许程序访问Uri至相应数据
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 授予目录临时的写入权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("crop", "true");//可裁剪
                intent.putExtra("scale", true);
                File files = getPhotoFileUri(resultName);
                // The output also goes through the FileProvider; the crop app writes to it, which
                // is why it gets a write grant below.
                resultProvider = FileProvider.getUriForFile(getActivity(), AUTHORITY, files);
                // 裁剪框的比例（根据需要显示的图片比例进行设置）
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // 最终图片的大小（根据需要显示的图片大小进行设置）
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                // With return-data false, the crop app is asked to write to EXTRA_OUTPUT rather
                // than return a bitmap in the result intent.
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // The copy is pinned to the same package that received the Uri grants, so no other
                // handler is picked for the crop.
                Intent i = new Intent(intent);
                ResolveInfo res = resInfoList.get(0);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //授予包临时的写入权限
                getContext().grantUriPermission(res.activityInfo.packageName, resultProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, PHOTO_REQUEST_CUT);

            }
        } else {
            resultProvider = Uri.fromFile(getPhotoFileUri(resultName)); //需要是一个新的file
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(intermediateProvider, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("crop", "true");//可裁剪
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider);

            // Before N, file Uris can be passed as they are, so this branch needs no permission
            // grants.
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }


    }


    /**
     * An album pick arrives as a Uri owned by another provider. It is re-encoded to crop/1.jpg at
     * JPEG quality 100 so crop gets a Uri this app can grant. Failures are printed and rethrown,
     * so the caller skips the crop.
     */
    private void saveBitmapFileToIntermediate(Uri photoUri) {
        try {
            // 1. 获取照片 bitmap 对象
            Bitmap bitmap = loadFromUri(photoUri);
            //2. 创建存储的路径
            File photoFile = getPhotoFileUri(intermediateName);
            //3. uri获取 intermediate
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intermediateProvider = FileProvider.getUriForFile(getActivity(), AUTHORITY, photoFile);

            } else {
                intermediateProvider = Uri.fromFile(photoFile);
            }
            try (OutputStream outputStream = new FileOutputStream(photoFile)) {//得到文件的输出流
                // A null bitmap from loadFromUri shows up here as a NullPointerException and takes
                // the same wrap-and-rethrow path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Decodes the image behind a content or file Uri. It returns null when decoding raises
     * IOException, so callers must check the result.
     */
    public Bitmap loadFromUri(Uri photoUri) {
        Bitmap image = null;
        try {
            // check version of Android on device
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // on newer versions of Android, use the new decodeBitmap method
                ImageDecoder.Source source = ImageDecoder.createSource(getContext().getContentResolver(), photoUri);
                image = ImageDecoder.decodeBitmap(source);
            } else {
                // support older versions of Android by using getBitmap
                image = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), photoUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * Returns a File, not a Uri: <external files dir>/crop/<fileName>. That directory is private
     * to the app and needs no storage permission. If creating the directory fails, this is only
     * logged and the path is still returned, so a later write to it fails.
     */
    public File getPhotoFileUri(String fileName) {
        // 利用 getExternalFilesDir 对相应APP的存储权限进行管理，创建专门的目录对照片进行存储
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(""), APP_TAG);

        // 创建自定义目录以及路径
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Logger.log("failed to create directory");
        }

        // 返回相应的路径
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * Must match the authority of the FileProvider declared for the app, or getUriForFile fails.
     */
    private static final String AUTHORITY = "com.belsavex.ichoice.fileprovider";


    /**
     * Opens the avatar-source popup: camera leads to onOpenCamera, album to the system picker
     * under PHOTO_ALBUM. It is reached only once camera permission is held, or on devices below M.
     */
    private void showTip() {
        new XPopup.Builder(getContext()).asCustom(new ChooseAvatarPopupView(getActivity(), new ChooseAvatarPopupView.AvatarChoiceCallback() {
            @Override
            public void onCameraSelected() {
                onOpenCamera();
            }

            @Override
            public void onAlbumSelected() {
                // ACTION_PICK on the media store returns a content Uri in data.getData(), which
                // onActivityResult copies to crop/1.jpg before cropping.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, PHOTO_ALBUM);
                }
            }
        })).show();
    }


    @Override
    public void initialize() {
        HealthDataUtils.configureImagePicker(maxImgCount);
        tvVersion.setLeftString(getString(R.string.version) + HealthDataUtils.getVersionName(getContext()));
        profilePresenter = new AvatarPresenter(getActivity(), this);

        // The shopping entry shows only when the default language contains "zh"; for example zh_CN
        // or zh_TW show it and en_US hides it.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().contains("zh")) {
            shopping.setVisibility(View.VISIBLE);
        } else {
            shopping.setVisibility(View.GONE);
        }

        //引导页
        com.app.hubert.guide.core.Builder builder = NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(stv_profile_settings, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_10), -(int) getResources().getDimension(R.dimen.dp_3),
                                new RelativeGuide(R.layout.view_guide_setting_activity2, Gravity.BOTTOM))
                        .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                );  // dim color

        // The status bar takes a solid colour while the guide covers the screen and is reset with
        // alpha 179 (about 70% of 255) when the guide is removed.
        builder.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_04d9b4));
            }

            @Override
            public void onRemoved(Controller controller) {
                StatusBarUtils.setStatusBarColorWithAlpha(getActivity(), getResources().getColor(R.color.color_04d9b4), 179);
            }
        });
        builder.show();
    }


    /**
     * A new Bundle is made for each tap; only the about and disclaimer branches put extras in it.
     */
    @OnClick({R.id.btn_profile_logout, R.id.contact_us, R.id.img_profile, R.id.stv_profile_disclaimer, R.id.stv_profile_about, R.id.tv_profile_version, R.id.stv_profile_settings, R.id.stv_param, R.id.goto_market})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_profile_logout:
                DialogHelper2.showLogoutDialog(getActivity(), getString(R.string.tip_logout));
                break;
            case R.id.stv_profile_about:
                bundle.putString(PageKeys.TYPE, PageKeys.ABOUT_US);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.contact_us:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.stv_profile_disclaimer:
                bundle.putString("from", "from_setting");
                startActivity(PrivacyPolicyActivity.class, bundle);
                break;
            case R.id.tv_profile_version:
                startActivity(UpdateActivity.class);
                break;
            case R.id.stv_profile_settings:
                startActivity(SettingsActivity.class);
                break;
            case R.id.stv_param: //测量设置与技巧
                startActivity(MeasurementDescActivity.class);
                break;
            case R.id.goto_market:
                //打开商店
                ChoiceShoppingDialogFragment choiceShoppingDialogFragment = new ChoiceShoppingDialogFragment();
                // Back presses and outside taps won't close the shopping dialog, so it has to
                // close itself.
                choiceShoppingDialogFragment.setCancelable(false);
                choiceShoppingDialogFragment.show(getFragmentManager(), "ChoiceShoppingDialogFragment");

                break;
            case R.id.img_profile:
                // Runtime permissions exist only from M (API 23). If any camera permission is
                // still denied, the explanation dialog is shown and the request sent, and the flow
                // continues in onRequestPermissionsResult; otherwise the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = PermissionUtil.CAMERA_PERMISSIONS;
                    List<String> needPermissions = PermissionUtil.getDeniedPermissions(getActivity(), PermissionUtil.CAMERA_PERMISSIONS);
                    if (needPermissions.size() > 0) {
                        // 统一展示权限说明弹窗
                        PermissionUtil.showTopPermissionDialog(getActivity(), PermissionUtil.PermissionType.CAMERA);
                        // 请求权限（再次触发权限申请框）
                        requestPermissions(permissions, PermissionUtil.CAMERA_REQUEST_CODE);
                    } else {
                        showTip();
                    }
                } else {
                    showTip();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限一次性弹窗消失
        PermissionUtil.dismissTopDialog();
        switch (requestCode) {
            case PermissionUtil.CAMERA_REQUEST_CODE:
                PermissionUtil.checkPermissions(getContext(), PermissionUtil.CAMERA_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Logger.log("相机权限已被授予1");
                        showTip();
                    }

                    @Override
                    public void onDenied(String... deniedPermissions) {
                        Logger.log("应用拒绝了此权限，部分功能使用将会受限");
                        PermissionUtil.showPermissionTipDialog(getContext(), PermissionUtil.PermissionType.CAMERA);
                    }

                    @Override
                    public void onDeniedPermanently(String... deniedPermissions) {
                        Logger.log("应用拒绝了此权限，以后不再询问");
                        PermissionUtil.showPermissionTipDialog(getContext(), PermissionUtil.PermissionType.CAMERA);
                    }
                });
                break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_profile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: {
                    onCropImage();
                    break;
                }
                case PHOTO_REQUEST_CUT: {
                    sentPicToNext();
                    break;
                }

                case PHOTO_ALBUM:
                    // The copy has to finish before onCropImage, which reads intermediateProvider
                    // as its input.
                    saveBitmapFileToIntermediate(data.getData());
                    onCropImage();
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cropped file is decoded only to confirm the crop app wrote a readable image; the upload
     * sends the File crop/2.jpg, not the bitmap, along with the current user's token. The progress
     * dialog shown here is closed in onSuccess or onError.
     */
    private void sentPicToNext() {
        Bitmap bitmap = loadFromUri(resultProvider);
        if (bitmap != null) {
            File file = getPhotoFileUri(resultName);
            Logger.log("上传头像：" + file.getPath());
            DialogHelper.getInstance().showProgress(getActivity());
            //上传服务器
            profilePresenter.uploadAvatar(IchoiceApplication.getInstance().user.getToken(), file);
        } else {
            // A null bitmap means the crop output is missing or can't be decoded; this is only
            // logged, and since no progress dialog was shown there is nothing to close.
            Logger.log("bitmap==null  " + resultProvider.getPath());
        }
    }


    @Override
    public void onError(String msg) {
        // The progress dialog opened in sentPicToNext is closed first, then the message is shown
        // as a short toast.
        DialogHelper.getInstance().dismissProgress();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess() {
        // The dialog closes before the try block, so it closes even if a later step throws.
        DialogHelper.getInstance().dismissProgress();
        try {
            // The four avatar URLs are copied from the application's user into the local row and
            // saved, so the next onResume loads the new avatar from the database.
            if (userProfileInfo != null) {
                userProfileInfo.setHeadImgUrl(IchoiceApplication.getInstance().user.getHeadImgUrl());
                userProfileInfo.setHeadImgUrl100x100(IchoiceApplication.getInstance().user.getHeadImgUrl100x100());
                userProfileInfo.setHeadImgUrl200x200(IchoiceApplication.getInstance().user.getHeadImgUrl200x200());
                userProfileInfo.setHeadImgUrl500x400(IchoiceApplication.getInstance().user.getHeadImgUrl500x400());

                UserProfileRepository userProfileRepository = new UserProfileRepository(getActivity());
                userProfileRepository.saveProfile(userProfileInfo);
            }
            HealthDataUtils.loadAvatarFromUrl(getContext(), imgHead, IchoiceApplication.getInstance().user.getHeadImgUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        String language = Locale.getDefault().getLanguage();
        // unique() expects at most one stored profile row. The result is also put on the
        // application object so other screens see the same profile.
        userProfileInfo = (UserInfo) IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        // The placeholder is set first, so an empty URL or a missing profile leaves the default
        // avatar rather than an older image.
        imgHead.setImageResource(R.mipmap.ic_show_avatar);
        if (userProfileInfo != null) {
            if (!userProfileInfo.getHeadImgUrl().equals("")) {
                HealthDataUtils.loadAvatarFromUrl(getContext(), imgHead, userProfileInfo.getHeadImgUrl());
            }
            // The name is set only when both parts are non-blank; otherwise tvName keeps the text
            // it already had. For first name "A" and family name "B", a "zh" language shows "B A"
            // and any other language shows "A B".
            if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getFamilyName()))
                if (language.contains("zh")) {
                    tvName.setText(userProfileInfo.getFamilyName() + " " + userProfileInfo.getFirstName());
                } else {
                    tvName.setText(userProfileInfo.getFirstName() + " " + userProfileInfo.getFamilyName());
                }
        } else if (!StringUtils.isBlank(IchoiceApplication.getInstance().user.getHeadImgUrl())) {
            HealthDataUtils.loadAvatarFromUrl(getContext(), imgHead, IchoiceApplication.getInstance().user.getHeadImgUrl());
            if (!StringUtils.isBlank(IchoiceApplication.getInstance().user.getFirstName()) && !StringUtils.isBlank(IchoiceApplication.getInstance().user.getFamilyName())) {
                // 本地没有资料记录时使用登录用户的姓名
                if (language.contains("zh")) {
                    tvName.setText(IchoiceApplication.getInstance().user.getFamilyName() + " " + IchoiceApplication.getInstance().user.getFirstName());
                } else {
                    tvName.setText(IchoiceApplication.getInstance().user.getFirstName() + " " + IchoiceApplication.getInstance().user.getFamilyName());
                }
            }
        }
    }


}

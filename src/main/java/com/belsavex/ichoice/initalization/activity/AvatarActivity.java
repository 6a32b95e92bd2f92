/*
 * Lets a new user pick an avatar from the camera or the photo album, square-crop it to 300x300 in
 * an external crop activity, and upload the result through AvatarPresenter. Both sources end as
 * crop/1.jpg under the app's external files directory, and the crop writes crop/2.jpg.
 * onActivityResult drives the chain by request code: camera or album, then crop, then upload. The
 * two Uri fields carry that state between steps and are saved across recreation. The presenter
 * reports back through onSuccess or onError, which close the progress dialog opened before the
 * upload.
 */
package com.belsavex.ichoice.initalization.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.ChooseAvatarPopupView;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.bean.ImageItem;

import app.device.util.HealthDataUtils;
import app.util.Logger;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import com.lxj.xpopup.XPopup;
import app.ui.presenter.AvatarPresenter;
import app.device.util.ConnectionUtils;
import app.util2.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AvatarActivity extends BaseActivty implements LoadCallback {
    @BindView(R.id.img_avatar)
    public SimpleDraweeView imgHead;
    @BindView(R.id.btn_continue)
    public Button btnContinue;

    /**
     * Request codes passed to startActivityForResult and routed in onActivityResult; each must
     * stay distinct from the others.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_ALBUM = 4;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Permission request code, matched only in onRequestPermissionsResult, so sharing the value 1
     * with the take-photo request does not clash.
     */
    private static final int RESULT_CODE_STARTCAMERA = 1;
    /**
     * Must equal the authority of the FileProvider that serves the crop directory, or
     * FileProvider.getUriForFile throws.
     */
    private static final String AUTHORITY = "com.belsavex.ichoice.fileprovider";

    private AvatarPresenter avatarPresenter;

    private ArrayList<ImageItem> images = null;
    //压縮前的图片
    public Uri intermediateProvider;
    //压缩后的图片
    public Uri resultProvider;
    /**
     * Subdirectory under getExternalFilesDir that holds both working files.
     */
    public final String APP_TAG = "crop";
    /**
     * Fixed names, so each new pick overwrites the files of the previous one.
     */
    public String intermediateName = "1.jpg";
    public String resultName = "2.jpg";


    /**
     * Asks before leaving; only the action listener finishes the activity, while the confirm
     * listener is empty and leaves the user on this screen.
     */
    private void ShowFinishTip(){
        MyCenterPopupView myCenterPopupView = new MyCenterPopupView(mContext);
        new XPopup.Builder(this)
                .asCustom(myCenterPopupView).show();

        myCenterPopupView.setDoublePopup("",getResources().getString(R.string.avatar_popup_tip),
                getResources().getString(R.string.no), getResources().getString(R.string.yes), new MyCenterPopupView.PopupConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, new MyCenterPopupView.PopupActionListener() {
                    @Override
                    public void onAction() {
                        finish();
                    }
                });
    }

    /**
     * Opens the camera at once when the permission is already held; otherwise the answer arrives
     * in onRequestPermissionsResult, which opens it only if granted.
     */
    private void autoCameraPermission() {
        //动态获取 Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //具有拍照权限，直接打开相机
            onCamera();

        } else {
            //不具有拍照权限，需要进行权限申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RESULT_CODE_STARTCAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from a cancelled request, leaves the screen as it is with
        // no message.
        if (requestCode == RESULT_CODE_STARTCAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCamera();
        }
    }

    /**
     * The camera app is told to write the full photo to crop/1.jpg through EXTRA_OUTPUT instead of
     * returning a thumbnail.
     */
    private void onCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = getPhotoFileUri(intermediateName);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intermediateProvider = FileProvider.getUriForFile(this, AUTHORITY, file);
        } else {
            intermediateProvider = Uri.fromFile(file);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, intermediateProvider);
        // If no camera app resolves the intent, nothing happens and no error is shown.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Starts the crop action on intermediateProvider, asking for a 1:1 JPEG of 300x300 written to
     * crop/2.jpg through resultProvider; the answer comes back under PHOTO_REQUEST_CUT.
     */
    private void onCropImage() {
        // 裁切照片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0裁切照片
            grantUriPermission("com.belsavex.ichoice", intermediateProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(intermediateProvider, "image/*");
            int size = 0;

            //这里授予裁剪程序对原始照片文件读以及写的文件权限
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
            // Only the first matching crop activity gets the grants, and the explicit component
            // set below targets that same activity, so the grant and the receiver match.
            if (activities != null && !activities.isEmpty()) {
                String packageName = activities.get(0).activityInfo.packageName;
                grantUriPermission(packageName, intermediateProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                size = activities.size();
            }

            // With no crop app on the device the flow stops here with a toast; crop/1.jpg stays on
            // disk but nothing is uploaded.
            if (size == 0) {
                Toast.makeText(this, "Error, wasn't taken image!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //进行裁剪
                intent.putExtra("crop", "true");
                //允许缩放
                intent.putExtra("scale", true);
                File photoFile = getPhotoFileUri(resultName);
                // The crop app writes its output through this content Uri, which is why write
                // permission on it is granted below.
                resultProvider = FileProvider.getUriForFile(this, AUTHORITY, photoFile);
                //指定照片高宽比例为1:1
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                //指定裁剪出的照片大小为300x300
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("return-data", false);


                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // The copy is pinned to the first resolved activity's component, so no chooser is
                // shown.
                Intent i = new Intent(intent);
                ResolveInfo res = activities.get(0);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission(res.activityInfo.packageName, resultProvider, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, PHOTO_REQUEST_CUT);
            }
        } else {
            //低于7.0直接打开裁剪图片
            resultProvider = Uri.fromFile(getPhotoFileUri(resultName));
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(intermediateProvider, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, resultProvider);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }


    /**
     * Copies an album image into crop/1.jpg at JPEG quality 100, so the crop always works on an
     * app-owned file, as in the camera path. Any failure, including a null bitmap, is printed
     * and rethrown, so the caller skips the crop.
     */
    private void saveBitmapFileToIntermediate(Uri imageFullPathUri) {
        try {
            Bitmap bm = loadFromUri(imageFullPathUri);

            File photoFile = getPhotoFileUri(intermediateName);
            // Same Uri choice as in onCamera, so onCropImage treats album and camera images alike.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intermediateProvider = FileProvider.getUriForFile(this, AUTHORITY, photoFile);
            } else {
                intermediateProvider = Uri.fromFile(photoFile);
            }

            // try-with-resources closes the stream even when compress throws.
            try (OutputStream bos = new FileOutputStream(photoFile)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Decodes the cropped output only to check that it exists and is readable; the upload sends
     * the file crop/2.jpg, not the decoded bitmap.
     */
    private void sentPicToNext() {
        Bitmap bitmap = loadFromUri(resultProvider);
        if (bitmap == null) {
            // If the crop output is missing or cannot be decoded, the flow ends with only this log
            // line.
            Logger.print("bitmap==null  " + resultProvider.getPath());
            return;
        }
        File avatarFilePath = getPhotoFileUri(resultName);
        Logger.print("上传头像：" + avatarFilePath.getPath());
        // The progress dialog stays up until the presenter calls onSuccess or onError.
        DialogHelper.getInstance().showProgress(this);
        avatarPresenter.uploadAvatar(IchoiceApplication.getInstance().user.getToken(), avatarFilePath);
    }

    /**
     * Returns a File in the crop folder of the app's external files directory, creating the folder
     * on first use but not the file; for example getPhotoFileUri("2.jpg") gives the external files
     * directory plus /crop/2.jpg.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir = new File(getExternalFilesDir(""), APP_TAG);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * The Uris must survive if the activity is recreated while the camera or crop app is in front,
     * since the crop and upload steps read them afterwards.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("intermediateProvider", intermediateProvider);
        outState.putParcelable("resultProvider", resultProvider);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        intermediateProvider = savedInstanceState.getParcelable("intermediateProvider");
        resultProvider = savedInstanceState.getParcelable("resultProvider");
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_add_avatar;
    }


    @Override
    public void initialize() {
        // The activity serves as both context and LoadCallback, so upload results come back to
        // onSuccess and onError.
        avatarPresenter = new AvatarPresenter(this, this);
        setTopTitle(getResources().getString(R.string.new_user), true);
        // The title-bar back button asks before leaving, the same as the hardware back key in
        // onKeyDown.
        setLeftBtn(true, R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFinishTip();
            }
        });
        imgHead.setImageResource(R.mipmap.ic_add_avatar);
    }

    @OnClick({R.id.btn_continue, R.id.img_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                // Picking is blocked offline because the chosen image is uploaded right after
                // cropping.
                if (ConnectionUtils.isNetworkAvailable(this)) {
                    new XPopup.Builder(this)
                            .asCustom(new ChooseAvatarPopupView(mContext, new ChooseAvatarPopupView.AvatarChoiceCallback() {
                                @Override
                                public void onCameraSelected() {
                                    autoCameraPermission();
                                }
                                @Override
                                public void onAlbumSelected() {
                                    // The album answer comes back as a content Uri in
                                    // data.getData(), handled under PHOTO_ALBUM.
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                        startActivityForResult(intent, PHOTO_ALBUM);
                                    }
                                }
                            })).show();
                } else {
                    ToastUtils2.showCustomToast(this, getString(R.string.not_net));
                }

                break;
            case R.id.btn_continue:
               // Continue moves to the user-name step whether or not an avatar was uploaded.
               startActivity(UserNameActivity.class);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled camera, album or crop step ends the flow without a message.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera already wrote crop/1.jpg, so the crop can start right away.
                    onCropImage();
                    break;
                case PHOTO_ALBUM:
                    // The album image is copied to crop/1.jpg first; an exception from the copy
                    // reaches the catch below, which only prints it, so the user sees nothing.
                    saveBitmapFileToIntermediate(data.getData());
                    onCropImage();
                    break;
                case PHOTO_REQUEST_CUT:
                    sentPicToNext();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes with ImageDecoder on API 28 and above and with MediaStore.Images.Media.getBitmap
     * below; an IOException is printed and yields null, while other exceptions reach the caller.
     */
    public Bitmap loadFromUri(Uri photoUri) {
        Bitmap image = null;
        try {
            // check version of Android on device
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // on newer versions of Android, use the new decodeBitmap method
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), photoUri);
                image = ImageDecoder.decodeBitmap(source);
            } else {
                // support older versions of Android by using getBitmap
                image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public void onSuccess() {
        DialogHelper.getInstance().dismissProgress();
        // Shows the avatar from the head image URL held by the application's user object.
        HealthDataUtils.loadAvatarFromUrl(this, imgHead, IchoiceApplication.getInstance().user.getHeadImgUrl());

    }


    @Override
    public void onError(String msg) {
        DialogHelper.getInstance().dismissProgress();
        ToastUtils2.showLongStringToast(this, msg);
    }

    /**
     * Returns true for every key, so all key-down events stop here; only back does something,
     * showing the leave prompt instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ShowFinishTip();
                break;
            default:
                break;
        }
        return true;
    }
}

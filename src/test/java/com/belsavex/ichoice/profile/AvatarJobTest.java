/*
 * Checks that an avatar chosen from the album, cropped and uploaded ends up stored in the profile.
 * The test starts the account server, creates and signs in a user and stores its access token,
 * then registers a gallery and a crop activity with Robolectric's package manager so the app's
 * intents resolve. From the profile photo the album is chosen, a JPEG is handed back as the pick
 * result, the crop file is written and an empty crop result is returned. It then waits until the
 * stored profile has a head image URL and compares that URL with the server's Photo200x200 value.
 */
package com.belsavex.ichoice.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.fragment.ProfileFragment;
import com.belsavex.ichoice.testing.AppStart;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import app.model.UserInfo;
import app.util2.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new avatar picked from the album, cropped and uploaded, is kept with the profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {

    /**
     * The server is started inside the test but stopped once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void anAlbumPictureCroppedAndUploadedBecomesTheAvatar() throws Exception {
        AccountTestSupport.startServer();
        AccountTestSupport.createAccount("ann@example.com", "secret12");
        // The access token is read from Data.AccessTokenKey in the login reply and stored under
        // "token" before the user is refreshed, so the refresh and the upload use the new account.
        String token = AccountTestSupport.login("ann@example.com", "secret12").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        AppStart.signedIn();
        AppStart.guideSeen();
        PrefsUtils.getInstance().putString("token", token);
        IchoiceApplication.getInstance().user.refresh();

        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // the phone's gallery and crop apps
        ComponentName gallery = new ComponentName("photo.gallery", "photo.gallery.Pick");
        // The gallery takes ACTION_PICK of the image directory type over content URIs, and the
        // ResolveInfo matches the exact pick intent on the media store's images so it resolves.
        pm.addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataType("vnd.android.cursor.dir/image");
        pick.addDataScheme("content");
        pm.addIntentFilterForActivity(gallery, pick);
        ResolveInfo galleryInfo = new ResolveInfo();
        galleryInfo.activityInfo = new ActivityInfo();
        galleryInfo.activityInfo.packageName = gallery.getPackageName();
        galleryInfo.activityInfo.name = gallery.getClassName();
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryInfo);
        ComponentName cropper = new ComponentName("photo.crop", "photo.crop.Crop");
        pm.addActivityIfNotPresent(cropper);
        // The crop activity accepts the camera crop action for any image type over both content
        // and file URIs, so a cropped file URI resolves as well.
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        crop.addDataScheme("content");
        crop.addDataScheme("file");
        pm.addIntentFilterForActivity(cropper, crop);
        // Camera permission is granted before launch.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity main = AppStart.launch();
        ProfileFragment profile = ProfileJobsTest.profile(main);
        AppStart.click(profile.rootView, R.id.img_profile);
        // The album option is in the dialog that the avatar click opens, so it is looked up from
        // the window's view tree rather than the fragment.
        AppStart.click(main.getWindow().getDecorView(), R.id.tv_album);
        Intent album = AppStart.started(main);
        assertNotNull("the album did not open", album);
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // the gallery hands back a picture
        File picked = new File(main.getCacheDir(), "picked.jpg");
        // A plain 40 × 40 picture filled with one colour, saved as a JPEG at quality 90.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result carries a file URI, one of the schemes the crop filter accepts.
        Shadows.shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppStart.idle();

        Intent cropping = AppStart.started(main);
        assertNotNull("the crop app did not open", cropping);
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        // the crop app writes its square into the file it was given
        File cropped = new File(new File(main.getExternalFilesDir(""), "crop"), "2.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result intent is empty, so the app has to read the picture from the file it
        // named.
        Shadows.shadowOf(main).receiveResult(cropping, Activity.RESULT_OK, new Intent());
        AppStart.idle();

        // Keeps waiting while the only stored profile row has no head image URL or an empty one,
        // and returns the URL once it is set.
        String url = AccountTestSupport.await("the upload", () -> {
            UserInfo stored = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
            return stored.getHeadImgUrl() != null && !stored.getHeadImgUrl().isEmpty() ? stored.getHeadImgUrl() : null;
        });
        JsonObject onServer = AccountTestSupport.profile("ann@example.com", "secret12");
        // The URL is passed as the failure message, so a failed check shows the URL that was
        // stored.
        assertTrue(url, url.contains("/Avatar/"));
        assertEquals(onServer.get("Photo200x200").getAsString(), url);
    }
}

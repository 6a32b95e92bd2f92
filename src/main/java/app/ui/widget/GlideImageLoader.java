package app.ui.widget;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import e.h.a.b_2;
import e.h.a.q.p.j_2;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * G and i0 do the same thing: they load path as a file Uri into imageView. width and height
     * are unused, and a null activity skips the load.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            b_2.C(activity).e(Uri.fromFile(new File(path))).r(j_2.a).l1(imageView);
        }
    }


    @Override
    public void clearMemoryCache() {

    }


    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            b_2.C(activity).e(Uri.fromFile(new File(path))).r(j_2.a).l1(imageView);
        }
    }
}

package app.ui.widget;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import e.v.a.f.a_2;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements a_2 {

    /**
     * G and i0 do the same thing: they load path as a file Uri into imageView. width and height
     * are unused, and a null activity skips the load.
     */
    @Override
    public void G(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }


    @Override
    public void k0() {

    }


    @Override
    public void i0(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}

/*
 * Plugs Glide into the image picker's ImageLoader so that pickers show local files. Display paths
 * are wrapped as file Uris and cached on disk with DiskCacheStrategy.ALL. The requested width and
 * height are ignored, and nothing is loaded when activity is null.
 */
package app.ui.widget;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }


    /**
     * Does nothing, so Glide's memory cache is left untouched.
     */
    @Override
    public void clearMemoryCache() {

    }


    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}

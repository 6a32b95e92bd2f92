// Stand-in for LargeImageView's FileBitmapDecoderFactory: a large image read from a file.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
    private final String path;

    public FileBitmapDecoderFactory(String filePath) {
        this.path = filePath;
    }

    public FileBitmapDecoderFactory(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public int[] getImageWidthAndHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Decodes the whole file, downsampled; the library's factory instead opens a
     * BitmapRegionDecoder on the path.
     */
    @Override
    public Bitmap decode(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }
}

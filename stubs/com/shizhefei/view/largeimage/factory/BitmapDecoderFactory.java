// Stand-in for LargeImageView's BitmapDecoderFactory: the source of a large image.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    /** {width, height} of the full image. */
    int[] getImageWidthAndHeight();

    /** Decodes the whole image, reduced by sampleSize (1, 2, 4 …). */
    Bitmap decode(int sampleSize);
}

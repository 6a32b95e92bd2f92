package app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a PNG file for sharing (ShareImageDialog).
 */
public class BitmapUtils {

    /**
     * Creates the parent folders, then compresses the bitmap as PNG at the given quality into
     * filePath, replacing any file already there.
     */
    public static void saveBitmap(Context context, String filePath, Bitmap bitmap, int quality) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                throw new IOException("cannot write " + filePath);
            }
            out.flush();
        }
    }
}

// Stand-in for lzy okgo's FileCallback: saves the response body to a file, reporting progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Writes the body into destFileDir/destFileName. Without a directory the public Downloads
 * directory is used; without a name, the last segment of the request URL.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir;
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        String fileName = destFileName;
        // The name is taken only from the last segment of the URL path; the library's FileCallback
        // looks at a Content-Disposition header first.
        if (TextUtils.isEmpty(fileName)) {
            String path = response.request().url().encodedPath();
            fileName = path.substring(path.lastIndexOf('/') + 1);
            if (TextUtils.isEmpty(fileName)) fileName = "download";
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + dirPath);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
                }
                final Progress snapshot = progress.copy();
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(snapshot);
                    }
                });
            }
            out.flush();
            if (progress.fraction < 1f) {
                progress.fraction = 1f;
                final Progress done = progress.copy();
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(done);
                    }
                });
            }
        } finally {
            response.close();
        }
        return file;
    }
}

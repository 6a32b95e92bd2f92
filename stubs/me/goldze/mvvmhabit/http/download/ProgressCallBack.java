// Stand-in for me.goldze.mvvmhabit.http.download.ProgressCallBack (MVVMHabit): callbacks of a file download, and where the file goes.
package me.goldze.mvvmhabit.http.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class ProgressCallBack<T> {
    private final String destFileDir;
    private final String destFileName;

    /**
     * This constructor only stores the destination, unlike the library, which subscribes here to
     * RxBus progress events and releases that subscription when saveFile ends.
     */
    public ProgressCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(Throwable e);

    /** Writes the body to destFileDir/destFileName, reporting progress on the main thread as it goes. */
    public void saveFile(ResponseBody body) throws IOException {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[2048];
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final long progress = sum;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress(progress, total);
                    }
                });
            }
            fos.flush();
        }
    }
}

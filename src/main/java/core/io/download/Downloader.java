package core.io.download;

import android.content.Context;

import core.io.download.callback.ProgressCallback;
import core.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在调用线程中下载到 filePathFor(url)
 */
public final class Downloader {
    private final String url;
    private final String md5;
    private final DownloadStore store;
    private final ProgressCallback callback;

    public Downloader(Context context, String url, String md5, DownloadStore store, ProgressCallback callback) {
        this.url = url;
        this.md5 = md5;
        this.store = store;
        this.callback = callback;
    }

    public static String filePathFor(String url) {
        return StorageUtil.rootDir + "download/" + url.substring(url.lastIndexOf('/') + 1);
    }

    public String getFilePath() {
        return filePathFor(url);
    }

    /**
     * Blocks the calling thread until the body is read or fails.
     */
    public void start() {
        long begin = System.currentTimeMillis();
        long lastReport = begin;
        int current = 0;
        int total = 0;
        boolean failed = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // -1 when the server sends no length. That value is stored as size too.
            total = conn.getContentLength();
            // State 1 is recorded before reading. 3 on success or 0 on failure follows.
            if (store.isNew(url)) store.insert(url, md5, total, 1);
            else store.updateState(url, 1);
            File file = new File(getFilePath());
            // Creates the download folder under rootDir on first use.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                // At most one report per second, and none once current reaches total. The call
                // below is the only one that marks completion.
                if (now - lastReport >= 1000 && current < total) {
                    callback.onProgress(current, total, speed(current, begin), false);
                    lastReport = now;
                }
            }
            out.close();
            in.close();
            store.updateState(url, 3);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            store.updateState(url, 0);
        }
        // Always one final report. On success total is passed as current, which the callback takes
        // as finished. On failure the real total goes with failed = true.
        callback.onProgress(current, failed ? total : current, speed(current, begin), failed);
    }

    private static int speed(int bytes, long begin) {
        // Bytes per second. max(1, ...) avoids dividing by zero: 8192 bytes in 0 ms counts as
        // 8192000/s.
        return (int) (bytes * 1000L / Math.max(1, System.currentTimeMillis() - begin));
    }
}

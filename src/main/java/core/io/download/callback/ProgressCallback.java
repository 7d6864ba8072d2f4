package core.io.download.callback;

public interface ProgressCallback {

    /**
     * current and total are in bytes, speed in bytes per second. total is -1 when the server sends
     * no length.
     */
    void onProgress(int current, int total, int speed, boolean failed);
}

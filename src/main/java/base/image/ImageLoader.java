package base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import core.net.HttpUtil;

import java.io.InputStream;

/**
 * fetches an image off the main thread and sets it from the main thread
 */
public final class ImageLoader {

    /**
     * The bitmap is set and the parent invalidated on the main looper. When the fetch or decode
     * fails, nothing is posted, so the view keeps its old image.
     */
    public static void load(final String url, final ImageView imageView, final View parent) {
        // Bound to the main looper rather than the caller's thread, so load may be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                InputStream in = HttpUtil.getStream(url);
                final Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
                if (bitmap == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        parent.invalidate();
                    }
                });
            }
        }.start();
    }
}

package core.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Logger {

    public static void log(Class cls, String message) {
        // The tag is the class's simple name.
        Log.d(cls.getSimpleName(), message);
    }

    public static void toast(Context context, String message) {
        // Must run on a thread with a looper.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package core.storage;

import android.content.Context;
import android.os.Environment;

import core.io.StreamUtil;

import java.io.IOException;

public final class StorageUtil {
    /** the app's folder on external storage */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/jalladex/";

    public static boolean isStorageReady() {
        // true only when external storage is mounted read-write.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static byte[] readAsset(Context context, String name) throws IOException {
        // readBytes closes the asset stream.
        return StreamUtil.readBytes(context.getAssets().open(name));
    }
}

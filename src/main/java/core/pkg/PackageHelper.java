package core.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用包信息
 */
public final class PackageHelper {

    /**
     * [0]: the product name sent to the server
     */
    public static String[] getProductInfo(Context context) {
        // Only one entry. Callers read [0].
        return new String[] { context.getPackageName() };
    }

    /**
     * null when the package isn't installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * true when the package manager can parse the file as an APK.
     */
    public static boolean isApkFile(Context context, String path) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

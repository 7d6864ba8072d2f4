package com.jalladex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import com.common.ad.data.DownloadInfo;
import com.common.adwall.AdWallManager;
import com.common.download.DownloadRegistry;
import com.common.download.db.DownloadDatabase;
import com.common.update.UpdateChecker;
import com.jalladex.act.MainActivity;
import com.jalladex.rec.TReceiver;
import core.io.download.Downloader;
import core.net.HttpUtil;
import core.storage.StorageUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Android's part around the app, for the tests and the start: the ad server stand-in, mounted storage,
 * the tasks Android reports, installed packages, and waiting for the app's threads and main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.RecordingWebView.class, AppHost.TaskList.class})
public abstract class AppHost {
    // Built once and shared by every test in the JVM; only its request log is cleared before each
    // test.
    protected static AdServer server;
    protected Application app;

    @Before
    public final void startHost() throws Exception {
        if (server == null) server = new AdServer(0, new File("stubs/server/data"));
        server.requests.clear();
        // Every server call of the app goes through this url. A test that changes it must put it
        // back.
        UpdateChecker.serverUrl = server.url();
        app = RuntimeEnvironment.getApplication();
        // The app's files live under rootDir on external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageUtil.rootDir = Environment.getExternalStorageDirectory() + "/jalladex/";
        // The database singleton is static and outlives the test's application. It is closed and
        // dropped so that each test opens a fresh one.
        Field db = DownloadDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((DownloadDatabase) db.get(null)).close();
        db.set(null, null);
        // These statics also survive across tests. Clearing them keeps one test's downloads,
        // notice and urls out of the next.
        DownloadRegistry.tasks.clear();
        AdWallManager.currentNotice = null;
        RecordingWebView.urls.clear();
    }

    // Polls up to 500 times at 20 ms, about 10 s in all. The main looper is idled on each pass so
    // that work posted from the app's threads runs.
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** the views of a type in a view tree, in order */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth first, with the root before its children.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** the windows a service added over the other apps */
    protected static List<View> floatingWindows(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> found = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only overlays of type TYPE_SYSTEM_ERROR count; any other window the app adds is left
            // out.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) found.add(view);
        }
        return found;
    }

    protected SharedPreferences prefs() {
        // All of the app's flags and counters used here live in the "ad" prefs file: userid,
        // coins, buycoins, remove, hasbuy, delaysecs and maxdelaycounts.
        return app.getSharedPreferences("ad", 0);
    }

    /** starts MainActivity as the launcher does (from null) or as the banner or the buy screen do */
    protected ActivityController<MainActivity> start(String from) {
        Intent intent = new Intent(app, MainActivity.class);
        if (from != null) intent.putExtra("from", from);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    protected List<DownloadInfo> walls() {
        // The list comes straight from the server and is parsed as the app parses it, without the
        // app's cache.
        return UpdateChecker.parseAdvertisements(HttpUtil.getStream(server.url() + "aer.php"));
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(ActivityManager.class);
    }

    /** the task Android reports on top */
    protected void setTop(String pkg, String cls) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(pkg, cls);
        shadowOf(activityManager()).setTasks(List.of(top));
    }

    /** the recent tasks Android reports, one for each package */
    protected void setRecent(String... packages) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (String pkg : packages) {
            ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
            // Tasks are matched by package only, so the class name here is arbitrary.
            task.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
            tasks.add(task);
        }
        shadowOf(activityManager()).setRecentTasks(tasks);
    }

    /** the ad wall page's download button, up to the installer the app opens */
    protected Intent download(MainActivity wall, DownloadInfo w) throws InterruptedException {
        wall.adWallBridge.downloadApk(w.url, w.packageName, w.md5, w.name, "" + w.versionCode, "" + w.id, "" + w.coin);
        return installer();
    }

    protected Intent installer() throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor("the installer", () -> {
            Intent next = nextActivity();
            while (next != null && !"application/vnd.android.package-archive".equals(next.getType())) next = nextActivity();
            // The array lets the lambda hand the intent it found back out.
            return (found[0] = next) != null;
        });
        return found[0];
    }

    /** earns the coins of these ad-wall apps as a user does: download, install and open them, then back to the wall */
    protected ActivityController<MainActivity> earn(String from, DownloadInfo... apps) throws InterruptedException {
        ActivityController<MainActivity> wall = start(from);
        // Coins from the banner's wall count under "coins", and those from the buy screen's wall
        // under "buycoins".
        String key = "fromFloating".equals(from) ? "coins" : "buycoins";
        // The page reports the running total, so counting starts from what was already earned.
        int expected = prefs().getInt(key, 0);
        String[] packages = new String[apps.length];
        for (int i = 0; i < apps.length; i++) {
            download(wall.get(), apps[i]);
            install(apps[i]);
            packages[i] = apps[i].packageName;
            expected += apps[i].coin;
        }
        // All the packages appear in recent tasks at once, and the resume makes the wall check
        // them.
        setRecent(packages);
        wall.pause().resume();
        String told = "javascript:coin('" + expected + "')";
        waitFor("the page told the coins", () -> RecordingWebView.urls.contains(told));
        return wall;
    }

    /** what the app last broadcast of a download's state */
    protected DownloadInfo lastState() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Fails with an index error if the app has broadcast nothing.
        return (DownloadInfo) sent.get(sent.size() - 1).getSerializableExtra("adwallstateinfo");
    }

    /** the user installs the downloaded file: Android adds the package and tells the app */
    protected void install(DownloadInfo w) throws InterruptedException {
        install(w.packageName, w.versionCode, Downloader.filePathFor(w.url));
    }

    protected void install(String pkg, int versionCode, String file) throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = file;
        shadowOf(app.getPackageManager()).installPackage(info);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    /** Robolectric's manifest receiver has no data scheme: Android's part is done here, as Android does it */
    protected void packageBroadcast(String action, String pkg) {
        // Idling runs whatever the receiver posted.
        new TReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the WebView the app made last, with every url it loaded */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public static final List<String> urls = new ArrayList<>();
        public static WebView last;

        @Implementation
        protected void loadUrl(String url) {
            synchronized (urls) {
                urls.add(url);
            }
            // The newest WebView, used by the tests.
            last = (WebView) realView;
            super.loadUrl(url);
        }
    }

    /** Android hands out the recent tasks as an ArrayList */
    @Implements(ActivityManager.class)
    public static class TaskList extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.RecentTaskInfo> getRecentTasks(int max, int flags) {
            // A copy, so the app gets its own ArrayList and not the shadow's list.
            return new ArrayList<>(super.getRecentTasks(max, flags));
        }
    }
}

package com.jalladex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import com.common.ad.data.AdWallBridge;
import com.common.ad.data.DownloadDao;
import com.common.ad.data.DownloadInfo;
import com.jalladex.act.MainActivity;
import core.io.HashUtil;
import core.io.download.Downloader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdWallTest extends AppHost {

    @Test
    public void wallLoadsThePageOfTheRegisteredUserWithTheBridge() {
        MainActivity wall = start("fromFloating").get();
        // The page url carries the userid that the wall registered and stored in the "ad" prefs.
        String page = server.url() + "client/aer_new.php?userid=" + prefs().getLong("userid", 0) + "&product=com.jalladex";
        assertEquals(page, RecordingWebView.urls.get(0));
        // The page's script reaches the bridge under the name "demo".
        assertSame(wall.adWallBridge, shadowOf(RecordingWebView.last).getJavascriptInterface("demo"));
        // From API 17 on, script can call only methods annotated @JavascriptInterface. Every
        // public bridge method except unregisterReceiver must carry the annotation, and
        // unregisterReceiver must not.
        assertTrue(app.getApplicationInfo().targetSdkVersion >= 17);
        for (Method m : AdWallBridge.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers())) assertEquals(m.getName(), !m.getName().equals("unregisterReceiver"), m.isAnnotationPresent(JavascriptInterface.class));
        }
        WebViewClient client = shadowOf(RecordingWebView.last).getWebViewClient();
        // The wall's own page stays in the WebView, and any other url is handed to another
        // activity.
        assertFalse(client.shouldOverrideUrlLoading(RecordingWebView.last, page));
        assertTrue(client.shouldOverrideUrlLoading(RecordingWebView.last, "http://example.com/"));
        assertEquals("http://example.com/", nextActivity().getDataString());
        start("fromBuying");
        // Opened from the buy screen, the same page gets "&s=1".
        assertTrue(RecordingWebView.urls.contains(page + "&s=1"));
    }

    @Test
    public void installedDownloadSeenInRecentTasksCreditsItsCoinsOnce() throws Exception {
        // Coins earned from the banner's wall go to "coins", and "buycoins" stays untouched.
        ActivityController<MainActivity> wall = earn("fromFloating", walls().get(0));
        assertEquals(30, prefs().getInt("coins", 0));
        assertEquals(0, prefs().getInt("buycoins", 0));
        // The second resume finds the same package in the recent tasks again. The page is told the
        // total a second time, but the stored coins stay at 30.
        wall.pause().resume();
        waitFor("the page told twice", () -> RecordingWebView.urls.stream().filter("javascript:coin('30')"::equals).count() == 2);
        assertEquals(30, prefs().getInt("coins", 0));
    }

    @Test
    public void downloadApkDownloadsRecordsAndOpensTheInstallerOnceQueued() throws Exception {
        MainActivity wall = start("fromFloating").get();
        DownloadInfo snake = walls().get(0);
        // The page passes the version code, id and coin as strings.
        wall.adWallBridge.downloadApk(snake.url, snake.packageName, snake.md5, snake.name, "3", "101", "30");
        Intent installer = download(wall, snake);
        assertTrue(ShadowToast.showedToast("已在下载队列"));
        String file = Downloader.filePathFor(snake.url);
        assertEquals(Uri.parse("file://" + file), installer.getData());
        assertEquals(snake.md5, HashUtil.hash(file, "MD5"));
        DownloadInfo row = (DownloadInfo) new DownloadDao(app).getListByPackage(snake.packageName).get(0);
        // The row keeps the state, the source and the coin as numbers. A download from this bridge
        // has from 2, and BannerTest shows that one from the banner has from 0.
        assertEquals(3, row.state);
        assertEquals(2, row.from);
        assertEquals(30, row.coin);
        assertEquals(3, lastState().state);
        assertEquals(snake.url, lastState().url);
        // The page learns the new state through a change(...) call that ends in 1.
        waitFor("the page told", () -> RecordingWebView.urls.stream().anyMatch(u -> u.startsWith("javascript:change(") && u.endsWith(",1)")));
    }

    @Test
    public void sendTellsThePageWhatIsInstalledAndTheCoins() throws Exception {
        MainActivity wall = start("fromFloating").get();
        install("com.example.snake", 3, "/none");
        install("com.example.notes", 4, "/none");
        // Packages and version codes are parallel comma lists. snake is installed at 3 and listed
        // at 3, giving 2. notes is installed at 4 and listed at 5, giving 3. puzzle is not
        // installed, so it gets no call at all.
        wall.adWallBridge.send("com.example.snake,com.example.notes,com.example.puzzle", "3,5,2");
        waitFor("coin", () -> RecordingWebView.urls.contains("javascript:coin('0')"));
        List<String> urls = RecordingWebView.urls;
        assertTrue(urls.contains("javascript:change('','com.example.snake',2)"));
        assertTrue(urls.contains("javascript:change('','com.example.notes',3)"));
        assertFalse(urls.stream().anyMatch(u -> u.contains("puzzle")));
        RecordingWebView.urls.clear();
        // The second code is empty, yet the entries that can be read are still reported.
        wall.adWallBridge.send("com.example.snake,com.example.notes", "3,");
        waitFor("coin with a code missing", () -> RecordingWebView.urls.contains("javascript:coin('0')"));
        // urls is the same list that was cleared above, so it holds only this second send's calls.
        assertTrue(urls.contains("javascript:change('','com.example.snake',2)"));
    }

    @Test
    public void removeNeedsTheCoinsThenRemovesTheAds() throws Exception {
        List<DownloadInfo> walls = walls();
        start(null);
        MainActivity wall = start("fromFloating").get();
        wall.adWallBridge.remove();
        clickDialog();
        // Without enough coins, removal is refused with a toast and the wall stays open.
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(wall.isFinishing());
        // Three items' coins are enough to remove the ads. The flag is set, the wall finishes and
        // the BWS service is stopped.
        wall = earn("fromFloating", walls.get(0), walls.get(1), walls.get(2)).get();
        wall.adWallBridge.remove();
        clickDialog();
        assertTrue(prefs().getBoolean("remove", false));
        assertTrue(wall.isFinishing());
        assertEquals("com.jalladex.ser.BWS", shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private void clickDialog() throws InterruptedException {
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, and idling runs it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openInstallUninstallAndFinish() throws Exception {
        MainActivity wall = start("fromFloating").get();
        AdWallBridge bridge = wall.adWallBridge;
        // A package that is not installed has nothing to launch, so a dialog says so.
        bridge.openApk("None", "com.example.none");
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("此应用程序没有界面", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        bridge.installApk(server.url() + "files/snake.apk", "com.example.snake");
        // Only the url's file name decides the downloaded path, so the server url and
        // "x/snake.apk" map to the same file.
        assertEquals(Uri.parse("file://" + Downloader.filePathFor("x/snake.apk")), installer().getData());
        bridge.uninstallApk("Snake", "com.example.snake");
        // The uninstall request is an ACTION_DELETE with a package: uri. It is read only after the
        // wall has finished.
        bridge.finish();
        waitFor("finish", wall::isFinishing);
        Intent delete = nextActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.snake", delete.getDataString());
    }
}

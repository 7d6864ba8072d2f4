package com.jalladex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.common.ad.data.DownloadDao;
import com.common.ad.data.DownloadInfo;
import com.jalladex.act.BuyActivity;
import com.jalladex.act.MainActivity;
import com.jalladex.ser.BWS;
import com.jalladex.wrapped.WrappedActivity;
import core.io.download.Downloader;
import core.storage.StorageUtil;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class BannerTest extends AppHost {
    ServiceController<BWS> bws;
    ViewGroup banner;

    /** the app started as often as its launcher settings ask, then delaysecs waited out */
    private void startBanner() throws Exception {
        // The banner shows only while the wrapped app's activity is on top.
        setTop("com.jalladex", WrappedActivity.class.getName());
        // Three launcher starts, as the stub settings ask. The service is built once and gets a
        // new startId each time.
        for (int i = 1; i <= 3; i++) {
            start(null);
            if (bws == null) bws = Robolectric.buildService(BWS.class).create();
            bws.startCommand(0, i);
        }
        banner = (ViewGroup) floatingWindows(app).get(0);
        // Before delaysecs has passed, the banner is empty.
        assertEquals("", title());
        // 30 s of clock covers the stub settings' delaysecs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the banner", () -> title().length() > 0 && banner.getVisibility() == View.VISIBLE);
    }

    private String title() {
        return views(banner, TextView.class).get(0).getText().toString();
    }

    private DownloadInfo shown() {
        for (DownloadInfo w : walls()) {
            if (w.name.equals(title())) return w;
        }
        throw new AssertionError("not an item of the ad server: " + title());
    }

    @Test
    public void bannerCyclesTheServersBannerItemsAndAClickDownloadsTheShownOne() throws Exception {
        startBanner();
        DownloadInfo first = shown();
        assertEquals(1, first.ifBanner);
        assertEquals(first.describe, views(banner, TextView.class).get(1).getText().toString());
        // After 15 s the banner moves to the next item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        DownloadInfo second = shown();
        assertEquals(1, second.ifBanner);
        // The cycle needs at least two items with ifBanner 1, because consecutive items differ.
        assertNotEquals(first.name, second.name);
        banner.performClick();
        assertEquals("file://" + Downloader.filePathFor(second.url), installer().getDataString());
        DownloadInfo row = (DownloadInfo) new DownloadDao(app).getListByPackage(second.packageName).get(0);
        // A download started from the banner is recorded with from 0.
        assertEquals(0, row.from);
        bws.destroy();
    }

    @Test
    public void bannerHidesUnderOtherAppsOpensTheWallAndTheBuyScreen() throws Exception {
        startBanner();
        boolean buying = false;
        // Drains every started activity; the buy screen must be among them.
        for (Intent next; (next = nextActivity()) != null; ) buying |= next.getComponent().getClassName().equals(BuyActivity.class.getName());
        assertTrue(buying);
        shadowOf(activityManager()).setTasks(List.of());
        Thread.sleep(600);
        setTop("com.other", "com.other.Main");
        waitFor("hidden", () -> banner.getVisibility() == View.INVISIBLE);
        setTop("com.jalladex", WrappedActivity.class.getName());
        waitFor("shown", () -> banner.getVisibility() == View.VISIBLE);
        // The fourth child opens the wall as "fromFloating".
        banner.getChildAt(3).performClick();
        Intent wall = nextActivity();
        assertEquals(MainActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("fromFloating", wall.getStringExtra("from"));
        File cache = new File(StorageUtil.rootDir + "Cache/FileCache/adwallcache");
        long written = cache.lastModified();
        shadowOf(activityManager()).setTasks(List.of());
        start(null);
        // A new start command loads the cached and network ads again, which rewrites the cache
        // file.
        bws.startCommand(0, 4);
        waitFor("the cached and the network ads again", () -> cache.lastModified() != written);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        setTop("com.jalladex", WrappedActivity.class.getName());
        // Once the service is destroyed, the banner is no longer updated. It stays hidden even
        // with the wrapped app on top.
        bws.destroy();
        banner.setVisibility(View.INVISIBLE);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}

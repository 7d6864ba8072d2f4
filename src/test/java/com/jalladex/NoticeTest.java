package com.jalladex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.common.ad.data.AdNotifyInfo;
import com.common.ad.data.DownloadDao;
import com.common.ad.data.DownloadInfo;
import com.common.update.UpdateChecker;
import com.jalladex.act.ShortcutActivity;
import core.io.download.Downloader;
import core.net.HttpUtil;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class NoticeTest extends AppHost {
    static final String AD_ACTION = "com.jalladex.action.SonOfABitch";

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() throws InterruptedException {
        waitFor("the alarm", () -> alarms().peekNextScheduledAlarm() != null);
        return alarms().getNextScheduledAlarm();
    }

    private long requests(String path) {
        return server.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    private void tap(AdNotifyInfo notice) {
        app.sendBroadcast(new Intent(AD_ACTION).putExtra("adinfo", notice));
    }

    @Test
    public void connectivityChangeRegistersSavesTheActionAndSetsTheAlarm() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertTrue(prefs().getLong("userid", 0) > 0);
        assertEquals(AD_ACTION, prefs().getString("inform_action", null));
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(AD_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void alarmShowsOneNoticeADayAndReportsTheVisit() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        nextAlarm().operation.send();
        waitFor("the visit report", () -> requests("/announce_visit.php") == 1);
        assertEquals(1, notifications().size());
        String title = notifications().get(0).extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title, title.equals("Chess Master") || title.equals("Weekly offers"));
        ShadowAlarmManager.ScheduledAlarm tomorrow = nextAlarm();
        assertTrue(tomorrow.triggerAtTime > System.currentTimeMillis() + 22 * 3600 * 1000L);
        tomorrow.operation.send();
        nextAlarm();
        assertEquals(1, requests("/announce.php"));
        assertEquals(1, notifications().size());
    }

    private List<AdNotifyInfo> notices() {
        return UpdateChecker.parseNotices(HttpUtil.getStream(server.url() + "announce.php"));
    }

    @Test
    public void apkNoticeTapDownloadsInstallsAndReports() throws Exception {
        AdNotifyInfo chess = notices().get(0);
        tap(chess);
        assertEquals("file://" + Downloader.filePathFor(chess.content.url), installer().getDataString());
        waitFor("the download report", () -> requests("/announce_download.php") == 1);
        assertTrue(notifications().isEmpty());
        DownloadInfo row = (DownloadInfo) new DownloadDao(app).getListByPackage("com.example.chess").get(0);
        assertEquals(1, row.from);
        assertEquals(3, row.state);
        install("com.example.chess", 1, Downloader.filePathFor(chess.content.url));
        waitFor("the install report", () -> requests("/announce_install.php") == 1);
    }

    @Test
    public void urlNoticeTapOpensTheBrowser() throws Exception {
        AdNotifyInfo offer = notices().get(1);
        tap(offer);
        Intent[] browser = new Intent[1];
        waitFor("the browser", () -> (browser[0] = nextActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals(offer.content.url, browser[0].getDataString());
    }

    @Test
    public void shortcutChecksTheDaysNoticeAndCloses() throws Exception {
        start(null);
        Intent shortcut = new Intent(app, ShortcutActivity.class).putExtra("id", "1");
        assertTrue(Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get().isFinishing());
        waitFor("the notice", () -> notifications().size() == 1);
        assertEquals(1, requests("/announce.php"));
    }
}

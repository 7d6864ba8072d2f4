package com.common.adwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import com.common.ad.data.AdNotifyInfo;
import com.common.ad.data.DownloadInfo;
import com.jalladex.AppHost;
import core.io.HashUtil;
import core.time.TimeUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;

public class AdWallRulesTest extends AppHost {

    private static DownloadInfo wall(String pkg, int banner, int sort, int version, int sdk) {
        DownloadInfo info = new DownloadInfo();
        info.packageName = pkg;
        info.url = "http://localhost/" + pkg + ".apk";
        info.ifBanner = banner;
        info.sortValue = sort;
        info.versionCode = version;
        info.sdkCode = sdk;
        return info;
    }

    private static AdNotifyInfo notice(int id, String pkg, int version, int sdk, int ourself, String md5) {
        AdNotifyInfo info = new AdNotifyInfo();
        info.id = id;
        info.content.packageName = pkg;
        info.content.versionCode = version;
        info.content.sdkCode = sdk;
        info.content.ourself = ourself;
        info.content.md5 = md5;
        return info;
    }

    private static int[] sortValues(ArrayList walls) {
        return walls.stream().mapToInt(w -> ((DownloadInfo) w).sortValue).toArray();
    }

    @Test
    public void selectTopWallsKeepsAtMostFiveSortedBannersNotInstalledAlike() {
        ArrayList walls = new ArrayList();
        // Seven banners with sorts 2,0,3,1,0,1,2 plus one non-banner give the five lowest in
        // order: 0,0,1,1,2.
        for (int sort : new int[] {2, 0, 3, 1, 0, 1, 2}) walls.add(wall("b" + sort, 1, sort, 1, 1));
        walls.add(wall("plain", 0, 0, 1, 1));
        assertArrayEquals(new int[] {0, 0, 1, 1, 2}, sortValues(AdWallManager.selectTopWalls(walls)));
        // A list holding only the non-banner gives nothing.
        assertEquals(0, AdWallManager.selectTopWalls(new ArrayList(walls.subList(7, 8))).size());
    }

    @Test
    public void sortAdWallsRanksNewerOlderAndSameInstalledVersionsAndDropsNewerSdks() throws Exception {
        // Installed versions against the offered 2: com.newer has 1, com.older has 5, com.same has
        // 2.
        install("com.newer", 1, "/none");
        install("com.older", 5, "/none");
        install("com.same", 2, "/none");
        ArrayList walls = new ArrayList(Arrays.asList(wall("com.same", 1, 0, 2, 1), wall("com.older", 1, 0, 2, 1),
                wall("com.newer", 1, 0, 2, 1), wall("com.absent", 1, 0, 2, 1), wall("com.future", 1, 0, 2, 99)));
        ArrayList sorted = new AdWallManager(app).sortAdWalls(walls);
        // The sdk 99 entry is dropped. The four left carry sortValues 0 to 3 in order.
        assertArrayEquals(new int[] {0, 1, 2, 3}, sortValues(sorted));
        // The package that isn't installed ranks first.
        assertEquals("com.absent", ((DownloadInfo) sorted.get(0)).packageName);
        // The package whose installed version is above the offered one ranks third.
        assertEquals("com.older", ((DownloadInfo) sorted.get(2)).packageName);
    }

    @Test
    public void filterAdsDropsNewerSdksOwnInstalledAppsAndReportsSameFilesInstalled() throws Exception {
        // com.same is installed from this file, and notice 3 offers the same file's MD5.
        String file = new File("stubs/server/data/files/chess.apk").getAbsolutePath();
        install("com.own", 3, "/none");
        install("com.same", 1, file);
        install("com.other", 1, "/none");
        // Kept: 4, not installed, and 5, installed with another MD5. Dropped: 1 for sdk 99, 2 as
        // an own app at the offered version, 3 as the same file.
        ArrayList ads = new ArrayList(Arrays.asList(notice(1, "com.future", 1, 99, 0, ""), notice(2, "com.own", 3, 1, 1, ""),
                notice(3, "com.same", 1, 1, 0, HashUtil.hash(file, "MD5")), notice(4, "com.absent", 1, 1, 1, ""),
                notice(5, "com.other", 1, 1, 0, "another")));
        ArrayList kept = new AdWallManager(app).filterAds(ads);
        assertEquals(2, kept.size());
        assertEquals(4, ((AdNotifyInfo) kept.get(0)).id);
        assertEquals(5, ((AdNotifyInfo) kept.get(1)).id);
        // The report for notice 3 arrives at the server on another thread, hence the wait.
        waitFor("the install report", () -> server.requests.stream().anyMatch(r -> r.startsWith("/announce_install.php") && r.endsWith("&ad=3")));
    }

    @Test
    public void scheduleAlarmPicksTodaysEveningWindowOrTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int hour : new int[] {12, 20, 23}) {
                int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // Picks a whole-hour zone whose local hour equals hour. With UTC at 10 and hour
                // 23, floorMod(25, 24) - 12 = -11 gives GMT-11:00, where it is 23.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(hour - utc + 12, 24) - 12)));
                long now = System.currentTimeMillis();
                new AdWallManager(app).scheduleAlarm();
                long at = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
                long end = TimeUtil.timeOf(22, 59, 0).getTimeInMillis();
                // At noon the alarm falls in today's 19:00 to 22:59 window. At 20 it lies between
                // now and 22:59. At 23 it moves to tomorrow, more than 22 hours on.
                if (hour == 12) assertTrue(at >= TimeUtil.timeOf(19, 0, 0).getTimeInMillis() && at <= end);
                else if (hour == 20) assertTrue(at >= now && at <= end);
                else assertTrue(at > now + 22 * 3600000L);
            }
        } finally {
            // Restores the default zone so later tests run in the usual zone.
            TimeZone.setDefault(zone);
        }
    }
}

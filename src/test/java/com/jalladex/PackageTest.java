package com.jalladex;

import static org.junit.Assert.*;

import android.content.Intent;
import com.common.ad.data.DownloadDao;
import com.common.ad.data.DownloadInfo;
import com.jalladex.act.MainActivity;
import org.junit.Test;

public class PackageTest extends AppHost {

    private DownloadInfo row(String pkg) {
        return (DownloadInfo) new DownloadDao(app).getListByPackage(pkg).get(0);
    }

    @Test
    public void packageAddedMarksTheDownloadInstalledAndReportsItThenRemovedTakesItBack() throws Exception {
        MainActivity wall = start("fromFloating").get();
        DownloadInfo snake = walls().get(0);
        download(wall, snake);
        install(snake);
        assertEquals(4, row(snake.packageName).state);
        assertTrue(RecordingWebView.urls.contains("javascript:change('','com.example.snake',2)"));
        String report = "/aer_install.php?userid=" + prefs().getLong("userid", 0) + "&product=com.jalladex&ad=101";
        waitFor("the install report", () -> server.requests.contains(report));

        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, snake.packageName);
        assertEquals(3, lastState().state);
        assertEquals(snake.packageName, lastState().packageName);
    }

    @Test
    public void packageAddedFromAnotherFileIsMatchedByPackageAndVersion() throws Exception {
        MainActivity wall = start("fromFloating").get();
        DownloadInfo notes = walls().get(1);
        download(wall, notes);
        install(notes.packageName, 4, "/elsewhere.apk");
        assertEquals(3, row(notes.packageName).state);
        install(notes.packageName, notes.versionCode, "/elsewhere.apk");
        assertEquals(4, row(notes.packageName).state);
    }
}

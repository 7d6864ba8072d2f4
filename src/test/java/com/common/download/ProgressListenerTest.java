package com.common.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.common.ad.data.AdNotifyInfo;
import com.jalladex.AppHost;
import org.junit.Test;

public class ProgressListenerTest extends AppHost {

    @Test
    public void progressOfALargeApkIsItsShareOfTheSize() {
        AdNotifyInfo ad = new AdNotifyInfo();
        ad.content.name = "Large";
        // 30,000,000 of 40,000,000 bytes must show 75%. Sizes this large overflow an int if the
        // bytes are multiplied by 100 first, since 30,000,000 × 100 is 3,000,000,000.
        new ProgressListener(new ApkDownloadThread(new AdActionThread(app, ad))).onProgress(30000000, 40000000, 0, false);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The text only has to start with the percentage, so anything after it may vary.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).startsWith("Progress:75%"));
    }
}

/*
 * Runs one ad-notification check off the main thread. If no ad was shown today, it fetches
 * announcements from the update server, drops unsuitable ones, picks one at random and shows it as
 * a notification with a downloaded icon, then reports the view to the server. The show time goes
 * into the "lasttime" preference that hasNotifiedToday reads, and the intent action comes from the
 * "inform_action" preference that AdInformThread writes. Whether or not an ad is shown, the run
 * ends by rescheduling the alarm so the check repeats.
 */
package com.common.adwall;

import core.pkg.PackageHelper;
import core.net.HttpUtil;
import core.util.AdNotification;
import core.util.Logger;
import core.util.RandomUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.ad.data.AdNotifyInfo;
import com.common.update.UpdateChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class AdNotifyThread extends Thread {
  private final Context context;
  
  AdNotifyThread(Context context) {
    this.context = context;
  }
  
  @Override
    public final void run()
  {
    AdWallManager adManager = new AdWallManager(context);
    if (!adManager.hasNotifiedToday()) {
      // only notify one ad per day
      String productInfo[] = PackageHelper.getProductInfo(adManager.context);
      InputStream announceStream = HttpUtil.getStream(UpdateChecker.serverUrl + "announce.php?userid="
          + AdWallManager.getUserId(adManager.context) + "&product=" + productInfo[0]);
      
      ArrayList advertisements = UpdateChecker.parseNotices(announceStream);
      advertisements = adManager.filterAds(advertisements);
      
      AdNotifyInfo adInfo = null;
      
      if (advertisements.size() > 0) {
        adInfo = (AdNotifyInfo) advertisements.get(RandomUtil.nextInt(0, advertisements.size()));
      }
      
      Logger.log(adManager.getClass(), "getRandomShowAd:adId--->" + (adInfo != null ? adInfo.id : 0));
      
      if (adInfo != null) {
        // remember when the last notification was shown
        adManager.prefs.putLong("lasttime", System.currentTimeMillis());
        
        // Only one ad notification is tracked at a time: the previous one is cancelled before the
        // shared static reference is replaced.
        if (AdWallManager.currentNotice != null) {
          AdWallManager.currentNotice.cancel();
        }
        // build intent
        String action = adManager.prefs.getString("inform_action", "");
        Intent intent = new Intent(action);
        intent.putExtra("adinfo", adInfo);
        AdWallManager.currentNotice = new AdNotification(this.context, adInfo.id, adInfo.content.name, 2, intent);
        // get image from net
        InputStream imageStream = HttpUtil.getStream(adInfo.content.image);
        // If the image download or decode fails, icon is null and the text-only show overload
        // below is used instead.
        Bitmap icon = BitmapFactory.decodeStream(imageStream);
        try {
          if (imageStream != null) imageStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (icon != null) {
          AdWallManager.currentNotice.show(icon, adInfo.content.name, adInfo.content.intro, adInfo.content.noticeCancel);
        } else {
          AdWallManager.currentNotice.show(adInfo.content.name, adInfo.content.intro, adInfo.content.noticeCancel);
        }
        
        try {
          String url = UpdateChecker.serverUrl + "announce_visit.php?userid=" + AdWallManager.getUserId(context)
              + "&product=" + productInfo[0] + "&ad=" + adInfo.id;
          String responseStr = HttpUtil.getText(url);
          // A non-numeric reply throws here and is only printed, and the notification stays on
          // screen either way.
          int rsp = Integer.parseInt(responseStr);
          
          Logger.log(getClass(), "showAdNotification post：" + (rsp == 1 ? "success" : "fail"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    
    // This also runs when today's ad was already shown, so the alarm then moves to the same clock
    // time tomorrow.
    adManager.scheduleAlarm();
  }
}

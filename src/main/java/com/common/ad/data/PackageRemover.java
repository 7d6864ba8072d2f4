/*
 * Drops the download record of a removed package and tells the UI about the change.
 */
package com.common.ad.data;

import android.content.Context;

import com.jalladex.rec.StateChangeReceiver;

import core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class PackageRemover {

    public final void removePackage(Context context, String packName) {
        if (packName == null) return;

        DownloadDao dao = new DownloadDao(context);
        ArrayList allDownload = dao.getListByPackage(packName);
        for (Iterator it = allDownload.iterator(); it.hasNext(); ) {
            DownloadInfo info = (DownloadInfo) it.next();
            // Only the first record in state 4 is handled: its row is deleted, the copy in memory
            // is set to state 3 and broadcast, and the loop returns. Other records stay, and with
            // no state 4 record nothing happens.
            if (info.state == 4) {
                // 数据修改
                dao.deleteByVersion(packName, info.versionCode);
                info.state = 3;
                StateChangeReceiver.sendStateBroadcast(context, info);
                Logger.log(getClass(), "remove：packName--->" + packName + " versionCode：" + info.versionCode);
                return;
            }
        }
    }
}

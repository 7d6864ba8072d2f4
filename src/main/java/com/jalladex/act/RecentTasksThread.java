package com.jalladex.act;

import android.app.ActivityManager;

import com.common.ad.data.DownloadInfo;

import java.util.ArrayList;

final class RecentTasksThread extends Thread {
	final MainActivity activity;

	RecentTasksThread(MainActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		activity.recentTasks = (ArrayList) activity.activityManager
				.getRecentTasks(30, ActivityManager.RECENT_WITH_EXCLUDED);
		activity.apps = activity.downloadDao.getUncoinedInstalls();
		for (int i = 0; i < activity.apps.size(); i++) {
			DownloadInfo appInfo = (DownloadInfo) activity.apps.get(i);
			for (int j = 0; j < activity.recentTasks.size(); j++) {
				if (appInfo.packageName
						.equals(((ActivityManager.RecentTaskInfo) activity.recentTasks
								.get(j)).baseIntent.getComponent()
								.getPackageName())) {
					if ("fromFloating".equals(activity.getIntent()
							.getStringExtra("from")))
						activity.prefs.putInt(
								"coins",
								activity.prefs.getInt("coins", 0)
										+ appInfo.coin);
					else
						activity.prefs.putInt("buycoins",
								activity.prefs.getInt(
										"buycoins", 0)
										+ appInfo.coin);
					activity.downloadDao.updateByUrl(appInfo.url,
							appInfo.md5, appInfo.packageName,
							appInfo.versionCode, appInfo.id, appInfo.from,
							appInfo.coin, true, appInfo.state);
					break;
				}
			}
		}
		activity.handler.obtainMessage().sendToTarget();
	}
}

/*
 * Runs on the BWS main-thread handler and turns message codes into panel actions. 1 loads ad walls
 * unless the "remove" preference is set. 2 and 3 show and hide the panel. 4 shows the ad at index
 * arg1 and queues the next rotation. 5 opens BuyActivity when this app is in front but not on
 * MainActivity.
 */
package com.jalladex.ser;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import base.image.ImageLoader;
import core.util.RandomUtil;

import com.common.adwall.AdWallManager;
import com.common.ad.data.DownloadInfo;
import com.jalladex.act.BuyActivity;
import com.jalladex.act.MainActivity;

import java.util.List;

final class AdHandlerCallback implements Handler.Callback {
	final BWS service;

	AdHandlerCallback(BWS service) {
		this.service = service;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!this.service.prefs.getBoolean("remove", false)) {
				// AdListListener receives the loaded list and starts rotation and foreground
				// polling.
				this.service.adManager.loadAdWalls(new AdListListener(
						this.service));
			}
			break;
		case 2:
			this.service.rootLayout.setVisibility(View.VISIBLE);
			this.service.isAdVisible = true;
			break;
		case 3:
			this.service.rootLayout.setVisibility(View.INVISIBLE);
			this.service.isAdVisible = false;
			break;

		case 4:
			// When the panel is hidden, the content is not refreshed. The re-post below still
			// runs, so adIndex keeps advancing either way.
			if (this.service.isAdVisible) {
				// Picks one of two window animations at random. hideView sets isShown to false, so
				// showView then adds the window again with the chosen animation instead of only
				// updating it.
				if (RandomUtil.nextInt( 0, 2) == 0) {
					this.service.windowParams.windowAnimations = android.R.style.Animation_InputMethod;
				} else {
					this.service.windowParams.windowAnimations = android.R.style.Animation_Translucent;
				}
				this.service.hideView();

				DownloadInfo info = (DownloadInfo) this.service.adList
						.get(msg.arg1);
				this.service.rootLayout.setVisibility(View.VISIBLE);
				ImageLoader.load(info.icon,
						this.service.adImage,
						this.service.rootLayout);
				this.service.titleView.setText(info.name);
				this.service.subtitleView.setText(info.describe);

				this.service.showView();
			}
			// This 15000 ms re-post keeps the rotation loop going. Removing cycleRunnable from the
			// handler is what stops it.
			this.service.handler.postDelayed(this.service.cycleRunnable, 15000L);
			break;

		case 5:
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) this.service
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			// When the task list comes back empty, nothing is done.
			if (tasks.isEmpty()) {
				break;
			}
			ComponentName topActivity = tasks.get(0).topActivity;
			// Only acts when this app's own task is on top and its top activity is not
			// MainActivity.
			if ((topActivity.getPackageName().equals(this.service
					.getPackageName()))
					&& (!topActivity.getClassName().equals(
							MainActivity.class.getName()))) {
				this.service.startActivity(new Intent(this.service,
						BuyActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			
			break;
		}
		// Returning false lets Handler also call its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}
}

/*
 * Runs every 500 ms on a Timer thread and checks which activity is on top. It tells the BWS
 * handler to show (2) or hide (3) the panel. It also arms a five-minute stop of the service when
 * the app goes to the background and disarms it when the app returns. The panel is shown only over
 * this app's screens other than MainActivity, BuyActivity and ShortcutActivity.
 */
package com.jalladex.ser;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.jalladex.act.BuyActivity;
import com.jalladex.act.MainActivity;
import com.jalladex.act.ShortcutActivity;

import java.util.List;
import java.util.TimerTask;

final class ForegroundCheckTask extends TimerTask {

	final BWS service;

	ActivityManager activityManager;

	ForegroundCheckTask(BWS service) {
		this.service = service;
		// Looked up once at construction and reused on each tick.
		this.activityManager = ((ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE));
	}

	@Override
	public final void run() {
		List<ActivityManager.RunningTaskInfo> tasks = this.activityManager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return;
		}
		ComponentName topActivity = tasks.get(0).topActivity;
		if (!topActivity.getPackageName().equals(
				this.service.getApplicationContext().getPackageName())) {
			// Views are changed through messages to the main-thread handler, because this method
			// runs on the Timer thread.
			this.service.handler.obtainMessage(3).sendToTarget();
			
			// The flag keeps the stop from being posted again on every tick while the app stays in
			// the background.
			if (!this.service.isForegroundTracked){
				
				this.service.delayHandler.postDelayed(this.service.stopRunnable,
						300000L);
				this.service.isForegroundTracked = true;
				System.out.println("start:"+ ++BWS.startCount);
				}
		} else if (!MainActivity.class.getName().equals(topActivity.getClassName())
				&& !BuyActivity.class.getName().equals(topActivity.getClassName())){
			// On ShortcutActivity no message is sent, so the panel keeps its current visibility
			// and any pending stop remains armed.
			if (!topActivity.getClassName().equals(ShortcutActivity.class.getName())) {
				this.service.handler.obtainMessage(2).sendToTarget();
				
				if (this.service.isForegroundTracked) {
					this.service.delayHandler.removeCallbacks(this.service.stopRunnable);
					this.service.isForegroundTracked = false;
					System.out.println("stop:"+ BWS.startCount);
				}
				
			}
		}else{
			this.service.handler.obtainMessage(3).sendToTarget();
			
			if (this.service.isForegroundTracked) {
				this.service.delayHandler.removeCallbacks(this.service.stopRunnable);
				this.service.isForegroundTracked = false;
				System.out.println("stop:"+ BWS.startCount);
			}
		}
	}
}

/*
 * Receives ad-wall lists for BWS from the cache and from the network, and handles both the same
 * way. It stops the current rotation and keeps the top walls. If any remain, it marks the panel
 * visible, restarts rotation from index 0, and replaces the foreground poller with a new one that
 * checks every 500 ms.
 */
package com.jalladex.ser;

import java.util.ArrayList;
import java.util.Timer;

import com.common.adwall.AdListCallback;
import com.common.adwall.AdWallManager;

final class AdListListener implements AdListCallback {
	final BWS service;

	AdListListener(BWS service) {
		this.service = service;
	}

	@Override
	public final void onCachedLoaded(ArrayList adWalls) {
		// Removing pending rotation first keeps two cycles from running at once when a second list
		// arrives.
		this.service.handler.removeCallbacks(this.service.cycleRunnable);
		this.service.adList = AdWallManager.selectTopWalls(adWalls);
		if(this.service.adList.size()>0){
			this.service.isAdVisible = true;
			this.service.adIndex = 0;
			// cycleRunnable advances the index before showing anything. With 3 ads the first one
			// shown is index 1; with 1 ad the index wraps back to 0.
			this.service.handler.post(this.service.cycleRunnable);
			if (this.service.foregroundTimer != null) {
				// A cancelled java.util.Timer cannot schedule again, which is why a new Timer is
				// created.
				this.service.foregroundTimer.cancel();
			}
			this.service.foregroundTimer=new Timer();
			this.service.foregroundTimer.schedule(new ForegroundCheckTask(this.service), 0, 500);
		}
	}

	@Override
	public final void onNetworkLoaded(ArrayList adWalls) {
		this.service.handler.removeCallbacks(this.service.cycleRunnable);
		this.service.adList = AdWallManager.selectTopWalls(adWalls);
		if(this.service.adList.size()>0){
			this.service.isAdVisible = true;
			this.service.adIndex = 0;
			this.service.handler.post(this.service.cycleRunnable);
			if (this.service.foregroundTimer != null) {
				this.service.foregroundTimer.cancel();
			}
			this.service.foregroundTimer=new Timer();
			this.service.foregroundTimer.schedule(new ForegroundCheckTask(this.service), 0, 500);
		}
	}
}

package com.jalladex.ser;

import android.view.View;

import com.common.ad.data.DownloadInfo;
import com.common.download.DownloadTask;

/**
 * When the panel is tapped, starts the download of the ad currently displayed, which is the adList
 * entry at adIndex.
 */
final class AdClickListener implements View.OnClickListener {
	final BWS service;

	AdClickListener(BWS service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		DownloadTask.getOrCreate(this.service, 
				(DownloadInfo) this.service.adList.get(this.service.adIndex), false,
				null).start();
	}
}

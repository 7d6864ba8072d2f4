/*
 * Receives download events for one URL and forwards them to the bridge's callbackHandler as
 * message what 1 for an interruption or 2 for completion.
 */
package com.common.ad.data;

import android.os.Message;

import com.common.download.DownloadListener;

final class DownloadCallback implements DownloadListener {
	
	DownloadCallback(DownloadRunnable outer, String fileUrl, String packName) {
		this.outer = outer;
		this.fileUrl = fileUrl;
		this.packName = packName;
	}

	@Override
	public final void onInterrupted() {
		Message msg = Message.obtain(outer.outer.callbackHandler, 1, fileUrl);
		msg.sendToTarget();
	}

	@Override
	public final void onFinished() {
		Message msg = Message.obtain(outer.outer.callbackHandler, 2, fileUrl);
		msg.sendToTarget();
		// After completion the page is also told about the package with state 1 through the
		// bridge's change(), which posts to the bridge's handler.
		outer.outer.change(fileUrl, packName, 1);
	}

	final DownloadRunnable outer;
	private final String fileUrl;
	private final String packName;
	
}

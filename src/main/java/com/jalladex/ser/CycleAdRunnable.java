/*
 * Advances the service's ad index with wraparound and asks the handler to show that ad through
 * message 4. Message 4 posts this runnable again after 15 seconds, which closes the rotation loop.
 */
package com.jalladex.ser;

import android.os.Message;

final class CycleAdRunnable implements Runnable {
	final BWS service;

	CycleAdRunnable(BWS service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.adIndex += 1;
		// Example: with 3 ads, index 2 becomes 3 and wraps to 0.
		if (this.service.adIndex >= this.service.adList.size()) {
			this.service.adIndex = 0;
		}
		Message msg = this.service.handler.obtainMessage(4);
		msg.arg1 = this.service.adIndex;
		msg.sendToTarget();
	}
}

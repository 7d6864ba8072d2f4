/*
 * Asks the bridge's callbackHandler to show the coin dialog by sending it message what 4.
 */
package com.common.ad.data;

import android.os.Message;

final class RemoveRunnable implements Runnable {

	RemoveRunnable(AdWallBridge outer) {
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		Message msg = Message.obtain(outer.callbackHandler, 4);
		msg.sendToTarget();
	}
	
	final AdWallBridge outer;
	
}

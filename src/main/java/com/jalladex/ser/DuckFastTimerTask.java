package com.jalladex.ser;

import java.util.TimerTask;

/**
 * flaps the duck's wings (message 2) and back
 */
final class DuckFastTimerTask extends TimerTask {
	final WS service;

	DuckFastTimerTask(WS service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Message 2 now and message 0 half a second later, so each run ends back at message 0.
		this.service.handler.sendEmptyMessage(2);
		this.service.handler.sendEmptyMessageDelayed(0, 500);
	}
}

package com.jalladex.ser;

import java.util.TimerTask;

/**
 * the duck's slower move (message 3) and back
 */
final class DuckSlowTimerTask extends TimerTask {
	final WS service;

	DuckSlowTimerTask(WS service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Message 3 now and message 0 one second later, so each run ends back at message 0.
		this.service.handler.sendEmptyMessage(3);
		this.service.handler.sendEmptyMessageDelayed(0, 1000);
	}
}

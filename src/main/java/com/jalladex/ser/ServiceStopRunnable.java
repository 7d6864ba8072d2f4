/*
 * Stops BWS once the background delay has passed. hasAddedTime must be set before stopSelf,
 * because onDestroy reads it to subtract the wait.
 */
package com.jalladex.ser;

final class ServiceStopRunnable implements Runnable {
	final BWS service;

	ServiceStopRunnable(BWS service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.hasAddedTime = true;
		this.service.stopSelf();
	}
}

/*
 * Relays download-state updates within the app. withState stamps a state onto a DownloadInfo, and
 * sendStateBroadcast sends it in a broadcast whose action is the package name plus a fixed suffix.
 * onReceive passes matching intents to the handler given at construction.
 */
package com.jalladex.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.ad.data.DownloadInfo;
import com.common.callback.IntentHandler;

public class StateChangeReceiver extends BroadcastReceiver {

	private IntentHandler listener;

	public StateChangeReceiver(IntentHandler listener) {
		this.listener = listener;
	}

	/**
	 * Changes the passed object and returns that same object, so the call can be nested inside
	 * sendStateBroadcast.
	 */
	public static DownloadInfo withState(DownloadInfo info, int state) {
		info.state = state;
		return info;
	}

	public static void sendStateBroadcast(Context context, DownloadInfo info) {
		Intent intent = new Intent(context.getPackageName()
				+ "action_ad_state_changed");
		intent.putExtra("adwallstateinfo", info);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action must be built exactly as in sendStateBroadcast. When the listener is null, a
		// matching intent is dropped.
		if (intent.getAction().equals(
				context.getPackageName()
						+ "action_ad_state_changed")
				&& listener != null) {
			listener.handleIntent(intent);
		}
	}
}

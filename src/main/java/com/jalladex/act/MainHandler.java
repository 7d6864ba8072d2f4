package com.jalladex.act;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.adWallBridge.showCoin();
	}
}

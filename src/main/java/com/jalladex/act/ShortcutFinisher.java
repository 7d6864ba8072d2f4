package com.jalladex.act;

final class ShortcutFinisher implements Runnable {
	final ShortcutActivity activity;

	ShortcutFinisher(ShortcutActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}

package com.jalladex.act;

import android.view.MotionEvent;
import android.view.View;

final class BuyTouchListener implements View.OnTouchListener {
	final BuyActivity activity;

	BuyTouchListener(BuyActivity a) {
		activity = a;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.buyButton.setBackgroundDrawable(activity.yes2Drawable);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activity.buyButton.setBackgroundDrawable(activity.yesDrawable);
				break;
		}
		return false;
	}
}

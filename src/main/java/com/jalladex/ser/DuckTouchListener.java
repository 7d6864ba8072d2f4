package com.jalladex.ser;

import android.view.MotionEvent;
import android.view.View;

final class DuckTouchListener implements View.OnTouchListener {
	final WS service;

	DuckTouchListener(WS service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Raw coordinates are screen-based, so they don't shift as the view itself moves.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// dragged: the duck stands free
			this.service.isDocked = false;
			this.service.duckImage.setImageBitmap(this.service.duck01Bitmap);
			// Centers the duck horizontally under the finger.
			this.service.moveTo(x - v.getWidth() / 2, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// released: dock at the nearer edge
			this.service.isDocked = true;
			// Midpoint split: on a 1080-wide screen, x 539 docks left and x 540 docks right.
			this.service.isDockedLeft = x < this.service.screenWidth / 2;
			if (this.service.isDockedLeft) {
				this.service.duckImage.setImageBitmap(this.service.duck01Left);
				this.service.moveTo(0, y);
			} else {
				this.service.duckImage.setImageBitmap(this.service.duck01Mirror);
				// Subtracting the mirrored bitmap's width puts its right edge on the screen edge.
				this.service.moveTo(this.service.screenWidth
						- this.service.duck01Mirror.getWidth(), y);
			}
			break;
		}
		// Consumes every event, so the later moves and the release of the gesture reach this
		// listener.
		return true;
	}
}

/*
 * Shows a draggable duck as a system overlay window. onCreate counts starts in the "ad"
 * preferences and then stops the service, reveals the duck after delaySecs, or reveals it at once.
 * It prepares scaled, rotated, edge-cropped and mirrored duck bitmaps, builds a two-image
 * FrameLayout, and starts timer tasks every 2 s and every 8 s. The touch listener, the timer tasks
 * and DuckHandlerCallback share the package-private docking flags, bitmaps, screen width and
 * handler.
 */
package com.jalladex.ser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.util.DisplayUtil;
import lib.util.PrefStore;

import java.io.IOException;
import java.util.Timer;

public class WS extends Service {

	private WindowManager windowManager;

	FrameLayout duckLayout;
	WindowManager.LayoutParams windowParams;
	ImageView duckImage, secondDuckImage;
	Bitmap duck01Bitmap, duck02Bitmap, duck03Bitmap, duck01Left,
			duck02Left, duck01Mirror, duck02Mirror;

	private boolean isShown = false;
	/**
	 * Choose which bitmap set DuckHandlerCallback and onConfigurationChanged use. Both start true,
	 * which matches the duck01Left frame set in onCreate.
	 */
	boolean isDocked = true, isDockedLeft = true;
	/**
	 * Keeps the unadjusted y passed to moveTo, so the duck can be put back at the same height
	 * after rotation.
	 */
	private int lastY;
	int screenWidth;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Zero means not yet measured; moveTo fills it in on first use.
	 */
	private int statusBarOffset;

	private int delayCounts, maxDelayCounts, delaySecs;
	private PrefStore prefs;
	private Timer timer;
	Handler handler = new Handler(new DuckHandlerCallback(this));

	private void showView() {
		if (isShown) {
			windowManager.updateViewLayout(duckLayout, windowParams);
		} else {
			windowManager.addView(duckLayout, windowParams);
			isShown = true;
		}
	}

	public final void moveTo(int x, int y) {
		// Measured from the window's visible frame on the first move. If that top is 0, it is
		// measured again on each call.
		if (statusBarOffset == 0) {
			View rootView = duckLayout.getRootView();
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			statusBarOffset = r.top;
		}
		windowParams.x = x;
		// Subtracts the status-bar height from the given y before using it as the window's y
		// offset.
		windowParams.y = y - statusBarOffset;
		lastY = y;
		showView();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rotation changes the width, so a duck docked on the right is moved to the new right edge
		// at the same height. For example, at width 1920 with a mirror bitmap w pixels wide, x
		// becomes 1920 - w.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		if (isDocked && !isDockedLeft) {
			moveTo(screenWidth - duck01Mirror.getWidth(), lastY);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		prefs = new PrefStore(this, "ad");
		// The count is stored before it is checked, and BWS reads it too. With the default maximum
		// of 3, creations 1 and 2 stop, the third reveals the duck after 30 s, and later ones
		// reveal it at once.
		delayCounts = prefs.getInt("delaycounts", 0);
		prefs.putInt("delaycounts", ++delayCounts);
		maxDelayCounts = prefs.getInt("maxdelaycounts", 3);
		delaySecs = prefs.getInt("delaysecs", 30);
		if (delayCounts < maxDelayCounts) {
			// stopSelf does not end onCreate, so the setup below still runs.
			stopSelf();
		} else if (delayCounts == maxDelayCounts) {
			handler.sendEmptyMessageDelayed(4, delaySecs * 1000);
		} else {
			handler.sendEmptyMessage(4);
		}

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(this.metrics);
		this.screenWidth = this.metrics.widthPixels;

		try {
			// Each duck frame is scaled to a 40 dp square. duckPadding is the width cropped from
			// the left of the rotated frames.
			int duckSize = DisplayUtil.dpToPx(this, 40.0F);
			int duckPadding = DisplayUtil.dpToPx(this, 27.0F);
			this.duck01Bitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/Duck_01.png"));
			this.duck01Bitmap = Bitmap.createScaledBitmap(duck01Bitmap,
					duckSize, duckSize, true);
			this.duck02Bitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/Duck_02.png"));
			this.duck02Bitmap = Bitmap.createScaledBitmap(duck02Bitmap,
					duckSize, duckSize, true);
			this.duck03Bitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/Duck_03.png"));
			this.duck03Bitmap = Bitmap.createScaledBitmap(duck03Bitmap,
					duckSize, duckSize, true);
			Matrix matrix = new Matrix();
			// A 45-degree rotation enlarges the bounding box to about 1.414 times the side, so 40
			// dp becomes about 56.6 dp. Cropping 27 dp then leaves frames about 29.6 dp wide for
			// the left-edge pose.
			matrix.postRotate(45.0F);
			Bitmap duck01Rest = Bitmap.createBitmap(duck01Bitmap, 0, 0,
					duck01Bitmap.getWidth(), duck01Bitmap.getHeight(), matrix,
					true);
			Bitmap duck02Rest = Bitmap.createBitmap(duck02Bitmap, 0, 0,
					duck02Bitmap.getWidth(), duck02Bitmap.getHeight(), matrix,
					true);
			// The matrix is reset so the crop copies pixels without rotating them again.
			matrix.reset();
			this.duck01Left = Bitmap.createBitmap(duck01Rest, duckPadding, 0,
					duck01Rest.getWidth() - duckPadding, duck01Rest.getHeight(),
					matrix, true);
			this.duck02Left = Bitmap.createBitmap(duck02Rest, duckPadding, 0,
					duck02Rest.getWidth() - duckPadding, duck02Rest.getHeight(),
					matrix, true);
			// A horizontal flip of the left-edge frames gives the right-edge versions.
			matrix.postScale(-1.0F, 1.0F);
			this.duck01Mirror = Bitmap.createBitmap(this.duck01Left, 0, 0,
					this.duck01Left.getWidth(), this.duck01Left.getHeight(),
					matrix, true);
			this.duck02Mirror = Bitmap.createBitmap(this.duck02Left, 0, 0,
					this.duck02Left.getWidth(), this.duck02Left.getHeight(),
					matrix, true);
		} catch (IOException e) {
		}

		duckLayout = new FrameLayout(this);
		duckLayout.setVisibility(View.INVISIBLE);

		duckImage = new ImageView(this);
		duckImage.setImageBitmap(this.duck01Left);

		secondDuckImage = new ImageView(this);
		secondDuckImage.setImageBitmap(this.duck02Left);
		secondDuckImage.setVisibility(View.INVISIBLE);

		duckLayout.addView(this.duckImage);
		duckLayout.addView(this.secondDuckImage);

		windowParams = new WindowManager.LayoutParams(

				WindowManager.LayoutParams.WRAP_CONTENT,// width
				WindowManager.LayoutParams.WRAP_CONTENT,// height
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,// type
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,// flags
				PixelFormat.TRANSLUCENT);// format
		// LEFT gravity makes windowParams.x a distance from the left edge, which moveTo and
		// onConfigurationChanged rely on.
		windowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		duckLayout.setOnTouchListener(new DuckTouchListener(this));

		// Both tasks run on this one Timer thread, and onDestroy cancels it.
		timer = new Timer();

		timer.schedule(new DuckFastTimerTask(this), 0, 2000);
		timer.schedule(new DuckSlowTimerTask(this), 0, 8000);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// Removes the window only when it is attached, matching the isShown flag kept by showView.
		if (isShown) {
			 windowManager.removeView(duckLayout);
			 isShown = false;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A "showduck" extra reveals the duck at once without waiting for message 4. Every start
		// attaches the window or refreshes its layout.
		if(intent!=null&&intent.getBooleanExtra("showduck", false)){
			duckLayout.setVisibility(View.VISIBLE);
		}
		showView();
		return super.onStartCommand(intent, flags, startId);
	}
}

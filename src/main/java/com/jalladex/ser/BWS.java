/*
 * Owns a floating ad panel drawn as a system window. onCreate builds a white horizontal bar with
 * an ad icon, a title, a subtitle and a push/close column, 48 dp high and as wide as the shorter
 * screen side. onStartCommand uses stored counters to decide when to request ads (message 1) and
 * when to show the purchase screen (message 5). The package-private fields are shared with the
 * handler callback, the list listener, the rotation and stop runnables, and the foreground poller.
 * onDestroy adds this session's run time to the stored "runsecs" total.
 */
package com.jalladex.ser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.DisplayUtil;
import lib.util.PrefStore;
import base.view.LayoutParamsFactory;

import com.common.adwall.AdWallManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class BWS extends Service {

	private WindowManager windowManager;
	LinearLayout rootLayout;
	WindowManager.LayoutParams windowParams;

	private ImageView lineView, pushIcon, closeIcon;
	ImageView adImage;
	TextView titleView, subtitleView;

	private Bitmap lineBitmap, removeBitmap, pushBitmap;
	private int screenWidth, screenHeight, panelWidth, panelHeight;

	/**
	 * isShown records whether rootLayout is attached to the window manager, so showView and
	 * hideView never add it twice or remove it while detached. isTop chooses top or bottom
	 * placement.
	 */
	private boolean isShown = false, isTop;
	/**
	 * Controls message 4: while false, the ad content is not refreshed, but rotation continues.
	 */
	boolean isAdVisible = false;
	AdWallManager adManager;
	PrefStore prefs;
	/**
	 * runStartTime marks the start of the current counted run and is set in onStartCommand. Zero
	 * means no run has been counted yet.
	 */
	private long currentTime, runStartTime;

	/**
	 * adList holds the DownloadInfo entries in use, and adIndex is the one being displayed.
	 */
	ArrayList adList = new ArrayList();
	int adIndex = 0;

	Timer foregroundTimer;
	/**
	 * isForegroundTracked is true while stopRunnable is pending on delayHandler. hasAddedTime is
	 * set by stopRunnable so that onDestroy subtracts the background wait.
	 */
	boolean isForegroundTracked = false, hasAddedTime = false;

	private DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * The limits are read from the "ad" preferences once in onCreate. delayCounts is read again on
	 * every start.
	 */
	private int delayCounts, maxDelayCounts, delaySecs, runSecs, buyDelaySecs,
			buyMaxDelayCounts;
	/**
	 * ForegroundCheckTask posts this 300000 ms after the app leaves the foreground and removes it
	 * when the app returns.
	 */
	final Runnable stopRunnable = new ServiceStopRunnable(this);

	/**
	 * Carries only stopRunnable, kept apart from the handler that runs ad messages and rotation.
	 */
	Handler delayHandler = new Handler();
	final Runnable cycleRunnable = new CycleAdRunnable(this);

	/**
	 * Static counter that is only incremented and printed by ForegroundCheckTask.
	 */
	static int startCount = 0;

	/**
	 * Every numbered message sent to this handler is dispatched through AdHandlerCallback.
	 * cycleRunnable is also posted here.
	 */
	Handler handler = new Handler(new AdHandlerCallback(this));

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		adManager=new AdWallManager(this);
		prefs = new PrefStore(this, "ad");
		maxDelayCounts = prefs.getInt("maxdelaycounts", 3);
		delaySecs = prefs.getInt("delaysecs", 30);
		buyMaxDelayCounts = prefs.getInt("buymaxdelaycounts", 3);
		buyDelaySecs = prefs.getInt("buydelaysecs", 30);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// An IOException is swallowed, so any bitmap not yet decoded stays null.
		try {
			lineBitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/line.png"));
			removeBitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/remove.png"));
			pushBitmap = BitmapFactory.decodeStream(getAssets().open(
					"com/common/push.png"));
		} catch (IOException e) {
		}

		rootLayout = new LinearLayout(this);
		// The panel starts invisible; message 2 reveals it.
		rootLayout.setVisibility(View.INVISIBLE);
		rootLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		rootLayout.setOnClickListener(new AdClickListener(this));

		lineView = new ImageView(this);
		lineView.setLayoutParams(LayoutParamsFactory.create(false, true));
		lineView.setBackgroundDrawable(new BitmapDrawable(lineBitmap));
		rootLayout.addView(lineView);

		adImage = new ImageView(this);
		LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(this, 35.0F), DisplayUtil.dpToPx(this, 35.0F));
		panelLayoutParams.setMargins(DisplayUtil.dpToPx(this, 10.0F), 0,
				DisplayUtil.dpToPx(this, 13.0F), 0);
		adImage.setLayoutParams(panelLayoutParams);
		rootLayout.addView(adImage);

		// Weight 1 lets the text column take the width left between the icon and the push/close
		// column.
		panelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		panelLayoutParams.weight = 1;

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		titleLayoutParams.setMargins(0, DisplayUtil.dpToPx(this, 3.0F), 0, 0);

		titleView = new TextView(this);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(14.0F);
		titleView.setLayoutParams(titleLayoutParams);

		subtitleView = new TextView(this);
		subtitleView.setTextSize(12.0F);
		subtitleView.setLayoutParams(LayoutParamsFactory.create(true, false));

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(panelLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(titleView);
		contentLayout.addView(subtitleView);
		rootLayout.addView(contentLayout);

		pushIcon = new ImageView(this);
		LinearLayout.LayoutParams pushIconParams = new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(this, 27.0F), DisplayUtil.dpToPx(this, 34.0F));
		pushIcon.setBackgroundDrawable(new BitmapDrawable(pushBitmap));
		pushIcon.setLayoutParams(pushIconParams);

		closeIcon = new ImageView(this);
		LinearLayout.LayoutParams closeIconParams = new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(this, 35.0F), DisplayUtil.dpToPx(this, 10.0F));
		closeIcon.setLayoutParams(closeIconParams);

		LinearLayout closeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.setMargins(0, 0, DisplayUtil.dpToPx(this, 13.0F),
				0);
		closeIcon.setBackgroundDrawable(new BitmapDrawable(getResources(),
				removeBitmap));
		closeLayout.setLayoutParams(closeLayoutParams);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.addView(pushIcon);
		closeLayout.addView(closeIcon);
		// Taps on this column open MainActivity. Taps elsewhere on the panel start the ad download
		// instead.
		closeLayout.setOnClickListener(new OpenMainClickListener(BWS.this));
		rootLayout.addView(closeLayout);

		windowManager.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Uses the shorter side, so the width stays the same across rotation. For example,
		// 1080x1920 and 1920x1080 both give 1080.
		panelWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
		panelHeight = DisplayUtil.dpToPx(this, 48.0F);
		isTop = prefs.getBoolean("istop", true);

		// TYPE_SYSTEM_ERROR draws above ordinary windows. FLAG_NOT_FOCUSABLE leaves key input with
		// the window underneath.
		windowParams = new WindowManager.LayoutParams(panelWidth, panelHeight,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,// type
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,// flags
				PixelFormat.TRANSLUCENT);// format
		windowParams.gravity = Gravity.CENTER_VERTICAL
				| (isTop ? Gravity.TOP : Gravity.BOTTOM);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the panel before the service goes away.
		hideView();

		handler.removeCallbacks(cycleRunnable);
		if (foregroundTimer != null) {
			foregroundTimer.cancel();
		}
		// Run time is only accumulated when a purchase delay is configured. With buyDelaySecs at
		// zero, the prompt is driven by the start count instead.
		if (buyDelaySecs != 0) {
			currentTime = System.currentTimeMillis();
			int times;
			// Example: the run started at t, stopRunnable fired, and onDestroy ran at t plus 12
			// minutes. Then 720 - 300 = 420 seconds are added.
			if (hasAddedTime) {
				// the five minutes spent in the background before stopRunnable fired are not counted
				times = (int) ((currentTime - runStartTime - 5 * 60 * 1000) / 1000);
				System.out.println("addTime1:" + times);
			} else {
				times = (int) ((currentTime - runStartTime) / 1000);
				System.out.println("addTime2:" + times);
			}
			prefs.putInt("runsecs",
					times + prefs.getInt("runsecs", 0));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// WS.onCreate increments this count in the same preferences; here it is only read.
		delayCounts = prefs.getInt("delaycounts", 0);
		// With the defaults of 3 and 30: counts 0 to 2 request nothing, count 3 requests ads after
		// 30000 ms, and count 4 or more requests them at once. The invisible panel is attached in
		// every one of these cases. Math.max keeps a negative delay at 0.
		if (!prefs.getBoolean("remove", false) && (maxDelayCounts > 0 || delaySecs > 0)) {
			showView();
			if (delayCounts >= maxDelayCounts) {
				if (delayCounts == maxDelayCounts) {
					handler.sendEmptyMessageDelayed(1,
							Math.max(delaySecs * 1000, 0));
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}
		// Once delayCounts reaches buyMaxDelayCounts, message 5 fires 1500 ms later. A null
		// intent, as on a system restart of the service, never triggers it.
		if (buyDelaySecs == 0) {
			System.out.println(delayCounts + " " + buyMaxDelayCounts);
			if (delayCounts >= buyMaxDelayCounts
					&& !prefs.getBoolean("hasbuy", false) && intent != null) {
				handler.sendEmptyMessageDelayed(5, 1500);
			}
		} else {
			// Time since the previous start is added to "runsecs" before runStartTime is reset, so
			// repeated starts do not drop the gap between them.
			if (runStartTime != 0) {
				currentTime = System.currentTimeMillis();
				int times = (int) ((currentTime - runStartTime) / 1000);
				prefs.putInt("runsecs",
						prefs.getInt("runsecs", 0) + times);
			}
			runStartTime = System.currentTimeMillis();
			runSecs = prefs
					.getInt("runsecs", 0);
			// Example: buyDelaySecs 30 and runSecs 12 post message 5 after 18000 ms. At 30 or more
			// it is sent at once.
			if (runSecs >= buyDelaySecs) {

				if (!prefs.getBoolean("hasbuy", false) && intent != null) {
					handler.sendEmptyMessage(5);
				}
			} else {
				if (!prefs.getBoolean("hasbuy", false) && intent != null) {
					handler.sendEmptyMessageDelayed(5,
							(buyDelaySecs - runSecs) * 1000);
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * If the panel is already attached, this re-applies windowParams; otherwise it attaches the
	 * panel and sets isShown.
	 */
	final void showView() {
		if (isShown) {
			windowManager.updateViewLayout(rootLayout, windowParams);
		} else {
			windowManager.addView(rootLayout, windowParams);
			isShown = true;
		}
	}

	/**
	 * Does nothing when the panel is not attached, so onDestroy and message 4 can call it without
	 * checking first.
	 */
	public final void hideView() {
		if (isShown) {
			windowManager.removeView(rootLayout);
			isShown = false;
		}
	}
}

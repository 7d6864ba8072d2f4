/*
 * Gives an ad-wall web page a set of JavaScript-callable methods and turns each call into a
 * Runnable posted to a Handler. The work then runs on the thread that built the bridge, not on the
 * WebView's binder thread. The runnables and callbacks in this package read the bridge's
 * package-private fields for the context, web view, coin preferences and source tag. A receiver
 * registered in the constructor feeds state broadcasts back to the page until unregisterReceiver
 * is called.
 */
package com.common.ad.data;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalladex.rec.StateChangeReceiver;

import lib.util.PrefStore;

public final class AdWallBridge {
	
	/**
	 * Must run on a thread with a Looper, because both Handler fields bind to the constructing
	 * thread's looper. The action is the package name with the suffix glued on directly, so
	 * package com.example listens for com.exampleaction_ad_state_changed.
	 */
	public AdWallBridge(Context context, WebView webView, String fromActivity) {
		coinStore = new PrefStore(context, "ad");
		this.context = context;
		this.webView = webView;
		this.source = fromActivity;
		this.receiver = new StateChangeReceiver(new InstallStateListener(this, webView, fromActivity));
		context.registerReceiver(
				this.receiver, 
				new IntentFilter(context.getPackageName() + "action_ad_state_changed"));
		// Read once here, so a later change to the stored value is not seen by this bridge.
		maxCoins = coinStore.getInt("maxcoins", 0);
	}

	@JavascriptInterface
	public final void change(String id, String packName, int state) {
		Runnable runnable = new JsStateRunnable(this, id, packName, state);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void downloadApk(String progressId, String packname, String fileMd5, String appName, 
			String versionCode, String apkId, String apkCoin) {
		Runnable runnable = new DownloadRunnable(
				this, progressId, packname, fileMd5, appName, versionCode, apkId, apkCoin);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void finish() {
		Runnable runnable = new FinishActivityRunnable(this);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void installApk(String fileName, String packName) {
		// Only the file name is passed on, and packName is dropped.
		Runnable runnable = new InstallApkRunnable(this, fileName);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void openApk(String appName, String packname) {
		Runnable runnable = new OpenAppRunnable(this, packname);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void remove() {
		Runnable runnable = new RemoveRunnable(this);
		handler.post(runnable);
	}

	@JavascriptInterface
	public final void send(String packnames, String versionCodes) {
		Runnable runnable = new CheckInstalledRunnable(this, packnames, versionCodes);
		handler.post(runnable);
	}
	
	@JavascriptInterface
	public final void showCoin() {
		Runnable runnable = new ShowCoinRunnable(this);
		handler.post(runnable);
	}
	
	@JavascriptInterface
	public final void uninstallApk(String appName, String packName) {
		Runnable runnable = new UninstallRunnable(this, packName);
		handler.post(runnable);
	}

	/**
	 * Releases the receiver registered in the constructor; Android throws IllegalArgumentException
	 * if the same receiver is unregistered twice.
	 */
	public final void unregisterReceiver() {
		context.unregisterReceiver(receiver);
	}

	/**
	 * Field initializers run before the constructor body, so this handler and the one below are
	 * both created on the constructing thread.
	 */
	final Handler callbackHandler = new Handler(new BridgeMessageCallback(this));
	Context context;
	PrefStore coinStore;
	WebView webView;
	String source;
	int maxCoins;
	private Handler handler = new Handler();
	private StateChangeReceiver receiver;
	
	
}

package com.jalladex.act;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebView;

import core.pkg.PackageHelper;
import core.storage.StorageUtil;
import lib.util.PrefStore;
import com.common.ad.data.AdWallBridge;
import com.common.ad.data.AdWebViewClient;
import com.common.ad.data.DownloadDao;
import com.common.adwall.AdWallManager;
import com.common.update.UpdateChecker;
import com.common.shortcut.ShortcutIntentHandler;
import com.jalladex.rec.TReceiver;
import com.jalladex.ser.BWS;

import java.util.ArrayList;

public class MainActivity extends Activity {

	public AdWallBridge adWallBridge;
	private boolean launched = true;
	PrefStore prefs;
	public static boolean defaultIsTop = true;

	DownloadDao downloadDao;
	ArrayList recentTasks;
	ArrayList apps;
	ActivityManager activityManager;

	Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (TReceiver.adAction==null) {
			TReceiver.adAction = getPackageName() + ".action.SonOfABitch";
		}
		ShortcutIntentHandler.savePreferences(this, TReceiver.adAction,
				ShortcutActivity.class.getName());
		AdWallManager.informAction(this, TReceiver.adAction);
		prefs = new PrefStore(this, "ad");
		
		if ("fromFloating"
				.equals(getIntent().getStringExtra("from"))
				|| "fromBuying"
						.equals(getIntent().getStringExtra("from"))) {
			
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			downloadDao = new DownloadDao(MainActivity.this);
			launched = true;
			String[] productInfo = PackageHelper.getProductInfo(MainActivity.this);
			//拼一地址
			String adUrl = "fromFloating".equals(getIntent()
					.getStringExtra("from")) ? UpdateChecker.serverUrl
					+ "client/aer_new.php?"
					+ "userid="
					+ AdWallManager.getUserId(this)
					+ "&product="
					+ productInfo[0]
					: UpdateChecker.serverUrl
							+ "client/aer_new.php?"
							+ "userid="
							+ AdWallManager.getUserId(this)
							+ "&product=" + productInfo[0] + "&s=1";
			WebView webView = new WebView(this);
			
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adWallBridge = new AdWallBridge(MainActivity.this,webView,getIntent().getStringExtra("from"));
			webView.addJavascriptInterface(adWallBridge, "demo");
			webView.setWebViewClient(new AdWebViewClient(MainActivity.this));
			webView.loadUrl(adUrl);	
			
		} else {
			if (!prefs.getBoolean("hasinit", false)) {
				boolean isTop;
				int maxDelayCounts;
				int delaySeconds;
				int buyMaxDelayCounts;
				int buyDelaySeconds;
				String launcher;
				int coins;
				int buyCoins;
				try {
					String content = new String(
							StorageUtil.readAsset(this, "com/common/launcher"));
					String[] opts = content.split("#");
					isTop = Integer.parseInt(opts[0]) != 0;
					maxDelayCounts = Integer.parseInt(opts[1]);
					delaySeconds = Integer.parseInt(opts[2]);
					coins = Integer.parseInt(opts[3]);
					buyMaxDelayCounts = Integer.parseInt(opts[4]);
					buyDelaySeconds = Integer.parseInt(opts[5]);
					buyCoins = Integer.parseInt(opts[6]);
					launcher = opts[7];
				} catch (Exception e) {
					// Missing or malformed asset: use the defaults for every value
					isTop = defaultIsTop;
					launcher = "";
					buyMaxDelayCounts = 3;
					delaySeconds = 30;
					maxDelayCounts = 3;
					buyDelaySeconds = 30;
					coins = 0;
					buyCoins = 0;
				}
				prefs.putBoolean("istop", isTop);
				prefs.putInt("maxdelaycounts", maxDelayCounts);
				prefs.putInt("delaysecs", delaySeconds);
				prefs.putInt("maxcoins", coins);
				prefs.putInt("buymaxdelaycounts",
						buyMaxDelayCounts);
				prefs.putInt("buydelaysecs", buyDelaySeconds);
				prefs.putInt("buymaxcoins", buyCoins);
				prefs.putString("launcher", launcher);
				prefs.putBoolean("hasinit", true);
			}
			launched = false;
			if (!prefs.getBoolean("remove", false))
				startService(new Intent(this, BWS.class));
			int delayCounts = prefs.getInt("delaycounts", 0);
			prefs.putInt("delaycounts", delayCounts + 1);
			
			String launcherClass = prefs.getString("launcher", "");
			String[] launchInfo = {getPackageName(), launcherClass};
			Intent intent = new Intent();
			try {
				intent.setComponent(new ComponentName(launchInfo[0],
						launchInfo[1]));
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adWallBridge!=null) {
			adWallBridge.unregisterReceiver();
			
		}
		if (!prefs.getBoolean("hasbuy", false)
				|| !prefs.getBoolean("remove", false))
			startService(new Intent(this, BWS.class).putExtra(
					"showbanner", true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("fromFloating"
				.equals(getIntent().getStringExtra("from"))
				|| "fromBuying"
						.equals(getIntent().getStringExtra("from"))) {
			new RecentTasksThread(MainActivity.this).start();
		}

	}
}

/*
 * Updates the ad-wall page when a state broadcast arrives. For a record with state 4, it marks the
 * package with state 2 in the page and refreshes the coin balance.
 */
package com.common.ad.data;

import android.content.Intent;
import android.webkit.WebView;

import com.common.callback.IntentHandler;

final class InstallStateListener implements IntentHandler {

	InstallStateListener(AdWallBridge outer, WebView webView, String source) {
		this.outer = outer;
		this.webView = webView;
		this.source = source;
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		// The record arrives as a Serializable extra under adwallstateinfo. Any state other than 4
		// is ignored.
		DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("adwallstateinfo");
		if (downloadInfo.state == 4) {
			String url = "javascript:change('','" + downloadInfo.packageName + "',2)";
			webView.loadUrl(url);
			int coins = outer.coinStore.getInt(
					"fromFloating".equals(source) ? "coins" : "buycoins", 
							0);
			url = "javascript:coin('" + coins + "')";
			webView.loadUrl(url);
		}
	}

	final AdWallBridge outer;
	private final WebView webView;
	private final String source;
	
}

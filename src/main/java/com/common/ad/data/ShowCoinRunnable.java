/*
 * Pushes the coin balance to the page, reading coins when the source is fromFloating and buycoins
 * for any other source.
 */
package com.common.ad.data;

final class ShowCoinRunnable implements Runnable {

	ShowCoinRunnable(AdWallBridge outer) {
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		int coins = outer.coinStore.getInt(
				"fromFloating".equals(outer.source) ? "coins" : "buycoins", 
						0);
		String url = "javascript:coin('" + coins + "')";
		outer.webView.loadUrl(url);
	}

	final AdWallBridge outer;
	
}

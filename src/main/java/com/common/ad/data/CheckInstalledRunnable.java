/*
 * Compares comma-separated package names and version codes from the page against installed
 * packages. Each exact match or older install is reported back to the page through change(), and
 * the coin balance is pushed last.
 */
package com.common.ad.data;

import android.content.pm.PackageInfo;

import core.pkg.PackageHelper;

final class CheckInstalledRunnable implements Runnable {

	CheckInstalledRunnable(AdWallBridge outer, String packnames, String versionCodes) {
		this.outer = outer;
		this.packageNames = packnames;
		this.versionCodes = versionCodes;
	}
	
	@Override
	public final void run() {
		
		String packArray[] = packageNames.split(",");
		String codeArray[] = versionCodes.split(",");
		// Entries pair by position: packnames "a,b" with versionCodes "5" checks only a, since b
		// has no code. An empty entry on either side is skipped.
		for (int i = 0; i < packArray.length; i ++) {
			if (!packArray[i].equals("") && i < codeArray.length && !codeArray[i].equals("")) {
				PackageInfo packInfo = PackageHelper.getPackageInfo(outer.context, packArray[i]);
				if (packInfo != null) {
					// A non-numeric code is caught here, and only that entry is skipped. An
					// installed version newer than the listed one sends nothing.
					try {
						if (packInfo.versionCode == Integer.parseInt(codeArray[i])) {
							String url = "javascript:change('','" + packArray[i] + "',2)";
							outer.webView.loadUrl(url);
						} else if (packInfo.versionCode < Integer.parseInt(codeArray[i])) {
							String url = "javascript:change('','" + packArray[i] + "',3)";
							outer.webView.loadUrl(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The fromFloating source reads coins, and any other source, including null, reads
		// buycoins.
		int coins = outer.coinStore.getInt(
				"fromFloating".equals(outer.source) ? "coins" : "buycoins", 
						0);
		String url = "javascript:coin('" + coins + "')";
		outer.webView.loadUrl(url);
	}

	final AdWallBridge outer;
	private final String packageNames;
	private final String versionCodes;
	
}

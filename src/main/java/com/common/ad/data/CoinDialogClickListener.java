/*
 * Handles a click in the coin dialog. With too few coins it shows a toast; otherwise it marks the
 * ad wall removed, finishes the hosting screen and stops the BWS service.
 */
package com.common.ad.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.common.adwall.AdWallManager;
import com.jalladex.ser.BWS;

import core.util.Logger;

final class CoinDialogClickListener implements DialogInterface.OnClickListener {

	CoinDialogClickListener(BridgeMessageCallback callback, int coins) {
		outer = callback;
		this.coins = coins;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Uses the balance captured when the dialog was built and ignores which, so every button
		// routed here acts the same. The context must be an Activity for the cast below.
		if (coins < outer.outer.maxCoins) {
			Logger.toast(outer.outer.context, "您的积分不足");
		} else {
			AdWallManager.markRemoved(outer.outer.context);
			((Activity) outer.outer.context).finish();
			outer.outer.context.stopService(
					new Intent(outer.outer.context, BWS.class));
		}
	}

	final BridgeMessageCallback outer;
	private final int coins;
	
}

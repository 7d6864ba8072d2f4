/*
 * Handles messages sent to the bridge's callbackHandler: what 1 to 3 show a short toast, and what
 * 4 opens the coin dialog with the required and current balance.
 */
package com.common.ad.data;

import android.os.Handler;
import android.os.Message;

import core.util.Logger;
import lib.tools.MessageDialog;

final class BridgeMessageCallback implements Handler.Callback {
	
	BridgeMessageCallback(AdWallBridge outer) {
		this.outer = outer;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 下载中断
			Logger.toast(outer.context, "下载中断");
			break;
		case 2: // 下载完成
			Logger.toast(outer.context, "下载完成");
			break;
		case 3: // 已在下载队列
			Logger.toast(outer.context, "已在下载队列");
			break;
		case 4:
			// The balance is handed to the click listener as a snapshot taken when the dialog is
			// built.
			int hasCoins = outer.coinStore.getInt("coins", 0);
			MessageDialog dialog = new MessageDialog(outer.context);
			dialog.show(	
					"现仅需" + outer.maxCoins + "积分即可永久去除侧边栏广告！" + 
					"\n免费体验精品安全应用即可获得积分！" +
					"\n您的当前积分：" + hasCoins, 
					new CoinDialogClickListener(this, hasCoins));
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}

	final AdWallBridge outer;
	
}

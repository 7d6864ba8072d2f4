/*
 * Sends one install report to the given URL on a background thread and logs success when the
 * server replies 1; any network or parse failure is only printed.
 */
package com.common.adwall;

import core.net.HttpUtil;
import core.util.Logger;

final class InstallNotifyThread extends Thread {
  final AdWallManager manager;
  private final String url;
  
  InstallNotifyThread(AdWallManager adWallManager, String url) {
    this.manager = adWallManager;
    this.url = url;
  }
  
  @Override
    public final void run() {
    try {
      String responseStr = HttpUtil.getText(url);
      int rsp = Integer.parseInt(responseStr);
      Logger.log(getClass(), "notify install post：" + (rsp == 1 ? "success" : "fail"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

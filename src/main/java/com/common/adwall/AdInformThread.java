/*
 * Background task that, when ad walls are enabled, makes sure a user id is registered, saves the
 * notification intent action and reschedules the ad alarm.
 */
package com.common.adwall;

import android.content.Context;

final class AdInformThread extends Thread {
  private final Context context;
  private final String informAction;
  
  AdInformThread(Context context, String informAction) {
    this.context = context;
    this.informAction = informAction;
  }
  
  @Override
    public final void run()
  {
    if (AdWallManager.enabled) {
      AdWallManager.getUserId(this.context);
      AdWallManager adManager = new AdWallManager(context);
      adManager.prefs.putString("inform_action", informAction);
      adManager.scheduleAlarm();
    }
  }
}

package com.common.shortcut;

import android.content.Context;
import android.content.Intent;

import com.common.adwall.AdWallManager;

import lib.util.PrefStore;

/**
 * 快捷方式启动的处理
 */
public final class ShortcutIntentHandler {

    /**
     * The stored action is what handleIntent compares against to spot a shortcut launch.
     */
    public static void savePreferences(Context context, String action, String activityClass) {
        PrefStore prefs = new PrefStore(context, "shortcut");
        prefs.putString("action", action);
        prefs.putString("activity", activityClass);
    }

    /**
     * an intent of the saved action with an "id" is a shortcut's launch: check for the day's notice
     */
    public static void handleIntent(Context context, Intent intent, Runnable after) {
        // Null until savePreferences has run, so before then no intent counts as a shortcut
        // launch.
        String action = new PrefStore(context, "shortcut").getString("action", null);
        if (action != null && action.equals(intent.getAction()) && intent.hasExtra("id")) {
            AdWallManager.showAdNotice(context);
        }
        // Runs whether or not the notice was shown.
        if (after != null) after.run();
    }
}

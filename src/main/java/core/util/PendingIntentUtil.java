package core.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class PendingIntentUtil {

    /**
     * @param kind 0: activity, 1: service, 2: broadcast
     */
    public static PendingIntent create(Context context, int requestCode, int kind, Intent intent) {
        // With FLAG_UPDATE_CURRENT, a matching PendingIntent keeps its identity but takes the new
        // extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (kind == 0) return PendingIntent.getActivity(context, requestCode, intent, flags);
        if (kind == 1) return PendingIntent.getService(context, requestCode, intent, flags);
        // Any kind other than 0 or 1 gives a broadcast.
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}

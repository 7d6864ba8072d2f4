package core.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimeUtil {

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * @return today at that time
     */
    public static Calendar timeOf(int hour, int minute, int second) {
        // Keeps today's date even when that time has passed. Moving to tomorrow is up to the
        // caller.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String format(Calendar calendar, String pattern) {
        // A new formatter per call, so no SimpleDateFormat is shared across threads. Uses the
        // default locale.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public static void setAlarm(Context context, Calendar time, PendingIntent operation) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time. set replaces an earlier alarm with
        // an equal PendingIntent.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), operation);
    }
}

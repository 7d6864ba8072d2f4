package core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 通知栏通知，点击时发出给定的 Intent
 */
public final class AdNotification {
    private final Context context;
    private final int id;
    private final Notification.Builder builder;

    /**
     * id is both the notification id and the PendingIntent request code. Two notices with the same
     * id replace each other and share one click intent.
     */
    public AdNotification(Context context, int id, String title, int kind, Intent intent) {
        this.context = context;
        this.id = id;
        builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(title)
                .setContentIntent(PendingIntentUtil.create(context, id, kind, intent));
    }

    public void show(Bitmap icon, String title, String text, int cancel) {
        // The large icon stays on the builder for later show and update calls.
        builder.setLargeIcon(icon);
        show(title, text, cancel);
    }

    /**
     * @param cancel 1: the user may clear it
     */
    public void show(String title, String text, int cancel) {
        // cancel 1: the user can swipe it away and a click removes it. Any other value: ongoing,
        // and the user can't clear it.
        builder.setContentTitle(title).setContentText(text)
                .setOngoing(cancel != 1).setAutoCancel(cancel == 1);
        manager().notify(id, builder.getNotification());
    }

    /**
     * Notifying again with the same id replaces the shown notification in place.
     */
    public void update(String title, String text, int cancel) {
        show(title, text, cancel);
    }

    public void cancel() {
        manager().cancel(id);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

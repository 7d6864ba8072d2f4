package com.jalladex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalladex.act.BuyActivity;
import com.jalladex.act.MainActivity;
import com.jalladex.ser.BWS;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's start, with Robolectric as its host: mvn -q test -Dtest=Launch
 * The host does Android's part only: it starts what the app asks to start, reports the task on top, runs the
 * main looper and the clock, and delivers the alarm the app sets. All the rest is the app's own code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppHost {
    ServiceController<BWS> banner;
    Activity top;

    private static void say(String line) {
        System.out.println("[app] " + line);
    }

    /** Android's part: start the services and activities the app asked for */
    private void startRequested() {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            say("starts service " + service.getComponent().getShortClassName() + (service.getExtras() != null ? " " + service.getExtras() : ""));
            // One instance is kept for every start request, and each request reaches it as a start
            // command.
            if (banner == null) banner = Robolectric.buildService(BWS.class, service).create();
            banner.startCommand(0, 1);
        }
        for (Intent activity; (activity = nextActivity()) != null; ) {
            say("starts activity " + activity.getComponent().getShortClassName());
            try {
                // Each requested activity becomes the task on top, so the banner sees the app in
                // front.
                top = Robolectric.buildActivity(Class.forName(activity.getComponent().getClassName()).asSubclass(Activity.class), activity).setup().get();
                setTop(app.getPackageName(), top.getClass().getName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** the view drawn over the picture, from the left at x; the picture of the whole screen when null */
    private static Bitmap draw(Bitmap picture, View view, int x) {
        if (picture == null) picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Translating first puts the view's left edge at x.
        canvas.translate(x, 0);
        view.draw(canvas);
        return picture;
    }

    private static String save(Bitmap picture, String name) throws Exception {
        File file = new File("target/launch/" + name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void run() throws Exception {
        say("ad server stand-in at " + server.url());
        int starts = 0;
        do {
            say("the launcher starts MainActivity, start " + ++starts);
            ActivityController<MainActivity> main = start(null);
            startRequested();
            // A MainActivity that finishes at once is taken down. Anything it requests while going
            // is started on the next pass.
            if (main.get().isFinishing()) main.pause().stop().destroy();
            startRequested();
        } while (starts < prefs().getInt("maxdelaycounts", 0));

        ViewGroup root = (ViewGroup) floatingWindows(app).get(0);
        TextView title = views(root, TextView.class).get(0);
        ImageView icon = views(root, ImageView.class).get(1);
        views(root, TextView.class).get(1).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable subtitle) {
                say("banner: " + title.getText() + " | " + subtitle);
            }
        });
        say("waiting out delaysecs: " + prefs().getInt("delaysecs", 0) + " s");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(prefs().getInt("delaysecs", 0)));
        // The title and icon arrive asynchronously after the delay.
        waitFor("the banner", () -> title.length() > 0 && icon.getDrawable() != null);
        View screen = top.getWindow().getDecorView();
        // The banner is centred: on a screen 1080 wide with a banner 720 wide, it is drawn at x
        // 180.
        String picture = save(draw(draw(null, screen, 0), root, (screen.getWidth() - root.getWidth()) / 2), "banner.png");
        say("the banner cycles every 15 s");
        // 31 s is just over two 15 s cycles, so the subtitle listener logs the next items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // The first alarm set. Sending its PendingIntent stands in for Android firing it at its
        // time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        say("the alarm the app set goes off: " + shadowOf(alarm.operation).getSavedIntent().getAction());
        alarm.operation.send();
        NotificationManager notices = (NotificationManager) app.getSystemService(NotificationManager.class);
        waitFor("the notice", () -> !shadowOf(notices).getAllNotifications().isEmpty());
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            say("notification: " + notice.extras.getString(Notification.EXTRA_TITLE) + " | " + notice.extras.getString(Notification.EXTRA_TEXT));
        }

        // After the alarm, the buy screen is among the requested activities and must end up on
        // top.
        startRequested();
        if (!(top instanceof BuyActivity)) throw new AssertionError("the buy screen did not open");
        for (TextView line : views(top.getWindow().getDecorView(), TextView.class)) say("buy screen: " + line.getText());
        String buy = save(draw(null, top.getWindow().getDecorView(), 0), "buy.png");
        say("picture of the banner over the wrapped app's screen: " + picture);
        say("picture of the buy screen: " + buy);
        banner.destroy();
    }
}

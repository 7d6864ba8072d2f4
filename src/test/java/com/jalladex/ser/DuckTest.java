package com.jalladex.ser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.jalladex.AppHost;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DuckTest extends AppHost {

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(WS ws, int action, int x) {
        ws.duckLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
    }

    @Test
    public void duckShowsAfterTheDelayDocksAtTheNearerEdgeAndFlaps() throws Exception {
        ServiceController<WS> controller = null;
        for (int i = 1; i <= 3; i++) {
            if (controller != null) controller.destroy();
            controller = Robolectric.buildService(WS.class).create().startCommand(0, 1);
        }
        WS ws = controller.get();
        assertEquals(1, floatingWindows(app).size());
        assertEquals(View.INVISIBLE, ws.duckLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, ws.duckLayout.getVisibility());

        touch(ws, MotionEvent.ACTION_MOVE, 100);
        assertFalse(ws.isDocked);
        assertSame(ws.duck01Bitmap, bitmap(ws.duckImage));
        assertEquals(100 - ws.duckLayout.getWidth() / 2, ws.windowParams.x);
        touch(ws, MotionEvent.ACTION_UP, 100);
        assertEquals(0, ws.windowParams.x);
        assertTrue(ws.isDocked && ws.isDockedLeft);
        assertSame(ws.duck01Left, bitmap(ws.duckImage));

        touch(ws, MotionEvent.ACTION_MOVE, ws.screenWidth - 10);
        touch(ws, MotionEvent.ACTION_UP, ws.screenWidth - 10);
        assertEquals(ws.screenWidth - ws.duck01Mirror.getWidth(), ws.windowParams.x);
        assertTrue(ws.isDocked && !ws.isDockedLeft);
        assertSame(ws.duck01Mirror, bitmap(ws.duckImage));

        waitFor("a flap", () -> ws.secondDuckImage.getVisibility() == View.VISIBLE);
        assertSame(ws.duck02Mirror, bitmap(ws.secondDuckImage));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, ws.secondDuckImage.getVisibility());

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2100);
        assertFalse(ws.handler.hasMessages(2));
    }
}

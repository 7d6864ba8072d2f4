package com.jalladex;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.common.ad.data.DownloadInfo;
import com.jalladex.act.BuyActivity;
import com.jalladex.act.MainActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BuyActivityTest extends AppHost {

    @Test
    public void buyScreenShowsThePriceKeepsTheBackKeyAndOpensTheWall() {
        start(null);
        // Drops the activity the launcher start asked for, so the next one read is the wall.
        nextActivity();
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        View root = buy.findViewById(android.R.id.content);
        assertEquals("仅需要50积分，", views(root, TextView.class).get(0).getText().toString());
        ImageButton button = views(root, ImageButton.class).get(0);
        assertNotNull(((BitmapDrawable) button.getBackground()).getBitmap());
        assertNotNull(((BitmapDrawable) ((View) button.getParent().getParent()).getBackground()).getBitmap());
        // The back key is consumed: onKeyDown returns true and the screen does not finish.
        assertTrue(buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(buy.isFinishing());
        // The button opens the wall as "fromBuying" and closes the buy screen.
        button.performClick();
        Intent wall = nextActivity();
        assertEquals(MainActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("fromBuying", wall.getStringExtra("from"));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void buyScreenStaysUntilTheBuyCoinsAreEarned() throws Exception {
        List<DownloadInfo> walls = walls();
        start(null);
        ActivityController<BuyActivity> buy = Robolectric.buildActivity(BuyActivity.class).setup();
        assertFalse(buy.get().isFinishing());
        // Two items are earned on the buy screen's wall. On resume the buy screen sets "hasbuy"
        // and finishes.
        earn("fromBuying", walls.get(0), walls.get(1));
        buy.pause().resume();
        assertTrue(prefs().getBoolean("hasbuy", false));
        assertTrue(buy.get().isFinishing());
    }
}

package com.jalladex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.jalladex.act.MainActivity;
import com.jalladex.ser.BWS;
import com.jalladex.wrapped.WrappedActivity;
import android.content.res.AssetManager;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

public class MainActivityTest extends AppHost {

    @Test
    public void firstStartReadsTheLauncherSettingsAndStartsTheBannerAndTheWrappedScreen() {
        MainActivity main = start(null).get();
        assertTrue(prefs().getBoolean("istop", false));
        assertEquals(3, prefs().getInt("maxdelaycounts", 0));
        assertEquals(30, prefs().getInt("delaysecs", 0));
        assertEquals(100, prefs().getInt("maxcoins", 0));
        assertEquals(50, prefs().getInt("buymaxcoins", 0));
        assertEquals(1, prefs().getInt("delaycounts", 0));
        assertEquals(BWS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent wrapped = nextActivity();
        assertEquals(WrappedActivity.class.getName(), wrapped.getComponent().getClassName());
        assertTrue(main.isFinishing());
        start(null);
        assertEquals(2, prefs().getInt("delaycounts", 0));
    }

    /** the launcher setting's asset read as another file's bytes */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class MalformedLauncher extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int mode) throws FileNotFoundException {
            return ShadowArscAssetManager10.nativeOpenAsset(ptr, fileName.equals("com/common/launcher") ? "com/common/line.png" : fileName, mode);
        }
    }

    @Test
    @Config(shadows = MalformedLauncher.class)
    public void malformedLauncherAssetGivesTheDefaults() {
        start(null);
        assertTrue(prefs().getBoolean("istop", false));
        assertEquals(3, prefs().getInt("maxdelaycounts", 0));
        assertEquals(30, prefs().getInt("buydelaysecs", 0));
        assertEquals(0, prefs().getInt("maxcoins", -1));
        assertEquals("", prefs().getString("launcher", null));
    }
}

/*
 * Starts SplashActivity under Robolectric and moves the clock: nothing starts by 3500 ms, the
 * splash is finishing by 4100 ms, and then MainActivity is followed and its buttons must be
 * visible. screenshot() checks that each capture isn't blank and writes it as a PNG.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app: SplashActivity, past its delay and the interstitial's no-fill, to MainActivity.
 * Writes target/screenshots/splash.png and home.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void splashOpensHomeAfterTheInterstitialFails() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idle(500);
        screenshot(splash.getWindow().getDecorView(), "splash.png");
        // 3500 ms have run in all by now, and no activity may have started yet.
        AppRun.idle(3000);
        assertNull("still on the splash before its delay", shadowOf(splash).peekNextStartedActivity());
        // 600 ms more, 4100 in all, and the splash must be finishing.
        AppRun.idle(600);
        assertTrue(splash.isFinishing());
        MainActivity home = AppRun.follow(splash, MainActivity.class);
        AppRun.idle(1000);
        screenshot(home.getWindow().getDecorView(), "home.png");
        for (int id : new int[]{R.id.camera, R.id.gallery, R.id.rate, R.id.more, R.id.text_privacy}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    private static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = AppRun.capture(view);
        Set<Integer> colours = new HashSet<>();
        // Sampling every fourth pixel in both directions, more than five distinct colours count as
        // a real render.
        for (int y = 0; y < bitmap.getHeight(); y += 4)
            for (int x = 0; x < bitmap.getWidth(); x += 4) colours.add(bitmap.getPixel(x, y));
        assertTrue(name + " looks blank", colours.size() > 5);
        // Written relative to the basedir system property, or to the current directory when it is
        // not set.
        File file = AppRun.writePng(bitmap, new File(System.getProperty("basedir", "."), "target/screenshots/" + name));
        System.out.println("[screen] " + file);
    }
}

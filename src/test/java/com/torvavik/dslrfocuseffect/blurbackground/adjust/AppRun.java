/*
 * Test harness that starts the app at SplashActivity and follows each intent the app starts,
 * building the next activity from it with Robolectric. Tests call reset first, then move through
 * the app with startHome and follow, while idle advances the main looper's clock. offline and the
 * photo, touch and capture helpers simulate network loss, input images, finger strokes and
 * screenshots.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.focusepro.Butte.BrushUtils;
import com.focusepro.MaskableFrameLayout.MaskableFrameLayout;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Drives the app as a user would: from SplashActivity, through the intents the app itself starts. */
final class AppRun {
    private AppRun() {
    }

    /** The app's static state outlives a test in Robolectric's shared class loader: start clean. */
    static void reset() {
        // The banners pulse forever: frames must wait for the clock, or idling never ends.
        ShadowChoreographer.setPaused(true);
        // Clearing the ad holders makes each test fetch or read its house ads afresh, and tests
        // poll AdData.cachedAds for null to know when loading is done.
        AdData.adItemList = null;
        AdData.cachedAds = null;
        AdConfig.adTurn = 0;
        AdConfig.fullScreenAdType = 1;
        AdConfig.currentAdIndex = 0;
        AdConfig.updateDialogPending = false;
        AdConfig.latestVersion = null;
        BitmapHolder.bitmap = BitmapHolder.resultBitmap = BitmapHolder.adjustedBitmap = BitmapHolder.cacheBitmap = null;
        BitmapHolder.imageUri = null;
        HandBlur.isDefaultMode = true;
        MaskableFrameLayout.maskXfermode = MaskableFrameLayout.xfermodeFor(0);
        BrushUtils.brushBitmap = null;
        BlurActivity.brushSize = 30;
    }

    /** Goes offline; the task returned brings the network back. */
    static Runnable offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is what AdCheck.isOnline reads as offline; the lambda keeps the
        // original info so the caller can restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** The URL Glide was asked to load into the view. */
    static String glideModel(View view) throws Exception {
        // Reads Glide's request from the view tag by reflection, so it fails if the tag holds no
        // object with a field named model.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span, posted delays and animation frames included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app at its launcher and returns the home screen that the splash opens. */
    static MainActivity startHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on after its 4 s delay and the interstitial's no-fill; a screen still
        // running in the test may hold the looper's frames back a little.
        idle(4100);
        // Allows up to 50 more steps of 100 ms, about 9 s in all, before follow fails for lack of
        // a started intent.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            idle(100);
        }
        return follow(splash, MainActivity.class);
    }

    /** Builds the activity that from started last, after checking that it is of class type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the intent, so a second follow from the same activity needs a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is laid out and interactive; the idle after it lets posted work finish.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return next;
    }

    /** A 200x150 photo: red on the left half, blue on the right, with a sharp edge between. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The colours are 220,30,30 and 30,30,220, so a pure-red pixel has blue 30, which the
        // sharp and blurred check in FocusScreenTest keys on.
        canvas.drawColor(Color.rgb(220, 30, 30));
        // The clip limits the second fill to x 100 to 199, so the edge lies at x = 100.
        canvas.clipRect(100, 0, 200, 150);
        canvas.drawColor(Color.rgb(30, 30, 220));
        return bitmap;
    }

    static File writePng(Bitmap bitmap, File file) throws Exception {
        // Creates any missing parent folders so the file can be written.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger stroke from (x0, y0) to (x1, y1) in steps, in the view's coordinates. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // All events share one down time, and the ten moves step evenly; for example, from y 0 to
        // 10 they land on 1, 2 and so on up to 10.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, t, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // The meta state is zero, and the event is recycled after dispatch, so handlers must not
        // keep it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

/*
 * Drives HandBlur end to end. open builds the screen from a generated red-and-blue photo, through
 * home's camera button and the blur editor. The tests then paint with AppRun.stroke and take
 * visual readings from AppRun.capture of the save area. The helper at classifies a pixel beside
 * the photo's colour edge as sharp or blurred by how much blue has bled into it. Static state in
 * HandBlur, Indiana and BrushUtils is read directly and relies on AppRun.reset between tests.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.focusepro.Butte.BrushUtils;
import com.focusepro.Butte.Indiana;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The focus screen (HandBlur), reached from SplashActivity through a camera photo and the blur editor's Done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FocusScreenTest {
    private BlurActivity blur;
    private HandBlur hb;
    private View screen;
    private int cx, cy; // the photo's red|blue edge runs down x = cx; the photo spans cy +- 270

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void opensWithTheEditorsResultSharpAndABlurredCopy() throws Exception {
        open(true);
        Bitmap sharp = bitmap(R.id.imgOriginal), blurred = bitmap(R.id.imgBlur);
        // The sharp view shows the very bitmap the editor left in BitmapHolder, not a copy.
        assertSame(BitmapHolder.resultBitmap, sharp);
        assertEquals("sharp", at(sharp, sharp.getHeight() / 2));
        assertEquals("blurred", at(blurred, blurred.getHeight() / 2));
        // The blurred copy sits inside the mask layout, so painting shows blur only where the mask
        // is drawn.
        assertSame(HandBlur.maskableFrameLayout, hb.findViewById(R.id.imgBlur).getParent());
        assertEquals("nothing painted yet", "sharp", at(AppRun.capture(screen), cy));
    }

    @Test
    public void strokeBlursWhereItPaintsOnly() throws Exception {
        open(true);
        AppRun.stroke(HandBlur.drawingView, cx, cy - 100, cx, cy - 90);
        // One ten-step stroke adds 11 draw items and records 11 as its undo index.
        assertEquals(11, Indiana.drawItems.size());
        assertEquals(Arrays.asList(11), Indiana.undoIndices);
        Bitmap shot = AppRun.capture(screen);
        assertEquals("painted", "blurred", at(shot, cy - 100));
        assertEquals("unpainted", "sharp", at(shot, cy + 200));
    }

    @Test
    public void shapesKeepTheNewestItemSharpInsideTheirOwnShape() throws Exception {
        open(true);
        AppRun.stroke(HandBlur.drawingView, cx, cy, cx, cy - 150);
        TextView label = hb.findViewById(R.id.txtApplied);
        // shape centred at cy - 150: what shows at its centre, 200 px below it, and 300 px below it
        Object[][] modes = {{R.id.LL_Square, "SQUARE MODE", "sharp", "sharp"},
                {R.id.LL_Ripple, "RIPPLE MODE", "blurred", "sharp"},
                {R.id.LL_Linear, "LINEAR MODE", "sharp", "blurred"}};
        for (Object[] m : modes) {
            hb.findViewById((Integer) m[0]).performClick();
            assertEquals(m[1], label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            assertNotNull(label.getAnimation());
            // Choosing a shape replaces all strokes with one item centred where the newest stroke
            // ended.
            assertEquals(1, Indiana.drawItems.size());
            // At the starting brush size the shape brush is 500 px wide, reaching 250 px each side
            // of its centre, so +200 falls inside it and +300 falls outside.
            assertEquals(500, BrushUtils.brushBitmap.getWidth());
            Bitmap shot = AppRun.capture(screen);
            assertEquals(m[1] + " centre", m[2], at(shot, cy - 150));
            assertEquals(m[1] + " +200", m[3], at(shot, cy + 50));
            assertEquals(m[1] + " outside", "blurred", at(shot, cy + 150));
            // About 57 steps of 16 ms cover the label's zoom-in and fly-out animation.
            frames(900);
            assertEquals("zoomed, then flown out", View.INVISIBLE, label.getVisibility());
        }
    }

    @Test
    public void sizeBarSetsBrushSizeAndRescalesTheShape() throws Exception {
        open(true);
        SeekBar bar = hb.findViewById(R.id.seekbar);
        bar.setProgress(20);
        assertEquals(20, hb.brushSize);
        assertEquals("hand brush stays", 256, BrushUtils.brushBitmap.getWidth());
        AppRun.stroke(HandBlur.drawingView, cx, cy, cx, cy - 150);
        hb.findViewById(R.id.LL_Square).performClick();
        // Only a shape rebuilds its brush from the bar: the square's width is ten times the
        // progress, so 20 gives 200 and 40 gives 400.
        assertEquals(200, BrushUtils.brushBitmap.getWidth());
        // The 200 px square centred at cy - 150 reaches down to cy - 50, so cy lies outside it;
        // the 400 px square reaches cy + 50 and covers cy.
        assertEquals("outside the 200 square", "blurred", at(AppRun.capture(screen), cy));
        bar.setProgress(40);
        assertEquals(400, BrushUtils.brushBitmap.getWidth());
        assertEquals("inside the 400 square", "sharp", at(AppRun.capture(screen), cy));
        // Progress 0 would give a width of 0, so the brush is kept at 10 px instead.
        bar.setProgress(0);
        assertEquals("no empty brush", 10, BrushUtils.brushBitmap.getWidth());
    }

    @Test
    public void undoRemovesOneStrokePerPressAndTheLastOneClearsAll() throws Exception {
        open(true);
        AppRun.stroke(HandBlur.drawingView, cx, cy - 150, cx, cy - 140);
        AppRun.stroke(HandBlur.drawingView, cx, cy + 150, cx, cy + 160);
        // Undo indices mark where each stroke ends in drawItems: 11 for the first stroke, 22 for
        // the second.
        assertEquals(Arrays.asList(11, 22), Indiana.undoIndices);
        TextView label = hb.findViewById(R.id.txtApplied);
        View undo = hb.findViewById(R.id.LL_Undo);
        undo.performClick();
        // One press drops the items back to the previous index, 11, and shows the UNDO label.
        assertEquals(11, Indiana.drawItems.size());
        assertEquals("UNDO", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        Bitmap shot = AppRun.capture(screen);
        assertEquals("first stroke", "blurred", at(shot, cy - 150));
        assertEquals("undone stroke", "sharp", at(shot, cy + 150));
        frames(1000);
        undo.performClick();
        assertEquals(0, Indiana.drawItems.size());
        assertTrue(Indiana.undoIndices.isEmpty());
        assertEquals("no label for the last stroke", View.INVISIBLE, label.getVisibility());
        assertEquals("sharp", at(AppRun.capture(screen), cy - 150));
    }

    @Test
    public void saveCapturesTheScreenAndOpensAdjustAfterEachAdPath() throws Exception {
        // cached house ads through the app's own path: the saved list, read when the fetch fails
        File ads = AdFileStore.getAdsFile(RuntimeEnvironment.getApplication());
        // The file is copied before home starts because the app reads it at start-up when the
        // fetch fails, and no server runs in this class.
        Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/server/ads",
                RuntimeEnvironment.getApplication().getPackageName() + ".json"), ads.toPath());
        open(false);
        // Waits up to 10 s in 100 ms steps for the ads to be cached.
        for (int i = 0; AdData.cachedAds == null && i < 100; i++) Thread.sleep(100);
        assertNotNull(AdData.cachedAds);
        AppRun.stroke(HandBlur.drawingView, cx, cy - 100, cx, cy - 90);
        View save = hb.findViewById(R.id.LL_Save);
        // full-screen turn (the blur editor's Done took the ad turn): the house ad, then adjust
        save.performClick();
        // Saving captures the save area into BitmapHolder.resultBitmap before any ad or screen
        // change.
        assertTrue(AppRun.capture(screen).sameAs(BitmapHolder.resultBitmap));
        assertEquals("blurred", at(BitmapHolder.resultBitmap, cy - 100));
        Intent ad = shadowOf(hb).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        shadowOf(hb).receiveResult(ad, Activity.RESULT_OK, null);
        AdjustActivity adjust = AppRun.follow(hb, AdjustActivity.class);
        assertSame(BitmapHolder.resultBitmap,
                ((BitmapDrawable) ((ImageView) adjust.findViewById(R.id.image)).getDrawable()).getBitmap());
        shadowOf(hb).clearNextStartedActivities();
        // ad turn: adjust only after the interstitial's no-fill
        save.performClick();
        // Nothing starts until the interstitial reports its failure, and the 100 ms idle lets that
        // callback run.
        assertNull(shadowOf(hb).peekNextStartedActivity());
        AppRun.idle(100);
        assertOpensAdjust();
        // ads off: at once
        AppRun.offline();
        save.performClick();
        assertOpensAdjust();
    }

    private void assertOpensAdjust() {
        Intent next = shadowOf(hb).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Home, camera (temp.jpg answers the TAKE_PHOTO request), blur editor's Done, HandBlur. */
    private void open(boolean offline) throws Exception {
        // Offline keeps the house-ad fetch from running; the save test passes false so it can load
        // the saved list.
        if (offline) AppRun.offline();
        MainActivity home = AppRun.startHome();
        // The camera result carries no data and the app reads temp.jpg instead, so the photo must
        // be written before the result is delivered.
        AppRun.writePng(AppRun.photo(), new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        home.findViewById(R.id.camera).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppRun.idle(100);
        blur = AppRun.follow(home, BlurActivity.class);
        done();
    }

    /** The blur editor's Done, then HandBlur. */
    private void done() {
        blur.findViewById(R.id.Done).performClick();
        AppRun.idle(100);
        hb = AppRun.follow(blur, HandBlur.class);
        screen = hb.findViewById(R.id.rlsave);
        // These are taken after follow's idle, once layout has given the save area its size;
        // before layout both would be 0.
        cx = screen.getWidth() / 2;
        cy = screen.getHeight() / 2;
    }

    /** Runs the view animations' frames (one per idle step) for ms. */
    private static void frames(int ms) {
        // AppRun.reset paused the choreographer, so animations advance only as the clock does; 16
        // ms steps feed them one frame at a time.
        for (int t = 0; t < ms; t += 16) AppRun.idle(16);
    }

    private Bitmap bitmap(int id) {
        return ((BitmapDrawable) ((ImageView) hb.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Beside the photo's red|blue edge at height y: pure red where sharp, mixed where blurred. */
    private static String at(Bitmap shot, int y) {
        // Six pixels left of centre sits on the red side, close enough to the edge that a blur
        // pulls blue into it.
        int p = shot.getPixel(shot.getWidth() / 2 - 6, y);
        int blue = Color.blue(p);
        // The photo's red is 220 with blue 30. Red below 150 means background, blue under 36 is
        // untouched red and blue over 50 is blurred, while values in between return their number
        // for the failure message.
        return Color.red(p) < 150 ? "no photo" : blue < 36 ? "sharp" : blue > 50 ? "blurred" : "? " + blue;
    }
}

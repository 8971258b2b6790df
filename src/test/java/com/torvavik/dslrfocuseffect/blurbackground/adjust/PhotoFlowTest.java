/*
 * Robolectric tests that drive the photo path end to end: a gallery or camera photo from the home
 * screen, the blur editor's mask brush, bars, undo, reset and back dialogs, the focus screen, the
 * adjust bars, bokeh shapes, and saving and sending on the share screen. Helpers chain the
 * screens: editor() calls AppRun.offline, picks a photo and follows to BlurActivity, and adjust()
 * goes on through Done and LL_Save; next() clicks a button and follows whatever activity it
 * started. Bitmaps pass between screens through static BitmapHolder fields, which the tests
 * compare with sameAs or assertSame. Pixel checks map photo coordinates through the ImageView
 * matrix and compare captured canvases.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The photo from the home screen through the blur editor, adjust, bokeh and share screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoFlowTest {
    /**
     * The blur checks expect this exact colour wherever the blur stays clear of the photo's edge
     * near x 100, and a different value where it reaches that edge.
     */
    private static final int RED = Color.rgb(220, 30, 30);

    @Before
    public void setUp() {
        // Runs before every test, because the tests also read static fields such as
        // BlurActivity.brushSize and BitmapHolder's bitmaps.
        AppRun.reset();
    }

    @Test
    public void galleryPickOpensTheEditorAfterTheInterstitialFails() throws Exception {
        MainActivity home = home();
        pick(home);
        // Right after the chooser result, nothing may have started yet; the editor only appears
        // once 100 ms of the clock have run.
        assertNull("opened before the ad answered", shadowOf(home).peekNextStartedActivity());
        AppRun.idle(100);
        // The upper layer blur_image1 must hold the picked photo pixel for pixel.
        assertTrue(shown(AppRun.follow(home, BlurActivity.class), R.id.blur_image1).sameAs(AppRun.photo()));
    }

    @Test
    public void cameraPictureOpensTheEditorACancelledOrUndecodableOneNothing() throws Exception {
        AppRun.offline();
        MainActivity home = home();
        // The storage folder is moved aside so that a plain file can take its place while the
        // first result arrives.
        File storage = Environment.getExternalStorageDirectory(), away = new File(storage + "-away");
        shoot(home);
        assertTrue(storage.renameTo(away) && storage.createNewFile()); // storage that can't be listed
        // Camera results come with null data: the picture is the file named in EXTRA_OUTPUT, which
        // shoot() returns.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertNull(shadowOf(home).peekNextStartedActivity());
        // Storage is restored before the next cases, which write real files into it.
        assertTrue(storage.delete() && away.renameTo(storage));
        // A valid PNG with RESULT_CANCELED must still open nothing.
        AppRun.writePng(AppRun.photo(), shoot(home));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).peekNextStartedActivity());
        // An OK result for a file that holds text rather than an image must open nothing either.
        try (FileOutputStream out = new FileOutputStream(shoot(home))) {
            out.write("not a picture".getBytes());
        }
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertNull(shadowOf(home).peekNextStartedActivity());
        // Only a decodable file together with RESULT_OK reaches the editor.
        AppRun.writePng(AppRun.photo(), shoot(home));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(shown(AppRun.follow(home, BlurActivity.class), R.id.blur_image1).sameAs(AppRun.photo()));
    }

    @Test
    public void editorBlursBeneathTheMaskTheBrushClearsItAndTheBarsApply() throws Exception {
        BlurActivity blur = editor();
        Bitmap blurred = shown(blur, R.id.blur_image);
        // With radius 15, pixel 84 lies 16 px from the red edge near x 100 and keeps RED, while
        // pixel 86, 14 px away, is mixed with the other side.
        assertEquals("radius 15 reaches 15 px", RED, blurred.getPixel(84, 75));
        assertNotEquals("no blur at the edge", RED, blurred.getPixel(86, 75));
        assertTrue(shown(blur, R.id.blur_image1).sameAs(AppRun.photo()));

        // brush() returns the canvas colour at the spot before the stroke, that is, the sharp
        // photo seen through the full mask.
        int sharp = brush(blur);
        Bitmap mask = shown(blur, R.id.blur_image1);
        // Under the stroke the mask's alpha must drop below 64, while x 60, away from the stroke,
        // stays opaque.
        assertTrue("the stroke left the mask", Color.alpha(mask.getPixel(100, 75)) < 64);
        assertEquals(255, Color.alpha(mask.getPixel(60, 75)));
        // With the mask cleared, the canvas at the spot must come closer to the blurred layer's
        // colour than to the sharp one.
        assertTrue("the blur does not show", closer(spot(blur), blurred.getPixel(100, 75), sharp));

        blur.findViewById(R.id.Brush).performClick();
        // The size is recorded while the Brush tab is active, so that sliding the blur bar can be
        // shown to leave it alone.
        int size = BlurActivity.brushSize;
        blur.findViewById(R.id.Blur).performClick();
        slide(blur.findViewById(R.id.blur_seekbar), 0);
        assertEquals("the blur bar set the brush", size, BlurActivity.brushSize);
        // At the bar's left end, x 97 stays RED while x 99, right by the edge, changes, so the
        // lower layer was blurred again with a much smaller radius.
        assertEquals("radius 1", RED, shown(blur, R.id.blur_image).getPixel(97, 75));
        assertNotEquals(RED, shown(blur, R.id.blur_image).getPixel(99, 75));

        blur.findViewById(R.id.Brush).performClick();
        assertEquals(View.VISIBLE, blur.findViewById(R.id.brushsize_linearlayout).getVisibility());
        // The brush size bar's right end gives 90.
        slide(blur.findViewById(R.id.brushsize_seekbar), 1);
        assertEquals(90, BlurActivity.brushSize);
    }

    @Test
    public void undoBringsTheSharpPhotoBackResetAndBackAsk() throws Exception {
        BlurActivity blur = editor();
        int sharp = brush(blur), blurred = spot(blur);
        // After Undo the lower layer holds the unblurred photo, so a new stroke uncovers sharp
        // colour instead of blur.
        blur.findViewById(R.id.Undo).performClick();
        assertTrue(shown(blur, R.id.blur_image).sameAs(AppRun.photo()));
        brush(blur);
        assertTrue(closer(spot(blur), sharp, blurred));

        blur.findViewById(R.id.reset).performClick();
        // Declining the reset dialog keeps the brushed mask; accepting it puts the photo back in
        // the upper layer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(shown(blur, R.id.blur_image1).sameAs(AppRun.photo()));
        blur.findViewById(R.id.reset).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(blur, R.id.blur_image1).sameAs(AppRun.photo()));

        // Back asks first: the editor finishes only after the positive answer.
        blur.findViewById(R.id.back).performClick();
        assertFalse(blur.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(blur.isFinishing());
    }

    @Test
    public void doneCapturesTheCanvasForTheFocusScreen() throws Exception {
        BlurActivity blur = editor();
        // The canvas view is captured before Done, and resultBitmap must equal that capture.
        Bitmap canvas = AppRun.capture(blur.findViewById(R.id.view));
        HandBlur hand = next(blur, R.id.Done, HandBlur.class);
        assertTrue(BitmapHolder.resultBitmap.sameAs(canvas));
        // HandBlur shows the same bitmap instance, not a copy.
        assertSame(BitmapHolder.resultBitmap, shown(hand, R.id.imgOriginal));
    }

    @Test
    public void adjustShowsTheResultEachBarChangesItTabsSwitchAndBackCloses() throws Exception {
        AdjustActivity adjust = adjust();
        ImageView image = adjust.findViewById(R.id.image);
        Bitmap source = BitmapHolder.resultBitmap;
        assertSame(source, shown(adjust, R.id.image));
        // Each row holds a tab button, its seek bar and its label.
        int[][] bars = {{R.id.Hue, R.id.seekhue, R.id.huetext}, {R.id.Saturation, R.id.seeksaturation, R.id.saturationtext},
                {R.id.Contrast, R.id.seekcontrast, R.id.contrasttext}, {R.id.Glow, R.id.seekglow, R.id.glowtext},
                {R.id.Brightness, R.id.seekbrightness, R.id.brightnesstext}, {R.id.Temprature, R.id.seektemprature, R.id.tempraturetext}};
        for (int[] bar : bars) {
            adjust.findViewById(bar[0]).performClick();
            for (int[] other : bars) {
                // Only the selected tab's bar is visible and only its label takes activeColor.
                assertEquals(other == bar, adjust.findViewById(other[1]).getVisibility() == View.VISIBLE);
                assertEquals(other == bar, ((TextView) adjust.findViewById(other[2])).getCurrentTextColor() == adjust.activeColor);
            }
            // Temprature is the last row and is checked only for switching; its bar is never slid.
            if (bar[0] == R.id.Temprature) break;
            Bitmap before = AppRun.capture(image), bitmap = shown(adjust, R.id.image);
            SeekBar seek = adjust.findViewById(bar[1]); // a nudge of the thumb where it shows barely changes the image
            // The thumb's x is the left padding plus the track width times progress over max:
            // width 300, paddings 16 and progress 50 of 100 give 16 + 268 × 0.5 = 150.
            float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * seek.getProgress() / (float) seek.getMax();
            // Drags from the thumb by a fiftieth of the bar's width, so the first touch must not
            // jump the value to where the finger landed.
            AppRun.stroke(seek, x, seek.getHeight() / 2f, x + seek.getWidth() / 50f, seek.getHeight() / 2f);
            int a = before.getPixel(before.getWidth() / 2, before.getHeight() / 2), b = AppRun.capture(image).getPixel(before.getWidth() / 2, before.getHeight() / 2);
            // The centre pixel's R+G+B sum may move by less than 60 after that small drag.
            assertTrue("the first touch jumped", Math.abs(Color.red(a) + Color.green(a) + Color.blue(a) - Color.red(b) - Color.green(b) - Color.blue(b)) < 60);
            slide(adjust.findViewById(bar[1]), 1);
            assertFalse(before.sameAs(AppRun.capture(image)));
            // Brightness acts through the ImageView's colour filter and keeps the same bitmap; the
            // other bars set a new bitmap.
            if (bar[0] == R.id.Brightness) {
                assertNotNull(image.getColorFilter());
                assertSame(bitmap, shown(adjust, R.id.image));
            } else {
                // Back at the left end the bitmap must equal the source, so each change starts
                // from the source and not from the last result.
                slide(adjust.findViewById(bar[1]), 0);
                assertTrue("not from the source", shown(adjust, R.id.image).sameAs(source));
            }
        }
        // Back on the adjust screen finishes it at once, with no dialog.
        adjust.findViewById(R.id.back).performClick();
        assertTrue(adjust.isFinishing());
    }

    @Test
    public void adjustDoneHandsTheCaptureToBokeh() throws Exception {
        AdjustActivity adjust = adjust();
        // Brightness is raised first so that the capture differs from the incoming bitmap.
        slide(adjust.findViewById(R.id.seekbrightness), 1);
        Bitmap shot = AppRun.capture(adjust.findViewById(R.id.rlsave));
        BokehActivity bokeh = next(adjust, R.id.Done, BokehActivity.class);
        assertTrue(BitmapHolder.adjustedBitmap.sameAs(shot));
        // BokehActivity shows the very instance stored in adjustedBitmap.
        assertSame(BitmapHolder.adjustedBitmap, shown(bokeh, R.id.bokehView));
    }

    @Test
    public void bokehShapesFollowTheFingerTheAlphaUndoAndReset() throws Exception {
        BokehActivity bokeh = next(adjust(), R.id.Done, BokehActivity.class);
        // The ten effect buttons are found by ids 0 to 9, so the test relies on each button's id
        // matching its index.
        assertEquals(10, ((LinearLayout) bokeh.findViewById(R.id.effects_gallery)).getChildCount());
        // The first effect starts highlighted; clicking id 3 sets mode 3 and moves the highlight.
        assertEquals(bokeh.activeColor, ((ColorDrawable) bokeh.findViewById(0).getBackground()).getColor());
        bokeh.findViewById(3).performClick();
        assertEquals(3, bokeh.mode);
        for (int i = 0; i < 10; i++) {
            ColorDrawable bg = (ColorDrawable) bokeh.findViewById(i).getBackground();
            assertEquals(i == 3, bg.getColor() == bokeh.activeColor);
        }
        View view = bokeh.findViewById(R.id.bokehView);
        Bitmap plain = AppRun.capture(view);
        // A drag from (100, 100) to (160, 100) must draw shapes.
        AppRun.stroke(view, 100, 100, 160, 100);
        Bitmap one = AppRun.capture(view);
        assertTrue(changed(plain, one, 100, 100, 200) > 0);
        // The count over the whole view (the loops clip a 9999 square to the bitmap) must equal
        // the count in the 200 px square from (100, 100), so no shape falls outside it.
        assertEquals("shapes away from the finger", changed(plain, one, 0, 0, 9999), changed(plain, one, 100, 100, 200));
        AppRun.stroke(view, 400, 400, 460, 400);
        assertTrue(changed(one, AppRun.capture(view), 400, 400, 200) > 0);
        // At alpha 0 the view must look exactly like the plain capture; the bar is then set back
        // to full.
        slide(bokeh.findViewById(R.id.alphaSeekBar), 0);
        assertTrue("alpha 0 still shows", AppRun.capture(view).sameAs(plain));
        slide(bokeh.findViewById(R.id.alphaSeekBar), 1);
        // One Undo removes only the later stroke: the square at (400, 400) matches the plain view
        // again while the first stroke stays.
        bokeh.findViewById(R.id.UndoBtn).performClick();
        Bitmap undone = AppRun.capture(view);
        assertEquals(0, changed(plain, undone, 400, 400, 200));
        assertTrue(changed(plain, undone, 100, 100, 200) > 0);
        // Sliding the alpha bar redraws the view, and that redraw must not drop the stroke that is
        // left.
        slide(bokeh.findViewById(R.id.alphaSeekBar), 1); // a redraw undoes nothing more
        assertTrue("the first stroke went too", changed(plain, AppRun.capture(view), 100, 100, 200) > 0);
        // The second Undo clears the view back to the plain capture.
        bokeh.findViewById(R.id.UndoBtn).performClick();
        assertTrue(AppRun.capture(view).sameAs(plain));
        AppRun.stroke(view, 100, 100, 160, 100);
        // Reset clears a fresh stroke at once.
        bokeh.findViewById(R.id.ResetBtn).performClick();
        assertTrue(AppRun.capture(view).sameAs(plain));
    }

    @Test
    public void bokehDoneSavesAJpegThatShareShows() throws Exception {
        BokehActivity bokeh = next(adjust(), R.id.Done, BokehActivity.class);
        ShareActivity share = next(bokeh, R.id.doneLayout, ShareActivity.class);
        File file = new File(BitmapHolder.imageUri.getPath());
        // The JPEG goes in the .temp folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".temp").getPath(), file.getParent());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding only the bounds reads the MIME type and size without loading pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        // The file keeps the bokeh view's width, and share shows a drawable of the same width.
        assertEquals(bokeh.findViewById(R.id.bokehView).getWidth(), o.outWidth);
        assertEquals(o.outWidth, ((ImageView) share.findViewById(R.id.finalimg)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareSavesSendsAndReturns() throws Exception {
        ShareActivity share = next(next(adjust(), R.id.Done, BokehActivity.class), R.id.doneLayout, ShareActivity.class);
        // The folder that save writes into, under the name the test expects.
        File folder = new File(Environment.getExternalStorageDirectory(), "2131623979");
        assertTrue(folder.createNewFile()); // a file where the folder goes: nothing can be written
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast count before the failing save, compared after it.
        int broadcasts = sent.size();
        share.findViewById(R.id.savebtn).performClick();
        // A failed save must show no success toast and must not ask for a media scan.
        assertNotEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("scanned a missing file", broadcasts, sent.size());
        share.findViewById(R.id.sharebtn).performClick();
        share.findViewById(R.id.instagram_btn).performClick();
        // With no file saved, neither share nor Instagram may start anything.
        assertNull("sent a missing file", shadowOf(share).getNextStartedActivity());
        assertTrue(folder.delete());

        share.findViewById(R.id.savebtn).performClick();
        assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        // Once the folder can be made, one save writes exactly one decodable image.
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        // The last broadcast is a media scan of that file's Uri.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved[0]), sent.get(sent.size() - 1).getData());

        Uri stream = send(share, R.id.sharebtn, null).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertTrue(new File(stream.getPath()).isFile());
        send(share, R.id.instagram_btn, "com.instagram.android");
        // Without com.facebook.katana installed, the Facebook button starts nothing and shows the
        // toast.
        share.findViewById(R.id.fb_btn).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // After the package is registered with the shadow package manager, the button sends to it.
        shadowOf(share.getPackageManager()).installPackage(facebook);
        assertEquals("file", ((Uri) send(share, R.id.fb_btn, "com.facebook.katana").getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        share.findViewById(R.id.back).performClick();
        assertTrue(share.isFinishing());
    }

    /**
     * Clicks the button, unwraps a chooser if there is one, and checks for ACTION_SEND aimed at
     * app; null means no package was set.
     */
    private static Intent send(Activity share, int button, String app) {
        share.findViewById(button).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(app, intent.getPackage());
        return intent;
    }

    /** How many pixels differ in the square of side size from (x0, y0). */
    private static int changed(Bitmap a, Bitmap b, int x0, int y0, int size) {
        // Both loops stop at a's edges: x0 100 and size 200 on a 250 px wide bitmap cover x 100 to
        // 249.
        int n = 0;
        for (int y = y0; y < Math.min(y0 + size, a.getHeight()); y++)
            for (int x = x0; x < Math.min(x0 + size, a.getWidth()); x++) if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }

    /** Whether colour c is nearer to a than to b. */
    private static boolean closer(int c, int a, int b) {
        // Compares red and blue distances only, with green left out; a tie gives false. For
        // example, c (200, 40) against a (220, 30) and b (30, 220) gives 30 < 350, so true.
        return Math.abs(Color.red(c) - Color.red(a)) + Math.abs(Color.blue(c) - Color.blue(a))
                < Math.abs(Color.red(c) - Color.red(b)) + Math.abs(Color.blue(c) - Color.blue(b));
    }

    /** The photo's point (100.5, 75), at the edge on its blue side, where the canvas shows it. */
    private static int spot(BlurActivity blur) {
        // x 100.5 is the middle of column 100; mapPoints turns photo coordinates into view
        // coordinates, and the cast truncates them.
        float[] p = {100.5f, 75};
        ((ImageView) blur.findViewById(R.id.blur_image1)).getImageMatrix().mapPoints(p);
        return AppRun.capture(blur.findViewById(R.id.view)).getPixel((int) p[0], (int) p[1]);
    }

    /** Strokes the mask down the photo's edge; returns the spot as it was before. */
    private static int brush(BlurActivity blur) {
        int before = spot(blur);
        ImageView mask = blur.findViewById(R.id.blur_image1);
        // Two points, (100, 20) and (100, 130), mapped together, so the stroke runs down column
        // 100 in photo coordinates.
        float[] p = {100, 20, 100, 130};
        mask.getImageMatrix().mapPoints(p);
        AppRun.stroke(mask, p[0], p[1], p[2], p[3]);
        return before;
    }

    /**
     * Clicks the button of the latest dialog, then runs 100 ms so work that the click posts can
     * finish.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.idle(100);
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Drags from the middle to a fraction of the width: on a 600 px bar, to 0 goes from 300 to 0,
     * and to 1 goes from 300 to 600.
     */
    private static void slide(View bar, float to) {
        float y = bar.getHeight() / 2f;
        AppRun.stroke(bar, bar.getWidth() / 2f, y, to * bar.getWidth(), y);
    }

    private static <T extends Activity> T next(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        return AppRun.follow(from, type);
    }

    private static File shoot(MainActivity home) {
        home.findViewById(R.id.camera).performClick();
        // Peeks rather than takes the camera intent, so the caller can pass it to receiveResult.
        Intent camera = shadowOf(home).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    private static void pick(MainActivity home) throws Exception {
        home.findViewById(R.id.gallery).performClick();
        // Takes the chooser intent off the queue, then answers it with a PNG of the photo written
        // to the cache.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File png = AppRun.writePng(AppRun.photo(), new File(home.getCacheDir(), "photo.png"));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** The home screen, past the permission request it starts. */
    private static MainActivity home() {
        // Drains every activity started so far, so later peeks see only new ones.
        MainActivity home = AppRun.startHome();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    private static BlurActivity editor() throws Exception {
        AppRun.offline();
        MainActivity home = home();
        pick(home);
        return AppRun.follow(home, BlurActivity.class);
    }

    private static AdjustActivity adjust() throws Exception {
        // From the editor, Done leads to HandBlur and LL_Save leads to AdjustActivity.
        return next(next(editor(), R.id.Done, HandBlur.class), R.id.LL_Save, AdjustActivity.class);
    }
}

/*
 * Runs the home screen's house-ad features against a local HTTP server that serves the stub ad
 * list. It checks fetching, offline storage, the rotating banner and promo button, the hub, the
 * privacy link, the update dialog and the exit dialog. The server starts once per class, and each
 * test resets static state, starts home through the splash and waits with fetched for the list,
 * which arrives on a background thread. Tests that pause and resume keep an ActivityController
 * from home, and assertOpens pops the next started intent and checks it is a view intent for the
 * expected URL.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.AppsHubActivity;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdGradient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdRoundRect;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdFileStore;

import houseads.HouseAdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The house promotion on the home screen, against the stand-in house-ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HousePromoTest {
    private static final String NO_NET = "No internet connection";
    /**
     * Shared by all tests of the class and by holdAnswers, which adds a temporary context to it.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Retries a bind failure every 500 ms, about 5 minutes in all, before rethrowing; any
        // other failure ends the loop at once.
        for (int i = 0; server == null; i++) {
            try {
                // Serves the stub ad folder on the port that the app's fetch reaches in tests.
                server = HouseAdServer.start(8089, new File("stubs/server/ads"));
            } catch (BindException e) { // another copy's tests hold the port for a while
                if (i > 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void startFetchesListAndKeepsItForOffline() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        fetched();
        // The stub list holds three ads but only two are cached, and the fetched JSON is also
        // written to AdFileStore's file.
        assertEquals(3, AdData.adItemList.getAds().size());
        assertEquals("Collage Maker", AdData.cachedAds.get(1).getAppName());
        File file = AdFileStore.getAdsFile(home);
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("com.example.sketcheffect"));

        c.pause(); // its promo timer would outlive the reset
        AppRun.reset();
        // An offline start must rebuild both the list and the cache from the saved file alone, and
        // the banner stays hidden offline.
        AppRun.offline();
        home = AppRun.startHome();
        assertEquals("Sketch Effect", AdData.adItemList.getAds().get(2).getAppName());
        assertEquals(2, AdData.cachedAds.size());
        assertEquals("https://example.com/privacy-policy", AdData.adItemList.getLinkItems().get(0).getUrl());
        assertEquals(View.GONE, home.findViewById(R.id.llAdView).getVisibility());
    }

    @Test
    public void bannerShowsNextAdOnEachResumeAndClickOpensIt() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        fetched();
        View image = home.findViewById(R.id.imgAd);
        int i = AdConfig.currentAdIndex; // 0, or 1 when the list came before the first resume
        for (int n = 0; n < 3; n++) { // wraps after the third ad
            // Each resume advances the banner by one and wraps, for example from 2 to 0.
            i = (i + 1) % 3;
            resume(c);
            assertEquals(View.VISIBLE, home.findViewById(R.id.llAdView).getVisibility());
            assertTrue(AppRun.glideModel(image).endsWith(ad(i).getImagePath()));
        }
        image.performClick();
        assertOpens(home, store(ad(i).getAppId()));
        resume(c); // the click moved on too
        // The click advanced the banner once and the resume once more, so it now shows the ad two
        // past the clicked one.
        assertTrue(AppRun.glideModel(image).endsWith(ad((i + 2) % 3).getImagePath()));
    }

    @Test
    public void promoRotatesEvery4sOneTimerAfterResume() throws Exception {
        CountDownLatch answer = holdAnswers(); // the list comes after the first resume
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        // Before the list arrives, the promo has nothing to show.
        assertEquals(View.GONE, home.promoButtonText.getVisibility());
        answer.countDown();
        fetched();
        // After the list arrives, a pause and resume starts the 4 s promo timer, and 4.1 s later
        // the first tick shows ad 1.
        c.pause().resume();
        AppRun.idle(4100);
        assertPromo(home, 1);
        home.findViewById(R.id.llPromo).performClick();
        assertOpens(home, store(ad(1).getAppId()));
        AppRun.idle(4000);
        assertPromo(home, 2);
        // Pausing stops the timer, so 4 s later the promo still shows ad 2.
        c.pause();
        AppRun.idle(4000);
        assertPromo(home, 2);
        c.resume();
        AppRun.idle(4100);
        // Resuming restarts the timer, and the next tick wraps from 2 to 0 of the three ads.
        assertPromo(home, 0);
        c.pause().resume(); // before the next tick
        AppRun.idle(4100);
        // Had the second resume added a second timer, two ticks would have passed by now and the
        // promo would not show ad 1.
        assertPromo(home, 1);
    }

    @Test
    public void privacyPolicyOpensFirstLink() throws Exception {
        MainActivity home = AppRun.startHome();
        fetched();
        home.findViewById(R.id.text_privacy).performClick();
        // The privacy link is the first link item of the fetched list.
        assertOpens(home, "https://example.com/privacy-policy");
    }

    @Test
    public void rateAndMoreOpenStorePages() {
        MainActivity home = AppRun.startHome();
        home.findViewById(R.id.rate).performClick();
        // Rate opens this app's own store page, and More opens the developer page.
        assertOpens(home, store("com.torvavik.dslrfocuseffect.blurbackground.sk12"));
        home.findViewById(R.id.more).performClick();
        assertOpens(home, "https://play.google.com/store/apps/developer?id=Torvavik");
    }

    @Test
    public void hubShowsFullScreenAdThenListsApps() throws Exception {
        MainActivity home = AppRun.startHome();
        fetched();
        // The hub entry is found by its visible text rather than by an id.
        View hub = text(home.getWindow().getDecorView(), "More Apps");
        hub.performClick();
        FullScreenAdBasic ad = AppRun.follow(home, FullScreenAdBasic.class);
        ad.findViewById(R.id.adClose).performClick();
        assertTrue(ad.isFinishing());
        // Returning the closed ad's result is what makes home open AppsHubActivity.
        shadowOf(home).receiveResult(ad.getIntent(), shadowOf(ad).getResultCode(), null);
        AppsHubActivity apps = AppRun.follow(home, AppsHubActivity.class);
        ListView list = apps.findViewById(R.id.appsList);
        // There is one row per ad in the list, and a click on row 2 opens that ad's store page.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(2);
        assertEquals("Sketch Effect", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertTrue(AppRun.glideModel(row.findViewById(R.id.appIcon)).endsWith("icons/sketcheffect.png"));
        list.performItemClick(row, 2, 2);
        assertOpens(apps, store("com.example.sketcheffect"));
        // the full-screen ad cycles through its three forms
        for (Class<?> type : new Class<?>[]{FullScreenAdGradient.class, FullScreenAdRoundRect.class, FullScreenAdBasic.class}) {
            hub.performClick();
            assertEquals(type.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void updateDialogOnNextResume() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        fetched();
        resume(c);
        // The stub list reports a newer version, so the next resume shows an update prompt, whose
        // positive button opens this app's store page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(text(dialog.getWindow().getDecorView(), "New Version 2.0 Available"));
        assertEquals("No Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertFalse(dialog.isShowing());
        assertOpens(home, store(home.getPackageName()));
        resume(c);
        // A later resume shows the same dialog instance again rather than building a new one.
        assertSame("shown again", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsExitDialogWithCachedAd() throws Exception {
        MainActivity home = AppRun.startHome();
        fetched();
        assertNotNull("the other branch calls System.exit", AdData.cachedAds);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String name = ((TextView) dialog.findViewById(R.id.exitAdName)).getText().toString();
        // The ad is chosen at random between the two cached ones, so the test reads the shown name
        // first to know which it is.
        AdItemList.AdItem ad = AdData.cachedAds.get(name.equals("Photo Frames") ? 0 : 1);
        assertEquals(ad.getAppName(), name);
        View image = dialog.findViewById(R.id.exitAdImage);
        assertTrue(AppRun.glideModel(image).endsWith(ad.getImagePath()));
        image.performClick();
        assertOpens(home, store(ad.getAppId()));
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        // Exit dismisses the dialog and finishes home through finishAffinity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void noListOfflineThenOnline() {
        Runnable online = AppRun.offline();
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        // Offline at start, home has no list at all.
        assertNull(AdData.adItemList);
        View hub = text(home.getWindow().getDecorView(), "More Apps");
        home.findViewById(R.id.text_privacy).performClick();
        // Without a network, both privacy and the hub only show a toast.
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        hub.performClick();
        assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());

        online.run(); // back online, still no list
        resume(c);
        assertEquals(View.GONE, home.findViewById(R.id.llAdView).getVisibility());
        home.findViewById(R.id.text_privacy).performClick();
        // Online but still without a list, privacy reports that the policy is unavailable, while
        // the hub opens straight away with no full-screen ad first.
        assertEquals("Privacy Policy Not Available Right Now", ShadowToast.getTextOfLatestToast());
        hub.performClick();
        AppRun.follow(home, AppsHubActivity.class);
    }

    /** Like AppRun.startHome, but keeps the controller to pause and resume home. */
    private static ActivityController<MainActivity> home() {
        // Unlike startHome, it idles only through the splash's 4.1 s and adds no extra wait for
        // the splash to finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idle(4100);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRun.idle(100);
        return c;
    }

    /** Keeps the server's one handler thread busy: nothing is answered until the latch opens. */
    private static CountDownLatch holdAnswers() throws Exception {
        // open releases the handler, and held confirms the handler thread is busy before the
        // context is removed.
        CountDownLatch open = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        server.createContext("/hold", exchange -> {
            held.countDown();
            try {
                open.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Closing without a response makes the client's read fail, which the client thread
            // ignores.
            exchange.close();
        });
        new Thread(() -> {
            try {
                new URL("http://localhost:8089/hold").openStream().close();
            } catch (IOException ignored) { // closed without an answer
            }
        }).start();
        // Removing the context only stops new requests to it; the held exchange keeps the thread
        // until open counts down or 10 s pass, so the app's list request waits.
        assertTrue(held.await(10, TimeUnit.SECONDS));
        server.removeContext("/hold");
        return open;
    }

    private static void resume(ActivityController<MainActivity> c) {
        // A pause before each resume makes home run its resume work again, and the idle then runs
        // what that work posts.
        c.pause().resume();
        AppRun.idle(100);
    }

    /** The list comes on OkHttp's thread: wait for it and the rest of HomeAdsCallback. */
    private static void fetched() throws InterruptedException {
        // Polls up to 10 s in 50 ms steps; the extra 300 ms lets the rest of the callback finish
        // after the list is set.
        for (int i = 0; i < 200 && AdData.adItemList == null; i++) Thread.sleep(50);
        assertNotNull("no ad list", AdData.adItemList);
        Thread.sleep(300);
    }

    private static AdItemList.AdItem ad(int i) {
        return AdData.adItemList.getAds().get(i);
    }

    private static String store(String appId) {
        return "https://play.google.com/store/apps/details?id=" + appId;
    }

    private static void assertOpens(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Checks that the promo shows ad i's name and that Glide was last asked for that ad's icon.
     */
    private static void assertPromo(MainActivity home, int i) throws Exception {
        assertEquals(View.VISIBLE, home.promoLayout.getVisibility());
        assertEquals(View.VISIBLE, home.promoButtonText.getVisibility());
        assertEquals(ad(i).getAppName(), home.promoButtonText.getText().toString());
        assertTrue(AppRun.glideModel(home.promoButtonImage).endsWith(ad(i).getIconPath()));
    }

    private static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the given string, ignoring case, and returns null when
        // none does.
        return found.isEmpty() ? null : found.get(0);
    }
}

/*
 * Walks the editing flow from home through the blur editor, the focus screen, adjust, bokeh and
 * share, checking each ad slot on the way. The helper move presses a button and either lets the
 * interstitial fail or runs the full-screen house ad through its image click and close; it records
 * the ad's type in fullScreens and returns the next screen. pick and homeWithAds supply the photo
 * and the saved ad list, and checkBanner relies on AdConfig.currentAdIndex advancing by one per
 * banner shown and per click.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad slots: interstitial and full-screen turns, the native area and the banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdSlotsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Full-screen ad types in the order move met them, each kept as the class-name suffix after
     * FullScreenAd.
     */
    private final List<String> fullScreens = new ArrayList<>();

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void eachMoveGoesOnPastItsInterstitialOrFullScreenAd() throws Exception {
        BlurActivity blur = pick(homeWithAds());
        // adTurn 0 shows an interstitial (no fill), 1 the next full-screen house ad: press each twice.
        move(blur, R.id.Done, HandBlur.class);
        HandBlur hand = move(blur, R.id.Done, HandBlur.class);
        move(hand, R.id.LL_Save, AdjustActivity.class);
        AdjustActivity adjust = move(hand, R.id.LL_Save, AdjustActivity.class);
        BokehActivity bokeh = move(adjust, R.id.Done, BokehActivity.class);
        for (int i = 0; i < 4; i++) move(bokeh, R.id.doneLayout, ShareActivity.class);
        // Nine presses alternate turns, so presses 2, 4, 6 and 8 get full-screen ads; the type
        // cycles Basic, Gradient, RoundRect, then wraps back to Basic.
        assertEquals(Arrays.asList("Basic", "Gradient", "RoundRect", "Basic"), fullScreens);
    }

    @Test
    public void withoutHouseAdsTheOtherTurnGoesOnAtOnceAndBannersHide() throws Exception {
        Runnable online = AppRun.offline();
        MainActivity home = AppRun.startHome(); // no saved list and no fetch
        // Online again after start, so the banners below hide for lack of house ads, not for lack
        // of network.
        online.run();
        HandBlur hand = move(pick(home), R.id.Done, HandBlur.class);
        assertEquals(View.GONE, hand.findViewById(R.id.llAdView).getVisibility());
        hand.findViewById(R.id.LL_Save).performClick();
        AdjustActivity adjust = AppRun.follow(hand, AdjustActivity.class); // started at once
        ShareActivity share = move(move(adjust, R.id.Done, BokehActivity.class), R.id.doneLayout, ShareActivity.class);
        assertEquals(View.GONE, share.findViewById(R.id.llAdView).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.adView).getVisibility()); // no house ad for the custom banner
        assertTrue(fullScreens.isEmpty());
    }

    @Test
    public void homeNativeAreaIsHiddenOfflineAndFallsBackToAdMobThenFacebookBannerOnline() throws Exception {
        Runnable online = AppRun.offline();
        assertEquals(View.GONE, AppRun.startHome().findViewById(R.id.nativeView).getVisibility());
        online.run();
        ViewGroup area = homeWithAds().findViewById(R.id.nativeView); // waits for the fetch to end
        assertEquals(View.VISIBLE, area.getVisibility());
        // Online, the area holds the AdMob view first and the Facebook view after it.
        assertEquals(2, area.getChildCount());
        assertTrue(area.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(area.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void bannersShowTheNextHouseAdOpenItAndHideOffline() throws Exception {
        BlurActivity blur = pick(homeWithAds());
        List<AdItemList.AdItem> ads = AdData.adItemList.getAds();
        // Read before moving, since showing HandBlur's banner advances the index.
        int before = AdConfig.currentAdIndex;
        HandBlur hand = move(blur, R.id.Done, HandBlur.class);
        checkBanner(hand, ads, before);
        BokehActivity bokeh = move(move(hand, R.id.LL_Save, AdjustActivity.class), R.id.Done, BokehActivity.class);
        before = AdConfig.currentAdIndex;
        ShareActivity share = move(bokeh, R.id.doneLayout, ShareActivity.class);
        // Facebook banner error -> AdMob banner -> the custom banner of the current house ad
        ViewGroup slot = share.findViewById(R.id.adView);
        assertTrue(slot.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(slot.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        slot.getChildAt(2).performClick();
        // The custom banner shows the ad after index before; for example, before 2 with three ads
        // gives ad 0.
        String appId = ads.get((before + 1) % ads.size()).getAppId();
        assertEquals(STORE + appId, shadowOf(share).getNextStartedActivity().getDataString());
        checkBanner(share, ads, before);
        // The restoring task is dropped, so everything after this runs offline.
        AppRun.offline();
        // Starting the same screens again offline hides both banners.
        assertEquals(View.GONE, move(blur, R.id.Done, HandBlur.class).findViewById(R.id.llAdView).getVisibility());
        assertEquals(View.GONE, move(bokeh, R.id.doneLayout, ShareActivity.class).findViewById(R.id.llAdView).getVisibility());
    }

    /** The banner shows the house ad after index before; a click opens its link and moves on. */
    private static void checkBanner(Activity activity, List<AdItemList.AdItem> ads, int before) throws Exception {
        // Worked example: before 1 with three ads shows ad 2, and its click moves the index on to
        // 0.
        int shown = (before + 1) % ads.size();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        assertTrue(AppRun.glideModel(activity.findViewById(R.id.imgAd)).endsWith("/" + ads.get(shown).getImagePath()));
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals(ads.get(shown).getLink(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals((shown + 1) % ads.size(), AdConfig.currentAdIndex);
    }

    private static MainActivity homeWithAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Copying the stub list into the app's saved-ads file lets start-up read it when the fetch
        // fails; REPLACE_EXISTING allows the copy to be repeated.
        Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/server/ads", app.getPackageName() + ".json"),
                AdFileStore.getAdsFile(app).toPath(), StandardCopyOption.REPLACE_EXISTING);
        MainActivity home = AppRun.startHome();
        // Polls for up to 10 s in 100 ms steps until the list has been cached.
        for (int i = 0; i < 100 && AdData.cachedAds == null; i++) Thread.sleep(100);
        assertNotNull("no house ads cached", AdData.cachedAds);
        return home;
    }

    /** Picks a photo from the gallery and returns the blur editor that home opens. */
    private static BlurActivity pick(MainActivity home) throws Exception {
        // The gallery result carries the file URI of a PNG written to external storage, and the
        // idle lets home load it.
        File photo = AppRun.writePng(AppRun.photo(), new File(Environment.getExternalStorageDirectory(), "photo.png"));
        home.findViewById(R.id.gallery).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        AppRun.idle(100);
        return AppRun.follow(home, BlurActivity.class);
    }

    /** Clicks id; an interstitial fails, a full-screen house ad is checked and closed; returns the next screen. */
    private <T extends Activity> T move(Activity from, int id, Class<T> to) throws Exception {
        from.findViewById(id).performClick();
        AppRun.idle(100);
        // The intent is peeked, not taken, so it stays queued when no full-screen ad was started.
        ShadowActivity.IntentForResult ad = shadowOf(from).peekNextStartedActivityForResult();
        if (ad != null && String.valueOf(ad.intent.getComponent()).contains(".FullScreenAd")) {
            // Removes the intent from the for-result queue; follow then builds the ad screen from
            // the plain started-intent queue.
            shadowOf(from).getNextStartedActivityForResult();
            // 200 is the request code every full-screen house ad is started with.
            assertEquals(200, ad.requestCode);
            Activity screen = AppRun.follow(from, Class.forName(ad.intent.getComponent().getClassName()).asSubclass(Activity.class));
            String name = ((TextView) screen.findViewById(R.id.adName)).getText().toString();
            // The shown ad is found by its name; get fails the test when no cached ad matches.
            AdItemList.AdItem shown = AdData.cachedAds.stream().filter(a -> a.getAppName().equals(name)).findFirst().get();
            assertTrue(AppRun.glideModel(screen.findViewById(R.id.adImage)).endsWith("/" + shown.getImagePath()));
            screen.findViewById(R.id.adImage).performClick();
            assertEquals(STORE + shown.getAppId(), shadowOf(screen).getNextStartedActivity().getDataString());
            screen.findViewById(R.id.adClose).performClick();
            assertTrue(screen.isFinishing());
            // Passing the closed screen's result back is what lets from go on to the next screen.
            shadowOf(from).receiveResult(ad.intent, shadowOf(screen).getResultCode(), null);
            // For example, FullScreenAdGradient becomes Gradient.
            fullScreens.add(screen.getClass().getSimpleName().substring("FullScreenAd".length()));
        }
        return AppRun.follow(from, to);
    }
}

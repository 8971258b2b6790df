/*
 * Holds static state the ad code shares across screens: which house ad and which ad type come
 * next, and whether an update prompt is due. It also builds ad views for AdMob, Audience Network
 * and the house ads. The network factories create a view, attach the caller's listener and start
 * loading before returning. The caller can therefore place the view at once and learn the outcome
 * through the listener. The interstitial itself lives in AppController.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

/**
 * The ad slots' shared state and the factories of their views.
 */
public class AdConfig {
    /** 1 basic, 2 gradient, 3 round rect: the next full-screen house ad. */
    public static int fullScreenAdType = 1;
    /** 0: the next move shows an interstitial, 1: a full-screen house ad. */
    public static int adTurn = 0;
    /**
     * Index into AdData.adItemList's ads used by customBanner; it must stay below that list's
     * size.
     */
    public static int currentAdIndex = 0;
    /**
     * HomeAdsCallback sets this, with latestVersion, when the server names a version other than
     * the installed one.
     */
    public static boolean updateDialogPending = false;
    public static String latestVersion;

    /** Shows the preloaded interstitial, or loads one; the listener hears how it ends. */
    public static void showInterstitial(AdListener listener) {
        // Before any preload, loadAds creates the interstitial and starts its first request.
        if (AppController.interstitialAd == null) {
            AppController.loadAds();
        }
        // The caller's listener replaces any earlier one, so only the screen that asked hears this
        // ad's close or failure.
        AppController.interstitialAd.setAdListener(listener);
        if (AppController.interstitialAd.isLoaded()) {
            AppController.interstitialAd.show();
        } else {
            // When the ad is not yet loaded, a new request starts and the listener hears its
            // outcome.
            AppController.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void loadNativeAd(Activity activity, RelativeLayout container, NativeAdListener listener) {
        // The native ad is created against the activity, and only the given listener receives its
        // events.
        NativeAd nativeAd = new NativeAd(activity);
        nativeAd.setAdListener(listener);
        nativeAd.loadAd();
    }

    public static View createNativeAdView(Activity activity, AdListener listener) {
        return admobView(activity, AdSize.MEDIUM_RECTANGLE, listener);
    }

    public static View admobBanner(Activity activity, AdListener listener) {
        return admobView(activity, AdSize.BANNER, listener);
    }

    private static View admobView(Activity activity, AdSize size, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdListener(listener);
        // Loading starts before the view is attached, so the listener may hear the result after
        // the caller has placed the view.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static View facebookBanner(Activity activity, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    /** The house banner: the current house ad's image, opening its store page on a click. */
    public static View customBanner(Activity activity) {
        // AdData.adItemList must already be loaded, and currentAdIndex within its ads, before this
        // runs.
        AdItemList.AdItem ad = AdData.adItemList.getAds().get(currentAdIndex);
        ImageView banner = new ImageView(activity);
        // adjustViewBounds lets the view take the image's aspect ratio once the image arrives.
        banner.setAdjustViewBounds(true);
        AdDisplayHelper.showAd(activity, ad, banner);
        return banner;
    }
}

/*
 * Stores the Application in a static field during onCreate, so code without a Context can reach
 * it. initAds starts both ad SDKs, and loadAds creates and requests the interstitial. Both need
 * onCreate to have run first, since they pass instance.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The application: keeps its context for the ad code, starts the ad SDKs and preloads the
 * interstitial that AdConfig.showInterstitial shows.
 */
public class AppController extends Application {
    private static AppController instance;
    /**
     * Package-private so AdConfig.showInterstitial can use it; each loadAds call replaces it.
     */
    static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static void initAds() {
        MobileAds.initialize(instance);
        AudienceNetworkAds.initialize(instance);
    }

    public static void loadAds() {
        interstitialAd = new InterstitialAd(instance);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

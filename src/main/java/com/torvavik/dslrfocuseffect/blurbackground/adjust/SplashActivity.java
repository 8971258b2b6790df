package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AppController;

/**
 * Starts ad setup, then after 4000 ms requests an interstitial. SplashAdListener moves on to
 * MainActivity once it closes or fails.
 */
public class SplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private final Runnable splashDelay = new SplashDelayRunnable(SplashActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppController.initAds();
        AppController.loadAds();
        // The Handler is created on the main thread, so the runnable runs there.
        handler.postDelayed(splashDelay, 4000);


    }

    @Override
    protected void onDestroy() {
        // A splash that is gone before the delay ends moves nothing on.
        handler.removeCallbacks(splashDelay);
        super.onDestroy();
    }

    public void showInterstitial() {
        AdConfig.showInterstitial(new SplashAdListener(SplashActivity.this));
    }
}

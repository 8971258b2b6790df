/*
 * Posted with a delay by the splash screen; when it runs, it asks that screen to show its
 * interstitial.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInterstitial();
    }
}

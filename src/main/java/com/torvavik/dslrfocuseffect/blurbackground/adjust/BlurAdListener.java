/*
 * Listens for ad events on MainActivity and opens BlurActivity when the ad is closed and also when
 * it fails to load, so the user reaches the blur screen in both cases.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class BlurAdListener extends AdListener {
    final MainActivity activity;

    BlurAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(this.activity.getApplicationContext(), BlurActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Intent intent = new Intent(this.activity.getApplicationContext(), BlurActivity.class);
        this.activity.startActivity(intent);
    }
}

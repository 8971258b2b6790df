/*
 * Passes this app's own package name to AdDisplayHelper.openStore, the same helper the house ads
 * call with their appId.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

/**
 * Opens this app's store page so the user can rate it.
 */
class RateClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        AdDisplayHelper.openStore(this.activity, this.activity.getPackageName());
    }
}

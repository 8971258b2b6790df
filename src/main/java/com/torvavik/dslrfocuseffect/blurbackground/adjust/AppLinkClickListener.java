/*
 * Opens the app link when the attached view is clicked, passing the stored MainActivity to
 * AdDisplayHelper.openAppLink as the context.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

class AppLinkClickListener implements View.OnClickListener {
    final MainActivity activity;

    AppLinkClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        AdDisplayHelper.openAppLink(this.activity);
    }
}

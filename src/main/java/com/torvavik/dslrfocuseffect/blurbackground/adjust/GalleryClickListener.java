/*
 * Forwards any click to the activity's openGallery; which view was clicked is ignored.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

/**
 * A click calls openGallery on the owning MainActivity.
 */
class GalleryClickListener implements View.OnClickListener {
    final MainActivity activity;

    GalleryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openGallery();
    }
}

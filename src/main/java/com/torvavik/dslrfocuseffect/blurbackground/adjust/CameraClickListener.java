/*
 * Forwards any click to the activity's openCamera; which view was clicked is ignored.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

/**
 * A click calls openCamera on the owning MainActivity.
 */
class CameraClickListener implements View.OnClickListener {
    final MainActivity activity;

    CameraClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCamera();
    }
}

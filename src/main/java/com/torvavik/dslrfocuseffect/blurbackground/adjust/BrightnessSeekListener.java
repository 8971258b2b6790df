/*
 * Applies a brightness color filter to the adjust screen's image each time the seek bar moves; the
 * two touch-tracking callbacks do nothing.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    BrightnessSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The filter leaves the bitmap itself untouched, and each call replaces the previous
        // filter, so brightness values never stack.
        activity.imageView.setColorFilter(AdjustActivity.brightnessFilter(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

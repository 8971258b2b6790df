/*
 * Re-renders the adjust screen's image with a saturation level taken from the seek bar on each
 * move.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

/**
 * Passes the raw progress value unscaled and rebuilds from BitmapHolder.resultBitmap each time.
 */
class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    SaturationSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setImageBitmap swaps the drawable but keeps any color filter set by the brightness
        // listener, so brightness still applies on top of the new saturation result.
        activity.imageView.setImageBitmap(activity.adjustSaturation(BitmapHolder.resultBitmap, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

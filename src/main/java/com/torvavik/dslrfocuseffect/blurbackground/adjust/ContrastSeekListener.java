/*
 * Re-renders the adjust screen's image with a new contrast value whenever the seek bar moves.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

/**
 * Rebuilds from BitmapHolder.resultBitmap each time, so results do not compound.
 */
class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    ContrastSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100 as a float before the call, so progress 150 passes 1.5f and
        // progress 0 passes 0f.
        activity.imageView.setImageBitmap(activity.adjustContrast(BitmapHolder.resultBitmap, (float)progress / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

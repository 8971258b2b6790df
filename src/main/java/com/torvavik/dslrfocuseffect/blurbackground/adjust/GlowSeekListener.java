/*
 * Runs AdjustActivity.adjustContrastAlt on BitmapHolder.resultBitmap with progress/200 and shows
 * the output in its imageView. Starting from the same source every time keeps earlier moves from
 * stacking; progress 100 gives 0.5f.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

/**
 * Rebuilds from BitmapHolder.resultBitmap on each change, scaling progress by 200 rather than 100.
 */
class GlowSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    GlowSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 50 gives 0.25f; the float cast keeps this from being integer 0.
        activity.imageView.setImageBitmap(activity.adjustContrastAlt(BitmapHolder.resultBitmap, (float) progress / 200));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Runs AdjustActivity.adjustHue on BitmapHolder.resultBitmap with progress/100 and shows the
 * result in its imageView; progress 100 gives 1.0f.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

/**
 * Recomputes from BitmapHolder.resultBitmap on every change, so results do not compound.
 */
class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    HueSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The float cast comes before the division: progress 50 gives 0.5f, not integer 0.
        activity.imageView.setImageBitmap(activity.adjustHue(BitmapHolder.resultBitmap, (float) progress / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

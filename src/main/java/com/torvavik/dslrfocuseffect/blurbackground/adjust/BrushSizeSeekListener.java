/*
 * Every progress change, whether from the user or from code, writes BlurActivity's static
 * brushSize, so all BlurActivity instances share the value; the tracking callbacks are left empty.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

/**
 * Sets the shared static brush size from the seek bar.
 */
class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BlurActivity activity;

    BrushSizeSeekListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Offset by 20, so the smallest size is 20: progress 0 gives 20, and 80 gives 100.
        BlurActivity.brushSize = progress + 20;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * A seek bar listener for the adjust screen that ignores every callback, so a bar given this
 * listener changes nothing when moved.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.widget.SeekBar;

class NoOpSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustActivity activity;

    NoOpSeekListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Handles the confirming button of the blur screen's reset dialog.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.DialogInterface;

/**
 * Restores the reset button's look and resets the image to BitmapHolder.bitmap.
 */
class ResetConfirmListener implements DialogInterface.OnClickListener {
    final BlurActivity activity;

    ResetConfirmListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.resetIcon.setColorFilter(activity.inactiveColor);
        activity.resetText.setTextColor(activity.inactiveColor);
        activity.resetIcon.setBackgroundResource(R.drawable.reset);
        // The field is replaced before initBrush runs, so anything initBrush reads from
        // originalBitmap is already the restored image rather than the edited one.
        activity.originalBitmap = BitmapHolder.bitmap;
        activity.initBrush();
        dialog.dismiss();
    }
}

/*
 * Restores the reset control's inactive color and background and closes the dialog, leaving the
 * image as it is, unlike ResetConfirmListener, which also restores the bitmap.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final BlurActivity activity;

    ResetDialogListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.resetIcon.setColorFilter(activity.inactiveColor);
        activity.resetText.setTextColor(activity.inactiveColor);
        activity.resetIcon.setBackgroundResource(R.drawable.reset);
        dialog.dismiss();
    }
}

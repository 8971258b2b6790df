/*
 * Closes the blur screen when the exit dialog's button is pressed, whatever button id the dialog
 * passes in.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final BlurActivity activity;

    ExitDialogListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}

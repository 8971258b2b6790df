/*
 * Forwards a click on the share screen's back control to the activity's own back handling.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final ShareActivity activity;

    BackButtonListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Forwards each click on the view it is attached to into ShareActivity.shareImage, using the
 * activity passed at construction.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

class ShareClickListener
        implements View.OnClickListener {
    ShareClickListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    private final ShareActivity shareActivity;

    @Override
    public void onClick(View view) {
        shareActivity.shareImage();
    }
}

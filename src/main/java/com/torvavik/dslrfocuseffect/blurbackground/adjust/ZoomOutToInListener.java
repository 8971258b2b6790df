/*
 * Starts the zoom-in on the share screen's banner whenever the zoom-out ends, closing the loop
 * begun by ZoomInToOutListener.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

class ZoomOutToInListener implements Animation.AnimationListener {

    final ShareActivity activity;
    final Animation animation;

    ZoomOutToInListener(ShareActivity activity, Animation animation) {

        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the field, the zoom-in held since onCreate, rather than the animation passed in.
        activity.adBannerLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}

/*
 * Keeps a partner animation and starts it on HandBlur.adView when the animation this listens to
 * ends.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

/**
 * Starts the other animation on HandBlur's banner when this one ends, so the pair loops.
 */
class ZoomInListener implements Animation.AnimationListener {
    final HandBlur activity;
    final Animation animation;

    ZoomInListener(HandBlur activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parameter shadows the field, so this.animation is needed to start the partner rather
        // than rerun the animation that just ended.
        activity.adView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}

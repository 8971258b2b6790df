/*
 * Chains the label's animations. When the zoom it listens to ends, it calls HandBlur.SingleflyOut
 * on the same view, whose own listener later hides it. The start and repeat callbacks do nothing.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the label's zoom ends, it flies the label out.
 */
class ShowWithAnimationListener implements Animation.AnimationListener {
    final HandBlur activity;
    final Animation animation;
    final View view;

    ShowWithAnimationListener(HandBlur activity, Animation animation, View view) {
        this.activity = activity;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.SingleflyOut(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

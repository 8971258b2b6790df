/*
 * Ends the label chain that ShowWithAnimationListener starts.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once it has flown out.
 */
class SingleflyOutListener implements Animation.AnimationListener {
    final HandBlur activity;
    final Animation animation;
    final View view;

    SingleflyOutListener(HandBlur activity, Animation animation, View view) {
        this.activity = activity;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE, so neighbouring views do not shift
        // when it disappears.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

/**
 * When its animation ends, it starts the stored animation on adLayout. Two of these pointing at
 * each other keep an endless loop.
 */
class LoopAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final Animation animation;

    LoopAnimationListener(MainActivity mainActivity, Animation animation2) {
        this.activity = mainActivity;
        this.animation = animation2;
    }

    @Override
    public void onAnimationStart(Animation animation2) {
    }

    @Override
    public void onAnimationEnd(Animation animation2) {
        this.activity.adLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation2) {
    }
}

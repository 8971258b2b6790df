package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

/**
 * When an animation ends, it restarts the stored animation on MainActivity's adLayout. Pairing two
 * of them makes the ad layout cycle.
 */
class RestartAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final Animation animation;

    RestartAnimationListener(MainActivity mainActivity, Animation animation2) {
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

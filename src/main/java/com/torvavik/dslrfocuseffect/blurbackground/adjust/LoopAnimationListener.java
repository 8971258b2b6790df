/*
 * Replays a stored animation on MainActivity.adLayout each time the listened animation ends. The
 * other callbacks do nothing, so the loop goes on for as long as the animation runs.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

class LoopAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final Animation animation;

    LoopAnimationListener(MainActivity mainActivity, Animation animation) {
        this.activity = mainActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.adLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

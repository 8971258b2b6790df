/*
 * When the listened animation ends, starts the stored animation on MainActivity.adLayout. The
 * start and repeat callbacks are empty, so the only effect is that hand-off at the end.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

class RestartAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final Animation animation;

    RestartAnimationListener(MainActivity mainActivity, Animation animation) {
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

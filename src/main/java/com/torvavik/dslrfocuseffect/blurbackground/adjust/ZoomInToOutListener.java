/*
 * When a zoom-in on the share screen's ad banner ends, starts the zoom-out; together with
 * ZoomOutToInListener, this keeps the banner pulsing with no end.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

class ZoomInToOutListener implements Animation.AnimationListener {
    final ShareActivity activity;
    final Animation animation;

    ZoomInToOutListener(ShareActivity activity, Animation animation) {

        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // this.animation is the stored next animation, the zoom-out, not the parameter that has
        // just ended.
        activity.adBannerLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}

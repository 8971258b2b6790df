/*
 * Adds no behaviour of its own to ZoomInListener: the constructor hands the activity and animation
 * straight to the superclass.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.animation.Animation;

/**
 * Mirror of ZoomInListener: when zoom-out ends, zoom-in starts again.
 */
class ZoomOutListener extends ZoomInListener {
    ZoomOutListener(HandBlur activity, Animation animation) {
        super(activity, animation);
    }
}

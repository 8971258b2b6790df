/*
 * Relies on the shape views having ids 0 to galleryImages.length-1, each equal to its gallery
 * index. The loop looks up each one by id and clears every highlight but the selected one.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.graphics.Color;
import android.view.View;

/**
 * Selects the clicked bokeh shape: its id (the gallery index) becomes the mode, and only it is
 * drawn in the active colour.
 */
class OverlayClickListener implements View.OnClickListener {
    final BokehActivity activity;

    OverlayClickListener(BokehActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mode = view.getId();
        for (int i = 0; i < activity.galleryImages.length; i++) {
            activity.findViewById(i).setBackgroundColor(i == activity.mode ? activity.activeColor : Color.TRANSPARENT);
        }
    }
}

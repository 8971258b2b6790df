/*
 * Stores the seek-bar value as HandBlur's brushSize. Outside the default mode it decodes
 * BrushUtils.brushResId afresh and scales it to brushSize*10 square. It then gives the new brush
 * to every existing DrawItem and repaints the mask. In the default mode only the size changes.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.SeekBar;

import com.focusepro.Butte.BrushUtils;
import com.focusepro.Butte.Indiana;

/**
 * Sets HandBlur's brush size. In a shape mode the shape brush is rescaled to brushSize*10 pixels
 * square and the mask is redrawn.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HandBlur activity;

    SeekBarListener(HandBlur activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A zero size would give an empty bitmap, which createScaledBitmap rejects.
        activity.brushSize = Math.max(progress, 1);
        if (!HandBlur.isDefaultMode) {
            // Decoding from the resource each time avoids rescaling an already scaled brush;
            // progress 15 gives a 150x150 brush.
            BrushUtils.brushBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    BrushUtils.brushResId), activity.brushSize * 10, activity.brushSize * 10, false);
            // Order matters: updateBrush reads brushBitmap, and redraw paints with the items'
            // brushes.
            Indiana.updateBrush();
            HandBlur.drawingView.redraw();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

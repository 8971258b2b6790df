/*
 * Touch points go into a static list of DrawItems, and every change repaints them all into a
 * static mask that is then handed to HandBlur.maskableFrameLayout. onSizeChanged must run before
 * anything paints, because redraw does nothing while mask is null. Because the lists are static,
 * they outlive any one view, and other code reaches them directly.
 */
package com.focusepro.Butte;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.HandBlur;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus screen's drawing surface. Each touch point becomes a DrawItem stamped with the current
 * brush; the items are painted into the mask that HandBlur's maskable layout applies to the
 * blurred layer.
 */
public class Indiana extends View {
    public static List<DrawItem> drawItems = new ArrayList<>();
    /** drawItems.size() at each finger-up: where each stroke ends. */
    public static List<Integer> undoIndices = new ArrayList<>();
    public static Bitmap mask;

    public Indiana(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new screen starts a new drawing.
        drawItems.clear();
        undoIndices.clear();
    }

    /** Gives every item the current brush. */
    public static void updateBrush() {
        // Past strokes get the new brush too, so resizing changes the whole drawing, not just
        // later strokes.
        for (DrawItem item : drawItems) {
            item.brush = BrushUtils.brushBitmap;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask always matches the view's size; the old one is dropped and everything is
        // repainted into the new one.
        mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // DOWN and every MOVE each add one stamp; a stroke is the run of items between two
                // undoIndices entries.
                drawItems.add(new DrawItem(event.getX(), event.getY(), BrushUtils.brushBitmap));
                break;
            case MotionEvent.ACTION_UP:
                // Example: a first stroke of 12 points, then one of 8, gives undoIndices [12, 20].
                undoIndices.add(drawItems.size());
                break;
        }
        redraw();
        // Returning true claims the gesture, so the later MOVE and UP events arrive here.
        return true;
    }

    /** Paints the items, each brush centred on its point, into the mask and hands it on. */
    public void redraw() {
        if (mask == null) {
            return;
        }
        // Every item is repainted from scratch on each call, so the cost grows with the number of
        // items.
        mask.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mask);
        for (DrawItem item : drawItems) {
            // Centres the brush: a 100x100 brush at (300, 400) has its top-left corner at (250,
            // 350).
            canvas.drawBitmap(item.brush, item.x - item.brush.getWidth() / 2f, item.y - item.brush.getHeight() / 2f, null);
        }
        HandBlur.maskableFrameLayout.setMask(mask);
    }

    public static class DrawItem {
        final float x;
        final float y;
        Bitmap brush;

        DrawItem(float x, float y, Bitmap brush) {
            this.x = x;
            this.y = y;
            this.brush = brush;
        }
    }
}

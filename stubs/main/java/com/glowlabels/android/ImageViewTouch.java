// Stand-in for the ImageViewTouch of an image-view library (com.glowlabels.android) not served under
// that name. It shows its bitmap fitted into the view (scaled to fit, centred, aspect kept) through
// its image matrix (scale type MATRIX); there is no pan or zoom.
package com.glowlabels.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
    /** The caller's extra transform, applied after the fit. */
    private final Matrix extraMatrix = new Matrix();

    public ImageViewTouch(Context context) {
        super(context);
        init();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Runs from the constructor, before a subclass's own fields are set. */
    protected void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap fitted into the view, dropping any extra transform. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, true, null);
    }

    /**
     * Shows the bitmap fitted into the view. A non-null matrix becomes the extra transform applied
     * after the fit; with a null matrix, reset drops the extra transform and !reset keeps it.
     */
    public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix) {
        super.setImageBitmap(bitmap);
        if (matrix != null) {
            extraMatrix.set(matrix);
        } else if (reset) {
            extraMatrix.reset();
        }
        fitImage();
        onBitmapChanged(new BitmapHolder(bitmap));
    }

    /** Called after every setImageBitmap, with the image matrix already fitted. */
    protected void onBitmapChanged(BitmapHolder holder) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    /** Sets the image matrix to fit the drawable into the view; does nothing before the view has a size. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) return;
        float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        matrix.postConcat(extraMatrix);
        setImageMatrix(matrix);
    }
}

// Stand-in for the MaskableFrameLayout of a layout library (com.focusepro.MaskableFrameLayout) not
// served under that name. It draws its children, then its mask over them with the xfermode in the
// static field maskXfermode: with DST_IN (the start) the children stay only where the mask is
// opaque, with DST_OUT (xfermodeFor(5)) they are cut away there. Without a mask the children draw
// as they are.
package com.focusepro.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    /** The xfermode the mask is drawn with, for every instance. */
    public static PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private final Paint maskPaint = new Paint();
    private Bitmap mask;

    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mode 5 gives DST_OUT (cut the children away under the mask), anything else DST_IN. */
    public static PorterDuffXfermode xfermodeFor(int mode) {
        return new PorterDuffXfermode(mode == 5 ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        if (mask != null) {
            maskPaint.setXfermode(maskXfermode);
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }
        canvas.restoreToCount(count);
    }
}

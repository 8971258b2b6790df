// Stand-in for the ImageViewTouchAndDraw of an image-view library (com.glowlabels.android) not served
// under that name. The draw mode is only recorded: touches go to ImageView's own handling in either
// mode (the callers paint through their own touch listener).
package com.glowlabels.android;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouchAndDraw extends ImageViewTouch {
    public enum DrawMode {
        IMAGE, DRAW
    }

    private DrawMode drawMode = DrawMode.IMAGE;

    public ImageViewTouchAndDraw(Context context) {
        super(context);
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }
}

/*
 * An image view that stamps randomly varied, tinted shape bitmaps over a picture and can undo or
 * clear them. addShape records one stamp for one of ten shape types: a point plus a random source
 * image, color, size and angle, each kept in that type's parallel lists. recordUndoStep then
 * groups the most recent stamps of a type into one undo step. After the parent view draws, onDraw
 * draws the shared overlay bitmap through the image matrix, applies any pending undo or clear, and
 * adds every stamp onto the canvas at the current alpha. In DRAW mode single-finger touches feed a
 * stroke path and are consumed, while IMAGE mode passes touches to the parent view.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.glowlabels.android.BitmapHolder;
import com.glowlabels.android.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shapes are identified by type codes 0 to 9. addShape, the undo switch in onDraw and
 * recordUndoStep use the codes the same way, and each code owns one bitmap array and five lists.
 */
public class BokehDrawView extends ImageViewTouch {
    private float startX, startY;
    /**
     * shapeType holds the type from the latest addShape call, and recordUndoStep stores it.
     * bokehAlpha starts at 0, which leaves stamps fully transparent until addShape or setalpha
     * sets a value; it goes to Paint.setAlpha, so 0 to 255 is the useful range.
     */
    private int shapeType, bokehAlpha = 0;
    /**
     * The last touch point that extendStroke measures from and curves toward; it changes only when
     * a move passes the 4-pixel threshold.
     */
    protected float lastX, lastY;
    /**
     * Tint palette of six colors; every color-index list stores positions 0 to 5 into it.
     */
    private int[] colors;
    /**
     * For each type, the Index, ColorIndex, Sizes and Angles lists run parallel to that type's
     * Points list, so position i in all five describes one stamp. Every add or remove must touch
     * all five at the same position, or onDraw reads mismatched values or throws. undoCounts and
     * undoTypes run parallel to each other, with one entry per undo step.
     */
    private List<Integer> circleIndex, flowerIndex, heartIndex, triangleIndex, butterflyIndex, bigFlowerIndex, snowIndex, mixedIndex, flowerMixIndex, heartMixIndex, undoCounts, circleColorIndex, flowerColorIndex,
            heartColorIndex, triangleColorIndex, butterflyColorIndex, bigFlowerColorIndex, snowColorIndex, mixedColorIndex, flowerMixColorIndex, heartMixColorIndex, circleSizes, flowerSizes,
            heartSizes, triangleSizes, butterflySizes, bigFlowerSizes, snowSizes, mixedSizes, flowerMixSizes, heartMixSizes, circleAngles, flowerAngles, heartAngles, triangleAngles, butterflyAngles,
            bigFlowerAngles, snowAngles, mixedAngles, flowerMixAngles, heartMixAngles, undoTypes;

    /**
     * Stamp positions in view coordinates, truncated to whole pixels; each is the top-left corner
     * where the stamp's rotated bitmap is drawn.
     */
    private List<Point> circlePoints, flowerPoints, heartPoints, trianglePoints, butterflyPoints, bigFlowerPoints, snowPoints, mixedPoints, flowerMixPoints, heartMixPoints;
    /**
     * 0 means nothing is pending, 1 undoes the last step and -1 clears all shapes; onDraw reads it
     * and acts on it.
     */
    private int pendingAction = 0;
    /**
     * Source images per type: two for each single type, four for mixed and heartMix, and six for
     * flowerMix. A stamp stores an index into its own type's array, not a bitmap.
     */
    private Bitmap[] circleBitmaps, flowerBitmaps, heartBitmaps, triangleBitmaps, butterflyBitmaps, bigFlowerBitmaps, snowBitmaps, mixedBitmaps, flowerMixBitmaps, heartMixBitmaps;

    /**
     * Static, so every instance shares it and any instance's image change replaces it; it matches
     * the image's pixel size.
     */
    static protected Bitmap overlayBitmap;
    protected Canvas overlayCanvas;
    protected Paint paint;
    /**
     * drawMatrix maps view coordinates to overlay bitmap pixels, and updateDrawMatrix installs it
     * on overlayCanvas.
     */
    protected Matrix tempMatrix, drawMatrix;
    /**
     * DRAW sends single-finger touches to the stroke handlers; IMAGE hands them to the parent
     * view.
     */
    protected DrawMode drawMode;

    /**
     * beginStroke and extendStroke build this path, and resetStroke empties it on finger up.
     */
    protected Path strokePath;
    private OnDrawStartListener drawStartListener;

    public BokehDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tempMatrix = new Matrix();
        drawMatrix = new Matrix();
        // Starts in DRAW, so touches are captured as strokes until setDrawMode(IMAGE) is called.
        drawMode = DrawMode.DRAW;

        circleBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle2)};
        circleIndex = new ArrayList<>();

        flowerBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehflower1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflower2)};
        flowerIndex = new ArrayList<>();

        heartBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart2)};
        heartIndex = new ArrayList<>();

        triangleBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle2)};
        triangleIndex = new ArrayList<>();

        butterflyBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly2)};
        butterflyIndex = new ArrayList<>();

        bigFlowerBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2)};
        bigFlowerIndex = new ArrayList<>();

        snowBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow2)};
        snowIndex = new ArrayList<>();

        // Mixed reuses the circle and triangle images. addShape sizes every mixed stamp from the
        // first entry's width, so all four images share one size range.
        mixedBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle2),
                BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle2)};
        mixedIndex = new ArrayList<>();

        // Six images from the flower, big flower and snow resources, so a flowerMix stamp picks
        // one of six sources.
        flowerMixBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehflower1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflower2),

                BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1),
                BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow2)};
        flowerMixIndex = new ArrayList<>();

        // Heart and butterfly images, so a heartMix stamp picks one of four sources.
        heartMixBitmaps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart2),
                BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly2)};
        heartMixIndex = new ArrayList<>();

        // addShape draws color positions from 0 up to this array's length, so adding or removing a
        // color changes that range.
        colors = new int[]{Color.RED, Color.GREEN, Color.CYAN, Color.parseColor("#FF8C00"), Color.parseColor("#6B8E23"), Color.parseColor("#FF4500")};
        circleColorIndex = new ArrayList<>();
        flowerColorIndex = new ArrayList<>();
        heartColorIndex = new ArrayList<>();
        triangleColorIndex = new ArrayList<>();
        butterflyColorIndex = new ArrayList<>();
        bigFlowerColorIndex = new ArrayList<>();
        snowColorIndex = new ArrayList<>();
        mixedColorIndex = new ArrayList<>();
        flowerMixColorIndex = new ArrayList<>();
        heartMixColorIndex = new ArrayList<>();

        // One undo step is one entry in both lists: the number of stamps and their type code.
        undoCounts = new ArrayList<>();
        undoTypes = new ArrayList<>();

        circlePoints = new ArrayList<>();
        flowerPoints = new ArrayList<>();
        heartPoints = new ArrayList<>();
        trianglePoints = new ArrayList<>();
        butterflyPoints = new ArrayList<>();
        bigFlowerPoints = new ArrayList<>();
        snowPoints = new ArrayList<>();
        mixedPoints = new ArrayList<>();
        flowerMixPoints = new ArrayList<>();
        heartMixPoints = new ArrayList<>();

        circleAngles = new ArrayList<>();
        flowerAngles = new ArrayList<>();
        heartAngles = new ArrayList<>();
        triangleAngles = new ArrayList<>();
        butterflyAngles = new ArrayList<>();
        bigFlowerAngles = new ArrayList<>();
        snowAngles = new ArrayList<>();
        mixedAngles = new ArrayList<>();
        flowerMixAngles = new ArrayList<>();
        heartMixAngles = new ArrayList<>();

        circleSizes = new ArrayList<>();
        flowerSizes = new ArrayList<>();
        heartSizes = new ArrayList<>();
        triangleSizes = new ArrayList<>();
        butterflySizes = new ArrayList<>();
        bigFlowerSizes = new ArrayList<>();
        snowSizes = new ArrayList<>();
        mixedSizes = new ArrayList<>();
        flowerMixSizes = new ArrayList<>();
        heartMixSizes = new ArrayList<>();
    }

    /**
     * Returns a value from min to min + range - 1; range must be positive or nextInt throws. A new
     * Random is created on every call.
     */
    private int randomInRange(int range, int min) {
        Random random = new Random();
        return random.nextInt(range) + min;
    }

    /**
     * Scales each axis separately to reach exactly newWidth by newHeight, so aspect ratio is not
     * kept. A 300x200 source asked for 100x100 gets factors 0.333 and 0.5. onDraw always passes
     * equal width and height, so every stamp comes out square before rotation.
     */
    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * The result grows to the rotated image's bounding box. A 100x100 bitmap at 45 degrees becomes
     * about 142 pixels square, while at 90 degrees it stays 100x100. onDraw places this box's
     * top-left corner at the stamp point, so the visible shape shifts with its angle.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Works on a mutable ARGB_8888 copy, so the source bitmap in the arrays stays untinted and can
     * be tinted again with another color.
     */
    private Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // LightingColorFilter multiplies each channel by the matching channel of color divided by 255,
        // then adds 1. A red tint keeps the red channel and zeroes green and blue, apart from the
        // +1.
        paint.setColorFilter(new LightingColorFilter(color, 1));
        // SRC replaces each pixel with its tinted self, so soft edges are not blended with the
        // untinted copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Draws the copy onto itself through the filter, replacing its pixels in place.
        new Canvas(copy).drawBitmap(copy, 0.0f, 0.0f, paint);
        return copy;
    }

    /**
     * Called on finger up, so the next stroke starts from an empty path.
     */
    private void resetStroke() {
        strokePath.reset();
    }

    /**
     * Moves shorter than 4 pixels on both axes are ignored. With the last point at (10,10), a move
     * to (12,13) does nothing, while a move to (15,10) has dx 5 and curves toward the midpoint
     * (12.5,10).
     */
    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4.0f || dy >= 4.0f) {
            // Uses the last point as control and the midpoint as end, so successive segments join
            // at midpoints instead of at raw samples.
            strokePath.quadTo(lastX, lastY, (lastX + x) / 2.0f, (lastY + y) / 2.0f);
            // After this reset the path holds only a move to the midpoint, which starts the next
            // segment; lastX and lastY then take the new point.
            strokePath.reset();
            strokePath.moveTo(((lastX + x) / 2.0f), (lastY + y) / 2.0f);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Starts a stroke at the finger-down point and notifies the listener. A listener exception is
     * printed and swallowed, so the touch is still consumed.
     */
    private void beginStroke(float x, float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;
        if (null != drawStartListener) {
            try {
                drawStartListener.onDrawStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so callers get the overlay of whichever instance last changed its image; it is null
     * before any image is set.
     */
    static public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    /**
     * Builds a view-to-bitmap mapping for overlayCanvas. It reads only the scale and the
     * translation of the image matrix, so any rotation or skew in that matrix is not reflected.
     */
    protected void updateDrawMatrix() {
        // Does nothing in IMAGE mode. If overlayCanvas is not set yet, the exception is thrown
        // inside the try and only printed.
        if (drawMode == DrawMode.DRAW)
            try {
                // Copied so that the invert below does not change the view's own image matrix.
                Matrix curMatrix = new Matrix(getImageMatrix());
                drawMatrix.reset();
                float curMatrixValues[] = getMatrixValues(curMatrix);

                // Inverting in place works here because the forward values were read first.
                curMatrix.invert(curMatrix);
                float invertedCurMatrixValues[] = getMatrixValues(curMatrix);

                // Undoes the translation first, then the scale. With image scale 2 and translation
                // (100,50), view point (300,250) becomes (200,200) and then (100,100); forward,
                // 2*100+100 is 300 and 2*100+50 is 250.
                drawMatrix.postTranslate(-curMatrixValues[Matrix.MTRANS_X], -curMatrixValues[Matrix.MTRANS_Y]);
                drawMatrix.postScale(invertedCurMatrixValues[Matrix.MSCALE_X], invertedCurMatrixValues[Matrix.MSCALE_Y]);

                // From here on, anything drawn on overlayCanvas in view coordinates lands on the
                // matching image pixels.
                overlayCanvas.setMatrix(drawMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Empties all five lists of every type plus both undo lists, which keeps every list parallel;
     * removeAll with the list itself removes every element. It does not request a redraw.
     */
    public void clearShapes() {

        circlePoints.removeAll(circlePoints);
        circleIndex.removeAll(circleIndex);
        circleColorIndex.removeAll(circleColorIndex);
        circleAngles.removeAll(circleAngles);
        circleSizes.removeAll(circleSizes);

        flowerPoints.removeAll(flowerPoints);
        flowerIndex.removeAll(flowerIndex);
        flowerColorIndex.removeAll(flowerColorIndex);
        flowerAngles.removeAll(flowerAngles);
        flowerSizes.removeAll(flowerSizes);

        heartPoints.removeAll(heartPoints);
        heartIndex.removeAll(heartIndex);
        heartColorIndex.removeAll(heartColorIndex);
        heartAngles.removeAll(heartAngles);
        heartSizes.removeAll(heartSizes);

        trianglePoints.removeAll(trianglePoints);
        triangleIndex.removeAll(triangleIndex);
        triangleColorIndex.removeAll(triangleColorIndex);
        triangleAngles.removeAll(triangleAngles);
        triangleSizes.removeAll(triangleSizes);

        butterflyPoints.removeAll(butterflyPoints);
        butterflyIndex.removeAll(butterflyIndex);
        butterflyColorIndex.removeAll(butterflyColorIndex);
        butterflyAngles.removeAll(butterflyAngles);
        butterflySizes.removeAll(butterflySizes);

        bigFlowerPoints.removeAll(bigFlowerPoints);
        bigFlowerIndex.removeAll(bigFlowerIndex);
        bigFlowerColorIndex.removeAll(bigFlowerColorIndex);
        bigFlowerAngles.removeAll(bigFlowerAngles);
        bigFlowerSizes.removeAll(bigFlowerSizes);

        snowPoints.removeAll(snowPoints);
        snowIndex.removeAll(snowIndex);
        snowColorIndex.removeAll(snowColorIndex);
        snowAngles.removeAll(snowAngles);
        snowSizes.removeAll(snowSizes);

        mixedPoints.removeAll(mixedPoints);
        mixedIndex.removeAll(mixedIndex);
        mixedColorIndex.removeAll(mixedColorIndex);
        mixedAngles.removeAll(mixedAngles);
        mixedSizes.removeAll(mixedSizes);

        flowerMixPoints.removeAll(flowerMixPoints);
        flowerMixIndex.removeAll(flowerMixIndex);
        flowerMixColorIndex.removeAll(flowerMixColorIndex);
        flowerMixAngles.removeAll(flowerMixAngles);
        flowerMixSizes.removeAll(flowerMixSizes);

        heartMixPoints.removeAll(heartMixPoints);
        heartMixIndex.removeAll(heartMixIndex);
        heartMixColorIndex.removeAll(heartMixColorIndex);
        heartMixAngles.removeAll(heartMixAngles);
        heartMixSizes.removeAll(heartMixSizes);

        undoCounts.removeAll(undoCounts);
        undoTypes.removeAll(undoTypes);
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws first, then the overlay, then the stamps, so the stamps end up on top
        // of both.
        super.onDraw(canvas);
        // A new paint on each draw, so alpha and the ADD mode always follow the current
        // bokehAlpha.
        Paint stampPaint = new Paint();
        if (null != overlayBitmap) {
            try {
                // Restoring to the saved count keeps any canvas state change from the overlay draw
                // out of the stamp drawing.
                int count = canvas.getSaveCount();
                canvas.save();

                // Drawn with the image matrix so the overlay stays aligned with the image under
                // its current matrix.
                canvas.drawBitmap(overlayBitmap, getImageMatrix(), null);
                canvas.restoreToCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stampPaint.setAlpha(bokehAlpha);
        stampPaint.setAntiAlias(true);
        // ADD sums each stamp's color with what lies beneath, clamped at full brightness, so
        // overlapping stamps brighten each other instead of covering.
        stampPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        // 1 undoes the last recorded step once, -1 clears all shapes
        if (pendingAction == 1 && undoTypes.size() != 0) {
            // Reset before the work, so the undo runs on this draw only, even if it throws.
            pendingAction = 0;
            try {
                int size;
                // recordUndoStep grows undoCounts and undoTypes together, so the last index of one
                // is also the last index of the other.
                switch (undoTypes.get(undoCounts.size() - 1)) {
                    case 0:
                        size = circlePoints.size();
                        if (size != 0) {
                            // Removes the newest stamps from the end. With 5 stamps and a step of
                            // 3, i runs 4, 3, 2 and leaves two stamps. A step count above the
                            // stored size reaches index -1 and throws; the catch below prints it,
                            // and this step's undo entries stay in the lists.
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                circlePoints.remove(i);
                                circleIndex.remove(i);
                                circleColorIndex.remove(i);
                                circleAngles.remove(i);
                                circleSizes.remove(i);
                            }
                        }
                        break;
                    case 1:
                        size = flowerPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                flowerPoints.remove(i);
                                flowerIndex.remove(i);
                                flowerColorIndex.remove(i);
                                flowerAngles.remove(i);
                                flowerSizes.remove(i);
                            }
                        }
                        break;
                    case 2:
                        size = heartPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                heartPoints.remove(i);
                                heartIndex.remove(i);
                                heartColorIndex.remove(i);
                                heartAngles.remove(i);
                                heartSizes.remove(i);
                            }
                        }
                        break;
                    case 3:
                        size = trianglePoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                trianglePoints.remove(i);
                                triangleIndex.remove(i);
                                triangleColorIndex.remove(i);
                                triangleAngles.remove(i);
                                triangleSizes.remove(i);
                            }
                        }
                        break;
                    case 4:
                        size = butterflyPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                butterflyPoints.remove(i);
                                butterflyIndex.remove(i);
                                butterflyColorIndex.remove(i);
                                butterflyAngles.remove(i);
                                butterflySizes.remove(i);
                            }
                        }
                        break;
                    case 5:
                        size = bigFlowerPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                bigFlowerPoints.remove(i);
                                bigFlowerIndex.remove(i);
                                bigFlowerColorIndex.remove(i);
                                bigFlowerAngles.remove(i);
                                bigFlowerSizes.remove(i);
                            }
                        }
                        break;
                    case 6:
                        size = snowPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                snowPoints.remove(i);
                                snowIndex.remove(i);
                                snowColorIndex.remove(i);
                                snowAngles.remove(i);
                                snowSizes.remove(i);
                            }
                        }
                        break;
                    case 7:
                        size = mixedPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                mixedPoints.remove(i);
                                mixedIndex.remove(i);
                                mixedColorIndex.remove(i);
                                mixedAngles.remove(i);
                                mixedSizes.remove(i);
                            }
                        }
                        break;
                    case 8:
                        size = flowerMixPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                flowerMixPoints.remove(i);
                                flowerMixIndex.remove(i);
                                flowerMixColorIndex.remove(i);
                                flowerMixAngles.remove(i);
                                flowerMixSizes.remove(i);
                            }
                        }
                        break;
                    case 9:
                        size = heartMixPoints.size();
                        if (size != 0) {
                            for (int i = size - 1; i >= size - undoCounts.get(undoCounts.size() - 1); i--) {
                                heartMixPoints.remove(i);
                                heartMixIndex.remove(i);
                                heartMixColorIndex.remove(i);
                                heartMixAngles.remove(i);
                                heartMixSizes.remove(i);
                            }
                        }
                        break;
                }
                // The step is popped only after its stamps are gone, so this line runs only when
                // no exception was thrown.
                undoCounts.remove(undoCounts.size() - 1);
                undoTypes.remove(undoTypes.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pendingAction == -1) {
            try {
                clearShapes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Skips the stamp drawing entirely when no type has stamps.
        if (circlePoints.size() != 0 || flowerPoints.size() != 0 || heartPoints.size() != 0 || trianglePoints.size() != 0 || butterflyPoints.size() != 0
                || bigFlowerPoints.size() != 0 || snowPoints.size() != 0 || mixedPoints.size() != 0 || flowerMixPoints.size() != 0 || heartMixPoints.size() != 0) {
            try {
                // Each draw rebuilds every stamp from its stored parameters: tint the chosen
                // source, scale it to a square of the stored size, rotate it by the stored angle,
                // then draw it at the stored view point without the image matrix. The same chain
                // repeats for each type below, in code order 0 to 9.
                for (int i = 0; i < circlePoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(circleBitmaps[circleIndex.get(i)], colors[circleColorIndex.get(i)]), circleSizes.get(i), circleSizes.get(i)),
                            circleAngles.get(i)), circlePoints.get(i).x, circlePoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < flowerPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((flowerBitmaps[flowerIndex.get(i)]), colors[flowerColorIndex.get(i)]), flowerSizes.get(i), flowerSizes.get(i)),
                            flowerAngles.get(i)), flowerPoints.get(i).x, flowerPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < heartPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((heartBitmaps[heartIndex.get(i)]), colors[heartColorIndex.get(i)]), heartSizes.get(i), heartSizes.get(i)),
                            heartAngles.get(i)), heartPoints.get(i).x, heartPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < trianglePoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((triangleBitmaps[triangleIndex.get(i)]), colors[triangleColorIndex.get(i)]), triangleSizes.get(i), triangleSizes.get(i)),
                            triangleAngles.get(i)), trianglePoints.get(i).x, trianglePoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < butterflyPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((butterflyBitmaps[butterflyIndex.get(i)]), colors[butterflyColorIndex.get(i)]), butterflySizes.get(i), butterflySizes.get(i)),
                            butterflyAngles.get(i)), butterflyPoints.get(i).x, butterflyPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < bigFlowerPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((bigFlowerBitmaps[bigFlowerIndex.get(i)]), colors[bigFlowerColorIndex.get(i)]), bigFlowerSizes.get(i), bigFlowerSizes.get(i)),
                            bigFlowerAngles.get(i)), bigFlowerPoints.get(i).x, bigFlowerPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < snowPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap((snowBitmaps[snowIndex.get(i)]), colors[snowColorIndex.get(i)]), snowSizes.get(i), snowSizes.get(i)),
                            snowAngles.get(i)), snowPoints.get(i).x, snowPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < mixedPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(mixedBitmaps[mixedIndex.get(i)], colors[mixedColorIndex.get(i)]), mixedSizes.get(i), mixedSizes.get(i)), mixedAngles.get(i)), mixedPoints.get(i).x, mixedPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < flowerMixPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(flowerMixBitmaps[flowerMixIndex.get(i)], colors[flowerMixColorIndex.get(i)]), flowerMixSizes.get(i), flowerMixSizes.get(i)),
                            flowerMixAngles.get(i)), flowerMixPoints.get(i).x, flowerMixPoints.get(i).y, stampPaint);
                }

                for (int i = 0; i < heartMixPoints.size(); i++) {
                    canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(heartMixBitmaps[heartMixIndex.get(i)], colors[heartMixColorIndex.get(i)]), heartMixSizes.get(i), heartMixSizes.get(i)),
                            heartMixAngles.get(i)), heartMixPoints.get(i).x, heartMixPoints.get(i).y, stampPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // DRAW mode with one pointer consumes every event, including unlisted actions. DRAW with
        // more pointers returns false, so neither this view nor the parent handles the gesture.
        if ((drawMode == DrawMode.DRAW && motionEvent.getPointerCount() == 1)) {
            float curX = motionEvent.getX();
            float curY = motionEvent.getY();

            // getAction is not masked; only single-pointer events reach this switch.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginStroke(curX, curY);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    extendStroke(curX, curY);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    resetStroke();
                    invalidate();
                    return true;
            }
            return true;
        } else if (drawMode == DrawMode.IMAGE) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Only a real change recomputes the draw matrix. Switching into DRAW rebuilds it from the
     * current image matrix, while switching to IMAGE leaves it as it was, because updateDrawMatrix
     * does nothing outside DRAW.
     */
    public void setDrawMode(DrawMode drawMode) {
        if (drawMode != this.drawMode) {
            this.drawMode = drawMode;
            updateDrawMatrix();
        }
    }

    public void setOnDrawStartListener(OnDrawStartListener listener) {
        drawStartListener = listener;
    }

    /**
     * Copies the given paint's settings into the existing paint rather than keeping the caller's
     * object, so the caller's later changes are not seen. init must have created paint before this
     * is called.
     */
    public void setPaint(Paint paint) {
        this.paint.set(paint);
    }

    /**
     * One alpha applies to all stamps, old and new, since every draw uses this value; invalidate
     * makes the change show.
     */
    public void setalpha(int alpha) {
        bokehAlpha = alpha;
        invalidate();
    }

    /**
     * Returns the nine entries in Matrix order, to be read with constants such as Matrix.MSCALE_X
     * and Matrix.MTRANS_X.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float values[] = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * 1 undoes one recorded step and -1 clears every shape. The action runs inside onDraw, during
     * the invalidation this call requests; an undo runs on that one draw only.
     */
    public void setPendingAction(int action) {
        pendingAction = action;
        invalidate();
    }

    /**
     * Records that the last count shapes of the type most recently passed to addShape form one
     * undo step. It should be called after those shapes are added, and count should not exceed the
     * number of shapes stored for that type.
     */
    public void recordUndoStep(int count) {
        // For example, after three addShape calls with type 2, recordUndoStep(3) lets a single
        // undo remove those three heart stamps.
        undoCounts.add(count);
        undoTypes.add(shapeType);
    }

    /**
     * Sets up the stroke paint, a 10-pixel red stroke with round joins and caps, and the stroke
     * path that the touch handlers use. Both must exist before any touch or setPaint call.
     */
    @Override
    protected void init() {
        super.init();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10.0f);

        strokePath = new Path();
    }

    @Override
    protected void onBitmapChanged(BitmapHolder bitmap) {
        super.onBitmapChanged(bitmap);
        if (null != overlayBitmap) {
            overlayBitmap = null;
        }
        if (null != bitmap && null != bitmap.getBitmap()) {
            try {
                overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
                overlayCanvas.drawColor(Color.TRANSPARENT);
                updateDrawMatrix();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one stamp of the given type at view point (x, y) and sets the alpha used for every
     * stamp. Random picks are an angle from 0 to 359, a source index within the type's array, a
     * size from 25 to 24 plus a third of the first source's width, and a color index from 0 to 5.
     * A type code outside 0 to 9 stores nothing but still updates alpha and shapeType and redraws.
     */
    public void addShape(float x, float y, int alpha, int shapetype) {
        shapeType = shapetype;
        bokehAlpha = alpha;
        // Cancels any pending undo or clear, including a standing -1, so the new stamp is not
        // removed on the next draw.
        pendingAction = 0;
        startX = x;
        startY = y;
        // The int cast drops fractions, so a touch at 12.7 is stored as 12.
        Point point = new Point((int) x, (int) y);
        switch (shapeType) {
            case 0:
                circleAngles.add(randomInRange(360, 0));
                circleIndex.add(randomInRange(circleBitmaps.length, 0));
                // For a source 300 pixels wide the range is 100, giving sizes 25 to 124. A source
                // narrower than 3 pixels gives range 0, and nextInt throws.
                circleSizes.add(randomInRange((int) (circleBitmaps[0].getWidth() / 3.0f), 25));
                circleColorIndex.add(randomInRange(colors.length, 0));
                circlePoints.add(point);
                break;
            case 1:
                flowerAngles.add(randomInRange(360, 0));
                flowerIndex.add(randomInRange(flowerBitmaps.length, 0));
                flowerSizes.add(randomInRange((int) (flowerBitmaps[0].getWidth() / 3.0f), 25));
                flowerColorIndex.add(randomInRange(colors.length, 0));
                flowerPoints.add(point);
                break;
            case 2:
                heartAngles.add(randomInRange(360, 0));
                heartIndex.add(randomInRange(heartBitmaps.length, 0));
                heartSizes.add(randomInRange((int) (heartBitmaps[0].getWidth() / 3.0f), 25));
                heartColorIndex.add(randomInRange(colors.length, 0));
                heartPoints.add(point);
                break;
            case 3:
                triangleAngles.add(randomInRange(360, 0));
                triangleIndex.add(randomInRange(triangleBitmaps.length, 0));
                triangleSizes.add(randomInRange((int) (triangleBitmaps[0].getWidth() / 3.0f), 25));
                triangleColorIndex.add(randomInRange(colors.length, 0));
                trianglePoints.add(point);
                break;
            case 4:
                butterflyAngles.add(randomInRange(360, 0));
                butterflyIndex.add(randomInRange(butterflyBitmaps.length, 0));
                butterflySizes.add(randomInRange((int) (butterflyBitmaps[0].getWidth() / 3.0f), 25));
                butterflyColorIndex.add(randomInRange(colors.length, 0));
                butterflyPoints.add(point);
                break;
            case 5:
                bigFlowerAngles.add(randomInRange(360, 0));
                bigFlowerIndex.add(randomInRange(bigFlowerBitmaps.length, 0));
                bigFlowerSizes.add(randomInRange((int) (bigFlowerBitmaps[0].getWidth() / 3.0f), 25));
                bigFlowerColorIndex.add(randomInRange(colors.length, 0));
                bigFlowerPoints.add(point);
                break;
            case 6:
                snowAngles.add(randomInRange(360, 0));
                snowIndex.add(randomInRange(snowBitmaps.length, 0));
                snowSizes.add(randomInRange((int) (snowBitmaps[0].getWidth() / 3.0f), 25));
                snowColorIndex.add(randomInRange(colors.length, 0));
                snowPoints.add(point);
                break;
            case 7:
                mixedAngles.add(randomInRange(360, 0));
                mixedIndex.add(randomInRange(mixedBitmaps.length, 0));
                mixedSizes.add(randomInRange((int) (mixedBitmaps[0].getWidth() / 3.0f), 25));
                mixedColorIndex.add(randomInRange(colors.length, 0));
                mixedPoints.add(point);
                break;
            case 8:
                flowerMixAngles.add(randomInRange(360, 0));
                flowerMixIndex.add(randomInRange(flowerMixBitmaps.length, 0));
                flowerMixSizes.add(randomInRange((int) (flowerMixBitmaps[0].getWidth() / 3.0f), 25));
                flowerMixColorIndex.add(randomInRange(colors.length, 0));
                flowerMixPoints.add(point);
                break;
            case 9:
                heartMixAngles.add(randomInRange(360, 0));
                heartMixIndex.add(randomInRange(heartMixBitmaps.length, 0));
                heartMixSizes.add(randomInRange((int) (heartMixBitmaps[0].getWidth() / 3.0f), 25));
                heartMixColorIndex.add(randomInRange(colors.length, 0));
                heartMixPoints.add(point);
                break;
        }
        invalidate();
    }

    /**
     * IMAGE passes touches to the parent view; DRAW captures single-finger strokes and lets
     * updateDrawMatrix run.
     */
    public enum DrawMode {
        IMAGE, DRAW
    }

    /**
     * Called at the start of each stroke, on finger down in DRAW mode.
     */
    public interface OnDrawStartListener {
        void onDrawStart();
    }
}

/*
 * Lets the user paint a blur onto a photo: the image handed over in BitmapHolder.bitmap is blurred
 * with RenderScript, and the blurred copy sits in blurImage beneath drawImage, which shows an
 * opaque mask bitmap that finger strokes make transparent. onTouch maps each touch into bitmap
 * coordinates, and startStroke and drawStroke erase along the path on maskCanvas. refreshDisplay
 * flattens the two layers into a new mask and picks what lies underneath: the blurred image for
 * blurring, or the original for undo. Releasing the blur seek bar rebuilds the blurred layer, and
 * Done snapshots the canvas into BitmapHolder.resultBitmap before openNextScreen shows an ad or
 * goes straight to HandBlur.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdGradient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdRoundRect;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;
import com.glowlabels.android.ImageViewTouchAndDraw;
import com.glowlabels.android.ImageViewTouch;

/**
 * Acts as its own click, touch and blur seek bar listener; the brush size bar uses a separate
 * listener object.
 */
public class BlurActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Tint for the selected tool's icon and label; inactiveColor tints every other tool.
     */
    private int activeColor;
    /**
     * Blurred copy of originalBitmap that lies under the mask in mode 1; it is rebuilt each time
     * the blur seek bar is released.
     */
    private Bitmap blurredBitmap = null;
    private ImageView blurIcon;
    private LinearLayout blurLayout;
    private LinearLayout backLayout;
    private LinearLayout blurOptionsLayout;
    private TextView blurText;
    private ImageViewTouch blurImage;
    private LinearLayout brushSizeLayout;
    private SeekBar brushSizeSeekBar;
    private TextView brushText;
    private LinearLayout brushLayout;
    private ImageView brushIcon;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private LinearLayout undoLayout;
    private DisplayMetrics displayMetrics;
    TextView resetText;
    private TextView undoText;
    private SeekBar blurSeekBar;
    private TextView titleText;
    private TextView sizeText;
    private TextView intensityText;
    private ImageView undoIcon;
    RelativeLayout canvasLayout;
    private ImageViewTouch drawImage;
    private Context context;
    private LinearLayout resetLayout;
    ImageView resetIcon;
    private int adRequestCode = 5;
    /**
     * When true, moves of the blur seek bar also set brushSize; only the Brush tool turns it on.
     */
    private boolean brushMode = false;
    /**
     * Display mode for the first refresh: 1 puts the blurred image under the mask, 2 the original.
     */
    private int currentMode = 1;
    /**
     * Size of originalBitmap; the mask, merge and blur bitmaps are all built at this size, so
     * layers line up when drawn at the origin.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    Bitmap originalBitmap = null;
    int inactiveColor;
    /**
     * Last value from the blur seek bar, applied as the blur radius when the thumb is released.
     */
    private int seekProgress = 0;
    /**
     * Flattened result of the latest merge, which is copied into the mask.
     */
    private Bitmap mergedBitmap = null;
    /**
     * The mask layer shown in drawImage: opaque where untouched, transparent where strokes erased
     * it.
     */
    private Bitmap brushBitmap = null;
    private Canvas maskCanvas;
    private Paint brushPaint;
    private Path brushPath;
    private float lastX;
    private float lastY;
    /**
     * Stroke width in view pixels, static so it outlives this activity instance; it is read at the
     * start of each stroke.
     */
    static int brushSize = 30;
    private Canvas mergeCanvas = null;
    private LinearLayout doneLayout;
    private ImageView doneIcon;
    /**
     * When true, touches pan and zoom both images instead of painting; every tool handled here
     * sets it false.
     */
    boolean imageMode = false;
    // Set once the brush mask is ready; the next refresh loads fresh bitmaps into the views
    private boolean pendingRedraw = false;

    // Highlight the selected tool: blur_tool
    private void selectBlurTool() {
        resetIcon.setColorFilter(inactiveColor);
        resetText.setTextColor(inactiveColor);
        undoIcon.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        brushIcon.setColorFilter(inactiveColor);
        brushText.setTextColor(inactiveColor);
        blurIcon.setColorFilter(activeColor);
        blurText.setTextColor(activeColor);
        // Done has no label here, so only its icon changes tint.
        doneIcon.setColorFilter(inactiveColor);
    }

    // Highlight the selected tool: brush_tool
    private void selectBrushTool() {
        resetIcon.setColorFilter(inactiveColor);
        resetText.setTextColor(inactiveColor);
        undoIcon.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        brushIcon.setColorFilter(activeColor);
        brushText.setTextColor(activeColor);
        blurIcon.setColorFilter(inactiveColor);
        blurText.setTextColor(inactiveColor);
        doneIcon.setColorFilter(inactiveColor);
    }

    // Highlight the selected tool: done_tool
    private void selectDoneTool() {
        resetIcon.setColorFilter(inactiveColor);
        resetText.setTextColor(inactiveColor);
        undoIcon.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        brushIcon.setColorFilter(inactiveColor);
        brushText.setTextColor(inactiveColor);
        blurIcon.setColorFilter(inactiveColor);
        blurText.setTextColor(inactiveColor);
        doneIcon.setColorFilter(activeColor);
    }

    // Highlight the selected tool: reset_tool
    private void selectResetTool() {
        resetIcon.setColorFilter(activeColor);
        resetText.setTextColor(activeColor);
        undoIcon.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        brushIcon.setColorFilter(inactiveColor);
        brushText.setTextColor(inactiveColor);
        blurIcon.setColorFilter(inactiveColor);
        blurText.setTextColor(inactiveColor);
        doneIcon.setColorFilter(inactiveColor);
    }

    // Highlight the selected tool: undo_tool
    private void selectUndoTool() {
        resetIcon.setColorFilter(inactiveColor);
        resetText.setTextColor(inactiveColor);
        undoIcon.setColorFilter(activeColor);
        undoText.setTextColor(activeColor);
        brushIcon.setColorFilter(inactiveColor);
        brushText.setTextColor(inactiveColor);
        blurIcon.setColorFilter(inactiveColor);
        blurText.setTextColor(inactiveColor);
        doneIcon.setColorFilter(inactiveColor);
    }

    /**
     * Alternates two ad paths through AdConfig.adTurn, which runs 0, 1, 0, ...: turn 0 shows an
     * interstitial through HandBlurAdListener, and turn 1 starts a full-screen ad activity if
     * cached ads exist, otherwise HandBlur directly. Offline, ads are skipped.
     */
    private void openNextScreen()
    {
        if (AdCheck.isOnline()) {
            if (AdConfig.adTurn == 0) {
                AdConfig.showInterstitial(new HandBlurAdListener(this));
            } else if (AdConfig.adTurn == 1) {
                if (AdData.cachedAds != null) {

                    // fullScreenAdType cycles 1, 2, 3: type 3 resets it to 0 before the shared
                    // increment, so the next call gets type 1. Each ad starts with request code
                    // 200, which onActivityResult answers by opening HandBlur.
                    if (AdConfig.fullScreenAdType == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                    } else if (AdConfig.fullScreenAdType == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                    } else if (AdConfig.fullScreenAdType == 3) {
                        AdConfig.fullScreenAdType = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                    }
                    AdConfig.fullScreenAdType++;


                } else {
                    startActivity(new Intent(this, HandBlur.class));
                    // Done enables the drawing cache for its snapshot; it is switched off once the
                    // next screen is launched.
                    canvasLayout.setDrawingCacheEnabled(false);
                }
            } else {
                startActivity(new Intent(this, HandBlur.class));
                canvasLayout.setDrawingCacheEnabled(false);
            }
            AdConfig.adTurn++;

            // Wraps the turn counter so it stays within 0 and 1.
            if (AdConfig.adTurn > 1) {
                AdConfig.adTurn = 0;
            }
        } else {
            startActivity(new Intent(this, HandBlur.class));
            canvasLayout.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Called on ACTION_UP so the next stroke does not continue from the finished one.
     */
    private void resetPath() {
        brushPath.reset();
    }

    /**
     * Receives only blurSeekBar moves. In brush mode, brushSize becomes progress + 10, so progress
     * 0 to 25 gives widths 10 to 35. Blurring itself happens only on release.
     */
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (brushMode) {
            brushSize = progress + 10;

        }
        seekProgress = progress;

    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25, so progress 0 is raised
        // to 1, while the bar's maximum of 25 covers the top.
        if (seekProgress==0){
        	seekProgress=1;
		}
        // The result is copied to a mutable ARGB_8888 bitmap; refreshDisplay(1, 1) then bakes the
        // current edit into the mask before putting the new blur underneath.
        blurredBitmap = blurBitmap(originalBitmap, seekProgress).copy(Bitmap.Config.ARGB_8888, true);
        refreshDisplay(1, 1);
	}

	/**
	 * Builds the erasing brush and a fresh mask that starts as an exact copy of originalBitmap, so
	 * the picture looks unedited until strokes open it. It then sets pendingRedraw, so this
	 * refresh only loads the bitmaps into both views without merging.
	 */
	public void initBrush() {
		brushPaint = new Paint();
		// DST_IN keeps the destination scaled by the paint's alpha; with alpha 0, every mask pixel
		// the stroke covers becomes transparent and the layer below shows through.
		brushPaint.setAlpha(0);
		brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		brushPaint.setAntiAlias(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeWidth(brushSize);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		// Feathers the stroke edge over a 15-pixel radius, giving partly transparent pixels and a
		// soft blend between layers.
		brushPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		brushPaint.setFilterBitmap(false);

		brushPath = new Path();
		brushBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(brushBitmap);

		// Before any merge, the mask holds the unblurred image and hides blurredBitmap completely.
		maskCanvas.drawBitmap(originalBitmap, 0, 0, null);
		pendingRedraw = true;

		refreshDisplay(0, currentMode);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 5 only resets the Done icon tint; any exception there is logged and
		// ignored.
		if (requestCode == adRequestCode) {
			try {

				doneIcon.setColorFilter(inactiveColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returning from a full-screen ad with request code 200 continues to HandBlur, whatever
		// result code the ad gave.
		if (requestCode == 200) {

			startActivity(new Intent(this, HandBlur.class));
			canvasLayout.setDrawingCacheEnabled(false);
		}
	}


	/**
	 * Asks before leaving: Yes is handled by ExitDialogListener, and No just dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Closing Activity");
		alertDialogBuilder.setMessage("Are you sure you want to close this activity?");
		alertDialogBuilder.setPositiveButton("Yes", new ExitDialogListener(this));
		alertDialogBuilder.setNegativeButton("No", null);
		alertDialogBuilder.show();

	}

	@SuppressLint("WrongConstant")
	@Override
    public void onClick(View view) {
        switch (view.getId())
        {

            case R.id.Blur:
                selectBlurTool();

                if (brushSizeLayout.getVisibility() == View.VISIBLE) {
                    brushSizeLayout.setVisibility(View.INVISIBLE);
                }
                brushMode = false;
                imageMode = false;
                if (blurOptionsLayout.getVisibility() == View.INVISIBLE) {
                    blurOptionsLayout.setVisibility(View.VISIBLE);
                    blurOptionsLayout.startAnimation(slideUpAnimation);
                }
                refreshDisplay(1, 1);

                break;


            case R.id.Undo:

               selectUndoTool();
                Toast.makeText(getApplicationContext(), "Drag your finger on image to do undo.", Toast.LENGTH_SHORT).show();
                brushMode = false;
                imageMode = false;

                // Mode 2 flattens the current result into the mask and places originalBitmap
                // below, so strokes now reveal the unblurred photo.
                refreshDisplay(1, 2);
                if (brushSizeLayout.getVisibility() == View.VISIBLE) {
                    brushSizeLayout.startAnimation(slideDownAnimation);
                    brushSizeLayout.setVisibility(View.INVISIBLE);
                }
                if (blurOptionsLayout.getVisibility() == View.VISIBLE) {
                    blurOptionsLayout.startAnimation(slideDownAnimation);
                    blurOptionsLayout.setVisibility(View.INVISIBLE);
                }
               break;

            case R.id.Done:
              selectDoneTool();

                if (brushSizeLayout.getVisibility() == View.VISIBLE) {
                    brushSizeLayout.startAnimation(slideDownAnimation);
                    brushSizeLayout.setVisibility(View.INVISIBLE);
                }
                if (blurOptionsLayout.getVisibility() == View.VISIBLE) {
                    blurOptionsLayout.startAnimation(slideDownAnimation);
                    blurOptionsLayout.setVisibility(View.INVISIBLE);
                }

                // The snapshot comes from the whole canvas layout's drawing cache, so it has the
                // view's on-screen size rather than the bitmap's, and it includes any zoom or pan.
                canvasLayout.setDrawingCacheEnabled(true);
                BitmapHolder.resultBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                openNextScreen();

			break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.Brush:
                selectBrushTool();

                if (brushSizeLayout.getVisibility() == View.INVISIBLE) {
                    brushSizeLayout.setVisibility(View.VISIBLE);
                    brushSizeLayout.startAnimation(slideUpAnimation);

                }
                if (blurOptionsLayout.getVisibility() == View.VISIBLE) {
                    blurOptionsLayout.setVisibility(View.INVISIBLE);
                }
                // With brushMode set, blur seek bar moves resize the brush.
                brushMode = true;
                imageMode = false;

                refreshDisplay(1, 1);

                break;

            case R.id.reset:
                selectResetTool();

                if (brushSizeLayout.getVisibility() == View.VISIBLE) {
                    brushSizeLayout.startAnimation(slideDownAnimation);
                    brushSizeLayout.setVisibility(View.INVISIBLE);
                }
                if (blurOptionsLayout.getVisibility() == View.VISIBLE) {
                    blurOptionsLayout.startAnimation(slideDownAnimation);
                    blurOptionsLayout.setVisibility(View.INVISIBLE);
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Reset Image");
                alertDialogBuilder.setMessage("You are loosing your edited image, \n Do you want to reset?");
                alertDialogBuilder.setPositiveButton("Yes", new ResetConfirmListener(this));
                alertDialogBuilder.setNegativeButton("No", new ResetDialogListener(this));
                alertDialogBuilder.show();
                // AlertDialog.show() does not wait for an answer, so this refresh runs before Yes
                // or No is chosen.
                refreshDisplay(1, 1);
                break;

            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur);
        context = this;
        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // An OutOfMemoryError or any other exception during setup shows a toast and closes the
        // activity.
        try {
            // The image arrives through the static BitmapHolder.bitmap; without it, the activity
            // closes at once.
            originalBitmap = BitmapHolder.bitmap;
            if (originalBitmap == null) {
                Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            imageWidth = originalBitmap.getWidth();
            imageHeight = originalBitmap.getHeight();
            blurOptionsLayout = (LinearLayout) findViewById(R.id.blur_linearlayout);
            brushSizeLayout = (LinearLayout) findViewById(R.id.brushsize_linearlayout);
            blurOptionsLayout.setVisibility(View.INVISIBLE);
            brushSizeLayout.setVisibility(View.INVISIBLE);
            canvasLayout = (RelativeLayout) findViewById(R.id.view);
            blurLayout = (LinearLayout) findViewById(R.id.Blur);
            undoLayout = (LinearLayout) findViewById(R.id.Undo);
            blurImage = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
            drawImage = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);
            doneLayout = (LinearLayout) findViewById(R.id.Done);
            backLayout = (LinearLayout) findViewById(R.id.back);
            resetLayout = (LinearLayout) findViewById(R.id.reset);
            drawImage.setOnTouchListener(this);
            blurIcon = (ImageView) findViewById(R.id.blurimage);
            undoIcon = (ImageView) findViewById(R.id.undoimage);
            brushIcon = (ImageView) findViewById(R.id.brushimage);
            resetIcon = (ImageView) findViewById(R.id.resetimage);
            doneIcon = (ImageView) findViewById(R.id.doneimage);

            brushLayout = (LinearLayout) findViewById(R.id.Brush);
            resetText = (TextView) findViewById(R.id.resettext);
            undoText = (TextView) findViewById(R.id.undotext);
            blurText = (TextView) findViewById(R.id.blurtext);
            brushText = (TextView) findViewById(R.id.brushtext);
            titleText = (TextView) findViewById(R.id.txt_Blurtitle);
            sizeText = (TextView) findViewById(R.id.txt_size);
            intensityText = (TextView) findViewById(R.id.txt_intensity);

            //Adding click listeners
            blurLayout.setOnClickListener(this);
            undoLayout.setOnClickListener(this);
            doneLayout.setOnClickListener(this);
            backLayout.setOnClickListener(this);
            resetLayout.setOnClickListener(this);
            brushLayout.setOnClickListener(this);

            //Setting the layout size at run-time
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            RelativeLayout viewLayout = (RelativeLayout) findViewById(R.id.view);
            viewLayout.getLayoutParams().width = width;
            // Makes the editing area a square as wide as the screen, and the bottom toolbar a
            // tenth of the screen height.
            viewLayout.getLayoutParams().height = width;
            ((LinearLayout) findViewById(R.id.bottomlayout)).getLayoutParams().height = (height / 10);
            //Seek-bar handler
            brushSizeSeekBar = (SeekBar) findViewById(R.id.brushsize_seekbar);
            // setProgress runs before setMax; with the default maximum of 100, the values 30 and
            // 15 are kept, and then the limits drop to 70 and 25.
            brushSizeSeekBar.setProgress(30);
            brushSizeSeekBar.setMax(70);
            brushSizeLayout.setVisibility(View.INVISIBLE);
            brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
            blurSeekBar = ((SeekBar) findViewById(R.id.blur_seekbar));
            blurSeekBar.setOnSeekBarChangeListener(this);
            // The listener is attached first, so this call also stores 15 in seekProgress,
            // matching the radius used on the next line.
            blurSeekBar.setProgress(15);
            blurSeekBar.setMax(25);
            blurredBitmap = blurBitmap(originalBitmap, 15);
            // Must follow the blur above, because initBrush's first refresh puts blurredBitmap
            // into blurImage.
            initBrush();
            //Setting the default active tool in blur activity
            blurIcon.setColorFilter(activeColor);
            blurText.setTextColor(activeColor);
        } catch (OutOfMemoryError e) {
                 Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
            finish();
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In painting mode, the touch is converted from view to bitmap coordinates through
     * maskCanvas's matrix, the stroke is extended, and drawImage gets brushBitmap again so it
     * redraws. Returning true claims the whole gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouch(View view, MotionEvent event) {

        ImageViewTouchAndDraw imageView = (ImageViewTouchAndDraw) view;


        imageView.setScaleType(ImageView.ScaleType.MATRIX);
		blurImage.setScaleType(ImageView.ScaleType.MATRIX);
        if (imageMode) {
            try {
                ((ImageViewTouchAndDraw) blurImage).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                ((ImageViewTouchAndDraw) drawImage).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                blurImage.onTouchEvent(event);
                return imageView.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
            }
            return false;
        }
        Matrix matrix = new Matrix();
        Matrix invertMatrix = new Matrix(imageView.getImageMatrix());

        matrix.reset();
        float[] values = getMatrixValues(invertMatrix);

        invertMatrix.invert(invertMatrix);
        float[] inverseValues = getMatrixValues(invertMatrix);

        // Map touch coordinates from the view space back into bitmap space
        matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
        matrix.postScale(inverseValues[Matrix.MSCALE_X], inverseValues[Matrix.MSCALE_Y]);

        maskCanvas.setMatrix(matrix);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startStroke(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                drawStroke(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                resetPath();
                break;
            }

        }
        // Setting the bitmap again makes drawImage show the freshly erased pixels.
        imageView.setImageBitmap(brushBitmap);
        return true;
    }

    /**
     * Starts a path at the touch point, remembers the point for smoothing, and picks up the
     * current brushSize, so a size change applies from the next stroke.
     */
    private void startStroke(float x, float y) {
        brushPath.reset();
        brushPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        brushPaint.setStrokeWidth(brushSize);
    }
	/**
	 * Copies the nine matrix entries in row-major order, indexed by constants such as
	 * Matrix.MSCALE_X and MTRANS_X.
	 */
	public static float[] getMatrixValues(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values;
	}
	/**
	 * Returns a new imageWidth by imageHeight bitmap blurred by ScriptIntrinsicBlur at the given
	 * radius, which must be above 0 and at most 25. Mutable input is copied through
	 * createScaledBitmap; other input is first copied to a mutable ARGB_8888 bitmap. On an
	 * exception, it returns whatever originalImage points to at that moment.
	 */
	private Bitmap blurBitmap(Bitmap originalImage, int blurRadius) {

		RenderScript rs = RenderScript.create(context);
		if (originalImage.isMutable()) {
			try {
				Bitmap tempBitmap = Bitmap.createScaledBitmap(originalImage,
						imageWidth, imageHeight, false);
				Bitmap outBitmap = Bitmap.createBitmap(tempBitmap);
				originalImage = outBitmap;

				final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur
						.create(rs, Element.U8_4(rs));
				final Allocation allIn = Allocation.createFromBitmap(rs,
						tempBitmap);
				final Allocation allOut = Allocation.createFromBitmap(rs,
						outBitmap);
				blurScript.setRadius(blurRadius);
				blurScript.setInput(allIn);
				blurScript.forEach(allOut);
				// The blurred pixels land in outBitmap, which this branch returns through
				// originalImage.
				allOut.copyTo(outBitmap);
				if (tempBitmap != null && !tempBitmap.isRecycled()) {

					try {
						allIn.destroy();
						allOut.destroy();

						blurScript.destroy();
						rs.destroy();
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			try {
				Bitmap tempImage = originalImage
						.copy(Bitmap.Config.ARGB_8888, true);
				if (tempImage != null) {
					Bitmap outImage = Bitmap.createBitmap(tempImage);
					originalImage = outImage;
					// This branch creates a second RenderScript context, rs1, and later destroys
					// both it and rs.
					RenderScript rs1 = RenderScript.create(this.context);
					final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur
							.create(rs1, Element.U8_4(rs1));
					final Allocation allIn = Allocation
							.createFromBitmap(rs1, tempImage);
					final Allocation allOut = Allocation
							.createFromBitmap(rs1, outImage);
					blurScript.setRadius(blurRadius);
					blurScript.setInput(allIn);
					blurScript.forEach(allOut);
					allOut.copyTo(outImage);
					if (tempImage != null && !tempImage.isRecycled()) {

						allIn.destroy();
						allOut.destroy();
						blurScript.destroy();
						rs1.destroy();
						rs.destroy();
						System.gc();
					}
					return outImage;
				} else {
					Toast.makeText(this, "Image cannot be blurred",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return originalImage;
	}

	/**
	 * Ignores moves below one pixel on both axes. Otherwise, a quadratic curve runs from the
	 * previous midpoint, with the last touch as control point, to the midpoint of the last and
	 * current touches, which smooths corners. Example: last (10, 10), now (20, 14): the curve ends
	 * at (15, 12), where the next segment starts. Only that segment is drawn before the path is
	 * cleared, so each move costs the same however long the stroke.
	 */
	private void drawStroke(float x, float y) {
		final float dx = Math.abs(x - lastX);
		final float dy = Math.abs(y - lastY);
		if (dx >= 1 || dy >= 1) {
			try {
				brushPath.quadTo(lastX, lastY, (lastX + x) / 2,
						(lastY + y) / 2);
				maskCanvas.drawPath(brushPath, brushPaint);

				brushPath.reset();
				brushPath.moveTo((lastX + x) / 2, (lastY + y) / 2);

				lastX = x;
				lastY = y;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Flattens the two layers: bottomImage is drawn first and topImage over it, so the mask's
	 * transparent holes show the bottom's pixels. The mask is then replaced by a blank bitmap of
	 * the same size and filled with that result, so earlier edits become permanent and later
	 * strokes erase the combined picture.
	 */
	protected void mergeBitmaps(Bitmap bottomImage, Bitmap topImage) {
		if (mergedBitmap != null) {
			try {
				mergedBitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mergedBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		mergeCanvas = new Canvas();
		mergeCanvas.setBitmap(mergedBitmap);
		mergeCanvas.drawBitmap(bottomImage, 0, 0, null);
		mergeCanvas.drawBitmap(topImage, 0, 0, null);
		// A new mask is built only when one already exists; initBrush creates the first.
		if (brushBitmap != null) {
			try {
				brushBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
						Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(brushBitmap);
		maskCanvas.drawBitmap(mergedBitmap, 0, 0, null);
	}

	/**
	 * Mode 1 places blurredBitmap under the mask and mode 2 places originalBitmap; other values
	 * leave the images as they are. A nonzero merge first bakes the current layers into a new
	 * mask. While pendingRedraw is set, the call only loads both views through the three-argument
	 * setImageBitmap, clears the flag and returns, skipping the merge.
	 */
	public void refreshDisplay(int merge, int mode) {
		if (this.pendingRedraw) {
			try {
				this.pendingRedraw = false;
				switch (mode) {
				case 1:


					blurImage.setImageBitmap(this.blurredBitmap, true, null);
					drawImage.setImageBitmap(this.brushBitmap, true, null);

					break;
				case 2:


					this.blurImage.setImageBitmap(this.originalBitmap, true, null);
					this.drawImage.setImageBitmap(this.brushBitmap, true, null);

					break;
				}
				return;
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		if (merge != 0) {
			try {

				// Reads the drawables the views show right now, so the merge keeps whichever layer
				// is currently underneath; a failure is logged and the display step below still
				// runs.
				mergeBitmaps(((BitmapDrawable) blurImage
						.getDrawable()).getBitmap(),
						((BitmapDrawable)drawImage.getDrawable()).getBitmap());
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		switch (mode) {
		case 2:

			this.blurImage.setImageBitmap(this.originalBitmap);
			this.drawImage.setImageBitmap(this.brushBitmap);
			// Reattaching the same listener on each refresh keeps painting active on drawImage.
			this.drawImage.setOnTouchListener(this);

			break;
		case 1:

			this.blurImage.setImageBitmap(this.blurredBitmap);
			this.drawImage.setImageBitmap(this.brushBitmap);
			this.drawImage.setOnTouchListener(this);

			break;
		}
	}

	}

/*
 * Screen where the user paints bokeh shapes over BitmapHolder.adjustedBitmap in a BokehDrawView,
 * with undo, reset, an alpha seek bar and a gallery of overlay images. Touch down adds a shape,
 * moves add one about every third event, and touch up records that stroke's shape count so undo
 * can remove it as one step. Done captures the view's drawing cache, writes it to a temporary
 * JPEG, stores the bitmap and its URI in BitmapHolder, then opens ShareActivity either directly or
 * after an interstitial or a full-screen ad activity.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdGradient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdRoundRect;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BokehActivity extends AppCompatActivity implements
		View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener
{

	private SeekBar alphaSeekBar;
	private RelativeLayout seekbarLayout;
	private BokehDrawView bokehView;
	private ImageView doneImage;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Passed to BokehDrawView.setPendingAction: -1 for reset, 1 for undo.
	 */
	int historyStep = 0;
	/**
	 * Always 0 in this class and passed with every addShape call.
	 */
	int mode = 0;
	private Context context;
	private Animation slideDownAnim;
	private Animation slideUpAnim;
	LinearLayout undoButton;
	LinearLayout resetButton;
	LinearLayout backButton;
	LinearLayout doneLayout;
	LinearLayout effectsGallery;
	ImageView undoImage;
	ImageView resetImage;
	TextView undoText;
	TextView resetText;
	int activeColor;
	int inactiveColor;
	/**
	 * Static, so the move-event throttle count is shared by all instances and carries over from
	 * one stroke to the next.
	 */
	private static int frameCounter = 3;
	private int maxAlpha = 120;//maximum alpha value it can have
	/**
	 * Starts at 80 on a 0 to 120 seek bar and is passed to every addShape call.
	 */
	private int alpha = 80;
	private List<Integer> strokeCounts = new ArrayList<Integer>();
	private View overlayView;
	private ImageView overlayImage;
	/**
	 * Ten gallery drawables; populateGallery gives each one's view the array index as its id.
	 */
	Integer[] galleryImages = {
			R.drawable.gallery1,
			R.drawable.gallery2,
			R.drawable.gallery3,
			R.drawable.gallery4,
			R.drawable.gallery5,
			R.drawable.gallery6,
			R.drawable.gallery7,
			R.drawable.gallery8,
			R.drawable.gallery9,
			R.drawable.gallery10
	};
	LinearLayout galleryView;
	LinearLayout undoResetLayout;

	@Override
	@SuppressLint("WrongConstant")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Inflate the layout
		setContentView(R.layout.bokehactivity);
		//Setup context
		context = BokehActivity.this;
		//Set colors for enabled/disabled buttons
		activeColor = getResources().getColor(R.color.drawable_active);
		inactiveColor = getResources().getColor(R.color.drawable_deactive);
		//get references to components
		seekbarLayout = (RelativeLayout) findViewById(R.id.seekbarLayout);
		alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekBar);
		bokehView = (BokehDrawView) findViewById(R.id.bokehView);

		undoButton = (LinearLayout) findViewById(R.id.UndoBtn);
		resetButton = (LinearLayout) findViewById(R.id.ResetBtn);
		backButton = (LinearLayout) findViewById(R.id.back);
		doneLayout = (LinearLayout) findViewById(R.id.doneLayout);
		effectsGallery = (LinearLayout) findViewById(R.id.effects_gallery);
		undoImage = (ImageView) findViewById(R.id.undoImage);
		resetImage = (ImageView) findViewById(R.id.resetImage);
		doneImage = (ImageView) findViewById(R.id.doneImage);
		resetText = (TextView) findViewById(R.id.resetText);
		undoText = (TextView) findViewById(R.id.undoText);
		galleryView = (LinearLayout) findViewById(R.id.galleryView);

		//Setup slide down/up animations
		slideDownAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_down);

		slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);

		Display display = getWindowManager().getDefaultDisplay();
		// The undo/reset bar is set to a tenth of the display height, e.g. 1920 px gives a 192 px
		// bar.
		int height = display.getHeight();

		undoResetLayout = (LinearLayout) findViewById(R.id.UndoResetLayout);
		undoResetLayout.getLayoutParams().height = (height / 10);

		//Set click listener for back button
		backButton.setOnClickListener(this);
		//Set click listener for reset button
		resetButton.setOnClickListener(this);
		//Set click listener for undo button
		undoButton.setOnClickListener(this);
		//set click listener for done button
		doneLayout.setOnClickListener(this);
		//Set touch listener for BokehDrawView
		bokehView.setOnTouchListener(this);
		//Set image to bokehView
		bokehView.setImageBitmap(BitmapHolder.adjustedBitmap);
		//Set max range and initial progress of alpha seekbar
		alphaSeekBar.setMax(maxAlpha);
		alphaSeekBar.setProgress(alpha);
		//set listener for changes in alpha seekbar
		alphaSeekBar.setOnSeekBarChangeListener(this);

		// Must come after effectsGallery is looked up, since the overlay views are added to it.
		populateGallery();


		Toast.makeText(context,"Touch on the image to apply bokeh effects",Toast.LENGTH_SHORT).show();
			galleryView.setVisibility(View.VISIBLE);

		Bitmap done = BitmapFactory.decodeResource(getResources(), R.drawable.done);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		layoutParams.width = (int) (done.getWidth() * 1.1);
		layoutParams.height = (int) (done.getWidth() * 1.1);

	}
	/**
	 * Builds one overlay view per gallery image, ids 0 to 9, and adds each one to effectsGallery.
	 */
	private void populateGallery(){
		for (int i = 0; i < galleryImages.length; i++) {
			overlayView = getLayoutInflater().inflate(R.layout.overlay_layout, null);
			overlayImage = (ImageView) overlayView.findViewById(R.id.overlay_img);
			overlayImage.setId(i);
			overlayImage.setImageResource(galleryImages[i]);
			overlayImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			overlayImage.setPadding(5, 5, 5, 5);
			effectsGallery.addView(overlayView);
			// The view with id 0 is added in the first pass, so this lookup finds it every time
			// and marks the first overlay as selected.
			findViewById(0).setBackgroundColor(activeColor);
			overlayImage.setOnClickListener(new OverlayClickListener(this));
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View currentButton)
	{
		// Each case is keyed to a button id, so any other view that uses this listener falls
		// through and does nothing.
		switch (currentButton.getId())
		{
		case R.id.ResetBtn:
			highlightResetButton();
			//reset operation
			historyStep = -1;
			bokehView.setPendingAction(historyStep);
			break;
		case R.id.UndoBtn:
			highlightUndoButton();
			//undo operation
			historyStep = 1;
			bokehView.setPendingAction(historyStep);
			break;
		case R.id.back:
			onBackPressed();//go back
			break;
		case R.id.doneLayout:
            try{
				highlightDoneButton();
				// The cache is enabled, read and written to the temp file before it is turned off
				// again.
				bokehView.setDrawingCacheEnabled(true);
				BitmapHolder.cacheBitmap = bokehView.getDrawingCache();
				BitmapHolder.imageUri = saveBitmapToTempFile(BitmapHolder.cacheBitmap);
				bokehView.setDrawingCacheEnabled(false);

				if (AdCheck.isOnline())
				{
					// adTurn alternates between 0 and 1 across online Done presses. On 0 the
					// interstitial is shown. On 1 a full-screen ad activity opens if one is
					// loaded, otherwise ShareActivity opens directly.
					if (AdConfig.adTurn == 0)
					{
						AdConfig.showInterstitial(new AdCompletionListener(this));
					}
					else if (AdConfig.adTurn == 1)
					{
						if (AdData.cachedAds != null)
						{
							// fullScreenAdType cycles 1,2,3. On 3 it is set to 0, so the increment
							// below brings it back to 1. Any other value starts nothing here but
							// is still incremented.
							if (AdConfig.fullScreenAdType==1){
								// Request code 200 brings onActivityResult back here, and that
								// opens ShareActivity once the ad screen closes.
								this.startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode",200), 200);
							}else if (AdConfig.fullScreenAdType==2){
								this.startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode",200), 200);
							}else if (AdConfig.fullScreenAdType==3){
								AdConfig.fullScreenAdType = 0;
								this.startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode",200), 200);
							}
							AdConfig.fullScreenAdType ++;
						}
						else
						{
							startActivity(new Intent(getApplicationContext(),
									ShareActivity.class));
						}
					}
					else
					{
						startActivity(new Intent(getApplicationContext(),
								ShareActivity.class));
					}

					// Each online press moves adTurn on by one, and values past 1 go back to 0.
					AdConfig.adTurn = AdConfig.adTurn + 1;
					if (AdConfig.adTurn > 1)
					{
						AdConfig.adTurn = 0;
					}
				}
				else
				{
					startActivity(new Intent(getApplicationContext(),
							ShareActivity.class));
				}
            }catch (Exception e){
                // An exception, including a failed save, stops before any navigation and before
                // adTurn is changed.
                e.printStackTrace();
            }
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so any result from the ad screen, including cancel,
		// leads on to ShareActivity.
		if (requestCode==200)
			startActivity(new Intent(getApplicationContext(),ShareActivity.class));
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This method and the two below give one control the active colour and the other two the
	 * inactive colour.
	 */
	private void highlightUndoButton()
	{
		undoImage.setColorFilter(activeColor);
		undoText.setTextColor(activeColor);
		resetImage.setColorFilter(inactiveColor);
		resetText.setTextColor(inactiveColor);
		doneImage.setColorFilter(inactiveColor);
	}

	private void highlightResetButton()
	{
		undoImage.setColorFilter(inactiveColor);
		undoText.setTextColor(inactiveColor);
		resetImage.setColorFilter(activeColor);
		resetText.setTextColor(activeColor);
		doneImage.setColorFilter(inactiveColor);
	}

	private void highlightDoneButton()
	{
		undoImage.setColorFilter(inactiveColor);
		undoText.setTextColor(inactiveColor);
		resetImage.setColorFilter(inactiveColor);
		resetText.setTextColor(inactiveColor);
		doneImage.setColorFilter(activeColor);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// The field is updated while the user drags, so shapes added mid-drag already use the new
		// value, but the view's own alpha is set only when the drag ends.
		alpha = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)//will not be needed in this case
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		bokehView.setalpha(alpha);
	}

	@SuppressLint("WrongConstant")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Any touch on the image clears the undo and reset highlight but leaves the Done icon as
		// it was.
		undoImage.setColorFilter(inactiveColor);
		undoText.setTextColor(inactiveColor);
		resetImage.setColorFilter(inactiveColor);
		resetText.setTextColor(inactiveColor);
		BokehDrawView bokehView = (BokehDrawView)v;
		bokehView.setScaleType(ImageView.ScaleType.MATRIX);
		this.bokehView.setScaleType(ImageView.ScaleType.MATRIX);
		Matrix matrix = new Matrix();

		Matrix inverse = new Matrix(bokehView.getImageMatrix());
		matrix.reset();
		float[] initial = getMatrixValues(inverse);

		inverse.invert(inverse);//inverse of original matrix
		float[] resultMatrix = getMatrixValues(inverse);
		matrix.postTranslate(-initial[Matrix.MTRANS_X],-initial[Matrix.MTRANS_Y]);
		matrix.postScale(resultMatrix[Matrix.MSCALE_X],resultMatrix[Matrix.MSCALE_Y]);

		// The first touch while the seek bar is hidden reveals it with the slide-up animation.
		if (seekbarLayout.getVisibility() == RelativeLayout.INVISIBLE)
		{
			seekbarLayout.setVisibility(RelativeLayout.VISIBLE);
			seekbarLayout.startAnimation(slideUpAnim);
		}

		// Only down, move and up are handled; other actions such as cancel or a second finger are
		// consumed without drawing.
		int action = event.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			startStroke(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		}
		// Returning true consumes the event, so the view goes on receiving the move and up events
		// of the gesture.
		return true;
	}

	/**
	 * Returns the nine values in row-major order, read with constants such as Matrix.MSCALE_X or
	 * Matrix.MTRANS_X.
	 */
	public static float[] getMatrixValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	/**
	 * Number of shapes added in the stroke in progress; endStroke hands it to recordUndoStep and
	 * then resets it.
	 */
	private int pointCount = 0;

	private void startStroke(float x, float y)
	{
		lastTouchX = x;
		lastTouchY = y;
		// A shape is added at the down point straight away, so a tap with no movement still leaves
		// one shape.
		bokehView.addShape(lastTouchX,lastTouchY,alpha,mode);
		pointCount++;
	}

	private void continueStroke(float x, float y)
	{
		// The last point moves only when the finger has moved at least one pixel on either axis.
		float dx = Math.abs(x - lastTouchX);
		float dy = Math.abs(y - lastTouchY);
		if (dx >= 1 || dy >= 1)
		{
			try
			{
				lastTouchX = x;
				lastTouchY = y;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// With the counter at 3 a move adds a shape and the count runs 3, 2, 1, 0, then goes back
		// to 3, so shapes are added on moves 1, 4, 7 and so on.
		if (frameCounter == 0){
			try{
				frameCounter = 3;
			}catch(Exception e){
				e.printStackTrace();
			}
		}if (frameCounter==3){
			try{
				pointCount++;
				bokehView.addShape(lastTouchX, lastTouchY,alpha,mode);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		frameCounter--;
	}

	private void endStroke()
	{
		strokeCounts.add(pointCount);
		// Giving the stroke's shape count to the view lets one undo remove the whole stroke.
		bokehView.recordUndoStep(pointCount);
		pointCount = 0;
	}

	//Save the bitmap to a new temp file and return its URI
	public Uri saveBitmapToTempFile(Bitmap bitmap)
	{
		File outputDir;
		File outputFile = null;
		try
		{
			// The hidden .temp folder sits at the root of external storage; mkdir returns false if
			// it already exists, and createTempFile still works then.
			outputDir = Environment.getExternalStorageDirectory();
			File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
			tempDir.mkdir();
			// createTempFile picks a unique name each time, so each save makes a new file.
			outputFile = File.createTempFile("temp", ".jpg", tempDir);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The JPEG is compressed at quality 100 into memory first and then written in a single
			// call.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			byte[] bitmapImageData = bytes.toByteArray();
			try (FileOutputStream fos = new FileOutputStream(outputFile)) {
				fos.write(bitmapImageData);
				fos.flush();
			}

		}
		catch (IOException e)
		{
			// The Done handler's catch stops there, so no URI to a missing or partial file goes on.
			throw new IllegalStateException(e);
		}
		// Returns a file scheme URI for the path that was just written.
		return Uri.fromFile(outputFile);
	}

}

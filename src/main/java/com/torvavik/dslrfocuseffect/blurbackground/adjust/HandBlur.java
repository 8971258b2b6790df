/*
 * Runs the hand-blur screen: a sharp copy of the held image sits under a blurred copy, and the
 * user picks a brush shape, undoes drawing steps and saves. initViews loads the image from
 * BitmapHolder.resultBitmap and wires the buttons, then onCreate looks up the ad banner views,
 * which onResume fills. Drawing state lives in static fields of Indiana, BrushUtils and
 * MaskableFrameLayout, and ad rotation in static AdConfig counters, so other screens see changes
 * made here. Save writes the rendered result back to BitmapHolder.resultBitmap and continues to
 * AdjustActivity, either directly or through an ad.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdGradient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdRoundRect;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;
import com.focusepro.Butte.BrushUtils;
import com.focusepro.Butte.Indiana;
import com.focusepro.MaskableFrameLayout.MaskableFrameLayout;

import com.bumptech.glide.Glide;

public class HandBlur extends AppCompatActivity implements View.OnClickListener {
    private ImageView adImage;


    /**
     * Static, so it outlives this screen; each brush-mode button sets it false, and nothing in
     * this class sets it back to true.
     */
    public static boolean isDefaultMode = true;
    /**
     * Static so other classes can reach the live views; each new instance overwrites them in
     * initViews.
     */
    public static Indiana drawingView;
    public static MaskableFrameLayout maskableFrameLayout;
    Bitmap sourceBitmap = null;
    ImageView originalImage, blurImage, borderImage;
    RelativeLayout adView;
    LinearLayout linearLayout,squareLayout,rippleLayout;
    SeekBar seekBar;
    RelativeLayout saveContainer;
    TextView appliedText;
    LinearLayout undoLayout, saveLayout;
    /**
     * Starts at 0; square and ripple set it to 1 and linear sets it to 2.
     */
    int shapeMode = 0;
    /**
     * Mode brushes are scaled to brushSize*10 pixels per side, so the default 50 gives 500x500.
     */
    int brushSize = 50;


    private void initViews(){

        appliedText = (TextView)findViewById(R.id.txtApplied);
        blurImage = (ImageView)findViewById(R.id.imgBlur);
        // The drawing cache is enabled and built so the rendered bitmap of the view can be read.
        blurImage.setDrawingCacheEnabled(true);
        blurImage.buildDrawingCache();
        saveContainer = (RelativeLayout)findViewById(R.id.rlsave);


        undoLayout = (LinearLayout)findViewById(R.id.LL_Undo);
        undoLayout.setOnClickListener(this);

        originalImage = (ImageView)findViewById(R.id.imgOriginal);
        borderImage = (ImageView)findViewById(R.id.imgBorder);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        // The listener is given this activity, so it can reach the fields above.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // Looked up before the images, so an out-of-memory there leaves no null or stale layout.
        maskableFrameLayout = (MaskableFrameLayout)findViewById(R.id.imgMaskableFrameLayout);
        maskableFrameLayout.setDrawingCacheEnabled(true);
        maskableFrameLayout.buildDrawingCache();
        try {
            // The default brush is decoded at 256x256; a mode button later swaps it for a
            // brushSize*10 version.
            BrushUtils.brushBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.brush1), 256, 256, false);
            // BitmapHolder.resultBitmap must be filled before this screen opens.
            sourceBitmap = BitmapHolder.resultBitmap;
            originalImage.setImageBitmap(sourceBitmap);
            // The blurred layer is made from the same held bitmap as the sharp layer.
            blurImage.setImageBitmap(BrushUtils.blur(BitmapHolder.resultBitmap, 1.0f, 10));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        saveLayout =  (LinearLayout)findViewById(R.id.LL_Save);
        saveLayout.setOnClickListener(this);
        // This is looked up outside the try, so it is set even when image loading fails.
        drawingView = (Indiana)findViewById(R.id.drawingView);
        squareLayout = (LinearLayout) findViewById(R.id.LL_Square);
        rippleLayout = (LinearLayout) findViewById(R.id.LL_Ripple);
        linearLayout = (LinearLayout) findViewById(R.id.LL_Linear);

        squareLayout.setOnClickListener(this); 
        rippleLayout.setOnClickListener(this);
        linearLayout.setOnClickListener(this);


    }



    /**
     * Advances currentAdIndex before showing, so each call shows the next banner. With 3 ads, index 2
     * becomes 3 and wraps to 0.
     */
    private void showAdBanner() {

        // A null or empty list hides the banner, so get() below never runs on an empty list.
        if(AdData.adItemList!=null&& AdData.adItemList.getAds().size() !=0) {

            AdConfig.currentAdIndex++;

            if(AdConfig.currentAdIndex>=AdData.adItemList.getAds().size()) {
                AdConfig.currentAdIndex = 0;
            }

            adView.setVisibility(View.VISIBLE);

            // The index was wrapped just above, so get() stays in range.
            String path = "http://promo.example/"
                    + AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getImagePath();

            Glide
                    .with(getApplicationContext()) // context
                    .load(path) //  load url
                    .into(adImage); // show in imageview

        }
        else {
            adView.setVisibility(View.GONE);
        }
    }

    /** 
     * Slides the given view out to the right.
     */
    public void SingleflyOut(final View view){

        Animation animFlyOut = AnimationUtils.loadAnimation(this, R.anim.right_out);
        view.startAnimation(animFlyOut);
        animFlyOut.setAnimationListener(new SingleflyOutListener(this,
                animFlyOut, view));
    }


    /**
     * Handles the brush mode, undo, save and ad buttons.
     * ADType ->  1-FullScreenAdBasic  2-FullScreenAdGradient  3-FullScreenAdRoundRect
     * AdConfig.adTurn alternates between 0 and 1
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // currentAdIndex is the same static counter showAdBanner uses, so a click also moves
            // the rotation on. With 3 ads at index 1, a click opens ad 1 and sets 2, and the next
            // onResume moves on to 0. A null list only logs the exception.
            case R.id.imgAd:
                try {
                    AdDisplayHelper.openLink(HandBlur.this,
                            AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getLink());

                    AdConfig.currentAdIndex++;

                    if(AdConfig.currentAdIndex==AdData.adItemList.getAds().size()) {
                        AdConfig.currentAdIndex = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.LL_Square:
                appliedText.setText("SQUARE MODE");
                appliedText.setTextColor(Color.parseColor("#ffffff"));

                showWithAnimation(appliedText);

                // Keeps only the newest draw item when the mode changes: [a, b, c] becomes [c],
                // and a list with zero or one item is left as it is.
                if(Indiana.drawItems.size()>1) {
                    try {
                        Indiana.DrawItem temp = Indiana.drawItems.get(Indiana.drawItems.size() - 1);
                        Indiana.drawItems.clear();
                        Indiana.drawItems.add(temp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                isDefaultMode = false;
                BrushUtils.brushResId = R.drawable.squarebrush;
                // At the default brushSize of 50 the square brush becomes 500x500.
                BrushUtils.brushBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        BrushUtils.brushResId),this.brushSize*10,this.brushSize*10,false);
                // Runs only after both static brush fields hold the new shape.
                Indiana.updateBrush();

                shapeMode = 1;
                // The static transfer mode and the mask are set before redraw, so the next draw
                // uses the new brush mask.
                MaskableFrameLayout.maskXfermode = MaskableFrameLayout.xfermodeFor(5);
                maskableFrameLayout.setMask(Indiana.mask);
                drawingView.redraw();
                break;

            case R.id.LL_Ripple:
                appliedText.setText("RIPPLE MODE");
                appliedText.setTextColor(Color.parseColor("#ffffff"));
                showWithAnimation(appliedText);

                // This trims the list the same way as square mode.
                if(Indiana.drawItems.size()>1) {
                    try {
                        Indiana.DrawItem temp = Indiana.drawItems.get(Indiana.drawItems.size() - 1);
                        Indiana.drawItems.clear();
                        Indiana.drawItems.add(temp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                isDefaultMode = false;
                // Ripple uses the same size rule with the shape80 drawable.
                BrushUtils.brushResId = R.drawable.shape80;
                BrushUtils.brushBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), BrushUtils.brushResId),
                        this.brushSize*10, this.brushSize*10, false);
                Indiana.updateBrush();
                shapeMode = 1;
                MaskableFrameLayout.maskXfermode = MaskableFrameLayout.xfermodeFor(5);
                maskableFrameLayout.setMask(Indiana.mask);
                drawingView.redraw();
                break;

            case R.id.LL_Linear:

                appliedText.setText("LINEAR MODE");
                appliedText.setTextColor(Color.parseColor("#ffffff"));

                showWithAnimation(appliedText);

                if(Indiana.drawItems.size()>1) {
                    Indiana.DrawItem temp = Indiana.drawItems.get(Indiana.drawItems.size() - 1);
                    Indiana.drawItems.clear();
                    Indiana.drawItems.add(temp);
                }

                isDefaultMode = false;
                BrushUtils.brushResId = R.drawable.linearbrush;
                BrushUtils.brushBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        BrushUtils.brushResId),this.brushSize*10,this.brushSize*10, false);
                Indiana.updateBrush();

                // Linear is the only mode that sets 2, which tells it apart from square and
                // ripple.
                shapeMode = 2;
                MaskableFrameLayout.maskXfermode = MaskableFrameLayout.xfermodeFor(5);
                maskableFrameLayout.setMask(Indiana.mask);
                drawingView.redraw();
                break;


            // undoIndices holds start positions in drawItems, one per step. With 7 items and marks
            // [0, 3], items 6 down to 3 are removed, leaving 3, and the mark 3 is dropped.
            case R.id.LL_Undo:
                try {

                    if(!Indiana.drawItems.isEmpty()){
                        if(!Indiana.undoIndices.isEmpty()) {
                            if (Indiana.undoIndices.size() > 1) {
                                try {

                                    // The bound is the start of the previous step, and it stays
                                    // fixed because undoIndices is not changed inside the loop.
                                    for (int i = Indiana.drawItems.size() - 1; i >= Indiana.undoIndices.get(Indiana.undoIndices.size() - 2); i--) {
                                        Indiana.drawItems.remove(i);
                                    }
                                    appliedText.setText("UNDO");
                                    appliedText.setTextColor(Color.parseColor("#ffffff"));
                                    showWithAnimation(appliedText);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                // With only one mark there is no earlier step to return to, so
                                // every item is removed.
                                try {
                                    Indiana.drawItems.clear();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // The newest mark is dropped in both cases; only the path with several
                            // marks shows the "UNDO" text.
                            Indiana.undoIndices.remove(Indiana.undoIndices.size() - 1);
                            drawingView.redraw();
                        }
                    }

                } catch (Exception e) {
                }


                break;


            case R.id.LL_Save:

                saveContainer.setDrawingCacheEnabled(true);
                // Captures saveContainer as it is drawn and replaces the held input bitmap, which
                // the next screen then reads.
                BitmapHolder.resultBitmap = Bitmap.createBitmap(saveContainer.getDrawingCache());

                // Offline goes straight to AdjustActivity with no ad.
                if (AdCheck.isOnline()){
                    if(AdConfig.adTurn==0){

                        // This branch does not start AdjustActivity itself; moving on is left to
                        // SaveAdListener.
                        AdConfig.showInterstitial(new SaveAdListener(this));
                    }

                    else if(AdConfig.adTurn==1){
                        // With no cached ads the screen moves on at once instead of showing a
                        // full-screen ad.
                        if(AdData.cachedAds!=null){

                            // fullScreenAdType cycles 1, 2, 3: type 1 becomes 2, type 2 becomes 3,
                            // and type 3 is reset to 0 and then raised to 1. Request code 200
                            // makes onActivityResult move on.
                            if(AdConfig.fullScreenAdType==1){
                                startActivityForResult(new Intent(HandBlur.this, FullScreenAdBasic.class)
                                        .putExtra("resultCode", 200), 200);
                            }

                            else if(AdConfig.fullScreenAdType==2){

                                    startActivityForResult(new Intent(HandBlur.this, FullScreenAdGradient.class)
                                            .putExtra("resultCode", 200), 200);
                            }
                            else if(AdConfig.fullScreenAdType==3){
                                AdConfig.fullScreenAdType=0;
                                startActivityForResult(new Intent(HandBlur.this, FullScreenAdRoundRect.class)
                                            .putExtra("resultCode", 200), 200);
                            }

                            // This runs even when no branch matched, so type 0 starts no ad and
                            // becomes 1.
                            AdConfig.fullScreenAdType++;
                        }

                        else {

                            // Android applies overridePendingTransition only when it is called
                            // right after startActivity.
                            startActivity(new Intent(HandBlur.this, AdjustActivity.class));
                            saveContainer.setDrawingCacheEnabled(false);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                    }

                    else{

                        startActivity(new Intent(HandBlur.this, AdjustActivity.class));
                        saveContainer.setDrawingCacheEnabled(false);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    // adTurn alternates 0, 1, 0; any value above 1, after the else path, wraps to
                    // 0.
                    AdConfig.adTurn++;

                    if(AdConfig.adTurn >1) {
                        AdConfig.adTurn = 0;
                    }

                }

                else{

                    startActivity(new Intent(HandBlur.this, AdjustActivity.class));
                    saveContainer.setDrawingCacheEnabled(false);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }

                break;

        }

    }

    /**
     * Continues to the adjust screen when the full screen ad returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result for request 200 continues, including a cancelled ad, and super still runs
        // afterward.
        if (requestCode == 200) {

            startActivity(new Intent(HandBlur.this, AdjustActivity.class));
            saveContainer.setDrawingCacheEnabled(false);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        }

        super.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.hand_blur);

        // initViews needs the layout to be set, since it looks up views by id.
        initViews();

        final Animation animZoomOut = AnimationUtils.loadAnimation(this,
                R.anim.zoom_out_img_animation);
        final Animation animZoomIn = AnimationUtils.loadAnimation(this,
                R.anim.zoom_in_img_animation);


        // adView is set here, before onResume runs, and showAdBanner and onResume depend on it.
        adView = (RelativeLayout) findViewById(R.id.llAdView);
        adImage = (ImageView) findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);

        adView.startAnimation(animZoomIn);
        // Each listener gets the opposite animation, so the zoom-in and zoom-out animations are
        // chained.
        animZoomIn.setAnimationListener(new ZoomInListener(this, animZoomOut));
        animZoomOut.setAnimationListener(new ZoomOutListener(this, animZoomIn));


    }





    @Override
    protected void onResume() {
        super.onResume();

        // Any exception here is swallowed, which leaves the banner in its last state.
        try {
            if (AdCheck.isOnline()) {
                showAdBanner();
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * show the view(text) with animation
     * @param view
     */
    private void showWithAnimation(View view) {

        // The view is made visible first, so the animation is seen even when the view was hidden.
        view.setVisibility(View.VISIBLE);
        Animation animFlyOut = AnimationUtils.loadAnimation(this,
                R.anim.zoo_out);
        view.startAnimation(animFlyOut);
        animFlyOut.setAnimationListener(new ShowWithAnimationListener(this, animFlyOut, view));

    }

}

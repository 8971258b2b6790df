/*
 * Holds a colour-adjust screen's view wiring plus the pixel maths for its filters. onCreate binds
 * every view, gives each of the six seek bars its range and starting value, and then attaches a
 * listener object that is handed this activity, so the listeners can reach the fields and the
 * adjust helpers here. Tapping a tab runs one select method, which recolours the tab row, and one
 * show method, which leaves a single seek bar visible. The brightness, contrast, saturation and
 * hue helpers build a PorterDuff or ColorMatrix filter. Shared state crosses screens only through
 * BitmapHolder's static fields: resultBitmap is read on create and adjustedBitmap is written on
 * Done.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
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

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;

/**
 * Colour-adjust screen. It shows BitmapHolder.resultBitmap and switches between six seek bars
 * through a tab row. On Done it snapshots saveLayout into BitmapHolder.adjustedBitmap for
 * BokehActivity.
 */
public class AdjustActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Highlight colour read from resources in onCreate; the select methods give it to the chosen
     * tab's icon and label.
     */
    int activeColor;
    /**
     * Loaded once in onCreate and reused by every show method, so each tap restarts the same
     * animation on whichever bar is being revealed.
     */
    Animation slideUpAnimation;
    /**
     * These layouts act as the tab buttons; onClick tells them apart only by their view ids, so a
     * layout id change must be matched in the switch.
     */
    LinearLayout backLayout, brightnessLayout, hueLayout, saturationLayout, contrastLayout, temperatureLayout, glowLayout, doneLayout;
    ImageView imageView;
    /**
     * Dimmed colour that the select methods apply to every tab except the chosen one.
     */
    int inactiveColor;
    /**
     * The container whose drawing cache becomes the saved image on Done, so it must wrap whatever
     * should appear in the result.
     */
    RelativeLayout saveLayout;
    /**
     * Only one of these bars is visible at a time; the show methods enforce that.
     */
    SeekBar brightnessSeek, hueSeek, saturationSeek, contrastSeek, temperatureSeek, glowSeek;
    TextView brightnessLabel, hueLabel, saturationLabel, contrastLabel, temperatureLabel, glowLabel;
    ImageView brightnessIcon, hueIcon, saturationIcon, contrastIcon, temperatureIcon, glowIcon, doneIcon;

    /**
     * Maps a 0..200 brightness value to a flat colour overlay. Example: 150 gives v = 255 * 50 /
     * 100 = 127 (integer division), a white layer of alpha 127; 40 gives v = 255 * 60 / 100 = 153,
     * a black layer of alpha 153.
     */
    public static PorterDuffColorFilter brightnessFilter(int brightness) {
        // Exactly 100 yields alpha 0, a fully transparent overlay, which is why onCreate starts
        // the brightness bar at 100.
        if (brightness >= 100) {
            int v = (255 * (brightness - 100)) / 100;
            // SRC_OVER lays white over each pixel and can raise the alpha of transparent pixels.
            return new PorterDuffColorFilter(Color.argb(v, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        }
        int v = (255 * (100 - brightness)) / 100;
        // SRC_ATOP keeps each pixel's own alpha, so darkening never paints black into transparent
        // areas.
        return new PorterDuffColorFilter(Color.argb(v, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each select method sets all seven icons and all six labels (Done has an icon but no label),
     * giving activeColor only to its own tab. Because every tab is written each time, the
     * previously highlighted tab never needs to be tracked.
     */
    private void selectBrightnessTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(activeColor);
        brightnessLabel.setTextColor(activeColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    private void selectContrastTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(activeColor);
        contrastLabel.setTextColor(activeColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    private void selectDoneTab() {
        doneIcon.setColorFilter(activeColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    private void selectGlowTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(activeColor);
        glowLabel.setTextColor(activeColor);
    }

    private void selectHueTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(activeColor);
        hueLabel.setTextColor(activeColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    private void selectSaturationTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(activeColor);
        saturationLabel.setTextColor(activeColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(inactiveColor);
        temperatureLabel.setTextColor(inactiveColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    private void selectTemperatureTab() {
        doneIcon.setColorFilter(inactiveColor);
        brightnessIcon.setColorFilter(inactiveColor);
        brightnessLabel.setTextColor(inactiveColor);
        hueIcon.setColorFilter(inactiveColor);
        hueLabel.setTextColor(inactiveColor);
        saturationIcon.setColorFilter(inactiveColor);
        saturationLabel.setTextColor(inactiveColor);
        contrastIcon.setColorFilter(inactiveColor);
        contrastLabel.setTextColor(inactiveColor);
        temperatureIcon.setColorFilter(activeColor);
        temperatureLabel.setTextColor(activeColor);
        glowIcon.setColorFilter(inactiveColor);
        glowLabel.setTextColor(inactiveColor);
    }

    /**
     * Each show method starts the shared animation on its own bar and then makes that bar VISIBLE
     * and the other five INVISIBLE. INVISIBLE rather than GONE keeps the bars' layout space
     * reserved, so switching tabs does not shift the screen.
     */
    private void showBrightnessSeek() {
        brightnessSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.VISIBLE);
        hueSeek.setVisibility(View.INVISIBLE);
        saturationSeek.setVisibility(View.INVISIBLE);
        contrastSeek.setVisibility(View.INVISIBLE);
        temperatureSeek.setVisibility(View.INVISIBLE);
        glowSeek.setVisibility(View.INVISIBLE);
    }

    private void showContrastSeek() {
        contrastSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.INVISIBLE);
        hueSeek.setVisibility(View.INVISIBLE);
        saturationSeek.setVisibility(View.INVISIBLE);
        contrastSeek.setVisibility(View.VISIBLE);
        temperatureSeek.setVisibility(View.INVISIBLE);
        glowSeek.setVisibility(View.INVISIBLE);
    }

    private void showGlowSeek() {
        glowSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.INVISIBLE);
        hueSeek.setVisibility(View.INVISIBLE);
        saturationSeek.setVisibility(View.INVISIBLE);
        contrastSeek.setVisibility(View.INVISIBLE);
        temperatureSeek.setVisibility(View.INVISIBLE);
        glowSeek.setVisibility(View.VISIBLE);
    }

    private void showHueSeek() {
        hueSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.INVISIBLE);
        hueSeek.setVisibility(View.VISIBLE);
        saturationSeek.setVisibility(View.INVISIBLE);
        contrastSeek.setVisibility(View.INVISIBLE);
        temperatureSeek.setVisibility(View.INVISIBLE);
        glowSeek.setVisibility(View.INVISIBLE);
    }

    private void showSaturationSeek() {
        saturationSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.INVISIBLE);
        hueSeek.setVisibility(View.INVISIBLE);
        saturationSeek.setVisibility(View.VISIBLE);
        contrastSeek.setVisibility(View.INVISIBLE);
        temperatureSeek.setVisibility(View.INVISIBLE);
        glowSeek.setVisibility(View.INVISIBLE);
    }

    private void showTemperatureSeek() {
        temperatureSeek.startAnimation(this.slideUpAnimation);
        brightnessSeek.setVisibility(View.INVISIBLE);
        hueSeek.setVisibility(View.INVISIBLE);
        saturationSeek.setVisibility(View.INVISIBLE);
        contrastSeek.setVisibility(View.INVISIBLE);
        temperatureSeek.setVisibility(View.VISIBLE);
        glowSeek.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a new bitmap of the same size and config as src; src itself is only read.
     */
    public Bitmap adjustContrast(Bitmap src, final float value) {
        // scale around mid-grey: 0 leaves the image unchanged
        float contrast = value + 1.0f;
        // The three colour rows multiply a channel by contrast and add (0.5 - 0.5 * contrast) *
        // 255, which keeps 127.5 fixed. Example: value 1 gives contrast 2 and offset -127.5, so
        // channel 200 becomes 272.5 and clamps to 255, while 50 becomes -27.5 and clamps to 0. The
        // alpha row passes alpha through unchanged.
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, contrast, 0.0f, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, 0.0f, contrast, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(ret);
        RectF dstRect = new RectF();
        dstRect.set(0.0f, 0.0f, src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // A null source rect draws the whole bitmap, and dstRect matches its size, so no scaling
        // happens.
        canvas.drawBitmap(src, null, dstRect, paint);
        return ret;
    }

    /**
     * Builds the same matrix and draws the same way as adjustContrast, so both return equal images
     * for equal inputs.
     */
    public Bitmap adjustContrastAlt(Bitmap src, final float value) {
        float contrast = value + 1.0f;
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, contrast, 0.0f, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, 0.0f, contrast, 0.0f, ((-0.5f * contrast) + 0.5f) * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(ret);
        RectF dstRect = new RectF();
        dstRect.set(0.0f, 0.0f, src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, null, dstRect, paint);
        return ret;
    }

    public Bitmap adjustSaturation(Bitmap src, float value) {
        float x;
        // Positive values are tripled, so raising saturation moves three times as far per unit as
        // lowering it.
        if (value > 0.0f) {
            x = value * 3.0f;
        } else {
            x = value;
        }
        // x2 is the saturation factor: 0 maps to 1 (identity) and -100 maps to 0.
        float x2 = (x / 100.0f) + 1.0f;
        float len = 1.0f - x2;
        // The three weights sum to 1, so each colour row sums to len + x2 = 1 and greys keep their
        // value at any setting. Example: value 10 gives x = 30, x2 = 1.3 and len = -0.3, so rw =
        // -0.09258 and mat[0] = 1.20742.
        float rw = 0.3086f * len;
        float rx = 0.6094f * len;
        float ry = 0.082f * len;
        float[] mat = new float[25];
        // Every output channel is the weighted grey times (1 - x2) plus its own input times x2. At
        // x2 = 0 all three rows equal the weights, so the image turns grey.
        mat[0] = rw + x2;
        mat[1] = rx;
        mat[2] = ry;
        mat[3] = 0.0f;
        mat[4] = 0.0f;
        mat[5] = rw;
        mat[6] = rx + x2;
        mat[7] = ry;
        mat[8] = 0.0f;
        mat[9] = 0.0f;
        mat[10] = rw;
        mat[11] = rx;
        mat[12] = ry + x2;
        mat[13] = 0.0f;
        mat[14] = 0.0f;
        mat[15] = 0.0f;
        mat[16] = 0.0f;
        mat[17] = 0.0f;
        // The alpha row copies alpha through.
        mat[18] = 1.0f;
        mat[19] = 0.0f;
        mat[20] = 0.0f;
        mat[21] = 0.0f;
        mat[22] = 0.0f;
        mat[23] = 0.0f;
        mat[24] = 1.0f;

        ColorMatrix cm = new ColorMatrix(mat);
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(ret);
        RectF dstRect = new RectF();
        dstRect.set(0.0f, 0.0f, src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, null, dstRect, paint);
        return ret;
    }

    @Override
    public void onClick(View view) {
        // The six adjustment tabs each pair a highlight update with a bar switch. Back defers to
        // the superclass, and Done saves the image.
        switch (view.getId()) {
            case R.id.Brightness:
                this.selectBrightnessTab();
                this.showBrightnessSeek();
                break;
            case R.id.Contrast:
                this.selectContrastTab();
                this.showContrastSeek();
                break;
            case R.id.Glow:
                this.selectGlowTab();
                this.showGlowSeek();
                break;
            case R.id.Hue:
                this.selectHueTab();
                this.showHueSeek();
                break;
            case R.id.Saturation:
                this.selectSaturationTab();
                this.showSaturationSeek();
                break;
            case R.id.Temprature:
                this.selectTemperatureTab();
                this.showTemperatureSeek();
                break;
            case R.id.back:
                super.onBackPressed();
                break;
            case R.id.Done:
                this.selectDoneTab();
                // capture the adjusted image before moving to the bokeh screen
                this.saveLayout.setDrawingCacheEnabled(true);
                // The snapshot is taken before any navigation, so BitmapHolder.adjustedBitmap is
                // already filled on both the online and the offline path.
                BitmapHolder.adjustedBitmap = Bitmap.createBitmap(this.saveLayout.getDrawingCache());
                // When online, an interstitial is shown with a BokehAdListener that is given this
                // activity. The early return skips both the direct startActivity call and the
                // drawing-cache disable below.
                if (AdCheck.isOnline()) {
                    AdConfig.showInterstitial(new BokehAdListener(this));
                    return;
                }
                // Offline path: the next screen is started first, and the drawing cache is turned
                // off afterwards.
                startActivity(new Intent(AdjustActivity.this, BokehActivity.class));
                this.saveLayout.setDrawingCacheEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, so this order
        // has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adjust);

        // Views are fetched by id and cast; a layout whose view types differ would fail here at
        // runtime.
        this.imageView = (ImageView) findViewById(R.id.image);

        this.backLayout = (LinearLayout) findViewById(R.id.back);
        this.brightnessLayout = (LinearLayout) findViewById(R.id.Brightness);
        this.hueLayout = (LinearLayout) findViewById(R.id.Hue);
        this.saturationLayout = (LinearLayout) findViewById(R.id.Saturation);
        this.contrastLayout = (LinearLayout) findViewById(R.id.Contrast);
        this.temperatureLayout = (LinearLayout) findViewById(R.id.Temprature);
        this.glowLayout = (LinearLayout) findViewById(R.id.Glow);
        this.doneLayout = (LinearLayout) findViewById(R.id.Done);
        this.saveLayout = (RelativeLayout) findViewById(R.id.rlsave);

        this.brightnessSeek = (SeekBar) findViewById(R.id.seekbrightness);
        this.hueSeek = (SeekBar) findViewById(R.id.seekhue);
        this.saturationSeek = (SeekBar) findViewById(R.id.seeksaturation);
        this.contrastSeek = (SeekBar) findViewById(R.id.seekcontrast);
        this.temperatureSeek = (SeekBar) findViewById(R.id.seektemprature);
        this.glowSeek = (SeekBar) findViewById(R.id.seekglow);

        this.brightnessLabel = findViewById(R.id.brightnesstext);
        this.hueLabel = findViewById(R.id.huetext);
        this.saturationLabel = findViewById(R.id.saturationtext);
        this.contrastLabel = findViewById(R.id.contrasttext);
        this.temperatureLabel = findViewById(R.id.tempraturetext);
        this.glowLabel = findViewById(R.id.glowtext);

        this.brightnessIcon = (ImageView) findViewById(R.id.ivbrightness);
        this.hueIcon = (ImageView) findViewById(R.id.ivhue);
        this.saturationIcon = (ImageView) findViewById(R.id.ivsaturation);
        this.contrastIcon = (ImageView) findViewById(R.id.ivcontrast);
        this.temperatureIcon = (ImageView) findViewById(R.id.ivtemprature);
        this.glowIcon = (ImageView) findViewById(R.id.ivglow);
        this.doneIcon = (ImageView) findViewById(R.id.ivdone);

        // The application context is enough here because the animation only needs resources.
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // Both colours are resolved once and reused by every select method.
        this.activeColor = getResources().getColor(R.color.drawable_active);
        this.inactiveColor = getResources().getColor(R.color.drawable_deactive);

        // listeners
        this.backLayout.setOnClickListener(this);
        this.brightnessLayout.setOnClickListener(this);
        this.hueLayout.setOnClickListener(this);
        this.saturationLayout.setOnClickListener(this);
        this.contrastLayout.setOnClickListener(this);
        this.temperatureLayout.setOnClickListener(this);
        this.glowLayout.setOnClickListener(this);
        this.doneLayout.setOnClickListener(this);

        // The screen shows BitmapHolder.resultBitmap as it stands, so an earlier screen must have
        // filled it before this activity starts.
        imageView.setImageBitmap(BitmapHolder.resultBitmap);

        // brightness
        brightnessSeek.setProgress(100);
        // Progress is set while max is still the default 100, and raising max keeps it at 100, the
        // neutral middle that matches the unfiltered image. The listener is attached last, so these
        // setup values never reach it.
        brightnessSeek.setMax(200);
        // The listener is built with this activity so it can reach the image and the adjust
        // helpers.
        brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        // hue
        hueSeek.setProgress(0);
        // The other five bars follow the same order, with a range of 0..255. For hue, saturation,
        // contrast and glow 0 leaves the image unchanged, so their thumbs start there.
        hueSeek.setMax(255);
        hueSeek.setOnSeekBarChangeListener(new HueSeekListener(this));
        // saturation
        saturationSeek.setProgress(0);
        saturationSeek.setMax(255);
        saturationSeek.setOnSeekBarChangeListener(new SaturationSeekListener(this));
        // contrast
        contrastSeek.setProgress(0);
        contrastSeek.setMax(255);
        contrastSeek.setOnSeekBarChangeListener(new ContrastSeekListener(this));
        // temperature
        temperatureSeek.setProgress(50);
        temperatureSeek.setMax(255);
        temperatureSeek.setOnSeekBarChangeListener(new NoOpSeekListener(this));
        // glow
        glowSeek.setProgress(0);
        glowSeek.setMax(255);
        glowSeek.setOnSeekBarChangeListener(new GlowSeekListener(this));
    }

    /**
     * The value is an angle in radians passed to cos and sin. At 0, cos is 1 and sin is 0, so the
     * diagonal becomes 0.787 + 0.213 = 1, 0.285 + 0.715 = 1 and 0.928 + 0.072 = 1 with zeros off
     * the diagonal, the identity.
     */
    public Bitmap adjustHue(Bitmap src, float value) {
        // This starts as the identity matrix, which cm.set overwrites once the array is built.
        ColorMatrix cm = new ColorMatrix();
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        float[] mat = new float[25];
        // The rows use luminance weights 0.213, 0.715 and 0.072, and each row sums to 1 at every
        // angle, so greys are unchanged. Example: at pi the red row becomes -0.574, 1.43, 0.144,
        // still summing to 1.
        mat[0] = ((cosVal * 0.787f) + 0.213f) + (-0.213f * sinVal);
        mat[1] = ((cosVal * -0.715f) + 0.715f) + (-0.715f * sinVal);
        mat[2] = (0.928f * sinVal) + ((cosVal * -0.072f) + 0.072f);
        mat[3] = 0.0f;
        mat[4] = 0.0f;
        mat[5] = (0.143f * sinVal) + ((cosVal * -0.213f) + 0.213f);
        mat[6] = (cosVal * 0.28500003f) + 0.715f + (0.14f * sinVal);
        mat[7] = (-0.283f * sinVal) + ((cosVal * -0.072f) + 0.072f);
        mat[8] = 0.0f;
        mat[9] = 0.0f;
        mat[10] = (-0.787f * sinVal) + ((cosVal * -0.213f) + 0.213f);
        mat[11] = (cosVal * -0.715f) + 0.715f + (0.715f * sinVal);
        mat[12] = ((cosVal * 0.928f) + 0.072f) + (0.072f * sinVal);
        mat[13] = 0.0f;
        mat[14] = 0.0f;
        mat[15] = 0.0f;
        mat[16] = 0.0f;
        mat[17] = 0.0f;
        mat[18] = 1.0f;
        mat[19] = 0.0f;
        mat[20] = 0.0f;
        mat[21] = 0.0f;
        mat[22] = 0.0f;
        mat[23] = 0.0f;
        mat[24] = 1.0f;
        cm.set(mat);

        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(ret);
        RectF dstRect = new RectF();
        dstRect.set(0.0f, 0.0f, src.getWidth(), src.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, null, dstRect, paint);
        return ret;
    }
}

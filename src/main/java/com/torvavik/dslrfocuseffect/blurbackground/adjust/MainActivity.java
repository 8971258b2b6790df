/*
 * Home screen where the user picks a photo from the gallery or camera, stores it in the shared
 * BitmapHolder.bitmap and moves on to BlurActivity, either directly when offline or after an
 * interstitial when online. An ad layer runs around that flow. onStart fills the static AdData
 * list from the network or from a local JSON file. onResume shows the next home ad, starts a
 * 4-second promo rotation and shows a pending update dialog, and onPause stops the rotation.
 * Static state in AdData and AdConfig (ad lists, currentAdIndex, fullScreenAdType,
 * updateDialogPending) is shared across calls and activities. A full-screen ad opened from gotohub
 * always leads on to the apps hub.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.AppsHubActivity;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdBasic;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdGradient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity.FullScreenAdRoundRect;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.ApiInterface;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.RetrofitClient;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.views.CircleImageView;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.dialog.ExitDialog;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdFileStore;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Handles clicks on the home ad image and the promo layout itself; the other buttons each get a
 * separate listener object that holds this activity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; a result
     * under OPEN_APPS_HUB reaches no branch there.
     */
    private static final int SELECT_PHOTO = 100;
    private static final int TAKE_PHOTO = 200;
    private static final int OPEN_APPS_HUB = 600;

    /**
     * Sent both as the request code and as the "resultCode" extra to the full-screen ad
     * activities; any result under this code opens the apps hub.
     */
    private static final int REQUEST_CODE_FULL_SCREEN_ADS = 800;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    RelativeLayout promoLayout;
    /**
     * Static, so every onCreate reassigns it; setupNativeAd fills it or hides it.
     */
    private static RelativeLayout nativeAdLayout;
    CircleImageView promoButtonImage;
    /**
     * Holds this activity for use inside lambdas and in AdConfig and AdDisplayHelper calls.
     */
    private MainActivity activity;
    RelativeLayout adLayout;
    TextView promoButtonText;
    private AlertDialog dialog;
    ImageView promoAdImage;
    /**
     * Index into the AdData ads list that the promo click opens; it starts at 0 and this class
     * only reads it.
     */
    int promoIndex = 0;
    private ImageView adImage;


    final private int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private final Handler adHandler = new Handler();
    /**
     * True while adRotationTask is posted. It stops onResume from posting a second copy, and
     * onPause resets it so the next resume posts again.
     */
    boolean adTimerActive = false;
    private final Runnable adRotationTask = new AdRotationTask(this);
    TextView cameraButton;
    TextView galleryButton;
    TextView rateButton;
    TextView moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 23 and later, asks for storage and camera access; setup continues at once without
        // waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        }

        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        activity = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        cameraButton = (TextView) findViewById(R.id.camera);
        galleryButton = (TextView) findViewById(R.id.gallery);
        rateButton = (TextView) findViewById(R.id.rate);
        moreButton = (TextView) findViewById(R.id.more);

        findViewById(R.id.text_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        rateButton.setOnClickListener(new RateClickListener(this));
        moreButton.setOnClickListener(new AppLinkClickListener(this));

        // Initialises the shared ImageLoader singleton with default settings. displayOptions
        // clears the target view before each load and caches in memory and on disk as ARGB_8888.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.resetViewBeforeLoading(true);
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        b.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayOptions = b.build();

        // Each animation's listener receives the other animation, and only zoomIn is started, so
        // the ad area always begins with zoomIn.
        Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        adLayout = (RelativeLayout) findViewById(R.id.llAdView);
        adImage = (ImageView) findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        adLayout.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new LoopAnimationListener(this, zoomOut));
        zoomOut.setAnimationListener(new RestartAnimationListener(this, zoomIn));


        promoLayout = (RelativeLayout) findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);
        promoButtonText = (TextView) findViewById(R.id.promo_button_text);
        promoButtonImage = (CircleImageView) findViewById(R.id.promo_button_image);
        promoAdImage = (ImageView) findViewById(R.id.imgPromoAd);

        // Visible by default; it is hidden when offline, or by setupNativeAd if loading throws.
        nativeAdLayout = (RelativeLayout) findViewById(R.id.nativeView);
        nativeAdLayout.setVisibility(View.VISIBLE);
        if (AdCheck.isOnline()) {
            setupNativeAd(true, false);
        }else{
            nativeAdLayout.setVisibility(View.GONE);

        }


    }


    @Override
    protected void onPause() {
        // With a non-empty promo list, drops every pending message on adHandler and clears
        // adTimerActive so the rotation can be reposted on resume; otherwise it hides the promo
        // views.
        super.onPause();

        if (AdData.adItemList != null && AdData.adItemList.getAds() != null && AdData.adItemList.getAds().size() != 0) {
            adHandler.removeCallbacks(adRotationTask);
            adHandler.removeCallbacksAndMessages(null);
            promoButtonImage.removeCallbacks(adRotationTask);
            adTimerActive = false;
        } else {
            promoLayout.setVisibility(View.GONE);
            promoAdImage.setVisibility(View.GONE);
            promoButtonText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception in this block is swallowed, so a failure in showHomeAd or in the promo
        // setup leaves the screen as it was and still reaches the update-dialog check.
        try {
            if (AdCheck.isOnline()) {

                showHomeAd();
            } else {
                adLayout.setVisibility(View.GONE);
            }


            // The first rotation step runs 4000 ms after resume, and clearing the handler first
            // keeps a single pending copy. A null list hides the promo area, while an empty list
            // leaves it as it is.
            if (AdData.adItemList != null) {
                if (!adTimerActive && AdData.adItemList.getAds() != null && AdData.adItemList.getAds().size() != 0) {
                    adHandler.removeCallbacks(adRotationTask);
                    adHandler.removeCallbacksAndMessages(null);
                    adTimerActive = true;
                    adHandler.postDelayed(adRotationTask, 4000);
                }
            } else {
                promoLayout.setVisibility(View.GONE);
                promoAdImage.setVisibility(View.GONE);
                promoButtonText.setVisibility(View.GONE);

            }


        } catch (Exception ignored) {
        }

        // Checked on every resume until showUpdateDialog clears the flag.
        if (AdConfig.updateDialogPending) {
            showUpdateDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // enqueue runs the request asynchronously and HomeAdsCallback receives the reply, so
        // AdData can still hold an older list or none when onResume runs right after. Offline, the
        // ads saved to the local file are parsed instead.
        if (AdCheck.isOnline()) {
            Retrofit retrofit = RetrofitClient.getClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<AdItemList> call = apiInterface.getHomeAdsData(getPackageName());
            call.enqueue(new HomeAdsCallback(this));
        } else {
            loadAdsFromFile();
        }


    }

    /**
     * Called from the layout with the clicked view. Online with cached ads, it opens one
     * full-screen ad; online without them, it opens the apps hub directly; offline, it only shows
     * a toast.
     */
    public void gotohub(View view) {
        if (AdCheck.isOnline()) {
            if (AdData.cachedAds != null) {
                // Cycles through the three full screen ad layouts on each call
                if (AdConfig.fullScreenAdType == 1) {
                    Intent intent = new Intent(this, FullScreenAdBasic.class).
                            putExtra("resultCode", REQUEST_CODE_FULL_SCREEN_ADS);
                    startActivityForResult(intent, REQUEST_CODE_FULL_SCREEN_ADS);
                } else if (AdConfig.fullScreenAdType == 2) {
                    Intent intent = new Intent(this, FullScreenAdGradient.class).
                            putExtra("resultCode", REQUEST_CODE_FULL_SCREEN_ADS);
                    startActivityForResult(intent, REQUEST_CODE_FULL_SCREEN_ADS);
                } else if (AdConfig.fullScreenAdType == 3) {
                    AdConfig.fullScreenAdType = 0;
                    Intent intent = new Intent(this, FullScreenAdRoundRect.class).
                            putExtra("resultCode", REQUEST_CODE_FULL_SCREEN_ADS);
                    startActivityForResult(intent, REQUEST_CODE_FULL_SCREEN_ADS);
                }
                // Trace: 1 opens Basic and becomes 2; 2 opens Gradient and becomes 3; 3 opens
                // RoundRect, is reset to 0 and becomes 1 here. Any value outside 1 to 3 opens
                // nothing and is only incremented.
                AdConfig.fullScreenAdType++;


            } else {
                startActivityForResult(new Intent(this, AppsHubActivity.class), MainActivity.OPEN_APPS_HUB);

            }
        } else {
            Toast.makeText(this,
                    getString(R.string.no_internet_message),
                    Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Advances AdConfig.currentAdIndex before loading, so each call shows the next ad. For
     * example, with 3 ads an index of 2 becomes 3, wraps to 0, and ad 0 is shown. Glide loads the
     * ad's image path appended to a fixed base address.
     */
    final void showHomeAd() {
        AdItemList adItemList = AdData.adItemList;
        if (adItemList != null && adItemList.getAds().size() != 0) {
            AdConfig.currentAdIndex++;
            if (AdConfig.currentAdIndex >= AdData.adItemList.getAds().size()) {
                AdConfig.currentAdIndex = 0;
            }
            adLayout.setVisibility(View.VISIBLE);
            String imageURL = "http://ads.example/" + AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getImagePath();
            Glide.with(this).load(imageURL).into(adImage);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons dismiss the dialog kept in the field, and Update then opens the store page for
     * this app's own package.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New Version " + AdConfig.latestVersion + " Available");
        alertDialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));
        alertDialogBuilder.setPositiveButton("Update",
                (arg0, arg1) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AdDisplayHelper.openStore(activity, getPackageName());
                });
        alertDialogBuilder.setNegativeButton("No Thanks",
                (dialog, id) -> {
                    // The lambda parameter is also named dialog, so the field has to be reached
                    // through MainActivity.this.
                    if (MainActivity.this.dialog != null) {
                        MainActivity.this.dialog.dismiss();
                    }

                });
        try {
            dialog = alertDialogBuilder.create();
            // The field is assigned before this runnable reads it, and the dialog is shown on the
            // UI thread.
            runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.show();
                    // The flag is cleared only once the dialog has actually been shown.
                    AdConfig.updateDialogPending = false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "no gallery", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the camera app to write the photo to temp.jpg at the external storage root; the
     * TAKE_PHOTO branch of onActivityResult looks for that same file name. Any exception while
     * starting shows a toast.
     */
    public void openCamera() {
        try {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "no camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both photo branches put the image into the shared BitmapHolder.bitmap and then go to
        // BlurActivity, through AdConfig.showInterstitial with a BlurAdListener when online and
        // directly when offline. A null bitmap opens nothing.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            try {
                // Read failures are printed and leave the user on this screen.
                BitmapHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                if (BitmapHolder.bitmap != null) {
                    if (AdCheck.isOnline() ) {
                        AdConfig.showInterstitial(new BlurAdListener(this));
                    } else {
                        Intent i = new Intent(getApplicationContext(), BlurActivity.class);
                        startActivity(i);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            File f = new File(Environment.getExternalStorageDirectory().toString());
            // If temp.jpg is not found, or the folder can't be listed, f stays the directory itself.
            // decodeFile then returns null and nothing is opened.
            File[] files = f.listFiles();
            // Linear scan of the directory listing for an entry named exactly temp.jpg; the first
            // match is used.
            for (File temp : files != null ? files : new File[0]) {
                try {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                BitmapHolder.bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (BitmapHolder.bitmap != null) {
                    if (AdCheck.isOnline()) {
                        AdConfig.showInterstitial(new BlurAdListener(this));
                    } else {
                        Intent i = new Intent(getApplicationContext(), BlurActivity.class);
                        startActivity(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == REQUEST_CODE_FULL_SCREEN_ADS) {
            // Opens the apps hub whatever the full-screen ad returned, so every ad shown from
            // gotohub is followed by the hub.
            startActivityForResult(new Intent(this, AppsHubActivity.class), OPEN_APPS_HUB);
        }

    }


    /**
     * Reads the saved ads file line by line, rejoins the lines with newlines and parses the whole
     * text with Gson into AdData.adItemList, replacing any previous list. A missing file is
     * printed and leaves AdData unchanged, and the reader is closed in finally.
     */
    final void loadAdsFromFile() {
        BufferedReader input = null;
        try {
            input = new BufferedReader(
                    new FileReader(AdFileStore.getAdsFile(this)));
            String line = null;
            StringBuilder buffer = new StringBuilder();
            try {
                line = input.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (line != null) {
                buffer.append(line).append("\n");
                try {
                    line = input.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AdData.adItemList = new Gson().fromJson(buffer.toString(), AdItemList.class);

            // cacheAds dereferences adItemList, so it only runs after a non-null parse.
            if (AdData.adItemList != null) {
                cacheAds();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Only a non-empty cached list replaces AdData.cachedAds; a null or empty one keeps the
     * previous value, which gotohub and onBackPressed test against null.
     */
    final void cacheAds() {
        if (AdData.adItemList.getCachedAds() != null && AdData.adItemList.getCachedAds().size() != 0) {
            AdData.cachedAds = AdData.adItemList.getCachedAds();
        }
    }


    @Override
    public void onBackPressed() {
        // Online with cached ads, the exit dialog takes over. Otherwise the task is finished on
        // API 16 and later, and System.exit(0) ends the whole process.
        if (AdCheck.isOnline() && AdData.cachedAds != null) {
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.showDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                finishAffinity();
            System.exit(0);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAd:
               // Opens the ad that showHomeAd displayed last. For example, with 3 ads an index of
               // 2 becomes 3 and resets to 0, so the next resume's showHomeAd moves on to ad 1.
               // Any exception, such as a null list, is only printed.
               try {
                    // Open the current ad's store page, then move on to the next ad
                    AdDisplayHelper.openStore(this, AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getAppId());
                       AdConfig.currentAdIndex++;
                       if (AdConfig.currentAdIndex == AdData.adItemList.getAds().size()) {
                           AdConfig.currentAdIndex = 0;
                       }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llPromo:
                if (AdCheck.isOnline()) {
                    // Opens the store listing of the app at promoIndex with ACTION_VIEW.
                    if (AdData.adItemList != null && AdData.adItemList.getAds() != null && AdData.adItemList.getAds().size() != 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + AdData.adItemList.getAds().get(promoIndex).getAppId()));
                        this.startActivity(intent);
                    }
                } else {
                    // Offline, a tap only hides the promo area.
                    promoLayout.setVisibility(View.GONE);
                    promoButtonText.setVisibility(View.GONE);
                    promoAdImage.setVisibility(View.GONE);

                }
                break;


        }


    }


    /**
     * hasNativeAd takes priority over noAds, and both false selects the facebookBanner view.
     * Any exception hides the whole native ad area.
     */
    void setupNativeAd(boolean hasNativeAd, boolean noAds) {
        // onCreate passes true and false, so from there only this bordered branch runs. It gives
        // the layout a white fill and a 2-pixel stroke before AdConfig.loadNativeAd reports to a
        // NativeAdHandler.
        try {
            if (hasNativeAd) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setStroke(2, 0xff4267b2);
                nativeAdLayout.setBackground(gradientDrawable);
                AdConfig.loadNativeAd(activity, nativeAdLayout, new NativeAdHandler(this));
            } else if (noAds) {
                // The other two branches remove the border and add the view that AdConfig returns
                // into nativeAdLayout.
                nativeAdLayout.setBackground(null);
                View layout = AdConfig.createNativeAdView(activity, new MainAdListener(this));
                nativeAdLayout.addView(layout);
            } else {
                nativeAdLayout.setBackground(null);
                View layout = AdConfig.facebookBanner(activity, new FacebookAdListener(this));
                nativeAdLayout.addView(layout);
            }
        } catch (Exception e) {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }
}

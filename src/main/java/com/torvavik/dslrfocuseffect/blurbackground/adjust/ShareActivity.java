/*
 * Displays the finished picture, writes a snapshot of captureLayout to disk for saving or sending,
 * and runs the screen's ads. Each of the four output actions turns on the drawing cache of
 * captureLayout, compresses the cached bitmap as PNG into one fixed folder on external storage,
 * and then either announces the file to the media scanner or sends its file URI in an ACTION_SEND
 * intent. The rotating house ad depends on the static AdConfig.currentAdIndex, which both
 * loadAdBanner and onClick advance. onCreate binds views and listeners, onStart rebuilds the
 * banner chain from its first step, and onResume refreshes the house ad.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the finished image from BitmapHolder.imageUri and lets the user save or send a
 * snapshot of captureLayout. It also shows a rotating house ad and a banner that falls back
 * through three sources.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageView;
    /**
     * The view that every save and share path snapshots, so whatever is drawn inside it ends up in
     * the written file.
     */
    RelativeLayout captureLayout;
    ImageButton saveButton, instagramButton, shareButton, facebookButton;
    LinearLayout backButton;
    /**
     * Read by the zoom listeners, which restart the banner animation on it each time one animation
     * ends.
     */
    RelativeLayout adBannerLayout;
    private ImageView adImage;
    /**
     * Holds the chained banner; onStart empties it before each new chain is started.
     */
    private RelativeLayout adContainer;

    /**
     * Saves the snapshot for keeping: on success it shows a toast and asks the media scanner to
     * index the new file; on any exception it prints the trace and returns with no toast and no
     * broadcast.
     */
    final void saveImage() {
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureLayout.getDrawingCache();

        // The folder sits under the external storage root, and mkdirs does nothing harmful when
        // the folder already exists.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/2131623979");
        myDir.mkdirs();

        // The two longs are added before the string join, so the name is a single number:
        // 1000000000000 ms gives 1002131623979.png.
        final File myfile = new File(myDir, System.currentTimeMillis() + 2131623979L + ".png");
        String path = myfile.getPath();

        // If a file of that name is already there, it is deleted and recreated empty, so the PNG
        // never lands on top of old bytes.
        if (myfile.exists())
            myfile.delete();

        try {
            if (!myfile.exists())
                myfile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(myfile)) {
                // The cache bitmap is compressed before the cache is turned off, because disabling
                // the cache releases that bitmap.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            }

            captureLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only when the write succeeded.
        Toast.makeText(getApplicationContext(), "Image Save Successfully", Toast.LENGTH_SHORT).show();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        // The scan broadcast carries a file URI built from the saved path, so the new image shows
        // up in media listings.
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Writes a fresh snapshot and hands its file URI to an ACTION_SEND intent.
     */
    final void shareImage() {
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureLayout.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/2131623979");
        myDir.mkdirs();

        String Name = "image001";
        // image001 is followed directly by the millisecond clock, e.g. image0011000000000000.png.
        // Two calls in the same millisecond share a name, and the older file is deleted first.
        String file_name = Name + System.currentTimeMillis() + ".png";
        final File myfile = new File(myDir, file_name);

        if (myfile.exists())
            myfile.delete();

        try {

            if (!myfile.exists())
                myfile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(myfile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            }

            captureLayout.setDrawingCacheEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Reached only after the write succeeded; the toast appears before the chooser opens.
        Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        Uri uri = Uri.fromFile(myfile);
        shareIntent.setType("image/*");
        // The text extra adds a fixed link alongside the image stream.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.torvavik.dslrfocuseffect.blurbackground.sk12");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping the intent in a chooser lets the user pick the receiving app each time.
        Intent chooser = Intent.createChooser(shareIntent, "Share image using");

        startActivity(chooser);
    }

    /**
     * Writes a snapshot and sends it straight to the one app package set on the intent, with no
     * chooser; if the write fails, it returns before anything is sent.
     */
    final void shareToInstagram() {
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureLayout.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/2131623979");
        myDir.mkdirs();

        String Name = "image001";
        String file_name = Name + System.currentTimeMillis() + ".png";
        final File myfile = new File(myDir, file_name);
        String path = myfile.getPath();
        // The URI is built before the write; it only names the path, so the file does not need to
        // exist yet.
        Uri uri = Uri.fromFile(myfile);

        // There is no delete or createNewFile step here: FileOutputStream creates the file, or
        // truncates one that already exists.
        try (FileOutputStream fos = new FileOutputStream(myfile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TITLE, "Say Something");
        share.setPackage("com.instagram.android");
        startActivity(share);

        // The cache is released only after the intent has been sent.
        captureLayout.setDrawingCacheEnabled(false);
    }

    /**
     * Shows the next house ad image, or hides the banner when no ad list is loaded or the list is
     * empty.
     */
    private void loadAdBanner() {

        // The null check comes first and short-circuits, so getAds is never called on a missing
        // list.
        if (AdData.adItemList == null || AdData.adItemList.getAds().size() == 0) {
            adBannerLayout.setVisibility(View.GONE);
        } else {

            // move on to the next ad, starting over after the last one
            AdConfig.currentAdIndex++;
            // Wraps at the end: with 3 ads, an index of 2 becomes 3 and then 0.
            if (AdConfig.currentAdIndex >= AdData.adItemList.getAds().size()) {
                AdConfig.currentAdIndex = 0;
            }


            adBannerLayout.setVisibility(View.VISIBLE);
            // The image URL is a fixed base joined to the ad's image path, and Glide loads it into
            // adImage.
            String imageURL = "http://ads.example/" + AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getImagePath();
            Glide.with(getApplicationContext()).load(imageURL).into(adImage);

        }

    }

    /**
     * Writes a snapshot and, if the target app package is installed, opens a chooser limited to
     * it; otherwise it shows a not-installed toast.
     */
    protected void shareToFacebook() {

        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureLayout.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/2131623979");
        myDir.mkdirs();

        // The name comes from the bitmap object's string form rather than the clock, so the delete
        // below clears any earlier file written under the same name.
        String file_name = bitmap + ".png";
        final File myfile = new File(myDir, file_name);

        if (myfile.exists())
            myfile.delete();

        try {

            if (!myfile.exists())
                myfile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(myfile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        PackageManager pm = this.getPackageManager();

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // getPackageInfo throws NameNotFoundException when the package is absent, which jumps
            // straight to the toast in the catch before any intent is started.
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            intent.setPackage("com.facebook.katana");
            Uri uri = Uri.fromFile(myfile);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.torvavik.dslrfocuseffect.blurbackground.sk12");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            Toast.makeText(getApplicationContext(), "Share Facebook", Toast.LENGTH_SHORT).show();
            // Because setPackage was called, the chooser is narrowed to that one package.
            Intent chooser = Intent.createChooser(intent, "Share image using");
            startActivity(chooser);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Facebook not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles taps on the house ad image: it opens the current ad's link, then advances the shared
     * index, wrapping to 0 when the index reaches the list size.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgAd) {
            // Any failure, such as a missing list or an index past the end, is printed and
            // swallowed, and the index is then left unchanged.
            try {
                AdDisplayHelper.openLink(ShareActivity.this, AdData.adItemList.getAds().get(AdConfig.currentAdIndex).getLink());
                AdConfig.currentAdIndex++;
                if (AdConfig.currentAdIndex == AdData.adItemList.getAds().size()) {
                    AdConfig.currentAdIndex = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the screen: binds views, wires each button to its click listener, shows
     * BitmapHolder.imageUri, and starts the banner's zoom loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_activity);
        // Installing an empty VM policy turns off StrictMode's VM checks, including file-URI
        // exposure, so the Uri.fromFile URIs below can go into intents without throwing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // adContainer is bound here because onStart, which runs next, empties it and adds a
        // banner.
        adContainer = findViewById(R.id.adView);

        imageView = findViewById(R.id.finalimg);
        saveButton = findViewById(R.id.savebtn);
        instagramButton = findViewById(R.id.instagram_btn);
        shareButton = findViewById(R.id.sharebtn);
        facebookButton = findViewById(R.id.fb_btn);
        captureLayout = findViewById(R.id.finalrlsave);
        backButton = findViewById(R.id.back);
        saveButton.setOnClickListener(new SaveClickListener(ShareActivity.this));
        shareButton.setOnClickListener(new ShareClickListener(ShareActivity.this));
        instagramButton.setOnClickListener(new InstagramClickListener(ShareActivity.this));
        facebookButton.setOnClickListener(new FacebookClickListener(ShareActivity.this));
        backButton.setOnClickListener(new BackButtonListener(ShareActivity.this));
        imageView.setImageURI(BitmapHolder.imageUri);


        Animation zoomOut = AnimationUtils
                .loadAnimation(this, R.anim.zoom_out_img_animation);

        final Animation zoomIn = AnimationUtils
                .loadAnimation(this, R.anim.zoom_in_img_animation);

        adBannerLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);

        // The listeners are attached right after the start, still inside onCreate, so they are in
        // place before the first zoom-in can end.
        adBannerLayout.startAnimation(zoomIn);

        zoomIn.setAnimationListener(new ZoomInToOutListener(ShareActivity.this, zoomOut));

        zoomOut.setAnimationListener(new ZoomOutToInListener(ShareActivity.this, zoomIn));


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // When AdCheck reports online, the house ad advances; otherwise the banner is hidden,
            // and any exception is swallowed so resuming still completes.
            if (AdCheck.isOnline()) {
                loadAdBanner();
            } else {
                adBannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart begins the banner chain at the Facebook step, in an emptied container.
        adContainer.removeAllViews();
        showAd(true, false, false);
    }

    // the listeners fall back from the Facebook banner to AdMob and then to the plain banner
    void showAd(boolean facebook, boolean adMob, boolean normal) {
        // Only the first true flag counts: (true, false, false) adds the first banner,
        // ShareBannerAdListener calls (false, false, true) for the plain one, and all false adds
        // nothing.
        try {
            if (facebook) {
                adContainer.addView(AdConfig.facebookBanner(ShareActivity.this, new ShareFacebookBannerListener(ShareActivity.this)));
            } else if (adMob) {
                adContainer.addView(AdConfig.admobBanner(ShareActivity.this, new ShareBannerAdListener(ShareActivity.this)));
            } else if (normal){
                adContainer.addView(AdConfig.customBanner(ShareActivity.this));
            }
        }catch (Exception e){
            // A throw while building or adding a banner hides the whole container instead of
            // trying a later source.
            adContainer.setVisibility(View.GONE);
        }
    }

}

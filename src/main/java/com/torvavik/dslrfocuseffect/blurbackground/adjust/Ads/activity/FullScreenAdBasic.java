/*
 * Picks a random entry of AdData.cachedAds and shows its name and image over the drawable from
 * background(), which the gradient and round-rect subclasses override. Both the close button and
 * back go through onBackPressed. It hands the caller the int extra resultCode, or RESULT_OK when
 * that extra is absent.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.R;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

import java.util.Random;

/**
 * One cached house ad full screen on a plain background. A click on it opens its store page;
 * closing returns the "resultCode" extra to the caller.
 */
public class FullScreenAdBasic extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        // cachedAds must hold at least one ad, because nextInt rejects a bound of zero.
        AdItemList.AdItem ad = AdData.cachedAds.get(new Random().nextInt(AdData.cachedAds.size()));
        findViewById(R.id.adRoot).setBackground(background());
        ((TextView) findViewById(R.id.adName)).setText(ad.getAppName());
        AdDisplayHelper.showAd(this, ad, findViewById(R.id.adImage));
        // Routing the close button through onBackPressed gives both exits the same result.
        findViewById(R.id.adClose).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before finish for the caller to receive it.
        setResult(getIntent().getIntExtra("resultCode", RESULT_OK));
        finish();
    }

    Drawable background() {
        GradientDrawable plain = new GradientDrawable();
        plain.setColor(Color.parseColor("#212121"));
        return plain;
    }
}

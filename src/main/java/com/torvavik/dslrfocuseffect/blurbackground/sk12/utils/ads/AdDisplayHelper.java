/*
 * Every entry point ends in openLink, which fires an ACTION_VIEW intent for the parsed URL, so
 * store pages, the publisher page and ad-image clicks all hand off to whatever app handles the
 * link.
 */
package com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.R;

/**
 * Opens store pages and house-ad links.
 */
public class AdDisplayHelper {
    public static void openStore(Activity activity, String appId) {
        // The package id is appended as it is to the store details prefix, so an ad's appId must
        // be a bare package name.
        openLink(activity, "https://play.google.com/store/apps/details?id=" + appId);
    }

    /** Shows the house ad's image in the view; a click on it opens the ad's store page. */
    public static void showAd(Activity activity, AdItemList.AdItem ad, ImageView image) {
        // The image path is relative and joined to a fixed base; the click listener below works
        // even before Glide's load finishes.
        Glide.with(activity).load("http://ads.example/" + ad.getImagePath()).into(image);
        image.setOnClickListener(v -> openStore(activity, ad.getAppId()));
    }

    public static void openAppLink(Activity activity) {
        openLink(activity, activity.getString(R.string.publisher_store_url));
    }

    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

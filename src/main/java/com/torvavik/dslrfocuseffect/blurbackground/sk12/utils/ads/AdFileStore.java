/*
 * Names the fixed JSON file in the app's private files directory that holds the last fetched ad
 * list; it neither creates nor reads that file.
 */
package com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads;

import android.content.Context;

import java.io.File;

/**
 * Where the last fetched house-ad list is kept for offline use.
 */
public class AdFileStore {
    public static File getAdsFile(Context context) {
        return new File(context.getFilesDir(), "home_ads.json");
    }
}

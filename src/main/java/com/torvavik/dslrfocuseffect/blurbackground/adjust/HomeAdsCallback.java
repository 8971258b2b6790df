/*
 * Handles the Retrofit reply for the house-ad list. A body is stored in AdData, written as JSON to
 * AdFileStore's file and handed to cacheAds. Its version is then compared with the installed one.
 * A null body or a failed call falls back to MainActivity.loadAdsFromFile instead.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AdConfig;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdFileStore;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the house-ad list: keeps it in AdData and on disk for offline use, and flags the update
 * dialog when it names another version. Without a list the saved copy is read instead.
 */
class HomeAdsCallback implements Callback<AdItemList> {
    final MainActivity activity;

    HomeAdsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AdItemList> call, Response<AdItemList> response) {
        AdItemList body = response.body();
        // Retrofit gives a null body for non-2xx replies, so those use the saved copy as well.
        if (body == null) {
            activity.loadAdsFromFile();
            return;
        }
        AdData.adItemList = body;
        // try-with-resources closes the writer even when the write fails; a failure is only
        // logged, and the in-memory list is still used.
        try (Writer writer = new FileWriter(AdFileStore.getAdsFile(activity))) {
            writer.write(new Gson().toJson(body));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after AdData.adItemList is set, so it sees the new list.
        activity.cacheAds();
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // Any difference sets the flag, not only a newer version; a null version from the
            // server skips the check.
            if (body.getVersionName() != null && !body.getVersionName().equals(version)) {
                AdConfig.latestVersion = body.getVersionName();
                AdConfig.updateDialogPending = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<AdItemList> call, Throwable t) {
        activity.loadAdsFromFile();
    }
}

/*
 * Creates the Retrofit instance on first use and returns the same one afterwards. Its base URL
 * comes from resources through AppController's instance, so the Application must already exist.
 * Gson converts replies into the model classes.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AppController;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client once, for the server named by R.string.ads_base_url.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Retrofit rejects a base URL whose path does not end in a slash, so the resource must
        // keep one.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppController.getInstance().getString(R.string.ads_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

/*
 * Retrofit turns the call into a GET on getHomeAdsData below the base URL, sends the package name
 * as package_name and parses the JSON into AdItemList.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The house-ad server's API.
 */
public interface ApiInterface {
    @GET("getHomeAdsData")
    Call<AdItemList> getHomeAdsData(@Query("package_name") String packageName);
}

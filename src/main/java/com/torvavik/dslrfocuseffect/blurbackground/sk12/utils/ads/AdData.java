/*
 * Process-wide static holders shared by the ad screens; both stay null until something assigns
 * them, so readers must expect null.
 */
package com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;

import java.util.List;

/**
 * The house-ad list fetched (or read from disk) by MainActivity, and its ads cached for the
 * full-screen slots and the exit dialog.
 */
public class AdData {
    public static AdItemList adItemList;
    public static List<AdItemList.AdItem> cachedAds;
}

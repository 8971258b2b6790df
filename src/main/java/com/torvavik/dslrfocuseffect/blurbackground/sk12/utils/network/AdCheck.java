/*
 * Uses the application-wide context from AppController, so it needs no activity. A missing active
 * network counts as offline, and so does one that exists but is not connected.
 */
package com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.adsconfig.AppController;

/**
 * Tells whether the device is online, which decides whether ads are requested.
 */
public class AdCheck {
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

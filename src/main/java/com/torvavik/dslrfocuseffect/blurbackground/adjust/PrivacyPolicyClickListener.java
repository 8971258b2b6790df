/*
 * Click handler that, when online, opens the URL of the first link item in AdData's list in
 * whichever app handles ACTION_VIEW. When offline it shows the no-internet message instead.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.network.AdCheck;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final MainActivity activity;

    PrivacyPolicyClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (AdCheck.isOnline()) {
            AdItemList adList = AdData.adItemList;
            // The checks run in order and stop at the first true one, so a null list or link list
            // is never read, and an empty first URL also leads to the unavailable toast.
            if (adList == null || adList.getLinkItems() == null || AdData.adItemList.getLinkItems().size() == 0 || TextUtils.isEmpty(AdData.adItemList.getLinkItems().get(0).getUrl())) {
                Toast.makeText(this.activity, "Privacy Policy Not Available Right Now", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdData.adItemList.getLinkItems().get(0).getUrl())));
            return;
        }
        // Reached only when offline, since both online branches return first.
        Toast.makeText(this.activity, this.activity.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
    }
}

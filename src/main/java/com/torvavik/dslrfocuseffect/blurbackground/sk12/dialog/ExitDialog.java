/*
 * Builds a modal exit prompt that promotes one randomly chosen cached house ad. The ad's name goes
 * into the text view, and AdDisplayHelper loads its image and makes that image open the ad's store
 * page. Exit dismisses the dialog and finishes the whole task, Cancel only dismisses it, and
 * nothing is returned to the caller.
 */
package com.torvavik.dslrfocuseffect.blurbackground.sk12.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.R;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

import java.util.Random;

/**
 * Asks before leaving the app and shows one cached house ad meanwhile.
 */
public class ExitDialog {
    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_exit);
        // AdData.cachedAds must already hold at least one ad, because an empty list makes
        // nextInt(0) throw.
        AdItemList.AdItem ad = AdData.cachedAds.get(new Random().nextInt(AdData.cachedAds.size()));
        ((TextView) dialog.findViewById(R.id.exitAdName)).setText(ad.getAppName());
        AdDisplayHelper.showAd(activity, ad, dialog.findViewById(R.id.exitAdImage));
        dialog.findViewById(R.id.btnExit).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}

/*
 * Runnable that, while MainActivity's adTimerActive flag is set, steps the activity's promoIndex
 * through AdData's ad list and shows that ad's icon and app name in the promo views, or hides
 * those views when the list is null or empty. Each run posts itself again on promoButtonImage, so
 * the loop stops only when a run finds adTimerActive false.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.view.View;

import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;

import com.bumptech.glide.Glide;

/**
 * Rotates the promo slot through AdData's app list, showing each app's icon and name.
 * AdData.adItemList must be non-null.
 */
class AdRotationTask implements Runnable {
    final MainActivity activity;

    AdRotationTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (this.activity.adTimerActive) {
            // The index is advanced before the ad is shown and wraps to 0 once it reaches the list
            // size, e.g. with three ads an index of 2 becomes 3 and is reset to 0.
            this.activity.promoIndex++;
            if (AdData.adItemList.getAds() == null || AdData.adItemList.getAds().size() == 0) {
                this.activity.promoIndex = 0;
            } else if (this.activity.promoIndex >= AdData.adItemList.getAds().size()) {
                this.activity.promoIndex = 0;
            }
            if (AdData.adItemList.getAds() != null && AdData.adItemList.getAds().size() != 0) {
                try {
                    this.activity.promoLayout.setVisibility(View.VISIBLE);
                    this.activity.promoAdImage.setVisibility(View.VISIBLE);
                    this.activity.promoButtonText.setVisibility(View.VISIBLE);
                    Glide.with(this.activity.getApplicationContext()).load("http://images.example/" + AdData.adItemList.getAds().get(this.activity.promoIndex).getIconPath()).into(this.activity.promoButtonImage);
                    this.activity.promoButtonText.setText(AdData.adItemList.getAds().get(this.activity.promoIndex).getAppName());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.activity.promoLayout.setVisibility(View.GONE);
                this.activity.promoAdImage.setVisibility(View.GONE);
                this.activity.promoButtonText.setVisibility(View.GONE);
            }
            // The task reposts itself on both branches, so an empty or null list is checked again
            // every 4000 ms.
            this.activity.promoButtonImage.postDelayed(this, 4000);
        }
    }
}

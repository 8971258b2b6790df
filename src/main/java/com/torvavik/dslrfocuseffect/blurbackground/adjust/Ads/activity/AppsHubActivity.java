/*
 * Builds a ListView from AdData.adItemList's ads. When either the list or its ads are null it
 * falls back to an empty list, so the screen opens blank rather than failing. Each row shows the
 * app name and a Glide-loaded icon; a click passes that row's appId to AdDisplayHelper.openStore.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model.AdItemList;
import com.torvavik.dslrfocuseffect.blurbackground.adjust.R;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdData;
import com.torvavik.dslrfocuseffect.blurbackground.sk12.utils.ads.AdDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the house-ad apps with name and icon; a click opens the app's store page.
 */
public class AppsHubActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        List<AdItemList.AdItem> apps = AdData.adItemList != null && AdData.adItemList.getAds() != null
                ? AdData.adItemList.getAds() : new ArrayList<>();
        ListView list = findViewById(R.id.appsList);
        // R.id.appName is the adapter's text view: super.getView fills it from toString and
        // recycles convertView, then the app name overwrites the text.
        list.setAdapter(new ArrayAdapter<AdItemList.AdItem>(this, R.layout.item_app, R.id.appName, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.appName)).setText(getItem(position).getAppName());
                // The icon path is appended to a fixed image host; Glide ties the load to this
                // activity's lifecycle.
                Glide.with(AppsHubActivity.this).load("http://images.example/" + getItem(position).getIconPath())
                        .into((ImageView) row.findViewById(R.id.appIcon));
                return row;
            }
        });
        // apps is the same list the adapter shows, so position indexes the clicked row's item.
        list.setOnItemClickListener((parent, view, position, id) ->
                AdDisplayHelper.openStore(this, apps.get(position).getAppId()));
    }
}

/*
 * Gson fills the private fields from JSON through the SerializedName keys. There are no setters,
 * and a key missing from the JSON leaves its field null, so readers such as AppsHubActivity check
 * getAds before use. HomeAdsCallback writes this object back out with Gson, so the disk copy uses
 * the same keys and reads back into this class.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The house-ad list that getHomeAdsData answers and that is kept on disk for offline use.
 */
public class AdItemList {
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("ads")
    private List<AdItem> ads;
    @SerializedName("cached_ads")
    private List<AdItem> cachedAds;
    @SerializedName("links")
    private List<AdLinkItem> linkItems;

    public String getVersionName() {
        return versionName;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public List<AdItem> getCachedAds() {
        return cachedAds;
    }

    public List<AdLinkItem> getLinkItems() {
        return linkItems;
    }

    /**
     * One promoted app.
     */
    public static class AdItem {
        @SerializedName("app_name")
        private String appName;
        /**
         * The house-ad screens pass this to AdDisplayHelper.openStore.
         */
        @SerializedName("app_id")
        private String appId;
        /**
         * A path rather than a full address: AppsHubActivity appends it to its image host.
         */
        @SerializedName("icon_path")
        private String iconPath;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("link")
        private String link;

        public String getAppName() {
            return appName;
        }

        public String getAppId() {
            return appId;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A link such as the privacy policy.
     */
    public static class AdLinkItem {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

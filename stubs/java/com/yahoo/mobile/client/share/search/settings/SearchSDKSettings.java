package com.yahoo.mobile.client.share.search.settings;

import com.yahoo.mobile.client.share.search.interfaces.ISearchStatusListener;
import com.yahoo.mobile.client.share.search.util.SafeSearchEnum;

/**
 * Stand-in for the search SDK's global settings. No search service can be reached: the app id
 * counts as valid when it is not empty.
 */
public class SearchSDKSettings {
    public static class Builder {
        final String appId;
        boolean developerMode;
        boolean youtubeEnabled;
        String googleApiKey;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public Builder setYoutubeEnabled(boolean youtubeEnabled) {
            this.youtubeEnabled = youtubeEnabled;
            return this;
        }

        public Builder setGoogleApiKey(String googleApiKey) {
            this.googleApiKey = googleApiKey;
            return this;
        }
    }

    private static Builder settings;
    private static boolean searchSuggestEnabled;
    private static SafeSearchEnum safeSearch = SafeSearchEnum.MODERATE;

    public static void initializeSearchSDKSettings(Builder builder, ISearchStatusListener listener) {
        settings = builder;
        listener.onSearchStatusReceived(builder.appId == null || builder.appId.isEmpty()
                ? ISearchStatusListener.SearchAppIdStatus.INVALID : ISearchStatusListener.SearchAppIdStatus.VALID);
    }

    public static boolean isInitialized() {
        return settings != null;
    }

    public static void setSearchSuggestEnabled(boolean enabled) {
        searchSuggestEnabled = enabled;
    }

    public static boolean isSearchSuggestEnabled() {
        return searchSuggestEnabled;
    }

    public static void setSafeSearch(SafeSearchEnum level) {
        safeSearch = level;
    }

    public static SafeSearchEnum getSafeSearch() {
        return safeSearch;
    }
}

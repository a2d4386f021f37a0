package com.yahoo.mobile.client.share.search.settings;

import com.yahoo.mobile.client.share.search.interfaces.ISearchStatusListener;
import com.yahoo.mobile.client.share.search.util.SafeSearchEnum;

/**
 * Stand-in for the search SDK's global settings. No search service can be reached: the app id
 * counts as valid when it is not empty, and the other settings change nothing here.
 */
public class SearchSDKSettings {
    public static class Builder {
        final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setDeveloperMode(boolean developerMode) {
            return this;
        }

        public Builder setYoutubeEnabled(boolean youtubeEnabled) {
            return this;
        }

        public Builder setGoogleApiKey(String googleApiKey) {
            return this;
        }
    }

    public static void initializeSearchSDKSettings(Builder builder, ISearchStatusListener listener) {
        listener.onSearchStatusReceived(builder.appId == null || builder.appId.isEmpty()
                ? ISearchStatusListener.SearchAppIdStatus.INVALID : ISearchStatusListener.SearchAppIdStatus.VALID);
    }

    public static void setSearchSuggestEnabled(boolean enabled) {
    }

    public static void setSafeSearch(SafeSearchEnum level) {
    }
}

/*
 * Groups the app's resource ids by resource type. Each nested class mirrors one R type: string,
 * bool, integer, color, xml, id and layout. The fields hold ids, not values, so a value is read
 * through the matching Resources getter, and alternative res folders can supply different values
 * for each configuration. Each field copies its R value when its nested class is initialised, so a
 * resource that is renamed or removed in res makes this file fail to compile rather than fail at
 * run time.
 */
package com.melbenex.mobi;

/**
 * The app's names for its resource ids. Each constant is the R value that aapt makes from
 * src/main/res.
 */
public final class AppResources {

    /**
     * Ids of string resources, read with getString; these include the expiration banner's day and
     * hour texts and the messages about the language model loading or not being loaded.
     */
    public static final class StringResourceIds {
        public static final int id_channel = R.string.id_channel;
        public static final int appright_account_id = R.string.appright_account_id;
        public static final int id_gcm_sender = R.string.id_gcm_sender;
        public static final int apps_flyer_tracker_key = R.string.apps_flyer_tracker_key;
        public static final int gtm_container_id = R.string.gtm_container_id;
        public static final int gtm_container_name = R.string.gtm_container_name;
        public static final int gtm_test_container_id = R.string.gtm_test_container_id;
        public static final int gtm_test_container_name = R.string.gtm_test_container_name;
        public static final int default_theme_brand = R.string.default_theme_brand;
        public static final int expiration_banner_x_day_text = R.string.expiration_banner_x_day_text;
        public static final int expiration_banner_x_days_text = R.string.expiration_banner_x_days_text;
        public static final int expiration_banner_x_hour_text = R.string.expiration_banner_x_hour_text;
        public static final int expiration_banner_x_hours_text = R.string.expiration_banner_x_hours_text;
        public static final int syrotor_appright_marker_process_name_value_install = R.string.syrotor_appright_marker_process_name_value_install;
        public static final int syrotor_appright_marker_process_name_value_keyboard = R.string.syrotor_appright_marker_process_name_value_keyboard;
        public static final int syrotor_appright_marker_json_request_start = R.string.syrotor_appright_marker_json_request_start;
        public static final int syrotor_appright_marker_json_request_end = R.string.syrotor_appright_marker_json_request_end;
        public static final int skate_is_currently_unavailable = R.string.skate_is_currently_unavailable;
        public static final int skate_is_still_loading = R.string.skate_is_still_loading;
        public static final int skate_is_not_available_for_this_language = R.string.skate_is_not_available_for_this_language;
        public static final int language_model_is_not_loaded_please_try_again = R.string.language_model_is_not_loaded_please_try_again;
        public static final int language_model_loading = R.string.language_model_loading;
        public static final int yahoo_sdk_version = R.string.yahoo_sdk_version;
        public static final int yahoo_search_app_id = R.string.yahoo_search_app_id;
        public static final int google_developers_key = R.string.google_developers_key;
        public static final int yahoo_search_bar_trends_mode = R.string.yahoo_search_bar_trends_mode;
    }

    /**
     * Ids of boolean resources, read with Resources.getBoolean, so a configuration folder can
     * switch a widget or a feature on or off.
     */
    public static final class BoolResourceIds {
        public static final int enable_widget = R.bool.enable_widget;
        public static final int enable_widget43 = R.bool.enable_widget43;
        public static final int config_mopub_enabled = R.bool.config_mopub_enabled;
        public static final int config_news_item_background_is_image = R.bool.config_news_item_background_is_image;
    }

    /**
     * Ids of integer resources, read with Resources.getInteger.
     */
    public static final class IntegerIds {
        public static final int yahoo_number_of_history_items = R.integer.yahoo_number_of_history_items;
    }

    /**
     * Ids of the colors of the search tab in its normal and selected states, background and text
     * each.
     */
    public static final class ColorIds {
        public static final int yahoo_search_tab_normal_background_color = R.color.yahoo_search_tab_normal_background_color;
        public static final int yahoo_search_tab_normal_text_color = R.color.yahoo_search_tab_normal_text_color;
        public static final int yahoo_search_tab_select_background_color = R.color.yahoo_search_tab_select_background_color;
        public static final int yahoo_search_tab_select_text_color = R.color.yahoo_search_tab_select_text_color;
    }

    /**
     * Id of an XML resource under res/xml.
     */
    public static final class XmlResourceIds {
        public static final int global_tracker = R.xml.global_tracker;
    }

    /**
     * View ids, looked up in whatever layout they are applied to, including the widget's remote
     * views.
     */
    public static final class ViewIds {
        public static final int btnAdsDataInstall = R.id.btnAdsDataInstall;
        public static final int idFeedItemType = R.id.idFeedItemType;
        public static final int imgAdsDataSource = R.id.imgAdsDataSource;
        public static final int imgAdsLogo = R.id.imgAdsLogo;
        /**
         * KiboWidgetProvider43 makes this view visible on animation step 0 and invisible on step
         * 1.
         */
        public static final int imgWidgetAnimation = R.id.imgWidgetAnimation;
        public static final int lo_ad_outbrain = R.id.lo_ad_outbrain;
        public static final int lo_news_item_ads = R.id.lo_news_item_ads;
        public static final int lorelAdItemMain = R.id.lorelAdItemMain;
        public static final int lorelNewsItemMain = R.id.lorelNewsItemMain;
        /**
         * Both the remote adapter target in KiboWidgetProvider.buildViews and the view that
         * WidgetListViewFactory.refresh marks as changed, so both name the same list.
         */
        public static final int lvwWidgetNewsItems = R.id.lvwWidgetNewsItems;
        public static final int search_tab_indicator = R.id.search_tab_indicator;
        public static final int search_tab_label_container = R.id.search_tab_label_container;
        public static final int tab_text = R.id.tab_text;
        public static final int txtAdsDataSource = R.id.txtAdsDataSource;
        public static final int txtAdsDataSourceSponsoredBy = R.id.txtAdsDataSourceSponsoredBy;
        public static final int txtAdsDataSubTitle = R.id.txtAdsDataSubTitle;
        public static final int txtAdsDataTitle = R.id.txtAdsDataTitle;
        /**
         * WidgetListViewFactory.getViewAt sets this to each news item's title in a widget_news_row
         * view.
         */
        public static final int txtWidgetNewsTitle = R.id.txtWidgetNewsTitle;
        /**
         * Set to the current time in short format whenever a widget's views are rebuilt.
         */
        public static final int txtWidgetTime = R.id.txtWidgetTime;
        public static final int imgBackToKeyboardStore = R.id.imgBackToKeyboardStore;
        public static final int pagerThemes = R.id.pagerThemes;
        public static final int tabLayoutThemeStore = R.id.tabLayoutThemeStore;
        public static final int viewPagerThemeStore = R.id.viewPagerThemeStore;
    }

    /**
     * Layout ids, inflated directly or used to build RemoteViews.
     */
    public static final class LayoutIds {
        public static final int lo_news_item = R.layout.lo_news_item;
        public static final int search_view_custom_footer_dark = R.layout.search_view_custom_footer_dark;
        /**
         * The layout that KiboWidgetProvider.buildViews builds for every widget; the time, list
         * and animation ids set on it are looked up in this layout.
         */
        public static final int widget_news = R.layout.widget_news;
        /**
         * One row of the widget's news list, built once per item by
         * WidgetListViewFactory.getViewAt.
         */
        public static final int widget_news_row = R.layout.widget_news_row;
        public static final int yahoo_search_tab_with_icon = R.layout.yahoo_search_tab_with_icon;
        public static final int layout_theme_store = R.layout.layout_theme_store;
        public static final int lo_act_theme_pager = R.layout.lo_act_theme_pager;
    }
}

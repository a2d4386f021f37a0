/*
 * Builds endpoint URLs as base + API version + operation name. Each part is read from
 * CachedPreferences with a DefaultConfig fallback, followed by "/", and cached in a static field
 * on first use. Six operations use the registration base and ten use the news base. The public
 * load methods let callers refresh a part after its preference changes.
 */
package com.melbenex.mobi.core;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;

public class UrlBuilder {

    private static String separator = "/";
    private static String newsBase = "";
    private static String registrationBase = "";
    private static String apiVersion = "";

    public static String buildUrl(Operation operation) {
        // Each part is loaded only while its field is empty. A loaded value always ends with the
        // separator and so is never empty, which means later calls reuse the cache until a load
        // method runs again.
        if(newsBase.isEmpty()){
            loadNewsBase();
        }

        if(registrationBase.isEmpty()){
            loadRegistrationBase();
        }

        if(apiVersion.isEmpty()){
            loadApiVersion();
        }

        // Example: with stored base B and version v, OPER_GET_NEWS gives "B/v/getNews".
        switch (operation) {
            case OPER_REGISTER: {
                return registrationBase + apiVersion + "register";
            }
            case OPER_ADD_USER: {
                return registrationBase + apiVersion + "addUser";
            }
            case OPER_GET_CHANNELS: {
                return newsBase + apiVersion + "getChannel";
            }
            case OPER_GET_NEWS: {
                return newsBase + apiVersion + "getNews";
            }
            case OPER_GET_SOURCES: {
                return newsBase + apiVersion + "getSources";
            }
            case OPER_GET_UPDATED_SOURCE: {
                return newsBase + apiVersion + "getUpdatedSources";
            }
            case OPER_GCM_REGISTER: {
                return registrationBase + apiVersion + "GcmRegistration";
            }
            case OPER_ADD_PURCHASE: {
                return registrationBase + apiVersion + "addPurchase";
            }
            case OPER_GET_CONFIGURATION: {
                return newsBase + apiVersion + "getConfiguration";
            }
            case OPER_GET_LANGUAGES: {
                return newsBase + apiVersion + "getLanguages";
            }
            case OPER_GET_ADS: {
                return newsBase + apiVersion + "getAds";
            }
            case OPER_UPDATE_ADS_STATISTICS: {
                return registrationBase + apiVersion + "updateAdsStatistics";
            }
            case OPER_GET_PRODUCTS: {
                return newsBase + apiVersion + "getProductsStore";
            }
            case OPER_GET_PRODUCTS_URL: {
                return newsBase + apiVersion + "downloadProduct";
            }
            case OPER_GET_STORE_WELCOME_SCREEN_IMAGES: {
                return newsBase + apiVersion + "getBackgroundSettings";
            }
            case OPER_ADD_USER_DETAILS:
                return registrationBase + apiVersion + "addUserDetails";
        }
        // Returned when the operation matches none of the cases above.
        return "empty";
    }

    /**
     * Rereads the base from preferences; URLs built after this call use the new value.
     */
    public static void loadNewsBase(){
        newsBase = CachedPreferences.INSTANCE.getString("urlNewsBase", DefaultConfig.defaultUrlNewsBase) + separator;
    }

    public static void loadRegistrationBase(){
        registrationBase = CachedPreferences.INSTANCE.getString("urlRegistrationBase", DefaultConfig.defaultUrlRegisterBase) + separator;
    }

    public static void loadApiVersion(){
        apiVersion = CachedPreferences.INSTANCE.getString("apiVersion", DefaultConfig.defaultApiVersion) + separator;
    }
}

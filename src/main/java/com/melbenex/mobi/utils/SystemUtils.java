/*
 * Static helpers for starting the app's network requests, reading cached preferences, querying the
 * device and installed packages, parsing YouTube links and building a GradientDrawable from JSON.
 * The request starters build a map from the string resource id_channel to a timestamp from
 * AdManager, then pass it to GetNewsRequest or GetSourcesRequest. startNewsRegistration and
 * startSourcesAndNewsRegistration return early when offline. They then check isRegistered, which
 * reads the cached preference kibo_app_registered, and an unregistered device goes to
 * startRegistration instead. Preference reads go through CachedPreferences.INSTANCE.
 */
package com.melbenex.mobi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.activities.ActSocialSignIn;
import com.melbenex.mobi.classes.source.SourceList;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.proxy.AssetLoader;
import com.melbenex.mobi.utils.network.ConnectivityHelper;
import com.melbenex.mobi.utils.network.ads.tracking.AdData;
import com.melbenex.mobi.utils.network.ads.tracking.AdsSendRequest;
import com.melbenex.mobi.utils.network.api.GetAdsRequest;
import com.melbenex.mobi.utils.network.api.GetNewsRequest;
import com.melbenex.mobi.utils.network.api.GetSourcesRequest;
import com.melbenex.mobi.utils.network.api.RegistrationRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils
{

    private static boolean registrationInProgress = false;
    private static boolean sourcesInProgress = false;
    private static boolean newsInProgress = false;


    /**
     * Sends at most one request, chosen by state. Offline sends nothing. An unregistered device
     * starts registration. An empty SourceList triggers GetSourcesRequest, and otherwise
     * GetNewsRequest is sent. The local date_sources holds getLastNewsTime and date_new holds
     * getLastSourcesTime, so the sources request carries the sources time.
     */
    public static void startNewsRegistration(Context context)
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startNewsRegistration (only News without Sources) run from SystemUtils class");
        long date_sources = AdManager.getInstance().getLastNewsTime();
        long date_new = AdManager.getInstance().getLastSourcesTime();
        HashMap<String, Long> channels = new HashMap();
        channels.put(context.getString(AppResources.StringResourceIds.id_channel), date_new);

        boolean connected = ConnectivityHelper.getInstance().isConnected();

        if (!connected){ return; }

        if (isRegistered(context))
        {
            if(!SourceList.getInstance().isEmpty())
            {
                // Replaces the sources time put above with the news time under the same single
                // channel key.
                channels.clear();
                channels.put(context.getString(AppResources.StringResourceIds.id_channel), date_sources);
                LoggerProvider.getLogger().debug("SystemUtils", "JsonRequestGetNews created (part of startNewsRegistration method)");
                GetNewsRequest getNews = new GetNewsRequest(channels);
                getNews.send();
            }else{
                new GetSourcesRequest(channels).send();
            }
        }
        else
        {
            LoggerProvider.getLogger().debug("SystemUtils", "JsonRequestGetNews startRegistration since user was not registered");
            startRegistration(context);
        }
    }

    /**
     * Offline does nothing. A registered device gets only a GetSourcesRequest, with the channel id
     * mapped to getLastSourcesTime, and an unregistered one starts registration.
     */
    public static void startSourcesAndNewsRegistration(Context context)
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startSourcesAndNewsRegistration  run from SystemUtils class");

        long date_sources = AdManager.getInstance().getLastNewsTime();
        long date_new = AdManager.getInstance().getLastSourcesTime();
        HashMap<String, Long> s = new HashMap();
        s.put(context.getString(AppResources.StringResourceIds.id_channel), date_new);
        boolean connected = ConnectivityHelper.getInstance().isConnected();

            if (!connected){return;}

            if (isRegistered(context))
            {
                new GetSourcesRequest(s).send();
            }
            else
            {
                LoggerProvider.getLogger().debug("SystemUtils", "startSourcesAndNewsRegistration startRegistration since user was not registered");
                startRegistration(context);
            }

    }

    /**
     * Sends immediately, with no connectivity or registration check. The channel string comes from
     * the KiboApp application context.
     */
    public static void startGetSources()
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startGetSources run from SystemUtils class");

        long date_new = AdManager.getInstance().getLastSourcesTime();
        HashMap<String, Long> s = new HashMap();
        s.put(KiboApp.getInstance().getString(AppResources.StringResourceIds.id_channel), date_new);

        new GetSourcesRequest(s).send();

    }

    /**
     * Sends the channel id mapped to getLastNewsTime, with no connectivity or registration
     * check. Returns whatever send() reports.
     */
    public static boolean startGetNews()
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startGetSources run from SystemUtils class");

        long date_new = AdManager.getInstance().getLastNewsTime();
        HashMap<String, Long> s = new HashMap();
        s.put(KiboApp.getInstance().getString(AppResources.StringResourceIds.id_channel), date_new);

        return new GetNewsRequest(s).send();

    }

    /**
     * Like startGetNews, but takes the channel string from the given context. It also skips the
     * connectivity and registration checks and returns the result of send().
     */
    public static boolean startNewRegistrationWithoutSources(Context context)
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startNewRegistrationWithoutSources run from SystemUtils class");

        long date_news = AdManager.getInstance().getLastNewsTime();
        HashMap<String, Long> channels = new HashMap();
        channels.put(context.getString(AppResources.StringResourceIds.id_channel), date_news);
        LoggerProvider.getLogger().debug("SystemUtils", "JsonRequestGetNews created (part of startNewRegistrationWithoutSources method)");
        GetNewsRequest getNews = new GetNewsRequest(channels);

        return getNews.send();

    }

    /**
     * Registers this device, identified by its Android id, for the single channel id_channel. The
     * request is built with setRetry(true). When send() returns false, the only local effect is a
     * debug log.
     */
    public static void startRegistration(Context context)
    {

        LoggerProvider.getLogger().debug("SystemUtils", "startRegistration run from SystemUtils class");
        String id = DeviceProperties.getAndroidId(context);

        LoggerProvider.getLogger().debug("SystemUtils", "startRegistration starting alarm for restart registration");
        boolean sent = new RegistrationRequest(id, new String[] { context.getString(AppResources.StringResourceIds.id_channel) }).setRetry(true).send();

        if (!sent)
        {

            LoggerProvider.getLogger().debug("SystemUtils", "startRegistration retry to register - network problem");


        }

    }


    /**
     * Joins the language and country codes without a separator. For example, en and US give
     * "enUS", and a locale with no country gives just "en".
     */
    public static String getDeviceLocale()
    {
        Locale deviceLocale = Locale.getDefault();

        return deviceLocale.getLanguage() + deviceLocale.getCountry();
    }

    /**
     * These three readers pass the key and default straight to CachedPreferences.INSTANCE.
     */
    public static long getLong(String key, long defValue)
    {
        return CachedPreferences.INSTANCE.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defVal)
    {
        return CachedPreferences.INSTANCE.getBoolean(key, defVal);
    }

    public static String getString(String key, String defVal)
    {
        return CachedPreferences.INSTANCE.getString(key, defVal);
    }

    // current time minus the local time zone offset
    public static long getUtcTime()
    {
        Calendar c = Calendar.getInstance();
        long currentDate = System.currentTimeMillis();
        long offset = c.getTimeZone().getOffset(currentDate);

        return currentDate - offset;
    }

    /**
     * Returns a value from 1 to max inclusive, because nextInt(max) gives 0 to max-1 and one is
     * added. max must be positive, or nextInt throws IllegalArgumentException. A new Random is
     * created on each call.
     */
    public static int getRandomNumber(int max)
    {
        Random rand = new Random();

        int ret = 1 + rand.nextInt(max);

        return ret;
    }

    /**
     * Returns this package's versionName, or "not available" when the package manager cannot find
     * the package.
     */
    public static String getAppVersion(Context context)
    {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String version = "not available";

        try
        {
            version = manager.getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LoggerProvider.getLogger().debug("SystemUtils", "Application name not found, exception: " + e.getMessage());
        }
        return version;
    }

    /**
     * Uses the KiboApp application context. Returns true when getPackageInfo succeeds and false
     * when it throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(String packageName)
    {
        PackageManager pm = KiboApp.getInstance().getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(packageName, 0);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * True only for a stored value above zero. A value of 0 or below, including the default 0
     * passed here, counts as not registered.
     */
    public static boolean isRegistered(Context context)
    {
        return getLong("kibo_app_registered", 0L) > 0L;

    }

    /**
     * Maps the screen densityDpi to a resource bucket name. Any density not listed here falls back
     * to "hdpi".
     */
    public static String getDensityName(Context context)
    {
        String scale = "";
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        switch (metrics.densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                scale = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                scale = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                scale = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                scale = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                scale = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                scale = "xxhdpi";
                break;
            default:
                scale = "hdpi";
                break;
        }
        return scale;
    }

    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void startSocialSignIn()
    {
        Context context = KiboApp.getInstance();
        Intent myIntent = new Intent(context, ActSocialSignIn.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }


    /**
     * Returns ':' plus the text after the first ':' in this process's name, so "pkg:remote" gives
     * ":remote". Returns null when this pid is not in the running list, or for the main process,
     * whose name has no ':'.
     */
    public static String getProcessSuffix(Context context)
    {
        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid)
            {
                processName = processInfo.processName;
                // With more than one ':', only the second segment is kept; for example, "pkg:a:b"
                // gives ":a".
                String[] names = processName.split(":");
                processName = names.length > 1 ? ":" + names[1] : null;
                break;
            }
        }
        return processName;
    }

    /**
     * True only when the check returns ConnectionResult.SUCCESS. Any other status, such as missing
     * or outdated Play Services, gives false.
     */
    public static boolean isGooglePlayServicesAvailable(Context context)
    {
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        boolean isAvailable = available == ConnectionResult.SUCCESS;

        return isAvailable;
    }

    /**
     * As above, any result other than YouTubeInitializationResult.SUCCESS gives false.
     */
    public static boolean isYouTubeApiAvailable(Context context)
    {
        YouTubeInitializationResult available = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context);
        boolean isAvailable = available == YouTubeInitializationResult.SUCCESS;

        return isAvailable;
    }

    /**
     * Extracts an 11-character YouTube video id from a URL, or returns "" and never null. The URL
     * must be non-blank and start with "http", a case-sensitive check made on the untrimmed
     * string.
     */
    public static String getYouTubeVideoId(String aVideoUrl)
    {
        String videoId = "";
        boolean matchFound = false;
        if ((aVideoUrl != null) && (aVideoUrl.trim().length() > 0) && (aVideoUrl.startsWith("http")))
        {
            String expression = "^.*((youtu.be/)|(v/)|(/u/w/)|(embed/)|(watch\\?))\\??(v=)?([^#&\\?]*).*";

            CharSequence input = aVideoUrl;

            // Flag 2 is Pattern.CASE_INSENSITIVE, so the markers match in any letter case.
            Pattern pattern = Pattern.compile(expression, 2);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches())
            {
                videoId = matcher.group(8);
                // A group of any other length is rejected, so "" is returned.
                if ((videoId != null) && (videoId.length() == 11)) {
                    matchFound = true;
                }
            }
        }
        return matchFound ? videoId : "";
    }

    /**
     * Reads the boolean preference key, passing the boolean resource rId as the default.
     */
    public static boolean getBooleanConfig(Context context, String key, int rId)
    {
        return CachedPreferences.INSTANCE.getBoolean(key, context.getResources().getBoolean(rId));
    }

    public static boolean isApplicationInstalled(Context context, String uri)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(uri, 1);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale. For example, 30 px at
     * scaledDensity 1.5 gives 20 sp.
     */
    public static float pixelsToSp(float pixel, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        float scaledDensity = metrics.scaledDensity;
        return pixel / scaledDensity;
    }

    /**
     * Fetches ads with retry enabled. Then, whatever that send returns, it uploads all pending
     * AdData from AdManager in one AdsSendRequest. When nothing is pending, no second request is
     * made.
     */
    public static void startGetAds()
    {
        LoggerProvider.getLogger().debug("SystemUtils", "startGetAds un from SystemUtils class");
        LoggerProvider.getLogger().debug("SystemUtils", "JsonRequestGetAds");

        GetAdsRequest getAds = new GetAdsRequest();

        getAds.setRetry(true);
        getAds.send();

        ArrayList<AdData> ads = AdManager.getInstance().getPendingAds();

        if (ads.size() > 0)
        {
            AdsSendRequest adsSend = new AdsSendRequest(ads);
            adsSend.send();
        }
    }

    /**
     * What the news list holds now: the number of stored items and the time of the newest.
     */
    public static String getNewsState(Context context)
    {
        return AdManager.getInstance().loadNews().size() + " news, newest at " + AdManager.getInstance().getLastNewsTime();
    }

    public static void setAlarmRetryGetAds(Context context)
    {
        Date date = new Date();
        // 5 * 60 * 1000 is 300000 ms, so getRandomNumber puts the alarm 1 ms to 5 minutes after
        // the current wall-clock time.
        long time = date.getTime() + getRandomNumber(5 * 60 * 1000);

        AlarmScheduler2.getInstance().setAddUserRetryAlarm(context, time);
        LoggerProvider.getLogger().debug("SystemUtils", "setAlarmRetryGetAdstime:" + String.valueOf(time));
        AppLog.log("setAlarmRetryGetAds");
    }

    /**
     * Builds a top-to-bottom two-color GradientDrawable from aObject, or returns null. A
     * "gradient" object holding both startColor and endColor is required; without it nothing is
     * built. corners_radius, stroke and width are read from aObject itself, not from the gradient
     * object.
     */
    public static GradientDrawable createGradientDrawable(JSONObject aObject)
    {
        GradientDrawable drawable = null;
        // Both entries start at 0, so an empty color string leaves that end of the gradient as 0,
        // which is transparent black.
        int[] grad_colors = new int[2];
        try
        {
            if (aObject.has("gradient"))
            {
                JSONObject gradientObject = aObject.getJSONObject("gradient");

                if ((gradientObject.has("startColor")) && (gradientObject.has("endColor")))
                {
                    String startCollor = gradientObject.getString("startColor");
                    if (!startCollor.isEmpty())
                    {
                        grad_colors[0] = AssetLoader.parseColor(startCollor);
                    }

                    String endColor = gradientObject.getString("endColor");
                    if (!endColor.isEmpty())
                    {
                        grad_colors[1] = AssetLoader.parseColor(endColor);
                    }

                    drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, grad_colors);

                    if (aObject.has("corners_radius"))
                    {
                        String strRadius = aObject.getString("corners_radius");
                        if (!strRadius.isEmpty())
                        {
                            // The parsed dimension is truncated to an int before use; for example,
                            // 4.7 becomes 4.
                            int radius = (int)AssetLoader.parseDimension(strRadius);
                            drawable.setCornerRadius(radius);
                        }
                    }
                    if (aObject.has("stroke"))
                    {
                        JSONObject strokeObject = aObject.getJSONObject("stroke");
                        int stroke_color = 0;
                        // The width stays -1 when the width string is empty. setStroke is called
                        // only when both the color and width keys exist.
                        int stroke_width = -1;

                        if ((strokeObject.has("color")) && (strokeObject.has("width")))
                        {
                            String color = strokeObject.getString("color");
                            if (!color.isEmpty()) {
                                stroke_color = AssetLoader.parseColor(color);
                            }
                            String strWidth = strokeObject.getString("width");
                            if (!strWidth.isEmpty()) {
                                stroke_width = (int)AssetLoader.parseDimension(strWidth);
                            }
                            drawable.setStroke(stroke_width, stroke_color);
                        }
                    }
                    if (aObject.has("width"))
                    {
                        String width = aObject.getString("width");
                        if (!width.isEmpty())
                        {
                            // Sets only the width and passes 0 as the height.
                            drawable.setSize((int)AssetLoader.parseDimension(width), 0);
                        }
                    }
            }
        }
        }catch (JSONException e) {
            // Any JSONException, for example a "gradient" value that is not an object, discards a
            // partly built drawable, so null is returned. Other exceptions, such as
            // NullPointerException for a null aObject, are not caught here.
            drawable = null;
            AppLog.logException("SystemUtils", e);
            LoggerProvider.getLogger().error("SystemUtils", "Could not parse aObject: " + aObject);
            AppLog.log("Could not parse aObject in SystemUtils: " + aObject);
        }
        return drawable;
    }

    /**
     * Reads the preference gtmMopubEnabled, with the resource config_mopub_enabled as the default.
     */
    public static boolean isMopubEnabled(Context context)
    {
        return getBooleanConfig(context, "gtmMopubEnabled", AppResources.BoolResourceIds.config_mopub_enabled);
    }
}

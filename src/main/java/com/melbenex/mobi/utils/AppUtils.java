/*
 * Holds static helpers that the rest of the app calls: settings read from CachedPreferences with
 * their defaults, process start-up, feed resets, and the server jobs. The server jobs either send
 * a request now or set an alarm through AlarmScheduler or AlarmScheduler2 for an absolute
 * wall-clock time, computed as currentTimeMillis() plus a delay. Start-up for the main process
 * goes from registration to the configuration; updateConfiguration() then fetches the store's
 * products, and onProductsUpdated() reloads the theme if it changed.
 */
package com.melbenex.mobi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.melbenex.mobi.classes.MarketingModel.MarketingModelUtils;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelIntentService;
import com.melbenex.mobi.config.AppInitializer;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.core.TextInputProvider;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.receivers.UploadUserModelReceiver;
import com.melbenex.mobi.services.InstallerKeyboardSetEnabledDetectorService;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.utils.languages.AppConfig;
import com.melbenex.mobi.utils.network.ConnectivityHelper;
import com.melbenex.mobi.utils.network.api.AddPurchaseRequest;
import com.melbenex.mobi.utils.network.api.AddUserRequest;
import com.melbenex.mobi.utils.network.api.GetConfigurationRequest;
import com.melbenex.mobi.utils.network.api.GetMarketingModelRequest;
import com.melbenex.mobi.utils.network.api.GetProductsRequest;
import com.melbenex.mobi.utils.network.api.params.PurchaseTransaction;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;
import com.melbenex.mobi.utils.network.base.RequestParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;
import com.melbenex.mobi.utils.network.upload.FileUploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The app's shared helpers: settings, the jobs that the receivers and handlers start, and the
 * alarms that bring them back.
 */
public final class AppUtils {
    /**
     * Delays in minutes are multiplied by this; for example, 15 * MINUTE is 900000 ms.
     */
    private static final long MINUTE = 60 * 1000;

    // Settings

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return CachedPreferences.INSTANCE.getStringSet(key, defValues);
    }

    public static void putBoolean(String key, boolean value) {
        CachedPreferences.INSTANCE.getEditor().putBoolean(key, value);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isLoggingEnabled() {
        return CachedPreferences.INSTANCE.getBoolean("loggingEnabled", false);
    }

    public static boolean isTestEnvironment() {
        return AppConfig.isTest;
    }

    public static boolean isFreeDeviceCheckEnabled() {
        return CachedPreferences.INSTANCE.getBoolean("freeDeviceCheckEnabled", true);
    }

    public static boolean isFirstRun() {
        // True until initMainProcess() first stores the first-run time.
        return CachedPreferences.INSTANCE.getLong("kibo_app_first_run_time", 0) == 0;
    }

    public static String getAdvertisingId() {
        return CachedPreferences.INSTANCE.getString("advertisingId", "");
    }

    public static void setComponentEnabled(boolean enabled, Class<?> component) {
        KiboApp app = KiboApp.getInstance();
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Processes

    /**
     * The tail of every request's path that names the process that sent it: "/keyboard" for the
     * ":keyboard" process, "" for a process without a suffix.
     */
    public static String getProcessName(Context context) {
        String suffix = SystemUtils.getProcessSuffix(context);
        // The first character of the suffix is dropped and a slash is put in its place, so
        // ":keyboard" becomes "/keyboard". A null suffix gives "".
        return suffix == null ? "" : "/" + suffix.substring(1);
    }

    /**
     * The main process registers the device first; once it is registered, it asks for the
     * configuration.
     */
    public static void initMainProcess(Context context) {
        // Writes back the stored time, or the current time if none is stored, so the first-run
        // time is set once and then kept.
        CachedPreferences.INSTANCE.getEditor().putLong("kibo_app_first_run_time",
                CachedPreferences.INSTANCE.getLong("kibo_app_first_run_time", currentTimeMillis()));
        if (!SystemUtils.isRegistered(context)) {
            SystemUtils.startRegistration(context);
        } else {
            startGetConfiguration(context);
        }
    }

    /**
     * The installer watches for the keyboard to be enabled.
     */
    public static void initInstallProcess(Context context) {
        if (!isKeyboardEnabled(context)) {
            InstallerKeyboardSetEnabledDetectorService.startWatching(context);
        }
    }

    public static boolean isKeyboardEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            // Any enabled input method from this package counts, whatever its class.
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void initKeyboardSettings() {
        CachedPreferences prefs = CachedPreferences.INSTANCE;
        // Each key is written back with its stored value or its default, so only missing keys
        // change: "en" for both language keys and DefaultConfig.defaultThemeBrand for the theme.
        prefs.getEditor().putString("selected_languages", prefs.getString("selected_languages", "en"))
                .putString("input_language", prefs.getString("input_language", "en"))
                .putString("pref_keyboard_layout_active_themes_name",
                        prefs.getString("pref_keyboard_layout_active_themes_name", DefaultConfig.defaultThemeBrand));
    }

    public static boolean shouldClearAppData(Context context) {
        return CachedPreferences.INSTANCE.getBoolean("clearAppData", false);
    }

    /**
     * Deletes the local store and the cached files; the flag is cleared with the rest.
     */
    public static void clearAppData(Context context, boolean clear) {
        if (clear) {
            AdManager.getInstance().clearAll();
            AppInitializer.clearCaches();
            // The flag is reset after clearing, so the wipe is not repeated on the next check.
            CachedPreferences.INSTANCE.getEditor().putBoolean("clearAppData", false);
        }
    }

    // Feed

    public static boolean isFeedOn(Context context) {
        return CachedPreferences.INSTANCE.getBoolean("feedOn", true);
    }

    /**
     * The feed's news come with the "get events" alarm.
     */
    public static void enableFeed(Context context) {
        // The alarm time is now, so the news fetch runs at once.
        AlarmScheduler2.getInstance().setGetEventsAlarm(currentTimeMillis());
    }

    public static void disableFeed(Context context) {
        AdManager.getInstance().clearNews();
    }

    public static boolean shouldResetFeed(Context context) {
        return CachedPreferences.INSTANCE.getBoolean("resetFeed", false);
    }

    public static void resetFeed(Context context) {
        AdManager.getInstance().clearNews();
        AdManager.getInstance().clearAds();
        // The flag is reset so the feed is cleared only once for each request.
        CachedPreferences.INSTANCE.getEditor().putBoolean("resetFeed", false);
    }

    // Server jobs

    public static void startGetConfiguration(Context context) {
        // Sends the country of the default locale, a code such as "US". It may be empty when the
        // locale has no country.
        new GetConfigurationRequest(Locale.getDefault().getCountry()).send();
    }

    /**
     * Next configuration fetch, in minutes from now.
     */
    public static void setNextUpdate(Context context, String minutes) {
        long delay;
        try {
            // Spaces are trimmed first: " 30 " is read as 30, giving now plus 1800000 ms.
            delay = Long.parseLong(minutes.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number falls back to 1440 minutes, which is one day.
            delay = 1440;
        }
        AlarmScheduler.getInstance().fireGetConfiguration(currentTimeMillis() + delay * MINUTE);
    }

    /**
     * The configuration may carry new server addresses.
     */
    public static void refreshConfiguration() {
        AppInitializer.initialize();
    }

    /**
     * Once configured, the device fetches the store's products.
     */
    public static void updateConfiguration(Context context) {
        CachedPreferences.INSTANCE.getEditor().putLong("last_configuration_time", currentTimeMillis());
        startGetProducts();
    }

    public static void retryRegistration(Context context) {
        // The delay comes from SystemUtils.getRandomNumber with 5 * MINUTE, which is 300000 ms, as
        // its bound.
        AlarmScheduler.getInstance().fireInitialRegistration(currentTimeMillis() + SystemUtils.getRandomNumber((int) (5 * MINUTE)));
    }

    /**
     * The get-events alarm brings the news now.
     */
    public static void setAlarmGetEvents(Context context) {
        AlarmScheduler2.getInstance().setGetEventsAlarm(currentTimeMillis());
    }

    /**
     * Asks the server for the store's welcome-screen images of this screen's density and keeps
     * their addresses.
     */
    public static void storeWelcomeScreenImages(final Context context) {
        new JsonBaseRequest<RequestParams>(new RequestParams() {
            @Override
            public JSONObject toJson() {
                JSONObject body = new JSONObject();
                try {
                    body.put("device_id", DeviceProperties.getAndroidId(context)).put("density", SystemUtils.getDensityName(context));
                } catch (JSONException e) {
                    AppLog.logError("storeWelcomeScreenImages", e);
                }
                return body;
            }
        }, new ResponseHandler<RequestParams>() {
            @Override
            public boolean handleResponse(JSONObject json, RequestParams params, String requestName) {
                JSONArray images = json.optJSONArray("images");
                // A reply without an "images" array stores nothing and returns false.
                if (images == null) {
                    return false;
                }
                StringBuilder urls = new StringBuilder();
                for (int i = 0; i < images.length(); i++) {
                    // The addresses are joined with commas and no trailing comma; for example,
                    // ["a.png","b.png"] becomes "a.png,b.png".
                    urls.append(i == 0 ? "" : ",").append(images.optString(i));
                }
                CachedPreferences.INSTANCE.getEditor().putString("store_welcome_screen_images", urls.toString());
                return true;
            }
        }) {
            @Override
            protected String getUrl() {
                return UrlBuilder.buildUrl(Operation.OPER_GET_STORE_WELCOME_SCREEN_IMAGES) + baseUrl;
            }
        }.send();
    }

    public static void startGetProducts() {
        new GetProductsRequest().setRetry(true).send();
    }

    public static void setProductsUpdateInterval(long intervalMillis) {
        AlarmScheduler.getInstance().fireGetProducts(currentTimeMillis() + intervalMillis);
    }

    public static void onProductsUpdated(Context context) {
        CachedPreferences.INSTANCE.getEditor().putLong("products_updated_time", currentTimeMillis());
        ThemeSwitcher.reloadThemeIfChanged(context);
    }

    /**
     * After a failed fetch the products are cleared, so that no stale price or status stays.
     */
    public static void resetProducts() {
        AdManager.getInstance().clearStoreProducts();
        // The products are fetched again 15 minutes later.
        AlarmScheduler.getInstance().fireGetProductsRetry(currentTimeMillis() + 15 * MINUTE);
    }

    /**
     * Sends the add-user request again with the stored e-mail.
     */
    public static void setAlarmRetryAddUser(Context context) {
        String mail = CachedPreferences.INSTANCE.getString("user_email", "");
        // The counter is stored before the request is sent, so each call counts even if the send
        // fails. A stored 2 sends retry 3.
        int retry = CachedPreferences.INSTANCE.getInt("add_user_retry", 0) + 1;
        CachedPreferences.INSTANCE.getEditor().putInt("add_user_retry", retry);
        new AddUserRequest(mail, "android", retry).send();
    }

    public static void resetEmail(Context context) {
        CachedPreferences.INSTANCE.getEditor().putString("user_email", "");
    }

    public static void addPurchases(Context context, List<PurchaseTransaction> purchases, boolean retry) {
        new AddPurchaseRequest(DeviceProperties.getAndroidId(context), purchases, retry).send();
    }

    /**
     * Purchases that could not be sent wait for the retry alarm.
     */
    public static void clearPurchases(List<PurchaseTransaction> purchases) {
        // The purchase list travels with the alarm, which fires 15 minutes from now.
        AlarmScheduler.getInstance().fireAddPurchaseRetry(KiboApp.getInstance(), currentTimeMillis() + 15 * MINUTE, purchases);
    }

    /**
     * The store's products come again from the server, with their purchase status.
     */
    public static void updatePurchases(Context context) {
        startGetProducts();
    }

    // Marketing model and user model

    public static boolean isMarketingModelEnabled() {
        return CachedPreferences.INSTANCE.getBoolean("marketingModelGetEnabled", true);
    }

    public static boolean isUploadEnabled() {
        return CachedPreferences.INSTANCE.getBoolean("marketingModelUploadEnabled", true);
    }

    public static boolean isUserModelUploadEnabled() {
        return CachedPreferences.INSTANCE.getBoolean("userModelUploadEnabled", true);
    }

    /**
     * Runs the marketing-model action at once.
     */
    public static void sendCommand(String action, boolean retry) {
        scheduleAction(action, retry, currentTimeMillis());
    }

    /**
     * Runs the marketing-model action again after its interval.
     */
    public static void setSchedule(String action, boolean retry) {
        // The upload action waits 3 minutes unless the setting says otherwise. Every other action
        // is treated as a get and waits 2 minutes, so an upload with no stored setting is due at
        // now plus 180000 ms.
        long minutes = MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL.equals(action)
                ? CachedPreferences.INSTANCE.getLong("minsTimeIntervalToUploadMarketingModel", 3L)
                : CachedPreferences.INSTANCE.getLong("minsTimeIntervalToGetMarketingModel", 2L);
        scheduleAction(action, retry, currentTimeMillis() + minutes * MINUTE);
    }

    private static void scheduleAction(String action, boolean retry, long time) {
        // Any action other than the upload constant takes the get branch.
        if (MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL.equals(action)) {
            AlarmScheduler.getInstance().fireScheduleMarketingModel(time, action, retry);
        } else {
            AlarmScheduler.getInstance().fireScheduleGetMarketingModel(time, action, retry);
        }
    }

    public static void retryMarketingModel(String action, boolean retry) {
        // MarketingModelUtils gives the retry interval in minutes, which is turned into an
        // absolute time here.
        long time = currentTimeMillis() + MarketingModelUtils.getRetryInterval(action) * MINUTE;
        if (MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL.equals(action)) {
            AlarmScheduler.getInstance().fireUploadMarketingModel(time, retry);
        } else {
            AlarmScheduler.getInstance().fireGetMarketingModel(time, retry);
        }
    }

    /**
     * The marketing-model files are fetched on Wi-Fi; without it the action waits for Wi-Fi.
     */
    public static void scheduleMarketingModelFiles(String action, boolean retry) {
        // The connectivity state is refreshed before the Wi-Fi check, so the decision uses the
        // current network.
        ConnectivityHelper.refresh();
        if (ConnectivityHelper.isWifiConnected()) {
            retryMarketingModel(action, retry);
        } else {
            // What waits for Wi-Fi is the schedule action that matches the given action, not the
            // action itself.
            MarketingModelUtils.addWaitingForWifiAction(MarketingModelUtils.getScheduleAction(action));
        }
    }

    public static void fetchMarketingModel(boolean retry) {
        new GetMarketingModelRequest(retry).send();
    }

    /**
     * Hands a marketing-model action that waited (a "fire_schedule_..." action) to the
     * marketing-model service.
     */
    public static void uploadMarketingModel(String action, boolean retry) {
        KiboApp app = KiboApp.getInstance();
        app.startService(new Intent(app, MarketingModelIntentService.class)
                .putExtra("key_marketing_model_action", action)
                .putExtra("key_marketing_model_is_retry", retry));
    }

    public static void scheduleRetry(long delayMillis, boolean retry) {
        AlarmScheduler.getInstance().fireScheduleUploadUserModel(currentTimeMillis() + delayMillis, retry);
    }

    public static boolean needsRescheduling() {
        // Rescheduling follows the upload switch alone, so turning the upload off stops the chain
        // of uploads.
        return isUserModelUploadEnabled();
    }

    public static long getUserModelUploadTime() {
        // With no stored interval the next upload is 1440 minutes away, which is now plus 86400000
        // ms.
        return currentTimeMillis() + CachedPreferences.INSTANCE.getLong("minsTimeIntervalToUploadUserModel", 24 * 60L) * MINUTE;
    }

    public static void scheduleNextUserModelUpload(long time) {
        AlarmScheduler.getInstance().fireScheduleUploadUserModel(time, false);
    }

    public static void uploadUserModel(String action, boolean retry) {
        // The task is handed to TimedRunnableService under the name "fire_upload_user_model"
        // together with ten minutes in milliseconds.
        TimedRunnableService.startRunnable(new UploadUserModelReceiver.UploadUserModelTask(retry), "fire_upload_user_model", 10 * 60 * 1000);
    }

    // Files

    public static File getStorageDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and then internal
        // storage is used.
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getLanguagePacksPath(Context context) {
        // The folder is created on every call, and the path ends with "/" so callers can append a
        // name directly, as LanguageInstaller does with a language's name.
        return createDirectory(new File(context.getFilesDir(), "languages").getAbsolutePath()) + "/";
    }

    public static String createDirectory(String path) {
        new File(path).mkdirs();
        return path;
    }

    /**
     * Sends this process's event file to the server and starts a new one.
     */
    public static void handleDelSystems(Context context) {
        ProcessType type = KiboApp.getInstance().getProcessType();
        // Each process type has its own file, named after its type in lower case followed by
        // "-events.txt".
        File file = new File(getStorageDirectory(context), type.name().toLowerCase() + "-events.txt");
        // The current time is added to the name, so successive uploads never take the same name.
        File sending = new File(file.getPath() + "." + currentTimeMillis());
        // New events then go into a fresh file while the renamed one uploads. If the rename fails,
        // for example because no file exists yet, nothing is sent.
        if (file.renameTo(sending)) {
            FileUploader.uploadEventsFile(sending);
        }
    }
}

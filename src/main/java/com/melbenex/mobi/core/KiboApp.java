/*
 * Application subclass that starts each app process. onCreate picks the ProcessType from the
 * process-name suffix and runs setup in a fixed order: core state, Bus registration, main-process
 * setup, networking, feed, caches, registrations, widget toggles, and work specific to install or
 * keyboard processes. Processes share ProcessState over the Bus. This process posts its own state
 * when its visible or main-initialized flag changes or when a request arrives, and merges states
 * posted by others into processStates. A counter fed by onAppVisible and onAppHidden drives the
 * visible flag, and further handlers kill the process or reapply the theme when an event names
 * this process type.
 */
package com.melbenex.mobi.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.KiboWidgetProvider;
import com.melbenex.mobi.KiboWidgetProvider43;
import com.melbenex.mobi.activities.ActShareAndWin;
import com.melbenex.mobi.advertising.AdvertisingIdRegistrar;
import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventSwitchTheme;
import com.melbenex.mobi.bus.BusEventProcessStateRequest;
import com.melbenex.mobi.bus.BusEventProcessState;
import com.melbenex.mobi.bus.BusEventKillProcess;
import com.melbenex.mobi.bus.BusEventKeyValue;
import com.melbenex.mobi.bus.BusEventAppHidden;
import com.melbenex.mobi.config.AppInitializer;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.gcm.GcmRegistrar;
import com.melbenex.mobi.gtm.GtmContainerLoader;
import com.melbenex.mobi.state.ProcessState;
import com.melbenex.mobi.state.ProcessStateMap;
import com.melbenex.mobi.proxy.AssetLoader;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.ThemeSwitcher;
import com.melbenex.mobi.utils.service.InputServiceManager;
import com.melbenex.mobi.utils.service.ServiceCallback;
import com.melbenex.mobi.utils.service.ServiceResult;
import com.melbenex.mobi.utils.languages.AppConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KiboApp extends Application {
    /**
     * Set in onCreate and returned by getInstance; it is null until then. LoggerProvider and
     * TextInputProvider read it when they first build their singletons.
     */
    private static KiboApp instance = null;
    /**
     * Per-type state for this process and for others, merged from BusEventProcessState events.
     */
    private ProcessStateMap processStates = new ProcessStateMap();
    /**
     * Number of onAppVisible calls not yet matched by onAppHidden.
     */
    private int visibleCount = 0;
    private String languagePackFormat;
    private Intent viewIntent;
    private String gcmRegistrationId;
    private ProcessType processType;
    private Typeface defaultTypeface;
    private RequestQueue requestQueue;
    private String processName;
    private GtmContainerLoader containerLoader;
    private String lastThemeName;
    private ActShareAndWin shareActivity;
    private ExecutorService executor;
    private final int threadPoolSize = 5;

    public KiboApp() {
        super();
    }

    public static KiboApp getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    /**
     * Only the step from 0 to 1 marks this process visible and posts its state; nested calls just
     * increment the count.
     */
    public void onAppVisible() {
        if (0 == visibleCount) {
            ProcessState processState = processStates.get(processType);
            processState.setVisible(true);
            Bus.getInstance().post(new BusEventProcessState(processType, processState));
        }
        ++visibleCount;
    }

    /**
     * Each call must pair with an earlier onAppVisible. Only when the count returns to 0 is the
     * hidden state posted, along with a sticky BusEventAppHidden that later subscribers still
     * receive.
     */
    public void onAppHidden() {
        --visibleCount;
        if (0 == visibleCount) {
            ProcessState processState = processStates.get(processType);
            processState.setVisible(false);
            Bus.getInstance().post(new BusEventProcessState(processType, processState));
            Bus.getInstance().postSticky(new BusEventAppHidden());
        }
    }

    public boolean isVisible() {
        return visibleCount > 0;
    }

    /**
     * Reads the visible flag stored for that type, which is only as current as the last state that
     * process posted here.
     */
    public boolean isProcessRunning(ProcessType type) {
        return processStates.get(type).isVisible();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
    	super.onCreate();

        // Created first in onCreate; getExecutor returns null before this point.
        executor = Executors.newFixedThreadPool(threadPoolSize);

        FacebookSdk.sdkInitialize(getApplicationContext());

        // set a callback to fetch deferred app link
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    }
                }
        );

    	// Before this line getInstance returns null, so nothing above may trigger LoggerProvider
    	// or TextInputProvider.
    	instance = this;
        // Stays null when the suffix matches none of ProcessType's suffixes; initMainProcess then
        // skips its work.
        processType = ProcessType.fromSuffix(SystemUtils.getProcessSuffix(this));

        AppInitializer.initialize();
        com.sdk.api.AppRightApi.init(this, getString(AppResources.StringResourceIds.appright_account_id), com.sdk.api.LifecyclePhase.RELEASE, false);

        // Initialize the Core Modules of the application.
        initCoreState();

        // Setup the EventBus
        Bus.getInstance().register(this);

        initMarketingModel();

        // Initialize the Main Process
        initMainProcess();

        initThirdParty();

        initVolley();

        initFeedProcess();

        // Clean the feed if requested
        resetFeedIfNeeded();

        //Load Glide images cache
        initGlideCache();

        //Handle Gcm initialization
        initGcm();

        scheduleMarketingJobs();

        initAdvertisingId();

        // Enable or Disable the Widgets based on preference
        AppUtils.setComponentEnabled(CachedPreferences.INSTANCE.getBoolean("enableWidget", getResources().getBoolean(AppResources.BoolResourceIds.enable_widget)),
                KiboWidgetProvider.class);
        AppUtils.setComponentEnabled(CachedPreferences.INSTANCE.getBoolean("enableWidget43", getResources().getBoolean(AppResources.BoolResourceIds.enable_widget43)),
                KiboWidgetProvider43.class);

        // Install and keyboard processes add their own AppRight marker before their specific
        // setup.
        if (processType == ProcessType.INSTALL) {
        	com.sdk.api.AppRightApi.addMarker(getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_process_name_value_install));
        	runInstallSetup();
        }
        if (processType == ProcessType.KEYBOARD) {
        	com.sdk.api.AppRightApi.addMarker(getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_process_name_value_keyboard));
            InputServiceManager.getInstance(this).start(new ServiceCallback() {
                @Override
                public void onConnected() {
                    // Once connected, the result listener is cleared by passing null; connection
                    // errors are ignored.
                    InputServiceManager.getInstance(KiboApp.this).setResultListener((ServiceResult) null);
                }

                @Override
                public void onError(String s) {
                    // ignored
                }
            });
        }
        loadFont();

        preloadEmojis(this);

        // Each registered BusEventProcessStateRequest handler answers by posting its process's state.
        Bus.getInstance().post(new BusEventProcessStateRequest(processType));
    }

    /**
     * Runs the preload on AsyncTask's shared thread pool rather than the serial default executor,
     * so it does not wait behind other AsyncTasks. onPostExecute adds nothing of its own.
     */
    private void preloadEmojis(final Context context) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                github.ankushsachdeva.emojicon.a_2.a(context);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadProcessName() {
        processName = AppUtils.getProcessName(this);
    }

    public String getKiboProcessName() {
        return processName;
    }

    private void runInstallSetup() {
    	AppConfig.init();
    	AppUtils.initInstallProcess(this);
	}

	/**
	 * Clears app data only when AppUtils reports the flag; otherwise does nothing.
	 */
	public void restartOnFlag() {
        boolean clearAppData = AppUtils.shouldClearAppData(this);
        if (clearAppData) {
            AppUtils.clearAppData(this, clearAppData);
        }
    }

    /**
     * Registers for GCM unless the stored status is exactly "valid", so a missing or other status
     * triggers registration again on every start.
     */
    public void initGcm() {
        if (!CachedPreferences.INSTANCE.getString("gsm_status_response", "").equals("valid")) {
            Log.d("CHECK_GCM", "initGCM(): status not valid: new GcmRegistration(this)");
            new GcmRegistrar(this);
        } else {
            Log.d("CHECK_GCM", "initGCM(): status valid: not sending gcm request");
        }
    }

    /**
     * Each command is sent when the time since its stored timestamp exceeds twice its configured
     * interval in minutes. With the defaults, the get command waits 2 × 60 × 1000 × 2 = 240,000 ms
     * (4 minutes) and the upload command 3 × 60 × 1000 × 2 = 360,000 ms (6 minutes). A missing
     * timestamp reads as 0, so the first start sends both commands.
     */
    private void scheduleMarketingJobs() {
        long currentTimeStamp = System.currentTimeMillis();


        if (currentTimeStamp -
                CachedPreferences.INSTANCE.getLong("prefs_schedule_get_marketing_model_receiver_timestamp", 0) >
                CachedPreferences.INSTANCE.getLong("minsTimeIntervalToGetMarketingModel", 2L) * 60 * 1000 * 2) {
            AppUtils.sendCommand("fire_get_marketing_model", false);
        }

        if (currentTimeStamp -
                CachedPreferences.INSTANCE.getLong("prefs_schedule_upload_marketing_model_receiver_timestamp", 0) >
                60 * CachedPreferences.INSTANCE.getLong("minsTimeIntervalToUploadMarketingModel", 3L) * 1000 * 2) {
            AppUtils.sendCommand("fire_upload_marketing_model", false);
        }
    }

    /**
     * Same pattern as initGcm: a registrar is created unless the stored status is "valid".
     */
    public void initAdvertisingId() {
        if (!CachedPreferences.INSTANCE.getString("advertising_id_status_response", "").equals("valid")) {
            Log.d("CHECK_ADVERTISING_ID", "initAdvertisingId(): status not valid: new AdvertisingIdRegistration()");
            new AdvertisingIdRegistrar();
        } else {
            Log.d("CHECK_ADVERTISING_ID", "initAdvertisingId(): status valid: not sending advertisingid request");
        }
    }

    /**
     * Runs only in a process of a type other than REMOTE, and only when no FEED, INSTALL or KEYBOARD
     * state in this map is marked main-initialized. The flag is set and posted before the setup steps.
     */
    private void initMainProcess() {
        if (processType != null && !processType.equals(ProcessType.REMOTE) &&
                !processStates.get(ProcessType.FEED).isMainInitialized() &&
                !processStates.get(ProcessType.INSTALL).isMainInitialized() &&
                !processStates.get(ProcessType.KEYBOARD).isMainInitialized())
        {
            ProcessState processState = processStates.get(processType);
            processState.setMainInitialized(true);
            Bus.getInstance().post(new BusEventProcessState(processType, processState));
            // containerLoader is assigned only on this branch and stays null in processes that
            // skip it.
            containerLoader = new GtmContainerLoader();
            containerLoader.initContainer(this);
            AppUtils.initMainProcess(this);
        }
    }

    protected void initMarketingModel() {
        AssetLoader.initialize();
    }

    private void initThirdParty() {
        AnalyticsManager.getInstance(this).scheduleSend();
    }

    private void initVolley() {
        requestQueue = Volley.newRequestQueue(this);
        File cacheDir=new File(getCacheDir(), "volley");
        DiskBasedCache diskBasedCache=new DiskBasedCache(cacheDir);
        ClearCacheRequest clearCacheRequest=new ClearCacheRequest(diskBasedCache, null);
        // Queues a clear of Volley's disk cache ("volley") on every start, so cached responses do
        // not survive a restart.
        requestQueue.add(clearCacheRequest);
    }

    /**
     * Only the FEED process applies the feed on/off setting; other process types leave it alone.
     */
    public void initFeedProcess() {
        if (processType == ProcessType.FEED) {
            if (AppUtils.isFeedOn(this)) {
                AppUtils.enableFeed(this);
            } else {
                AppUtils.disableFeed(this);
            }
        }
    }

    public void resetFeedIfNeeded() {
        boolean resetFeed = AppUtils.shouldResetFeed(this);
        if (resetFeed) {
            AppUtils.resetFeed(this);
        }
    }

    /**
     * The disk cache size is in bytes; the default 100,000,000 is about 95 MiB.
     */
    public void initGlideCache() {
        final int diskCacheSize = CachedPreferences.INSTANCE.getInt("glideCacheSizeFeed", 100000000);
        com.bumptech.glide.Glide.setup(new com.bumptech.glide.GlideBuilder(this).setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(this, diskCacheSize)));
    }

    private void loadFont() {
    	// Typeface.DEFAULT stays in place if the asset is missing or fails to load.
    	defaultTypeface = Typeface.DEFAULT;
    	try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/helvetica_lts_bold.otf");
            if (typeface != null) {
                defaultTypeface = typeface;
            }
        } catch (Exception e) {
            LoggerProvider.getLogger().error("AppKibo", e.getMessage());
        }
    }

    /**
     * Runs before Bus registration. It prepares AdManager and ThemeSwitcher, creates the single
     * ACTION_VIEW intent that openUrl reuses, and caches the language pack format and process
     * name.
     */
    private void initCoreState() {

        AdManager.init(this);
        new ThemeSwitcher(this);

        // Retrieve the Language Pack Format string
        languagePackFormat = com.melrizo.textinput.TextInputAPI.getLanguagePackFormat();
        // Initialize the Intent to be used for a Url View request.
        viewIntent = new Intent(Intent.ACTION_VIEW);

        loadProcessName();
    }

    /**
     * Creates a queue on demand if this is called before initVolley has set one.
     */
    public RequestQueue getVolleyQueue() {
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(this);
        }

        return requestQueue;
    }

    public String getLanguagePackFormat() {
        return languagePackFormat;
    }

    public void setLanguagePackFormat(String format) {
        this.languagePackFormat = format;
    }



    /**
     * Reuses the one intent from initCoreState and overwrites its data on each call.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from an Application context.
     */
    public void openUrl(String url) {
        viewIntent.setData(Uri.parse(url));
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(viewIntent);
    }

    /**
     * Caches the id in the field and reads it again from SystemUtils while the field is null or
     * empty.
     */
    public String getGcmRegistrationId() {
        if (gcmRegistrationId == null || gcmRegistrationId.isEmpty()) {
            gcmRegistrationId = SystemUtils.getString("gcmRegistrationId", "");
        }
        return gcmRegistrationId;
    }

    /**
     * Updates the field and puts the value through the CachedPreferences editor under the same key
     * name that getGcmRegistrationId reads.
     */
    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
        CachedPreferences.INSTANCE.getEditor().putString("gcmRegistrationId", this.gcmRegistrationId);
    }

    public ActShareAndWin getShareActivity() {
        return shareActivity;
    }

    @SuppressWarnings("unused")
    public void onEvent(BusEventKeyValue msg) {
        if (msg.containsKey("pref_keyboard_layout_active_themes_name")) {
        }
        LoggerProvider.getLogger().debug("AppKibo", "BusEventPrefChanged: \n" + msg.toString());
    }

    /**
     * Replies with this process's current state; this answers the request that onCreate posts at
     * its end.
     */
    @SuppressWarnings("unused")
    public void onEvent(BusEventProcessStateRequest msg) {
        ProcessState processState = processStates.get(processType);
        Bus.getInstance().post(new BusEventProcessState(processType, processState));
    }

    @SuppressWarnings("unused")
    public void onEvent(BusEventProcessState msg) {
        // Ignores events missing either part. The state is merged into the entry keyed by
        // msg.getProcessType().
        if (msg != null) {
            if (msg.getState() != null && msg.getProcessType() != null) {
                processStates.get(msg.getProcessType()).update(msg.getState());
            }
        }
    }

    /**
     * Kills this OS process only when the event names this process's type.
     */
    @SuppressWarnings("unused")
    public void onEvent(BusEventKillProcess msg) {
        if (msg.getProcessType() == processType) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void setLastThemeName(String themeName)
    {
        lastThemeName = themeName;
    }

    /**
     * Reloads theme assets when the selected theme differs from the name last given to
     * setLastThemeName, and a null name counts as a difference. It does not update lastThemeName
     * itself.
     */
    public void checkThemeChanged()
    {
        if (!ThemeSwitcher.getSelectedThemeName().equals(lastThemeName))
        {
            AssetLoader.reloadTheme();
        }
    }

    /**
     * Reapplies the selected theme, but only in the process the event names.
     */
    @SuppressWarnings("unused")
    public void onEvent(BusEventSwitchTheme msg) {
        if (msg.getProcessType() == processType) {
            ThemeSwitcher.switchToTheme(ThemeSwitcher.getSelectedThemeName());
        }
    }
}

package com.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sdk.loader.DexLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the loaded module class and a table of its methods, and forwards calls by table key. Calls
 * are dropped until loading finishes and sets initialized.
 */
public class ReflectionBridge {

    /**
     * Singleton instance of this class.
     */
    private static ReflectionBridge instance;

    /**
     * The thread to load Appright module.
     */
    private Thread loadThread;

    /**
     * The start action from initialize. After an async load it runs on the main thread.
     */
    private PendingAction pendingAction;

    /**
     * Set only at the end of loadMethods, so runWhenReady executes nothing until every method has
     * been found.
     */
    private volatile boolean initialized = false;

    /**
     * Holds the methods to remotely invoke - that is, to invoke on the AppRight module that is loaded locally.
     */
    Map methodTable = new HashMap();

    /**
     * Loaded via the DexLoader.
     */
    Class appRightClass;

    /**
     * The context used to load the Appright module.
     */
    Context context;

    /**
     * Private constructor.
     */
    private ReflectionBridge() {
    }

    /**
     * Returns the singleton instance for this class.
     *
     * @return The ReflectionBridge instance.
     */
    public static ReflectionBridge getInstance() {
        // Double-checked lazy creation under the class lock.
        if (instance == null) {
            synchronized (ReflectionBridge.class) {
                if (instance == null) {
                    instance = new ReflectionBridge();
                }
            }
        }
        return instance;
    }

    final void runPendingAction() {
        if (pendingAction != null) {
            // With an empty method table, the action's invoke calls only log and return null.
            pendingAction.execute();
        }
    }

    /**
     * Saves the methods to be invoked by proxy in the methodTable member.
     */
    final void loadMethods() throws NoSuchMethodException {
        Method m;

        // Wrapped methods are looked up as declared and made accessible. The others must be
        // public, and getMethod also finds inherited ones.
        m = appRightClass.getDeclaredMethod("wrappedGetStackTraceBelowCurrent", Class.class, String.class);
        m.setAccessible(true);
        methodTable.put("getStackTraceBelowCurrent", m);

        // Boolean.class, not boolean.class, because the start argument arrives boxed.
        m = appRightClass.getDeclaredMethod("wrappedStart", Context.class, String.class, String.class, Boolean.class);
        m.setAccessible(true);
        methodTable.put("start", m);

        m = appRightClass.getDeclaredMethod("wrappedReportBug", String.class, ArrayList.class);
        m.setAccessible(true);
        methodTable.put("reportBug", m);

        // Table keys need not match the module's method names; callers always use the key.
        m = appRightClass.getMethod("reportException", Throwable.class);
        methodTable.put("reportException", m);

        m = appRightClass.getDeclaredMethod("wrappedAddMarker", String.class, ArrayList.class);
        m.setAccessible(true);
        methodTable.put("addMarker", m);

        m = appRightClass.getMethod("sendNow");
        methodTable.put("sendNow", m);

        m = appRightClass.getMethod("clearUserMetadata");
        methodTable.put("clear_user_data", m);

        m = appRightClass.getMethod("clearUserClass");
        methodTable.put("clear_user_class", m);

        m = appRightClass.getMethod("putUserMetadata", String.class, String.class);
        methodTable.put("put_user_data", m);

        m = appRightClass.getMethod("removeUserMetadata", String.class);
        methodTable.put("remove_user_data", m);

        m = appRightClass.getMethod("setUserClass", String.class);
        methodTable.put("set_user_class", m);

        m = appRightClass.getMethod("startZone", String.class);
        methodTable.put("start_zone", m);

        m = appRightClass.getMethod("stopZone");
        methodTable.put("stop_zone", m);

        m = appRightClass.getMethod("reportCrash", Throwable.class);
        methodTable.put("reportCrash", m);

        // An overload of the same module method, so it needs its own key.
        m = appRightClass.getMethod("reportCrash", Throwable.class, Thread.class);
        methodTable.put("reportCrashWithThread", m);


        // A NoSuchMethodException from any lookup above leaves this false.
        synchronized (ReflectionBridge.class) {
            initialized = true;
        }
    }

    /**
     * Invoke the specified method on the AppRight class, with the specified arguments, and return its return value.
     *
     * @param methodName The method name.
     * @param args       The method arguments.
     * @return The value that the method returns.
     */
    public Object invoke(Object object, String methodName, Object... args) {
        try {
            // Unknown keys, and every key before loading, log and return null.
            final Method method = (Method) methodTable.get(methodName);
            if (method == null) {
                Log.e("appright", "failed to invoke method: " + methodName + " method is null");
                return null;
            }
            // A null object invokes a static method. For an instance method it throws
            // NullPointerException, which is caught below.
            return method.invoke(object, args);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the module are unwrapped for the log and never reach the
            // caller.
            Log.e("appright", "failed to invoke method: " + methodName + " " + e.getCause());
        } catch (IllegalAccessException e) {
            Log.e("appright", "failed to invoke method: " + methodName + " " + e);
        } catch (Throwable e) {
            Log.e("appright", "failed to invoke method: " + methodName + " " + e);
        }
        // Every failure returns null, so callers cannot tell it apart from a method that returned
        // null.
        return null;
    }

    public void initialize(Context context, PendingAction pendingAction) {

        // The context is stored before the checks, so even an ignored call replaces it.
        this.context = context;
        // A started thread or a finished load makes later calls no-ops. After a failed synchronous
        // load both stay unset, so a later call retries.
        if ((this.context == null) || (loadThread != null) || initialized) {
            if (context == null) {
                Log.e("appright", "Not initialized. Context is null");
            }
            return;
        }

        synchronized (ReflectionBridge.class) {

            /*
             * save the pendingAction to be executed later.
             */
            this.pendingAction = pendingAction;

            SharedPreferences preferences = context.getSharedPreferences("appright_pref", Context.MODE_PRIVATE);
            // Async by default. AsyncDexLoader turns this off after a successful load, so later
            // launches load on the calling thread.
            boolean async = preferences.getBoolean("appright_load_dex_async", true);

            if (async) {
                loadThread = new Thread(new AsyncDexLoader(this));
                loadThread.start();
                // The pending action is run by the runner the loader thread posts, not here.
                return;
            }
            try {
                appRightClass = DexLoader.loadDexClass(this.context, "com.syrotor.appright.AppRight");
                loadMethods();
                // Runs on the calling thread, and only after all methods loaded.
                runPendingAction();
            } catch (Throwable e) {
                Log.e("appright", "failed to load dex: " + e);
                // Reset so a later initialize starts from an empty state.
                appRightClass = null;
                methodTable.clear();
            }
        }
    }

    public void runWhenReady(PendingAction pendingAction) {
        // Not queued: an action that arrives before loading finishes is discarded.
        if (initialized && pendingAction != null) {
            pendingAction.execute();
        }
    }
}

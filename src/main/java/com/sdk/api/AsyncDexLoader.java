package com.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;

import com.sdk.loader.DexLoader;

class AsyncDexLoader implements Runnable {

    private ReflectionBridge bridge;

    AsyncDexLoader(ReflectionBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Skips loading if the class is already set, but still posts the pending action.
        if (bridge.appRightClass == null) {
            try {
                bridge.appRightClass = DexLoader.loadDexClass(bridge.context, "com.syrotor.appright.AppRight");
                bridge.loadMethods();
                // Set to false only after a successful load, so the next initialize loads
                // synchronously.
                SharedPreferences preferences = bridge.context.getSharedPreferences("appright_pref", Context.MODE_PRIVATE);
                Editor editor = preferences.edit();
                editor.putBoolean("appright_load_dex_async", false);
                // commit writes before returning; this runs on the loader thread.
                editor.commit();
            } catch (Throwable e) {
                Log.e("appright", "failed to load dex: " + e);
                bridge.appRightClass = null;
                bridge.methodTable.clear();
            }
        }
        // Posted even after a failure, in which case the action's calls find no methods and only
        // log.
        new Handler(bridge.context.getMainLooper()).post(new PendingActionRunner(bridge));
    }
}

package com.melbenex.mobi;

import com.melbenex.mobi.config.AppInitializer;
import com.melbenex.mobi.config.CachedPreferences;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.ReplacementServer;

/**
 * Starts the server replacement on this machine and points the app's settings at it.
 */
public final class TestServer {

    public static ReplacementServer start() {
        ReplacementServer server = ReplacementServer.withProjectData();
        try {
            String base = server.start(0);
            CachedPreferences.INSTANCE.getEditor()
                    .putString("urlNewsBase", base + "/news")
                    .putString("urlRegistrationBase", base + "/registration")
                    .putString("apiVersion", "v1")
                    .putString("urlGetMarketingModel", base + "/udm/")
                    .putString("urlUploadFiles", base + "/upload")
                    .putString("urlRecommendations", base + "/recommendations");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer.initialize();
        return server;
    }

    /**
     * Runs the main thread's work until the condition holds, ten seconds at the most.
     */
    public static boolean await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                TestProcess.idle();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

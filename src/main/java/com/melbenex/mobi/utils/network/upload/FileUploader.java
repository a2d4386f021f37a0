package com.melbenex.mobi.utils.network.upload;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AlarmScheduler;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.DeviceProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;

/**
 * Uploads files to the server: the engine's user-model files, the marketing-model files and the
 * analytics event files. Each file is sent as the body of a POST to the upload address, with its
 * kind, its name and the device in the query.
 */
public class FileUploader {
    private static final String WAITING_ACTIONS = "pref_actions_user_model_waiting_for_network_wifi";
    private static final long RETRY_DELAY = 60 * 60 * 1000;

    private boolean retryOnFailure;

    public static void addWaitingAction(String action) {
        HashSet<String> actions = new HashSet<>(CachedPreferences.INSTANCE.getStringSet(WAITING_ACTIONS, DefaultConfig.emptyStringSet));
        actions.add(action);
        CachedPreferences.INSTANCE.getEditor().putStringSet(WAITING_ACTIONS, actions);
    }

    public static int getNumberOfFilesToUpload() {
        return userModelFiles().length;
    }

    public void setRetryOnFailure(boolean retry) {
        retryOnFailure = retry;
    }

    /**
     * Asks for the upload at once through its alarm.
     */
    public void sendScheduleRequest() {
        AlarmScheduler.getInstance().fireUploadUserModel(System.currentTimeMillis(), retryOnFailure);
        Bus.getInstance().postSticky(new BusEventAction("fire_schedule_upload_user_model"));
    }

    /**
     * Uploads every user-model file; a failure tries again later when asked to.
     */
    public void uploadUserModelFiles() {
        boolean ok = true;
        for (File file : userModelFiles()) {
            ok &= upload(file, "user_model");
        }
        if (!ok && retryOnFailure) {
            AppUtils.scheduleRetry(RETRY_DELAY, true);
        }
        Bus.getInstance().postSticky(new BusEventAction("fire_upload_user_model"));
    }

    /**
     * Sends an analytics event file; once the server has it, the file is deleted.
     */
    public static void uploadEventsFile(final File file) {
        KiboApp.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (upload(file, "events")) {
                    file.delete();
                }
            }
        });
    }

    public static boolean upload(File file, String kind) {
        HttpURLConnection connection = null;
        try {
            String address = CachedPreferences.INSTANCE.getString("urlUploadFiles", DefaultConfig.defaultUrlUploadFiles)
                    + "?kind=" + kind + "&name=" + URLEncoder.encode(file.getName(), "UTF-8")
                    + "&device=" + URLEncoder.encode(DeviceProperties.getAndroidId(KiboApp.getInstance()), "UTF-8");
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            AppLog.logError("FileUploader: " + file.getName(), e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File[] userModelFiles() {
        return modelFiles("um_");
    }

    /**
     * The engine's files in its user-model folder whose names start with the prefix: "um_" for
     * the user models, "mm_" for the marketing models.
     */
    public static File[] modelFiles(final String prefix) {
        File[] files = new File(AppUtils.getLanguagePacksPath(KiboApp.getInstance()), "um").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().startsWith(prefix);
            }
        });
        return files == null ? new File[0] : files;
    }
}

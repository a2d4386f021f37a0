/*
 * Runs the marketing-model upload on KiboApp's executor. Every file that FileUploader finds with
 * the "mm_" prefix is sent, and a failure can schedule a retry through AppUtils. The action's
 * BusEventAction is posted at the end whether the uploads succeeded or not, so a waiting
 * MarketingModelRequest always hears back. Callers set the retry flag with setRetry before calling
 * uploadAllFiles.
 */
package com.melbenex.mobi.classes.MarketingModel;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.upload.FileUploader;

import java.io.File;

/**
 * Uploads the engine's marketing-model files; a failed upload tries again later when asked to.
 * When done it posts the action's event, which the waiting service takes as its end.
 */
public class MarketingModelUploader {
    private static final MarketingModelUploader instance = new MarketingModelUploader();

    private volatile boolean retry;

    public static MarketingModelUploader getInstance() {
        return instance;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void uploadAllFiles() {
        // The flag is read once, on the calling thread, so a later setRetry call does not change a
        // run that is already queued.
        final boolean retryOnFailure = retry;
        KiboApp.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (File file : FileUploader.modelFiles("mm_")) {
                    // Uses the non-short-circuit &=, so every file is still uploaded after one
                    // fails, and ok ends false if any upload failed.
                    ok &= FileUploader.upload(file, "marketing_model");
                }
                if (!ok && retryOnFailure) {
                    AppUtils.retryMarketingModel(MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL, true);
                }
                Bus.getInstance().postSticky(new BusEventAction(MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL));
            }
        });
    }
}

package com.melbenex.mobi.classes.MarketingModel;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventMarketingModelResponse;
import com.melbenex.mobi.utils.AppUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MarketingModelIntentService extends IntentService {
    private Object lock = new Object();
    /** Whether the response to the request sent last has come; guarded by lock. */
    private boolean responded;

    public MarketingModelIntentService() {
        super(MarketingModelIntentService.class.getName());
    }

    public MarketingModelIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        Log.d("AAA_mm", "MarketingModelService onCREATE!!!");
        super.onCreate();
        Bus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        Log.d("AAA_mm", "MarketingModelService onDESTROY!!!");
        super.onDestroy();
        Bus.getInstance().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(BusEventMarketingModelResponse event) {
        Log.d("AAA_mm", "MarketingModelService BusEventMarketingModelResponse onEvent()");

        synchronized (lock) {
            responded = true;
            lock.notifyAll();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String action = extras.getString("key_marketing_model_action", "");
            boolean isRetry = extras.getBoolean("key_marketing_model_is_retry", false);
            Log.d("AAA_mm", "onHandleIntent action = " + action + ",isRetry = " + isRetry);
            boolean sent = false;
            synchronized (lock) {
                responded = false;
            }
            switch (action) {
                case MarketingModelUtils.FIRE_SCHEDULE_GET_MARKETING_MODEL:
                    if (AppUtils.isMarketingModelEnabled()) {
                        new MarketingModelRequest(MarketingModelUtils.FIRE_GET_MARKETING_MODEL, isRetry).send(MarketingModelUtils.FIRE_GET_MARKETING_MODEL);
                        sent = true;
                    }
                    break;
                case MarketingModelUtils.FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL:
                    if (AppUtils.isUploadEnabled()) {
                        new MarketingModelRequest(MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL, isRetry).send(MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL);
                        sent = true;
                    }
                    break;
            }

            // wait until the response to a sent request arrives, unless it came already, at most ten minutes
            synchronized (lock) {
                try {
                    if (sent && !responded) {
                        lock.wait(600_000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

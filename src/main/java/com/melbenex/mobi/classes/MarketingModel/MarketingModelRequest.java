package com.melbenex.mobi.classes.MarketingModel;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventMarketingModelResponse;
import com.melbenex.mobi.utils.network.api.GetMarketingModelRequest;

/**
 * One marketing-model action: fetching the list of files, or uploading the model. Once the action
 * is on its way it says so, so that the service that waits for it moves on.
 */
public class MarketingModelRequest {
    private final String action;
    private final boolean retry;

    public MarketingModelRequest(String action, boolean retry) {
        this.action = action;
        this.retry = retry;
    }

    public void send(String extras) {
        if (MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL.equals(action)) {
            MarketingModelUploader.getInstance().setRetry(retry);
            MarketingModelUploader.getInstance().uploadAllFiles();
        } else {
            new GetMarketingModelRequest(retry).send();
        }
        Bus.getInstance().postSticky(new BusEventMarketingModelResponse());
    }
}

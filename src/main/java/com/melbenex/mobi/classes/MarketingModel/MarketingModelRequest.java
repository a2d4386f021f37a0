/*
 * Starts one marketing-model action and makes sure a BusEventMarketingModelResponse is posted when
 * it ends. send first registers a Completion on the bus, then either hands the work to
 * MarketingModelUploader or sends a GetMarketingModelRequest. The Completion waits for the
 * BusEventAction that names the same action, unregisters itself and posts the sticky response, so
 * each send yields one response.
 */
package com.melbenex.mobi.classes.MarketingModel;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.bus.BusEventMarketingModelResponse;
import com.melbenex.mobi.utils.network.api.GetMarketingModelRequest;

/**
 * One marketing-model action: fetching the list of files, or uploading the model. When the action
 * has ended (its BusEventAction) it posts the response that the waiting service takes as its end.
 */
public class MarketingModelRequest {
    /**
     * Waits for the end of one action, then answers for it once.
     */
    public static class Completion {
        private final String action;

        Completion(String action) {
            this.action = action;
        }

        @SuppressWarnings("unused")
        public void onEvent(BusEventAction event) {
            // End events of other actions pass through without effect, so several pending requests
            // for different actions do not answer for each other.
            if (action.equals(event.getAction())) {
                Bus.getInstance().unregister(this);
                Bus.getInstance().postSticky(new BusEventMarketingModelResponse());
            }
        }
    }

    private final String action;
    private final boolean retry;

    public MarketingModelRequest(String action, boolean retry) {
        this.action = action;
        this.retry = retry;
    }

    public void send(String extras) {
        // Registering before starting the work puts the listener in place before the action can
        // end.
        Bus.getInstance().register(new Completion(action));
        // Any action other than the upload constant is treated as a fetch of the file list.
        if (MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL.equals(action)) {
            MarketingModelUploader.getInstance().setRetry(retry);
            MarketingModelUploader.getInstance().uploadAllFiles();
        } else {
            new GetMarketingModelRequest(retry).send();
        }
    }
}

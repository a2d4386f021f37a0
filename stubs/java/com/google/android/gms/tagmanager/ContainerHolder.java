package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

/**
 * Stand-in for Tag Manager's container holder. It starts with the default container read from the
 * app's raw resource; refresh() stands for a fetch from the server: no server can be reached, so
 * the fetched container carries the same values and is not the default one.
 */
public class ContainerHolder implements Result {
    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private final String containerId;
    private final JSONObject values;
    private final Status status;
    private Container container;
    private ContainerAvailableListener listener;
    private int version;

    ContainerHolder(String containerId, JSONObject values) {
        this.containerId = containerId;
        this.values = values;
        this.status = new Status(values != null);
        this.container = values == null ? null : new Container(values, true);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (values == null) {
            return;
        }
        version++;
        // Swaps the container and calls the listener at once on this thread; the library refreshes
        // over the network, asynchronously and at most once every 15 minutes.
        container = new Container(values, false);
        if (listener != null) {
            listener.onContainerAvailable(this, containerId + "-" + version);
        }
    }
}

package com.yahoo.mobile.client.share.search.location;

import android.location.Location;

/**
 * Interface for SearchLocationManager
 */
public interface ISearchLocationManager {

    /**
     * Gets the last known device location
     *
     * @return Location stored in Location Manager
     */
    Location getLocation();

    /**
     * Refreshes the last known device location
     */
    void updateLastKnownLocation();

    /**
     * Starts delivering location updates until removeLocationUpdateListener is called.
     */
    void requestLocationUpdates();

    /**
     * Stops the updates started by requestLocationUpdates.
     */
    void removeLocationUpdateListener();
}

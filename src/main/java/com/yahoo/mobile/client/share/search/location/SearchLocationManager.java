/*
 * Supplies the device's last known location, and optionally live updates, from the system
 * LocationManager. Each lookup first checks the coarse location permission through
 * PermissionUtils. It then picks the best enabled provider for the current criteria and stores it
 * in the shared provider field. Updates arrive at this object's LocationListener callbacks, which
 * refresh lastLocation and pass each event on to an optional outside listener.
 */
package com.yahoo.mobile.client.share.search.location;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yahoo.mobile.client.android.yssdk.R;
import com.yahoo.mobile.client.share.search.util.PermissionUtils;

public class SearchLocationManager implements LocationListener, ISearchLocationManager {

    private LocationManager locationManager;

    public static final String REQUIRED_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Static, so each new instance overwrites it with the rationale string from its own context's
     * resources.
     */
    public static String RATIONALE_TEXT;

    private Criteria criteria;

    private Location lastLocation;

    private LocationListener locationListener;

    private String provider;

    private Context context;

    public SearchLocationManager(Context context) {
        this(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * A null manager leaves locationManager null, which every later method checks, so the instance
     * then never reports a location.
     */
    public SearchLocationManager(Context context, LocationManager manager) {
        this.context = context;
        RATIONALE_TEXT = this.context.getString(R.string.yssdk_location_rationale_message);
        if (manager != null) {
            locationManager = manager;
            setLastKnownLocation();
        }
    }

    /**
     * Leaves lastLocation unchanged when the permission or an enabled provider is missing;
     * otherwise it may set it to null if the provider has no known fix.
     */
    public void setLastKnownLocation() {

        if(locationManager != null && PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
            selectBestProvider();
            if (provider != null) {
                lastLocation = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    private void selectBestProvider() {

        // Low-power coarse criteria unless setCriteria gave others.
        if (criteria == null) {
            criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        }
        // Passing true limits the choice to enabled providers, so provider becomes null when none
        // are enabled.
        provider = locationManager.getBestProvider(criteria, true);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Takes effect at the next provider selection; passing null restores the default criteria
     * then, since selectBestProvider rebuilds them when null.
     */
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    /**
     * Registers this object, not the outside listener, so onLocationChanged can keep lastLocation
     * current before forwarding.
     */
    public void requestUpdates() {

        if (locationManager == null) {
            return;
        }

        if (PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
            selectBestProvider();
            if(provider != null) {

                /** Sets listener with tightest possible limits on time and distance
                 */
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    public void removeUpdates() {
        if (locationManager != null && PermissionUtils.hasPermission(context, REQUIRED_LOCATION_PERMISSION)) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Gets the last known device location
     *
     * @return Location stored in Location Manager
     */
    @Override
    public Location getLocation() {
        // Queries the LocationManager only while no fix is cached; once a location is held it is
        // returned without refreshing, so callers wanting fresh data use updateLastKnownLocation.
        if(lastLocation == null) {
            setLastKnownLocation();
        }
        return lastLocation;
    }

    /**
     * Refreshes the last known device location
     */
    @Override
    public void updateLastKnownLocation() {
        setLastKnownLocation();
    }

    @Override
    public void requestLocationUpdates() {
        requestUpdates();
    }

    @Override
    public void removeLocationUpdateListener() {
        removeUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        if(locationListener != null) {
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if(locationListener != null) {
            locationListener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(locationListener != null) {
            locationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if(locationListener != null) {
            locationListener.onStatusChanged(provider, status, extras);
        }
    }
}

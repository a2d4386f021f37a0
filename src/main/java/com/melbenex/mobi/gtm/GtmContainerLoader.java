/*
 * Loads the app's Google Tag Manager container and exposes its string values. initContainer picks
 * the test or production container id and raw default resource, then asks TagManager for a
 * non-default container. It records the resulting holder in ContainerState; on success it marks
 * the container loaded, notifies listeners and registers for later container versions. isGtmReady
 * and getGtmString read that shared state, so they return false and empty strings until a
 * successful load.
 */
package com.melbenex.mobi.gtm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

import java.util.concurrent.TimeUnit;

public class GtmContainerLoader {

  private static ContainerHolder holder;

  public static boolean isGtmReady() {
    return ContainerState.hasNonDefaultContainer();
  }

  public static String getGtmString(String key) {
    String ans = "";
    // Returns "" when no non-default container is loaded, when the container is null, or when the
    // key yields null, so callers never receive null.
    if (ContainerState.hasNonDefaultContainer()) {
      Container c = ContainerState.getContainerHolder().getContainer();
      if (c != null) {
        ans = c.getString(key);
      }
    }
    return ans == null ? "" : ans;
  }

  public static void initContainer(Context context) {
    TagManager tm = TagManager.getInstance(context);
    String id, resource;
    if (AppUtils.isTestEnvironment()) {
      id = context.getString(AppResources.StringResourceIds.gtm_test_container_id);
      resource = context.getString(AppResources.StringResourceIds.gtm_test_container_name);
    } else {
      id = context.getString(AppResources.StringResourceIds.gtm_container_id);
      resource = context.getString(AppResources.StringResourceIds.gtm_container_name);
    }
    // Looks up the raw default container by name; getIdentifier returns 0 when no such resource
    // exists.
    int rId = context.getResources().getIdentifier(resource, "raw", context.getPackageName());
    // Loading is skipped when either the id or the resource name is empty, leaving ContainerState
    // unset.
    if (!(id.isEmpty() || resource.isEmpty())) {
      tm.loadContainerPreferNonDefault(id, rId)
        .setResultCallback(new ResultCallback() {
          boolean containerLoaded = false;

          @Override
          public void onResult(Result containerHolder) {
            onContainerLoaded((ContainerHolder) containerHolder);
          }

          public void onContainerLoaded(ContainerHolder cHolder) {
            holder = cHolder;
            // The holder is recorded with loaded false first, so a failed load still stores it
            // while hasNonDefaultContainer stays false.
            ContainerState.setContainerHolder(holder, containerLoaded);
            if (!cHolder.getStatus().isSuccess()) {
              Log.e("initContainer", "failure loading container");
            } else {
              containerLoaded = true;
              ContainerState.setContainerHolder(holder, containerLoaded);
              ContainerState.notifyContainerChanged();
              // Fires for containers that arrive after the first load; it updates this class's
              // holder field, sets the preference flag and notifies again.
              ContainerHolder.ContainerAvailableListener gtmUpdateListener = new ContainerHolder.ContainerAvailableListener() {
                @Override
                public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
                  if (containerHolder.getStatus().isSuccess()) {
                    GtmContainerLoader.holder = containerHolder;
                    CachedPreferences.INSTANCE.getEditor().putBoolean("gtm_already_received", true);
                    ContainerState.notifyContainerChanged();
                    AppLog.log("New GTM container received, version number " + containerVersion);
                  }
                }
              };
              holder.setContainerAvailableListener(gtmUpdateListener);
            }
          }
        }, 2L, TimeUnit.SECONDS);
    }
  }

}

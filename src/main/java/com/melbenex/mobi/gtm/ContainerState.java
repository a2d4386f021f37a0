/*
 * Keeps, in static fields, the Tag Manager container holder and a loaded flag. GtmContainerLoader
 * sets both from its load callback and reads them back through hasNonDefaultContainer.
 */
package com.melbenex.mobi.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventContainerChanged;
import com.melbenex.mobi.config.AppInitializer;

public class ContainerState {
  private static ContainerHolder containerHolder;
  private static boolean containerLoaded = false;

  public static ContainerHolder getContainerHolder() {
    return containerHolder;
  }

  public static void setContainerHolder(ContainerHolder containerHolder, boolean loaded) {
    // A null holder is ignored, so the loaded flag only changes together with a non-null holder.
    if (containerHolder != null) {
      ContainerState.containerHolder = containerHolder;
      containerLoaded = loaded;
    }
  }

  public static boolean hasNonDefaultContainer() {
    // Short-circuits on the flag, so the holder is dereferenced only once a load has been recorded
    // with a non-null holder.
    return containerLoaded && !containerHolder.getContainer().isDefault();
  }

  public static void notifyContainerChanged() {
    // Config is refreshed and a sticky BusEventContainerChanged posted only for a loaded, non-default container.
    if (hasNonDefaultContainer()) {
      AppInitializer.refreshConfig();
      Bus.getInstance().postSticky(new BusEventContainerChanged());
    }
  }
}

/*
 * Holds the app's sources as one shared list of CSource, filled by AdManager.loadSources and
 * created on the first getInstance call. The list registers itself on the Bus. A text-message
 * event or a sources-updated event clears and refills it, and the sources-updated event then also
 * reloads NewsManager. Lookups by id scan the list from the start.
 */
package com.melbenex.mobi.classes.source;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventTextMessage;
import com.melbenex.mobi.classes.news.NewsManager;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.network.api.handler.SourcesUpdatedEvent;

import java.util.ArrayList;

public class SourceList extends ArrayList<CSource> {

    public static SourceList getInstance() {
        return SourceListHolder.instance;
    }

    private SourceList() {
        super();
        // The first load runs before Bus registration, so the list is filled before any reload
        // event can reach it.
        reload();
        Bus.getInstance().register(this);
    }

    public void reload() {
        this.clear();
        AdManager.getInstance().loadSources(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(BusEventTextMessage event) {
        LoggerProvider.getLogger().debug("OnEventReceived", "ArrayOfSources -> reloading from process " + event.getMessage());
        reload();
    }

    @SuppressWarnings("unused")
    public void onEvent(SourcesUpdatedEvent event) {
        LoggerProvider.getLogger().debug("OnEventReceived", "ArrayOfSources Updated -> reloading from process " + event.getMessage());
        reload();
        NewsManager.getInstance().reload();
    }

    /**
     * Returns the first source whose id matches, or null when none does, including when the list
     * is empty.
     */
    public CSource findSourceById(int sourceId) {
        for (int i = 0; i < size(); ++i) {
            if (get(i).getId() == sourceId) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * Holder idiom: instance is built when getInstance first touches this class, under the JVM's
     * class-initialization lock.
     */
    private static class SourceListHolder {
        private static SourceList instance = createInstance();

        private static SourceList createInstance() {
            return new SourceList();
        }
    }
}

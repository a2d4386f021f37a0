package com.melbenex.mobi.classes.ads;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAdsSaved;
import com.melbenex.mobi.bus.BusEventAdsReloaded;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;

/**
 * Process-wide cache holding one AdList per network type, rebuilt from AdManager. Callers take
 * lock() around use.
 */
public enum AdCache {
    INSTANCE;

    private ArrayList<String> types = new ArrayList<String>();
    private ArrayList<AdList> lists = new ArrayList<AdList>();
    private Lock lock = new ReentrantLock();

    /**
     * On first access, registers for bus events and loads once without posting a notification.
     */
    AdCache() {
        Bus.getInstance().register(this);
        reload(false);
    }

    /**
     * Catch bus event and reload ads lists
     *
     * @param event unused
     */
    public void onEvent(BusEventAdsSaved event) {
        refresh();
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * Reload ads cache
     */
    public void refresh() {
        reload(true);
    }

    /**
     * Reload ads cache
     *
     * @param withBus if true, then publish notification event
     */
    private void reload(boolean withBus) {
        lock();
        LoggerProvider.getLogger().debug("AdsCache", "start reload");
        try {
            clearLists();
            AdManager.getInstance().forEachAd(new AdConsumer<AdItem>() {
                @Override
                public void accept(AdItem o) {
                    addAd(o);
                }
            });
            sortLists();
        } finally {
            // Unlocks before posting the sticky event, so handlers of that event can take the
            // lock.
            unlock();
            if (withBus)
                Bus.getInstance().postSticky(new BusEventAdsReloaded());
        }
    }

    /**
     * Clear all lists
     */
    public void clear() {
        lock();
        clearLists();
        unlock();
    }

    private void clearLists() {
        types.clear();
        lists.clear();
    }

    /**
     * Helper method to find out if network is mopub
     *
     * @param typeName is network type name
     * @return true if type name is equal to mopub (ignoring case)
     */
    private boolean isMopub(String typeName) {
        return "mopub".equalsIgnoreCase(typeName);
    }

    /**
     * Insert ad to cache lists
     *
     * @param ad is ad to insert into cache
     */
    private void addAd(AdItem ad) {
        int index = -1;
        for (int i = 0; i < types.size(); ++i) {
            if (types.get(i).equals(ad.getTypeName())) {
                index = i;
                break;
            }
        }
        // Only the first ad of a type creates its list. Mopub ads never get a list, so this cache
        // never serves them.
        if (index < 0 && !isMopub(ad.getTypeName())) {
            types.add(ad.getTypeName());
            lists.add(new AdList());
            index = types.size() - 1;
        }
        if (index >= 0)
            lists.get(index).add(ad);
    }

    /**
     * Sort all lists in cache
     */
    private void sortLists() {
        for (AdList list : lists) {
            list.sort();
        }
    }

    /**
     * Notify all ad items in cache that they are recycled
     */
    public void resetLists() {
        lock();
        for (AdList list : lists) {
            list.refreshAll();
        }
        unlock();
    }

    /**
     * Create a cursor object that iterates over cached ad lists
     * @param typeName is pattern matched against the first type of each list
     * @return iterator object
     */
    public AdCursor getCursor(String typeName) {
        // typeName is a regular expression matched against the decimal type of each list's first
        // ad. For example, "1|3" selects lists whose first ad has type 1 or 3.
        return new AdCacheIterator(typeName);
    }

    /**
     * Inner helper iterator class that iterates over merged resultset
     */
    class AdCacheIterator implements AdCursor {
        /**
         * The two lists are parallel: tmpItems[i] is the pending head taken from cursors[i].
         */
        private ArrayList<AdCursor> cursors = new ArrayList<AdCursor>();
        private ArrayList<PrioritizedItem<AdItem>> tmpItems = new ArrayList<PrioritizedItem<AdItem>>();
        private int lastPriority = -1;

        public AdCacheIterator() {
            for (AdList list : lists) {
                AdCursor cursor = list.createCursor();
                cursors.add(cursor);
                tmpItems.add(cursor.next());
            }
        }

        public AdCacheIterator(String typeName) {
            for (AdList list : lists) {
                if (String.valueOf(list.getFirstPriority()).matches(typeName)) {
                    AdCursor cursor = list.createCursor();
                    cursors.add(cursor);
                    tmpItems.add(cursor.next());
                }
            }
        }

        @Override
        public PrioritizedItem<AdItem> next() {
            int index = -1;
            int priority = -1;

            // get top priority
            for (int i = 0; i < tmpItems.size(); ++i) {
                // Takes the smallest non-negative priority; on a tie the earliest list wins.
                int tp = tmpItems.get(i).getPriority();
                if (tp >= 0 && (priority < 0 || tp < priority)) {
                    priority = tp;
                    index = i;
                }
            }

            if (priority < 0)
                return new PrioritizedItem<AdItem>();
            else {
                // Returned priorities strictly increase. Heads at 2, 2 and 5 come out as 2, 3 and
                // 5. The item itself is changed to carry this value.
                lastPriority = priority > lastPriority ? priority : lastPriority + 1;
                PrioritizedItem<AdItem> current = tmpItems.get(index);
                current.setPriority(lastPriority);
                // replace ad in rotation
                tmpItems.set(index, cursors.get(index).next());
                return current;
            }
        }
    }
}

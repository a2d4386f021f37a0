package com.melbenex.mobi.classes.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The ads of one network type, ordered by position and then by sort key.
 */
public class AdList extends ArrayList<AdItem> {

    /**
     * Sort list of ads
     */
    public void sort() {
        Collections.sort(this, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareAds((AdItem) lhs, (AdItem) rhs);
                    }

                    public int compareAds(AdItem ad1, AdItem ad2) {
                        // Lower position sorts first. The sort-key difference is reduced to its
                        // sign, so the comparator only ever sees -1, 0 or 1 for it.
                        return ad1.getPosition() != ad2.getPosition() ? ad1.getPosition() - ad2.getPosition() : (int) Math.signum(ad1.getSortKey() - ad2.getSortKey());
                    }
                }
        );
    }

    /**
     * Call onRecycle on every ad in the list
     */
    public void refreshAll() {
        for (AdItem ad : this) {
            ad.onRecycle();
        }
    }

    /**
     * Retrieve type of the first ad in the list
     *
     * @return type of the first ad, or -1 if the list is empty
     */
    public int getFirstPriority() {
        // This is the type of the first ad, which AdCache matches against a pattern; an empty list
        // gives -1.
        return size() > 0 ? get(0).getType() : -1;
    }

    public AdCursor createCursor() {
        return new AdQueueIterator();
    }

    /**
     * Inner helper iterator that skips ads which are not ready and rotates ads of equal position
     */
    public class AdQueueIterator implements AdCursor {
        private int index = 0;

        public AdQueueIterator() {
            skipInvalid();
        }

        @Override
        public PrioritizedItem<AdItem> next() {
            if (index >= size()) {
                return new PrioritizedItem<AdItem>();
            } else {
                AdItem ad = AdList.this.get(index);
                ad.getAppearances().onShown();
                // Moves the returned ad behind the other ads of the same position and steps past
                // the whole group. With positions [2a, 2b, 2c], returning a leaves the list as
                // [2b, 2c, 2a], so each cursor gives one ad per position and the next cursor
                // starts with b.
                rotateEqualPriority();
                index++;
                skipInvalid();
                return new PrioritizedItem<AdItem>(ad.getPosition(), ad);
            }
        }

        private void rotateEqualPriority() {
            while (index + 1 < AdList.this.size() &&
                    AdList.this.get(index).getPosition() == AdList.this.get(index + 1).getPosition()) {
                AdItem ad = AdList.this.get(index);
                AdList.this.set(index, AdList.this.get(index + 1));
                AdList.this.set(index + 1, ad);
                index++;
            }
        }

        /**
         * Ads with a negative score are skipped without loading. Eligible ads that are not yet
         * shown are asked to load, and the cursor stops at the first one that is shown.
         */
        private void skipInvalid() {
            // stop at the first eligible ad that is ready; eligible ads that are not ready are asked to load
            while (index < size()) {
                AdItem ad = AdList.this.get(index);
                if (ad.getScore() >= 0) {
                    if (ad.isShown())
                        return;
                    ad.requestLoad();
                }
                index++;
            }
        }
    }

}

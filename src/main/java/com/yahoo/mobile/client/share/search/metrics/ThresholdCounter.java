package com.yahoo.mobile.client.share.search.metrics;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts events and reports when a threshold is met, unless disabled. The threshold starts at 0,
 * so a new counter reports reached until setThreshold raises it.
 */
public final class ThresholdCounter {
    // Current count, kept in an atomic integer.
    private AtomicInteger count = new AtomicInteger(0);

    // Counter might become disabled during its lifetime.
    private boolean disabled;

    // Threshold at which the count is considered reached.
    private int threshold;

    /**
     * Constructs a new, initially resetted, counter.
     */
    public ThresholdCounter() {
        reset();
    }

    /**
     * Sets the counter threshold.
     * @param newThreshold new threshold
     */
    public final void setThreshold(final int newThreshold) {
        threshold = newThreshold;
    }

    /**
     * Resets the counter to default state (zero, enabled).
     */
    public final void reset() {
        // The threshold is left unchanged.
        disabled = false;
        count.set(0);
    }

    /**
     * Disables the counter so that threshold can never be reached.
     */
    public final void disable() {
        disabled = true;
    }

    /**
     * Increments the count.
     */
    public final synchronized void increment() {
        count.incrementAndGet();
    }

    /**
     * Checks whether threshold has been reached.
     * @return true if counter is enabled and its value equals or exceeds
     *         threshold, false otherwise
     */
    public final synchronized boolean isThresholdReached() {
        // Example: with threshold 3, this returns true after three increments, then false after
        // disable until reset.
        return !disabled && count.intValue() >= threshold;
    }
}

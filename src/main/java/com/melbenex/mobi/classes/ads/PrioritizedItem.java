/*
 * Pairs a value with an integer priority; the no-argument form has priority -1 and a null value,
 * which AdCache's merging cursor treats as an exhausted source.
 */
package com.melbenex.mobi.classes.ads;

public class PrioritizedItem<T> {
    private int priority = -1;
    private T value = null;

    public PrioritizedItem(int priority, T value) {
        this.priority = priority;
        this.value = value;
    }

    public PrioritizedItem() {
        // creates an item without priority and value
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public T getValue() {
        return value;
    }
}

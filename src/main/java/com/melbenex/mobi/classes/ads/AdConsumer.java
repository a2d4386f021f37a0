/*
 * A generic callback that receives ads one at a time through accept.
 */
package com.melbenex.mobi.classes.ads;

/**
 * Takes ads one by one.
 */
public interface AdConsumer<T> {
    void accept(T ad);
}

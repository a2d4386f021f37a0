/*
 * Handler that holds its owner only through a WeakReference, so queued messages do not keep the
 * owner reachable; getOuter returns null once the owner is collected, a null owner is rejected,
 * and the one-argument constructor binds to the calling thread's looper.
 */
package com.melbenex.mobi.gesture;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakOuterHandler<T> extends Handler {
    private final WeakReference<T> outerRef;

    public WeakOuterHandler(T outerInstance) {
        this(outerInstance, Looper.myLooper());
    }

    public WeakOuterHandler(T outerInstance, Looper looper) {
        super(looper);
        if (outerInstance == null) {
            throw new NullPointerException("outerInstance is null");
        }
        this.outerRef = new WeakReference<>(outerInstance);
    }

    public T getOuter() {
        return this.outerRef.get();
    }
}

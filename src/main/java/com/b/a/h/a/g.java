package com.b.a.h.a;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Returns a single, reused {@link f} built from the animation factory for a first resource that
 * was not loaded from the memory cache, and {@code e.b()} otherwise.
 */
public class g<R> implements d<R> {
    private final f.a_2 a;

    /**
     * Created on the first call for a first, non-cached resource and returned for every such call
     * after.
     */
    private c<R> b;

    /**
     * Always returns the same, given animation.
     */
    private static class a_2 implements f.a_2 {
        private final Animation a;

        public a_2(Animation animation) {
            this.a = animation;
        }

        @Override
        public Animation a() {
            // The same Animation instance is handed out on every call.
            return a;
        }
    }

    /**
     * Loads the animation from a resource each time.
     */
    private static class b_2 implements f.a_2 {
        private final Context a;
        private final int b;

        public b_2(Context context, int animationResId) {
            // Only the application context is kept, so a shorter-lived context such as an Activity
            // is not held.
            this.a = context.getApplicationContext();
            this.b = animationResId;
        }

        @Override
        public Animation a() {
            // A new Animation is loaded from the resource on every call.
            return AnimationUtils.loadAnimation(a, b);
        }
    }

    /**
     * @param factory The factory used to build the single {@link f} that is reused any time
     *                {@link #a(boolean, boolean)} is called for a first resource.
     */
    g(f.a_2 factory) {
        this.a = factory;
    }

    /**
     * @param animation The animation that will be applied to all first loaded resources.
     */
    public g(Animation animation) {
        this(new a_2(animation));
    }

    /**
     * @param context     The context to load the animation resource with.
     * @param animationId The id of the animation resource to load.
     */
    public g(Context context, int animationId) {
        this(new b_2(context, animationId));
    }

    @Override
    public c<R> a(boolean isFromMemoryCache, boolean isFirstResource) {
        c<R> result;
        // Cached or non-first resources never get the animation; they get e.b().
        if (isFromMemoryCache || !isFirstResource) {
            result = e.b();
        } else {
            if (b == null) {
                b = new f<>(a);
            }
            result = b;
        }
        return result;
    }
}

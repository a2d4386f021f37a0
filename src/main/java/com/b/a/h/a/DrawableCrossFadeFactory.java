package com.b.a.h.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Creates cross fade transitions for {@link Drawable Drawables}. Resources loaded from the memory
 * cache get {@code e.b()}; all others get a {@link b_2} built around the transition of a {@link g}.
 * The two cross fade transitions are created lazily and then reused.
 */
public class DrawableCrossFadeFactory<T extends Drawable> implements d<T> {
    private final g<T> a;
    private final int b;

    /**
     * Cross fade for first resources. It is built on first use from the wrapped factory's
     * first-resource transition and then reused.
     */
    private b_2<T> c;
    /**
     * Cross fade for later resources, built and cached the same way as c.
     */
    private b_2<T> d;

    /**
     * Builds an {@link AlphaAnimation} fading from fully transparent to fully opaque.
     */
    private static class a_3 implements f.a_2 {
        private final int a;

        a_3(int durationMs) {
            this.a = durationMs;
        }

        @Override
        public Animation a() {
            // Starts at alpha 0 so the resource fades in from nothing. The same duration is used
            // for the cross fade.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(a);
            return animation;
        }
    }

    /**
     * @param transitionFactory The factory for the transition that the cross fade wraps.
     * @param duration          The duration in milliseconds of the cross fade.
     */
    DrawableCrossFadeFactory(g<T> transitionFactory, int duration) {
        this.a = transitionFactory;
        this.b = duration;
    }

    /**
     * @param animation The animation applied to first resources.
     * @param duration  The duration in milliseconds of the cross fade.
     */
    public DrawableCrossFadeFactory(Animation animation, int duration) {
        this(new g<T>(animation), duration);
    }

    /**
     * @param context     The context to load the animation resource with.
     * @param animationId The id of the animation resource applied to first resources.
     * @param duration    The duration in milliseconds of the cross fade.
     */
    public DrawableCrossFadeFactory(Context context, int animationId, int duration) {
        this(new g<T>(context, animationId), duration);
    }

    /**
     * Uses a default {@link android.view.animation.AlphaAnimation} lasting 300 milliseconds.
     */
    public DrawableCrossFadeFactory() {
        this(300);
    }

    /**
     * @param duration The duration in milliseconds of the default
     *                 {@link android.view.animation.AlphaAnimation} and of the cross fade.
     */
    public DrawableCrossFadeFactory(int duration) {
        this(
                new g<T>(
                        new a_3(duration)), duration);
    }

    @Override
    public c<T> a(boolean isFromMemoryCache, boolean isFirstResource) {
        // The memory cache flag wins. A cached resource gets e.b() whatever isFirstResource says.
        return isFromMemoryCache ? e.<T> b() :
                isFirstResource ? a() : b();
    }

    private c<T> a() {
        if (c == null) {
            // The flags are fixed rather than passed through, so the wrapped factory is always
            // asked as for a non-cached load.
            c<T> transition = a.a(false /*isFromMemoryCache*/,
                    true /*isFirstResource*/);
            c = new b_2<>(transition, b);
        }
        return c;
    }

    private c<T> b() {
        if (d == null) {
            // For a non-first resource the wrapped g returns e.b(), so this cross fade wraps that
            // transition.
            c<T> transition = a.a(false /*isFromMemoryCache*/,
                    false /*isFirstResource*/);
            d = new b_2<>(transition, b);
        }
        return d;
    }
}

package com.b.a.h.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.request.animation.DrawableCrossFadeViewAnimation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;

/**
 * Creates cross fade transitions for {@link Drawable Drawables}. Resources loaded from the memory
 * cache get {@code NoAnimation.get()}; all others get a {@link DrawableCrossFadeViewAnimation}
 * built around the transition of a {@link ViewAnimationFactory}.
 * The two cross fade transitions are created lazily and then reused.
 */
public class DrawableCrossFadeFactory<T extends Drawable> implements GlideAnimationFactory<T> {
    private final ViewAnimationFactory<T> animationFactory;
    private final int duration;

    /**
     * Cross fade for first resources. It is built on first use from the wrapped factory's
     * first-resource transition and then reused.
     */
    private DrawableCrossFadeViewAnimation<T> firstResourceAnimation;
    /**
     * Cross fade for later resources, built and cached the same way as firstResourceAnimation.
     */
    private DrawableCrossFadeViewAnimation<T> secondResourceAnimation;

    /**
     * Builds an {@link AlphaAnimation} fading from fully transparent to fully opaque.
     */
    private static class DefaultAnimationFactory implements ViewAnimation.AnimationFactory {
        private final int duration;

        DefaultAnimationFactory(int durationMs) {
            this.duration = durationMs;
        }

        @Override
        public Animation build() {
            // Starts at alpha 0 so the resource fades in from nothing. The same duration is used
            // for the cross fade.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            return animation;
        }
    }

    /**
     * @param transitionFactory The factory for the transition that the cross fade wraps.
     * @param duration          The duration in milliseconds of the cross fade.
     */
    DrawableCrossFadeFactory(ViewAnimationFactory<T> transitionFactory, int duration) {
        this.animationFactory = transitionFactory;
        this.duration = duration;
    }

    /**
     * @param animation The animation applied to first resources.
     * @param duration  The duration in milliseconds of the cross fade.
     */
    public DrawableCrossFadeFactory(Animation animation, int duration) {
        this(new ViewAnimationFactory<T>(animation), duration);
    }

    /**
     * @param context     The context to load the animation resource with.
     * @param animationId The id of the animation resource applied to first resources.
     * @param duration    The duration in milliseconds of the cross fade.
     */
    public DrawableCrossFadeFactory(Context context, int animationId, int duration) {
        this(new ViewAnimationFactory<T>(context, animationId), duration);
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
                new ViewAnimationFactory<T>(
                        new DefaultAnimationFactory(duration)), duration);
    }

    @Override
    public GlideAnimation<T> build(boolean isFromMemoryCache, boolean isFirstResource) {
        // The memory cache flag wins. A cached resource gets NoAnimation.get() whatever
        // isFirstResource says.
        return isFromMemoryCache ? NoAnimation.<T> get() :
                isFirstResource ? getFirstResourceAnimation() : getSecondResourceAnimation();
    }

    private GlideAnimation<T> getFirstResourceAnimation() {
        if (firstResourceAnimation == null) {
            // The flags are fixed rather than passed through, so the wrapped factory is always
            // asked as for a non-cached load.
            GlideAnimation<T> transition = animationFactory.build(false /*isFromMemoryCache*/,
                    true /*isFirstResource*/);
            firstResourceAnimation = new DrawableCrossFadeViewAnimation<>(transition, duration);
        }
        return firstResourceAnimation;
    }

    private GlideAnimation<T> getSecondResourceAnimation() {
        if (secondResourceAnimation == null) {
            // For a non-first resource the wrapped ViewAnimationFactory returns NoAnimation.get(), so
            // this cross fade wraps that transition.
            GlideAnimation<T> transition = animationFactory.build(false /*isFromMemoryCache*/,
                    false /*isFirstResource*/);
            secondResourceAnimation = new DrawableCrossFadeViewAnimation<>(transition, duration);
        }
        return secondResourceAnimation;
    }
}

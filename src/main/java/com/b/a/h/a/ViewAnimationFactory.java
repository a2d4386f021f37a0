/*
 * Decides for each loaded resource whether a view animation runs: a resource from the memory
 * cache, or one that is not first, gets NoAnimation.get(), and every other call shares one
 * ViewAnimation made when it is first needed. The two public constructors wrap either a fixed
 * Animation or an animation resource id in a ViewAnimation.AnimationFactory, and the
 * package-private constructor stores it for build(boolean, boolean). A factory whose resources all
 * come from cache creates no ViewAnimation.
 */
package com.b.a.h.a;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;

/**
 * Returns a single, reused {@link ViewAnimation} built from the animation factory for a first
 * resource that was not loaded from the memory cache, and {@code NoAnimation.get()} otherwise.
 */
public class ViewAnimationFactory<R> implements GlideAnimationFactory<R> {
    /**
     * Set once by the package-private constructor, which both public constructors reach; it is
     * handed to the ViewAnimation when that is created and is not called in this class.
     */
    private final ViewAnimation.AnimationFactory animationFactory;

    /**
     * Created on the first call for a first, non-cached resource and returned for every such call
     * after.
     */
    private GlideAnimation<R> glideAnimation;

    /**
     * Always returns the same, given animation.
     */
    private static class ConcreteAnimationFactory implements ViewAnimation.AnimationFactory {
        private final Animation animation;

        public ConcreteAnimationFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation build() {
            // The same Animation instance is handed out on every call.
            return animation;
        }
    }

    /**
     * Loads the animation from a resource each time.
     */
    private static class ResourceAnimationFactory implements ViewAnimation.AnimationFactory {
        private final Context context;
        private final int animationId;

        public ResourceAnimationFactory(Context context, int animationResId) {
            // Only the application context is kept, so a shorter-lived context such as an Activity
            // is not held.
            this.context = context.getApplicationContext();
            this.animationId = animationResId;
        }

        @Override
        public Animation build() {
            // A new Animation is loaded from the resource on every call.
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }

    /**
     * @param factory The factory used to build the single {@link ViewAnimation} that is reused any time
     *                {@link #build(boolean, boolean)} is called for a first resource.
     */
    ViewAnimationFactory(ViewAnimation.AnimationFactory factory) {
        this.animationFactory = factory;
    }

    /**
     * @param animation The animation that will be applied to all first loaded resources.
     */
    public ViewAnimationFactory(Animation animation) {
        // Example: new ViewAnimationFactory(anim) makes every first, non-cached load use that same
        // anim object, because ConcreteAnimationFactory returns it unchanged.
        this(new ConcreteAnimationFactory(animation));
    }

    /**
     * @param context     The context to load the animation resource with.
     * @param animationId The id of the animation resource to load.
     */
    public ViewAnimationFactory(Context context, int animationId) {
        // The resource id is not checked here; an id that does not resolve shows up only when the
        // animation is loaded.
        this(new ResourceAnimationFactory(context, animationId));
    }

    @Override
    public GlideAnimation<R> build(boolean isFromMemoryCache, boolean isFirstResource) {
        GlideAnimation<R> result;
        // Cached or non-first resources never get the animation; they get NoAnimation.get().
        if (isFromMemoryCache || !isFirstResource) {
            result = NoAnimation.get();
        } else {
            // Example: the calls (false, true), (true, true) and (false, true) create the
            // ViewAnimation on the first, return NoAnimation.get() on the second and return the
            // same object on the third.
            if (glideAnimation == null) {
                glideAnimation = new ViewAnimation<>(animationFactory);
            }
            result = glideAnimation;
        }
        return result;
    }
}

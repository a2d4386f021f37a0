package com.b.a.h.a;

import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for the image library's view animation, which the library keeps to its own package:
 * it starts the factory's animation on the target's view.
 */
public class ViewAnimation<R> implements GlideAnimation<R> {
    public interface AnimationFactory {
        Animation build();
    }

    private final AnimationFactory animationFactory;

    ViewAnimation(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean animate(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animationFactory.build());
        }
        return false;
    }
}

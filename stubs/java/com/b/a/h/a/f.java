package com.b.a.h.a;

import android.view.animation.Animation;

/** Stand-in for the minified image library's view-animation transition: keeps the factory of its animation. */
public class f<R> implements c<R> {
    public interface a_2 {
        Animation a();
    }

    private final a_2 factory;

    f(a_2 factory) {
        this.factory = factory;
    }

    public Animation animation() {
        return factory.a();
    }
}

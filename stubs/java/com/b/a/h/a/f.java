package com.b.a.h.a;

import android.view.animation.Animation;

/** Stand-in for the minified image library's view-animation transition, made from the factory of its animation. */
public class f<R> implements c<R> {
    public interface a_2 {
        Animation a();
    }

    f(a_2 factory) {
    }
}

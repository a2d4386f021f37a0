package com.b.a.h.a;

/** Stand-in for the minified image library's cross-fade transition: wraps another transition with a duration. */
public class b_2<T> implements c<T> {
    private final c<T> wrapped;
    private final int duration;

    public b_2(c<T> wrapped, int duration) {
        this.wrapped = wrapped;
        this.duration = duration;
    }

    public c<T> getWrapped() {
        return wrapped;
    }

    public int getDuration() {
        return duration;
    }
}

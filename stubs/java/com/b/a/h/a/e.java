package com.b.a.h.a;

/** Stand-in for the minified image library's no-transition: one shared instance. */
public class e<R> implements c<R> {
    private static final e<?> NONE = new e<Object>();

    @SuppressWarnings("unchecked")
    public static <R> c<R> b() {
        return (c<R>) NONE;
    }
}

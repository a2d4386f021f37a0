package com.b.a.h.a;

/** Stand-in for the minified image library's cross-fade transition around another transition, with a duration. */
public class b_2<T> implements c<T> {
    public b_2(c<T> wrapped, int duration) {
    }
}

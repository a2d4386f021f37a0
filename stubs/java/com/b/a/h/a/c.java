package com.b.a.h.a;

/** Stand-in for the minified image library's transition type (its package-mates in src call it c). */
public interface c<R> {
}

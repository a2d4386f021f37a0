package com.b.a.h.a;

/** Stand-in for the minified image library's transition factory type. */
public interface d<R> {
    c<R> a(boolean isFromMemoryCache, boolean isFirstResource);
}

package com.sdk.loader;

/**
 * Declares no classes of its own and serves as the dex loader's parent in place of the app's class
 * loader.
 */
final class EmptyParentClassLoader extends ClassLoader {
    EmptyParentClassLoader() {

    }
}

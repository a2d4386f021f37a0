/*
 * Filter that decides, for each File, whether it is accepted.
 */
package com.melbenex.mobi.utils;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File file);
}

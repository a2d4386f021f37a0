/*
 * Names the app's process kinds by their process-name suffix; fromSuffix needs an exact match and
 * returns null for any other suffix, such as a process without one of these suffixes.
 */
package com.melbenex.mobi.core;

public enum ProcessType {
    INSTALL(":install"),
    KEYBOARD(":keyboard"),
    FEED(":feed"),
    REMOTE(":remote");

    private String suffix;

    private ProcessType(String suffix){
        this.suffix=suffix;
    }

    public static ProcessType fromSuffix(String suffix) {
        for (ProcessType processType : values()) {
            if (processType.suffix.equals(suffix)) {
                return processType;
            }
        }

        return null;
    }
}

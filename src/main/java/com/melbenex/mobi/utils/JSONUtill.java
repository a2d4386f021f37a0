/*
 * Holds only a nested enum that names thirteen drawable-processing steps.
 */
package com.melbenex.mobi.utils;

/**
 * Names of the drawable-building steps whose handlers GradientMethods looks up.
 */
public final class JSONUtill {
    /**
     * ordinal() and name() follow the order and spelling declared here.
     */
    public enum ProcessMethod {
        METHOD_DO_PROCESS_COLORS,
        METHOD_DO_PROCESS_CORNER_RADIUS,
        METHOD_DO_PROCESS_CORNER_RADII,
        METHOD_DO_PROCESS_GRADIENT_CENTER,
        METHOD_DO_PROCESS_GRADIENT_RADIUS,
        METHOD_DO_PROCESS_GRADIENT_COLOR_SOLID,
        METHOD_DO_PROCESS_ORIENTATION,
        METHOD_DO_PROCESS_STROKE,
        METHOD_DO_PROCESS_ALFA,
        METHOD_DO_PROCESS_SHAPE,
        METHOD_DO_PROCESS_ADD_STATE,
        METHOD_DO_PROCESS_GRADIENT_TYPE,
        METHOD_DO_PROCESS_SIZE
    }
}

/*
 * Looks up java.lang.reflect.Method handles on GradientDrawable, StateListDrawable or a
 * caller-given class, so the code that uses them can apply drawable settings reflectively. Each
 * getter builds the exact parameter-type array and calls Class.getMethod. On NoSuchMethodException
 * it logs under the tag GetMethodHelper and returns null, so every result must be null-checked
 * before invoke. Class.getMethod finds only public methods, but it includes inherited ones.
 * Nothing is cached, so each call repeats the lookup.
 */
package com.melbenex.mobi.utils;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.Method;
import java.util.Map;

public class GradientMethods {

    /**
     * Matches setColors(int[]) only. If GradientDrawable on the running platform lacks it, the
     * result is null rather than an exception.
     */
    public static Method getSetColorsMethod(){
        Method result = null;
        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = int[].class;

        try {
            result = GradientDrawable.class.getMethod("setColors", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }
        return result;
    }

    /**
     * The single int.class picks the solid-color setter setColor(int), as distinct from
     * setColors(int[]) above.
     */
    public static Method getSetColorMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = int.class;

        try {
            result = GradientDrawable.class.getMethod("setColor", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    public static Method getSetGradientTypeMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = int.class;

        try {
            result = GradientDrawable.class.getMethod("setGradientType", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    public static Method getSetCornerRadiiMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = float[].class;

        try {
            result = GradientDrawable.class.getMethod("setCornerRadii", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    public static Method getSetCornerRadiusMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = float.class;

        try {
            result = GradientDrawable.class.getMethod("setCornerRadius", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * getMethod also searches superclasses, so a public setAlpha(int) inherited from Drawable
     * would be found too.
     */
    public static Method getSetAlphaMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = int.class;

        try {
            result = GradientDrawable.class.getMethod("setAlpha", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    public static Method getSetShapeMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = int.class;

        try {
            result = GradientDrawable.class.getMethod("setShape", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * The array length must be 2, because the lookup matches both the parameter count and the
     * parameter types.
     */
    public static Method getSetGradientCenterMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[2];

        fParamTypes[0] = float.class;
        fParamTypes[1] = float.class;
        try {
            result = GradientDrawable.class.getMethod("setGradientCenter", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * Only the two-int setStroke overload is found. The variants with extra float dash parameters
     * are not.
     */
    public static Method getSetStrokeMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[2];

        fParamTypes[0] = int.class;
        fParamTypes[1] = int.class;
        try {
            result = GradientDrawable.class.getMethod("setStroke", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * The parameter type is the nested enum GradientDrawable.Orientation, so invoke needs an
     * Orientation value.
     */
    public static Method getSetOrientationMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = android.graphics.drawable.GradientDrawable.Orientation.class;

        try {
            result = GradientDrawable.class.getMethod("setOrientation", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    public static Method getSetSizeMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[2];

        fParamTypes[0] = int.class;
        fParamTypes[1] = int.class;

        try {
            result = GradientDrawable.class.getMethod("setSize", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * Maps aMethod to a method name on fClass with the fixed signature (String, Map, Drawable).
     * For example, METHOD_DO_PROCESS_STROKE maps to doProcessStroke. fClass must declare or
     * inherit that method as public, or null is returned.
     */
    public static Method getProcessMethod(Class<?> fClass, JSONUtill.ProcessMethod aMethod){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[3];

        fParamTypes[0] = String.class;
        fParamTypes[1] = Map.class;
        fParamTypes[2] = Drawable.class;

        String unknownMethodName = "unknownMethodName";
        String methodName = unknownMethodName;

        // A null aMethod makes this switch throw NullPointerException before any lookup.
        switch (aMethod){
            case METHOD_DO_PROCESS_COLORS:
                methodName = "doProcessColors";
                break;
            case METHOD_DO_PROCESS_CORNER_RADIUS:
                methodName = "doProcessCornerRadius";
                break;
            case METHOD_DO_PROCESS_CORNER_RADII:
                methodName = "doProcessCornerRadii";
                break;
            case METHOD_DO_PROCESS_GRADIENT_CENTER:
                methodName = "doProcessGradientCenter";
                break;
            case METHOD_DO_PROCESS_GRADIENT_RADIUS:
                methodName = "doProcessGradientRadius";
                break;
            case METHOD_DO_PROCESS_GRADIENT_COLOR_SOLID:
                methodName = "doProcessGradientColorSolid";
                break;
            case METHOD_DO_PROCESS_ORIENTATION:
                methodName = "doProcessOrientation";
                break;
            case METHOD_DO_PROCESS_STROKE:
                methodName = "doProcessStroke";
                break;
            // The spelling Alfa is part of the looked-up name, so the target method must be named
            // doProcessAlfa.
            case  METHOD_DO_PROCESS_ALFA:
                methodName = "doProcessAlfa";
                break;
            case METHOD_DO_PROCESS_SHAPE:
                methodName = "doProcessShape";
                break;
            case METHOD_DO_PROCESS_ADD_STATE:
                methodName = "doProcessAddState";
                break;
            // This name contains Get, unlike the other mappings, so the target class must use
            // exactly the spelling doProcessGetGradientType.
            case METHOD_DO_PROCESS_GRADIENT_TYPE:
                methodName = "doProcessGetGradientType";
                break;
            case METHOD_DO_PROCESS_SIZE:
                methodName = "doProcessSize";
                break;
            // Enum values not listed fall back to unknownMethodName. That name resolves only if
            // fClass has a public method of that name; otherwise the lookup logs and returns null.
            default:
                methodName = unknownMethodName;
        }


        try {
            result = fClass.getMethod(methodName, fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

    /**
     * Looks up addState(int[], Drawable), which pairs a state set with the drawable shown for it.
     */
    public static Method getAddStateMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[2];

        fParamTypes[0] = int[].class;
        fParamTypes[1] = Drawable.class;

        try {
            result = StateListDrawable.class.getMethod("addState", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }


    /**
     * The lookup goes through StateListDrawable. Because getMethod searches superclasses, a public
     * setColorFilter(ColorFilter) declared on Drawable qualifies.
     */
    public static Method getSetColorFilterMethod(){
        Method result = null;

        Class<?>[] fParamTypes = new Class<?>[1];

        fParamTypes[0] = ColorFilter.class;

        try {
            result = StateListDrawable.class.getMethod("setColorFilter", fParamTypes);
        } catch (NoSuchMethodException e) {
            AppLog.logException("GetMethodHelper", e);
        }

        return result;
    }

}

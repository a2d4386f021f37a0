/*
 * Holds an image search filter of three strings, size, color and type, each starting at "any", and
 * carries it between Android components as a Parcelable. writeToParcel writes the strings in a
 * fixed order, and the private constructor, reached through CREATOR, reads them back in that same
 * order. The constants list the intended values, but the public fields accept any string.
 */
package com.yahoo.mobile.client.share.search.data.filters;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFilter implements Parcelable {
    public static final String SIZE_ANY = "any";
    public static final String SIZE_SMALL = "small";
    public static final String SIZE_MEDIUM = "medium";
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_WIDE = "wide";
    public static final String SIZE_TALL = "tall";
    public static final String SIZE_SQUARE = "square";

    public static final String COLOR_ANY = "any";
    public static final String COLOR_RED = "red";
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_GREEN = "green";
    public static final String COLOR_BLACK = "black";
    
    public static final String TYPE_ANY = "any";
    public static final String TYPE_GIF = "gif";
    public String size = SIZE_ANY;
    public String color = COLOR_ANY;
    public String type = TYPE_ANY;

    public ImageFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(size);
        dest.writeString(color);
        dest.writeString(type);
    }

    /**
     * Reads must match the write order exactly; swapping two would silently exchange values, for
     * example giving size the color string.
     */
    private ImageFilter(Parcel in) {
        size = in.readString();
        color = in.readString();
        type = in.readString();
    }

    /**
     * Factory method for use from Parcelable.
     */
    public static final Parcelable.Creator<ImageFilter> CREATOR
            = new Parcelable.Creator<ImageFilter>() {
        @Override
        public ImageFilter createFromParcel(Parcel source) {
            return new ImageFilter(source);
        }

        @Override
        public ImageFilter[] newArray(int size) {
            return new ImageFilter[size];
        }
    };
}

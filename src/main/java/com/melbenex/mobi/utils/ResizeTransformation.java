package com.melbenex.mobi.utils;

import android.graphics.Bitmap;

import com.melbenex.mobi.core.KiboApp;

/**
 * Scales a bitmap to the width given at construction, keeping its aspect ratio.
 */
public class ResizeTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    int width;
    ScaleMode cacheKey;

    public ResizeTransformation(int aWidth, ScaleMode aKey) {
        super(KiboApp.getInstance());
        width = aWidth;
        cacheKey = aKey;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = null;
        if(toTransform != null){
            // A 400x300 bitmap at width 200 gives 200x150. outWidth and outHeight are not used.
            float ratio = (float)toTransform.getHeight()/(float)toTransform.getWidth();
            result = Bitmap.createScaledBitmap(toTransform, width, (int)(ratio*width), false);
            // createScaledBitmap can return the same instance, and recycling it then would destroy
            // the result.
            if(result != toTransform){
                toTransform.recycle();
            }
        }

        return result;
    }

    @Override
    public String getId() {
        // The width is part of the key, so an image scaled to one width is not served for another.
        return cacheKey.toString() + width;
    }

}

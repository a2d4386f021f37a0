/*
 * Glide GIF drawable that reports when playback stops. After the superclass handles each frame, it
 * checks isRunning and, once that is false, calls the listener given to setLoopListener.
 */
package com.melbenex.mobi.activities.themes;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Passes all construction through to GifDrawable and adds a LoopListener callback from onFrameReady(int).
 */
public class LoopCallbackGifDrawable extends GifDrawable {
    private LoopListener loopListener;

    public LoopCallbackGifDrawable(Context context, GifDecoder.BitmapProvider provider,
                                   BitmapPool bitmapPool, Transformation<Bitmap> frameTransformation, int width, int height,
                                   GifHeader gifHeader, byte[] bytes, Bitmap bmp) {
        super(context, provider, bitmapPool, frameTransformation, width, height, gifHeader, bytes, bmp);
    }

    public LoopCallbackGifDrawable(GifDrawable drawable, Bitmap firstFrame, Transformation<Bitmap> frameTransformation) {
        super(drawable, firstFrame, frameTransformation);
    }

    @Override
    public void onFrameReady(int loopNumber) {
        super.onFrameReady(loopNumber);
        // The check runs after super.onFrameReady, so it sees any stop the superclass made while
        // handling this frame. A listener must be set before playback can stop.
        if(!isRunning()) loopListener.onLoopCompleted();
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public interface LoopListener {
        void onLoopCompleted();
    }
}

package com.melbenex.mobi.activities.themes;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.d.b.a.c;
import com.b.a.d.d.d.b_2;
import com.b.a.d.g;

/**
 * Passes all construction through to b_2 and adds a LoopListener callback from b(int).
 */
public class LoopCallbackGifDrawable extends b_2 {
    private LoopListener loopListener;

    public LoopCallbackGifDrawable(Context context, com.b.a.b.a_2.a_3 provider,
                                   c bitmapPool, g<Bitmap> frameTransformation, int width, int height,
                                   com.b.a.b.c gifHeader, byte[] bytes, Bitmap bmp) {
        super(context, provider, bitmapPool, frameTransformation, width, height, gifHeader, bytes, bmp);
    }

    public LoopCallbackGifDrawable(b_2 drawable, Bitmap firstFrame, g<Bitmap> frameTransformation) {
        super(drawable, firstFrame, frameTransformation);
    }

    @Override
    public void b(int loopNumber) {
        super.b(loopNumber);
        // The super call goes first, so isRunning reflects the state after loopNumber is handled.
        // The listener fires only when that leaves the drawable stopped.
        if(!isRunning()) loopListener.onLoopCompleted();
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public interface LoopListener {
        void onLoopCompleted();
    }
}

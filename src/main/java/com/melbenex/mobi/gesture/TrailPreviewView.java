/*
 * Custom view that draws gesture trails by handing its canvas to a GestureTrailsPreview, logging
 * the hardware-acceleration state and the time each draw took. The setLayerType override always
 * requests a hardware layer, so every requested layer type, including through
 * setHardwareAcceleratedDrawingEnabled, ends up hardware.
 */
package com.melbenex.mobi.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class TrailPreviewView extends View {
    GestureTrailsPreview gestureTrailsPreview;

    public TrailPreviewView(Context context) {
        super(context);
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (enabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Ignores layerType: every caller, framework code included, gets LAYER_TYPE_HARDWARE with the
     * given paint.
     */
    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setGestureTrailsPreview(GestureTrailsPreview gestureTrailsPreview) {
        this.gestureTrailsPreview = gestureTrailsPreview;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("AAA_TestDraw", "onDraw");
        long start = System.currentTimeMillis();
        // setGestureTrailsPreview must be called before the first draw; with no preview set this
        // call throws NullPointerException.
        this.gestureTrailsPreview.draw(canvas);
        Log.d("AAA_Draw", "TestDraw isHardwareAcceleratedView=" + isHardwareAccelerated() + ", isHardwareAcceleratedCanvas=" + canvas.isHardwareAccelerated());
        Log.d("AAA_Draw", "AAA_TestDraw OnDraw delta=" + (System.currentTimeMillis() - start));
    }

    @Override
    public boolean isHardwareAccelerated() {
        return super.isHardwareAccelerated();
    }
}

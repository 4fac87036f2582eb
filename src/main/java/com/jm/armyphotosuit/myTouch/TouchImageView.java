package com.jm.armyphotosuit.myTouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.MultiTouchListener;

/**
 * An ImageView whose picture is pinch-zoomed (about the fingers' midpoint) and panned through its
 * image matrix. zoom is relative to the fitted picture and stays between 1 and maxZoom.
 */
public class TouchImageView extends ImageView {

    public Matrix matrix = new Matrix();
    public float zoom = 1, maxZoom = 5;
    public boolean pan = true;
    public float lastX, lastY, lastDist;
    public int lastCount;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        fit();
    }

    /** Fits the picture inside the view, centred, at zoom 1. */
    public void fit() {
        matrix.reset();
        zoom = 1;
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float s = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((w - s * d.getIntrinsicWidth()) / 2, (h - s * d.getIntrinsicHeight()) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first two fingers still down give the midpoint and spread.
        int action = event.getActionMasked();
        float[] x = new float[2], y = new float[2];
        int n = MultiTouchListener.fingers(event, x, y, null);
        float midX = n == 2 ? (x[0] + x[1]) / 2 : x[0], midY = n == 2 ? (y[0] + y[1]) / 2 : y[0];
        float dist = n == 2 ? (float) Math.hypot(x[1] - x[0], y[1] - y[0]) : 0;
        // A move counts only when the finger count is unchanged since the last event.
        if (action == MotionEvent.ACTION_MOVE && n == lastCount && (n == 2 || pan)) {
            matrix.postTranslate(midX - lastX, midY - lastY);
            if (n == 2 && lastDist > 0) {
                float z = Math.max(1, Math.min(maxZoom, zoom * dist / lastDist));
                matrix.postScale(z / zoom, z / zoom, midX, midY);
                zoom = z;
            }
            setImageMatrix(matrix);
        }
        lastCount = n;
        lastX = midX;
        lastY = midY;
        lastDist = dist;
        return true;
    }
}

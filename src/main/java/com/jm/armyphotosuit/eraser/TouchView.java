package com.jm.armyphotosuit.eraser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.jm.armyphotosuit.myTouch.TouchImageView;

/**
 * The eraser's image view: the bitmap starts at its natural size at the top-left (zoom 1), two
 * fingers zoom and pan it, one finger pans it only while setPan(true).
 */
public class TouchView extends TouchImageView {

    public TouchView(Context context) {
        super(context);
        pan = false;
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pan = false;
    }

    /** No fitting: the matrix stays as the gestures leave it. */
    @Override
    public void fit() {
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }
}

/*
 * Draws a brush marker: a translucent red circle of radius `outerRadius`, centered `offsetY`
 * pixels above (`centerX`, `centerY`). While `offsetY` is positive, a small opaque red dot also
 * marks the center point itself. Every size is a multiple of the integer display density.
 */
package com.jm.armyphotosuit.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class PaintBrushView extends View {

    public int alpha = 200;
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * The cast drops the fraction, so a density of 2.75 becomes 2, and `outerRadius` is then 33 ×
     * 2 = 66 px.
     */
    public int density = (int) displayMetrics.density;

    public float outerRadius = density * 33;
    public float offsetY = density * 100;
    public float centerX = density * 166;
    public float centerY = density * 200;
    public float innerRadius = density * 3;

    public PaintBrushView(Context context) {
        super(context);
    }

    public PaintBrushView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("SAVE_COUNT", "" + canvas.getSaveCount());
        // The canvas is saved and restored around the circles, leaving the parent's levels alone.
        canvas.save();
        // The dot appears only when the circle is lifted off the point, marking where the brush
        // actually acts.
        if (this.offsetY > 0.0f) {
            Paint paint = new Paint();
            paint.setColor(Color.argb(255, 255, 0, 0));
            paint.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, paint);
        }
        Paint paint2 = new Paint();
        // `alpha` runs from 0 to 255. The default of 200 makes the outer circle mostly opaque.
        paint2.setColor(Color.argb(this.alpha, 255, 0, 0));
        paint2.setAntiAlias(true);
        canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.outerRadius, paint2);
        canvas.restore();
    }
}

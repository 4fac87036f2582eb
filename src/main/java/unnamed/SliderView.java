/*
 * Subclasses give the handle position for a colour and the two end colours of the bar. setColor
 * stores the colour and its derived value, onDraw paints the bar and a handle filled with the
 * colour, and onTouchEvent turns a touch x into a new value that it reports to picker. Both ends
 * are inset by half the view's height so the handle circle stays inside the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

// Base of the colour picker's sliders: a gradient bar whose handle sets one part (0..1) of the picked colour.
public abstract class SliderView extends View {
    public ColorPickerWheel picker;
    private int color = Color.WHITE;
    private float value = 1;
    private boolean showBorder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SliderView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(0xFF888888);
    }

    protected abstract float valueOf(int color);

    protected abstract int[] barColors(int color);

    public void setColor(int color) {
        this.color = color;
        this.value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height. The bar spans x from r to width minus r and y from r/2 to 1.5r, so
        // it is half as tall as the view.
        float r = getHeight() / 2f, right = getWidth() - r;
        int[] colors = barColors(color);
        paint.setShader(new LinearGradient(r, 0, right, 0, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(r, r / 2, right, r * 1.5f, paint);
        paint.setShader(null);
        paint.setColor(color);
        // A value of 0 puts the handle centre at r and a value of 1 puts it at width minus r. For
        // example, width 200, height 40 and value 0.5 give x = 20 + 0.5 * 160 = 100.
        float x = r + value * (right - r);
        canvas.drawCircle(x, r, r * 0.8f, paint);
        if (showBorder) {
            canvas.drawRect(r, r / 2, right, r * 1.5f, border);
            canvas.drawCircle(x, r, r * 0.8f, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 2f;
        // This is the inverse of the handle position, clamped to 0..1. Math.max(1, ...) keeps the
        // divisor positive when the view is no wider than it is tall.
        value = Math.max(0, Math.min(1, (event.getX() - r) / Math.max(1, getWidth() - 2 * r)));
        if (picker != null) {
            picker.sliderMoved(this, value);
        }
        invalidate();
        return true;
    }
}

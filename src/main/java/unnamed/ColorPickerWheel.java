/*
 * Draws circles of colour through a WheelRenderer and keeps the selected colour both as an int and
 * as HSV. A touch takes hue and saturation from the nearest circle, the lightness slider sets the
 * HSV value, the alpha slider sets the top byte, and the hex edit sets the whole colour. Each
 * change goes through update, which pushes the colour to the sliders, optionally the edit text,
 * the current initialColors slot, the preview and the listeners. relayout lays the renderer out
 * again whenever the size, renderer or density changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jm.armyphotosuit.R;

import java.util.ArrayList;
import java.util.List;

// Colour wheel of circles: a touch picks the nearest circle's hue and saturation; sliders set lightness and alpha.
public class ColorPickerWheel extends View {
    public enum WheelType { CIRCLE }

    public final List<ColorChangeListener> colorChangeListeners = new ArrayList<>();
    public Integer[] initialColors;
    public int colorSelection;
    public LinearLayout colorPreview;
    private WheelRenderer renderer;
    /**
     * Passed to the renderer's layout along with the view's size.
     */
    private int density = 8;
    private int selectedColor = Color.WHITE;
    /**
     * Hue, saturation and value, starting at white to match selectedColor; onDraw places the
     * marker from these, so they must follow every colour change.
     */
    private final float[] hsv = {0, 0, 1};
    private boolean showBorder;
    private LightnessSliderView lightnessSlider;
    private AlphaSliderView alphaSlider;
    private EditText colorEdit;
    /**
     * Kept so that a text colour set before the edit exists is applied when the edit is attached.
     */
    private Integer colorEditTextColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerWheel(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
        border.setColor(0xFF444444);
    }

    public void setRenderer(WheelRenderer renderer) {
        this.renderer = renderer;
        relayout();
    }

    public void setDensity(int density) {
        this.density = density;
        relayout();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSliderView slider) {
        this.lightnessSlider = slider;
        // The back link lets the slider report its value through sliderMoved.
        slider.picker = this;
    }

    public void setAlphaSlider(AlphaSliderView slider) {
        this.alphaSlider = slider;
        slider.picker = this;
    }

    public void setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        if (colorEdit != null) {
            colorEdit.setTextColor(color);
        }
    }

    public void setColorEdit(EditText edit) {
        this.colorEdit = edit;
        if (colorEditTextColor != null) {
            edit.setTextColor(colorEditTextColor);
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only complete text is taken, eight hex digits with an alpha slider and six
                // without, so half-typed values are ignored.
                if (!text.matches(alphaSlider != null ? "#[0-9A-Fa-f]{8}" : "#[0-9A-Fa-f]{6}")) {
                    return;
                }
                // Parsed as a long because eight digits can exceed int range; the cast keeps the
                // low 32 bits, so "#80FF0000" becomes 0x80FF0000, a negative int.
                int color = (int) Long.parseLong(text.substring(1), 16);
                if (alphaSlider == null) {
                    // Six digits parse with alpha 0, so the current alpha is kept.
                    color |= selectedColor & 0xFF000000;
                }
                // update(false) leaves the edit text alone, since rewriting it would re-enter this
                // watcher while the user types.
                if (color != selectedColor) {
                    applyColor(color, false);
                    update(false);
                }
            }
        });
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void applyColor(int color, boolean updateAll) {
        selectedColor = color;
        // HSV is recomputed from the new colour so the marker position and lightness follow it;
        // alpha is not part of HSV.
        Color.colorToHSV(color, hsv);
        invalidate();
        if (updateAll) {
            update(true);
        }
    }

    void sliderMoved(SliderView slider, float value) {
        if (slider == lightnessSlider) {
            hsv[2] = value;
            // The current alpha is carried over when the colour is rebuilt from HSV.
            selectedColor = Color.HSVToColor(Color.alpha(selectedColor), hsv);
        } else {
            // The slider value 0..1 becomes the alpha byte with RGB kept: 0.5 rounds to 128,
            // giving 0x80 in the top byte.
            selectedColor = Math.round(value * 255) << 24 | selectedColor & 0xFFFFFF;
        }
        invalidate();
        update(true);
    }

    private void update(boolean edit) {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(selectedColor);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(selectedColor);
        }
        if (edit && colorEdit != null) {
            colorEdit.setText(EditorUtils.colorToHex(selectedColor, alphaSlider != null));
        }
        // Writes the colour into the slot being edited when the array reaches it.
        if (initialColors != null && colorSelection < initialColors.length) {
            initialColors[colorSelection] = selectedColor;
        }
        if (colorPreview != null && colorSelection < colorPreview.getChildCount()) {
            ((ImageView) colorPreview.getChildAt(colorSelection).findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(selectedColor));
        }
        for (ColorChangeListener listener : colorChangeListeners) {
            listener.onColorChanged(selectedColor);
        }
    }

    private void relayout() {
        if (renderer != null) {
            renderer.layout(getWidth(), getHeight(), density);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square when the height is unspecified, otherwise no taller than the width.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null) {
            return;
        }
        renderer.draw(canvas, hsv[2]);
        // The marker sits at the selected hue and saturation, drawn at 1.5 times the circle radius
        // and filled with the full colour.
        float[] p = renderer.point(hsv[0], hsv[1]);
        paint.setColor(selectedColor);
        canvas.drawCircle(p[0], p[1], renderer.circleRadius * 1.5f, paint);
        if (showBorder) {
            canvas.drawCircle(p[0], p[1], renderer.circleRadius * 1.5f, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up all select; with no renderer or no circle found the event is declined
        // with false.
        float[] circle = renderer == null ? null : renderer.nearest(event.getX(), event.getY());
        if (circle == null) {
            return false;
        }
        hsv[0] = circle[2];
        hsv[1] = circle[3];
        // Lightness and alpha are kept from the current colour; only hue and saturation change.
        selectedColor = Color.HSVToColor(Color.alpha(selectedColor), hsv);
        invalidate();
        update(true);
        return true;
    }
}

/*
 * Sets up the colour picker dialog: a themed dialog builder whose view is a vertical container
 * with the wheel first, flags for the optional parts, and fields for the sliders, hex edit and
 * preview. startOffset and startColor decide which of the initial colours the picker starts on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

// Parts of the colour picker dialog: the wheel first in a vertical container that is the dialog's view.
public class ColorPickerBuilder {
    public int pickerCount = 1;
    /**
     * Sized from pickerCount's value of 1 when the object is built; changing pickerCount
     * afterwards does not resize it.
     */
    public Integer[] initialColors = new Integer[pickerCount];
    public final ColorPickerWheel picker;
    public final ThemedAlertDialog.DialogBuilder dialogBuilder;
    public final LinearLayout pickerContainer;
    public boolean showBorder = true, showLightnessSlider = true, showAlphaSlider = true, showColorEdit, showPreview = true;
    public LightnessSliderView lightnessSlider;
    public AlphaSliderView alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;

    public ColorPickerBuilder(Context context) {
        dialogBuilder = new ThemedAlertDialog.DialogBuilder(context);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        picker = new ColorPickerWheel(context);
        pickerContainer.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogBuilder.alertParams.mView = pickerContainer;
    }

    public int startOffset(Integer[] colors) {
        int i = 0;
        while (i < colors.length && colors[i] != null) {
            i++;
        }
        // Index of the last colour before the first null, or 0 when the first entry is null: {red,
        // blue, null} stops the loop at 2 and gives 1.
        return Math.max(0, i - 1);
    }

    public int startColor(Integer[] colors) {
        Integer color = colors[startOffset(colors)];
        // White only when the chosen slot is null, which happens when the first entry is null.
        return color == null ? Color.WHITE : color;
    }

    public static int dimensionToPixels(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}

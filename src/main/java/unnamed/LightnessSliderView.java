/*
 * The handle sits at the colour's HSV value. The bar runs from black to the same hue and
 * saturation at full value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

// Slider that sets the lightness (HSV value) of the picker's colour.
public class LightnessSliderView extends SliderView {

    public LightnessSliderView(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected int[] barColors(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1;
        return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
    }
}

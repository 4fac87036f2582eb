package unnamed;

import android.content.Context;

// Slider that sets the alpha of the picker's colour.
public class AlphaSliderView extends SliderView {

    public AlphaSliderView(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        return (color >>> 24) / 255f;
    }

    @Override
    protected int[] barColors(int color) {
        return new int[]{color & 0xFFFFFF, color | 0xFF000000};
    }
}

package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

// Helpers of the editor: the sepia preset, the colour wheel's renderer and hex colour text.
public final class EditorUtils {

    public static void applyPresetFilter(ImageView view) {
        view.setColorFilter(new ColorMatrixColorFilter(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}));
    }

    public static WheelRenderer createRenderer(ColorPickerWheel.WheelType type) {
        return new WheelRenderer();
    }

    public static String colorToHex(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}

package unnamed;

import android.graphics.Color;
import android.view.View;

// A tap on a preview swatch (tagged with its index) makes that colour the picker's colour.
public class PreviewColorClickListener implements View.OnClickListener {
    public final ColorPickerWheel picker;

    public PreviewColorClickListener(ColorPickerWheel picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        Integer color = picker.initialColors[index];
        if (color == null) {
            return;
        }
        picker.colorSelection = index;
        picker.applyColor(color, true);
        for (int i = 0; i < picker.colorPreview.getChildCount(); i++) {
            picker.colorPreview.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.TRANSPARENT);
        }
    }
}

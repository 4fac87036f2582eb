package unnamed;

import com.jm.armyphotosuit.R;

// Layout ids of the colour picker.
public class PickerLayouts {
    public static final int color_edit = R.layout.color_edit;
    public static final int color_preview = R.layout.color_preview;
    public static final int color_selector = R.layout.color_selector;
}

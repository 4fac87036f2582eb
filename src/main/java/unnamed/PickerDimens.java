package unnamed;

import com.jm.armyphotosuit.R;

// Dimension ids of the colour picker.
public class PickerDimens {
    public static final int default_slider_height = R.dimen.default_slider_height;
}

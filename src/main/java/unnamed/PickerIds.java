package unnamed;

import com.jm.armyphotosuit.R;

// View ids of the colour picker.
public class PickerIds {
    public static final int image_preview = R.id.image_preview;
}

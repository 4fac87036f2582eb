package unnamed;

import android.content.DialogInterface;

// Told the picked colour and all the picker's colours when the colour dialog is confirmed.
public interface ColorPickerClickListener {
    default void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
    }
}

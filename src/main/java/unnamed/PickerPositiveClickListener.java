package unnamed;

import android.content.DialogInterface;

// The colour dialog's ok button: hands the picked colour and all colours to the listener.
public class PickerPositiveClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerBuilder builder;
    public final ColorPickerClickListener listener;

    public PickerPositiveClickListener(ColorPickerBuilder builder, ColorPickerClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, builder.picker.getSelectedColor(), builder.initialColors);
    }
}

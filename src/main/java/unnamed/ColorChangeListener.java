package unnamed;

// Told of every change of the colour picker's colour.
public interface ColorChangeListener {
    void onColorChanged(int color);
}

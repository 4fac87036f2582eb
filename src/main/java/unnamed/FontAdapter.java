/*
 * Shows the same label in the typeface at each position, for both the closed spinner and its
 * drop-down rows, so each font can be compared on the same text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font spinner's rows: the label shown in each typeface.
 */
public class FontAdapter extends ArrayAdapter<Typeface> {
    public final String label;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String label) {
        super(context, 0, fonts);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView, so it has to be one this adapter made.
        TextView textView = convertView != null ? (TextView) convertView : new TextView(getContext());
        // Padding is in raw pixels, and setTextSize with no unit means 20 sp.
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(20);
        textView.setText(label);
        textView.setTypeface(getItem(position));
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}

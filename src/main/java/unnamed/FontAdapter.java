package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font spinner's rows: the label shown in each typeface.
 */
public class FontAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Typeface> fonts;
    public final String label;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String label) {
        this.context = context;
        this.fonts = fonts;
        this.label = label;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView != null ? (TextView) convertView : new TextView(context);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(20);
        textView.setText(label);
        textView.setTypeface(fonts.get(position));
        return textView;
    }
}

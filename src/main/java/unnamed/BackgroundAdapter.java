/*
 * Turns each drawable resource id into a square image scaled to fit inside it, reusing a recycled
 * view when one is given.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image per drawable id, for the editor's horizontal lists.
 */
public class BackgroundAdapter extends ArrayAdapter<Integer> {

    public BackgroundAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, 0, resIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to ImageView, so it has to be one this adapter made.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // 64 dp in pixels, e.g. 128 px at density 2.0; the exact size lets HorizontalListModel
        // measure each item at that width.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}

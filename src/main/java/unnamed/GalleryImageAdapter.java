/*
 * Fills a grid with one thumbnail per file path. Each row is 160 dp tall, full width and
 * centre-cropped, and its file is decoded again every time getView binds it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The saved pictures' grid: a thumbnail of each file.
 */
public class GalleryImageAdapter extends ArrayAdapter<String> {

    public GalleryImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        // A layout resource of 0 works here because getView builds its own ImageView and never
        // asks ArrayAdapter to inflate one.
        super(activity, 0, imagePaths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // Converts 160 dp to pixels: at a density of 2.0 this is 320 px.
        int size = (int) (160 * getContext().getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A quarter of the size each way is plenty for a thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        // decodeFile runs on the calling thread and returns null for a path it cannot decode,
        // which leaves the view showing nothing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
        return imageView;
    }
}

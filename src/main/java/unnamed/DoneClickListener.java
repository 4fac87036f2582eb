package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.jm.armyphotosuit.eraser.ManualEraseActivity;

/**
 * The eraser's Done: keeps a copy of the erased picture and saves it in the background; SaveTask
 * then returns the result and closes the screen.
 */
public class DoneClickListener implements View.OnClickListener {
    public final ManualEraseActivity activity;

    public DoneClickListener(ManualEraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.idle) {
            return;
        }
        activity.idle = false;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Saving...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        ManualEraseActivity.cachedBitmap = activity.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        activity.new SaveTask().execute(new String[]{activity.category});
    }
}

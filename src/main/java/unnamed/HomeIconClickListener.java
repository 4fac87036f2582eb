package unnamed;

import android.view.View;

import com.jm.armyphotosuit.myCreation.ShareImageActivity;

/**
 * The share screen's home icon goes home the way Back does.
 */
public class HomeIconClickListener implements View.OnClickListener {
    public final ShareImageActivity activity;

    public HomeIconClickListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.jm.armyphotosuit.activity.ArmyEditActivity;

/**
 * Told when the media scanner has scanned a saved picture; keeps its content uri.
 */
public class PicturesScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ArmyEditActivity activity;

    public PicturesScanListener(ArmyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        ArmyEditActivity.lastUri = uri;
    }
}

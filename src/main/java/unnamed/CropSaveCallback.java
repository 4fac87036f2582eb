package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the outcome of a CropFragment save to its callback as a crop result (96 is the error).
 */
public class CropSaveCallback {

    public final CropFragment fragment;

    public CropSaveCallback(CropFragment fragment) {
        this.fragment = fragment;
    }

    public void onCropSuccess(Uri outputUri) {
        finish(new CropFragment.CropResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", outputUri)));
    }

    public void onCropFailure(Throwable error) {
        finish(new CropFragment.CropResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", error)));
    }

    private void finish(CropFragment.CropResult result) {
        fragment.callback.onLoadingProgress(false);
        fragment.callback.onCropFinish(result);
    }
}

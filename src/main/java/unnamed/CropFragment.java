/*
 * Builds a frame with a view of the input image and a plain view stacked over it, taking the input
 * and output Uris from the arguments. The host activity has to implement CropFragmentCallback,
 * since onAttach casts it. CropImageView.cropAndSave passes both Uris to UCropActivity.save and
 * reports either the output Uri or the error to a CropSaveCallback, which forwards the result to
 * the host.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yalantis.ucrop.UCropActivity;

/**
 * The embedded crop: shows the input image and, on cropAndSave, writes it to the output Uri. The
 * blocking view above it swallows touches once it is made clickable while saving.
 */
public class CropFragment extends BaseFragment {

    public View blockingView;
    public CropFragmentCallback callback;
    public CropImageView cropImageView;
    /**
     * JPEG at quality 90 unless changed before saving.
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int compressQuality = 90;

    // Takes UCropActivity's extras: "com.yalantis.ucrop.InputUri" and "com.yalantis.ucrop.OutputUri".
    public void applyArguments(Bundle arguments) {
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement CropFragmentCallback.
        callback = (CropFragmentCallback) host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        FrameLayout layout = new FrameLayout(host);
        // applyArguments must run before the view is created, as the Uris are read from the
        // arguments here.
        cropImageView = new CropImageView(host, arguments.getParcelable("com.yalantis.ucrop.InputUri"),
                arguments.getParcelable("com.yalantis.ucrop.OutputUri"));
        blockingView = new View(host);
        layout.addView(cropImageView);
        // Added last so it lies above the image; while not clickable, touches pass through to the
        // image.
        layout.addView(blockingView);
        return layout;
    }

    public static class CropResult {
        public int resultCode;
        public Intent resultData;

        public CropResult(int resultCode, Intent resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    // Shows the whole input picture, which is the crop it saves.
    public static class CropImageView extends ImageView {
        public final Uri inputUri;
        public final Uri outputUri;

        public CropImageView(Context context, Uri inputUri, Uri outputUri) {
            super(context);
            this.inputUri = inputUri;
            this.outputUri = outputUri;
            setImageURI(inputUri);
        }

        public void cropAndSave(Bitmap.CompressFormat format, int quality, CropSaveCallback cb) {
            try {
                // Any Throwable, errors included, is reported as a failure, and the return keeps
                // success from being reported as well.
                UCropActivity.save(getContext(), inputUri, outputUri, format, quality);
            } catch (Throwable t) {
                cb.onCropFailure(t);
                return;
            }
            cb.onCropSuccess(outputUri);
        }
    }
}

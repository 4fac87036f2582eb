package unnamed;

/**
 * The host of a CropFragment: told when saving starts and stops, and given the crop's result.
 */
public interface CropFragmentCallback {

    void onLoadingProgress(boolean loading);

    void onCropFinish(CropFragment.CropResult result);
}

package unnamed;

/**
 * One suit frame: the image shown in the grid and the drawable the editor puts over the photo.
 */
public class FrameItem {
    public final int imageRes;
    public final int frameResId;

    public FrameItem(int imageRes, int frameResId) {
        this.imageRes = imageRes;
        this.frameResId = frameResId;
    }
}

package unnamed;

import java.util.ArrayList;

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

    public static void addFrame(int imageRes, int frameResId, ArrayList<FrameItem> list) {
        list.add(new FrameItem(imageRes, frameResId));
    }
}

package unnamed;

import java.util.ArrayList;

public class Outline {

    public static void addFrame(int imageRes, int frameResId, ArrayList<FrameItem> list) {
        list.add(new FrameItem(imageRes, frameResId));
    }
}

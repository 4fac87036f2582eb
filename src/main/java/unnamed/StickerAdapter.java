package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker list: one image per sticker drawable, as the background list shows them.
 */
public class StickerAdapter extends BackgroundAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, resIds);
    }
}

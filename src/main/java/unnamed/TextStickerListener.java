/*
 * Keeps the editor's sticker list and container in step with one text sticker. Delete removes the
 * sticker from both, edit moves edit mode from the current sticker to the touched one, and top
 * moves the sticker to the end of the list.
 */
package unnamed;

import com.jm.armyphotosuit.activity.ArmyEditActivity;

/**
 * The text sticker's listener: does for it what the picture stickers' listener does.
 */
public class TextStickerListener implements StickerView.OperationListener {
    public final ArmyEditActivity activity;
    public final StickerView sticker;

    public TextStickerListener(ArmyEditActivity.TextDialog dialog, StickerView sticker) {
        // The dialog's host must be an ArmyEditActivity, otherwise this cast throws a
        // ClassCastException.
        this.activity = (ArmyEditActivity) dialog.hostActivity;
        this.sticker = sticker;
    }

    @Override
    public void onDelete() {
        activity.stickerViews.remove(sticker);
        activity.photoFrameContainer.removeView(sticker);
    }

    @Override
    public void onEdit(StickerView editedSticker) {
        activity.currentSticker.setInEdit(false);
        activity.currentSticker = editedSticker;
        editedSticker.setInEdit(true);
    }

    @Override
    public void onTop(StickerView topSticker) {
        int index = activity.stickerViews.indexOf(topSticker);
        // A sticker already last is left in place. Otherwise it is removed and appended, so the
        // list order follows the stacking order.
        if (index != activity.stickerViews.size() - 1) {
            activity.stickerViews.add(activity.stickerViews.remove(index));
        }
    }
}

package unnamed;

import android.view.View;

import com.jm.armyphotosuit.eraser.ManualEraseActivity;

/**
 * Redo: the newest undone stroke goes back to the strokes and all are replayed.
 */
public class RedoClickListener extends UndoClickListener {

    public RedoClickListener(ManualEraseActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View view) {
        moveNewest(activity.redoStrokes, activity.redoStrokeWidths, activity.strokes, activity.strokeWidths);
    }
}

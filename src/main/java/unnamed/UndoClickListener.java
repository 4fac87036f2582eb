package unnamed;

import android.graphics.Path;
import android.view.View;

import com.jm.armyphotosuit.eraser.ManualEraseActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Undo: the newest stroke and its width move to the redo lists and the rest are replayed. Each
 * button stays enabled exactly while it has something to do.
 */
public class UndoClickListener implements View.OnClickListener {
    public final ManualEraseActivity activity;

    public UndoClickListener(ManualEraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        moveNewest(activity.strokes, activity.strokeWidths, activity.redoStrokes, activity.redoStrokeWidths);
    }

    public void moveNewest(ArrayList<Path> from, Vector<Integer> fromWidths, ArrayList<Path> to, Vector<Integer> toWidths) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            toWidths.add(fromWidths.remove(fromWidths.size() - 1));
            activity.redrawStrokes();
        }
        activity.undoButton.setEnabled(!activity.strokes.isEmpty());
        activity.redoButton.setEnabled(!activity.redoStrokes.isEmpty());
    }
}

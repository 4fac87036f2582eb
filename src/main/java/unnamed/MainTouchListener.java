package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.jm.armyphotosuit.activity.ArmyEditActivity;

/**
 * A touch on the editor's main area that no sticker takes ends the current sticker's edit mode.
 */
public class MainTouchListener implements View.OnTouchListener {
    public final ArmyEditActivity activity;

    public MainTouchListener(ArmyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        activity.editStateListener.resetEditState();
        return true;
    }
}

package unnamed;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, scales and rotates it with two. Positions are taken on
 * the screen (raw), since the view's own coordinates change as it moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public float lastX, lastY, lastDist, lastAngle;
    public int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float[] x = new float[2], y = new float[2];
        int n = fingers(event, x, y, true);
        float dist = (float) Math.hypot(x[1] - x[0], y[1] - y[0]);
        float angle = (float) Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0]));
        // A move counts only when the finger count is unchanged since the last event.
        if (action == MotionEvent.ACTION_MOVE && n == lastCount) {
            if (n == 1) {
                view.setTranslationX(view.getTranslationX() + x[0] - lastX);
                view.setTranslationY(view.getTranslationY() + y[0] - lastY);
            } else if (lastDist > 0) {
                float scale = view.getScaleX() * dist / lastDist;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = n;
        lastX = x[0];
        lastY = y[0];
        lastDist = dist;
        lastAngle = angle;
        return true;
    }

    /**
     * Puts the first two fingers still down (a lifting one left out) into x and y, on the screen
     * when raw, else in the view's coordinates; returns how many there are.
     */
    public static int fingers(MotionEvent event, float[] x, float[] y, boolean raw) {
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                x[n] = raw ? rawX(event, i) : event.getX(i);
                y[n] = raw ? rawY(event, i) : event.getY(i);
                n++;
            }
        }
        return n;
    }

    // Before API 29 only the first pointer's raw position exists; the others share its offset.
    public static float rawX(MotionEvent event, int i) {
        return Build.VERSION.SDK_INT >= 29 ? event.getRawX(i) : event.getX(i) + event.getRawX() - event.getX();
    }

    public static float rawY(MotionEvent event, int i) {
        return Build.VERSION.SDK_INT >= 29 ? event.getRawY(i) : event.getY(i) + event.getRawY() - event.getY();
    }
}

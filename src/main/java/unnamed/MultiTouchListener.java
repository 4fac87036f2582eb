package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, scales and rotates it with two. Positions are taken in
 * the parent's coordinates (through the view's matrix), since the view's own change as it moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public float lastX, lastY, lastDist, lastAngle;
    public int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float[] x = new float[2], y = new float[2];
        int n = fingers(event, x, y, view.getMatrix());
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
     * Puts the first two fingers still down (a lifting one left out) into x and y, in the view's
     * coordinates, mapped through toParent when it is given; returns how many there are.
     */
    public static int fingers(MotionEvent event, float[] x, float[] y, Matrix toParent) {
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                float[] point = {event.getX(i), event.getY(i)};
                if (toParent != null) {
                    toParent.mapPoints(point);
                }
                x[n] = point[0];
                y[n] = point[1];
                n++;
            }
        }
        return n;
    }
}

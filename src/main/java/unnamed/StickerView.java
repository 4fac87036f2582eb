/*
 * A single Matrix maps bitmap coordinates to view coordinates and holds all of the picture's
 * placement. place centres the picture once both the bitmap and the view size are known. Touches
 * are hit-tested by mapping them back through the matrix's inverse. Drags post translations onto
 * the matrix, and the corner control posts a scale and rotation about the picture's centre.
 * OperationListener reports delete, edit and bring-to-top requests to the owner.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture (sticker or rendered text) that can be moved, scaled and rotated over the editor.
 * In edit mode it shows a frame, a delete control on the top-left corner and a scale-and-rotate
 * control on the bottom-right corner. Touches outside the picture fall through to views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }

    /**
     * The mode is chosen on ACTION_DOWN and kept until UP or CANCEL. MOVE events change the matrix
     * only in MOVE or SCALE_ROTATE.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    public OperationListener listener;
    /**
     * True once the bitmap has been centred. setBitmap clears it so a new picture is centred
     * again, while later size changes keep the user's placement.
     */
    private boolean placed;
    /**
     * Both the hit radius and the drawn radius of the corner controls: 12 dp, or 24 px at density
     * 2.
     */
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int mode = NONE;
    private float lastX, lastY, centerX, centerY, startDistance, startAngle;
    private final Matrix startMatrix = new Matrix();

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the picture at its natural size once the view has a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Translates only, with no scaling: a 200x100 bitmap in a 1000x800 view lands with its
        // top-left at (400, 350).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
    }

    /** The picture's corners on screen: top-left, top-right, bottom-right, bottom-left, centre. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Points in bitmap space, in x,y pairs. mapPoints turns them into view coordinates in
        // place, so index pairs 0-1, 2-3, 4-5 and 6-7 are the corners and 8-9 is the centre.
        float[] pts = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        float s = radius / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(Color.WHITE);
        // Draws the four edges, wrapping from the bottom-left corner at (6,7) back to the top-left
        // at (0,1) through % 8.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // Draws a red delete disc with a white X on the top-left corner and a blue
        // scale-and-rotate disc with a white ring on the bottom-right.
        canvas.drawCircle(p[0], p[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawLine(p[0] - s, p[1] - s, p[0] + s, p[1] + s, paint);
        canvas.drawLine(p[0] - s, p[1] + s, p[0] + s, p[1] - s, paint);
        canvas.drawCircle(p[4], p[5], s, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = corners();
                // The delete disc is tested before the scale disc, so where the two overlap on a
                // small picture, delete wins. listener is called without a null check, so it has
                // to be set before edit mode is used.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= radius) {
                    mode = NONE;
                    listener.onDelete();
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= radius) {
                    mode = SCALE_ROTATE;
                    centerX = p[8];
                    centerY = p[9];
                    // The distance and angle from the picture's centre at touch-down are the
                    // baseline that every later MOVE compares against.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startMatrix.set(matrix);
                    return true;
                }
                Matrix inverse = new Matrix();
                float[] local = {x, y};
                // A matrix that cannot be inverted, for example one scaled to zero, means the
                // touch is not taken.
                if (!matrix.invert(inverse)) {
                    return false;
                }
                inverse.mapPoints(local);
                // The bounds test is done in bitmap coordinates, so rotation and scale are
                // accounted for. Returning false lets the touch reach views below.
                if (local[0] < 0 || local[1] < 0 || local[0] >= bitmap.getWidth() || local[1] >= bitmap.getHeight()) {
                    return false;
                }
                mode = MOVE;
                lastX = x;
                lastY = y;
                // Touching a sticker that is not in edit mode asks the owner to make it the edited
                // one and move it to the top of its list, then raises the view itself.
                if (!inEdit) {
                    listener.onEdit(this);
                    listener.onTop(this);
                    bringToFront();
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    // Rebuilds the matrix from startMatrix on each event instead of compounding
                    // changes. For example, dragging the control from 100 px to 150 px from the
                    // centre and a quarter turn round gives scale 1.5 and a 90 degree rotation
                    // about the centre.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger going down, are consumed without effect.
        return true;
    }
}

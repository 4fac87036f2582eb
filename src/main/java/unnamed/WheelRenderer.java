/*
 * layout has to run before point, nearest or draw can use the centre and radius. It clears and
 * refills circles for a given size and ring count. draw paints every circle at the given
 * lightness, and nearest picks the circle closest to a touch.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

// Lays out the colour wheel as rings of circles (hue by angle, saturation by ring) and draws them.
public class WheelRenderer {
    // Each circle is {x, y, hue, saturation}.
    public final List<float[]> circles = new ArrayList<>();
    public float centerX, centerY, outer, circleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void layout(int width, int height, int density) {
        circles.clear();
        // Splits half the shorter side into density steps. For example, 400x300 with density 4
        // gives step 37.5, outer 112.5 and a circle radius of about 16.9.
        float step = Math.min(width, height) / 2f / density;
        centerX = width / 2f;
        centerY = height / 2f;
        outer = step * (density - 1);
        circleRadius = step * 0.45f;
        for (int ring = 0; ring < density; ring++) {
            // Ring r gets about 2πr circles, so spacing along each ring stays close to one step:
            // ring 0 has 1, ring 1 has 6 and ring 2 has 12.
            int count = Math.max(1, (int) (2 * Math.PI * ring));
            for (int i = 0; i < count; i++) {
                // Odd rings are offset by half a slot so their circles fall between those of the
                // neighbouring rings.
                float hue = (float) (360.0 * (i + (ring % 2) / 2.0) / count) % 360;
                // Saturation runs from 0 at the centre to 1 on the outer ring. A single ring gets
                // 0.
                float saturation = density > 1 ? (float) ring / (density - 1) : 0;
                float[] p = point(hue, saturation);
                circles.add(new float[]{p[0], p[1], hue, saturation});
            }
        }
    }

    public float[] point(float hue, float saturation) {
        double angle = Math.toRadians(hue);
        // y is subtracted because screen y grows downward, so hue 90 lies straight above the
        // centre.
        return new float[]{(float) (centerX + outer * saturation * Math.cos(angle)), (float) (centerY - outer * saturation * Math.sin(angle))};
    }

    public float[] nearest(float x, float y) {
        float[] best = null;
        float bestDistance = Float.MAX_VALUE;
        for (float[] c : circles) {
            // Squared distance is enough for comparing. The method returns null only when circles
            // is empty.
            float d = (c[0] - x) * (c[0] - x) + (c[1] - y) * (c[1] - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    public void draw(Canvas canvas, float lightness) {
        for (float[] c : circles) {
            paint.setColor(Color.HSVToColor(new float[]{c[2], c[3], lightness}));
            canvas.drawCircle(c[0], c[1], circleRadius, paint);
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;

import java.util.Random;

/**
 * Random colours and tile modes for the text tool's gradients, sized to the text preview.
 */
public class GradientMaker {
    public final Point size;
    public final Random random = new Random();

    public GradientMaker(Context context, Point size) {
        this.size = size;
    }

    /**
     * Two to four opaque random colours, as a gradient needs at least two.
     */
    public int[] randomColors() {
        int[] colors = new int[2 + random.nextInt(3)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return colors;
    }

    /**
     * CLAMP, REPEAT or MIRROR; DECAL (API 31+) is left out, as it paints nothing outside the gradient.
     */
    public Shader.TileMode randomTileMode() {
        Shader.TileMode[] modes = {Shader.TileMode.CLAMP, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR};
        return modes[random.nextInt(modes.length)];
    }
}

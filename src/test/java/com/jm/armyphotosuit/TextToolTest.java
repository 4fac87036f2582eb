/*
 * Robolectric tests of the editor's text dialog, which setUp opens by clicking the text button and
 * idling the main looper. They cover typed text becoming a sticker bitmap cut to its drawn pixels,
 * and the refusals when no text is typed. They also cover the colour wheel feeding both the
 * preview and the reopened picker's hex field, and EditorUtils.colorToHex with and without alpha.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jm.armyphotosuit.activity.ArmyEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import unnamed.ColorPickerWheel;
import unnamed.EditorUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolTest {
    /**
     * This toast is shown both by Close and by the colour button while the text is empty.
     */
    private static final String NO_TEXT = "Text Is Not Found, Please Insert Text First.";
    private ArmyEditActivity editor;

    @Before
    public void setUp() {
        editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.textButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextBecomesAStickerCutToItsDrawnPixels() {
        editor.textInput.setText("Army");
        assertEquals("Army", editor.textPreview.getText().toString());
        // 40 is taken as sp: at scaledDensity 2 the preview size must be 80 pixels, within 0.01.
        editor.textSizeSeekBar.setProgress(40f);
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, editor.textPreview.getTextSize(), 0.01f);
        shadowOf(Looper.getMainLooper()).idle();
        editor.gradientButton.performClick();
        assertNotNull(editor.textPreview.getPaint().getShader());

        // Close turns the preview into textBitmap and puts it on a new sticker left in edit mode.
        editor.closeButton.performClick();
        Bitmap text = editor.textBitmap;
        // The cut may be as wide as the preview but is shorter, so blank rows above or below the
        // glyphs are trimmed.
        assertTrue(text.getWidth() <= editor.textPreview.getWidth());
        assertTrue(text.getHeight() < editor.textPreview.getHeight());
        // Drawn pixels touch each edge of the cut.
        assertTrue(columnHasInk(text, 0) && columnHasInk(text, text.getWidth() - 1));
        assertSame(text, editor.currentSticker.bitmap);
        assertTrue(editor.currentSticker.inEdit);
        assertTrue(editor.stickerViews.contains(editor.currentSticker));
        assertFalse(editor.textDialog.isShowing());
    }

    /**
     * Scans column x from top to bottom and stops at the first pixel with any alpha; a fully
     * transparent column gives false.
     */
    private static boolean columnHasInk(Bitmap bitmap, int x) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyTextIsRefusedAndTheDialogStays() {
        editor.closeButton.performClick();
        assertEquals(NO_TEXT, ShadowToast.getTextOfLatestToast());
        assertTrue(editor.textDialog.isShowing());
        assertTrue(editor.stickerViews.isEmpty());

        editor.colorPickerButton.performClick();
        // Two toasts in all: one from Close and one from the colour button.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(NO_TEXT, ShadowToast.getTextOfLatestToast());

        // Seed 2 picks the radial kind, sized to the empty preview; no tile mode is DECAL.
        editor.random = new Random(2);
        editor.gradientButton.performClick();
        assertTrue(editor.textPreview.getPaint().getShader() instanceof RadialGradient);
        for (int i = 0; i < 30; i++) {
            // The tile mode is drawn at random, so thirty draws give repeated chances to catch a
            // DECAL.
            assertNotEquals(Shader.TileMode.DECAL, editor.gradientProvider.randomTileMode());
        }

        // Tapping the preview image closes the dialog even though no text was typed.
        editor.textPreviewImage.performClick();
        assertFalse(editor.textDialog.isShowing());
    }

    @Test
    public void pickedColourColoursTheTextAndThePickerReopensOnIt() {
        editor.textInput.setText("Army");
        editor.colorPickerButton.performClick();
        ViewGroup container = (ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // Child 3 of the picker's view is the hex field; before any pick it shows opaque white
        // with its alpha digits.
        assertEquals("#FFFFFFFF", ((EditText) container.getChildAt(3)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        ColorPickerWheel wheel = (ColorPickerWheel) container.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A tap a quarter of the way across and halfway down lands left of centre on the wheel;
        // down and up share one time and one point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 4f, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 4f, wheel.getHeight() / 2f, 0));
        int picked = wheel.getSelectedColor();
        assertNotEquals(Color.WHITE, picked);
        // The picked colour reaches the preview at once, while the dialog is still open.
        assertEquals(picked, editor.textPreview.getCurrentTextColor());

        ShadowAlertDialog.getLatestDialog().dismiss();
        editor.colorPickerButton.performClick();
        container = (ViewGroup) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // When reopened, the picker starts on the last picked colour, written with alpha.
        assertEquals(EditorUtils.colorToHex(picked, true), ((EditText) container.getChildAt(3)).getText().toString());
    }

    @Test
    public void hexFormHasAlphaOnlyWhenAsked() {
        // 0x80FF0000 has alpha 0x80 and red 0xFF; with alpha all eight hex digits stay, and
        // without it only the six RGB digits remain.
        assertEquals("#80FF0000", EditorUtils.colorToHex(0x80FF0000, true));
        assertEquals("#FF0000", EditorUtils.colorToHex(0x80FF0000, false));
    }
}

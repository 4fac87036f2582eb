/*
 * Robolectric tests for the editor's decoration panels, run against a fully set-up
 * ArmyEditActivity. They drive the real buttons, list item clicks and touch events, then check
 * panel visibility, icon tints, the drawables and colour filters applied, and the order of the
 * sticker list and the container's children.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jm.armyphotosuit.activity.ArmyEditActivity;
import com.jm.armyphotosuit.utils.HorizontalListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationsTest {
    /**
     * The tints the tests expect: black on the icon of the open panel and white on the icons of
     * closed panels.
     */
    private static final PorterDuffColorFilter BLACK = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
    private static final PorterDuffColorFilter WHITE = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    private ArmyEditActivity editor;

    @Before
    public void setUp() {
        editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
    }

    @Test
    public void backgroundListSetsTheBackground() {
        // Opening the frame list first lets the test check that choosing the background panel
        // hides the frame list and turns its icon white.
        editor.frameListButton.performClick();
        editor.backgroundButton.performClick();
        assertEquals(View.VISIBLE, editor.backgroundList.getVisibility());
        assertEquals(10, editor.backgroundList.getAdapter().getCount());
        assertEquals(BLACK, editor.backgroundIcon.getColorFilter());
        assertEquals(WHITE, editor.frameListIcon.getColorFilter());
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());

        // Position 2 is the third entry, so background_0003 is expected.
        tapItem(editor.backgroundList, 2);
        assertEquals(R.drawable.background_0003, shadowOf(editor.backgroundImageView.getDrawable()).getCreatedFromResId());

        // A second tap on the same button closes the panel again.
        editor.backgroundButton.performClick();
        assertEquals(View.GONE, editor.backgroundList.getVisibility());
        assertEquals(WHITE, editor.backgroundIcon.getColorFilter());
    }

    @Test
    public void eachEffectPutsItsOwnMatrixOnTheFrameAndTheSeekBarSetsTheOverlayAlpha() {
        editor.overlayButton.performClick();
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());
        // Each effect button carries its own colour filter. Clicking it must copy exactly that
        // matrix onto the selected frame image, compared with zero tolerance.
        int[] ids = {R.id.ef_original, R.id.ef1, R.id.ef2, R.id.ef3, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef8,
                R.id.ef9, R.id.ef14, R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20, R.id.ef21, R.id.ef22};
        for (int id : ids) {
            ImageView button = editor.findViewById(id);
            button.performClick();
            assertArrayEquals(matrix(button), matrix(editor.selectedFrameImage), 0f);
        }
        editor.overlayAlphaSeekBar.setProgress(255);
        assertEquals(1f, editor.overlayImage.getAlpha(), 0f);
        // Alpha is the progress over 255, so 51 gives 51 / 255 = 0.2.
        editor.overlayAlphaSeekBar.setProgress(51);
        assertEquals(0.2f, editor.overlayImage.getAlpha(), 0.001f);
    }

    private static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void stickersAreAddedSwitchedAndDeleted() {
        editor.stickerButton.performClick();
        assertEquals(24, editor.stickerList.getAdapter().getCount());
        tapItem(editor.stickerList, 0);
        StickerView first = editor.currentSticker;
        // Lets queued layout run so the new sticker has a size and its picture is centred before
        // any touch is sent.
        layout();
        assertTrue(first.inEdit);
        // New pictures are centred, so the container's centre hits the first sticker.
        int cx = editor.photoFrameContainer.getWidth() / 2, cy = editor.photoFrameContainer.getHeight() / 2;
        // Drag the first sticker 100 px right, out from under the next one.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(MotionEvent.ACTION_UP, cx + 100, cy);

        // Adding another sticker takes edit mode away from the previous one.
        tapItem(editor.stickerList, 1);
        StickerView second = editor.currentSticker;
        layout();
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);

        // Taps the first sticker at its moved centre. Because it is not in edit mode, it becomes
        // current, moves to the end of stickerViews and is raised in the container.
        touch(MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(MotionEvent.ACTION_UP, cx + 100, cy);
        assertSame(first, editor.currentSticker);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // With two stickers, index 1 is the end of the list.
        assertSame(first, editor.stickerViews.get(1));
        // Drawn above the other too, with its handles.
        assertSame(first, editor.photoFrameContainer.getChildAt(editor.photoFrameContainer.getChildCount() - 1));

        // The delete control sits on the picture's top-left corner.
        touch(MotionEvent.ACTION_DOWN, cx + 100 - first.bitmap.getWidth() / 2f, cy - first.bitmap.getHeight() / 2f);
        // indexOfChild returns -1 once the view has left the container.
        assertEquals(-1, editor.photoFrameContainer.indexOfChild(first));
        assertFalse(editor.stickerViews.contains(first));
        assertEquals(1, editor.stickerViews.size());
    }

    @Test
    public void panelChangeAndTouchOnTheMainAreaEndStickerEditing() {
        editor.stickerButton.performClick();
        tapItem(editor.stickerList, 0);
        StickerView sticker = editor.currentSticker;
        // Switching panels on its own ends edit mode.
        editor.backgroundButton.performClick();
        assertFalse(sticker.inEdit);

        sticker.setInEdit(true);
        long now = SystemClock.uptimeMillis();
        // Sent to the main layout at a point just inside the left side and top edge of the
        // container, away from the centred sticker.
        editor.mainLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, editor.photoFrameContainer.getTop() + 5, 0));
        assertFalse(sticker.inEdit);
    }

    private void layout() {
        // Runs everything posted to the main looper, including layout passes, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapItem(HorizontalListModel list, int position) {
        layout();
        // Uses the child at the given index as the clicked view, so the list needs laid-out
        // children, which the idle above provides.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the container's space. Dispatching through the container gives the
        // topmost sticker under the point the first chance at the touch.
        editor.photoFrameContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

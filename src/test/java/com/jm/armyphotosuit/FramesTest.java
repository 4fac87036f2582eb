/*
 * Exercises the frame grid and the editor's frame picker. The grid test runs the looper so that
 * the RecyclerView lays out its children. It then taps one cell and feeds the recorded intent into
 * a new editor, showing that the chosen frame travels as the "image" extra. The editor tests
 * toggle the frame list with its button. They check visibility, icon tint and frame selection, and
 * how back and done behave while the list is open.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jm.armyphotosuit.activity.ArmyEditActivity;
import com.jm.armyphotosuit.activity.ArmySuitActivity;
import com.jm.armyphotosuit.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Test
    public void gridShowsTheFramesAndOpensTheTappedOneInTheEditor() {
        ArmySuitActivity grid = Robolectric.buildActivity(ArmySuitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The grid holds 22 frames laid out in two columns.
        assertEquals(22, grid.recyclerView.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());

        // Child 3 is the fourth cell, so the intent carries frame_0004; the idle() above is needed
        // for any children to exist.
        grid.recyclerView.getChildAt(3).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ArmyEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.drawable.frame_0004, intent.getIntExtra("image", 0));

        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class, intent).setup().get();
        // The editor shows the drawable made from the resource id passed in the extra.
        assertEquals(R.drawable.frame_0004, shadowOf(editor.selectedFrameImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gridBackAndItsBackButtonGoHome() {
        ArmySuitActivity grid = Robolectric.buildActivity(ArmySuitActivity.class).setup().get();
        // The back layout and the back key each start FirstActivity and finish the grid.
        grid.backLayout.performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.isFinishing());

        grid = Robolectric.buildActivity(ArmySuitActivity.class).setup().get();
        grid.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void editorFrameListOpensClosesAndSetsTheFrame() {
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.frameListButton.performClick();
        assertEquals(View.VISIBLE, editor.frameRecyclerView.getVisibility());
        // While the list is open, the icon is tinted black with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), editor.frameListIcon.getColorFilter());
        editor.frameListButton.performClick();
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());

        editor.frameListButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the second frame closes the list, reveals the photo-slot button and shows
        // frame_0002.
        editor.frameRecyclerView.getChildAt(1).performClick();
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, editor.imageSelectButton.getVisibility());
        assertEquals(R.drawable.frame_0002, shadowOf(editor.selectedFrameImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backClosesTheOpenFrameListFirst() {
        // This static editor state outlives single activities, so it is reset here to let the
        // second back press finish.
        ArmyEditActivity.pendingEraseCategory = 0;
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.frameListButton.performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneIsRefusedWhileTheFrameListIsOpen() {
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.frameListButton.performClick();
        // Pressing done with the list open gives a toast and starts nothing.
        editor.doneButton.performClick();
        assertEquals("Please Select Frame First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}

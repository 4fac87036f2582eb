/*
 * Checks the saved-pictures gallery and its full-screen preview against files written to the
 * public Pictures folder under "Army Photo Suit". Each test creates the files it needs before
 * building GalleryActivity, which fills the static imagePaths list and its grid. A tap on a cell
 * starts PreviewActivity for that picture. The static pinch method builds two-finger gestures
 * through PhotoTest.fingers to drive the preview's zoom, and PhotoTest reuses it for the eraser.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.jm.armyphotosuit.activity.PreviewActivity;
import com.jm.armyphotosuit.myCreation.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Native graphics make PNG encoding and decoding real, so the written pictures have true sizes and
 * intrinsic widths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Army Photo Suit");
    }

    @Test
    public void listsOnlyPicturesAboveOneKilobyteInReverseOrder() throws IOException {
        folder.mkdirs();
        // A file of exactly 1024 bytes is too small to be listed, and a large file that is not a
        // picture is skipped as well.
        write("small.jpg", new byte[1024]);
        write("notes.txt", new byte[4096]);
        picture("Image-1.jpg");
        picture("Image-2.png");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        List<String> expected = new ArrayList<>();
        // The expected order is the folder's listing order reversed, which is what imagePaths must
        // hold.
        for (File file : folder.listFiles()) {
            if (file.getName().startsWith("Image-")) {
                expected.add(file.getPath());
            }
        }
        Collections.reverse(expected);
        assertEquals(expected, GalleryActivity.imagePaths);
        assertEquals(2, gallery.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, gallery.gridView.getVisibility());
    }

    @Test
    public void withNoPicturesTheGridMakesWayForTheNotice() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // No folder is created in this test, so the grid is hidden and the no-image notice shows.
        assertEquals(View.GONE, gallery.gridView.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNoImg).getVisibility());
        gallery.backButton.performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tappedPictureOpensFullScreenAndZooms() throws IOException {
        folder.mkdirs();
        picture("Image-1.jpg");
        picture("Image-2.png");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second path in imagePaths, which the preview must receive.
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(1), 1, 1);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GalleryActivity.imagePaths.get(1), preview.imagePath);
        // The 64 px noise picture decodes at its own width.
        assertEquals(64, preview.imageView.getDrawable().getIntrinsicWidth());

        // Two fingers spread apart zoom the picture in.
        pinch(preview.imageView, MotionEvent.ACTION_DOWN, 150);
        pinch(preview.imageView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        pinch(preview.imageView, MotionEvent.ACTION_MOVE, 110);
        pinch(preview.imageView, MotionEvent.ACTION_MOVE, 60);
        // The finger distance goes 100, 180, then 280 px, a spread of 2.8 times, so zoom must pass
        // 1.5.
        assertTrue(preview.imageView.zoom > 1.5f);

        preview.backButton.performClick();
        assertTrue(preview.isFinishing());
    }

    /** Fingers on a level line through the view's centre, each 200 - spread px from it. */
    static void pinch(View view, int action, float spread) {
        // A spread of 150 puts the fingers 100 px apart, 110 gives 180 px and 60 gives 280 px, all
        // on a level line at 0 degrees.
        PhotoTest.fingers(view, action, view.getWidth() / 2f, view.getHeight() / 2f, 2 * (200 - spread), 0);
    }

    private void picture(String name) throws IOException {
        // Seeded by the name's hash, the same name always yields the same colours; noise barely
        // compresses, which keeps the PNG well above 1 KB.
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(name.hashCode());
        for (int i = 0; i < 64 * 64; i++) {
            noise.setPixel(i % 64, i / 64, 0xFF000000 | random.nextInt(0xFFFFFF));
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void write(String name, byte[] bytes) throws IOException {
        // Writes raw bytes in no picture format.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
        }
    }
}

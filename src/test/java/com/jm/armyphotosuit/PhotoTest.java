/*
 * Tests the photo path through the editor and the manual eraser: picking or capturing a photo,
 * cropping with uCrop, erasing, saving, and placing the result in the frame with two-finger
 * gestures. setUp writes a 200 px red PNG, makes AsyncTask work run at once and resets static
 * state shared across editors; tearDown restores the AsyncTask executor. pickAndCrop puts a test
 * content provider in the gallery's place and relays each started activity's result back with
 * receiveResult. fingers and touch build MotionEvents that are dispatched to a window or a view.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jm.armyphotosuit.activity.ArmyEditActivity;
import com.jm.armyphotosuit.activity.ArmySuitActivity;
import com.jm.armyphotosuit.eraser.ManualEraseActivity;
import com.jm.armyphotosuit.eraser.PaintBrushView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * A fresh 200×200 red PNG in the app's files folder; its size gives the 100 px and 50 px
     * checks later.
     */
    private File photo;

    @Before
    public void setUp() throws IOException {
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The background save runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both statics outlive one test's activities, so each test starts from 0 and from no
        // provider name.
        ArmyEditActivity.pendingEraseCategory = 0;
        PickerProvider.name = null;
    }

    @After
    public void tearDown() {
        // Undoes the executor override so later tests get Robolectric's normal AsyncTask handling.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void photoSlotAsksForStorageThenOpensThePicker() {
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.imageSelectButton.performClick();
        // Without storage permission, the first tap only requests it, with request code 3.
        assertEquals(3, shadowOf(editor).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission is granted, the tap starts the system picker for result with request
        // code 1.
        editor.imageSelectButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
    }

    /** Picks the file in the gallery's place, then hands the crop screen's answer to the editor. */
    private static ArmyEditActivity pickAndCrop(File picked) {
        PickerProvider.picked = picked;
        Robolectric.setupContentProvider(PickerProvider.class, "test.picker");
        // The grant lets the tap go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.imageSelectButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The editor answers the pick by starting uCrop for result with request code 69.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.picker/1")));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);
        // Building UCropActivity runs its crop setup; the result code and intent it sets are then
        // passed back to the editor as the crop's answer.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return editor;
    }

    @Test
    public void pickThatIsNoPictureIsReportedByTheCrop() throws IOException {
        File notes = new File(photo.getParentFile(), "notes.png");
        // Text bytes under a .png name cannot be decoded, so the crop's error reaches the user as
        // a toast and no eraser starts.
        Files.write(notes.toPath(), "not a picture".getBytes());
        ArmyEditActivity editor = pickAndCrop(notes);
        assertEquals("Cannot decode content://test.picker/1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void pickNamedWithAFolderIsCroppedIntoTheCacheFolder() {
        // A display name that holds a folder part still yields a crop output directly in the cache
        // folder, named by its last segment.
        PickerProvider.name = "Camera/face.png";
        ArmyEditActivity editor = pickAndCrop(photo);
        String path = shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("path");
        assertEquals(new File(editor.getCacheDir(), "face.png").getPath(), Uri.parse(path).getPath());
    }

    @Test
    public void cameraThumbnailIsShownInThePhotoSlot() {
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.imageSelectButton.performClick();
        // The photo slot offers a camera button; the capture result carries only a "data"
        // thumbnail, which the slot shows at its own 40 px width.
        editor.cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(40, ((BitmapDrawable) editor.selectedPhotoImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void backInANewEditorLeavesAfterAnEarlierEditorErasedAndClosed() {
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        // Request code 5 and result code 5 are what a finished eraser returns, as the erase test
        // below checks.
        editor.onActivityResult(5, 5, null);
        editor.backButton.performClick();
        ArmyEditActivity next = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        // In the erase test below, back after an erase reopens the eraser; here the earlier
        // editor's close has cleared that, so the new editor finishes.
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void pickedPhotoIsCroppedErasedAndShownInTheFrame() {
        // The eraser is started with the crop output path, category Boy and request code 5.
        ArmyEditActivity editor = pickAndCrop(photo);
        ShadowActivity.IntentForResult erase = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ManualEraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals("Boy", erase.intent.getStringExtra("category"));
        assertEquals(5, erase.requestCode);
        assertTrue(erase.intent.getStringExtra("path").endsWith("/face.png"));

        ManualEraseActivity eraser = Robolectric.buildActivity(ManualEraseActivity.class, erase.intent).setup().get();
        // With the executor running at once, idle() delivers the save's result, which finishes the
        // eraser with result code 5.
        eraser.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(eraser.isFinishing());
        assertEquals(5, shadowOf(eraser).getResultCode());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Army Photo Suit/.temp/NEW_Boy.png");
        Bitmap half = BitmapFactory.decodeFile(saved.getPath());
        // The 200 px photo is saved at half size, 100×100, as NEW_Boy.png in the hidden .temp
        // folder.
        assertEquals(100, half.getWidth());
        assertEquals(100, half.getHeight());

        shadowOf(editor).receiveResult(erase.intent, 5, null);
        Bitmap shown = ((BitmapDrawable) editor.selectedPhotoImage.getDrawable()).getBitmap();
        // Fed back to the editor, the saved picture is shown at 50 px wide, halved again.
        assertEquals(50, shown.getWidth());
        assertEquals(View.VISIBLE, editor.selectedPhotoImage.getVisibility());

        editor.onBackPressed();
        // Back after an erase reopens the eraser with pos set to second instead of leaving the
        // editor.
        Intent reopen = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("second", reopen.getStringExtra("pos"));
        assertFalse(editor.isFinishing());
        ManualEraseActivity second = Robolectric.buildActivity(ManualEraseActivity.class, reopen).setup().get();
        second.onBackPressed();
        // Back in that second eraser goes to the frame grid.
        assertEquals(ArmySuitActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoFingersThroughTheWindowScaleAndTurnThePhotoInTheFrame() throws IOException {
        File erased = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Army Photo Suit/.temp/NEW_Boy.png");
        erased.getParentFile().mkdirs();
        // Putting a picture where the eraser saves lets the editor's erase result load it without
        // running the eraser.
        Files.copy(photo.toPath(), erased.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArmyEditActivity editor = Robolectric.buildActivity(ArmyEditActivity.class).setup().get();
        editor.onActivityResult(5, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Events go to the decor view, so they pass through the window's view hierarchy as real
        // touches do.
        View window = editor.getWindow().getDecorView(), image = editor.selectedPhotoImage;
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The image centre in window coordinates, which are the coordinates the decor view
        // dispatches in.
        float cx = at[0] + image.getWidth() / 2f, cy = at[1] + image.getHeight() / 2f;
        fingers(window, MotionEvent.ACTION_DOWN, cx, cy, 40, 0);
        fingers(window, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 40, 0);
        // The spread grows from 40 to 80 px while the pair turns 30 degrees, in ten steps.
        for (int step = 1; step <= 10; step++) {
            fingers(window, MotionEvent.ACTION_MOVE, cx, cy, 40 + 4 * step, 3 * step);
        }
        // A final spread of 40 + 4 × 10 = 80 px over the starting 40 px gives scale 2, and 3 × 10
        // gives 30 degrees.
        assertEquals(2, image.getScaleX(), 0.01f);
        assertEquals(2, image.getScaleY(), 0.01f);
        assertEquals(30, image.getRotation(), 0.1f);
    }

    // A touch screen's event: the first finger alone on down, else two about (cx, cy).
    static void fingers(View window, int action, float cx, float cy, float spread, float degrees) {
        // Down carries the first finger only; pointer-down and move events carry both.
        int pointers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // Half the spread along the given angle: at spread 40 and 0 degrees the fingers sit at cx
        // - 20 and cx + 20, and a larger angle rotates the pair about the centre.
        float dx = (float) Math.cos(Math.toRadians(degrees)) * spread / 2, dy = (float) Math.sin(Math.toRadians(degrees)) * spread / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 1 stay the same across events, so a gesture detector can follow each
            // finger.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -dx : dx);
            coords[i].y = cy + (i == 0 ? -dy : dy);
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; precision 1 and the touch-screen source make this a
        // plain finger event.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void eraserClosesWhenItsPictureCannotBeOpened() {
        // The path points to a file that does not exist.
        Intent intent = new Intent().putExtra("path", Uri.fromFile(new File(photo.getParentFile(), "gone.png")).toString()).putExtra("category", "Boy");
        ActivityController<ManualEraseActivity> controller = Robolectric.buildActivity(ManualEraseActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals("Cannot retrieve selected image", ShadowToast.getTextOfLatestToast());
        // Takes the finishing eraser through destroy as well.
        controller.destroy();
    }

    @Test
    public void eraserStaysOpenWhenItsPictureCannotBeSaved() throws Exception {
        // Pictures is a file, so no folder can be made in it; the save runs on a thread of its own.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // File.delete removes a folder only when it is empty; the assertion stops the test if the
        // delete fails.
        assertTrue(pictures.delete());
        Files.write(pictures.toPath(), new byte[0]);
        // Replaces setUp's override: each task runs on a new thread and is joined, so it has
        // finished before idle() delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Intent intent = new Intent().putExtra("path", Uri.fromFile(photo).toString()).putExtra("category", "Boy");
        ManualEraseActivity eraser = Robolectric.buildActivity(ManualEraseActivity.class, intent).setup().get();
        eraser.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed save leaves the eraser open, shows the failure toast and leaves the window
        // touchable.
        assertFalse(eraser.isFinishing());
        assertEquals("Saving Failed!!.Please Try Again!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, eraser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void brushCirclesFollowTheParentsPlaceForIt() {
        Intent intent = new Intent().putExtra("path", Uri.fromFile(photo).toString()).putExtra("category", "Boy");
        PaintBrushView brush = Robolectric.buildActivity(ManualEraseActivity.class, intent).setup().get().brushView;
        Bitmap shot = Bitmap.createBitmap(brush.getWidth(), brush.getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // As a parent draws a child that lies 100 px below its top.
        canvas.save();
        canvas.translate(0, 100);
        brush.draw(canvas);
        // The brush draws at its centre in the canvas's translated space, so the red pixel lies
        // 100 px lower in the bitmap.
        assertEquals(Color.RED, shot.getPixel((int) brush.centerX, (int) brush.centerY + 100));
        // The count is the canvas's base level plus the test's own save, so draw has restored
        // every save it made.
        assertEquals(2, canvas.getSaveCount());
    }

    @Test
    public void strokeErasesUndoRestoresAndRedoErasesAgain() {
        Intent intent = new Intent().putExtra("path", Uri.fromFile(photo).toString()).putExtra("category", "Boy");
        ManualEraseActivity eraser = Robolectric.buildActivity(ManualEraseActivity.class, intent).setup().get();
        // The brush erases offsetY above the finger: these touches erase along y = 100.
        float y = 100 + eraser.offsetY;
        // A stroke from x 60 to x 140 along row 100 of the 200 px bitmap.
        touch(eraser.drawingView, MotionEvent.ACTION_DOWN, 60, y);
        touch(eraser.drawingView, MotionEvent.ACTION_MOVE, 140, y);
        touch(eraser.drawingView, MotionEvent.ACTION_UP, 140, y);
        // The middle of the stroke is cleared, while row 180, 80 px below it, stays opaque.
        assertEquals(0, Color.alpha(eraser.scaledBitmap.getPixel(100, 100)));
        assertEquals(255, Color.alpha(eraser.scaledBitmap.getPixel(100, 180)));
        assertTrue(eraser.undoButton.isEnabled());

        // Undo restores the pixel and moves the step to redo; redo clears it again and flips both
        // buttons back.
        eraser.undoButton.performClick();
        assertEquals(255, Color.alpha(eraser.scaledBitmap.getPixel(100, 100)));
        assertFalse(eraser.undoButton.isEnabled());
        assertTrue(eraser.redoButton.isEnabled());

        eraser.redoButton.performClick();
        assertEquals(0, Color.alpha(eraser.scaledBitmap.getPixel(100, 100)));
        assertTrue(eraser.undoButton.isEnabled());
        assertFalse(eraser.redoButton.isEnabled());
    }

    @Test
    public void zoomModeZoomsThePictureAndTheBrushErasesWhereItPoints() {
        Intent intent = new Intent().putExtra("path", Uri.fromFile(photo).toString()).putExtra("category", "Boy");
        ManualEraseActivity eraser = Robolectric.buildActivity(ManualEraseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 40 gives an outer brush radius of 30.
        eraser.widthSeekBar.setProgress(40);
        assertEquals(30, eraser.brushView.outerRadius, 0f);

        // Zoom mode hides the brush, so two fingers zoom instead of erasing.
        eraser.zoomContainer.performClick();
        assertEquals(View.INVISIBLE, eraser.brushView.getVisibility());
        GalleryTest.pinch(eraser.drawingView, MotionEvent.ACTION_DOWN, 150);
        GalleryTest.pinch(eraser.drawingView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        // The finger distance goes from 100 to 200 px, so zoom doubles.
        GalleryTest.pinch(eraser.drawingView, MotionEvent.ACTION_MOVE, 100);
        float zoom = eraser.drawingView.getCurrentZoom();
        assertEquals(2, zoom, 0.01f);

        eraser.brushContainer.performClick();
        assertEquals(View.VISIBLE, eraser.brushView.getVisibility());
        // Screen points that show bitmap row 60, columns 40 to 80, with the finger offsetY below.
        float x0 = 40 * zoom + eraser.drawingView.getTransForm().x, x1 = 80 * zoom + eraser.drawingView.getTransForm().x;
        // A bitmap point maps to the screen as zoom times its coordinate plus the view's
        // translation; at zoom 2, column 40 lies 80 px past the translation's x.
        float y = 60 * zoom + eraser.drawingView.getTransForm().y + eraser.offsetY;
        touch(eraser.drawingView, MotionEvent.ACTION_DOWN, x0, y);
        touch(eraser.drawingView, MotionEvent.ACTION_MOVE, x1, y);
        touch(eraser.drawingView, MotionEvent.ACTION_UP, x1, y);
        // Pixel (60, 60) lies on the stroke; row 90 is 30 bitmap rows below it, 60 screen px at
        // zoom 2, and stays opaque.
        assertEquals(0, Color.alpha(eraser.scaledBitmap.getPixel(60, 60)));
        assertEquals(255, Color.alpha(eraser.scaledBitmap.getPixel(60, 90)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-finger event at (x, y) with no meta state, with down time and event time both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

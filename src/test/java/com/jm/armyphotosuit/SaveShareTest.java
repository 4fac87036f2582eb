/*
 * Robolectric tests of the editor's Done step and of the share screen. setUp mounts external
 * storage rooted at the parent of the public Pictures folder, so saves land under Pictures/Army
 * Photo Suit. It then starts ArmyEditActivity with a frame drawable id in its "image" extra. One
 * test feeds a photo in through onActivityResult, presses Done, and checks the saved JPEG and the
 * intent for ShareImageActivity. Other tests check the refusal without a photo, the share buttons'
 * intents and the home button.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.jm.armyphotosuit.activity.ArmyEditActivity;
import com.jm.armyphotosuit.activity.FirstActivity;
import com.jm.armyphotosuit.myCreation.ShareImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private File pictures;
    private ArmyEditActivity editor;

    @Before
    public void setUp() {
        // Plays the device: Pictures lies under a mounted external storage.
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // With the Pictures folder's parent as the storage root, Pictures stays where the app
        // looks for it; the state must also read as mounted.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("image", R.drawable.frame_0001);
        editor = Robolectric.buildActivity(ArmyEditActivity.class, intent).setup().get();
    }

    @Test
    public void doneSavesTheLaidOutPictureAndOpensTheShareScreen() throws IOException {
        // A blue 120x160 PNG is written here before the result callback, and the middle-pixel
        // check below shows the editor took it as its photo.
        File erased = new File(pictures, "Army Photo Suit/.temp/NEW_Boy.png");
        erased.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(erased)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request and result codes are both 5, with no data. Idling the main looper then runs any
        // work the callback posted before the checks.
        editor.onActivityResult(5, 5, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A thousand earlier saves stay as they are.
        File folder = new File(pictures, "Army Photo Suit");
        // createNewFile returns true only for a new file, so this also proves none of Image-0 to
        // Image-999 existed; each is left empty.
        for (int i = 0; i < 1000; i++) {
            assertTrue(new File(folder, "Image-" + i + ".jpg").createNewFile());
        }

        editor.doneButton.performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("IMAGE_PATH"));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        // A length of 0 for each shows the save chose a name that overwrote none of them.
        for (int i = 0; i < 1000; i++) {
            assertEquals(0, new File(folder, "Image-" + i + ".jpg").length());
        }
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Width and height match photoFrameContainer, so the save captures the laid-out container
        // rather than the 120x160 photo file.
        assertEquals(editor.photoFrameContainer.getWidth(), jpeg.getWidth());
        assertEquals(editor.photoFrameContainer.getHeight(), jpeg.getHeight());
        // The photo shows in the middle of the saved picture.
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
        // Beside the photo, where the olive Photo button once lay, the white page shows.
        int beside = jpeg.getPixel(jpeg.getWidth() / 2 - (int) (50 * editor.getResources().getDisplayMetrics().density), jpeg.getHeight() / 2);
        // High red and green rule out the blue photo, whose red stays under 50.
        assertTrue(Color.red(beside) > 200 && Color.green(beside) > 200);
    }

    @Test
    public void doneWithoutAPhotoIsRefused() {
        editor.doneButton.performClick();
        assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareTargetGetsTheImageThroughTheProvider() throws IOException {
        File image = new File(pictures, "Army Photo Suit/Image-7.jpg");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 20x20 bitmap written as JPEG is enough for the share screen to load a
            // preview.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareImageActivity shareScreen = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("IMAGE_PATH", image.getPath())).setup().get();
        assertNotNull(shareScreen.previewImage.getDrawable());

        // The WhatsApp button wraps an ACTION_SEND in a chooser, and the inner intent is read back
        // from EXTRA_INTENT.
        shareScreen.whatsappButton.performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The image goes out as a content Uri under this authority, not as a file path.
        assertEquals("com.jm.armyphotosuit.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Image-7.jpg"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Army Photo Suit"));

        shareScreen.shareMoreButton.performClick();
        // Share More sends the same kind of chooser, but its inner intent names no target package.
        assertNull(((Intent) shadowOf(shareScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void homeIconGoesHomeInAFreshTask() {
        // This is set to nonzero so the last check shows the home button resets it.
        ArmyEditActivity.pendingEraseCategory = 1;
        ShareImageActivity shareScreen = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        shareScreen.homeButton.performClick();
        Intent home = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags are set, so the old task is cleared and FirstActivity starts
        // fresh.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(0, ArmyEditActivity.pendingEraseCategory);
        assertTrue(shareScreen.isFinishing());
    }
}

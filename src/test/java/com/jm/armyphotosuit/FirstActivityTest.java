/*
 * Drives the app's start screen under Robolectric and checks where each of its buttons leads.
 * setUp builds a fresh, resumed FirstActivity before every test. Tests then click its public
 * buttons and run the main looper so that posted work completes. They read the started intents,
 * dialogs and toasts from Robolectric's shadows. The suit button's permission path goes through
 * Dexter: denyThroughDexter builds Dexter's own activity and answers it with a denial before the
 * outcome is checked.
 */
package com.jm.armyphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.jm.armyphotosuit.activity.ArmySuitActivity;
import com.jm.armyphotosuit.activity.FirstActivity;
import com.jm.armyphotosuit.activity.PrivacyActivity;
import com.jm.armyphotosuit.myCreation.GalleryActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The Robolectric application, whose shadow records permission grants and any activities
     * started through the application context.
     */
    private Application app;
    private FirstActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume and makes the window visible, so views and click
        // listeners exist before any test touches them.
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void startsWithItsThreeButtons() {
        assertNotNull(activity.findViewById(R.id.ivSuit));
        assertNotNull(activity.findViewById(R.id.ivCreation));
        assertNotNull(activity.findViewById(R.id.ivPolicy));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only warns; the assertion below shows the screen stays open.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsToastsAgain() {
        activity.onBackPressed();
        // Advancing the paused main looper's clock by 2000 ms puts the next press outside the exit
        // window, so it counts as a first press again: two toasts and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void suitWithPermissionsGrantedOpensTheGrid() {
        // With both permissions already granted, Dexter reports success without prompting, so the
        // grid opens; idle() delivers Dexter's callback, which is posted on the main looper.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.suitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ArmySuitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentDenialShowsTheSettingsDialog() {
        // Nothing sets a rationale here, so Dexter treats the denial as permanent and the settings
        // dialog appears.
        denyThroughDexter();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());

        // The negative button only dismisses the dialog; no settings screen is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first dialog is gone, so a fresh one is shown through the static helper to test its
        // positive button.
        FirstActivity.showPermissionDialog(activity);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The settings intent targets this app's own details page, and the test expects it to be
        // started for result with request code 101.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.jm.armyphotosuit", settings.intent.getDataString());
        assertEquals(101, settings.requestCode);
    }

    @Test
    public void plainDenialOpensNothing() {
        // Marking a rationale as due for both permissions makes Dexter report a plain denial, not
        // a permanent one, so no dialog follows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        denyThroughDexter();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Plays the system prompt: Dexter's activity asks, and every permission is denied. */
    private void denyThroughDexter() {
        // Dexter starts its own activity through the application context, which is why the app's
        // shadow, not the activity's, holds the intent.
        activity.suitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dexterIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexterIntent.getComponent().getClassName());
        // Building DexterActivity from that intent makes it issue the actual permission request
        // that is answered below.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, with one entry for each requested permission.
        Arrays.fill(denied, -1);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing here leaves only what the denial itself starts, for the caller's assertions.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void myCreationOpensTheGallery() {
        activity.creationButton.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyOnlineShowsThePolicyPage() {
        activity.policyButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // Starting PrivacyActivity from the recorded intent shows that the policy comes from a
        // bundled asset page.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) privacy.webView).getLastLoadedUrl());
    }

    @Test
    public void policyOfflineToastsAndStartsNothing() {
        // Removing the active network is what makes this test run offline; the online test above
        // leaves the default network in place.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.policyButton.performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Home screen with three image buttons. The suit button asks for permissions through Dexter and
 * opens `ArmySuitActivity` only when all of them are granted. The creation button opens
 * `GalleryActivity`, and the policy button opens `PrivacyActivity` only if a network is active.
 * Back must be pressed twice within two seconds to leave, with `exitPressed` as the shared flag
 * between presses. When a permission is permanently denied, the static `showPermissionDialog`
 * builds a dialog whose positive button is wired to `OpenSettingsListener`. `openAppSettings` is a
 * separate static helper that opens this app's system settings page.
 */
package com.jm.armyphotosuit.activity;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.myCreation.GalleryActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import unnamed.AlertController;
import unnamed.BaseActivity;
import unnamed.CancelListener;
import unnamed.OpenSettingsListener;
import unnamed.ThemedAlertDialog;

public class FirstActivity extends BaseActivity {

    public ImageView suitButton, creationButton, policyButton;
    /**
     * Set by a first back press and cleared by a delayed task, so it is true only during the
     * two-second window after that press.
     */
    public boolean exitPressed = false;

    @Override
    public void onBackPressed() {
        if (exitPressed) {
            // A second press inside the window hands the back action to `backDispatcher`.
            backDispatcher.dispatchBack();
        } else {
            exitPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The reset runs on the main looper after 2000 ms. For example, presses at 0 s and 1.5
            // s exit, while presses at 0 s and 2.5 s only show the toast twice.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first);

        suitButton = findViewById(R.id.ivSuit);
        creationButton = findViewById(R.id.ivCreation);
        policyButton = findViewById(R.id.ivPolicy);

        suitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 29 (Q) and below, write-storage access is requested as well. Above Q,
                // only camera and read-storage are requested. Both branches otherwise behave the
                // same.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    Dexter.withContext(FirstActivity.this)
                            .withPermissions(
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // The two checks are independent. All granted opens the grid,
                                    // and any permanent denial shows the settings dialog. A plain,
                                    // non-permanent denial does neither, so the user can tap again
                                    // to be re-asked.
                                    if (report.areAllPermissionsGranted()) {
                                        startActivity(new Intent(FirstActivity.this, ArmySuitActivity.class));
                                    }
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        showPermissionDialog(FirstActivity.this);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    // The request goes on at once without a custom rationale, so
                                    // the system prompt appears directly.
                                    permissionToken.continuePermissionRequest();
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {
                                    // A Dexter error only shows a toast; the grid is not opened.
                                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                                }
                            }).onSameThread().check();
                } else {
                    // Same listener and error handling as the branch above, but without
                    // write-storage.
                    Dexter.withContext(FirstActivity.this)
                            .withPermissions(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        startActivity(new Intent(FirstActivity.this, ArmySuitActivity.class));
                                    }
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        showPermissionDialog(FirstActivity.this);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    permissionToken.continuePermissionRequest();
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {
                                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                                }
                            }).onSameThread().check();
                }
            }
        });


        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No permission check is done before opening the gallery.
                startActivity(new Intent(FirstActivity.this, GalleryActivity.class));
            }
        });


    policyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // `getActiveNetworkInfo` returns null when no network is active; that case counts as
            // disconnected. A network that is still connecting counts as connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            if (isConnected) {
                // Started with the application context, so it runs outside this activity's own
                // context.
                startActivity(new Intent(FirstActivity.this.getApplicationContext(), PrivacyActivity.class));
            } else {
                // When offline, the user only sees a long toast and stays on this screen.
                Toast.makeText(FirstActivity.this, "No Internet Connection..", Toast.LENGTH_LONG).show();
            }
        }
    });

}

    /**
     * The dialog is set up by writing fields of the builder's `alertParams` before
     * `build().show()`. Both button listeners get this activity so they can act on it.
     */
    public static void showPermissionDialog(FirstActivity mainScreen) {
        ThemedAlertDialog.DialogBuilder alertBuilder = new ThemedAlertDialog.DialogBuilder(mainScreen);
        AlertController.AlertParams params = alertBuilder.alertParams;
        params.mTitle = "Need Permissions";
        params.mMessage = "This app needs permission to use this feature. You can grant them in app settings.";
        params.mPositiveButtonText = "GOTO SETTINGS";
        params.mPositiveButtonListener = new OpenSettingsListener(mainScreen);
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = new CancelListener(mainScreen);
        alertBuilder.build().show();
    }

    public static void openAppSettings(FirstActivity mainScreen) {
        // The `package:` URI naming this app's package opens its own details page in system
        // settings. It is started for result with request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mainScreen.getPackageName(), null);
        intent.setData(uri);
        mainScreen.startActivityForResult(intent, 101);
    }

}

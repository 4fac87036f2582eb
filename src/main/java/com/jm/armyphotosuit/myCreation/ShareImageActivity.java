/*
 * Shows a finished image whose path arrives as the "IMAGE_PATH" extra and offers ways to share it.
 * onCreate decodes the file into the preview and routes the four share buttons to this activity's
 * onClick. onClick builds one ACTION_SEND intent with a FileProvider content URI, then either pins
 * it to one app package or leaves it open to any image handler. Back resets
 * ArmyEditActivity.pendingEraseCategory and restarts at FirstActivity instead of returning to the
 * previous screen.
 */
package com.jm.armyphotosuit.myCreation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.activity.ArmyEditActivity;
import com.jm.armyphotosuit.activity.FirstActivity;

import java.io.File;

import unnamed.HomeIconClickListener;

public class ShareImageActivity extends Activity implements View.OnClickListener
{
    /**
     * Set in onCreate from the intent extra. onClick passes it to new File, which throws
     * NullPointerException if the extra was absent.
     */
    public String imagePath;
    public ImageView previewImage;
    public ImageView homeButton;

    public LinearLayout instagramButton;
    public LinearLayout facebookButton;
    public LinearLayout whatsappButton;
    public LinearLayout shareMoreButton;



    @Override
    public void onBackPressed() {
        // A static field keeps its value for the life of the process. Resetting it to 0 here stops
        // the old value from carrying over into the restarted flow.
        ArmyEditActivity.pendingEraseCategory = 0;
        Intent intent = new Intent(this, FirstActivity.class);
        // FirstActivity starts in a fresh task. finishAffinity then closes the remaining
        // activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void onClick(View view)
    {
        // The intent is built before the switch so all four buttons share it. A click from any
        // other view still builds it and then returns without using it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        File temp = new File(imagePath);

        // The authority must match a provider declared for the app. getUriForFile throws
        // IllegalArgumentException when the file lies outside that provider's configured paths.
        Uri imageUri = FileProvider.getUriForFile(this, "com.jm.armyphotosuit.provider", temp);

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        switch (view.getId()) {
            case R.id.ivFacebook:
                // Each pinned-app branch catches any exception from launching and shows a toast
                // instead of crashing the activity.
                try {
                    // Add facebook app package name here
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ivInstagram:
                try {
                    // Add instagram app package name here
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ivWhatsapp:
                try {
                    // Add whatsapp app package name here
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(ShareImageActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.ivShareMore:
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);

        homeButton = findViewById(R.id.ivHomeIcon);
        homeButton.setOnClickListener(new HomeIconClickListener(this));

        // The value is null when the starting intent has no "IMAGE_PATH" extra.
        imagePath = getIntent().getStringExtra("IMAGE_PATH");

        previewImage = findViewById(R.id.finalimg);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which leaves
        // the preview empty.
        previewImage.setImageBitmap(BitmapFactory.decodeFile(this.imagePath));
        facebookButton = findViewById(R.id.ivFacebook);
        // All four buttons share this activity as their listener; onClick tells them apart by view
        // id.
        facebookButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.ivInstagram);
        instagramButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.ivShareMore);
        shareMoreButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

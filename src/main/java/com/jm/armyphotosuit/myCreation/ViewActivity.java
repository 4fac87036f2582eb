/*
 * Shows one image full screen in a TouchImageView, decoded from the file path passed as the
 * "IMAGE_PATH" extra. The back layout calls onBackPressed, which finishes this activity as usual.
 */
package com.jm.armyphotosuit.myCreation;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.myTouch.TouchImageView;

public class ViewActivity extends Activity
{
    public String imagePath;
    public TouchImageView imageView;

    public LinearLayout backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image);
        this.imagePath = getIntent().getStringExtra("IMAGE_PATH");
        this.imageView = findViewById(R.id.ivImage);
        // decodeFile returns null when the path is null, missing or not an image, so nothing is
        // drawn.
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePath));
        this.backButton = findViewById(R.id.ivBack);
        // Routing the click through onBackPressed means any override placed there also applies to
        // this button.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


}

package com.jm.armyphotosuit.activity;

import android.os.Bundle;

import com.jm.armyphotosuit.myCreation.GalleryActivity;
import com.jm.armyphotosuit.myCreation.ViewActivity;

/**
 * The picture tapped in the gallery, shown full screen by ViewActivity.
 */
public class PreviewActivity extends ViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("IMAGE_PATH", GalleryActivity.imagePaths.get(GalleryActivity.selectedPosition));
        super.onCreate(savedInstanceState);
    }
}

/*
 * Lists saved images in a grid. onCreate clears the shared static list, fills it by scanning the
 * app's folder and hands that list to a GalleryImageAdapter. Up to Android Q the folder is read
 * from the external storage root; on later versions it is read under the public Pictures
 * directory. Tapping a cell stores its index in the static selectedPosition and opens
 * PreviewActivity with an Intent that has no extras. The grid is hidden and a text shown when no
 * image is found.
 */
package com.jm.armyphotosuit.myCreation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.activity.PreviewActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.GalleryImageAdapter;

public class GalleryActivity extends Activity {

	/**
	 * Index into imagePaths of the last tapped cell. It is static so it outlives this activity
	 * instance; the Intent that opens PreviewActivity carries no position.
	 */
	public static int selectedPosition=0;
	/**
	 * Shared static list. It is cleared at the start of each onCreate before the rescan, so
	 * reopening the screen does not duplicate entries.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<>();
	public ImageView backButton;
	public GalleryImageAdapter adapter;
	public GridView gridView;


	public class BackButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	}

	public class ImageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			selectedPosition = pos;
			startActivity(new Intent(getApplicationContext(), PreviewActivity.class));
		}
	}

	// Collects image files larger than 1 KB from the folder, walking the listing backwards
	public final void loadImages(File root) {
		File[] listFile = root.listFiles();
		if (listFile != null) {
			for (int i = listFile.length - 1; i >= 0; i--) {
				String imagePath = listFile[i].toString();
				File file = new File(imagePath);
				Log.d("" + file.length(), "" + file.length());
				// Files of 1024 bytes or fewer, such as an empty 0-byte file, are only logged and
				// skipped; nothing is deleted here.
				if (file.length() <= 1024) {
					Log.e("Invalid Image", "Delete Image");
				} else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
					// The check uses contains and is case-sensitive. For example, "a.jpg.tmp" is
					// added, while "A.JPG" is not.
					imagePaths.add(imagePath);
				}
				System.out.println(imagePath);
			}
			// The "Empty Folder" print below runs only when listFiles returns null, meaning the
			// path is missing, is not a directory or could not be read.
			return;
		}
		System.out.println("Empty Folder");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen hides the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery);

		this.gridView = findViewById(R.id.gvGridview);
		this.backButton = findViewById(R.id.ivBack);
		imagePaths.clear();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			loadImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Army Photo Suit/"));
		} else {
			loadImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Army Photo Suit/"));
		}
		this.adapter = new GalleryImageAdapter(this, imagePaths);
		this.gridView.setAdapter(this.adapter);
		this.backButton.setOnClickListener(new BackButtonListener());
		this.gridView.setOnItemClickListener(new ImageItemClickListener());

		// The grid stays visible only when at least one image was found; otherwise the no-image
		// text replaces it.
		TextView noImageTextview = findViewById(R.id.tvNoImg);

		if (imagePaths.size() <= 0) {
			gridView.setVisibility(View.GONE);
			noImageTextview.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.VISIBLE);
		}
	}
}

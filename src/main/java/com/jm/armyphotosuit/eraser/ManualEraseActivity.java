/*
 * Runs a full-screen eraser: it loads an image from the URL passed in the intent, fits it to the
 * screen, and lets the user paint transparent strokes with a round brush whose erase point sits
 * offsetY pixels above the finger. Touch listeners turn screen points into bitmap coordinates
 * using drawingView's zoom and translation, grow currentPath, and paint it onto scaledBitmap
 * through canvas. Finished strokes go into an undo list with their widths. Once that list holds
 * batchSize strokes, the oldest is painted permanently into originalBitmap, so redrawStrokes can
 * rebuild the display from originalBitmap plus the listed strokes. SaveTask writes cachedBitmap to
 * disk at half size and returns a category-specific result code.
 */
package com.jm.armyphotosuit.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.activity.ArmySuitActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.DoneClickListener;
import unnamed.RedoClickListener;
import unnamed.UndoClickListener;

public class ManualEraseActivity extends Activity
{
	/**
	 * Static bitmap that SaveTask hands to saveBitmap; saveBitmap recycles it after writing, and
	 * onDestroy recycles it again if it is still set.
	 */
	public static Bitmap cachedBitmap;

	/**
	 * sourceBitmap is the decoded download. workingBitmap is its screen-fitted copy, or the same
	 * object when no shrinking was needed. originalBitmap is a mutable base that also holds every
	 * stroke pushed out of the undo window.
	 */
	public Bitmap originalBitmap, workingBitmap,	sourceBitmap;
	/**
	 * The bitmap drawingView shows and the one canvas draws into; it always has the same size as
	 * originalBitmap.
	 */
	public Bitmap scaledBitmap;
	/**
	 * The stroke in progress, in bitmap coordinates; commitStroke hands it to strokes and replaces
	 * it with a fresh Path.
	 */
	public Path currentPath;
	public Canvas canvas;

	public Point screenSize;
	public int canvasWidth, canvasHeight;
	public LinearLayout topBar;
	public RelativeLayout imageContainer;
	public TouchView drawingView;
	public PaintBrushView brushView;
	public ImageView redoButton, undoButton;
	public ImageView doneButton;
	/**
	 * Screen-pixel gap between the finger and the erase point; startStroke and addLinePoint
	 * subtract it from y before mapping to the bitmap.
	 */
	public int offsetY = 250;
	public SeekBar offsetSeekBar;
	public SeekBar widthSeekBar;
	/**
	 * strokes and strokeWidths are parallel lists, so index i of one always belongs to index i of
	 * the other; the same holds for redoStrokes and redoStrokeWidths.
	 */
	public ArrayList<Path> strokes;
	public ArrayList<Path> redoStrokes;
	/**
	 * Becomes true only when a point of the current stroke lands strictly inside the bitmap; a
	 * stroke that never does is dropped on release instead of committed.
	 */
	public boolean hasDrawn;
	public ProgressDialog progressDialog;
	public int touchState;
	final int touchState_idle = 0;
	final int touchState_drawing = 1;
	final int touchState_zooming = 2;
	public MediaScannerConnection mediaScanner;
	public Vector<Integer> strokeWidths;
	public Vector<Integer> redoStrokeWidths;
	public boolean scaled;
	public String category;
	public String pos;
	/**
	 * pointCount stops at pointThreshold, and thresholdReached flips at that point; the zoom
	 * listener only cancels a stroke for a second finger while fewer points than this were
	 * recorded.
	 */
	public int pointCount;
	public int pointThreshold = 20;
	public boolean thresholdReached;
	/**
	 * Maximum number of strokes kept as undoable paths before the oldest is baked in.
	 */
	public int batchSize = 30;
	/**
	 * Brush diameter in screen pixels; the width seek bar keeps it at progress + 20, so within
	 * 20..170.
	 */
	public float brushWidth = 70;

	/**
	 * Brush width in bitmap pixels, fixed at stroke start as brushWidth / zoom; for example 70 at
	 * zoom 2 gives 35, so the erased line looks as wide as the preview circle.
	 */
	public int currentWidth;
	public float touchX, touchY;


	public ImageView brushIcon, zoomIcon;
	public LinearLayout widthContainer, brushContainer, zoomContainer;

	/**
	 * Toggle state for the zoom and brush toolbar buttons; at most one of zoomMode and brushMode
	 * is true after any click.
	 */
	public Boolean zoomMode = false, brushMode = false, idle = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView below, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_erase_manual);

		brushIcon = findViewById(R.id.ivBrush);
		zoomIcon = findViewById(R.id.ivZoom);
		widthContainer = findViewById(R.id.widthcontainer);
		zoomContainer = findViewById(R.id.llZoom);
		brushContainer = findViewById(R.id.llBrush);

		// Turning zoom on hides the brush controls and installs a listener that passes every event
		// to drawingView for pan and zoom. Turning it off only resets the flags and icon tint and
		// keeps that listener.
		zoomContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (zoomMode){
					zoomMode = false;
					brushMode = false;
					// The #000000 tint marks the active tool and #FFFFFF the inactive one, here
					// and in the brush handler.
					zoomIcon.setColorFilter(Color.parseColor("#FFFFFF"));
				} else {
					zoomMode = true;
					brushMode = false;
					brushIcon.setColorFilter(Color.parseColor("#FFFFFF"));
					zoomIcon.setColorFilter(Color.parseColor("#000000"));
					widthContainer.setVisibility(View.INVISIBLE);
					brushView.setVisibility(View.INVISIBLE);

					drawingView.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							drawingView.onTouchEvent(event);
							// With a second finger down, a stroke of fewer than pointThreshold
							// points is discarded: committed strokes are repainted over it and the
							// path is emptied before the state switches to zooming.
							if (event.getPointerCount() != 1)
							{
								if (!thresholdReached)
								{
									if (pointCount > 0)
									{
										redrawStrokes();
										currentPath.reset();
										pointCount = 0;
									}
									touchState = touchState_zooming;
								}
							}
							return true;
						}

					});
				}
			}
		});

		// Turning the brush on shows the width controls and preview and installs a listener
		// identical to DrawTouchListener. Turning it off hides them but keeps that listener.
		brushContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (brushMode){
					zoomMode = false;
					brushMode = false;
					brushIcon.setColorFilter(Color.parseColor("#FFFFFF"));
					widthContainer.setVisibility(View.INVISIBLE);
					brushView.setVisibility(View.INVISIBLE);
				} else {
					zoomMode = false;
					brushMode = true;
					brushIcon.setColorFilter(Color.parseColor("#000000"));
					zoomIcon.setColorFilter(Color.parseColor("#FFFFFF"));
					widthContainer.setVisibility(View.VISIBLE);
					brushView.setVisibility(View.VISIBLE);

					drawingView.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							int action = event.getAction();
							if (action == MotionEvent.ACTION_DOWN)
							{
								hasDrawn = false;
								drawingView.onTouchEvent(event);
								touchState = touchState_drawing;
								pointCount = 0;
								thresholdReached = false;
								startStroke(ManualEraseActivity.this, event.getX(), event.getY());
								updateBrushPosition(event.getX(), event.getY());
							} else if (action == MotionEvent.ACTION_MOVE)
							{
								if (touchState == touchState_drawing)
								{
									touchX = event.getX();
									touchY = event.getY();
									updateBrushPosition(touchX, touchY);
									addLinePoint(ManualEraseActivity.this, scaledBitmap, touchX, touchY);
									drawCurrentPath(ManualEraseActivity.this);
								}
							} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
							{
								if (touchState == touchState_drawing)
								{
									//stroke completion
									if (hasDrawn)
									{
										commitStroke(ManualEraseActivity.this);
									}
								}
								thresholdReached = false;
								pointCount = 0;
								touchState = touchState_idle;
							}
							if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
							{
								touchState = touchState_idle;
							}
							return true;
						}
					});
				}
			}
		});

		currentPath = new Path();
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);

		drawingView = findViewById(R.id.drawingImageView);
		brushView = findViewById(R.id.brushContainingView);
		topBar = findViewById(R.id.ll_top_bar);
		imageContainer = findViewById(R.id.rl_image_view_container);
		undoButton = findViewById(R.id.ivUndo);
		redoButton = findViewById(R.id.ivRedo);
		doneButton = findViewById(R.id.ivDone);
		offsetSeekBar = findViewById(R.id.sbOffset);
		widthSeekBar = findViewById(R.id.sbWidth);

		// The image area gets the screen height minus the top bar's layout height, and canvasWidth
		// and canvasHeight below take their bounds from it.
		imageContainer.getLayoutParams().height = screenSize.y - topBar.getLayoutParams().height;

		canvasWidth = screenSize.x;
		canvasHeight = imageContainer.getLayoutParams().height;

		undoButton.setOnClickListener(new UndoClickListener(this));
		redoButton.setOnClickListener(new RedoClickListener(this));
		doneButton.setOnClickListener(new DoneClickListener(this));

		// Drawing is the default mode until a toolbar button replaces this listener.
		drawingView.setOnTouchListener(new DrawTouchListener());

		// Progress 0..150 maps to brushWidth 20..170; the initial progress of 50 reproduces the
		// default width of 70.
		widthSeekBar.setMax(150);
		widthSeekBar.setProgress((int) (brushWidth-20));

		widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());
		// Offset range is 0..350 pixels, starting at the field's default of 250.
		offsetSeekBar.setMax(350);
		offsetSeekBar.setProgress(offsetY);

		offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());

		strokes = new ArrayList<>();
		strokeWidths = new Vector<>();
		redoStrokes = new ArrayList<>();
		redoStrokeWidths = new Vector<>();
		touchState = touchState_idle;

		// The path extra is opened as a URL and decoded directly; any failure is only printed,
		// leaving bitmap null for the check below.
		String path = getIntent().getStringExtra("path");

		category = getIntent().getStringExtra("category");
		pos = getIntent().getStringExtra("pos");

		Uri.parse(path);

		URL url;
		Bitmap bitmap = null;
		URLConnection connection;
		InputStream input = null;
		BufferedInputStream bis = null;
		try {
			url = new URL(path);
			connection = url.openConnection();
			connection.connect();
			input = connection.getInputStream();
			// Buffers the connection stream in 5000-byte chunks for BitmapFactory.
			bis = new BufferedInputStream(input, 5000);
			bitmap = BitmapFactory.decodeStream(bis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		sourceBitmap = bitmap;
		// Returning here skips all later setup, so canvas stays null; onDestroy checks for that.
		if (sourceBitmap == null) {
			Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		scaled = false;

		if (workingBitmap != null) {
			workingBitmap.recycle();
			workingBitmap = null;
		}

		if(scaledBitmap!=null)
		{
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		canvas = null;

		float scaleX;
		float scaleY;
		float calculatedImageWidth = (float) sourceBitmap.getWidth();
		float calculatedImageHeight = (float) sourceBitmap.getHeight();

		// Landscape images are fitted to the canvas width, all others to its height, keeping the
		// aspect ratio; a 2000x1000 source on a 1080-wide canvas gives 1080x540.
		if (calculatedImageWidth > calculatedImageHeight) {
			scaleX = (float) canvasWidth ;
			scaleY = scaleX * calculatedImageHeight / calculatedImageWidth;
		} else {
			scaleY = (float) canvasHeight ;
			scaleX = scaleY * calculatedImageWidth / calculatedImageHeight;
		}

		// If the fitted size is larger than the source in either dimension, the source is used
		// unscaled; an 800x600 image on a 1080-wide canvas keeps its size and scaled stays false.
		if (scaleX > calculatedImageWidth || scaleY > calculatedImageHeight)
		{
			workingBitmap = sourceBitmap;
		} else {
			// The source is drawn through a matrix that scales by scaleR and then translates
			// vertically. In the 2000x1000 example scaleR is 0.54 and 1000 * 0.54 = 540 equals
			// scaleY, so the vertical shift is 0.
			workingBitmap = Bitmap.createBitmap((int) scaleX, (int) scaleY, Bitmap.Config.ARGB_8888);
			Canvas tempC = new Canvas(workingBitmap);
			float scaleR = scaleX / calculatedImageWidth;
			Matrix m = new Matrix();
			m.postTranslate(0, (scaleY - calculatedImageHeight * scaleR) / 2);
			m.preScale(scaleR, scaleR);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			tempC.drawBitmap(sourceBitmap, m, paint);
			scaled = true;
		}

		// A mutable copy is needed because commitStroke wraps originalBitmap in a Canvas, and a
		// Canvas can only be built on a mutable bitmap.
		originalBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// The display bitmap starts as a plain copy of originalBitmap; strokes are then painted
		// onto it.
		scaledBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		drawingView.setImageBitmap(scaledBitmap);


		// Undo and redo stay disabled until commitStroke records the first stroke.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);
		strokes.clear();
		strokeWidths.clear();
		redoStrokes.clear();
		redoStrokeWidths.clear();

		drawingView.setPan(false);
		brushView.invalidate();

		// Places the brush preview at the screen centre before any touch.
		updateBrushPosition(screenSize.x/2, screenSize.y/2);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shifts the preview circle by the change in offset; going from 250 to 300 moves centerY down
	 * 50. The new offset also applies to later strokes through offsetY.
	 */
	public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean userInitiated) {
			offsetY = progress;
			float newOffsetY = progress;

			float diff = newOffsetY - brushView.offsetY;
			brushView.centerY += diff;

			brushView.offsetY = newOffsetY;

			brushView.invalidate();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Updates the preview radius at once. The erase width of a stroke only changes at the next
	 * startStroke, which reads brushWidth.
	 */
	public class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean userInitiated) {
			brushWidth = progress + 20;

			brushView.outerRadius = brushWidth/2;
			brushView.invalidate();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * DOWN starts a stroke and forwards the event to drawingView. MOVE extends and repaints the
	 * stroke only while drawing. UP commits it only when hasDrawn, and any up event returns the
	 * state to idle.
	 */
	public class DrawTouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN)
			{
				hasDrawn = false;
				drawingView.onTouchEvent(event);
				touchState = touchState_drawing;
				pointCount = 0;
				thresholdReached = false;
				startStroke(ManualEraseActivity.this, event.getX(), event.getY());
				updateBrushPosition(event.getX(), event.getY());
			} else if (action == MotionEvent.ACTION_MOVE)
			{
				if (touchState == touchState_drawing)
				{
					touchX = event.getX();
					touchY = event.getY();
					updateBrushPosition(touchX, touchY);
					addLinePoint(ManualEraseActivity.this, scaledBitmap, touchX, touchY);
					drawCurrentPath(ManualEraseActivity.this);
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
			{
				if (touchState == touchState_drawing)
				{
					//stroke completion
					if (hasDrawn)
					{
						commitStroke(ManualEraseActivity.this);
					}
				}
				thresholdReached = false;
				pointCount = 0;
				touchState = touchState_idle;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
			{
				touchState = touchState_idle;
			}
			return true;
		}
	}

	/**
	 * Maps a screen point to bitmap coordinates by subtracting offsetY, then the view translation,
	 * then dividing by zoom. For example, touch (500, 900), offset 250, translation (100, 50) and
	 * zoom 2 give (200, 300). Starting a stroke clears the redo history, because the new stroke
	 * would not follow the redone ones.
	 */
	public static void startStroke(ManualEraseActivity activity, float x, float y)
	{
		float scaleRatio = activity.drawingView.getCurrentZoom();

		y -= activity.offsetY;

		if (activity.redoStrokes.size() > 0)
		{
			activity.redoButton.setEnabled(false);
			activity.redoStrokes.clear();
			activity.redoStrokeWidths.clear();
		}
		PointF trans = activity.drawingView.getTransForm();
		x = (float) ((x - trans.x ) / scaleRatio);
		y = (float) ((y - trans.y ) / scaleRatio);
		activity.currentPath.moveTo((int) x, (int) y);
		activity.currentWidth = (int) (activity.brushWidth /  scaleRatio);
	}

	/**
	 * Uses the same mapping as startStroke. Points outside the bitmap are still added to the path,
	 * but only a point with 0 < x < width and 0 < y < height marks the stroke as drawn.
	 */
	public static void addLinePoint(ManualEraseActivity activity, Bitmap src, float x, float y)
	{
		if (activity.pointCount < activity.pointThreshold)
		{
			activity.pointCount++;
			if (activity.pointCount == activity.pointThreshold)
			{
				activity.thresholdReached = true;
			}
		}
		float currentZoom = activity.drawingView.getCurrentZoom();
		y -= activity.offsetY;
		PointF trans = activity.drawingView.getTransForm();
		x = (float) ((float) (x - trans.x ) / currentZoom);
		y = (float) ((float) (y - trans.y ) / currentZoom);
		if (!activity.hasDrawn)
		{
			if ((int) x>0)
			{
				if ((int) x<src.getWidth())
				{
					if ((int) y>0)
					{
						if ((int) y<src.getHeight())
						{
							activity.hasDrawn = true;
						}
					}
				}
			}
		}
		activity.currentPath.lineTo((int) x, (int) y);
	}

	/**
	 * The SRC transfer mode writes the transparent color as it is instead of blending, so covered
	 * pixels become fully clear. The whole path is repainted on each move, and repainting cleared
	 * pixels changes nothing.
	 */
	public static void drawCurrentPath(ManualEraseActivity activity)
	{
		Paint strokePaint = new Paint();

		strokePaint.setStrokeWidth(activity.currentWidth);
		strokePaint.setColor(Color.TRANSPARENT);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		activity.canvas.drawPath(activity.currentPath, strokePaint);
		activity.drawingView.invalidate();
	}

	public static void commitStroke(ManualEraseActivity activity)
	{
		// Once the undo history is full, bake the oldest stroke into the original bitmap
		if (activity.strokes.size() >= activity.batchSize)
		{
			// The canvas wraps originalBitmap itself, so the oldest stroke becomes permanent and
			// leaves the undo list. Because one stroke is removed before one is added, the list
			// never holds more than batchSize paths.
			Bitmap hardCopy = activity.originalBitmap;
			Canvas tempCanvas = new Canvas(hardCopy);
			for (int i = 0 ; i < 1 ; i++)
			{
				int width = activity.strokeWidths.get(i);
				Path p = activity.strokes.get(i);
				Paint strokePaint = new Paint();
				strokePaint.setColor(Color.TRANSPARENT);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setAntiAlias(true);
				strokePaint.setStrokeJoin(Paint.Join.ROUND);
				strokePaint.setStrokeCap(Paint.Cap.ROUND);
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				strokePaint.setStrokeWidth(width);
				tempCanvas.drawPath(p, strokePaint);
			}
			activity.strokes.remove(0);
			activity.strokeWidths.remove(0);
		}

		// Undo is enabled when the list goes from empty to one stroke; later commits leave the
		// buttons as they are.
		if (activity.strokes.size() == 0)
		{
			activity.undoButton.setEnabled(true);
			activity.redoButton.setEnabled(false);
		}
		activity.strokeWidths.add(activity.currentWidth);
		activity.strokes.add(activity.currentPath);
		// A fresh Path is needed because the stored one is now owned by strokes; resetting
		// currentPath later, as the zoom listener does, must not empty a committed stroke.
		activity.currentPath = new Path();
	}

	/**
	 * Clears the display, draws the base bitmap, then replays each listed stroke in order with its
	 * own width. The cost grows with the list, up to batchSize paths.
	 */
	public void redrawStrokes()
	{
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		for (int i = 0 ; i < strokes.size() ; i++)
		{
			int width = strokeWidths.get(i);
			Path p = strokes.get(i);
			Paint strokePaint = new Paint();
			strokePaint.setColor(Color.TRANSPARENT);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			strokePaint.setStrokeWidth(width);
			canvas.drawPath(p, strokePaint);
		}
		drawingView.invalidate();
	}

	/**
	 * The preview uses raw screen coordinates, while the offset and current width are copied in so
	 * the circle matches what the next stroke will erase.
	 */
	public void updateBrushPosition(float x, float y)
	{
		brushView.offsetY = offsetY;
		brushView.centerX = x;
		brushView.centerY = y;
		brushView.outerRadius = brushWidth/2;
		brushView.invalidate();
	}

	/**
	 * doInBackground returns false only when an exception escapes saveBitmap; the file errors it
	 * catches inside are printed, not reported. onPreExecute blocks touches on the window while
	 * the save runs. progressDialog must exist before onPostExecute runs.
	 */
	public class SaveTask extends AsyncTask {
		@Override
		public Object doInBackground(Object[] params) {
			Boolean success;
			try {
				saveBitmap(cachedBitmap);
				success = true;
			} catch (Exception e) {
				success = false;
			}
			return success;
		}

		@Override
		public void onPreExecute() {
			ManualEraseActivity.this.
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		public void onPostExecute(Object object) {
			idle = true;
			Boolean value = (Boolean) object;
			// A failed save keeps the screen open, touchable again, for another try.
			if (!value) {
				progressDialog.dismiss();
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				Toast.makeText(ManualEraseActivity.this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT).show();
				return;
			}
			// A successful save returns result 5 for "Boy" and 6 for "Girl" and closes the screen;
			// any other category leaves it open.
			if (category.equals("Boy")) {
				setResult(5);
				ManualEraseActivity.this.finish();
				progressDialog.dismiss();
			} else if (category.equals("Girl")) {
				setResult(6);
				ManualEraseActivity.this.finish();
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When the intent's pos extra is "second", back starts ArmySuitActivity and finishes this
		// screen; otherwise normal back handling applies.
		if("second".equals(pos)) {
			startActivity(new Intent(ManualEraseActivity.this, ArmySuitActivity.class));
			ManualEraseActivity.this.finish();
		}else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// This must run before the bitmaps below are recycled, since it draws originalBitmap into
		// canvas. There is no canvas when the picture could not be opened.
		if (canvas != null) redrawStrokes();

		// Every bitmap is recycled and its field nulled, including the static cachedBitmap, which
		// is shared by all instances of this class.
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}

		if (workingBitmap != null) {
			workingBitmap.recycle();
			workingBitmap = null;
		}

		if (scaledBitmap!=null)
		{
			scaledBitmap.recycle();
			scaledBitmap = null;
		}

		if (cachedBitmap!=null)
		{
			cachedBitmap.recycle();
			cachedBitmap = null;
		}

		// Finalization and garbage collection are requested after recycling, and again after
		// clearing the cache.
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();

		try {
			// Passes the app cache directory to deleteRecursive; any exception from the walk is
			// printed and ignored.
			File cacheDir = getCacheDir();
			deleteRecursive(cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Directories are emptied depth first, and the walk stops at the first child that returns
	 * false. A null argument returns false.
	 */
	public boolean deleteRecursive(File fileOrDirectory) {

		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			for (String child : fileOrDirectory.list())
				if (!deleteRecursive(new File(fileOrDirectory, child)))
					return false;

			return fileOrDirectory.delete();
		} else if (fileOrDirectory != null && !fileOrDirectory.isFile())
			return fileOrDirectory.delete();
		else {
			return false;
		}
	}

	/**
	 * Up to Android Q the folder is created under the external storage root, and on later versions
	 * under the public Pictures directory. In both cases a hidden .temp subfolder receives the
	 * category's PNG. The bitmap is saved at half size, so a 1080x540 image becomes 540x270.
	 */
	public void saveBitmap(Bitmap bitmap)
	{
		Bitmap bitmap1 = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			File sdCardDirectory = new File(Environment.getExternalStorageDirectory().toString(), "/Army Photo Suit");
			sdCardDirectory.mkdirs();
			if (!sdCardDirectory.exists() && !sdCardDirectory.mkdirs()) {
				Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
			}

			File tempFolder = new File(Environment.getExternalStorageDirectory().toString(), "/Army Photo Suit/.temp");
			tempFolder.mkdir();

			File newBoyFile = new File(tempFolder, "NEW_Boy.png");
			File newGirlFile = new File(tempFolder, "NEW_Girl.png");

			if (category.equals("Boy")) {
				// The stream is closed by the try-with-resources block as well as explicitly; PNG
				// is lossless, so the quality value of 100 has no effect.
				try (FileOutputStream fos = new FileOutputStream(newBoyFile)) {
					bitmap1 = scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Both the input and the scaled copy are recycled, so cachedBitmap cannot be saved
				// a second time. If scaleBitmap returned the input itself, as for a 1-pixel-wide
				// image, the isRecycled check prevents a second recycle.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}

				scanFile(newBoyFile.toString());
			} else if (category.equals("Girl")) {
				try (FileOutputStream fos = new FileOutputStream(newGirlFile)) {
					bitmap1 = scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}

				scanFile(newGirlFile.toString());
			}

		} else {
			File sdCardDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(),
					"/Army Photo Suit");
			sdCardDirectory.mkdirs();
			if (!sdCardDirectory.exists() && !sdCardDirectory.mkdirs()) {
				Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
			}

			File tempFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), "/Army Photo Suit/.temp");
			tempFolder.mkdir();

			File newBoyFile = new File(tempFolder, "NEW_Boy.png");
			File newGirlFile = new File(tempFolder, "NEW_Girl.png");

			if (category.equals("Boy")) {
				try (FileOutputStream fos = new FileOutputStream(newBoyFile)) {
					bitmap1 = scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}

				scanFile(newBoyFile.toString());
			} else if (category.equals("Girl")) {
				try (FileOutputStream fos = new FileOutputStream(newGirlFile)) {
					bitmap1 = scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}

				scanFile(newGirlFile.toString());
			}
		}

	}

	/**
	 * Connects asynchronously; the client below asks for the scan once connected and disconnects
	 * once it completes. The field always holds the most recent connection.
	 */
	public void scanFile(String path) {
		mediaScanner = new MediaScannerConnection(this, new MediaScanClient(path));
		mediaScanner.connect();
	}

	/**
	 * Keeps the file path until the scanner service connects.
	 */
	public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
		public final String path;

		public MediaScanClient(String path) {
			this.path = path;
		}

		@Override
		public void onMediaScannerConnected() {
			mediaScanner.scanFile(path, null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			mediaScanner.disconnect();

		}
	}

	/**
	 * Fits the image inside the wanted box while keeping its aspect ratio. A 1000x500 image has
	 * ratio 2, and a 400x400 box gives 400 / 400 = 1, which is not above 2, so the height becomes
	 * 400 / 2 = 200, giving 400x200. A box with a non-positive side returns the input object
	 * unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth,
	                                 int wantedHeight) {
		if (wantedHeight > 0 && wantedWidth > 0) {
			float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

			if ((float) wantedWidth / wantedHeight > ratio) {
				wantedWidth = (int) (ratio * wantedHeight);
			} else {
				wantedHeight = (int) (wantedWidth / ratio);
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth,
					wantedHeight, true);
		}
		return bitmap;
	}
}

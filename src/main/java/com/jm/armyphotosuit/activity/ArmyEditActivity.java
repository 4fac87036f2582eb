/*
 * Runs a photo-frame editor screen: the user picks a frame from a grid, brings a photo in from the
 * gallery or the camera, and layers filters, a background, stickers and text before the frame
 * container is flattened into a JPEG. A gallery pick flows from pickImage through onActivityResult
 * to startCrop, then handleCropResult sends the cropped image to ManualEraseActivity, whose result
 * code (5 or 6) brings an erased PNG back from a .temp folder. Tool buttons share five selection
 * flags and a set of panels, and each toggle also clears sticker edit mode through
 * editStateListener. Image stickers and rendered text both become StickerView children of
 * photoFrameContainer, tracked in stickerViews with currentSticker as the one being edited. The
 * static pendingEraseCategory lets a back press reopen the eraser on selectedImageUri.
 */
package com.jm.armyphotosuit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.armyphotosuit.R;
import com.jm.armyphotosuit.eraser.ManualEraseActivity;
import com.jm.armyphotosuit.myCreation.ShareImageActivity;
import com.jm.armyphotosuit.utils.HorizontalListModel;
import com.xw.repo.BubbleSeekBar;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AlertController;
import unnamed.AlphaSliderView;
import unnamed.BackgroundAdapter;
import unnamed.BaseCompatActivity;
import unnamed.BaseFragment;
import unnamed.ColorChangeListener;
import unnamed.ColorPickerBuilder;
import unnamed.ColorPickerClickListener;
import unnamed.ColorPickerWheel;
import unnamed.CompatDelegate;
import unnamed.CompatFragmentManager;
import unnamed.CropFragment;
import unnamed.CropFragmentCallback;
import unnamed.CropSaveCallback;
import unnamed.EditStateListener;
import unnamed.EditorUtils;
import unnamed.FontAdapter;
import unnamed.FragmentRecord;
import unnamed.FrameAdapter;
import unnamed.FrameItem;
import unnamed.GradientMaker;
import unnamed.LightnessSliderView;
import unnamed.MainTouchListener;
import unnamed.MultiTouchListener;
import unnamed.PickerPositiveClickListener;
import unnamed.PicturesScanListener;
import unnamed.PreviewColorClickListener;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextStickerListener;
import unnamed.TransactionBase;
import unnamed.WheelRenderer;

/**
 * Acts as the click listener for every tool, filter and chooser button, as the
 * CropFragmentCallback for the embedded crop screen, and as the FrameAdapter item listener, so
 * most UI events end in onClick, onCropFinish or onItemClick on this one instance.
 */
public class ArmyEditActivity extends BaseCompatActivity implements View.OnClickListener, CropFragmentCallback, FrameAdapter.OnItemClickListener {

    /**
     * The filter strip. onClick hides it with INVISIBLE rather than GONE because the llOverlay
     * toggle tests for INVISIBLE to decide whether to show it.
     */
    public RelativeLayout effectPanel;
    /**
     * Shows the chosen frame. The filter buttons apply their colour matrix to this view, not to
     * the photo, and Done requires it to hold a drawable.
     */
    public ImageView selectedFrameImage;
    /**
     * Shows the user's photo, either the camera thumbnail or the erased PNG. Done requires it to
     * hold a drawable, and the camera and Boy erase paths attach a new MultiTouchListener whenever
     * they set its bitmap.
     */
    public ImageView selectedPhotoImage;
    /**
     * Only set when cropMode is 2; onOptionsItemSelected and removeCropFragment act on it.
     */
    public CropFragment cropFragment;
    public ImageView originalFilterButton;
    public ImageView galleryButton;
    public LinearLayout frameListButton;
    /**
     * One of five selection flags, for the frame list, background, overlay, sticker and text
     * tools. Every toggle in onClick sets either all five false or exactly one true, so at most
     * one tool is selected; the selected tool's icon is tinted black and the others white.
     */
    public Boolean frameListSelectedFlag = false;
    public RelativeLayout optionPanel;
    public RelativeLayout mainLayout;
    public Boolean backgroundSelectedFlag = false;
    public FrameLayout photoFrameContainer;
    public LinearLayout backButton;
    public LinearLayout stickerButton;
    public LinearLayout backgroundButton;
    public LinearLayout overlayButton;
    public LinearLayout doneButton;
    public Boolean stickerSelectedFlag = false;
    public Boolean textSelectedFlag = false;
    public Boolean overlaySelectedFlag = false;
    public ImageView frameListIcon;
    public ImageView backgroundIcon;
    public ImageView effectIcon;
    public ImageView textIcon;
    public ImageView imageSelectButton;
    public ImageView cameraButton;
    /**
     * The file handed to the camera intent, placed in the external storage root up to API 29 and
     * in the public Pictures folder from API 30.
     */
    public File cameraOutputFile;
    /**
     * Holds the thumbnail bitmap read from the camera result's "data" extra.
     */
    public Bitmap cameraBitmap;
    /**
     * Set after the photo button launches the gallery. onActivityResult reads it to route the next
     * gallery result to the Boy crop (cropTarget 1) and clears it once used; a back press that
     * closes the source chooser also clears it.
     */
    public boolean pendingBoyPick;
    public boolean pendingGirlPick;
    public ImageView textPreviewImage;
    public ImageView backgroundImageView;
    public static Uri lastUri;
    /**
     * Static, so it outlives this instance until a new editor starts, which clears it. 0 means
     * nothing pending, 1 follows a Boy erase result and 2 a Girl erase result. onBackPressed reads
     * it and clears it.
     */
    public static int pendingEraseCategory = 0;
    /**
     * Request code for the camera intent; onActivityResult lets code 2 fall through to the
     * thumbnail handling.
     */
    public int cameraRequestCode = 2;
    public LinearLayout textEditLayout;
    public ImageView filterButton1, filterButton2, filterButton3, filterButton4, filterButton5,
            filterButton6, filterButton7, filterButton8, filterButton9, filterButton14, filterButton15, filterButton16,
            filterButton17, filterButton18, filterButton19, filterButton20, filterButton21, filterButton22;
    public int defaultTextSize = 30;
    public TextView textPreview;
    /**
     * Rebuilt on every Text tap; its onCreate rebinds the text fields below to the newest dialog's
     * views.
     */
    public TextDialog textDialog;
    public ImageView closeButton;
    public BubbleSeekBar textSizeSeekBar;
    public SeekBar overlayAlphaSeekBar;
    public LinearLayout textButton;
    public Spinner fontSpinner;
    public FontAdapter fontAdapter;
    public ArrayList<Typeface> fontList;
    public FrameLayout textContainer;
    public Bitmap textBitmap;
    public LinearLayout textSettingsPanel;
    public TextView gradientButton;
    /**
     * Built on each gradient tap from the preview's measured size; supplies the random colours,
     * tile mode and centre values for the shader.
     */
    public GradientMaker gradientProvider;
    public Shader textShader;
    public EditText textInput;
    /**
     * Mirrors the text input on every keystroke; the gradient tap writes it back into the preview.
     */
    public String dialogText;
    public String dialogInitialText;
    public Random random = new Random();
    /**
     * Preview size captured when the gradient button is tapped and used as the gradient's extent.
     */
    public int textViewHeight, textViewWidth;
    /**
     * Shared by the tool toggles and by Done to take the current sticker out of edit mode before
     * anything else changes.
     */
    public EditStateListener editStateListener = new StickerEditStateListener();
    public StickerAdapter stickerAdapter;
    /**
     * Every image sticker and text sticker added to photoFrameContainer. onTop moves a sticker to
     * the end, so the last entry is the one most recently added or brought to top.
     */
    public ArrayList<View> stickerViews = new ArrayList();
    /**
     * The sticker in edit mode. Each new sticker replaces it after the previous one leaves edit
     * mode, so these paths put only one sticker at a time into edit mode.
     */
    public StickerView currentSticker;
    public Integer selectedStickerResId;
    /**
     * Gallery Uri after a pick, replaced by the cropped output Uri in handleCropResult;
     * onBackPressed passes it to the eraser when pendingEraseCategory asks for a reopen.
     */
    public Uri selectedImageUri;
    public HorizontalListModel stickerList;
    public HorizontalListModel backgroundList;
    public BackgroundAdapter backgroundAdapter;
    /**
     * Rebuilt on every Sticker tap; StickerItemClickListener maps a list position back to a
     * drawable through it.
     */
    public ArrayList<Integer> stickerResIds;
    /**
     * Filled once in onCreate. Its order is the background list's order, and
     * BackgroundItemClickListener indexes into it by position.
     */
    public ArrayList<Integer> backgroundResIds;
    /**
     * Request code for the ACTION_PICK intent, compared against requestCode in onActivityResult.
     */
    public int galleryRequestCode = 1;
    public ImageView overlayImage;
    /**
     * Last colour chosen in the text colour picker, white until then; it seeds the picker's first
     * initial colour the next time it opens.
     */
    public int selectedColor = Color.WHITE;
    public ImageView colorPickerButton;
    /**
     * Shown by onBackPressed before relaunching the eraser, and dismissed when the eraser returns
     * result code 5 or 6.
     */
    public ProgressDialog loadingDialog;
    /**
     * Frame list filled in onCreate; onItemClick reads frameResId at the tapped position.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList();
    /**
     * Which image the next crop result is for: 1 sends it to the eraser as Boy, 2 as Girl, and 0,
     * the start value, makes handleCropResult do nothing.
     */
    public int cropTarget = 0;
    public RecyclerView frameRecyclerView;
    public ImageView stickerIcon;
    public FrameLayout imageSelectionContainer;
    /**
     * Chooses how startCrop crops: 2 embeds a CropFragment in fragment_container, and any other
     * value launches UCropActivity for request code 69. It starts at 1.
     */
    public int cropMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_army);
        // Clears the static flag left by an earlier editor instance, so a back press here does not
        // reopen the eraser for an image from that session.
        pendingEraseCategory = 0;
        this.backgroundImageView = (ImageView) findViewById(R.id.ivBackgroundimage);
        this.imageSelectButton = (ImageView) findViewById(R.id.ivImage1);
        this.imageSelectButton.setOnClickListener(this);
        this.optionPanel = findViewById(R.id.both);
        this.textButton = (LinearLayout) findViewById(R.id.llText);
        this.textButton.setOnClickListener(this);
        this.selectedPhotoImage = findViewById(R.id.ivSelectedImage1);
        this.selectedFrameImage = findViewById(R.id.ivSelectedFrame);
        this.effectPanel = findViewById(R.id.rlEffect);
        this.originalFilterButton = (ImageView) findViewById(R.id.ef_original);
        this.originalFilterButton.setOnClickListener(this);
        this.filterButton1 = (ImageView) findViewById(R.id.ef1);
        this.filterButton1.setOnClickListener(this);
        this.filterButton2 = (ImageView) findViewById(R.id.ef2);
        this.filterButton2.setOnClickListener(this);
        this.filterButton3 = (ImageView) findViewById(R.id.ef3);
        this.filterButton3.setOnClickListener(this);
        this.filterButton4 = (ImageView) findViewById(R.id.ef4);
        this.filterButton4.setOnClickListener(this);
        this.filterButton5 = (ImageView) findViewById(R.id.ef5);
        this.filterButton5.setOnClickListener(this);
        this.filterButton6 = (ImageView) findViewById(R.id.ef6);
        this.filterButton6.setOnClickListener(this);
        this.filterButton7 = (ImageView) findViewById(R.id.ef7);
        this.filterButton7.setOnClickListener(this);
        this.filterButton8 = (ImageView) findViewById(R.id.ef8);
        this.filterButton8.setOnClickListener(this);
        this.filterButton9 = (ImageView) findViewById(R.id.ef9);
        this.filterButton9.setOnClickListener(this);
        this.filterButton14 = (ImageView) findViewById(R.id.ef14);
        this.filterButton14.setOnClickListener(this);
        this.filterButton15 = (ImageView) findViewById(R.id.ef15);
        this.filterButton15.setOnClickListener(this);
        this.filterButton16 = (ImageView) findViewById(R.id.ef16);
        this.filterButton16.setOnClickListener(this);
        this.filterButton17 = (ImageView) findViewById(R.id.ef17);
        this.filterButton17.setOnClickListener(this);
        this.filterButton18 = (ImageView) findViewById(R.id.ef18);
        this.filterButton18.setOnClickListener(this);
        this.filterButton19 = (ImageView) findViewById(R.id.ef19);
        this.filterButton19.setOnClickListener(this);
        this.filterButton20 = (ImageView) findViewById(R.id.ef20);
        this.filterButton20.setOnClickListener(this);
        this.filterButton21 = (ImageView) findViewById(R.id.ef21);
        this.filterButton21.setOnClickListener(this);
        this.filterButton22 = (ImageView) findViewById(R.id.ef22);
        this.filterButton22.setOnClickListener(this);
        // Each thumbnail gets the same 4x5 colour matrix that onClick applies to the frame for its
        // id, so the thumbnail previews the effect. The rows are R, G, B and A in that order, five
        // values each: R' = a*R + b*G + c*B + d*A + e. This one is the identity and leaves every
        // pixel unchanged.
        this.originalFilterButton.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // All three colour rows are equal, so R, G and B each become the same weighted sum and the
        // result is grey. For example, pure red (255,0,0) becomes about (54,54,54), since 0.213 *
        // 255 is about 54.
        this.filterButton1.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Filter 2 goes through the same EditorUtils call for the thumbnail and for the frame, so
        // a change in that call affects both.
        EditorUtils.applyPresetFilter(this.filterButton2);
        // Red is halved, green scaled by 0.2 and blue by -1.8, so any blue clamps to 0, and alpha
        // has -1 * R added. For example, opaque (200,100,50) becomes (100,20,0) with alpha 255 -
        // 200 = 55.
        this.filterButton3.setColorFilter(new ColorMatrixColorFilter(new float[]{0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.8f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Each colour channel is multiplied by 3.2 and shifted by -280.5. For example, 100 becomes
        // 39.5 and 128 becomes 129.1, so values spread away from the middle and clamp at 0 and 255
        // quickly.
        this.filterButton4.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2f, 0.0f, 0.0f, 0.0f, -280.5f, 0.0f, 3.2f, 0.0f, 0.0f, -280.5f, 0.0f, 0.0f, 3.2f, 0.0f, -280.5f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Colour channels are scaled by 1.5 and shifted by -63.75. For example, 100 becomes 86.25
        // and 200 becomes 236.25.
        this.filterButton5.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5f, 0.0f, 0.0f, 0.0f, -63.75f, 0.0f, 1.5f, 0.0f, 0.0f, -63.75f, 0.0f, 0.0f, 1.5f, 0.0f, -63.75f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Colours are doubled and alpha is halved. For example, an opaque (100,60,30) pixel
        // becomes (200,120,60) at alpha 127.5.
        this.filterButton6.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f}));
        // Colours are doubled and alpha is kept. For example, (100,60,30) becomes (200,120,60).
        this.filterButton7.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, -0.1f, -0.1f, -0.1f, 0.0f, 1.0f}));
        // The output colour is fixed at (60,60,90), and alpha becomes 255 minus a weighted sum of
        // R, G and B. The weights add up to 1, so white turns fully transparent and black fully
        // opaque.
        this.filterButton8.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 60.0f, 0.0f, 0.0f, 0.0f, 0.0f, 60.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f, -0.213f, -0.715f, -0.072f, 0.0f, 255.0f}));
        // Subtracts 60 from red and green and 90 from blue. For example, (100,100,100) becomes
        // (40,40,10).
        this.filterButton9.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -60.0f, 0.0f, 1.0f, 0.0f, 0.0f, -60.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // From here on each matrix only scales the channels, alpha included, with no offsets. For
        // example, red 100 becomes 137.5 here, and an alpha factor above 1 leaves opaque pixels at
        // 255 after clamping.
        this.filterButton14.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.390625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.1640625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6796875f, 0.0f}));
        this.filterButton15.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.203125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.015625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.28125f, 0.0f}));
        this.filterButton16.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.3671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4921875f, 0.0f}));
        this.filterButton17.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.565625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.5234375f, 0.0f}));
        this.filterButton18.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6171875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.40625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.8046875f, 0.0f}));
        this.filterButton19.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.34375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.35625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.9921875f, 0.0f}));
        this.filterButton20.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.25f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.140625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4140625f, 0.0f}));
        // Filters 21 and 22 share their colour scales and differ only in the alpha factor,
        // 0.7265625 here against 1.8671875 in the next one, so this one lowers opaque alpha to
        // about 185.
        this.filterButton21.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.7265625f, 0.0f}));
        this.filterButton22.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.8671875f, 0.0f}));
        this.overlayButton = (LinearLayout) findViewById(R.id.llOverlay);
        this.overlayButton.setOnClickListener(this);
        this.backgroundButton = (LinearLayout) findViewById(R.id.llBackground);
        this.backgroundButton.setOnClickListener(this);
        this.frameListButton = (LinearLayout) findViewById(R.id.llFrameList);
        this.frameListButton.setOnClickListener(this);
        HorizontalListModel overlayList = (HorizontalListModel) findViewById(R.id.overlay_list);
        this.overlayAlphaSeekBar = (SeekBar) findViewById(R.id.seekbar);
        this.overlayImage = (ImageView) findViewById(R.id.over);
        // setProgress runs before the listener is attached, so this start value does not change
        // the overlay's alpha; the first change comes when the bar moves.
        this.overlayAlphaSeekBar.setProgress(50);
        this.overlayAlphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener());

        this.stickerButton = (LinearLayout) findViewById(R.id.llSticker);
        this.stickerButton.setOnClickListener(this);
        this.stickerList = (HorizontalListModel) findViewById(R.id.sticker_list);
        this.backgroundList = (HorizontalListModel) findViewById(R.id.background_list);
        this.frameRecyclerView = (RecyclerView) findViewById(R.id.gvFrameList);
        this.imageSelectionContainer = (FrameLayout) findViewById(R.id.flForImageSelection);
        this.cameraButton = (ImageView) findViewById(R.id.ivCamera);
        this.cameraButton.setOnClickListener(this);
        this.galleryButton = (ImageView) findViewById(R.id.ivGallery);
        this.galleryButton.setOnClickListener(this);
        this.backButton = (LinearLayout) findViewById(R.id.ivBack);
        this.backButton.setOnClickListener(this);
        this.doneButton = (LinearLayout) findViewById(R.id.ivDone);
        this.doneButton.setOnClickListener(this);
        // The container that Done flattens into the saved image; stickers and text stickers are
        // added to it as children.
        this.photoFrameContainer = (FrameLayout) findViewById(R.id.mainFrame);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main);
        this.mainLayout.setOnTouchListener(new MainTouchListener(this));
        this.frameListIcon = (ImageView) findViewById(R.id.ivFrameList);
        this.backgroundIcon = (ImageView) findViewById(R.id.ivBackground);
        this.effectIcon = (ImageView) findViewById(R.id.ivEffect);
        this.textIcon = (ImageView) findViewById(R.id.ivText);
        this.stickerIcon = (ImageView) findViewById(R.id.ivSticker);
        // The order of these ids is the background list's position order.
        this.backgroundResIds = new ArrayList();
        this.backgroundResIds.add(R.drawable.background_0001);
        this.backgroundResIds.add(R.drawable.background_0002);
        this.backgroundResIds.add(R.drawable.background_0003);
        this.backgroundResIds.add(R.drawable.background_0004);
        this.backgroundResIds.add(R.drawable.background_0005);
        this.backgroundResIds.add(R.drawable.background_0006);
        this.backgroundResIds.add(R.drawable.background_0007);
        this.backgroundResIds.add(R.drawable.background_0008);
        this.backgroundResIds.add(R.drawable.background_0009);
        this.backgroundResIds.add(R.drawable.background_0010);
        this.backgroundAdapter = new BackgroundAdapter(this, this.backgroundResIds);
        this.backgroundList.setAdapter(this.backgroundAdapter);
        this.backgroundList.setOnItemClickListener(new BackgroundItemClickListener());
        // The starting frame comes from the launching Intent's "image" extra, with 0 used when the
        // extra is absent.
        this.selectedFrameImage.setImageResource(getIntent().getIntExtra("image", 0));
        this.frameItems.clear();

        // The grid follows this list's order, and onItemClick reads frameResId at the tapped
        // position, so reordering here changes which frame each cell applies.
        this.frameItems.add(new FrameItem(R.drawable.frame_0001, R.drawable.frame_0001));
        this.frameItems.add(new FrameItem(R.drawable.frame_0002, R.drawable.frame_0002));
        this.frameItems.add(new FrameItem(R.drawable.frame_0003, R.drawable.frame_0003));
        this.frameItems.add(new FrameItem(R.drawable.frame_0004, R.drawable.frame_0004));
        this.frameItems.add(new FrameItem(R.drawable.frame_0005, R.drawable.frame_0005));
        this.frameItems.add(new FrameItem(R.drawable.frame_0006, R.drawable.frame_0006));
        this.frameItems.add(new FrameItem(R.drawable.frame_0007, R.drawable.frame_0007));
        this.frameItems.add(new FrameItem(R.drawable.frame_0008, R.drawable.frame_0008));
        this.frameItems.add(new FrameItem(R.drawable.frame_0009, R.drawable.frame_0009));
        this.frameItems.add(new FrameItem(R.drawable.frame_0010, R.drawable.frame_0010));
        this.frameItems.add(new FrameItem(R.drawable.frame_0011, R.drawable.frame_0011));
        this.frameItems.add(new FrameItem(R.drawable.frame_0012, R.drawable.frame_0012));
        this.frameItems.add(new FrameItem(R.drawable.frame_0013, R.drawable.frame_0013));
        this.frameItems.add(new FrameItem(R.drawable.frame_0014, R.drawable.frame_0014));
        this.frameItems.add(new FrameItem(R.drawable.frame_0015, R.drawable.frame_0015));
        this.frameItems.add(new FrameItem(R.drawable.frame_0016, R.drawable.frame_0016));
        this.frameItems.add(new FrameItem(R.drawable.frame_0017, R.drawable.frame_0017));
        this.frameItems.add(new FrameItem(R.drawable.frame_0018, R.drawable.frame_0018));
        this.frameItems.add(new FrameItem(R.drawable.frame_0019, R.drawable.frame_0019));
        this.frameItems.add(new FrameItem(R.drawable.frame_0020, R.drawable.frame_0020));
        this.frameItems.add(new FrameItem(R.drawable.frame_0021, R.drawable.frame_0021));
        this.frameItems.add(new FrameItem(R.drawable.frame_0022, R.drawable.frame_0022));

        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.frameRecyclerView.setLayoutManager(layoutManager);
        FrameAdapter itemAdapter = new FrameAdapter(this, this.frameItems);
        this.frameRecyclerView.setAdapter(itemAdapter);
        // Frame taps arrive in onItemClick.
        itemAdapter.clickListener = this;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = Class.forName("android.os.StrictMode").getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the tapped frame and returns the screen to editing: the grid closes, the frame-list
     * flag and icon reset, and the frame, the photo and the photo button become visible. The frame
     * is decoded to a full bitmap with BitmapFactory and replaces the one set from the launch
     * extra.
     */
    @Override
    public void onItemClick(View view, int position) {
        this.selectedFrameImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.frameItems.get(position).frameResId));
        this.frameListSelectedFlag = false;
        this.frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        this.frameListIcon.setVisibility(View.VISIBLE);
        this.frameRecyclerView.setVisibility(View.GONE);
        this.selectedFrameImage.setVisibility(View.VISIBLE);
        this.selectedPhotoImage.setVisibility(View.VISIBLE);
        this.imageSelectButton.setVisibility(View.VISIBLE);
    }

    /**
     * pendingEraseCategory becomes 1 or 2 when the eraser returns result 5 or 6, so a back press
     * after an erase reopens the eraser instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the source chooser, then the frame list,
        // then a pending eraser reopen. Only after those does the default back handling run.
        if (this.imageSelectionContainer.getVisibility() == View.VISIBLE) {
            this.imageSelectionContainer.setVisibility(View.GONE);
            // Abandons any pick in progress, so a later gallery result is not treated as the Boy
            // photo.
            this.pendingBoyPick = false;
            this.pendingGirlPick = false;
        } else if (this.frameRecyclerView.getVisibility() == View.VISIBLE) {
            this.frameRecyclerView.setVisibility(View.GONE);
            this.frameListIcon.setVisibility(View.VISIBLE);
            this.frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
            this.frameListSelectedFlag = false;
        } else if (ArmyEditActivity.pendingEraseCategory == 1) {
            // Cleared before relaunching, so the next back press goes to the default handling
            // unless the eraser's result sets it again.
            ArmyEditActivity.pendingEraseCategory = 0;
            // The non-cancelable dialog stays up until onActivityResult sees the eraser's result
            // code and dismisses it.
            this.loadingDialog = new ProgressDialog(ArmyEditActivity.this);
            this.loadingDialog.setMessage("loading...");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            if (selectedImageUri != null) {
                try {
                    Intent mi = new Intent(this, ManualEraseActivity.class);
                    mi.putExtra("path", selectedImageUri.toString());
                    mi.putExtra("category", "Boy");
                    mi.putExtra("pos", "second");
                    // Request code 5 mirrors the Boy result code, but onActivityResult routes
                    // eraser results by resultCode, not by this request code.
                    this.startActivityForResult(mi, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (ArmyEditActivity.pendingEraseCategory == 2) {
            ArmyEditActivity.pendingEraseCategory = 0;
            this.loadingDialog = new ProgressDialog(ArmyEditActivity.this);
            this.loadingDialog.setMessage("loading...");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            if (this.selectedImageUri != null) {
                try {
                    Intent mi = new Intent(this, ManualEraseActivity.class);
                    mi.putExtra("path", this.selectedImageUri.toString());
                    mi.putExtra("category", "Girl");
                    mi.putExtra("pos", "second");
                    // The Girl reopen matches the Boy one, with category "Girl" and request code
                    // 6.
                    startActivityForResult(mi, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With nothing open or pending, back goes to the base class's dispatcher.
            this.backDispatcher.dispatchBack();
        }
    }

    /**
     * Filter ids replace the frame's colour filter with a fresh matrix, so filters never stack and
     * ef_original restores the frame's plain colours. Other ids fall through two nested switches:
     * the first handles back, camera, done, gallery, photo and background, and the second handles
     * the frame list, overlay, sticker and text tools. Each tool toggle follows the same steps:
     * flip its flag and icon tints, reset sticker edit mode, toggle its own panel and hide the
     * others.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ef1:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.213f, 0.715f, 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            case R.id.ef14:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.390625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.1640625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6796875f, 0.0f}));
                return;
            case R.id.ef15:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.203125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.015625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.28125f, 0.0f}));
                return;
            case R.id.ef16:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.3671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4921875f, 0.0f}));
                return;
            case R.id.ef17:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.565625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.5234375f, 0.0f}));
                return;
            case R.id.ef18:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.6171875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.40625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.8046875f, 0.0f}));
                return;
            case R.id.ef19:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.34375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.35625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.9921875f, 0.0f}));
                return;
            case R.id.ef2:
                // Goes through the same EditorUtils call as the thumbnail, so the two stay in
                // step.
                EditorUtils.applyPresetFilter(this.selectedFrameImage);
                return;
            case R.id.ef20:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.25f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.140625f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.4140625f, 0.0f}));
                return;
            case R.id.ef21:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.7265625f, 0.0f}));
                return;
            case R.id.ef22:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.671875f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3984375f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.8671875f, 0.0f}));
                return;
            case R.id.ef3:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.8f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            case R.id.ef4:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2f, 0.0f, 0.0f, 0.0f, -280.5f, 0.0f, 3.2f, 0.0f, 0.0f, -280.5f, 0.0f, 0.0f, 3.2f, 0.0f, -280.5f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            case R.id.ef5:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5f, 0.0f, 0.0f, 0.0f, -63.75f, 0.0f, 1.5f, 0.0f, 0.0f, -63.75f, 0.0f, 0.0f, 1.5f, 0.0f, -63.75f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            case R.id.ef6:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f}));
                return;
            case R.id.ef7:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, -0.1f, -0.1f, -0.1f, 0.0f, 1.0f}));
                return;
            case R.id.ef8:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 60.0f, 0.0f, 0.0f, 0.0f, 0.0f, 60.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f, -0.213f, -0.715f, -0.072f, 0.0f, 255.0f}));
                return;
            case R.id.ef9:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -60.0f, 0.0f, 1.0f, 0.0f, 0.0f, -60.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            case R.id.ef_original:
                this.selectedFrameImage.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                return;
            default:
                switch (view.getId()) {
                    case R.id.ivBack:

                        // Finishes the activity directly, without the layered closing that
                        // onBackPressed does.
                        finish();
                        return;

                    case R.id.ivCamera:
                        // Up to API 29 the file sits in the external storage root; from API 30 it
                        // goes in the public Pictures folder.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            this.cameraOutputFile = new File(Environment.getExternalStorageDirectory(), DateFormat.getDateInstance().format(new Date()) + ".JPG");
                            Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentPicture.putExtra("data", Uri.fromFile(this.cameraOutputFile));
                            startActivityForResult(intentPicture, this.cameraRequestCode);
                        } else {
                            this.cameraOutputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DateFormat.getDateInstance().format(new Date()) + ".JPG");
                            Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentPicture.putExtra("data", Uri.fromFile(this.cameraOutputFile));
                            startActivityForResult(intentPicture, this.cameraRequestCode);
                        }
                        this.imageSelectionContainer.setVisibility(View.GONE);
                        return;
                    case R.id.ivDone:
                        // Saving is refused while the frame list is open.
                        if (frameRecyclerView.getVisibility() == View.VISIBLE) {
                            Toast.makeText(getApplicationContext(), "Please Select Frame First", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Both the photo and the frame must hold a drawable; otherwise only the
                        // toast at the end of this case appears.
                        if (ArmyEditActivity.this.selectedPhotoImage.getDrawable() != null && ArmyEditActivity.this.selectedFrameImage.getDrawable() != null) {
                            // Takes the current sticker out of edit mode before the container is
                            // drawn into the bitmap below.
                            editStateListener.resetEditState();
                            String mPath1;
                            // The two branches run the same steps and differ only in their base
                            // folder: the external storage root up to API 29, and the public
                            // Pictures folder from API 30.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                // The fixed .temp folder is emptied and removed, files first,
                                // before the save begins; onActivityResult reads NEW_Boy.png and
                                // NEW_Girl.png from a .temp folder of the same name.
                                mPath1 = "/storage/emulated/0/Army Photo Suit/.temp";
                                File file1 = new File(mPath1);
                                if (file1.exists()) {
                                    deleteFolder(file1);
                                }
                                final ProgressDialog saveProgress = new ProgressDialog(ArmyEditActivity.this);
                                saveProgress.setTitle("Saving...");
                                saveProgress.setMessage("Please Wait!!!");
                                // The dialog is dismissed on every outcome: after the write, in
                                // the catch, and when storage is not mounted.
                                saveProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                saveProgress.setIndeterminate(false);
                                saveProgress.setMax(100);
                                saveProgress.show();
                                // Saving needs mounted external storage; otherwise the dialog
                                // closes and a toast asks for storage.
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    String sdCardDirectory = Environment.getExternalStorageDirectory().toString();
                                    File saveFolder = new File(sdCardDirectory, "/Army Photo Suit");
                                    sdCardDirectory = saveFolder.getAbsolutePath();
                                    // If the folder neither exists nor can be made, only a toast
                                    // is shown and the save goes on; opening the stream then fails
                                    // and lands in the catch below.
                                    if (!(saveFolder.exists() || saveFolder.mkdirs())) {
                                        Toast.makeText(ArmyEditActivity.this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
                                    }
                                    // The name is the save's time in milliseconds, so earlier
                                    // saves keep their files.
                                    String imageName = "Image-" + System.currentTimeMillis() + ".jpg";
                                    String savedPath = sdCardDirectory + "/" + imageName;
                                    File output1 = new File(saveFolder, imageName);
                                    if (output1.exists()) {
                                        output1.delete();
                                    }
                                    // Snapshots the container at its current on-screen size, four
                                    // bytes per pixel; for example, a 1080 by 1080 container needs
                                    // 4,665,600 bytes. Stickers and text stickers are children of
                                    // this container, so they are drawn into it.
                                    Bitmap myBitmap1 = Bitmap.createBitmap(photoFrameContainer.getWidth(), photoFrameContainer.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas1 = new Canvas(myBitmap1);
                                    photoFrameContainer.draw(canvas1);
                                    try (FileOutputStream out1 = new FileOutputStream(output1)) {
                                        // JPEG at quality 95 stores no alpha, so the saved file
                                        // has no transparent areas.
                                        myBitmap1.compress(Bitmap.CompressFormat.JPEG, 95, out1);
                                        out1.flush();
                                        out1.close();
                                        saveProgress.dismiss();
                                        // Both the scan broadcast and MediaScannerConnection
                                        // announce the new file. savedPath is the same absolute
                                        // path as output1.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(output1)));
                                        MediaScannerConnection.scanFile(ArmyEditActivity.this, new String[]{savedPath}, null, new PicturesScanListener(ArmyEditActivity.this));

                                        // The share screen receives the saved file's absolute path
                                        // under "IMAGE_PATH".
                                        Intent intent = new Intent(ArmyEditActivity.this, ShareImageActivity.class);
                                        intent.putExtra("IMAGE_PATH", output1.toString());
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        saveProgress.dismiss();
                                        e.printStackTrace();
                                        Toast toast1 = Toast.makeText(ArmyEditActivity.this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                        toast1.show();
                                    }
                                } else {
                                    saveProgress.dismiss();
                                    Toast toast1 = Toast.makeText(ArmyEditActivity.this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
                                    toast1.setGravity(Gravity.CENTER, 0, 0);
                                    toast1.show();
                                }
                            } else {
                                // Runs the same save sequence as above, rooted at the public
                                // Pictures folder.
                                mPath1 = "/storage/emulated/0/Pictures/Army Photo Suit/.temp";
                                File file1 = new File(mPath1);
                                if (file1.exists()) {
                                    deleteFolder(file1);
                                }
                                final ProgressDialog saveProgress = new ProgressDialog(ArmyEditActivity.this);
                                saveProgress.setTitle("Saving...");
                                saveProgress.setMessage("Please Wait!!!");
                                saveProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                saveProgress.setIndeterminate(false);
                                saveProgress.setMax(100);
                                saveProgress.show();
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    String sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                                    File saveFolder = new File(sdCardDirectory, "/Army Photo Suit");
                                    sdCardDirectory = saveFolder.getAbsolutePath();
                                    if (!(saveFolder.exists() || saveFolder.mkdirs())) {
                                        Toast.makeText(ArmyEditActivity.this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
                                    }
                                    String imageName = "Image-" + System.currentTimeMillis() + ".jpg";
                                    String savedPath = sdCardDirectory + "/" + imageName;
                                    File output1 = new File(saveFolder, imageName);
                                    if (output1.exists()) {
                                        output1.delete();
                                    }
                                    Bitmap myBitmap1 = Bitmap.createBitmap(photoFrameContainer.getWidth(), photoFrameContainer.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas1 = new Canvas(myBitmap1);
                                    photoFrameContainer.draw(canvas1);
                                    try (FileOutputStream out1 = new FileOutputStream(output1)) {
                                        myBitmap1.compress(Bitmap.CompressFormat.JPEG, 95, out1);
                                        out1.flush();
                                        out1.close();
                                        saveProgress.dismiss();
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(output1)));
                                        MediaScannerConnection.scanFile(ArmyEditActivity.this, new String[]{savedPath}, null, new PicturesScanListener(ArmyEditActivity.this));

                                        Intent intent = new Intent(ArmyEditActivity.this, ShareImageActivity.class);
                                        intent.putExtra("IMAGE_PATH", output1.toString());
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        saveProgress.dismiss();
                                        e.printStackTrace();
                                        Toast toast1 = Toast.makeText(ArmyEditActivity.this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                                        toast1.setGravity(Gravity.CENTER, 0, 0);
                                        toast1.show();
                                    }
                                } else {
                                    saveProgress.dismiss();
                                    Toast toast1 = Toast.makeText(ArmyEditActivity.this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
                                    toast1.setGravity(Gravity.CENTER, 0, 0);
                                    toast1.show();
                                }
                            }
                            return;
                        }
                        // Reached when the photo or the frame is still empty.
                        Toast.makeText(getApplicationContext(), "Please Select Image First", Toast.LENGTH_LONG).show();
                        return;
                    case R.id.ivGallery:

                        // Launches the gallery picker with request code 1, and the chooser closes
                        // right after.
                        pickImage();
                        this.imageSelectionContainer.setVisibility(View.GONE);
                        return;
                    case R.id.ivImage1:
                        // The chooser closes before the permission check, so it is hidden whether
                        // or not the picker opens.
                        this.imageSelectionContainer.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 3 is the permission request code. Below API 23 the permission is
                            // granted at install.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                pickImage();
                            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                            }
                        } else {
                            pickImage();
                        }
                        // Set after the picker is launched, but still before its result arrives:
                        // onActivityResult runs in a later callback and reads this flag to treat
                        // the pick as the Boy photo.
                        this.pendingBoyPick = true;
                        return;
                    case R.id.llBackground:
                        // Tapping an already selected tool clears every flag and whitens only its
                        // own icon; tapping another tool selects it, whitens the other icons and
                        // blackens its own.
                        if (backgroundSelectedFlag) {
                            frameListSelectedFlag = false;
                            backgroundSelectedFlag = false;
                            overlaySelectedFlag = false;
                            textSelectedFlag = false;
                            stickerSelectedFlag = false;
                            backgroundIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                        } else {
                            frameListSelectedFlag = false;
                            backgroundSelectedFlag = true;
                            overlaySelectedFlag = false;
                            textSelectedFlag = false;
                            stickerSelectedFlag = false;
                            frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                            backgroundIcon.setColorFilter(Color.parseColor("#000000"));
                            effectIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                            textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                            stickerIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                        }

                        // The background list toggles by its own visibility, apart from the flag,
                        // and every other panel is hidden; the filter strip goes INVISIBLE because
                        // llOverlay tests for that state.
                        this.editStateListener.resetEditState();
                        if (this.backgroundList.getVisibility() == View.VISIBLE) {
                            this.backgroundList.setVisibility(View.GONE);
                        } else {
                            this.backgroundList.setVisibility(View.VISIBLE);
                        }
                        this.stickerList.setVisibility(View.GONE);
                        this.frameRecyclerView.setVisibility(View.GONE);
                        this.effectPanel.setVisibility(View.INVISIBLE);
                        this.optionPanel.setVisibility(View.GONE);
                        return;

                    default:
                        switch (view.getId()) {
                            /*this Case is for FrameList layout*/
                            case R.id.llFrameList:
                                // Same toggle as the background tool; onItemClick and
                                // onBackPressed also close the grid and reset this flag and icon.
                                if (frameListSelectedFlag) {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                } else {
                                    frameListSelectedFlag = true;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    frameListIcon.setColorFilter(Color.parseColor("#000000"));
                                    backgroundIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    effectIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    stickerIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                }
                                editStateListener.resetEditState();
                                if (frameRecyclerView.getVisibility() == View.VISIBLE) {
                                    frameRecyclerView.setVisibility(View.GONE);
                                } else {
                                    frameRecyclerView.setVisibility(View.VISIBLE);
                                }

                                stickerList.setVisibility(View.GONE);
                                effectPanel.setVisibility(View.INVISIBLE);
                                backgroundList.setVisibility(View.GONE);
                                optionPanel.setVisibility(View.GONE);
                                return;
                            /*this Case is for Effects layout*/
                            case R.id.llOverlay:
                                // Same toggle pattern for the filter strip, tinting effectIcon.
                                if (overlaySelectedFlag) {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    effectIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                } else {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = true;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    backgroundIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    effectIcon.setColorFilter(Color.parseColor("#000000"));
                                    textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    stickerIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                }
                                editStateListener.resetEditState();
                                // Tests INVISIBLE, not VISIBLE: every other case hides the strip
                                // with INVISIBLE, and a GONE strip would need two taps to appear.
                                if (effectPanel.getVisibility() == View.INVISIBLE) {
                                    effectPanel.setVisibility(View.VISIBLE);
                                } else {
                                    effectPanel.setVisibility(View.INVISIBLE);
                                }

                                stickerList.setVisibility(View.GONE);
                                frameRecyclerView.setVisibility(View.GONE);
                                backgroundList.setVisibility(View.GONE);
                                optionPanel.setVisibility(View.GONE);
                                return;
                            case R.id.llSticker:
                                if (stickerSelectedFlag) {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    stickerIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                } else {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = true;
                                    frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    backgroundIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    effectIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    stickerIcon.setColorFilter(Color.parseColor("#000000"));
                                }
                                editStateListener.resetEditState();
                                if (stickerList.getVisibility() == View.VISIBLE) {
                                    stickerList.setVisibility(View.GONE);
                                } else {
                                    stickerList.setVisibility(View.VISIBLE);
                                }

                                frameRecyclerView.setVisibility(View.GONE);
                                effectPanel.setVisibility(View.INVISIBLE);
                                backgroundList.setVisibility(View.GONE);
                                optionPanel.setVisibility(View.GONE);
                                // The sticker list and its adapter are rebuilt on every Sticker
                                // tap, including taps that close the list.
                                // StickerItemClickListener reads stickerResIds by position, so
                                // this order is the list's order.
                                this.stickerResIds = new ArrayList();
                                this.stickerResIds.add(R.drawable.sticker_0001);
                                this.stickerResIds.add(R.drawable.sticker_0002);
                                this.stickerResIds.add(R.drawable.sticker_0003);
                                this.stickerResIds.add(R.drawable.sticker_0004);
                                this.stickerResIds.add(R.drawable.sticker_0005);
                                this.stickerResIds.add(R.drawable.sticker_0006);
                                this.stickerResIds.add(R.drawable.sticker_0007);
                                this.stickerResIds.add(R.drawable.sticker_0008);
                                this.stickerResIds.add(R.drawable.sticker_0009);
                                this.stickerResIds.add(R.drawable.sticker_0010);
                                this.stickerResIds.add(R.drawable.sticker_0011);
                                this.stickerResIds.add(R.drawable.sticker_0012);
                                this.stickerResIds.add(R.drawable.sticker_0013);
                                this.stickerResIds.add(R.drawable.sticker_0014);
                                this.stickerResIds.add(R.drawable.sticker_0015);
                                this.stickerResIds.add(R.drawable.sticker_0016);
                                this.stickerResIds.add(R.drawable.sticker_0017);
                                this.stickerResIds.add(R.drawable.sticker_0018);
                                this.stickerResIds.add(R.drawable.sticker_0019);
                                this.stickerResIds.add(R.drawable.sticker_0020);
                                this.stickerResIds.add(R.drawable.sticker_0021);
                                this.stickerResIds.add(R.drawable.sticker_0022);
                                this.stickerResIds.add(R.drawable.sticker_0023);
                                this.stickerResIds.add(R.drawable.sticker_0024);
                                this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
                                this.stickerList.setAdapter(this.stickerAdapter);
                                this.stickerList.setOnItemClickListener(new StickerItemClickListener());
                                return;
                            case R.id.llText:
                                // Same flag toggle, but the dialog opens on every tap, whether the
                                // tool was being selected or cleared; the dialog's close button
                                // resets the flag.
                                if (textSelectedFlag) {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = false;
                                    stickerSelectedFlag = false;
                                    textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                } else {
                                    frameListSelectedFlag = false;
                                    backgroundSelectedFlag = false;
                                    overlaySelectedFlag = false;
                                    textSelectedFlag = true;
                                    stickerSelectedFlag = false;
                                    frameListIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    backgroundIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    effectIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                    textIcon.setColorFilter(Color.parseColor("#000000"));
                                    stickerIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                                }
                                editStateListener.resetEditState();
                                stickerList.setVisibility(View.GONE);
                                frameRecyclerView.setVisibility(View.GONE);
                                effectPanel.setVisibility(View.INVISIBLE);
                                backgroundList.setVisibility(View.GONE);
                                optionPanel.setVisibility(View.GONE);
                                // A new dialog is made each time; its onCreate points the
                                // activity's text fields at this dialog's views, replacing those
                                // of any earlier dialog.
                                this.textDialog = new TextDialog(this);
                                this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                this.textDialog.setCanceledOnTouchOutside(true);
                                this.textDialog.show();
                                // Sizing to MATCH_PARENT after show() makes the dialog fill the
                                // screen over its transparent background.
                                this.textDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Three flows arrive here: gallery picks go to startCrop, the camera thumbnail goes straight
     * to the photo view, and crop and eraser outcomes go to their handlers. Gallery and camera are
     * told apart by request code, and the eraser by result code, which is why eraser handling sits
     * in the branch for results other than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result (69) is handled first and then returns below, since 69 is neither the
        // gallery's request nor the camera's.
        if (resultCode == RESULT_OK) {

            if (requestCode == 69) {
                handleCropResult(data);
            }
            if (requestCode != this.galleryRequestCode) {
                if (requestCode != this.cameraRequestCode) {
                    return;
                }
            } else {
                // For example, a gallery result with pendingBoyPick set makes cropTarget 1 and
                // starts the crop on the picked Uri; with pendingGirlPick unset, the method then
                // returns at the next check.
                if (this.pendingBoyPick) {
                    this.cropTarget = 1;
                    // Stored so that onBackPressed can later reopen the eraser; handleCropResult
                    // replaces it with the cropped Uri.
                    selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        startCrop(selectedImageUri);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                    this.pendingBoyPick = false;
                }
                if (!this.pendingGirlPick) {
                    return;
                }
                this.cropTarget = 2;
                selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    startCrop(selectedImageUri);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
                this.pendingGirlPick = false;
            }
            // Reached for the camera request (2), and only acts while pendingBoyPick is set. The
            // camera's thumbnail comes in the "data" extra and is shown without cropping or erasing.
            if (this.pendingBoyPick) {
                this.cameraBitmap = (Bitmap) data.getExtras().get("data");
                this.selectedPhotoImage.setImageBitmap(this.cameraBitmap);
                this.selectedPhotoImage.setVisibility(View.VISIBLE);
                this.selectedPhotoImage.setOnTouchListener(new MultiTouchListener());
                this.pendingBoyPick = false;
            }
            if (this.pendingGirlPick) {
                Bitmap outputBitmap = (Bitmap) data.getExtras().get("data");
                this.pendingGirlPick = false;
            }
        } else {
            // The eraser's outcome is recognised by its result code rather than its request code:
            // 5 for the Boy image and 6 for the Girl image. Both arrive outside the RESULT_OK
            // branch, as does a crop error (96).
            if (resultCode == 96) {
                handleCropError(data);
            }
            // Boy eraser result: dismisses the reopen dialog if one exists, sets
            // pendingEraseCategory to 1 so the next back press reopens the eraser, and loads the
            // erased PNG from .temp at half size into the photo view.
            if (resultCode == 5) {
                Bitmap eraseScaledBitmap;
                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                        ArmyEditActivity.pendingEraseCategory = 1;

                        File bitmapFile = new File(Environment.getExternalStorageDirectory().toString(), "/Army Photo Suit/.temp/NEW_Boy.png");
                        // The old bitmap is removed first, so if the PNG is missing the view stays
                        // empty rather than showing the previous photo.
                        selectedPhotoImage.invalidate();
                        selectedPhotoImage.setImageBitmap(null);
                        Bitmap bitmap1 = null;
                        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(bitmapFile))) {
                            bitmap1 = BitmapFactory.decodeStream(in);
                            // Halves both sides of the decoded PNG. For example, 1200 by 1600 asks
                            // for 600 by 800, which scaleBitmap keeps because the aspect ratio
                            // already matches.
                            eraseScaledBitmap = ArmyEditActivity.scaleBitmap(bitmap1, bitmap1.getWidth() / 2, bitmap1.getHeight() / 2);
                            selectedPhotoImage.setImageBitmap(eraseScaledBitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        selectedPhotoImage.setVisibility(View.VISIBLE);
                        // setOnTouchListener replaces the view's previous listener with this fresh
                        // one.
                        selectedPhotoImage.setOnTouchListener(new MultiTouchListener());
                        pendingBoyPick = false;
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                        ArmyEditActivity.pendingEraseCategory = 1;
                        // Same as the branch above, with the PNG read from under the public
                        // Pictures folder.
                        File bitmapFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), "/Army Photo Suit/.temp/NEW_Boy.png");
                        selectedPhotoImage.invalidate();
                        selectedPhotoImage.setImageBitmap(null);
                        Bitmap bitmap1 = null;
                        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(bitmapFile))) {
                            bitmap1 = BitmapFactory.decodeStream(in);
                            eraseScaledBitmap = ArmyEditActivity.scaleBitmap(bitmap1, bitmap1.getWidth() / 2, bitmap1.getHeight() / 2);
                            selectedPhotoImage.setImageBitmap(eraseScaledBitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        selectedPhotoImage.setVisibility(View.VISIBLE);
                        selectedPhotoImage.setOnTouchListener(new MultiTouchListener());
                        pendingBoyPick = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Girl eraser result: dismisses the reopen dialog if one exists, sets
            // pendingEraseCategory to 2, then reads NEW_Girl.png from .temp.
            if (resultCode == 6) {
                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                        ArmyEditActivity.pendingEraseCategory = 2;

                        File bitmapFile = new File(Environment.getExternalStorageDirectory().toString(), "/Army Photo Suit/.temp/NEW_Girl.png");
                        Bitmap bitmap1 = null;
                        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(bitmapFile))) {
                            bitmap1 = BitmapFactory.decodeStream(in);
                            ArmyEditActivity.scaleBitmap(bitmap1, bitmap1.getWidth() / 2, bitmap1.getHeight() / 2);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        pendingGirlPick = false;
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                        }
                        ArmyEditActivity.pendingEraseCategory = 2;
                        File bitmapFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), "/Army Photo Suit/.temp/NEW_Girl.png");
                        Bitmap bitmap1 = null;
                        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(bitmapFile))) {
                            bitmap1 = BitmapFactory.decodeStream(in);
                            ArmyEditActivity.scaleBitmap(bitmap1, bitmap1.getWidth() / 2, bitmap1.getHeight() / 2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        pendingGirlPick = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After teardown, deletes the app cache folder, where startCrop writes its crop outputs, then
     * asks the runtime for finalization and garbage collection. A failure in the delete is only
     * printed, so teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * The crop item acts only while an embedded CropFragment is attached and added. It makes the
     * blocking view clickable, reports loading through the callback (which lands in this class's
     * onLoadingProgress) and starts cropAndSave with the fragment's format and quality. Home
     * removes the fragment. The item goes on to the superclass in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_crop) {
            BaseFragment fragment = this.cropFragment;
            if (fragment != null && fragment.host != null && fragment.added) {
                CropFragment crop = this.cropFragment;
                crop.blockingView.setClickable(true);
                crop.callback.onLoadingProgress(true);
                crop.cropImageView.cropAndSave(crop.compressFormat, crop.compressQuality, new CropSaveCallback(crop));
            }
        } else if (item.getItemId() == android.R.id.home) {
            removeCropFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    // Scales the bitmap to fit inside the wanted size while keeping its aspect ratio.
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // Non-positive wanted sizes return the input unchanged.
        if (wantedHeight > 0 && wantedWidth > 0) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            float width = wantedWidth;
            float height = wantedHeight;
            // If the box is wider than the image's ratio, height limits and width shrinks;
            // otherwise width limits. For example, 1000 by 500 (ratio 2) into 600 by 600: 600/600
            // = 1 is not above 2, so the height becomes 300 and the result is 600 by 300. Small
            // images are scaled up to the box too: 100 by 100 into 600 by 800 becomes 600 by 600.
            if (width / height > ratio) {
                wantedWidth = (int) (height * ratio);
            } else {
                wantedHeight = (int) (width / ratio);
            }
            // A side truncated to 0 (for example 1000 by 10 into 2 by 2) makes createScaledBitmap
            // throw IllegalArgumentException.
            bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        }
        return bitmap;
    }

    /**
     * Deletes depth-first and reports success. A null, or a path that is neither a directory nor a
     * file, gives false, and a file is deleted directly. In a directory, the first child that
     * fails stops the walk with false, leaving the remaining children and the directory itself in
     * place; an empty directory is simply deleted.
     */
    public boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.isDirectory()) {
            return (fileOrDirectory == null || !fileOrDirectory.isFile()) ? false : fileOrDirectory.delete();
        } else {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursively(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }
    }

    /**
     * Opens the system image picker over external media; its result comes back to onActivityResult
     * under galleryRequestCode.
     */
    public final void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, this.galleryRequestCode);
    }

    public final void startCrop(Uri uri) {
        // The cache output file is named after the source's display name, less any folders in it,
        // so two sources with the same name write to the same file.
        String destinationFileName = new File(ArmyEditActivity.getDisplayName(getContentResolver(), uri)).getName();
        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        Intent intent = new Intent();
        // uCrop reads the source and destination Uris from these extras, and the same bundle feeds
        // both the fragment path and the activity path.
        Bundle args = new Bundle();
        args.putParcelable("com.yalantis.ucrop.InputUri", uri);
        args.putParcelable("com.yalantis.ucrop.OutputUri", mDestinationUri);
        // cropMode 2 hosts the crop inside this activity, and its result arrives through
        // onCropFinish; any other value starts UCropActivity, whose result arrives in
        // onActivityResult as request 69.
        if (this.cropMode == 2) {
            intent.setClass(ArmyEditActivity.this, UCropActivity.class);
            intent.putExtras(args);
            Bundle extras = intent.getExtras();
            this.cropFragment = new CropFragment();
            this.cropFragment.applyArguments(extras);
            CompatFragmentManager fragmentManager = compatFragmentManager();
            if (fragmentManager != null) {
                FragmentRecord transaction = new FragmentRecord(fragmentManager);
                transaction.addFragment(R.id.fragment_container, this.cropFragment, "UCropFragment", 1);
                transaction.commitRecord(true);
                return;
            }
            // Without a fragment manager, throw null raises a NullPointerException.
            throw null;
        }
        intent.setClass(ArmyEditActivity.this, UCropActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 69);

    }

    /**
     * Returns the DISPLAY_NAME of the first row of the provider's answer. The Uri must resolve to
     * a non-null cursor with at least one row and that column; otherwise the calls below throw
     * instead of returning.
     */
    public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    /**
     * Removes cropFragment through a new transaction, so cropFragment must already be set by
     * startCrop. A fragment held by another manager is refused with IllegalStateException.
     * commitRecord receives false here, while startCrop's add passes true.
     */
    public void removeCropFragment() {
        CompatFragmentManager fragmentManager = compatFragmentManager();
        if (fragmentManager == null) {
            throw null;
        }
        FragmentRecord transaction = new FragmentRecord(fragmentManager);
        BaseFragment fragment = this.cropFragment;
        CompatFragmentManager ownerManager = fragment.ownerManager;
        if (ownerManager != null && ownerManager != transaction.manager) {
            throw new IllegalStateException("Cannot remove Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // 3 is the remove operation
        transaction.addOperation(new TransactionBase.Operation(3, fragment));
        transaction.commitRecord(false);
    }

    /**
     * Every loading change reported by the crop fragment asks Android to rebuild the options menu;
     * the flag value itself is not read here.
     */
    @Override
    public void onLoadingProgress(boolean loadingIndicator) {
        invalidateOptionsMenu();
    }

    /**
     * Called by the embedded crop fragment; result codes other than OK and 96 only remove the
     * fragment.
     */
    @Override
    public void onCropFinish(CropFragment.CropResult result) {
        // 96 is uCrop's error result. The fragment is removed whatever the result.
        switch (result.resultCode) {
            case RESULT_OK:
                handleCropResult(result.resultData);
                break;
            case 96:
                handleCropError(result.resultData);
                break;
            default:
                break;
        }
        removeCropFragment();
    }

    /**
     * Takes the cropped file's Uri from uCrop's output extra and opens the eraser on it, as Boy
     * with request 5 or as Girl with request 6, chosen by cropTarget. selectedImageUri becomes the
     * cropped Uri, so a later back-press reopen uses it. With cropTarget 0 nothing happens, and a
     * missing Uri shows a toast.
     */
    public final void handleCropResult(Intent result) {
        Uri resultUri = (Uri) result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (resultUri != null) {
            if (this.cropTarget == 1) {
                Intent intent = new Intent(this, ManualEraseActivity.class);
                intent.putExtra("path", resultUri.toString());
                intent.putExtra("category", "Boy");
                startActivityForResult(intent, 5);
                selectedImageUri = resultUri;
            } else if (this.cropTarget == 2) {
                Intent intent = new Intent(this, ManualEraseActivity.class);
                intent.putExtra("path", resultUri.toString());
                intent.putExtra("category", "Girl");
                startActivityForResult(intent, 6);
                selectedImageUri = resultUri;
            }
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    public final void handleCropError(Intent result) {
        // uCrop puts the failure into this extra; its message is logged and shown as a long toast.
        Throwable cropError = (Throwable) result.getSerializableExtra("com.yalantis.ucrop.Error");
        // Without an error object, a generic message is shown instead.
        if (cropError != null) {
            Log.e("EditFrameActivity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes children before their folder, since a directory must be empty to delete. Unlike
     * deleteRecursively, it ignores failed deletes and keeps going, and a plain file is simply
     * deleted.
     */
    public void deleteFolder(File folder) {
        if (folder.isDirectory()) {
            for (File child : folder.listFiles()) {
                deleteFolder(child);
            }
        }
        folder.delete();
    }

    /**
     * Maps seek progress to the overlay's alpha by dividing by 255: progress 50 gives about 0.196,
     * and 255 gives full opacity.
     */
    public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            overlayImage.setAlpha(((float) progress) / 255.0f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Adds a new sticker for the tapped drawable to the frame container, records it in
     * stickerViews and makes it the one in edit mode. Its listener keeps stickerViews and the
     * container in step on delete and moves edit mode on an edit tap.
     */
    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final StickerView sticker = new StickerView(ArmyEditActivity.this);
            ArmyEditActivity.this.selectedStickerResId = ArmyEditActivity.this.stickerResIds.get(position);
            sticker.setImageResource(ArmyEditActivity.this.selectedStickerResId);
            sticker.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    // Removed from both the list and the container, so stickerViews keeps matching
                    // the stickers in the container.
                    stickerViews.remove(sticker);
                    photoFrameContainer.removeView(sticker);
                }

                @Override
                public void onEdit(StickerView editedSticker) {
                    currentSticker.setInEdit(false);
                    currentSticker = editedSticker;
                    editedSticker.setInEdit(true);
                }

                @Override
                public void onTop(StickerView topSticker) {
                    // Moves the sticker to the end of stickerViews; for example, [A, B, C] with B
                    // becomes [A, C, B]. A sticker that is already last is left alone.
                    int index = stickerViews.indexOf(topSticker);
                    if (index != stickerViews.size() - 1) {
                        stickerViews.add(stickerViews.remove(index));
                    }
                }
            });
            // Each sticker's layout fills the container, so it spans the whole frame area.
            photoFrameContainer.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stickerViews.add(sticker);
            // The previous sticker leaves edit mode, so only the new one shows as being edited.
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            currentSticker = sticker;
            sticker.setInEdit(true);
        }
    }

    /**
     * Sets the background image to the drawable at the tapped position in backgroundResIds.
     */
    public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            backgroundImageView.setImageResource(backgroundResIds.get(position).intValue());
        }
    }

    /**
     * Full-screen dialog where text is typed and styled with a font, size, colour or random
     * gradient, then rendered and cropped into a sticker when the close button is tapped. It
     * writes its views and choices into fields of the enclosing activity, which is how the text
     * sticker reaches photoFrameContainer.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        public Activity hostActivity;

        public TextDialog(Activity activity) {
            super(activity);
            this.hostActivity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CompatDelegate.setVectorResourcesEnabled(true);
            setContentView(R.layout.font_layout);
            ArmyEditActivity.this.textInput = (EditText) findViewById(R.id.edText);
            ArmyEditActivity.this.textEditLayout = (LinearLayout) findViewById(R.id.llEditlayout);
            ArmyEditActivity.this.textPreview = (TextView) findViewById(R.id.tvText);
            ArmyEditActivity.this.closeButton = (ImageView) findViewById(R.id.ivClose);
            ArmyEditActivity.this.colorPickerButton = (ImageView) findViewById(R.id.ivColPic);
            ArmyEditActivity.this.closeButton.setOnClickListener(this);
            ArmyEditActivity.this.colorPickerButton.setOnClickListener(this);

            ArmyEditActivity.this.gradientButton = (TextView) findViewById(R.id.btn);
            ArmyEditActivity.this.textContainer = (FrameLayout) findViewById(R.id.flText);
            ArmyEditActivity.this.textSettingsPanel = (LinearLayout) findViewById(R.id.llSetdata);

            ArmyEditActivity.this.textPreviewImage = (ImageView) findViewById(R.id.ivImageView1);

            // font list
            ArmyEditActivity.this.fontList = new ArrayList();
            // Fourteen fonts are loaded for the spinner's adapter; FontSelectedListener loads its
            // typeface again from the assets rather than reading this list.
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_1.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_2.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_3.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_4.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_5.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_6.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_7.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_8.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_9.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_10.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_11.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_12.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_13.ttf"));
            ArmyEditActivity.this.fontList.add(Typeface.createFromAsset(ArmyEditActivity.this.getApplicationContext().getAssets(), "font/font_14.ttf"));
            ArmyEditActivity.this.fontSpinner = (Spinner) findViewById(R.id.spinnerFont);
            ArmyEditActivity.this.fontAdapter = new FontAdapter(this.hostActivity, ArmyEditActivity.this.fontList, "Font");
            ArmyEditActivity.this.fontSpinner.setAdapter(ArmyEditActivity.this.fontAdapter);
            ArmyEditActivity.this.fontSpinner.setOnItemSelectedListener(new FontSelectedListener());
            // Keeps the preview's starting text from the layout.
            ArmyEditActivity.this.dialogInitialText = ArmyEditActivity.this.textPreview.getText().toString();
            ArmyEditActivity.this.textSizeSeekBar = (BubbleSeekBar) findViewById(R.id.seekTextSize);
            // The size bar starts at 30; TextSizeChangeListener applies each new value to the
            // preview.
            ArmyEditActivity.this.textSizeSeekBar.setProgress(30.0f);
            ArmyEditActivity.this.textSizeSeekBar.setOnProgressChangedListener(new TextSizeChangeListener());
            ArmyEditActivity.this.gradientButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The preview's size is read at tap time, after layout. The radial and sweep
                    // branches call nextInt on the width and height, so both must be above 0 or
                    // Random throws IllegalArgumentException.
                    ArmyEditActivity.this.textViewWidth = ArmyEditActivity.this.textPreview.getWidth();
                    ArmyEditActivity.this.textViewHeight = ArmyEditActivity.this.textPreview.getHeight();
                    ArmyEditActivity.this.gradientProvider = new GradientMaker(TextDialog.this.hostActivity, new Point(ArmyEditActivity.this.textViewWidth, ArmyEditActivity.this.textViewHeight));
                    // 0 is a linear gradient from corner to corner, 1 a radial and 2 a sweep, each
                    // with random centre and colours. A radial radius must be above 0.
                    int gradientType = ArmyEditActivity.this.random.nextInt(3);
                    GradientMaker provider = ArmyEditActivity.this.gradientProvider;
                    if (gradientType == 0) {
                        Point size = provider.size;
                        ArmyEditActivity.this.textShader = new LinearGradient(0.0f, 0.0f, size.x, size.y, provider.randomColors(), null, provider.randomTileMode());
                        ArmyEditActivity.this.textPreview.setText(ArmyEditActivity.this.dialogText);
                    } else if (gradientType == 1) {
                        // For example, with a 300 by 100 preview the centre falls in 0..299 by
                        // 0..99 and the radius in 1..300.
                        ArmyEditActivity.this.textShader = new RadialGradient(provider.random.nextInt(provider.size.x), provider.random.nextInt(provider.size.y),
                                provider.random.nextInt(provider.size.x) + 1, provider.randomColors(), null, provider.randomTileMode());
                        ArmyEditActivity.this.textPreview.setText(ArmyEditActivity.this.dialogText);
                    } else {
                        ArmyEditActivity.this.textShader = new SweepGradient(provider.random.nextInt(provider.size.x), provider.random.nextInt(provider.size.y), provider.randomColors(), null);
                        ArmyEditActivity.this.textPreview.setText(ArmyEditActivity.this.dialogText);
                    }
                    // The shader goes on the preview's Paint and replaces any earlier one.
                    ArmyEditActivity.this.textPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    ArmyEditActivity.this.textPreview.getPaint().setShader(ArmyEditActivity.this.textShader);
                }
            });
            // Tapping this image closes the dialog without making a sticker.
            ArmyEditActivity.this.textPreviewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextDialog.this.dismiss();
                }
            });

            ArmyEditActivity.this.textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // dialogText and the preview both follow the input on every change, so the
                    // gradient tap can restore the current text.
                    ArmyEditActivity.this.dialogText = ArmyEditActivity.this.textInput.getText().toString();
                    ArmyEditActivity.this.textPreview.setText(ArmyEditActivity.this.textInput.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The text flag and icon reset first, so a tap with empty text leaves the tool
                // unselected but keeps the dialog open with a toast.
                case R.id.ivClose: {
                    ArmyEditActivity.this.textSelectedFlag = false;
                    ArmyEditActivity.this.textIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                    if (ArmyEditActivity.this.textPreview.getText().toString().isEmpty()) {
                        Toast.makeText(this.hostActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The text container is drawn into an ARGB bitmap at its laid-out size, so its
                    // opaque pixels can be found.
                    Bitmap bitmap = Bitmap.createBitmap(ArmyEditActivity.this.textContainer.getWidth(), ArmyEditActivity.this.textContainer.getHeight(), Bitmap.Config.ARGB_8888);
                    ArmyEditActivity.this.textContainer.draw(new Canvas(bitmap));
                    // find the bounds of the non-transparent pixels of the rendered text
                    int left = bitmap.getWidth();
                    // During a row, i2 holds the largest x and i the largest y; after each row
                    // they swap back, so right ends with the largest y and i with the largest x.
                    // For example, opaque pixels spanning x 10 to 40 and y 5 to 20 give left 10,
                    // top 5, i 40 and right 20.
                    int i = -1;
                    int top = bitmap.getHeight();
                    int right = -1;
                    int y = 0;
                    while (y < bitmap.getHeight()) {
                        int x = 0;
                        int i2 = i;
                        i = right;
                        while (x < bitmap.getWidth()) {
                            // A pixel counts when its alpha byte, the top eight bits of the ARGB
                            // int, is above 0.
                            if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                                if (x < left) {
                                    left = x;
                                }
                                if (x > i2) {
                                    i2 = x;
                                }
                                if (y < top) {
                                    top = y;
                                }
                                if (y > i) {
                                    i = y;
                                }
                            }
                            x++;
                        }
                        y++;
                        right = i;
                        i = i2;
                    }
                    // With no opaque pixel, i stays -1, below left, and textBitmap becomes null;
                    // otherwise the crop in the example above is 31 by 16 at (10, 5).
                    if (!(i < left || right < top)) {
                        ArmyEditActivity.this.textBitmap = Bitmap.createBitmap(bitmap, left, top, (i - left) + 1, (right - top) + 1);
                    } else {
                        ArmyEditActivity.this.textBitmap = null;
                    }

                    // The cropped text becomes a sticker in photoFrameContainer and takes over
                    // edit mode, the same way image stickers do.
                    final StickerView sticker = new StickerView(ArmyEditActivity.this);

                    sticker.setBitmap(ArmyEditActivity.this.textBitmap);
                    sticker.setOperationListener(new TextStickerListener(this, sticker));
                    ArmyEditActivity.this.photoFrameContainer.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ArmyEditActivity.this.stickerViews.add(sticker);
                    if (ArmyEditActivity.this.currentSticker != null) {
                        ArmyEditActivity.this.currentSticker.setInEdit(false);
                    }
                    ArmyEditActivity.this.currentSticker = sticker;
                    sticker.setInEdit(true);
                    dismiss();
                    return;
                }
                // Opens a colour wheel for the text, which needs non-empty preview text. The
                // builder's fields are set by hand here, seeded with selectedColor, and each
                // colour change goes to SelectedColorListener.
                case R.id.ivColPic: {
                    if (ArmyEditActivity.this.textPreview.getText().toString().isEmpty()) {
                        Toast.makeText(this.hostActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ColorPickerBuilder colorPickerDialogBuilder = new ColorPickerBuilder(ArmyEditActivity.this);
                    // Slot 0 of the initial colours holds the last picked colour, which is white
                    // at first.
                    colorPickerDialogBuilder.initialColors[0] = ArmyEditActivity.this.selectedColor;
                    WheelRenderer renderer = EditorUtils.createRenderer(ColorPickerWheel.WheelType.CIRCLE);
                    colorPickerDialogBuilder.picker.setRenderer(renderer);
                    colorPickerDialogBuilder.picker.setDensity(12);
                    SelectedColorListener selectedColorListener = new SelectedColorListener();
                    colorPickerDialogBuilder.picker.colorChangeListeners.add(selectedColorListener);
                    AlertController.AlertParams alertParams = colorPickerDialogBuilder.dialogBuilder.alertParams;
                    alertParams.mPositiveButtonText = "ok";
                    alertParams.mPositiveButtonListener = new PickerPositiveClickListener(colorPickerDialogBuilder, new EmptyColorCallback());
                    alertParams.mNegativeButtonText = "cancel";
                    alertParams.mNegativeButtonListener = new CancelClickListener();
                    colorPickerDialogBuilder.showColorEdit = true;
                    // The hex field's text uses the app's primary colour.
                    int editTextColor = ArmyEditActivity.this.getResources().getColor(R.color.colorPrimary);
                    colorPickerDialogBuilder.picker.setColorEditTextColor(editTextColor);
                    Context context = alertParams.mContext;
                    ColorPickerWheel colorPicker = colorPickerDialogBuilder.picker;
                    Integer[] initialColors = colorPickerDialogBuilder.initialColors;
                    int offset = colorPickerDialogBuilder.startOffset(initialColors);
                    colorPicker.initialColors = initialColors;
                    colorPicker.colorSelection = offset;
                    // startOffset picks which initial colour the wheel starts on, and an empty
                    // slot falls back to white.
                    Integer num = initialColors[offset];
                    colorPicker.applyColor(num == null ? Color.WHITE : num, true);
                    colorPickerDialogBuilder.picker.setShowBorder(colorPickerDialogBuilder.showBorder);
                    // The slider and preview blocks run only when the builder's flags ask for
                    // them; showColorEdit was set to true above, so the hex field is always added.
                    if (colorPickerDialogBuilder.showLightnessSlider) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorPickerBuilder.dimensionToPixels(context, R.dimen.default_slider_height));
                        LightnessSliderView lightnessSlider = new LightnessSliderView(context);
                        colorPickerDialogBuilder.lightnessSlider = lightnessSlider;
                        lightnessSlider.setLayoutParams(params);
                        colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.lightnessSlider);
                        colorPickerDialogBuilder.picker.setLightnessSlider(colorPickerDialogBuilder.lightnessSlider);
                        colorPickerDialogBuilder.lightnessSlider.setColor(colorPickerDialogBuilder.startColor(colorPickerDialogBuilder.initialColors));
                        colorPickerDialogBuilder.lightnessSlider.setShowBorder(colorPickerDialogBuilder.showBorder);
                    }
                    if (colorPickerDialogBuilder.showAlphaSlider) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorPickerBuilder.dimensionToPixels(context, R.dimen.default_slider_height));
                        AlphaSliderView alphaSlider = new AlphaSliderView(context);
                        colorPickerDialogBuilder.alphaSlider = alphaSlider;
                        alphaSlider.setLayoutParams(params);
                        colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.alphaSlider);
                        colorPickerDialogBuilder.picker.setAlphaSlider(colorPickerDialogBuilder.alphaSlider);
                        colorPickerDialogBuilder.alphaSlider.setColor(colorPickerDialogBuilder.startColor(colorPickerDialogBuilder.initialColors));
                        colorPickerDialogBuilder.alphaSlider.setShowBorder(colorPickerDialogBuilder.showBorder);
                    }
                    if (colorPickerDialogBuilder.showColorEdit) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        colorPickerDialogBuilder.colorEdit = (EditText) View.inflate(context, R.layout.color_edit, null);
                        colorPickerDialogBuilder.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                        colorPickerDialogBuilder.colorEdit.setSingleLine();
                        colorPickerDialogBuilder.colorEdit.setVisibility(View.GONE);
                        // The length limit is 9 with an alpha slider and 7 without, room for
                        // #AARRGGBB or #RRGGBB.
                        int maxLength = colorPickerDialogBuilder.showAlphaSlider ? 9 : 7;
                        colorPickerDialogBuilder.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.colorEdit, params);
                        colorPickerDialogBuilder.colorEdit.setText(EditorUtils.colorToHex(colorPickerDialogBuilder.startColor(colorPickerDialogBuilder.initialColors), colorPickerDialogBuilder.showAlphaSlider));
                        colorPickerDialogBuilder.picker.setColorEdit(colorPickerDialogBuilder.colorEdit);
                    }
                    if (colorPickerDialogBuilder.showPreview) {
                        colorPickerDialogBuilder.colorPreview = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
                        colorPickerDialogBuilder.colorPreview.setVisibility(View.GONE);
                        colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.colorPreview);
                        if (colorPickerDialogBuilder.initialColors.length != 0) {
                            int index = 0;
                            // One swatch is added per initial colour, stopping at the first null,
                            // at the array's end or at pickerCount.
                            while (index < colorPickerDialogBuilder.initialColors.length && index < colorPickerDialogBuilder.pickerCount && colorPickerDialogBuilder.initialColors[index] != null) {
                                LinearLayout colorLayout = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                                ((ImageView) colorLayout.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(colorPickerDialogBuilder.initialColors[index].intValue()));
                                colorPickerDialogBuilder.colorPreview.addView(colorLayout);
                                index++;
                            }
                        } else {
                            ((ImageView) View.inflate(context, R.layout.color_selector, null)).setImageDrawable(new ColorDrawable(Color.WHITE));
                        }
                        colorPickerDialogBuilder.colorPreview.setVisibility(View.VISIBLE);
                        ColorPickerWheel previewPicker = colorPickerDialogBuilder.picker;
                        LinearLayout linearLayout = colorPickerDialogBuilder.colorPreview;
                        Integer selectedIndex = colorPickerDialogBuilder.startOffset(colorPickerDialogBuilder.initialColors);
                        if (linearLayout != null) {
                            previewPicker.colorPreview = linearLayout;
                            if (selectedIndex == null) {
                                selectedIndex = 0;
                            }
                            int childCount = linearLayout.getChildCount();
                            if (childCount != 0 && linearLayout.getVisibility() == View.VISIBLE) {
                                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                    View child = linearLayout.getChildAt(childIndex);
                                    if (child instanceof LinearLayout) {
                                        LinearLayout layout = (LinearLayout) child;
                                        // The swatch at the start offset gets a white background
                                        // to mark it, and each swatch carries its index as a tag
                                        // for PreviewColorClickListener.
                                        if (childIndex == selectedIndex.intValue()) {
                                            layout.setBackgroundColor(Color.WHITE);
                                        }
                                        ImageView imageView = (ImageView) layout.findViewById(R.id.image_preview);
                                        imageView.setClickable(true);
                                        imageView.setTag(Integer.valueOf(childIndex));
                                        imageView.setOnClickListener(new PreviewColorClickListener(previewPicker));
                                    }
                                }
                            }
                        }
                    }
                    // Builds and shows the dialog from the configured alert params; ok runs
                    // PickerPositiveClickListener and cancel runs CancelClickListener.
                    colorPickerDialogBuilder.dialogBuilder.build().show();
                    return;
                }
                case R.id.ivText:
                    // Shows the edit row and hides the close button and settings panel.
                    ArmyEditActivity.this.textEditLayout.setVisibility(View.VISIBLE);
                    ArmyEditActivity.this.closeButton.setVisibility(View.GONE);
                    ArmyEditActivity.this.textSettingsPanel.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }

        public class SelectedColorListener implements ColorChangeListener {
            @Override
            public void onColorChanged(int color) {
                // The picked colour colours the text and is where the picker opens next time.
                ArmyEditActivity.this.textPreview.setTextColor(color);
                ArmyEditActivity.this.selectedColor = color;
            }
        }

        public class EmptyColorCallback implements ColorPickerClickListener {
        }

        /**
         * Does nothing on cancel; the text keeps the colour the wheel last set, since
         * SelectedColorListener already applied each change.
         */
        public class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }

        }

        /**
         * Applies the bar's whole-number progress as the preview's text size;
         * TextView.setTextSize(float) reads it in sp, so 30 means 30sp.
         */
        public class TextSizeChangeListener implements BubbleSeekBar.OnProgressChangedListener {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                ArmyEditActivity.this.textPreview.setTextSize(progress);
            }
        }

        /**
         * Spinner position i loads font_(i+1).ttf from the assets afresh; for example, position 3
         * loads font_4.ttf. Positions 0 to 26 each have a branch, and any other position leaves
         * the typeface unchanged.
         */
        public class FontSelectedListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                if (i == 0) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_1.ttf"));
                } else if (i == 1) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_2.ttf"));
                } else if (i == 2) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_3.ttf"));
                } else if (i == 3) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_4.ttf"));
                } else if (i == 4) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_5.ttf"));
                } else if (i == 5) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_6.ttf"));
                } else if (i == 6) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_7.ttf"));
                } else if (i == 7) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_8.ttf"));
                } else if (i == 8) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_9.ttf"));
                } else if (i == 9) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_10.ttf"));
                } else if (i == 10) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_11.ttf"));
                } else if (i == 11) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_12.ttf"));
                } else if (i == 12) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_13.ttf"));
                } else if (i == 13) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_14.ttf"));
                } else if (i == 14) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_15.ttf"));
                } else if (i == 15) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_16.ttf"));
                } else if (i == 16) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_17.ttf"));
                } else if (i == 17) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_18.ttf"));
                } else if (i == 18) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_19.ttf"));
                } else if (i == 19) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_20.ttf"));
                } else if (i == 20) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_21.ttf"));
                } else if (i == 21) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_22.ttf"));
                } else if (i == 22) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_23.ttf"));
                } else if (i == 23) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_24.ttf"));
                } else if (i == 24) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_25.ttf"));
                } else if (i == 25) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_26.ttf"));
                } else if (i == 26) {
                    ArmyEditActivity.this.textPreview.setTypeface(Typeface.createFromAsset(TextDialog.this.hostActivity.getAssets(), "font/font_27.ttf"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        }
    }

    /**
     * Takes the current sticker, if there is one, out of edit mode; it is called before each tool
     * panel toggles and before Done draws the container. With no sticker yet it does nothing.
     */
    public class StickerEditStateListener implements EditStateListener {
        public void resetEditState() {

            if (ArmyEditActivity.this.currentSticker != null) {

                ArmyEditActivity.this.currentSticker.setInEdit(false);
            }
        }
    }
}

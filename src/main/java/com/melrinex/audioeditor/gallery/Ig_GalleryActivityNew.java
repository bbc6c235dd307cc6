/*
 * Lets the user pick videos or images from the device's media store or capture them with the
 * camera, then hands the chosen paths to Ig_appCode. onCreate reads the "galleryType", "flag" and
 * "inputType" extras, inflates one of five layouts and wires only that layout's buttons, then
 * fills the RecyclerView with folder buckets through initVideo. Choosing "all items" swaps in a
 * flat grid through allVideoShow and setAdapter. Camera captures come back through
 * onActivityResult and join the drag-and-drop list selectedVideoPathLocal, which the done button
 * joins into one string for merging. camVideoFile carries the capture path across the camera round
 * trip and is saved in the instance state.
 */
package com.melrinex.audioeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.dynamicgrid.Ig_DynamicGridView;
import com.melrinex.audioeditor.gallery.config.Ig_HorizontalSpaceItemDecoration;
import com.melrinex.audioeditor.gallery.config.Ig_InputLibraryConfig;
import com.melrinex.audioeditor.gallery.config.Ig_VerticalSpaceItemDecoration;
import com.melrinex.audioeditor.gallery.config.Ig_appCode;
import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Every layout branch assigns imagegrid, currentPath and btnBack, but the spinner, drag grid,
 * done, camera and size buttons are only looked up by setViewIds. In the AddAudio, VidSpeed,
 * VidMp3 and PicsVideo screens those fields stay null, so code reaching them must run only in the
 * default branch.
 */
public class Ig_GalleryActivityNew extends Activity {

    /**
     * Folder for camera output, recreated by each capture method before the file name is built.
     */
    public File dir;
    /**
     * Absolute path the camera is asked to write to; onActivityResult reads it back as the
     * captured file.
     */
    public String camVideoFile;
    public final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Uri handed to the camera: a content Uri on Android 7.0 and later, a file Uri before that.
     */
    public Uri videoUri;
    public String videoPath;
    /**
     * Set to the live instance at the start of onCreate. convertDpToPixels reads resources through it,
     * so it must be assigned before any setViewIds* method runs.
     */
    public static Ig_GalleryActivityNew instance;

    public String galleryType;
    public String isHalfviewVisibleflag;
    public String inputType;

    /* gallery */
    public Ig_Gallery_spinner_adapterNew adapter;
    public Ig_BucketGridAdapterVideoNew mBucketAdaptervideo;
    public Ig_GridViewAdapterVideoNew mGridAdapterVideo;
    /**
     * Only the value 1 lets back finish the screen; any other value makes back reload the folder
     * grid instead.
     */
    public int isBucketload = 2;
    public RecyclerView imagegrid;
    public TextView currentPath;
    public ImageButton btnBack;
    public RelativeLayout myHalfview;
    RelativeLayout relativeLayout;
    public Button videocaptureBtn;
    public TextView tv_videoCounter;

    public Ig_DragDropGripAdapterNew gridAdaptor;
    public Ig_DynamicGridView gridView;
    public Spinner gallerySpinner;
    public LinearLayout gallerySpinnerContainer;
    Ig_FFmpegSettings setting;
    RelativeLayout mainview;
    LinearLayout actionbarView;
    /**
     * Cleared in clearArrayLists but not otherwise filled by this class.
     */
    public ArrayList<String> selectedVideoPath = new ArrayList<String>();
    /**
     * Ordered segments shown in the drag grid and merged by the done button; drag callbacks
     * reorder it in place, so the adapter built over it sees the new order.
     */
    public ArrayList<Ig_CustomListCutInfo> selectedVideoPathLocal = new ArrayList<Ig_CustomListCutInfo>();
    public Cursor videoCursor;
    public List<String> Spinnervalue = new ArrayList<String>();
    /**
     * Running sum in milliseconds of captured durations; deleteMergeSegment subtracts a removed
     * segment's duration again.
     */
    public long TotalTime = 0;
    /**
     * Count shown by setPhotoCount; SelectButtonClick adds to it once when the PicsVideo screen is
     * set up.
     */
    public short selectionCount = 0;
    Button doneButton;
    /**
     * Read from a resource in every setViewIds method, though the layout managers there use fixed
     * span counts.
     */
    public int gridCol = 2;
    /**
     * Index of the focused segment in selectedVideoPathLocal, kept within range by
     * deleteMergeSegment.
     */
    int currentPosition = 0;

    /* FirebaseAnalytics */
    FirebaseAnalytics mFirebaseAnalytics;
    Button btnViewSize;
    /**
     * 0 means the half view has its normal height, 1 means it is 300 pixels taller;
     * btnViewSizeClick flips it.
     */
    int viewSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any layout is built because convertDpToPixels, called from the
        // setViewIds methods, reads resources through this static field.
        instance = this;
        // When the system recreated this screen while the camera was open, the recording's file
        // name comes back from the saved state.
        if (savedInstanceState != null)
            camVideoFile = savedInstanceState.getString("camVideoFile");
        // Loaded before the branch below, because the PicsVideo branch writes the input type into
        // it.
        config = Ig_InputLibraryConfig.getSettings(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        galleryType = getIntent().getStringExtra("galleryType");
        // galleryType picks the layout: four named types get a compact grid-only screen, and any
        // other value gets the full merge screen with spinner and drag grid.
        if (galleryType.equals("AddAudio")) {
            setViewIdsAddAudio();

        } else if (galleryType.equals("VidSpeed")){
            setViewIdsVidSpeed();

        } else if (galleryType.equals("VidMp3")){
            setViewIdsVidMp3();

        } else if (galleryType.equals("PicsVideo")){
            config.set_Input_Type("image");
            setViewIdsPicsVideo();
            SelectButtonClick();

        }  else {
            // The order matters: the views must be found first, and changeViewAccordingtoFlags
            // must fill Spinnervalue before gallarySelectionSpinner builds its adapter over that
            // list.
            setViewIds();
            changeViewAccordingtoFlags();
            gallarySelectionSpinner();
            dyanmicGridViewCode();
            videocaptureBtnClick();
            btnViewSizeClick();
            doneButtonClick();
        }
        // Starts each opening of the screen with no selected segments.
        clearArrayLists();
        isBucketload = 2;

        // nextInt(3) yields 0, 1 or 2, and the check below raises 0 to 1, so the bucket adapter's
        // ad slot is always 1 or 2.
        Ig_BucketGridAdapterVideoNew.AD_INDEX = new Random().nextInt(3);
        if (Ig_BucketGridAdapterVideoNew.AD_INDEX < 1) {
            Ig_BucketGridAdapterVideoNew.AD_INDEX = 1;
        }

        Ig_appCode.showBannerAndInterstitial(instance);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }

        });

        // Any exception from the first bucket load is ignored, so the screen still opens with an
        // empty grid.
        try {
            initVideo();
        } catch (Exception e) {
        }
    }

    private void doneButtonClick() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merging needs at least two segments; with fewer, only a toast explains the
                // minimum for the current input type.
                if (selectedVideoPathLocal.size() >= 2) {
                    String str = "";
                    currentPath.setText(getResources().getString(R.string.ig_MergeVideo).toUpperCase());
                    for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
                        // Each name gets a trailing "###", so segments "a" and "b" become
                        // "a###b###".
                        str += selectedVideoPathLocal.get(i).getSegmentname() + "###";
                    }
                    Ig_appCode.selectMultiVideoonDoneButton(str, instance);
                } else {
                    if (inputType.equals("video")) {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    private void btnViewSizeClick() {
        btnViewSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the half view between two heights by changing its pixel height: 500
                // becomes 800 on the first tap and goes back to 500 on the next.
                if (viewSize == 0) {
                    viewSize = 1;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_doun);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    params.height = params.height + 300;
                    myHalfview.setLayoutParams(params);
                } else {
                    viewSize = 0;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_up);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    params.height = params.height - 300;
                    myHalfview.setLayoutParams(params);
                }
            }
        });
    }

    private void videocaptureBtnClick() {
        videocaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An inputType other than "video" or "image" makes the camera button do nothing.
                if (inputType.equals("video")) {
                    captureVideo();
                } else if (inputType.equals("image")) {
                    captureImage();
                }
            }

        });
    }

    private void captureImage() {
        // Same flow as captureVideo but with ACTION_IMAGE_CAPTURE and a .jpg name; its result
        // comes back under the shared CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsfolderName);
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds in the file name keeps repeated captures from reusing
        // the same file.
        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".jpg";
        File file = new File(camVideoFile);
        try {
            Intent intent;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android 7.0 a file Uri may not be passed to another app, so a FileProvider
            // content Uri is used and the camera is given write permission on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(this, "com.melrinex.audioeditor.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(file);
            }
            // The first attempt targets the package found by getCamPackage.
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            // If anything in the first attempt throws, the intent is rebuilt without a target
            // package so any app handling the capture action can answer.
            Intent intent;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(this, "com.melrinex.audioeditor.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    private void captureVideo() {
        // The capture folder comes from a string resource under the external storage root and is
        // created when it does not exist.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsfolderName);
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp makes each recording's name unique; the path is kept in camVideoFile for
        // onActivityResult.
        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.ig_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".mp4";
        File file = new File(camVideoFile);
        try {
            Intent intent;
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(this, "com.melrinex.audioeditor.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(file);
            }
            // Targets the system camera package first, as in captureImage.
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

        } catch (Exception e) {
            // Fallback without setPackage, used when the targeted launch throws.
            Intent intent;
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(this, "com.melrinex.audioeditor.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    private void gallarySelectionSpinner() {
        // The adapter is built over Spinnervalue, which changeViewAccordingtoFlags must already
        // have filled.
        adapter = new Ig_Gallery_spinner_adapterNew(Ig_GalleryActivityNew.this, Spinnervalue, R.layout.ig_spinner_items);
        adapter.setDropDownViewResource(R.layout.ig_speener_new_adapter);
        gallerySpinner.setAdapter(adapter);

        // Preselects the last entry, which changeViewAccordingtoFlags adds as the folder entry, so
        // the screen starts in folder view.
        gallerySpinner.setSelection(adapter.getCount() - 1);
        gallerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // An entry equal to "Folder" reloads the bucket grid and shows the spinner; any
                // other entry lists every item with no path and a count of 0.
                if (Spinnervalue.get(position).equals("Folder")) {
                    initVideo();
                    gallerySpinner.setVisibility(View.VISIBLE);
                    gallerySpinnerContainer.setVisibility(View.VISIBLE);
                    if (isHalfviewVisibleflag.equals("multy")) {
                        currentPath.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());
                    }
                } else {
                    allVideoShow("", 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void dyanmicGridViewCode() {
        // The adapter wraps selectedVideoPathLocal itself, so swaps in the drag callback below
        // change what it shows.
        gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);

        gridView.setOnDropListener(new Ig_DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // Ends drag mode and reattaches the adapter so the grid redraws in the list's new
                // order.
                gridView.stopEditMode();
                if (gridAdaptor != null) {
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                } else {
                    gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                }
            }
        });

        gridView.setOnDragListener(new Ig_DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Moves one item by swapping it with each neighbor in turn: from 1 to 3 it swaps 1
                // with 2, then 2 with 3, so the items once at 2 and 3 shift down one place.
                if (oldPosition == newPosition) {
                    // position unchanged, nothing to reorder
                } else if (oldPosition < newPosition) {
                    while (oldPosition < newPosition) {
                        Collections.swap(selectedVideoPathLocal, oldPosition, oldPosition + 1);
                        oldPosition++;
                    }
                } else {
                    while (oldPosition > newPosition) {
                        Collections.swap(selectedVideoPathLocal, oldPosition, oldPosition - 1);
                        oldPosition--;
                    }
                }
                currentPosition = newPosition;
            }
        });

        gridView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // A long press starts drag mode on the pressed cell; returning true keeps
                        // it from also counting as a click.
                        gridView.startEditMode(position);
                        return true;
                    }
                });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped segment as current and redraws the grid.
                currentPosition = position;
                gridAdaptor.notifyDataSetChanged();
            }
        });
    }

    private void changeViewAccordingtoFlags() {
        // Only "multy" shows the half view with the selected segments; otherwise it is hidden and
        // the grid's margins are zeroed so it fills the freed space.
        if (isHalfviewVisibleflag.equals("multy")) {
            myHalfview.setVisibility(View.VISIBLE);
        } else {
            Log.e("GalleryActivityNew", "changeViewAccordingtoFlags");
            myHalfview.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.bottomMargin = 0; //setMargins(left, top, right, bottom)
            params.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(params);
        }

        // Both lists end with the folder entry, which gallarySelectionSpinner preselects by taking
        // the last position.
        if (inputType.equals("video")) {
            Log.e("GalleryActivityNew", "changeViewAccordingtoFlags 1");
            Spinnervalue.add(getResources().getString(R.string.ig_VideogalleryString));
            Spinnervalue.add(getResources().getString(R.string.ig_FolderString));

        } else {
            Spinnervalue.add(getResources().getString(R.string.ig_ImagegalleryString));
            Spinnervalue.add(getResources().getString(R.string.ig_FolderString));
        }
    }

    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    private void setViewIds() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Full merge layout; the spinner, drag grid, camera, size and done buttons are only looked
        // up here.
        setContentView(R.layout.ig_activity_gallery);

        mainview = findViewById(R.id.mainview);
        actionbarView = findViewById(R.id.action_bar);

        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        myHalfview = findViewById(R.id.halfview);
        tv_videoCounter = findViewById(R.id.tv_videoCounter);
        videocaptureBtn = findViewById(R.id.cameraBtn);

        doneButton = findViewById(R.id.doneBtn);

        relativeLayout = findViewById(R.id.relative1);
        btnViewSize = findViewById(R.id.btnViewSizeChange);

        imagegrid = findViewById(R.id.gridview12);
        gridView = (Ig_DynamicGridView) findViewById(R.id.dynamic_grid);

        gallerySpinner = findViewById(R.id.gallery_spinner);
        gallerySpinnerContainer = findViewById(R.id.gallery_spinner_container);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);

        // This layout's grid uses one column, while the compact layouts below use two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
    }

    private void setViewIdsAddAudio() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_aa_activity_gallery);

        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = findViewById(R.id.gridview12);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);

        // Two columns with 1dp spacing on both axes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertDpToPixels(1), convertDpToPixels(1), this);
    }

    private void setViewIdsVidSpeed() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vs_activity_gallery);

        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = findViewById(R.id.gridview12);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);

        // Same as the AddAudio screen but with 3dp spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertDpToPixels(3), convertDpToPixels(3), this);
    }

    private void setViewIdsVidMp3() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vtm_activity_gallery);

        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = findViewById(R.id.gridview12);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);

        // Same setup as the AddAudio screen, on its own layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertDpToPixels(1), convertDpToPixels(1), this);
    }

    private void setViewIdsPicsVideo() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_pv_activity_gallery);

        setting = Ig_FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = findViewById(R.id.gridview12);
        currentPath = findViewById(R.id.txt);
        btnBack = findViewById(R.id.btn);
        selectBtn = findViewById(R.id.selectBtn);
        // Gives the select button a pressed tint, since its touch listener replaces any default
        // feedback.
        buttonEffect(selectBtn);
        photoCount = findViewById(R.id.photocounttext);

        // getDimension needs API 13 or later, so on older devices dimension stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            dimension = getDimension();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertDpToPixels(1), convertDpToPixels(1), this);
    }

    public void setPhotoCount() {
        // The "00" pattern pads to at least two digits: 7 shows as "07" and 123 stays "123". Above
        // 50 a toast warns about slow processing.
        photoCount.setText("Selected Photos : " + new DecimalFormat("00").format(selectionCount));
        if(selectionCount > 50) {
            Toast.makeText(this, "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call adds another vertical and horizontal decoration pair to imagegrid, so it is called
     * once per layout.
     */
    private void VerticalandHorizontalSpacing(int vSpace, int hSpace, Ig_GalleryActivityNew activity) {

        Ig_VerticalSpaceItemDecoration decoration = new Ig_VerticalSpaceItemDecoration(vSpace);
        imagegrid.addItemDecoration(decoration);

        Ig_HorizontalSpaceItemDecoration horizontaldecoration = new Ig_HorizontalSpaceItemDecoration(hSpace);
        imagegrid.addItemDecoration(horizontaldecoration);
    }

    private void initVideo() {
        // Asks for each item's bucket id, bucket name and file path, newest first by DATE_TAKEN.
        String[] projection = {
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA};

        // inputType "video" queries the video table; any other value queries images.
        Uri uri = inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        videoCursor = this.getContentResolver().query(uri, projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        ArrayList<Ig_BucketEntry> buckets = new ArrayList<Ig_BucketEntry>();
        try {
            while (videoCursor != null
                    && videoCursor.moveToNext()) {
                Ig_BucketEntry bucket = new Ig_BucketEntry(
                        videoCursor.getInt(0),
                        videoCursor.getString(1),
                        videoCursor.getString(2), false);
                // buckets.contains uses Ig_BucketEntry's equals to decide whether a row repeats a
                // bucket already listed.
                if (!buckets.contains(bucket)) {
                    buckets.add(bucket);
                }
            }

            // An empty or null cursor shows a "no videos" or "no images" toast instead of
            // replacing the grid adapter.
            if (videoCursor != null && videoCursor.getCount() > 0) {
                mBucketAdaptervideo = new Ig_BucketGridAdapterVideoNew(Ig_GalleryActivityNew.this, 0, buckets, true);
                imagegrid.setAdapter(mBucketAdaptervideo);

                // Ig_appCode decides from the bucket list which native ad source is used; the
                // shared MainActivity ad is added only when it is not null.
                if (Ig_appCode.showfacebookAdsInputGallaryoutside(buckets)) {
                    List<NativeAd> nativeAds = new ArrayList<>();
                    if (MainActivity.gallery_outside_obj != null) {
                        nativeAds.add(MainActivity.gallery_outside_obj);
                    }
                    mBucketAdaptervideo.addNativeAd(nativeAds);

                } else {
                    if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0)
                        mBucketAdaptervideo.addNativeAd(MainActivity.mNativeAds, 1);
                }

            } else {
                if (inputType.equals("video")) {
                    Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_no_video_toast),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_no_images_toast),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            // The cursor is closed in finally so it is released even when building the adapter
            // throws.
            if (videoCursor != null)
                videoCursor.close();
        }
    }

    /**
     * Lists every item of the input type in one flat grid, newest first; path and totalAudios are
     * passed straight on to the grid adapter.
     */
    private void allVideoShow(String path, int totalAudios) {
        try {
            Uri uri;
            if (inputType.equals("video")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID};
            videoCursor = getContentResolver().query(uri,
                    projection, // Which columns to return
                    null, // Which rows to return (all rows)
                    null, // Selection arguments (none)
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // Any exception from the query or adapter setup is printed and the grid keeps its
            // previous contents.
            setAdapter(videoCursor, path, totalAudios);
            videoCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(Cursor videoCursor, String path, int totalAudios) {
        if (inputType.equals("video")) {
        }
        if (videoCursor.getCount() > 0) {
            ArrayList<Ig_MediaModel> mediaInfos = new ArrayList<Ig_MediaModel>();
            // Walks every row by index and keeps each path unless it ends in ".flv".
            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                int datacolumnIndex = videoCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                if (!videoCursor.getString(datacolumnIndex).toString()
                        .endsWith(".flv")) {
                    mediaInfos.add(new Ig_MediaModel(videoCursor.getString(
                            datacolumnIndex).toString(), false));
                }
            }
            // Ig_BucketGridAdapterVideoNew.instance is passed in as stored by that class.
            mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(this, 0, mediaInfos, false, Ig_BucketGridAdapterVideoNew.instance, path, totalAudios);
            imagegrid.setAdapter(mGridAdapterVideo);

            // Ig_appCode decides from the item list whether the shared static ad object or the
            // MainActivity native ad list is added to the grid.
            if (Ig_appCode.showfacebookAdsInputGallaryinside(mediaInfos)) {
                mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);
            } else {
                if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0)
                    mGridAdapterVideo.addNativeAdGrid(MainActivity.mNativeAds, 1);
            }

        } else {
            // With no rows only a toast is shown and the grid keeps its old adapter.
            if (inputType.equals("video")) {
                Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_no_video_toast), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.ig_no_images_toast), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the capture request are handled here. camVideoFile must still hold the
        // path set before the camera was launched.
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // camVideoFile is the path set before launch, or the one restored from saved
                // state.
                String u = camVideoFile;
                videoPath = u.trim();
                Log.e("GalleryActivity", "u="+u);
                Log.e("GalleryActivity", "videoPath="+videoPath);
                long timeInmillisec = 0;
                try {
                    // Reads the duration from the file's metadata; if that throws, timeInmillisec
                    // stays 0 and TotalTime is not changed.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                    Log.e("GalleryActivity", "timeInmillisec="+timeInmillisec);
                    TotalTime += timeInmillisec;

                } catch (Exception e1) {
                    Log.e("GalleryActivity", "exception e1=" + e1);
                }
                if (inputType.equals("video")) {
                    // A recording shorter than 1000 ms, or one whose duration could not be read,
                    // goes to the re-record dialog instead of being selected.
                    if (timeInmillisec >= 1000) {
                        selectSingleOrMulti();
                    } else {
                        alertDialogCamera();
                    }
                } else if (inputType.equals("image")) {
                    selectSingleOrMulti();
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.ig_recording_cancle), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.ig_photo_cancle), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.ig_recording_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.ig_photo_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void selectSingleOrMulti() {
        // "single" hands the path straight to Ig_appCode, "multy" appends it to the merge list,
        // and an empty flag does nothing.
        if (isHalfviewVisibleflag.equals("single")) {
            Ig_appCode.selectOnevideobyCamera(videoPath, instance);
        } else if (isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo();
        } else if (isHalfviewVisibleflag.equals("")) {
        }
    }

    private void selectMultivideo() {
        // The merge list holds at most 10 entries; an 11th capture only shows a "maximum reached"
        // toast.
        if (selectedVideoPathLocal.size() < 10) {
            if (gridAdaptor != null) {

                gridAdaptor = null;
                // The adapter is rebuilt over the grown list, and the counter is updated, whether
                // or not one existed before.
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);

                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();

            } else {
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);

                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            }

        } else {
            if (inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.ig_max_images_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void alertDialogCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
        // Not cancelable, so the user must answer Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Yes relaunches video capture with a fixed folder and file prefix and no
                        // target package, using the same request code so the result is checked
                        // again.
                        String path = Environment
                                .getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";
                        dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        camVideoFile = dir.getAbsolutePath() + "/" + "Vid_Cam" + System.currentTimeMillis() + ".mp4";
                        File file = new File(camVideoFile);
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            videoUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this, "com.melrinex.audioeditor.provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            videoUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                        dialog.cancel();

                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.setIcon(R.drawable.ig_info);
        alert.show();//showing the dialog
    }

    /**
     * Returns the package of the first system app labelled "Camera", ignoring case, or an empty
     * string when none matches.
     */
    public String getCamPackage() {
        // Scans installed apps, including uninstalled ones still known to the package manager, for
        // a system app whose label is "Camera" in any case.
        String camPackage = "";
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < apps.size(); i++) {
            if ((apps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM && apps.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Camera")) {
                camPackage = apps.get(i).packageName;
                break;
            }
        }
        return camPackage;
    }

    @Override
    public void onBackPressed() {
        backButtonClicked();
    }

    void backButtonClicked() {
        // The four compact gallery types first let Ig_appCode handle ads with the current settings
        // and isBucketload.
        if(galleryType.equals("AddAudio") || galleryType.equals("VidSpeed") || galleryType.equals("VidMp3") || galleryType.equals("PicsVideo")) {
            Ig_appCode.loadAdsOnGalleryBackpressed(setting, isBucketload);
        }
        // With isBucketload 1 the segment list is cleared and the screen closes; otherwise the
        // folder grid is reloaded and the title reset.
        if (isBucketload == 1) {
            selectedVideoPathLocal.clear();
            super.onBackPressed();
        } else {
            initVideo();
            Log.e("onBackpressed", "galleryType==" + galleryType);
            if (isHalfviewVisibleflag.equals("multy")) {
                currentPath.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
            } else {
                currentPath.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());
            }
            if (galleryType.equals("AddAudio") || galleryType.equals("VidSpeed")
                    || galleryType.equals("VidMp3") || galleryType.equals("PicsVideo")) {
                // The compact screens have no spinner, so they only reset the title, overriding
                // the text set just above.
                currentPath.setText("Gallery");
            } else {
                gallerySpinner.setVisibility(View.VISIBLE);
                gallerySpinnerContainer.setVisibility(View.VISIBLE);
                // Selects the last spinner entry again, which triggers the folder reload through
                // the listener.
                gallerySpinner.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path so onActivityResult can find the file if the system recreates
        // this screen while the camera is open.
        outState.putString("camVideoFile", camVideoFile);
    }

    public void deleteMergeSegment(int deletePos) {
        // Removes the segment first, then subtracts its duration from TotalTime; if the duration
        // cannot be read, the total is left as it was.
        Ig_CustomListCutInfo ig_customListCutInfo = selectedVideoPathLocal.remove(deletePos);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(ig_customListCutInfo.getSegmentname());
            long timeInmillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            TotalTime -= timeInmillisec;

        } catch (Exception e1) {
        }

        gridAdaptor = null;
        // Rebuilds the drag grid adapter and the clip counter over the shortened list.
        gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);
        tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
        gridAdaptor.notifyDataSetChanged();

        // Keeps currentPosition on the same segment: with 4 items and currentPosition 2, deleting
        // 0 gives 1, and deleting 2 itself resets it to 0.
        if (currentPosition <= selectedVideoPathLocal.size()) {
            if (deletePos < currentPosition) {
                currentPosition--;
            } else if (deletePos == currentPosition) {
                currentPosition = 0;
            }
            if (currentPosition <= 0) {
                currentPosition = 0;
            }
        } else {
            currentPosition = 0;
        }
        // A position that now falls past the end of the list is reset to 0.
        if (currentPosition >= selectedVideoPathLocal.size()) {
            currentPosition = 0;
        }
        if (selectedVideoPathLocal.size() > 0) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density scale against 160 dpi: at 320 dpi, 100 px becomes 50 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public int convertDpToPixels(int dp) {
        // Multiplies by the density scale and adds 0.5 before truncating, so 1 dp at density 1.5
        // gives 2 px and 3 dp at density 2.0 gives 6 px.
        float density = instance.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Builds a "#"-joined list with a trailing separator, so "a" and "b" give "a#b#". count ends
     * equal to imageuri.size(), and zero entries only shows a toast.
     */
    private void SelectButtonClick() {
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int count = 0;

                    String str = "";
                    // count ends equal to imageuri.size(), so an empty list only shows the toast.
                    for (int i = 0; i < imageuri.size(); i++) {
                        count = count + 1;
                        str = str + imageuri.get(i) + "#";
                    }

                    if (count == 0) {
                        Toast.makeText(Ig_GalleryActivityNew.this.getApplicationContext(), "Please select at least one image", Toast.LENGTH_SHORT).show();
                    } else {
                        Ig_appCode.selectMultiImageforPicsvideo(str,imageuri, dimension, Ig_GalleryActivityNew.this);
                    }

                } catch (Exception e) {
                    // Any exception while building or sending the selection makes Ig_appCode clean
                    // up its lists.
                    Ig_appCode.cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew.this);
                }
            }
        });
        // Runs once at setup, not on click: adds the size Ig_appCode reports to selectionCount and
        // shows it.
        selectionCount += Ig_appCode.DisplayThumbnailsActualBitmapListSizeforPicsvideo();
        setPhotoCount();
    }

    public static void buttonEffect(View v){
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Tints the background on press and clears it on release.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        });
    }

    /* PicsVideo*/
    public List<String> imageuri = new ArrayList<String>();
    public List<String> imageids = new ArrayList<String>();
    public Button selectBtn;
    public TextView photoCount;
    /**
     * Smaller side of the screen in pixels, set only on the PicsVideo screen and passed on with
     * the selection.
     */
    public int dimension;
    /**
     * Settings object loaded at the start of onCreate.
     */
    Ig_InputLibraryConfig config;
    public List<Integer> imageBucketList = new ArrayList<Integer>();

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private int getDimension() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Returns the smaller side whatever the orientation: 1080 by 1920 gives 1080, and 1920 by
        // 1080 also gives 1080.
        if (size.x <= size.y) {
            return size.x;
        }
        return size.y;
    }
}

package com.dratevan.dev.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.safewebviewbridge.Type.UploadLocalPictureType;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.fragment.MultiChooserListFragment;
import com.dratevan.dev.ui.view.SelectImagePopupWindow;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks pictures from the phone's albums (or takes one with the camera). Album 0 holds every
 * picture and starts with the camera tile; the others are the folders. The picked pictures come
 * in and go back as a JSON list under "MultiChooserImageItem", with the "intent_hd" choice when
 * "HdSupportExtra" is set.
 */
public class MultiChooserImageActivity extends BaseActivity {

    public static final String MAX_CNT_KEY = "max_cnt";
    public static final String MIN_CUT_KEY = "min_cut";
    public static final String MAX_CUT_KEY = "max_cut";
    public static final String SELECT_KEY = "MultiChooserImageItem";

    /** Where the picker was opened from (the "from" extra); 1 is a new note's photo button. */
    public static int fromType;

    private static final int CAMERA_IMAGE = 1;
    private static final String LIST_FRAGMENT = "MultiChooserList";
    private static final String CAMERA_URI_KEY = "camera_uri";

    private final ArrayList<ArrayList<MultiChooserImageItem>> imageLists = new ArrayList<>();
    private final ArrayList<String> fileFolderNames = new ArrayList<>();
    private ArrayList<MultiChooserImageItem> selectList;
    private int currentPosition;
    private int maxCnt;
    private int minCut;
    private int maxCut;

    private TextView titleView;
    private LinearLayout selectedLayout;
    private Button confirmButton;
    private CheckBox hdView;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(CAMERA_URI_KEY);
        }
        setContentView(R.layout.multichooser_image_activity);
        Intent intent = getIntent();
        maxCnt = intent.getIntExtra(MAX_CNT_KEY, 9);
        minCut = intent.getIntExtra(MIN_CUT_KEY, 0);
        maxCut = intent.getIntExtra(MAX_CUT_KEY, 0);
        fromType = intent.getIntExtra("from", 0);
        String selected = intent.getStringExtra(SELECT_KEY);
        selectList = selected == null ? new ArrayList<>()
                : new Gson().fromJson(selected, new TypeToken<ArrayList<MultiChooserImageItem>>() {
        }.getType());

        titleView = findViewById(R.id.multichoose_title);
        titleView.setOnClickListener(v -> new SelectImagePopupWindow(this, null)
                .showAtLocation(titleView, Gravity.TOP, 0, 0));
        selectedLayout = findViewById(R.id.multichoose_select_layout);
        confirmButton = findViewById(R.id.multichoose_select_button);
        hdView = findViewById(R.id.multichoose_hd);
        hdView.setVisibility(intent.getBooleanExtra("HdSupportExtra", false) ? View.VISIBLE : View.GONE);
        hdView.setChecked(intent.getBooleanExtra("HdExtra", false));

        loadImages();
        setConfirmText();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.multichoose_framelayout, listFragment(), LIST_FRAGMENT).commit();
        updateTitle(2);
    }

    private Fragment listFragment() {
        MultiChooserListFragment fragment = new MultiChooserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_CNT_KEY, maxCnt);
        bundle.putInt(MIN_CUT_KEY, minCut);
        bundle.putInt(MAX_CUT_KEY, maxCut);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Reads every picture, newest first; the ones already picked are checked and take their place. */
    private void loadImages() {
        ArrayList<MultiChooserImageItem> all = new ArrayList<>();
        Map<String, ArrayList<MultiChooserImageItem>> folders = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MultiChooserImageItem item = new MultiChooserImageItem();
                item.setId(cursor.getInt(0));
                item.setFileName(cursor.getString(1));
                item.setWidth(cursor.getInt(2));
                item.setHeight(cursor.getInt(3));
                for (int i = 0; i < selectList.size(); i++) {
                    if (item.getFileName() != null && item.getFileName().equals(selectList.get(i).getFileName())) {
                        item.setChecked(true);
                        selectList.set(i, item);
                    }
                }
                all.add(item);
                String folder = cursor.getString(4);
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<>());
                }
                folders.get(folder).add(item);
            }
        } catch (SecurityException e) {
            // without the storage permission only the camera tile is offered
            e.printStackTrace();
        }
        imageLists.add(all);
        fileFolderNames.add("所有图片");
        for (Map.Entry<String, ArrayList<MultiChooserImageItem>> folder : folders.entrySet()) {
            imageLists.add(folder.getValue());
            fileFolderNames.add(folder.getKey());
        }
    }

    public ArrayList<ArrayList<MultiChooserImageItem>> getImageLists() {
        return imageLists;
    }

    public ArrayList<String> getFileFolderNames() {
        return fileFolderNames;
    }

    public ArrayList<MultiChooserImageItem> getSelectList() {
        return selectList;
    }

    public LinearLayout getSelectedLayout() {
        return selectedLayout;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getListFragment() {
        return LIST_FRAGMENT;
    }

    public int getMaxCnt() {
        return maxCnt;
    }

    public int getMinCut() {
        return minCut;
    }

    public int getMaxCut() {
        return maxCut;
    }

    /** This picker crops nothing: no ratio, no size limit and no upload type. */
    public float getCutRatio() {
        return 0;
    }

    public String getSizeLimitStr() {
        return null;
    }

    public UploadLocalPictureType getUploadLocalPictureType() {
        return null;
    }

    /** 1 shows "相册" (the album list), 2 the name of the album shown. */
    public void updateTitle(int type) {
        titleView.setText(type == 1 || fileFolderNames.isEmpty() ? "相册" : fileFolderNames.get(currentPosition));
    }

    /** Puts the picked pictures into the strip at the bottom. */
    public void initSelectLayout() {
        for (MultiChooserImageItem item : selectList) {
            addSelectLayout(item);
            setCheckedChangeListener(item);
        }
        setConfirmText();
    }

    private void addSelectLayout(MultiChooserImageItem item) {
        ImageView imageView = new ImageView(this);
        imageView.setId(item.getId());
        imageView.setTag(item);
        int side = (int) getResources().getDimension(R.dimen.multichooser_selected_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 4;
        params.rightMargin = 4;
        imageView.setLayoutParams(params);
        setSelectedImageListener(imageView);
        if (item.getFileName() != null) {
            Ion.with(this).load(new File(item.getFileName())).withBitmap()
                    .resize(side, side).centerCrop().intoImageView(imageView);
        }
        selectedLayout.addView(imageView);
    }

    /** A tap on a picture in the strip unpicks it. */
    public void setSelectedImageListener(final View imageView) {
        imageView.setOnClickListener(v -> {
            MultiChooserImageItem item = (MultiChooserImageItem) imageView.getTag();
            item.setChecked(false);
            // the grid shows the change when it is built again
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.multichoose_framelayout, listFragment(), LIST_FRAGMENT).commit();
        });
    }

    /** Keeps the picked list and the strip in step with the item's check. */
    public void setCheckedChangeListener(final MultiChooserImageItem item) {
        item.setOnCheckedChangeListener(isChecked -> {
            if (isChecked) {
                if (!selectList.contains(item)) {
                    selectList.add(item);
                    addSelectLayout(item);
                }
            } else {
                selectList.remove(item);
                selectedLayout.removeView(selectedLayout.findViewWithTag(item));
            }
            setConfirmText();
        });
    }

    private void setConfirmText() {
        if (selectList.isEmpty()) {
            confirmButton.setText(R.string.cut_comfirm);
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setText("确定\r\n" + selectList.size() + "/" + maxCnt);
            confirmButton.setOnClickListener(v -> finishWithSelection());
        }
    }

    private void finishWithSelection() {
        setUmengEvent("5_imagePicker_select_confirm");
        Intent data = new Intent();
        data.putExtra(SELECT_KEY, new Gson().toJson(selectList));
        data.putExtra("intent_hd", hdView.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    public void selectCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = GlobalInfo.cameraPath + System.currentTimeMillis() + ".jpg";
            cameraUri = Uri.fromFile(new File(fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            DialogHelper.ShowToast(this, "无法打开相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAMERA_URI_KEY, cameraUri);
    }

    /** A photo just taken is picked and handed back at once. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_IMAGE && resultCode == RESULT_OK && cameraUri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraUri.getPath(), options);
            MultiChooserImageItem item = new MultiChooserImageItem();
            item.setFileName(cameraUri.getPath());
            item.setWidth(options.outWidth);
            item.setHeight(options.outHeight);
            item.setChecked(true);
            selectList.add(item);
            finishWithSelection();
        }
    }

    /** Back from an album's pictures goes to the album list first. */
    @Override
    public void onBackPressed() {
        if (currentPosition != 0) {
            currentPosition = 0;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.multichoose_framelayout, listFragment(), LIST_FRAGMENT).commit();
            updateTitle(2);
        } else {
            super.onBackPressed();
        }
    }
}

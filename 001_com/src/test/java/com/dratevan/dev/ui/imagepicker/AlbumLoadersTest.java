package com.dratevan.dev.ui.imagepicker;

import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.home.HomePathTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picker's albums (one per bucket, after "all") and an album's media with the camera cell. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumLoadersTest {

    /** Media store rows, by column name; each query answers with the columns it asks for. */
    static final List<Map<String, Object>> ROWS = new ArrayList<>();

    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void file(long id, String bucket, String path, String mime, long duration) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket + " name");
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.WIDTH, 640);
        row.put(MediaStore.MediaColumns.HEIGHT, 480);
        row.put(MediaStore.Video.VideoColumns.DURATION, duration);
        ROWS.add(row);
    }

    @Before
    public void setUp() {
        ROWS.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Test
    public void albumsCountEachBucketAfterAnAllAlbumCoveredByTheNewestFile() {
        file(3, "camera", "/dcim/3.jpg", "image/jpeg", 0);
        file(2, "screens", "/shots/2.png", "image/png", 0);
        file(1, "camera", "/dcim/1.jpg", "image/jpeg", 0);

        Cursor albums = AlbumLoader.newInstance(RuntimeEnvironment.getApplication(), false).loadInBackground();

        assertEquals(3, albums.getCount());
        albums.moveToFirst();
        Album all = Album.valueOf(albums);
        assertTrue(all.isAll());
        assertEquals(3L, all.getCount());
        assertEquals("/dcim/3.jpg", all.getCoverPath());
        albums.moveToNext();
        Album camera = Album.valueOf(albums);
        assertEquals("camera", camera.getId());
        // the picker's list adapter keys its rows by _id, one per album
        assertEquals(1L, albums.getLong(albums.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
        assertEquals(2L, camera.getCount());
        assertEquals("/dcim/3.jpg", camera.getCoverPath());
        albums.moveToNext();
        assertEquals(1L, Album.valueOf(albums).getCount());
        albums.close();
    }

    @Test
    public void captureCellComesFirstOnlyWhenAsked() {
        file(7, "movies", "/movies/7.mp4", "video/mp4", 61000);
        Album all = new Album(Album.Companion.getALBUM_ID_ALL(), "", "", 1);

        Cursor withCapture = AlbumMediaLoader.newInstance(RuntimeEnvironment.getApplication(), all, true, true).loadInBackground();
        assertEquals(2, withCapture.getCount());
        withCapture.moveToFirst();
        assertTrue(LocalItem.valueOf(withCapture).isCapture());
        withCapture.moveToNext();
        LocalItem video = LocalItem.fromCursor(withCapture);
        assertFalse(video.isCapture());
        assertEquals("/movies/7.mp4", video.path());
        assertEquals(61000L, video.getDuration());
        assertEquals(640, video.getWidth());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), video.getContentUri());

        Cursor withoutCapture = AlbumMediaLoader.newInstance(RuntimeEnvironment.getApplication(), all, false).loadInBackground();
        assertEquals(1, withoutCapture.getCount());
        withoutCapture.moveToFirst();
        assertFalse(LocalItem.valueOf(withoutCapture).isCapture());
        withCapture.close();
        withoutCapture.close();
    }

    /** The editor's picker: two photos ticked in its grid show above it and come back, as files, on confirm. */
    @Test
    @Config(application = App.class)
    public void twoPhotosTickedInThePickerComeBackAsFiles() throws Exception {
        for (int id = 1; id <= 2; id++) {
            File photo = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file(id, "camera", photo.getPath(), "image/png", 0);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePickerOptions options = new ImagePickerOptions();
        options.setMaxCount(20);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                ImagePickerActivity.buildIntentFor(RuntimeEnvironment.getApplication(), options)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.image_recycler_view);
        // the camera cell, then the two photos
        waitFor(() -> grid != null && grid.getChildCount() == 3);
        // square cells, the first row whole above the bar with 确定
        View cell = grid.getChildAt(1);
        int[] cellAt = new int[2], barAt = new int[2];
        cell.getLocationInWindow(cellAt);
        picker.findViewById(R.id.confirm_button).getLocationInWindow(barAt);
        assertEquals(cell.getWidth(), cell.getHeight());
        assertTrue(cellAt[1] + cell.getHeight() <= barAt[1]);
        grid.getChildAt(1).findViewById(R.id.multichoose_list_checked).performClick();
        grid.getChildAt(2).findViewById(R.id.multichoose_list_checked).performClick();
        RecyclerView picked = picker.findViewById(R.id.selected_image_list);
        waitFor(() -> picked.getChildCount() == 2 && picked.getChildAt(1).getHeight() > 0);
        assertEquals("确定\r\n2/20", ((TextView) picker.findViewById(R.id.confirm_button)).getText().toString());
        assertTrue(HomePathTest.contrast(picker.findViewById(R.id.confirm_button), picker.findViewById(R.id.confirm_button)) >= 4.5);
        picker.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> { idle(); return picker.isFinishing(); });
        List<ItemType> items = ImagePickerActivity.parseResult(shadowOf(picker).getResultIntent()).getItems();
        assertEquals(2, items.size());
        for (ItemType item : items) assertTrue(new File(item.getPath()).length() > 0);
    }

    /** A video tapped in the video picker opens in a player by its media store address. */
    @Test
    @Config(application = App.class)
    public void aVideoTappedInThePickerOpensByItsMediaAddress() throws Exception {
        file(7, "movies", File.createTempFile("movie", ".mp4").getPath(), "video/mp4", 3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, ImagePickerActivity.buildIntentFor(
                RuntimeEnvironment.getApplication(), new ImagePickerOptions(), true)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.image_recycler_view);
        waitFor(() -> grid != null && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), view.getData());
    }
}

package com.dratevan.dev.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The picker's confirm and pick checks (the count bounds of the options and their size bounds), and saving a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickLimitsTest {

    private static AnyItemType image(long id, int width, int height) {
        return new AnyItemType(id, width, height, "/sdcard/DCIM/" + id + ".jpg", "/sdcard/DCIM/" + id + ".jpg");
    }

    @Test
    public void confirmNeedsAtLeastMinCountAndAtMostMaxCount() {
        ImagePickerOptions options = new ImagePickerOptions(3, 2, true, false, false, true, false, false,
                AspectRatio.UNIT_ASPECT_RATIO, false, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        SelectedCollection selection = new SelectedCollection(options);
        selection.add(image(1, 100, 100));
        assertEquals("至少要选2张图片哦~", ImagePickerUtils.checkSelectedCollection(selection, options).getCause());
        selection.add(image(2, 100, 100));
        assertNull(ImagePickerUtils.checkSelectedCollection(selection, options));
        selection.add(image(3, 100, 100));
        selection.add(image(4, 100, 100));
        assertEquals("最多只能选3张图片哦~", ImagePickerUtils.checkSelectedCollection(selection, options).getCause());
    }

    @Test
    public void pickIsRefusedAtTheLimitAndOutsideTheSizeBounds() {
        ImagePickerOptions options = new ImagePickerOptions(2, 1, true, false, false, true, false, false,
                AspectRatio.UNIT_ASPECT_RATIO, false, 200, 200, 1000, 1000);
        SelectedCollection selection = new SelectedCollection(options);
        assertNull(ImagePickerUtils.checkItem(selection, options, image(1, 200, 1000)));
        assertEquals("图片大小不合要求", ImagePickerUtils.checkItem(selection, options, image(2, 199, 500)).getCause());
        assertEquals("图片大小不合要求", ImagePickerUtils.checkItem(selection, options, image(3, 500, 1001)).getCause());
        selection.add(image(4, 500, 500));
        selection.add(image(5, 500, 500));
        assertEquals("最多只能选2张图片哦~", ImagePickerUtils.checkItem(selection, options, image(6, 500, 500)).getCause());
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotSavedAndNothingIsThrown() throws Exception {
        // a file where the app's album folder should be, so the picture can't be written
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "LoveNote");
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        Throwable[] thrown = {null};
        main.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            ImagePickerUtils.saveImageToMediaStore(Robolectric.buildActivity(FragmentActivity.class).get(),
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 50 && thrown[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        assertNull(thrown[0]);
    }
}

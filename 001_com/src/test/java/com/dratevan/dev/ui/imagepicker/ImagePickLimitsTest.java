package com.dratevan.dev.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker's confirm and pick checks: the count bounds of the options and their size bounds. */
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
}

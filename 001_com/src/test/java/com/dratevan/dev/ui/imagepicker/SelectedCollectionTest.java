package com.dratevan.dev.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker's selection: its limit, its order and its survival across a recreated screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectedCollectionTest {

    private static AnyItemType image(long id) {
        return new AnyItemType(id, 100, 80, "/sdcard/DCIM/" + id + ".jpg", "/sdcard/DCIM/" + id + ".jpg");
    }

    private static SelectedCollection collectionOf(int maxCount) {
        ImagePickerOptions options = new ImagePickerOptions();
        options.setMaxCount(maxCount);
        return new SelectedCollection(options);
    }

    @Test
    public void limitIsReachedAtMaxCountAndFreedByRemoving() {
        SelectedCollection selection = collectionOf(2);
        AnyItemType first = image(1);
        selection.add(first);
        assertFalse(selection.maxSelectableReached());
        selection.add(image(2));
        assertTrue(selection.maxSelectableReached());

        selection.remove(first);
        assertFalse(selection.maxSelectableReached());
        assertEquals(1, selection.count());
    }

    @Test
    public void selectionKeepsOrderAndNumbersFromOne() {
        SelectedCollection selection = collectionOf(9);
        AnyItemType a = image(1);
        AnyItemType b = image(2);
        selection.add(a);
        selection.add(b);
        assertFalse(selection.add(a));

        assertEquals(2, selection.count());
        assertEquals(1, selection.checkedNumOf(a));
        assertEquals(2, selection.checkedNumOf(b));
        assertEquals(Integer.MIN_VALUE, selection.checkedNumOf(image(3)));
        assertEquals(b, selection.at(1));
    }

    @Test
    public void selectionSurvivesSavedStateThroughAParcel() {
        SelectedCollection selection = collectionOf(9);
        selection.add(image(7));
        selection.add(image(3));
        Bundle saved = new Bundle();
        selection.onSaveInstanceState(saved);

        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restoredState = Bundle.CREATOR.createFromParcel(parcel);
        restoredState.setClassLoader(AnyItemType.class.getClassLoader());
        parcel.recycle();

        SelectedCollection restored = collectionOf(9);
        restored.onCreate(restoredState);
        assertEquals(2, restored.count());
        assertEquals(7L, restored.at(0).getId());
        assertEquals("/sdcard/DCIM/3.jpg", restored.at(1).path());
    }
}

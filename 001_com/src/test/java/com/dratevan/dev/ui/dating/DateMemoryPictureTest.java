package com.dratevan.dev.ui.dating;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.dating.history.Dating;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.imagepicker.AnyItemType;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.start.NewUserPathTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

/** A past date's memory takes a picture from the edit screen's add tile; it is uploaded and kept with the date. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DateMemoryPictureTest {

    static Dating kept() {
        return App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .getUserDating(App.getInstance().getPreferences().loverId(), null).blockingFirst().getData().getDatingList().get(0);
    }

    /** Records a date that has taken place at this address, as the chat records an accepted one. */
    static void recordPastDate(String address) {
        DatingRequestBody past = new DatingRequestBody();
        past.setAddress(address);
        past.setDating_time(1589940000L);
        past.setTheme("1");
        App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .postUserDating(App.getInstance().getPreferences().userId(), past).blockingFirst();
    }

    @Test
    public void thePictureAddedToAMemoryIsUploadedAndKept() throws Exception {
        Couple.signIn();
        NewUserPathTest.plainHttpsToThisMachine();
        recordPastDate("798艺术区");
        Dating date = kept();
        // as the date's detail opens its editor
        Activity edit = Robolectric.buildActivity(DatingEditActivity.class,
                new Intent().putExtra("dating", new Gson().toJson(date))).setup().get();

        File picture = File.createTempFile("memory", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the add tile has a size once the grid is laid out
        GridView pictures = edit.findViewById(R.id.image_show);
        waitFor(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getWidth() > 0);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.RESULT_KEY,
                new ImagePickerResult(Collections.singletonList(new AnyItemType(1, 40, 30, picture.getPath(), picture.getPath())), false)));
        click(edit, R.id.backable_actionbar_right_btn);
        waitFor(edit::isFinishing);

        String path = kept().getImages().get(0).getPath();
        assertEquals(picture.length(), Files.size(Couple.data.resolve("uploads").resolve(path.substring(path.lastIndexOf('/') + 1))));
    }
}

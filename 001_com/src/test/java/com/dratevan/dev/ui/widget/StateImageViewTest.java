package com.dratevan.dev.ui.widget;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The Aiya tab's state button: the write icon alone at the bottom end; back-to-top waits for a scroll up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StateImageViewTest {

    @Test
    public void theAiyaTabShowsOnlyTheWriteIconAtItsEnd() throws Exception {
        MainActivity main = Couple.signIn();
        click(main, R.id.tab_main_text_aiya);
        View tab = main.findViewById(R.id.tab_layout_container), button = main.findViewById(R.id.create_aiya_tree);
        assertEquals(View.VISIBLE, button.findViewById(R.id.ln_state_image_0).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.ln_state_image_1).getVisibility());
        assertTrue(button.getLeft() > tab.getWidth() / 2);
    }
}

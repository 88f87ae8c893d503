package com.dratevan.dev.ui.widget;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The Aiya tab's state button: the worded write icon alone at the bottom end (back-to-top waits for a scroll up); it
 * opens the composer, whose video, picture and emoji tools carry their words.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StateImageViewTest {

    @Test
    public void theAiyaTabShowsOnlyTheWriteIconAtItsEndAndItOpensTheComposer() throws Exception {
        MainActivity main = Couple.signIn();
        click(main, R.id.tab_main_text_aiya);
        View tab = main.findViewById(R.id.tab_layout_container), button = main.findViewById(R.id.create_aiya_tree);
        ImageView write = button.findViewById(R.id.ln_state_image_0);
        assertEquals(View.VISIBLE, write.getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.ln_state_image_1).getVisibility());
        assertTrue(button.getLeft() > tab.getWidth() / 2);
        assertEquals(R.drawable.aiya_btn_write, shadowOf(write.getDrawable()).getCreatedFromResId());
        assertTrue(write.getWidth() >= 40 * main.getResources().getDisplayMetrics().density);

        write.performClick();
        Activity composer = next(main, CommunityCreateActivity.class);
        List<String> words = new ArrayList<>();
        for (int id : new int[] {R.id.community_create_video_btn, R.id.community_create_image_btn, R.id.community_create_face_btn}) {
            View tool = composer.findViewById(id);
            assertTrue(tool.isShown() && tool.getWidth() > 0);
            words.add(((TextView) ((ViewGroup) tool.getParent()).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("视频", "图片", "表情"), words);
        // the topic row sits under the text, above the tools; the count marks wait for a picture or a video
        int[] text = new int[2], topic = new int[2], tools = new int[2];
        composer.findViewById(R.id.new_note_content).getLocationInWindow(text);
        composer.findViewById(R.id.topic_name).getLocationInWindow(topic);
        composer.findViewById(R.id.community_create_video_btn).getLocationInWindow(tools);
        assertTrue(composer.findViewById(R.id.topic_name).isShown() && topic[1] > text[1] && topic[1] < tools[1]);
        assertEquals(View.GONE, composer.findViewById(R.id.community_create_image_mark).getVisibility());
        assertEquals(View.GONE, composer.findViewById(R.id.community_create_video_mark).getVisibility());
        // its window is transparent for swipe-back: the content brings an opaque ground, so the tab below does not show through
        ViewGroup decor = (ViewGroup) composer.getWindow().getDecorView();
        View content = ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
        assertEquals(0xFF, ((ColorDrawable) content.getBackground()).getColor() >>> 24);
    }
}

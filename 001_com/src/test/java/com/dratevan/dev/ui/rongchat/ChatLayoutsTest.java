package com.dratevan.dev.ui.rongchat;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.dratevan.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat, film and game layouts inflate and hold the views their screens look up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLayoutsTest {

    private View inflate(int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Material_Light);
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void chatScreenPiecesInflateWithTheirViews() {
        int[][] layoutAndId = {
                {R.layout.chat_share_list, R.id.list},
                {R.layout.chat_message_text_content, R.id.chat_message_text},
                {R.layout.chat_message_left_layout, R.id.message_content_container},
                {R.layout.chat_message_right_layout, R.id.message_sending_status},
                {R.layout.chat_message_system, R.id.chat_system_message},
                {R.layout.face_shop_layout, R.id.face_shop_list},
                {R.layout.fragment_more_hx, R.id.btn_take_picture},
                {R.layout.film_fullscreen_input_dialog, 0},
                {R.layout.film_bottom_sheet_layout, 0},
                {R.layout.ln_film_loading_dialog, 0},
                {R.layout.game_coming, 0},
                {R.layout.window_painter_color, 0},
                {R.layout.listitem_game_set_size, 0},
        };
        for (int[] pair : layoutAndId) {
            View root = inflate(pair[0]);
            assertNotNull(root);
            if (pair[1] != 0) {
                assertNotNull(root.findViewById(pair[1]));
            }
        }
    }
}

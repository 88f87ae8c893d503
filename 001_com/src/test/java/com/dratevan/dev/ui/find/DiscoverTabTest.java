package com.dratevan.dev.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratevan.dev.R;
import com.dratevan.dev.event.EventAck;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.check.LNCheckActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;

/** The Discover tab: the VIP row and the operator's tiles (personal_regular, as the stand-in ships them) show; a tile opens its link. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest extends SignedInScreens {

    @Test
    public void vipRowAndTilesShowAndATileOpensItsScreen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        ArrayList<View> tiles = tiles(root, "恋爱清单", "打卡挑战");
        TextView vip = root.findViewById(R.id.vip_status);
        assertEquals("开通会员", vip.getText().toString());
        assertTrue(vip.getHeight() > 0 && tiles.get(1).getHeight() > 0);

        ((View) tiles.get(1).getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LNCheckActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Waits until the tab shows one view for each word, and gives them in the words' order. */
    private static ArrayList<View> tiles(View root, String... words) {
        ArrayList<View> tiles = new ArrayList<>();
        waitFor(() -> {
            tiles.clear();
            for (String word : words) root.findViewsWithText(tiles, word, View.FIND_VIEWS_WITH_TEXT);
            return tiles.size() == words.length;
        });
        return tiles;
    }

    /** Counts the acknowledgements a tile posts when its new-dot is cleared. */
    public static class Acks {
        public int count;

        @Subscribe
        public void on(EventAck ack) {
            count++;
        }
    }

    /** A tile marked new is acknowledged at its first tap only; tapping it again lowers the tab's count no further. */
    @Test
    public void aNewTileIsAcknowledgedOnceHoweverOftenItIsTapped() throws Exception {
        Files.write(data.resolve("contents.json"), ("{\"content_list\": [{\"id\": 11, \"title\": \"打卡挑战\", "
                + "\"link\": \"lianaiji://open.dailyChallenge\", \"scene\": \"personal_regular\", \"state\": 1, \"is_focal\": 1}]}")
                .getBytes("UTF-8"));
        Acks acks = new Acks();
        EventBus.getDefault().register(acks);
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
            View root = host.getWindow().getDecorView();
            View tile = (View) tiles(root, "打卡挑战").get(0).getParent();
            tile.performClick();
            tile.performClick();
            assertEquals(1, acks.count);
        } finally {
            EventBus.getDefault().unregister(acks);
            Files.delete(data.resolve("contents.json"));
        }
    }
}

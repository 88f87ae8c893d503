package com.dratevan.dev.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratevan.dev.ui.film.EmptyVideoPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** One video manager per player key; releasing ends the bound player's playback and forgets every manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoManagerTest {
    @Test
    public void releaseAllCompletesEachBoundPlayerAndForgetsTheManagers() {
        List<String> completed = new ArrayList<>();
        VideoManager feed = VideoManager.getInstance("feed");
        assertSame(feed, VideoManager.getInstance("feed"));
        assertNotSame(feed, VideoManager.getInstance("chat"));
        feed.setListener(new EmptyVideoPlayerListener() {
            @Override
            public void onCompletion() {
                completed.add("feed");
            }
        });

        VideoManager.releaseAll();

        assertEquals(1, completed.size());
        assertTrue(VideoManager.getManagers().isEmpty());
    }
}

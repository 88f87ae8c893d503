package com.dratevan.dev.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dratevan.dev.reward.network.AdSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The check-in dialogs' reward video: when neither the primary nor the backup slot fills, a play
 * request fails at once (so the dialog can tell the user), and each later request fails the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdapterTest {

    @Test
    public void playWithoutAnAdFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkHelper.init(activity);
        Map<String, RewardAdConfig> configs = new HashMap<>();
        configs.put(RewardVideoAdapter.NO_KEY, new RewardAdConfig(new AdSlotConfig("primary", 1), new AdSlotConfig("backup", 1)));
        RewardVideoAdapter adapter = new RewardVideoAdapter(activity, RewardVideoAdapter.TYPE_CHALLENGE, configs);

        final List<String> results = new ArrayList<>();
        RewardVideoAdapter.PlayCallback callback = new RewardVideoAdapter.PlayCallback() {
            @Override
            public void onPlaySuccess() {
                results.add("success");
            }

            @Override
            public void onPlayFailed(String message) {
                results.add(message);
            }
        };
        adapter.playRewardVideo2(RewardVideoAdapter.NO_KEY, callback);
        adapter.playRewardVideo2(RewardVideoAdapter.NO_KEY, callback);

        List<String> expected = new ArrayList<>();
        expected.add("load reward video failed");
        expected.add("load reward video failed");
        assertEquals(expected, results);
    }
}

package com.dratevan.dev.ui.rongchat;

import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.cocos.LNCocosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat (plain and with a game invite), the face shop and the Cocos screen come up as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends SignedInScreens {

    @Test
    public void chatFaceShopAndCocosComeUp() {
        assertComeUp(
                started(() -> PageNavigator.openChatPage(from)),
                started(() -> PageNavigator.openChatPageAndGameInvite(from)),
                to(FaceShopActivity.class),
                // As PageNavigator.openCocosGame starts it.
                to(LNCocosActivity.class).putExtra("cocos_tea_key", "47ij40f2-j1ih-4k")
                        .putExtra("reward_video_order", false).putExtra("custom_channel", "home")
                        .putExtra("package_zip_url", "").putExtra("app_token", "token"));
    }
}

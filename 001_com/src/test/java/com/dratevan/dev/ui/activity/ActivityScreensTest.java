package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;
import com.dratevan.dev.ui.start.register.RegisterForthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens of ui/activity a signed-in user reaches come up with the extras their callers pass
 * (PageNavigator, ActivityFactory, the chat, the settings, the community and the favourites).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensTest extends SignedInScreens {

    @Test
    public void reachedScreensComeUp() {
        FavouriteType fav = new FavouriteType();
        fav.setId(5);
        fav.setType(20);
        assertComeUp(
                to(CalendarActivity.class),
                started(() -> PageNavigator.openLocation(from, 31.23, 121.47, "上海", true)),
                started(() -> PageNavigator.openSearchLocation(from)),
                to(PrivacyProtectionActivity.class),
                to(PwdCodeActivity.class).putExtra("lock", false),
                to(NewMsgNotifActivity.class),
                to(LNLoveStatusTitleActivity.class),
                to(LNLoveStatusIconListActivity.class),
                started(() -> PageNavigator.openMemoryFav(from)),
                to(MemoryFavAlertActivity.class).putExtra("fav_item", fav),
                to(MemoryFavIconAlertActivity.class).putExtra("fav_icon_item", fav),
                started(() -> PageNavigator.openQuoteFavorite(from)),
                to(GameDonateActivity.class),
                to(AppealActivity.class).putExtra(AppealActivity.Companion.getAppealObject(), "{\"post_id\":\"9\"}"),
                started(() -> PageNavigator.openRomanticMachine(from)),
                started(() -> PageNavigator.openNotifyPage(from)),
                started(() -> PageNavigator.openFeedback(from)),
                to(ContactActivity.class),
                to(MultiChooserImageActivity.class),
                to(AudioPlayActivity.class).putExtra("url", "http://127.0.0.1:1/a.mp3"),
                to(VideoViewActivity.class).putExtra("url", "http://127.0.0.1:1/v.mp4"),
                to(AvatarActivity.class),
                to(MarkerActivity.class).putExtra("location", "上海").putExtra("lat", 31.23).putExtra("lng", 121.47),
                started(() -> PageNavigator.openSimpleTextEditor(from, "nickname", "", "昵称", 12, "小明")),
                started(() -> PageNavigator.openShanDianWan(from, new ShanDianWanActivity.Config(null))),
                started(() -> ActivityFactory.goAppexchangePage(from)),
                to(BoardIntroActivity.class).putExtra("block", new AiyaBlock()),
                to(LeaderboardActivity.class).putExtra("bloackId", 3),
                started(() -> ActivityFactory.goAiYaDaoBlockPage(from, 3)),
                to(RegisterBindTelephoneActivity.class).putExtra(RegisterForthActivity.JUST_REGISTERED_EXTRA, true),
                started(() -> ActivityFactory.goShowOffLover(from)),
                started(() -> ActivityFactory.goAlbumPage(from)),
                started(() -> ActivityFactory.goFavoratePage(from, 0)),
                started(() -> ActivityFactory.goFavoratePage(from, 5)),
                started(() -> ActivityFactory.goShopPage(from, null)),
                started(() -> ActivityFactory.goDiDiWebview(from, "http://127.0.0.1:1/?fullscreen=true")),
                started(() -> PageNavigator.openWebView(from, "http://127.0.0.1:1/")));
    }
}

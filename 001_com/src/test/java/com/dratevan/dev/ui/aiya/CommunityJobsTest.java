package com.dratevan.dev.ui.aiya;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.body.AiyaCollectionBody;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.AiyaLikeBody;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.net.body.PraiseComment;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.TopicModel;
import com.dratevan.dev.recyclerview.GenericDiffableAdapter;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.aiya.main.AddTopicActivity;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaRecommendedPostsFragment;
import com.dratevan.dev.ui.aiya.main.CommunityMessageItemType;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivity;
import com.dratevan.dev.ui.aiya.main.RecommendPostDataType;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.question.QuestionPathTest;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Community jobs a user reaches from the Aiya tab or through the app's links: message centre, praised page, boards, appeal. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityJobsTest {

    private static AiyaApiClient.AiyaApiServiceV3 v3() {
        return App.getInstance().getAppComponent().aiyaApiServiceV3();
    }

    private static AiyaApiClient.AiyaApiServiceV4 v4() {
        return App.getInstance().getAppComponent().aiyaApiServiceV4();
    }

    private static AiyaPost write(String content) {
        AiyaPostBody body = new AiyaPostBody();
        body.setContent(content);
        return v4().postPost(body).blockingFirst().getData();
    }

    private static int commentOn(AiyaPost post, String text) {
        AiyaCommentRequest.AiyaCommentBody comment = new AiyaCommentRequest.AiyaCommentBody();
        comment.setTo_post_id(post.getId());
        comment.setContent(text);
        v3().postComment(comment).blockingFirst();
        return v3().getComments(post.getId(), 0, "-create_timestamp", null, null, null, null, null, 0, 0).blockingFirst()
                .getData().getComments().stream().filter(c -> c.getContent().equals(text)).findFirst().get().getId();
    }

    /** The activity the screen started last, brought up. */
    private static Activity opened(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * She comments on his post, praises his comment and his post; from the Aiya tab's bell his message centre lists her
     * comment and the praise of his comment, by her name (a post's praise is no comment to open), and the praise opens
     * his comment.
     */
    @Test
    public void theMessageCentreListsHerCommentAndPraise() throws Exception {
        Couple.signIn();
        AiyaPost post = write("今天下雨了");
        int mine = commentOn(post, "带伞了");
        Couple.signInAs(Couple.partnerPhone);
        commentOn(post, "我来接你");
        App.getInstance().getAppComponent().aiyaApiServiceV2().praise(new PraiseComment(mine)).blockingFirst();
        v4().likePost(new AiyaLikeBody(post.getId())).blockingFirst();
        MainActivity main = Couple.signInAs(Couple.myPhone);
        // The bell is tapped once the tab has counted (and stored) what its refresh brought: the centre's two unread
        // rows and her praise of his post, each once.
        assertEquals(3, bell(main));
        main.findViewById(R.id.menu_aiya_main_notify_iv).performClick();
        Activity centre = opened(main);
        RecyclerView list = centre.findViewById(R.id.aiya_message_list);
        waitFor(() -> messages(list).size() == 2);
        assertEquals("[我来接你, 赞了你的评论]", messages(list).toString());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Her", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listitem_noti_thread_name))
                .getText().toString());
        // her row (a praise or her comment) shows her avatar
        ImageView avatar = list.getChildAt(0).findViewById(R.id.listitem_noti_thread_avatar);
        assertTrue(avatar.getWidth() > 0 && avatar.getHeight() > 0);
        // the praise opens his comment
        drain(centre);
        List<String> rows = ((MultiTypeAdapter) list.getAdapter()).getItems().stream().map(m -> m instanceof CommunityMessageItemType.Message
                ? ((CommunityMessageItemType.Message) m).getMessage().getMsg_content_detail().getContent() : "").collect(Collectors.toList());
        waitFor(() -> list.findViewHolderForAdapterPosition(rows.indexOf("赞了你的评论")) != null);
        list.findViewHolderForAdapterPosition(rows.indexOf("赞了你的评论")).itemView.performClick();
        RecyclerView thread = opened(centre).findViewById(R.id.comment_detail_list);
        waitFor(() -> thread.findViewHolderForAdapterPosition(0) != null);
        assertEquals("带伞了", ((TextView) thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_text_content))
                .getText().toString());
        // 全部已读: the rows leave the bell's count; her praise of his post, no row of the centre, stays
        ArrayList<View> readAll = new ArrayList<>();
        centre.getWindow().getDecorView().findViewsWithText(readAll, "全部已读", View.FIND_VIEWS_WITH_TEXT);
        readAll.get(0).performClick();
        centre.finish();
        click(main, R.id.tab_main_text_feed);
        assertEquals(1, bell(main));
    }

    /** The Aiya tab opened: the count its bell shows once the tab has counted what its refresh brought. */
    private static int bell(MainActivity main) {
        QuestionPathTest.Counts counts = new QuestionPathTest.Counts();
        EventBus.getDefault().register(counts);
        try {
            click(main, R.id.tab_main_text_aiya);
            waitFor(() -> !counts.aiya.isEmpty());
            return counts.aiya.get(counts.aiya.size() - 1);
        } finally {
            EventBus.getDefault().unregister(counts);
        }
    }

    /** His profile, opened from the Aiya tab, lists on its pages the post he wrote, a post of hers he collected and one he praised. */
    @Test
    public void hisProfileListsThePostsHeWroteCollectedAndPraised() throws Exception {
        Couple.signIn();
        Couple.signInAs(Couple.partnerPhone);
        AiyaPost collected = write("看了一场雨");
        AiyaPost praised = write("一起看日落");
        MainActivity main = Couple.signInAs(Couple.myPhone);
        AiyaPost mine = write("送她回家");
        App.getInstance().getAppComponent().aiyaApiServiceV2().postCollection(new AiyaCollectionBody(collected.getId())).blockingFirst();
        v4().likePost(new AiyaLikeBody(praised.getId())).blockingFirst();
        click(main, R.id.tab_main_text_aiya);
        idle();
        main.findViewById(R.id.menu_aiya_main_person_center).performClick();
        Activity profile = opened(main);
        ViewPager pages = profile.findViewById(R.id.user_profile_content_container);
        int[] expected = {mine.getId(), collected.getId(), praised.getId()};
        for (int page = 0; page < expected.length; page++) {
            pages.setCurrentItem(page, false);
            Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, page);
            waitFor(() -> shown.getView() != null);
            RecyclerView list = shown.requireView().findViewById(R.id.aiya_main_recycler_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            Object post = list.getAdapter() instanceof MultiTypeAdapter ? ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)
                    : ((GenericDiffableAdapter<?>) list.getAdapter()).getData().get(0);
            assertEquals(expected[page], ((AiyaPost) post).getId());
        }
        // From his post's more menu he collects it: it stays on his page, starred.
        pages.setCurrentItem(0, false);
        RecyclerView tree = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).requireView().findViewById(R.id.aiya_main_recycler_view);
        waitFor(() -> tree.getChildCount() == 1);
        tree.getChildAt(0).findViewById(R.id.go_more_iv).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popumenu_list);
        View collect = menu.getAdapter().getView(1, null, menu);
        assertEquals("收藏", ((TextView) collect.findViewById(R.id.popumenu_item_text)).getText().toString());
        menu.performItemClick(collect, 1, 1);
        waitFor(() -> ((AiyaPost) (tree.getAdapter() instanceof MultiTypeAdapter ? ((MultiTypeAdapter) tree.getAdapter()).getItems().get(0)
                : ((GenericDiffableAdapter<?>) tree.getAdapter()).getData().get(0))).getCollection());
        assertEquals(1, tree.getAdapter().getItemCount());
        waitFor(() -> v4().getPost(mine.getId(), null, 0).blockingFirst().getData().getCollection());
    }

    /** A link of a notice opens the appeal: an empty reason is refused, his reason is sent with the link's fields. */
    @Test
    public void anAppealLinkSendsHisReason() throws Exception {
        MainActivity main = Couple.signIn();
        new UrlHelper().jumpActivity("lianaiji://openaiya.appeal?post_id=12", main);
        Activity appeal = opened(main);
        click(appeal, R.id.appeal_bt);
        assertEquals("请输入申诉的理由", ShadowToast.getTextOfLatestToast());
        type(appeal, R.id.appeal_et, "没有违规");
        click(appeal, R.id.appeal_bt);
        waitFor(appeal::isFinishing);
        JsonObject kept = Stored.rows(Couple.server, "appeal").get(0);
        assertEquals("12", kept.get("post_id").getAsString());
        assertEquals("没有违规", kept.get("reason").getAsString());
    }

    /**
     * From the Aiya tab's write icon he plants a post in a topic he names in the topic picker; pulled down, the recommended page shows
     * the topics above the posts. His post names its board: from the post the board page lists the post with its text, its intro
     * shows it and the leaderboard ranks him first.
     */
    @Test
    public void fromHisPostTheBoardItsIntroAndLeaderboard() throws Exception {
        MainActivity main = Couple.signIn();
        click(main, R.id.tab_main_text_aiya);
        waitFor(() -> App.getInstance().getAppComponent().currentAiyaUser().getUser() != null);
        main.findViewById(R.id.ln_state_image_0).performClick();
        Activity composer = opened(main);
        click(composer, R.id.add_topic);
        Intent pick = shadowOf(composer).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(AddTopicActivity.class, pick).setup().get();
        RecyclerView topics = picker.findViewById(R.id.add_topic_list);
        waitFor(() -> topics.findViewHolderForAdapterPosition(0) != null);
        type(picker, R.id.search_topic_et, "看海");
        waitFor(() -> offered(topics).stream().anyMatch(AddTopicActivity.NewTopic.class::isInstance) && topics.findViewHolderForAdapterPosition(1) != null);
        // no topic chosen yet: none to remove is offered, and the search field leaves the rows below it in sight
        assertTrue(offered(topics).stream().noneMatch(t -> t instanceof TopicModel && AddTopicActivity.REMOVE_TOPIC.equals(((TopicModel) t).getTopicName())));
        assertTrue(topics.findViewHolderForAdapterPosition(1).itemView.getBottom() < topics.getHeight() / 2);
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(picker::isFinishing);
        shadowOf(composer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("看海", ((TextView) composer.findViewById(R.id.topic_name)).getText().toString());
        type(composer, R.id.new_note_content, "周末去看海");
        // sent while the server is down, the post fails with word and the screen stays to send it again
        Couple.server.stop();
        click(composer, R.id.backable_actionbar_right_btn);
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(composer.isFinishing());
        Couple.server.start(URI.create(System.getProperty("lovenote.backend")).getPort());
        click(composer, R.id.backable_actionbar_right_btn);
        waitFor(composer::isFinishing);
        AiyaPost post = CommunityCreateActivity.parseResult(shadowOf(composer).getResultIntent());

        RecyclerView recommended = ((AiyaMainFragment) main.getmContent()).getChildFragmentManager().getFragments().stream()
                .filter(AiyaRecommendedPostsFragment.class::isInstance).findFirst().get().requireView().findViewById(R.id.aiya_main_recycler_view);
        // his new post went in above the rows in sight: he scrolls back to the top, then pulls down
        recommended.scrollToPosition(0);
        idle();
        SmartRefreshLayout pull = (SmartRefreshLayout) recommended.getParent();
        float[] ys = {100, 200, 400, 600};
        for (int k = 0; k < ys.length; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, k * 20, action, 100, ys[k], 0));
        }
        // the spacer below the topics leaves the first post on the first screen
        waitFor(() -> at(recommended, RecommendPostDataType.Spacing.class) >= 0
                && recommended.findViewHolderForAdapterPosition(at(recommended, RecommendPostDataType.Spacing.class) + 1) != null);
        assertTrue(recommended.findViewHolderForAdapterPosition(at(recommended, RecommendPostDataType.Spacing.class) + 1).itemView.getTop()
                < recommended.getHeight());
        // a topic row's post count reads on the page's ground
        assertTrue(HomePathTest.contrast(recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_topic_count),
                main.getWindow().getDecorView()) >= 4.5);
        // that head row offers 更多, which opens all the recommended topics
        drain(main);
        assertEquals("更多", ((TextView) recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_topic_count)).getText().toString());
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity more = opened(main);
        assertEquals(MoreRecommendedTopicsActivity.class, more.getClass());
        // its bar reads 推荐话题 and its 返回 goes back
        assertEquals("推荐话题", ((TextView) more.findViewById(R.id.backable_actionbar_center_title)).getText().toString());
        click(more, R.id.backable_actionbar_left_layout);
        assertTrue(more.isFinishing());
        PageNavigator.openAiyaPost(main, post.getId());
        Activity screen = opened(main);
        RecyclerView rows = screen.findViewById(R.id.aiya_post_list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "看海".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_block_name)).getText().toString()));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_block_name).performClick();
        Activity board = opened(screen);
        waitFor(() -> board.findViewById(R.id.post_list) != null
                && ((RecyclerView) board.findViewById(R.id.post_list)).getAdapter().getItemCount() == 2);
        RecyclerView list = board.findViewById(R.id.post_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("周末去看海", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.community_post_item_text))
                .getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity intro = opened(board);
        waitFor(() -> "周末去看海".equals(((TextView) intro.findViewById(R.id.content)).getText().toString()));
        click(intro, R.id.rl_leaderboard);
        Activity leaderboard = opened(intro);
        waitFor(() -> ((ListView) leaderboard.findViewById(R.id.leaderboard_lv)).getCount() == 2);
        assertEquals("1", ((TextView) leaderboard.findViewById(R.id.rank_user_num_tv)).getText().toString());
    }

    private static List<?> offered(RecyclerView topics) {
        return ((MultiTypeAdapter) topics.getAdapter()).getItems();
    }

    private static int at(RecyclerView list, Class<?> type) {
        return ((GenericDiffableAdapter<?>) list.getAdapter()).getData().stream().map(type::isInstance).collect(Collectors.toList()).indexOf(true);
    }

    private static List<String> messages(RecyclerView list) {
        return ((MultiTypeAdapter) list.getAdapter()).getItems().stream().filter(CommunityMessageItemType.Message.class::isInstance)
                .map(m -> ((CommunityMessageItemType.Message) m).getMessage().getMsg_content_detail().getContent())
                .sorted().collect(Collectors.toList());
    }
}

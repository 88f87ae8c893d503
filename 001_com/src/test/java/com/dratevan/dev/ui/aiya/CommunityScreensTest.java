package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.net.body.CreateTopicBody;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.model.TopicModel;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.stub.backend.Stored;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.aiya.fans.FansActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;
import com.dratevan.dev.ui.aiya.main.AddTopicActivity;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivity;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivity;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.post.LoadMoreSubComment;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.question.activity.QuestionMainFragment;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The community and question screens come up as their callers start them: post detail, comment detail, writing a
 * post, search, topics, profiles, message centre, fans, boards; question detail, asking, answering, mine.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest extends SignedInScreens {

    @Test
    public void communityAndQuestionScreensComeUp() throws Exception {
        AiyaCommentType comment = new Moshi.Builder().add(ApplicationJsonAdapterFactory.Companion.getINSTANCE()).build()
                .adapter(AiyaCommentType.class).fromJson("{\"id\":5,\"level\":2,\"content\":\"好\",\"user\":{\"id\":3}}");
        QuestionInfo question = new QuestionInfo(new Gson().fromJson(
                "{\"question_id\":4,\"content\":\"问\",\"reward\":20}", QuestionItem.class));
        assertComeUp(
                started(() -> PageNavigator.openAiyaCommentDetail(from, comment)),
                to(TopicDetailsActivity.class).putExtra("TOPIC_VALUE", new TopicModel("t1", 3, "约会")),
                to(AiyaSearchActivity.class),
                started(() -> PageNavigator.openAiyaProfile(from)),
                started(() -> PageNavigator.openAiyaProfile(from, new AiyaUser())),
                started(() -> PageNavigator.openCommunityMessages(from)),
                to(NewFansActivity.class),
                to(NewLikersOrCollectersActivity.class),
                started(() -> LNQuestionDetailActivity.launch(from, 4, false)),
                to(LNSubmitQuestionActivity.class),
                started(() -> LNSubmitAnswerActivity.launch(from, LNSubmitAnswerActivity.MAIN_SOURCE, question)),
                to(LNMyQuestionsActivity.class),
                to(LNMyAnswersActivity.class),
                to(LNQuestionNotifyMsgActivity.class),
                to(FansActivity.class),
                to(FollowActivity.class),
                to(CommunityCreateActivity.class),
                to(AddTopicActivity.class));

        // The question cards are a tab of the community home, a fragment.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        QuestionMainFragment cards = new QuestionMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        assertNotNull(cards.getView());
    }

    private static AiyaApiClient.AiyaApiServiceV4 v4() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().aiyaApiServiceV4();
    }

    /** A post with two pictures, written through the app's client as the writing screen sends it. */
    private static AiyaPost write(String content) {
        AiyaPostBody body = new AiyaPostBody();
        body.setContent(content);
        body.setPost_resource_type(2);
        body.setImage_hosts("[\"static.media.example\",\"static.media.example\"]");
        body.setImage_paths("[\"sea1.png\",\"sea2.png\"]");
        return await(v4().postPost(body)).getData();
    }

    private static boolean send(AiyaPostActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.community_post_edt_content)).setText(text);
        return screen.findViewById(R.id.community_post_btn_send).performClick();
    }

    /** The post screen: comments (an empty one refused), praise, collect and uncollect, follow; she sees each. */
    @Test
    public void onHerPostICommentPraiseCollectAndFollowHer() throws Exception {
        signUp("13900000001", "Her", 2);
        AiyaPost post = write("周末去看海");
        signUp("13900000002", "Him", 1);
        AiyaPostActivity screen = open(() -> PageNavigator.openAiyaPost(from, post.getId()));
        RecyclerView list = screen.findViewById(R.id.aiya_post_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && screen.providePostItem() != null);

        assertFalse(send(screen, "  "));
        // A first comment asks for the community name first.
        assertTrue(send(screen, "真美"));
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.username_prefix)).setText("海边");
        ((EditText) name.findViewById(R.id.username_suffix)).setText("阿哲");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ((App) RuntimeEnvironment.getApplication()).getAppComponent().currentAiyaUser().getUser() != null);
        assertTrue(send(screen, "真美"));
        waitFor(() -> get(post).getComments_count() == 1);
        assertTrue(send(screen, "下次一起去"));
        waitFor(() -> get(post).getComments_count() == 2);

        screen.onLikeButtonClicked(screen.providePostItem());
        waitFor(() -> get(post).getPraise_count() == 1);
        screen.onPostCollectButtonClicked(screen.providePostItem());
        waitFor(() -> get(post).getCollection());
        waitFor(() -> screen.providePostItem().getCollection());
        screen.onPostCollectButtonClicked(screen.providePostItem());
        waitFor(() -> !get(post).getCollection());
        screen.onPostCollectButtonClicked(screen.providePostItem());
        screen.onFollowButtonClicked(screen.providePostItem());
        waitFor(() -> get(post).is_follow() && get(post).getCollection());

        signInAs("13900000001");
        assertEquals(1, await(v4().msgCount()).getData().getFans());
    }

    private static AiyaApiClient.AiyaApiServiceV3 v3() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().aiyaApiServiceV3();
    }

    /** The row of the list's adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AiyaCommentType commentOn(AiyaPost post, String text) {
        AiyaCommentRequest.AiyaCommentBody comment = new AiyaCommentRequest.AiyaCommentBody();
        comment.setTo_post_id(post.getId());
        comment.setContent(text);
        await(v3().postComment(comment));
        List<AiyaCommentType> all = await(v3().getComments(post.getId(), 0, "-create_timestamp", null, null, null, null, null, 0, 0))
                .getData().getComments();
        return all.stream().filter(c -> c.getContent().equals(text)).findFirst().get();
    }

    /**
     * Her comment with 30 replies shows "see the rest" on her post: it opens the comment's detail, where an empty reply is
     * refused and mine is added; I report her post with a reason, open her profile from her post and follow her there.
     */
    @Test
    public void onHerPostIReplyInACommentsDetailReportThePostAndFollowHerFromHerProfile() throws Exception {
        int her = signUp("13900000011", "Her", 2);
        AiyaPost post = write("山顶的日出");
        int commentId = commentOn(post, "早起的人").getId();
        for (int i = 0; i < 30; i++) {
            AiyaCommentRequest.AiyaSubCommentBody reply = new AiyaCommentRequest.AiyaSubCommentBody();
            reply.setTo_post_id(post.getId());
            reply.setTo_comment_id(commentId);
            reply.setContent("回复" + i);
            await(v3().postSubComment(reply));
        }
        signUp("13900000012", "Him", 1);
        AiyaPostActivity screen = open(() -> PageNavigator.openAiyaPost(from, post.getId()));
        RecyclerView list = screen.findViewById(R.id.aiya_post_list);
        waitFor(() -> rowOf(list, LoadMoreSubComment.class) >= 0);
        // the post's 举报 reads on its button
        View reportButton = row(list, 0).findViewById(R.id.post_report);
        assertTrue(HomePathTest.contrast((TextView) ((ViewGroup) reportButton.getParent()).getChildAt(1), reportButton) >= 4.5);
        row(list, rowOf(list, LoadMoreSubComment.class)).findViewById(R.id.aiya_load_more_sub_comment).performClick();
        AiyaCommentDetailActivity detail = (AiyaCommentDetailActivity) Robolectric.buildActivity(AiyaCommentDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView replies = detail.findViewById(R.id.comment_detail_list);
        waitFor(() -> replies.getAdapter().getItemCount() == 31);
        detail.findViewById(R.id.comment_detail_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.comment_detail_input)).setText("我也去过");
        detail.findViewById(R.id.comment_detail_send).performClick();
        waitFor(() -> replies.getAdapter().getItemCount() == 32);

        screen.onPostReportButtonClicked(screen.providePostItem());
        RecyclerView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        row(reasons, 2).performClick();
        waitFor(() -> !Stored.rows(server, "accusation").isEmpty());
        JsonObject report = Stored.rows(server, "accusation").get(0);
        assertEquals(post.getId(), report.get("accused_obj_id").getAsInt());
        assertEquals("人身攻击", report.get("reason").getAsString());

        screen.onPostOwnerAvatarClicked(screen.providePostItem());
        AiyaOtherProfileActivity profile = (AiyaOtherProfileActivity) Robolectric.buildActivity(AiyaOtherProfileActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = profile.findViewById(R.id.aiya_main_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.other_profile_follow).performClick();
        waitFor(() -> await(v4().getCommunityUserInfo(String.valueOf(her))).getData().getUser().is_follow());
    }

    /** A reply I typed, stepped away from and then sent is gone from the box once sent. */
    @Test
    public void aReplySentAfterSteppingAwayLeavesTheBoxEmpty() throws Exception {
        signUp("13900000051", "Her", 2);
        AiyaCommentType comment = commentOn(write("湖边散步"), "风很大");
        ActivityController<AiyaCommentDetailActivity> controller = Robolectric.buildActivity(AiyaCommentDetailActivity.class,
                started(() -> PageNavigator.openAiyaCommentDetail(from, comment))).setup();
        RecyclerView replies = controller.get().findViewById(R.id.comment_detail_list);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        EditText input = controller.get().findViewById(R.id.comment_detail_input);
        input.setText("明天再去");
        controller.pause().resume();
        controller.get().findViewById(R.id.comment_detail_send).performClick();
        waitFor(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("", input.getText().toString());
    }

    /** A comment on a post deleted meanwhile is not reported as sent. */
    @Test
    public void aCommentOnAPostDeletedMeanwhileIsNotReportedAsSent() throws Exception {
        signUp("13900000061", "Her", 2);
        AiyaPost post = write("雨后的街");
        AiyaUserRequest.PutUserBody name = new AiyaUserRequest.PutUserBody();
        name.setLover_mark_prefix("雨后");
        name.setLover_mark_postfix("小林");
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().currentAiyaUser().refresh(await(v3().postUser(name)).getData());
        AiyaPostActivity screen = open(() -> PageNavigator.openAiyaPost(from, post.getId()));
        waitFor(() -> screen.providePostItem() != null);
        await(v3().deletePost(post.getId()));
        ShadowToast.reset();
        assertTrue(send(screen, "真好看"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** The post's 另一半 box puts the mention into the comment and stays ticked when the screen comes back. */
    @Test
    public void theOtherHalfBoxOnAPostStaysTickedWhenTheScreenComesBack() throws Exception {
        signUp("13900000071", "Her", 2);
        AiyaPost post = write("看星星");
        ActivityController<AiyaPostActivity> controller = Robolectric.buildActivity(AiyaPostActivity.class,
                started(() -> PageNavigator.openAiyaPost(from, post.getId()))).setup();
        waitFor(() -> controller.get().providePostItem() != null);
        controller.get().findViewById(R.id.community_post_btn_more).performClick();
        waitFor(() -> controller.get().findViewById(R.id.more_add_ta_cb) != null && controller.get().findViewById(R.id.more_add_ta_cb).isShown());
        CheckBox ta = controller.get().findViewById(R.id.more_add_ta_cb);
        ta.performClick();
        assertTrue(((EditText) controller.get().findViewById(R.id.community_post_edt_content)).getText().toString().startsWith("@另一半"));
        controller.pause().resume();
        assertTrue(ta.isChecked());
    }

    private static int rowOf(RecyclerView list, Class<?> type) {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) if (type.isInstance(items.get(i))) return i;
        return -1;
    }

    /** A topic she makes and posts in shows among more topics, and its page lists her post. */
    @Test
    public void aTopicWithHerPostShowsAmongMoreTopicsAndOnItsPage() throws Exception {
        signUp("13900000041", "Her", 2);
        TopicModel topic = await(v4().createTopic(new CreateTopicBody("一起旅行"))).getData().getTopicInfo();
        AiyaPostBody body = new AiyaPostBody();
        body.setContent("去海边");
        body.setTopic_id_list("[" + topic.getId() + "]");
        AiyaPost post = await(v4().postPost(body)).getData();

        Activity more = Robolectric.buildActivity(MoreRecommendedTopicsActivity.class).setup().get();
        RecyclerView topics = more.findViewById(R.id.aiya_list);
        waitFor(() -> topics.getAdapter().getItemCount() == 1);
        TopicDetailsActivity page = Robolectric.buildActivity(TopicDetailsActivity.class,
                to(TopicDetailsActivity.class).putExtra("TOPIC_VALUE", new TopicModel(topic.getId(), 1, "一起旅行"))).setup().get();
        // its title reads on the bar
        assertTrue(HomePathTest.contrast(page.findViewById(R.id.backable_actionbar_center_title), page.findViewById(R.id.action_bar_background)) >= 4.5);
        // its write button shows, worded 发帖
        ImageView write = page.findViewById(R.id.create_aiya_tree);
        assertTrue(write.isShown());
        assertEquals(R.drawable.aiya_btn_write, shadowOf(write.getDrawable()).getCreatedFromResId());
        ViewPager pages = page.findViewById(R.id.content_container);
        pages.setCurrentItem(1, false);
        Fragment newest = (Fragment) pages.getAdapter().instantiateItem(pages, 1);
        waitFor(() -> newest.getView() != null);
        RecyclerView list = newest.requireView().findViewById(R.id.aiya_main_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(post.getId(), ((AiyaPost) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getId());
    }

    private static AiyaPost get(AiyaPost post) {
        return await(v4().getPost(post.getId(), null, 0)).getData();
    }
}

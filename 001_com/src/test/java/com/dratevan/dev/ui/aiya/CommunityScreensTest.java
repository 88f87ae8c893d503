package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.model.TopicModel;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivity;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.question.activity.QuestionMainFragment;
import com.dratevan.dev.ui.question.entity.QuestionInfo;
import com.dratevan.dev.R;
import com.google.gson.Gson;
import com.squareup.moshi.Moshi;

import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.aiya.fans.FansActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.main.AddTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        assertEquals(2, await(v4().msgCount()).getData().getPrCo());
    }

    private static AiyaPost get(AiyaPost post) {
        return await(v4().getPost(post.getId(), null, 0)).getData();
    }
}

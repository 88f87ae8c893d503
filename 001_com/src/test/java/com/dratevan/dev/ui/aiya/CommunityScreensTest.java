package com.dratevan.dev.ui.aiya;

import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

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
}

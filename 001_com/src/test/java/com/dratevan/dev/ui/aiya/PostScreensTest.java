package com.dratevan.dev.ui.aiya;

import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A post's screen shows its comments right under the post, and a comment's screen its replies under the comment. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PostScreensTest {

    @Test
    public void theCommentSitsUnderThePostAndTheReplyUnderTheComment() throws Exception {
        MainActivity main = Couple.signIn();
        AiyaApiClient.AiyaApiServiceV3 v3 = App.getInstance().getAppComponent().aiyaApiServiceV3();
        AiyaPostBody body = new AiyaPostBody();
        body.setContent("周末去看海");
        AiyaPost post = App.getInstance().getAppComponent().aiyaApiServiceV4().postPost(body).blockingFirst().getData();
        AiyaCommentRequest.AiyaCommentBody comment = new AiyaCommentRequest.AiyaCommentBody();
        comment.setTo_post_id(post.getId());
        comment.setContent("带上我");
        v3.postComment(comment).blockingFirst();
        int commentId = v3.getComments(post.getId(), 0, "-create_timestamp", null, null, null, null, null, 0, 0).blockingFirst()
                .getData().getComments().get(0).getId();
        AiyaCommentRequest.AiyaSubCommentBody reply = new AiyaCommentRequest.AiyaSubCommentBody();
        reply.setTo_post_id(post.getId());
        reply.setTo_comment_id(commentId);
        reply.setContent("好呀");
        v3.postSubComment(reply).blockingFirst();

        PageNavigator.openAiyaPost(main, post.getId());
        Activity screen = next(main, AiyaPostActivity.class);
        RecyclerView rows = screen.findViewById(R.id.aiya_post_list);
        // laid out (a row the list shows) and within the first screen
        waitFor(() -> shown(rows, "带上我") != null);
        assertTrue(shown(rows, "带上我").getTop() < rows.getHeight());
        // collect and report are controls of a button's size
        View collect = rows.getChildAt(0).findViewById(R.id.post_collect);
        View report = rows.getChildAt(0).findViewById(R.id.post_report);
        float dp = screen.getResources().getDisplayMetrics().density;
        assertTrue(collect.getWidth() > 0 && collect.getWidth() <= 64 * dp && report.getWidth() > 0 && report.getWidth() <= 64 * dp);
        // on his own post that control deletes it, and says so
        assertEquals("删除", ((TextView) rows.getChildAt(0).findViewById(R.id.post_report_word)).getText().toString());

        // the comment's screen, as a notice of it opens it
        drain(main);
        PageNavigator.openAiyaCommentById(main, commentId);
        Activity detail = next(main, AiyaCommentDetailActivity.class);
        RecyclerView replies = detail.findViewById(R.id.comment_detail_list);
        waitFor(() -> shown(replies, "好呀") != null);
        assertTrue(shown(replies, "好呀").getTop() < replies.getHeight());
        // its bar goes back
        assertTrue(detail.findViewById(R.id.backable_actionbar_leftest_btn).isShown());
        assertEquals("返回", ((TextView) detail.findViewById(R.id.backable_actionbar_leftest_word)).getText().toString());
    }

    /** The row of the list, laid out, that shows this text (in a text view of its own or one it holds). */
    private static View shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}

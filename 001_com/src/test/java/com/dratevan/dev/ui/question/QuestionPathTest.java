package com.dratevan.dev.ui.question;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.clickInDialog;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.NotifyCountEvent;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.network.bean.SubmitQuestionRequest;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.google.gson.Gson;

import io.reactivex.Maybe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Asking and answering questions as a paired user runs it from the Aiya tab's 问答 page, against the backend stand-in:
 * diamonds only come from an order the test itself marks paid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QuestionPathTest {

    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        main = Couple.signIn();
        // the catalogue and contents the stand-in ships (an earlier test class may have left its own)
        Files.deleteIfExists(Couple.data.resolve("products.json"));
        Files.deleteIfExists(Couple.data.resolve("contents.json"));
    }

    /** The 问答 page of the Aiya tab, as its tab bar opens it. */
    private static void questionsPage(MainActivity main) {
        click(main, R.id.tab_main_text_aiya);
        View bar = main.getWindow().getDecorView();
        View tab = find(bar, "问答");
        assertNotNull(tab);
        tab.performClick();
        idle();
        assertNotNull(main.findViewById(R.id.ln_question_main_my_question_tv));
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private LNSubmitQuestionActivity askScreen() throws Exception {
        questionsPage(main);
        click(main, R.id.ln_question_main_my_question_tv);
        Activity mine = next(main, LNMyQuestionsActivity.class);
        click(mine, R.id.ln_my_questions_bar_iv);
        return (LNSubmitQuestionActivity) next(mine, LNSubmitQuestionActivity.class);
    }

    /** 60 diamonds only from an order that the test's own call marks paid, as a finished purchase would. */
    private static void buyDiamonds() {
        PrePayOrder order = get(PayApi.createPrePayOrder(7, 1, 1));
        Couple.server.backend.markPaid(order.getOrderInfo().getOrderNum());
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Maybe<T> call) {
        Object[] out = new Object[1];
        call.subscribe(r -> out[0] = r, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) throw new AssertionError((Throwable) out[0]);
        return (T) out[0];
    }

    /** He asks (20 diamonds, through the pay client as the pay dialog sends it), she answers through her client. */
    private QuestionItem askedAndAnswered(String question, String answer) {
        buyDiamonds();
        get(PayApi.payWithDiamondExtra(32, new Gson().toJson(new SubmitQuestionRequest(1, 1, 1, question, 20, 0, 20))));
        String him = ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences().getUserInfo().getTelephone();
        Couple.signInAs(Couple.partnerPhone);
        QuestionItem q = get(QuestionApi.getQuestionList(0, 20)).getQuestions().get(0);
        get(QuestionApi.submitAnswer(answer, 20, 0, q.getQuestionId(), q.getSealUserId()));
        main = Couple.signInAs(him);
        return q;
    }

    @Test
    public void aQuestionWithATwentyDiamondRewardIsPublishedWithTheDiamondsBought() throws Exception {
        LNSubmitQuestionActivity ask = askScreen();
        waitFor(() -> "赏金在提问者采纳回答后到账".contentEquals(((TextView) ask.findViewById(R.id.ln_submit_question_rule_content)).getText()));
        assertEquals("", ((TextView) ask.findViewById(R.id.ln_qa_edit_et)).getText().toString());
        type(ask, R.id.ln_qa_edit_et, "异地恋怎么过纪念日？");
        buyDiamonds();
        publish(ask);
        waitFor(() -> ((TextView) dialogView(ask, "publish_question", R.id.ln_diamond_pay_dialog_owned_diamond_tv)).getText().toString().equals("60钻石"));
        assertEquals("悬赏提问", ((TextView) dialogView(ask, "publish_question", R.id.ln_diamond_pay_dialog_title_tv)).getText().toString());
        assertEquals("20", ((TextView) dialogView(ask, "publish_question", R.id.ln_diamond_pay_dialog_price_tv)).getText().toString());
        clickInDialog(ask, "publish_question", R.id.ln_diamond_pay_dialog_confirm_tv);
        waitFor(ask::isFinishing);
        assertEquals(40, get(PayApi.getUserAssets(1)).getUserAssets().get(0).getAmount());
        View card = main.findViewById(R.id.ln_question_main_question_rv);
        waitFor(() -> find(card, "异地恋怎么过纪念日？") != null);
    }

    /** A tap on 确认 pays once: the button is off while the payment runs, so a second tap cannot pay again. */
    @Test
    public void theDiamondPayButtonIsOffWhileItsPaymentRuns() throws Exception {
        LNSubmitQuestionActivity ask = askScreen();
        waitFor(() -> "赏金在提问者采纳回答后到账".contentEquals(((TextView) ask.findViewById(R.id.ln_submit_question_rule_content)).getText()));
        type(ask, R.id.ln_qa_edit_et, "第一次约会去哪里？");
        buyDiamonds();
        publish(ask);
        waitFor(() -> ((TextView) dialogView(ask, "publish_question", R.id.ln_diamond_pay_dialog_owned_diamond_tv)).getText().toString().equals("60钻石"));
        View confirm = dialogView(ask, "publish_question", R.id.ln_diamond_pay_dialog_confirm_tv);
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        waitFor(ask::isFinishing);
        assertEquals(40, get(PayApi.getUserAssets(1)).getUserAssets().get(0).getAmount());
    }

    private void publish(LNSubmitQuestionActivity ask) throws Exception {
        shadowOf(ask).clickMenuItem(R.id.submit_question);
        idle();
        waitFor(() -> "20".contentEquals(((TextView) dialogView(ask, "publish_question", R.id.ln_publish_question_total_num)).getText()));
        // 确认发布 and 取消 read on the dialog's white
        View sheet = ask.getSupportFragmentManager().findFragmentByTag("publish_question").getView();
        assertTrue(HomePathTest.contrast(sheet.findViewById(R.id.ln_publish_question_confirm_tv), sheet) >= 4.5
                && HomePathTest.contrast(sheet.findViewById(R.id.ln_publish_question_cancel_tv), sheet) >= 4.5);
        clickInDialog(ask, "publish_question", R.id.ln_publish_question_confirm_tv);
        waitFor(() -> ask.getSupportFragmentManager().findFragmentByTag("publish_question") instanceof DiamondPayDialog);
    }

    @Test
    public void aQuestionWithNoTextIsRefused() throws Exception {
        LNSubmitQuestionActivity ask = askScreen();
        shadowOf(ask).clickMenuItem(R.id.submit_question);
        idle();
        assertEquals("未输入任何内容", ShadowToast.getTextOfLatestToast());
        assertNull(ask.getSupportFragmentManager().findFragmentByTag("publish_question"));
    }

    @Test
    public void aCustomRewardUnderFiveIsRefused() throws Exception {
        LNSubmitQuestionActivity ask = askScreen();
        type(ask, R.id.ln_qa_edit_et, "第一次见家长带什么？");
        click(ask, R.id.ln_question_diamond_tv4);
        View field = dialogView(ask, "set_reward", R.id.ln_set_reward_et);
        ((TextView) field).setText("3");
        clickInDialog(ask, "set_reward", R.id.ln_set_reward_confirm_tv);
        assertEquals("赏金范围为5-2000", ShadowToast.getTextOfLatestToast());
        assertNotNull(ask.getSupportFragmentManager().findFragmentByTag("set_reward"));
    }

    @Test
    public void thePartnerAnswersHisQuestionFromHerQuestionCards() throws Exception {
        buyDiamonds();
        get(PayApi.payWithDiamondExtra(32, new Gson().toJson(new SubmitQuestionRequest(1, 1, 1, "纪念日送什么？", 20, 0, 20))));
        MainActivity hers = Couple.signInAs(Couple.partnerPhone);
        questionsPage(hers);
        View cards = hers.findViewById(R.id.ln_question_main_question_rv);
        waitFor(() -> find(cards, "纪念日送什么？") != null);
        View card = find(cards, "纪念日送什么？");
        while (card.getParent() != cards) card = (View) card.getParent();
        View write = find(card, "写回答");
        while (!write.hasOnClickListeners()) write = (View) write.getParent();
        write.performClick();
        Activity answer = next(hers, LNSubmitAnswerActivity.class);
        drain(answer);
        type(answer, R.id.ln_qa_edit_et, "一起做一顿饭");
        shadowOf(answer).clickMenuItem(R.id.submit_answer);
        Activity detail = next(answer, LNQuestionDetailActivity.class);
        waitFor(() -> find(detail.getWindow().getDecorView(), "一起做一顿饭") != null);
    }

    @Test
    public void theAskerAcceptsTheAnswer() throws Exception {
        askedAndAnswered("怎么道歉？", "先抱抱");
        questionsPage(main);
        click(main, R.id.ln_question_main_my_question_tv);
        Activity mine = next(main, LNMyQuestionsActivity.class);
        RecyclerView rows = mine.findViewById(R.id.ln_my_questions_rv);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Activity detail = next(mine, LNQuestionDetailActivity.class);
        waitFor(() -> find(detail.getWindow().getDecorView(), "先抱抱") != null);
        View accept = detail.findViewById(R.id.ln_answers_list_accept_tv);
        accept.performClick();
        idle();
        clickInDialog(detail, "accept_answer_tag", R.id.ln_question_tip_dialog_right_tv);
        waitFor(() -> detail.findViewById(R.id.ln_question_detail_accept_answer).getVisibility() == View.VISIBLE);
    }

    /** The counts the Aiya tab posts for its bell and tab badge. */
    public static class Counts {
        public final List<Integer> aiya = new ArrayList<>();

        @Subscribe
        public void on(NotifyCountEvent e) {
            if (e.getType() == 1) aiya.add(e.getCount());
        }
    }

    @Test
    public void theAskerIsToldOfTheAnswerOnTheAiyaTabsBell() throws Exception {
        askedAndAnswered("情人节怎么过？", "看电影");
        Counts counts = new Counts();
        EventBus.getDefault().register(counts);
        try {
            click(main, R.id.tab_main_text_aiya);
            waitFor(() -> counts.aiya.contains(1));
        } finally {
            EventBus.getDefault().unregister(counts);
        }
    }

    @Test
    public void myQuestionsAndMyAnswersListThem() throws Exception {
        askedAndAnswered("周末去哪？", "去海边");
        questionsPage(main);
        click(main, R.id.ln_question_main_my_question_tv);
        Activity mine = next(main, LNMyQuestionsActivity.class);
        waitFor(() -> find(mine.getWindow().getDecorView(), "周末去哪？") != null);
        MainActivity hers = Couple.signInAs(Couple.partnerPhone);
        questionsPage(hers);
        click(hers, R.id.ln_question_main_my_answer_tv);
        Activity answers = next(hers, LNMyAnswersActivity.class);
        waitFor(() -> find(answers.getWindow().getDecorView(), "去海边") != null);
    }

    static View dialogView(Activity a, String tag, int id) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || f.getView() == null) return new TextView(a);
        return f.getView().findViewById(id);
    }
}

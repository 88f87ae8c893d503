package com.dratevan.dev.ui.question;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.clickInDialog;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;

/** Asking a question on the stand-in's own catalogue: the reward is paid with its diamond product of type 6. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QuestionPriceTest {

    @Test
    public void aQuestionAskedFromTheAiyaTabGoesOnToItsDiamondPrice() throws Exception {
        MainActivity main = Couple.signIn();
        // the catalogue the stand-in ships (an earlier test class may have left its own)
        Files.deleteIfExists(Couple.data.resolve("products.json"));
        click(main, R.id.tab_main_text_aiya);
        find(main.getWindow().getDecorView(), "问答").performClick();
        idle();
        click(main, R.id.ln_question_main_my_question_tv);
        Activity mine = next(main, LNMyQuestionsActivity.class);
        click(mine, R.id.ln_my_questions_bar_iv);
        LNSubmitQuestionActivity ask = (LNSubmitQuestionActivity) next(mine, LNSubmitQuestionActivity.class);
        type(ask, R.id.ln_qa_edit_et, "第一次约会去哪里？");
        shadowOf(ask).clickMenuItem(R.id.submit_question);
        idle();
        // the dialog goes on to pay only once it holds the charge
        waitFor(() -> "20".contentEquals(((TextView) QuestionPathTest.dialogView(ask, "publish_question", R.id.ln_publish_question_total_num)).getText()));
        clickInDialog(ask, "publish_question", R.id.ln_publish_question_confirm_tv);
        waitFor(() -> ask.getSupportFragmentManager().findFragmentByTag("publish_question") instanceof DiamondPayDialog);
        DiamondPayDialog pay = (DiamondPayDialog) ask.getSupportFragmentManager().findFragmentByTag("publish_question");
        waitFor(() -> pay.getView() != null);
        assertEquals("悬赏提问", ((TextView) pay.getView().findViewById(R.id.ln_diamond_pay_dialog_title_tv)).getText().toString());
        assertEquals("20", ((TextView) pay.getView().findViewById(R.id.ln_diamond_pay_dialog_price_tv)).getText().toString());
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }
}

package com.dratevan.dev.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking a question: it needs text and a reward of at least 5 diamonds before it goes on to publishing. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest extends SignedInScreens {

    private LNSubmitQuestionActivity ask(String content, int customReward) {
        LNSubmitQuestionActivity screen = Robolectric.buildActivity(LNSubmitQuestionActivity.class,
                to(LNSubmitQuestionActivity.class)).setup().get();
        ((LNQAEditText) screen.findViewById(R.id.ln_submit_question_et)).setContent(content);
        if (customReward > 0) {
            ((LNQuestionDiamondLayout) screen.findViewById(R.id.ln_submit_question_diamond_layout))
                    .setCustomReward(customReward);
        }
        shadowOf(screen).clickMenuItem(R.id.submit_question);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void noTextOrTooSmallARewardIsRefusedAndAPresetRewardPasses() {
        LNSubmitQuestionActivity screen = ask("", 0);
        assertEquals("未输入任何内容", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("publish_question"));

        screen = ask("异地恋怎么过纪念日？", 3);
        assertEquals("赏金不能小于5钻石", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("publish_question"));

        // The preset reward passes both checks: publishing (which asks the charge) raises no objection here.
        int objections = ShadowToast.shownToastCount();
        ask("异地恋怎么过纪念日？", 0);
        assertEquals(objections, ShadowToast.shownToastCount());
    }
}

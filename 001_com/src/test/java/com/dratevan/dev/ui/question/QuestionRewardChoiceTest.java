package com.dratevan.dev.ui.question;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.dratevan.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reward a question is asked with: four preset amounts and a custom one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionRewardChoiceTest {

    private LNQuestionDiamondLayout layout;
    private int customClicks;

    @Before
    public void setUp() {
        layout = new LNQuestionDiamondLayout(RuntimeEnvironment.getApplication(), null);
        layout.setOnCustomClickListener(() -> customClicks++);
    }

    private void click(int id) {
        View option = layout.findViewById(id);
        option.performClick();
    }

    @Test
    public void secondPresetIsChosenAtFirstAndEachPresetGivesItsLabel() {
        assertEquals(1, layout.getChooseIndex());
        assertEquals(20, layout.getReward());

        click(R.id.ln_question_diamond_tv3);
        assertEquals(3, layout.getChooseIndex());
        assertEquals(100, layout.getReward());
        assertEquals(0, customClicks);
    }

    @Test
    public void customSlotAsksForAValueAndKeepsIt() {
        click(R.id.ln_question_diamond_tv4);
        assertEquals(1, customClicks);
        assertEquals(4, layout.getChooseIndex());
        assertEquals(0, layout.getReward());

        layout.setReward(300);
        assertEquals(300, layout.getReward());
        assertEquals(300, layout.getCustomReward());
        assertEquals("300", ((LNCornerTextView) layout.findViewById(R.id.ln_question_diamond_tv4)).getText());

        // Back to a preset: its own amount, and the custom value is dropped.
        click(R.id.ln_question_diamond_tv0);
        assertEquals(10, layout.getReward());
        assertEquals(0, layout.getCustomReward());
    }

    @Test
    public void setRewardOnlyReachesTheCustomSlot() {
        layout.setReward(300);
        assertEquals(20, layout.getReward());
        assertEquals(1, layout.getChooseIndex());
    }

    @Test
    public void clearingTheCustomRewardShowsThePlaceholderAgain() {
        layout.setCustomReward(66);
        assertEquals(66, layout.getReward());
        layout.setCustomReward(0);
        assertEquals(0, layout.getReward());
        assertEquals("自定义", ((LNCornerTextView) layout.findViewById(R.id.ln_question_diamond_tv4)).getText());
    }
}

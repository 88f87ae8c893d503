package com.dratevan.dev.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shared custom views: their layouts inflate, and the rules they hold on input and state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private AttributeSet attrs() {
        return Robolectric.buildAttributeSet().build();
    }

    @Test
    public void compoundViewsInflateTheirLayouts() {
        ViewGroup[] views = {
                new LNCalendarSwitchView(activity, attrs()),
                new LNCardTitleView(activity, attrs()),
                new LNCheckPayContainer(activity),
                new LNFocusRedDot(activity, attrs()),
                new LNStateImageView(activity, attrs()),
                new LNTaskProgressView(activity, attrs()),
                new RestoreHistoryItemView(activity, attrs()),
                new TickerTimeDivider(activity, attrs()),
                new GradeContainer(activity, attrs()),
                new LNEditText(activity, attrs()),
        };
        for (ViewGroup view : views) {
            assertTrue(view.getClass().getSimpleName(), view.getChildCount() > 0);
        }
    }

    @Test
    public void editTextShowsTipClearsAndTogglesPasswordFromItsAttributes() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.etTip, "手机号")
                .addAttribute(R.attr.etShowClear, "true")
                .addAttribute(R.attr.etShowEye, "true")
                .build();
        LNEditText view = new LNEditText(activity, set);
        TextView tip = view.findViewById(R.id.ln_edit_text_tip_tv);
        ImageView clear = view.findViewById(R.id.ln_edit_text_clear_iv);
        EditText input = view.findViewById(R.id.ln_edit_text_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("手机号", tip.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ln_edit_text_eye_iv).getVisibility());
        assertEquals(View.GONE, view.getExtraActionBtn().getVisibility());

        input.setText("13800138000");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", view.getInputContent());
        assertEquals(View.GONE, clear.getVisibility());

        view.findViewById(R.id.ln_edit_text_eye_iv).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
        view.findViewById(R.id.ln_edit_text_eye_iv).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());

        view.setMaxLength(4);
        input.setText("123456");
        assertEquals("1234", view.getInputContent());
    }

    @Test
    public void editTextWithoutAttributesHidesTipEyeAndClear() {
        LNEditText view = new LNEditText(activity, attrs());
        EditText input = view.findViewById(R.id.ln_edit_text_view);
        input.setText("x");
        assertEquals(View.GONE, view.findViewById(R.id.ln_edit_text_tip_tv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ln_edit_text_eye_iv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ln_edit_text_clear_iv).getVisibility());
    }

    @Test
    public void gradeFollowsTheTappedStarAndTappingItAgainClearsIt() {
        GradeContainer grade = new GradeContainer(activity, attrs());
        List<Integer> grades = new ArrayList<>();
        grade.setOnGradeClickListener(grades::add);
        grade.setAction(true);

        grade.findViewById(R.id.grade_star_3).performClick();
        int[] stars = {R.id.grade_star_1, R.id.grade_star_2, R.id.grade_star_3, R.id.grade_star_4, R.id.grade_star_5};
        for (int i = 0; i < 5; i++) {
            ImageView star = grade.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.ln_grade_light_star : R.drawable.ln_grade_dark_star,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        grade.findViewById(R.id.grade_star_3).performClick();
        grade.findViewById(R.id.grade_star_5).performClick();
        assertEquals(List.of(3, 0, 5), grades);
    }

    @Test
    public void cardDescriptionIsHiddenOnlyByTheExactValueZero() {
        LNCardTitleView hidden = new LNCardTitleView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cardDescVisible, "0")
                        .addAttribute(R.attr.cardTitle, "标题").build());
        LNCardTitleView shown = new LNCardTitleView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cardDescVisible, "1").build());
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.ln_card_title_desc_group).getVisibility());
        assertEquals("标题", ((TextView) hidden.findViewById(R.id.ln_card_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ln_card_title_desc_group).getVisibility());
    }

    @Test
    public void progressRowFoundByItsPinnedIdHoldsAHundredAtNinetyNine() {
        // Ids the code names by number keep their values (res/values/public.xml).
        assertEquals(2131297392, R.id.post_note_progress_layout);
        assertEquals(activity.getString(R.string.font_download_complete), activity.getString(2131034115));
        assertEquals(activity.getString(R.string.font_download_failed), activity.getString(2131034117));
        RelativeLayout row = new RelativeLayout(activity);
        row.setId(R.id.post_note_progress_layout);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.post_note_progress_bar);
        row.addView(bar);
        row.setVisibility(View.GONE);

        TopProgressBar progress = new TopProgressBar(row);
        bar.setProgress(40);
        progress.show();
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(0, bar.getProgress());
        progress.showProgress(100);
        assertEquals(99, bar.getProgress());
        progress.showProgress(50);
        assertEquals(50, bar.getProgress());
        progress.hide();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void bannerTappedAfterItsImagesAreGoneOpensNoPage() {
        RecyclerViewBannerNormal banner = new RecyclerViewBannerNormal(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        List<Integer> pages = new ArrayList<>();
        banner.setBanners(List.of("http://127.0.0.1:1/a.png"), pages::add);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = (RecyclerView) banner.getChildAt(0);
        images.getChildAt(0).performClick();
        assertEquals(List.of(0), pages);

        banner.setBanners(new ArrayList<>(), pages::add);
        shadowOf(Looper.getMainLooper()).idle();
        images.getChildAt(0).performClick();
        assertEquals(List.of(0), pages);
    }
}

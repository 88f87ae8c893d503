package com.dratevan.dev.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.listdialog.ListDialogFragment;
import com.dratevan.dev.ui.listdialog.ListDialogParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shared dialogs: they inflate their layouts, count down, and report picks and timeouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedDialogsTest {

    /** A host that takes list picks when the list dialog has no listener of its own. */
    public static class PickHost extends AppCompatActivity implements ListDialogFragment.ItemSelectedCallback {
        final List<Integer> picked = new ArrayList<>();

        @Override
        public void onItemSelected(int position) {
            picked.add(position);
        }
    }

    private PickHost activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PickHost.class).setup().get();
    }

    @Test
    public void pickDialogCountsDownReportsOneBasedPicksAndTimesOut() {
        GamePickDialog dialog = new GamePickDialog(activity, R.style.dialog_theme);
        List<Integer> picks = new ArrayList<>();
        int[] timeouts = {0};
        dialog.setPickListener(picks::add);
        dialog.setTimeoutCallback(() -> timeouts[0]++);
        dialog.show();
        dialog.setChoiceLabels("猫", "狗");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String shown = ((TextView) dialog.findViewById(R.id.alert_count_down)).getText().toString();
        assertTrue(shown, shown.equals("8") || shown.equals("9"));

        Button one = dialog.findViewById(R.id.game_choose_one);
        assertEquals("猫", one.getText().toString());
        one.performClick();
        dialog.findViewById(R.id.game_choose_two).performClick();
        assertEquals(List.of(1, 2), picks);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, timeouts[0]);
    }

    @Test
    public void dismissingThePickDialogStopsTheTimeout() {
        GamePickDialog dialog = new GamePickDialog(activity);
        int[] timeouts = {0};
        dialog.setTimeoutCallback(() -> timeouts[0]++);
        dialog.show();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(0, timeouts[0]);
    }

    @Test
    public void pickDialogMadeWithoutAThemeTimesOutOnce() {
        GamePickDialog dialog = new GamePickDialog(activity);
        int[] timeouts = {0};
        dialog.setTimeoutCallback(() -> timeouts[0]++);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, timeouts[0]);
    }

    @Test
    public void waitDialogMarksTheChatBoxWordsRedAndDismissCancelsItsTimer() {
        GameWaitDialog dialog = new GameWaitDialog(activity, R.style.dialog_theme);
        int[] timeouts = {0};
        dialog.setTimeoutListener(() -> timeouts[0]++);
        dialog.show();
        CharSequence text = ((TextView) dialog.findViewById(R.id.wait_content)).getText();
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan red = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("聊天输入框", text.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
        assertEquals(0xffff0000, red.getForegroundColor());

        dialog.getCountDownTimer().start();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(0, timeouts[0]);
    }

    @Test
    public void listDialogShowsItsItemsAndHandsPicksToItsListenerOrElseTheHost() {
        ListDialogParams withListener = new ListDialogParams();
        withListener.setItems(new String[]{"编辑", "删除", "取消"});
        List<Integer> clicked = new ArrayList<>();
        withListener.setItemClickListener((parent, view, position, id) -> clicked.add(position));
        ListDialogFragment first = new ListDialogFragment();
        first.setParams(withListener);
        first.show(activity.getSupportFragmentManager(), "first");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = first.getView().findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(List.of(1), clicked);
        first.dismiss();

        ListDialogParams noListener = new ListDialogParams();
        noListener.setItems(new String[]{"编辑", "删除"});
        ListDialogFragment second = new ListDialogFragment();
        second.setParams(noListener);
        second.show(activity.getSupportFragmentManager(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) second.getView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(List.of(0), activity.picked);
    }

    @Test
    public void listDialogRecreatedWithoutItsParamsCloses() {
        ActivityController<PickHost> host = Robolectric.buildActivity(PickHost.class).setup();
        ListDialogParams params = new ListDialogParams();
        params.setItems(new String[]{"删除"});
        ListDialogFragment dialog = new ListDialogFragment();
        dialog.setParams(params);
        dialog.show(host.get().getSupportFragmentManager(), "list");
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("list"));
    }
}

package com.dratevan.dev.ui.game;

import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.body.GuessGameWordBody;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Draw-and-guess words: one the user gives in the contribution history's dialog is listed there, under review; the history
 * lists more of them as it is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuessWordsTest {

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    @Test
    public void aContributedWordIsListedInTheHistoryUnderReview() throws Exception {
        MainActivity main = Couple.signIn();
        // as the chat's draw-and-guess sheet opens it ("我的贡献历史")
        main.startActivity(new Intent(main, GameDonateActivity.class));
        GameDonateActivity history = (GameDonateActivity) next(main, GameDonateActivity.class);
        waitFor(() -> history.findViewById(R.id.no_donate_notify).getVisibility() == View.VISIBLE);

        history.findViewById(R.id.donate_btn).performClick();
        waitFor(() -> history.getSupportFragmentManager().findFragmentByTag("donate") != null);
        Dialog donate = ((DialogFragment) history.getSupportFragmentManager().findFragmentByTag("donate")).getDialog();
        ((EditText) donate.findViewById(R.id.edittext_dialog_title)).setText("雨伞");
        ((EditText) donate.findViewById(R.id.edittext_dialog_tips1)).setText("两个字");
        ((EditText) donate.findViewById(R.id.edittext_dialog_tips2)).setText("下雨天用");
        donate.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > list.getHeaderViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("雨伞", ((android.widget.TextView) row.findViewById(R.id.donate_title)).getText().toString());
        assertEquals(history.getString(R.string.auditing_game),
                ((android.widget.TextView) row.findViewById(R.id.donate_state)).getText().toString());
    }

    @Test
    public void scrolledToItsEndTheHistoryListsTheWordsPastItsFirstPage() throws Exception {
        MainActivity main = Couple.signIn();
        for (int i = 0; i < 25; i++) {
            GuessGameWordBody word = new GuessGameWordBody();
            word.setName("词" + i);
            App.getInstance().getApplicationComponent().loveNoteApiServiceV2().postGuessGameWords(word).blockingFirst();
        }
        main.startActivity(new Intent(main, GameDonateActivity.class));
        GameDonateActivity history = (GameDonateActivity) next(main, GameDonateActivity.class);
        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);

        history.onLoadMore();
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 25);
    }
}

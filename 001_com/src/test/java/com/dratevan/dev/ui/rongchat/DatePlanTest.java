package com.dratevan.dev.ui.rongchat;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.dating.history.DatingPage;
import com.dratevan.dev.ui.home.HomePathTest;
import com.dratevan.dev.ui.mainpage.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import io.rong.imlib.model.Message;

/** A date plan made from the chat's more panel reaches the partner's chat, and her accept keeps it in their dates. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DatePlanTest {

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    /** The date message sent in the signed-in user's chat with the partner. */
    private static MessageType sentDatePlan() {
        RCHelper im = App.getInstance().getUserComponent().rongHelper();
        for (MessageType row : im.getMessages(App.getInstance().getUserComponent().rongSendHelper().getTarget(), Long.MAX_VALUE, 20)) {
            if (LNDatingMessage.TAG.equals(row.getClazz_name())
                    && row.getSend_status() == Message.SentStatus.SENT.getValue()) return row;
        }
        return null;
    }

    @Test
    public void aDatePlanFromTheChatsMorePanelArrivesInHerInbox() throws Exception {
        MainActivity main = Couple.signIn();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        drain(main);
        PageNavigator.openChatPage(main);
        Activity chat = next(main, RongChatActivity.class);
        click(chat, R.id.btn_more);
        waitFor(() -> chat.findViewById(R.id.btn_appointment) != null);
        click(chat, R.id.btn_appointment);
        Activity history = next(chat, DatingHistoryActivity.class);
        click(history, R.id.backable_actionbar_right_btn);
        Activity plan = next(history, DatingActivity.class);
        type(plan, R.id.appoint_main_saytowords, "周六一起去看话剧吧");
        type(plan, R.id.appoint_main_address, "南锣鼓巷");
        GridView themes = plan.findViewById(R.id.appoint_main_grid);
        themes.performItemClick(themes.getChildAt(1), 1, 0);
        click(plan, R.id.backable_actionbar_right_btn);
        next(plan, RongChatActivity.class);
        waitFor(() -> sentDatePlan() != null);

        EventBus.getDefault().post(new LogoutEvent());
        MainActivity herMain = Couple.signInAs(Couple.partnerPhone);
        drain(herMain);
        PageNavigator.openChatPage(herMain);
        Activity hers = next(herMain, RongChatActivity.class);
        ListView list = hers.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0
                && ((LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent() instanceof LNDatingMessage);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        LNDatingMessage date = (LNDatingMessage) ((LNMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent();
        assertEquals("周六一起去看话剧吧 2 " + LNDatingMessage.SEND, date.getContent() + " " + date.getTheme() + " " + date.getStatus());
        View shown = list.getChildAt(list.getChildCount() - 1);
        assertEquals("南锣鼓巷", ((TextView) shown.findViewById(R.id.appointment_address)).getText().toString());
        TextView accept = shown.findViewById(R.id.appointment_btnright);
        assertEquals("接受" + View.VISIBLE, accept.getText().toString() + accept.getVisibility());
        // she accepts: the date is kept in their dates
        accept.performClick();
        LoveNoteApiClient.LoveNoteApiService api = App.getInstance().getApplicationComponent().loveNoteApiServiceV2();
        int couple = App.getInstance().getUserComponent().userPreferences().loverId();
        waitFor(() -> ((DatingPage) api.getUserDating(couple, null).blockingFirst().getData()).getDatingList().size() == 1);
        // her plan says it is agreed, in words that read on its bubble
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 2000);
            return "愉快地达成一致!".equals(((TextView) list.getChildAt(list.getChildCount() - 1)
                    .findViewById(R.id.appointment_result)).getText().toString());
        });
        TextView agreed = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.appointment_result);
        assertTrue(agreed.isShown() && HomePathTest.contrast(agreed, (View) agreed.getParent()) >= 4.5);
    }
}

package com.dratevan.dev.ui.question.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.AnswerItem;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment.AnswerAdapterItem;
import com.dratevan.dev.ui.question.event.AcceptAnswerEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Only the asker of a question not yet settled may accept an answer; everyone else sees the likes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerAcceptTest {

    private final List<AcceptAnswerEvent> accepted = new ArrayList<>();

    @Subscribe
    public void onAccept(AcceptAnswerEvent event) {
        accepted.add(event);
    }

    private View bind(boolean isMe, boolean questionAccepted) {
        AnswerItem answer = new Gson().fromJson("{\"answer_id\":31,\"question_id\":4,\"content\":\"答\"}", AnswerItem.class);
        AnswerListAdapter adapter = new AnswerListAdapter(null,
                Arrays.asList(new AnswerAdapterItem(answer, questionAccepted)), isMe);
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        AnswerListAdapter.AnswerListHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void askerAcceptsAnOpenQuestionsAnswer() {
        View row = bind(true, false);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ln_answers_list_accept_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ln_answers_list_num_lv).getVisibility());

        EventBus.getDefault().register(this);
        try {
            row.findViewById(R.id.ln_answers_list_accept_tv).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, accepted.size());
        assertEquals(4, accepted.get(0).getQuestionId());
        assertEquals(31, accepted.get(0).getAnswerId());
    }

    @Test
    public void settledQuestionOrAnotherUserShowsTheLikes() {
        for (View row : new View[]{bind(true, true), bind(false, false)}) {
            assertEquals(View.GONE, row.findViewById(R.id.ln_answers_list_accept_tv).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.ln_answers_list_num_lv).getVisibility());
        }
    }
}

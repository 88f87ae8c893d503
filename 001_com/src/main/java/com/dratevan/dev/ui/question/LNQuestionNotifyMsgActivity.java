/*
 * Shows the question notification messages stored in the local database and lets the user clear
 * them by opening the related question. onCreate loads the stored rows into messageList and hands
 * that same list to the adapter. autoRefresh then starts the first refresh, which only reloads
 * local rows. Later pull-to-refresh gestures fetch new messages from QuestionApi, insert them into
 * the database and reload. refreshMessage refills the shared list in place, and a tap on a row
 * opens the question detail screen, deletes the row from the database and removes it from the
 * list.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.bean.QuestionNotifyMessage;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.QuestionNotifyDBMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LNQuestionNotifyMsgActivity extends BaseActivity implements HasUserInjection {

    /**
     * onCreate assigns this, and the adapter then holds the same list by reference. refreshMessage
     * and the adapter's click handler change its contents in place, so reassigning this field
     * after the adapter is built would leave the adapter showing a different list.
     */
    private List<QuestionNotifyDBMessage> messageList = new ArrayList<>();
    /**
     * Stays true until refreshMessage first runs. It picks the local-only branch of the refresh
     * listener, so the refresh started by autoRefresh does not call the network.
     */
    private boolean isFirstEnter = true;
    /**
     * Must be injected before onCreate, which reads it to load messages and passes it to the
     * adapter.
     */
    @Inject
    public AiyaDatabase aiyaDatabase;
    @Inject
    public UserPreferences userPreferences;
    private SmartRefreshLayout mSRL;
    private RecyclerView mRV;
    private QuestionNotifyMsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ln_question_notify_msg);

        mSRL = findViewById(R.id.ln_question_notify_srl);
        mRV = findViewById(R.id.ln_question_notify_rv);

        mRV.setLayoutManager(new LinearLayoutManager(this));
        // Loads the stored rows before the adapter is made, so the saved messages show at once.
        messageList = aiyaDatabase.questionNotifyMessageDao().getAll();
        mAdapter = new QuestionNotifyMsgAdapter(this, aiyaDatabase, messageList);
        mRV.setAdapter(mAdapter);

        mSRL.setOnRefreshListener(refreshLayout -> {
            // The first refresh only shows the locally stored messages.
            if (isFirstEnter) {
                refreshMessage();
                mSRL.finishRefresh();

            } else {
                // The subscription goes into getDisposables(). mSRL.finishRefresh() is called on success, with
                // or without messages, and on error.
                getDisposables().add(QuestionApi.getNotifyQuestionMessages()
                        .subscribe(questionNotifyMessages -> {
                            List<QuestionNotifyMessage> messages = questionNotifyMessages.getMsgs();
                            if (messages != null && messages.size() > 0) {
                                List<QuestionNotifyDBMessage> dbMessageList = new ArrayList<>();
                                for (QuestionNotifyMessage message : messages) {
                                    dbMessageList.add(new QuestionNotifyDBMessage(message));
                                }
                                aiyaDatabase.questionNotifyMessageDao().insertAll(dbMessageList);
                                refreshMessage();
                            }
                            mSRL.finishRefresh();
                        }, throwable -> mSRL.finishRefresh()));
            }
        });

        // Starts the first refresh, which runs the listener above while isFirstEnter is still
        // true.
        mSRL.autoRefresh();
    }

    /**
     * Re-reads every stored row into the shared list and redraws it. Clearing and refilling keeps
     * the adapter's reference valid. Clearing isFirstEnter here sends every later refresh down the
     * network branch.
     */
    private void refreshMessage() {
        messageList.clear();
        messageList.addAll(aiyaDatabase.questionNotifyMessageDao().getAll());
        mAdapter.notifyDataSetChanged();
        isFirstEnter = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setCenterTitleText("问答通知");
        actionBar.setLeftVisibility(true);
        actionBar.attachToActionBar();

        return super.onCreateOptionsMenu(menu);
    }

    private static class QuestionNotifyMsgViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView roundedImageView;
        private TextView usernameTV;
        private TextView typeTV;
        private TextView timeTV;

        public QuestionNotifyMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.ln_question_notify_msg_profile_iv);
            usernameTV = itemView.findViewById(R.id.ln_question_notify_msg_user_name_tv);
            typeTV = itemView.findViewById(R.id.ln_question_notify_msg_type_tv);
            timeTV = itemView.findViewById(R.id.ln_question_notify_msg_time_tv);
        }
    }

    private static class QuestionNotifyMsgAdapter extends RecyclerView.Adapter<QuestionNotifyMsgViewHolder> {

        private Context context;
        private List<QuestionNotifyDBMessage> messageList;
        private AiyaDatabase aiyaDatabase;

        public QuestionNotifyMsgAdapter(Context context, AiyaDatabase aiyaDatabase, List<QuestionNotifyDBMessage> messageList) {
            this.context = context;
            this.aiyaDatabase = aiyaDatabase;
            this.messageList = messageList;
        }

        @NonNull
        @Override
        public QuestionNotifyMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QuestionNotifyMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ln_question_notify_msg_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionNotifyMsgViewHolder viewHolder, int i) {
            // Values are copied out of the row first, so the click listener below captures this
            // row and its questionId rather than whatever the holder shows after it is rebound.
            final QuestionNotifyDBMessage message = messageList.get(i);
            if (message != null && context != null) {
                int questionId = message.question_id;
                int gender = message.gender;
                String nickname = message.nickname;
                String profile = message.profile;
                // Flags are stored as ints, and only 1 counts as true, so 0 or any other value
                // reads as false.
                boolean isAnonymity = message.is_anonymity == 1;
                boolean  isMe = message.is_me == 1;
                String timeStr = DateProcess.getAiyaDateFromMilliseconds(message.create_time);
                int msgType = message.msg_ty;

                // Anonymous rows get a fixed placeholder picture, and the stored profile is not
                // loaded.
                if (isAnonymity) {
                    viewHolder.roundedImageView.setImageResource(R.drawable.ln_anonymity_profile);
                } else {
                    ImageLoader.loadProfile(context, gender, profile, viewHolder.roundedImageView);
                }
                Utils.showFullNickname(viewHolder.usernameTV, nickname, gender, isMe, isAnonymity);
                viewHolder.timeTV.setText(timeStr);

                // Types 1 and 2 pick the two labels; any other value sets no label text here.
                if (msgType == 1) {
                    viewHolder.typeTV.setText("回复了你的问题");
                } else if (msgType == 2) {
                    viewHolder.typeTV.setText("采纳了你的回答");
                }

                // Removal works by row object, not by the bound index i, because earlier removals
                // shift positions after binding. The index is taken before remove, since the row
                // can't be found afterwards. notifyItemRemoved runs only if the row was still in
                // the list, so a second tap on the same row leaves the list unchanged.
                viewHolder.itemView.setOnClickListener(v -> {
                    LNQuestionDetailActivity.launch(context, questionId, false);
                    aiyaDatabase.questionNotifyMessageDao().delete(message);
                    int position = messageList.indexOf(message);
                    if (messageList.remove(message)) {
                        notifyItemRemoved(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return messageList != null ? messageList.size() : 0;
        }
    }
}

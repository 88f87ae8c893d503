package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.MessageReadEvent;
import com.dratevan.dev.event.RefreshMessagesEvent;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.MessageAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.NotifyMessage;
import com.dratevan.dev.util.database.NotifyMessageDao;
import com.dratevan.dev.util.database.UserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists notification messages: unread ones on open and on pull-to-refresh, with read ones appended
 * once when the footer is tapped.
 */
public class NotifyActivity extends BaseSwipeActivity
    implements AdapterView.OnItemClickListener,HasUserInjection,SwipeRefreshLoadLayout.OnRefreshListener {

  @BindView(R.id.notify_listview) ListView messageListView;

  public HashMap<String, String> trackParams = new HashMap<>();

  @Inject UserPreferences userProfileStore;

  @Inject UserDatabase userDatabase;

  public UserDatabase onAlbumReset() {
    return userDatabase;
  }

  NotifyMessageDao getMessageDao() { return userDatabase.notifyMessageDao(); }

  public UserPreferences getUserProfileStore(){
    return userProfileStore;
  }

  private MessageAdapter messageAdapter;
  @BindView(R.id.notify_ptrlayout) SwipeRefreshLoadLayout ptrLayout;
  View footerView;
  /**
   * The adapter is built over this very list instance, so updates go through clear and addAll on
   * it rather than by reassigning the field.
   */
  @NonNull private ArrayList<NotifyMessage> messages = new ArrayList<>();
  /**
   * Changed only by updateFooter; footer taps do nothing while it is false.
   */
  private boolean hasMoreMessages = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.notify_activity);
    ButterKnife.bind(this);

    messageAdapter = new MessageAdapter(this.messages, this);
    this.ptrLayout.setOnRefreshListener(this);
    this.ptrLayout.setColorSchemeResources(
        SkinHelper.getThemeColor(), android.R.color.white);
    footerView = LayoutInflater.from(this).inflate(R.layout.footview_message_listview, this.messageListView, false);
    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!hasMoreMessages) return;
        trackEvent("6_message_click_more", trackParams);

        loadReadMessages();
      }
    });

    this.messageListView.setOnItemClickListener(this);
    // The footer is added before setAdapter, as older Android ListView versions require.
    this.messageListView.addFooterView(footerView);
    this.messageListView.setAdapter(messageAdapter);
    // Starts with the footer inactive, so taps are ignored until unread messages have loaded.
    updateFooter(false);

    // showRefreshing(true) also starts the unread load, not just the spinner.
    showRefreshing(true);
    initTrackParams();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    BackableActionBar backableActionBar = new BackableActionBar(this);
    backableActionBar.setCenterTitleText("通知中心");
    backableActionBar.setRightText("置为已读", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        trackEvent("6_message_click_clear",trackParams);
        markAllRead();
      }
    });
    backableActionBar.render();
    return true;
  }

  /**
   * If the footer is not inflated yet, this returns without touching hasMoreMessages.
   */
  private void updateFooter(boolean hasMore) {
    if (footerView == null) return;

    hasMoreMessages = hasMore;
    if (hasMore) {
      ((TextView)footerView.findViewById(R.id.foot_message_textview)).
          setText("点击查看更多消息");
      footerView.setBackgroundResource(R.color.white);
    } else {
      ((TextView)footerView.findViewById(R.id.foot_message_textview)).
          setText("没有更多了");
      footerView.setBackgroundResource(R.color.background);
    }
  }

  /**
   * Marks and saves only the messages currently in the list, then redraws.
   */
  private void markAllRead() {
    for (NotifyMessage message: messages) {
      message.set_read(1);
      getMessageDao().save(message);
    }
    messageAdapter.notifyDataSetChanged();

    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageReadEvent(0));
  }

  @Override public void onRefresh() {
    loadUnreadMessages();
  }

  /**
   * true shows the spinner and reloads unread messages; false only hides the spinner.
   */
  public void showRefreshing(boolean bShow) {
    if (bShow) loadUnreadMessages();
    ptrLayout.setRefreshing(bShow);
  }

  private void loadUnreadMessages() {
    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessagesEvent());

    getDisposables().add(getMessageDao()
        .getUnreadMessages()
        .subscribe(list -> onUnreadLoaded(list),
            error -> onReadError(error)));
  }

  private void onUnreadLoaded(List list) throws Exception {
    // Hands the result to the UI thread so the list backing the adapter is changed only there.
    runOnUiThread(() -> showUnreadMessages(list));
  }

  private void showUnreadMessages(List list) {
    messages.clear();
    messages.addAll(list);
    messageAdapter.notifyDataSetChanged();

    showRefreshing(false);
    // After every unread load the footer offers more, even if no read messages exist.
    updateFooter(true);
  }

  private static void onReadError(Throwable error) throws Exception {
  }

  private void loadReadMessages() {
    getDisposables().add(getMessageDao()
        .getReadMessages()
        .subscribe(list -> onReadLoaded(list),
            error -> onUnreadError(error)));
  }

  private void onReadLoaded(List list) throws Exception {
    runOnUiThread(() -> appendMessages(list));
  }

  /**
   * Appends read messages below the unread ones. The footer then goes inactive, so this happens at
   * most once per unread load.
   */
  private void appendMessages(List list) {
    messages.addAll(list);
    showRefreshing(false);
    updateFooter(false);
  }

  private static void onUnreadError(Throwable error) throws Exception {
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    trackEvent("6_message_click_detail",trackParams);

    // Rows outside the message range, such as the footer at position messages.size(), are ignored.
    if (position < 0 || position >= messages.size()) return;

    NotifyMessage message = messages.get(position);
    // Saves only when the read state actually changes.
    if (message.is_read() != 1) {
      message.set_read(1);
      getMessageDao().save(message);
    }

    // A URL takes precedence. Type 0 without a URL shows its content in a dialog. Other types are
    // only marked read.
    if (StringUtil.isNotEmpty(message.getUrl())) {
      UrlUtils urlUtils = new UrlUtils();
      urlUtils.openUrl(message.getUrl(), this);
    } else if (message.getType() == 0) {
      new com.afollestad.materialdialogs.g_2.a_2(NotifyActivity.this)
          .a(message.getContent())
          .c("确定").i();
    }

    runOnUiThread(new Runnable() {
      @Override public void run() {
        messageAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void finish() {
    super.finish();
    trackEvent("4_notice_click_back");
  }

  //透传参数
  public void initTrackParams() {
    // Rebuilt on every call. Gender 1 maps to 男 and any other value to 女.
    trackParams = new HashMap<>();
    if (getUserProfileStore().userGender() == 1) {
      trackParams.put("sex", "男");
    } else {
      trackParams.put("sex", "女");
    }
  }
}

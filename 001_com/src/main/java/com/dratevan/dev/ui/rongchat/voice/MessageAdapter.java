/*
 * Drives the chat conversation list: it holds the loaded messages oldest first, picks a row layout
 * for each message object name, and binds each kind with its send state, read receipt and actions.
 * The kinds are text, voice, image, video, location, expression, dating, guess game, distance,
 * cinema, share and system. History pages come from the local store through the send helper, 20 at
 * a time, anchored on the sent time of the current head message. When the store returns nothing,
 * the adapter asks the server, saves the rows it lacks and prepends them. Each row's ViewHolder is
 * stored as the view tag together with a per-message hash, and getView keeps a recycled view only
 * for the same message. The Context must be the RongChatActivity, whose header, history tip,
 * dialogs, location requests and message actions the adapter uses; selection, film and appointment
 * modes change how rows look and react.
 */
package com.dratevan.dev.ui.rongchat.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.contextutil.ImageViewKt;
import com.dratevan.dev.event.ChatRefreshEvent;
import com.dratevan.dev.event.CinemaEvent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.dating.AppointmentContent;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.listdialog.ListDialogFragment;
import com.dratevan.dev.ui.listdialog.ListDialogParams;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.ChatHistoryMessage;
import com.dratevan.dev.net.callback.ChatHistoryMessageCallback;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage;
import com.dratevan.dev.rongcould.MessageType.LNShareMessage;
import com.dratevan.dev.rongcould.MessageType.LNSystemMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.history.GuideDating;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.widget.CustomImageVIew.PorterShapeImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A plain BaseAdapter over the messages list; getView inflates and binds rows itself rather than
 * relying on view-type recycling.
 */
public class MessageAdapter extends BaseAdapter{


    public static final String TAG = "RongChat";

    /**
     * Used as the cap on selectedMessages in selection mode. A tap that would add a fifty-first
     * message is undone and a limit toast is shown.
     */
    private static final int TIME_SENSE = 50;

    /**
     * Voice bubble paddings in dp. The constructor multiplies each by GlobalInfo.PxtoDp into the
     * pixel fields voiceMinPadding, voiceSidePadding and voiceStepPadding.
     */
    private static final int VOICE_MIN_PADDING_DP = 26;

    /**
     * Outer-side padding of a voice bubble, on the side away from the avatar.
     */
    private static final int VOICE_SIDE_PADDING_DP = 16;

    /**
     * Step used by bindAudioMessage's logarithmic padding formula.
     */
    private static final int VOICE_STEP_PADDING_DP = 40;


    /**
     * Per-row view cache stored as the row's tag by initViewHolder. Only the fields that a row
     * type looks up are set and all others stay null, so each bind method may touch only the
     * fields that initViewHolder fills for that object name. hash names the message the row was
     * built for and decides reuse in getView.
     */
    public static class ViewHolder {
        ProgressBar progressBar;// 进度条
        ImageView statusView; // 发送状态
        String hash;
        Message message;
        View rowLayout;
        CheckBox checkBox;
        ImageView avatarView; // 头像
        ImageView statusButton; //图片、视频状态按钮
        ImageView guideImage;
        ImageView voiceView; // 语音
        /**
         * Read label under sent bubbles. It is looked up for every row type, before the
         * type-specific lookups.
         */
        TextView ackView; // 已读
        /**
         * Unplayed dot on received voice rows. It is hidden for sent voice rows.
         */
        TextView unreadMark; // 显示是否已读
        GifImageView faceView; // 表情
        TextView contentView; // 文字内容
        TextView guideTitle;
        View guideLine;
        TextView sourceView;
        PorterShapeImageView locationImage;
        TextView locationText;
        /**
         * Shared by dating, guess and distance rows. Those layouts use different ids
         * (appointment_* or game_*), but their buttons and result text land in the same fields, so
         * the bind code for the three types can treat them alike.
         */
        TextView modifyView, descView, themeView, timeView, addressView, leftButton, rightButton, cancelButton, resultView;
        LinearLayout guideLayout;
        TextView filmContent; // 电影内容
        TextView filmResult; // 电影结果消息
        TextView acceptButton; // 同意按钮
        TextView rejectButton; // 拒绝按钮
        TextView filmCancelButton; // 取消按钮
        ConstraintLayout filmActions; // 电影消息操作布局
        TextView titleView; // 消息标题
        TextView sendDatingView; // 分享消息约会

        /**
         * image/video
         */
        PorterShapeImageView pictureView;/**
         * message content
         */
        View contentLayout;
    }

    /**
     * Displayed messages in list order, oldest first. History pages are inserted at index 0 and
     * new messages are appended, and getView treats position - 1 as the previous message when
     * grouping timestamps.
     */
    private List<LNMessage> messages = new ArrayList<LNMessage>();

    /**
     * URLs of the image messages, in the same order as messages. The image viewer opens on this
     * list, so it has to be rebuilt with resetImageUrls or extended with addImageUrl or
     * collectImageUrlsFrom whenever image messages are added or removed.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * When true, timestamps are hidden on every row. Sent text, image, voice, video and expression
     * rows also hide their progress bar, failure icon, checkbox and read label, and system rows
     * hide their checkbox.
     */
    private boolean isAppointMode = false;

    public RCSendHelper getChatManager() {
        return chatManager;
    }

    /**
     * Send helper passed in by the caller. It gives access to the local message store
     * (getRongHelper), the conversation target, the pending-appointment state and every outgoing
     * command and message used by the bind methods.
     */
    private RCSendHelper chatManager;

    /**
     * Sent as the user parameter of the server history request in requestChatHistory.
     */
    private String userId;

    /**
     * Passed to ChatHistoryMessage.toMessageType when server history rows are converted.
     */
    private String  userNick;

    /**
     * Passed as the userId extra when the dating screen is opened from a dating or share row.
     */
    private String jid;


    /**
     * Returns the LNMessage at the position through getMessage. An out-of-range position throws,
     * as List.get does.
     */
    @Override
    public Object getItem(int arg0) {
        return getMessage(arg0);
    }
    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever a history page is prepended.
        return position;
    }

    /**
     * Pixel paddings computed once in the constructor. See bindAudioMessage for how they shape the
     * voice bubble.
     */
    private final int voiceSidePadding;

    private final int voiceMinPadding;

    private final int voiceStepPadding;

    /**
     * Toggled by setSelectionMode. bindSelection reads it on every bind, and share rows check it
     * before opening links.
     */
    private boolean selectionMode;

    private Context context;

    private LayoutInflater inflater;

    private RongChatActivity activity;

    /**
     * Taken from the activity once in the constructor. updateHistoryTip acts only when both this
     * view and historyTipLayout are non-null.
     */
    private View headerView;
    private FrameLayout historyTipLayout;

    /**
     * User gender read once at construction. The value 1 selects the boy bubbles and voice icons;
     * any other value selects the girl ones.
     */
    private int gender;

    /**
     * Read in setBubbleBackground and initViewHolder, so a change reaches a row only when its view
     * is created or restyled. setFilmMode itself does not refresh the list.
     */
    private boolean filmMode;

    /**
     * Messages ticked in selection mode, capped at TIME_SENSE. Membership goes through contains
     * and remove, so Message equality decides what counts as a duplicate.
     */
    private List<Message> selectedMessages = new ArrayList<Message>();

    /**
     * Theme names indexed by dating theme number, loaded from appointment_theme_menu.
     * bindDatingMessage skips any theme number at or beyond the array's length.
     */
    private String[] themeNames;


    /**
     * ctx must be the hosting RongChatActivity, because it is cast directly and a different
     * Context throws ClassCastException. Its headerView and historyTipLayout are captured only
     * here; if either is null at this point, the history tip is never updated later.
     */
    public MessageAdapter(Context ctx, String userId, String userNick, String jid, RCSendHelper chatManager,
            boolean isAppointMode) {
        this.chatManager = chatManager;
        this.userId = userId;
        this.userNick = userNick;
        this.jid = jid;
        context = ctx;
        this.isAppointMode = isAppointMode;
        inflater = LayoutInflater.from(ctx);
        activity = (RongChatActivity) ctx;
        headerView = activity.headerView;
        historyTipLayout = activity.historyTipLayout;
        // Gender is read once here, so later changes in persistence do not restyle this adapter.
        gender = App.getInstance().getPersistence().userGender();
        selectionMode = false;
        GlobalInfo.getInstance(activity);
        // Scale factor read after GlobalInfo.getInstance is called for the activity. Example: with
        // a PxtoDp of 2.0, the 16, 26 and 40 dp constants become 32, 52 and 80 pixels; the int
        // cast truncates any fraction.
        double density = GlobalInfo.PxtoDp;
        voiceSidePadding = (int) (VOICE_SIDE_PADDING_DP * density);
        voiceMinPadding = (int) (VOICE_MIN_PADDING_DP * density);
        voiceStepPadding = (int) (density * VOICE_STEP_PADDING_DP);
        // Loaded once; bindDatingMessage indexes this array by theme number.
        themeNames = activity.getResources().getStringArray(
                R.array.appointment_theme_menu);
    }

    /**
     * Returns early only when selection is already on and on is requested again; every other call
     * just stores the value. No refresh is issued, so the caller has to notify the list for
     * checkboxes to appear or disappear, because bindSelection runs only inside getView.
     */
    public void setSelectionMode(boolean value) {
        if (selectionMode & value)
            return;
        selectionMode = value;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Stores the mode only. Rows pick it up when their views are next created or styled.
     */
    public void setFilmMode(boolean mode) {
        if (filmMode == mode)
            return;
        filmMode = mode;
    }

    public boolean isFilmMode() {
        return filmMode;
    }

    /**
     * Chooses the bubble for a text row. In film mode the choice depends only on direction;
     * otherwise sent messages get the boy or girl bubble according to isBoy and received ones get
     * the white bubble. Going through setBackgroundWithPadding keeps the view's padding.
     */
    public void setBubbleBackground(View v, boolean isSend, boolean isBoy) {
        if (filmMode) {
            if (isSend) {
                setBackgroundWithPadding(v, R.drawable.chat_film_bubble_right_bg);
            } else {
                setBackgroundWithPadding(v, R.drawable.chat_film_bubble_bg);
            }
        } else {
            if (isSend) {
                setBackgroundWithPadding(v,
                        isBoy ? R.drawable.chat_bubble_bg_boy
                              : R.drawable.chat_bubble_bg_girl);
            } else {
                setBackgroundWithPadding(v, R.drawable.chat_bubble_bg_white);
            }
        }
    }

    /**
     * Command rows also count here, so each of them still occupies a row built from the default
     * layout.
     */
    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * 是否是最早的消息
     */
    public boolean isEarliestMessage() {
        // Loads from the local database every row whose send_time equals the smallest send_time in
        // RCT_MESSAGE, then compares the id of the first such row with the id of the first loaded
        // message. A null database, an empty list or no stored rows all count as earliest, so the
        // tip shows whenever there is nothing older to compare against.
        FinalDb rongFinal = getChatManager().getRongHelper().getDbHelper().getDb();
        if (rongFinal == null) return true;
        String sql = "send_time = (SELECT MIN(send_time) FROM RCT_MESSAGE)";
        List<MessageType> hxMessageTypes = rongFinal.findAllByWhere(MessageType.class, sql);
        if (messages == null) {
            return true;
        } else if (messages.size() == 0) {
            return true;
        } else if (hxMessageTypes == null) {
            return true;
        } else if (hxMessageTypes.size() == 0) {
            return true;
        } else if (hxMessageTypes.size() > 0) {
            // Only the first returned row is compared. If several rows share the minimum
            // send_time, the answer depends on which one findAllByWhere returns first.
            return hxMessageTypes.get(0).getId() == messages.get(0).getMessageId();
        } else {
            return false;
        }
    }

    /**
     * 更新聊天记录的提示
     */
    public void updateHistoryTip() {
        // Shows historyTipLayout when the list already begins at the oldest stored message and
        // hides it otherwise. It runs after every change to the head of the list: addMessage,
        // prependMessages and reloadMessages.
        if (headerView != null && historyTipLayout != null) {
            if (isEarliestMessage()) {
                historyTipLayout.setVisibility(View.VISIBLE);
            } else {
                historyTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加一条消息到列表
     * @param hxMessage
     */
    public void addMessage(LNMessage hxMessage) {
        // Appends at the newest end and records the image URL in the same order, so gallery
        // indexes stay aligned with the list.
        messages.add(hxMessage);
        addImageUrl(hxMessage);
        updateHistoryTip();
        notifyDataSetChanged();
    }

    /**
     * 设置消息列表
     * @param hxMessageList
     */
    public void setMessages(List<Message> hxMessageList) {
        // Replaces the whole list. Each Message is cast to LNMessage, so a plain Message throws
        // ClassCastException. imageUrls and the history tip are left as they were.
        messages.clear();
        for (Message message : hxMessageList) {
            messages.add((LNMessage)message);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除一条消息
     * @param hxMessageId 消息在列表中的位置
     */
    public void removeMessage(int hxMessageId) {
        // The argument is a list position, not a message id. Positions at or past the end are
        // ignored, while a negative one reaches List.remove and throws. The URL list is rebuilt
        // afterwards so gallery indexes match the images that remain.
        if (messages.size() > hxMessageId) {
            messages.remove(hxMessageId);
            // resetImageUrls clears the URL list before collecting it again.
            resetImageUrls();
            notifyDataSetChanged();
        }
    }

    /**
     * 根据消息的id刷新消息
     * @param hxMessageId
     */
    public void refreshMessageById(int hxMessageId) {
        // Scans the whole list and, for each entry with this id, reloads the message from the
        // store and puts a freshly converted LNMessage in its place. If the store no longer has
        // the message, the old entry stays. The loop does not stop at the first match, and each
        // replacement calls notifyDataSetChanged.
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getMessageId() == hxMessageId) {
                MessageType hxMessage = this.getChatManager().getRongHelper().findMessageById(hxMessageId);
                if (hxMessage != null) {
                    LNMessage hxMsg = RongMessageHelper.toLNMessage(hxMessage);
                    // A new LNMessage replaces the entry, so the row shows the stored send status
                    // and read time on its next bind.
                    messages.set(index, hxMsg);
                    notifyDataSetChanged(); // 为了刷新消息状态
                }
            }
        }
    }

    /**
     * Works like refreshMessageById but matches on hash value and reads through
     * RongMessageHelper.findMessageByHash. Every list entry must have a non-null hash value, or
     * the equals call throws.
     */
    public void refreshMessageByHash(String hash) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).getHashValue().equals(hash)) {
                MessageType hxMessage = RongMessageHelper.findMessageByHash(hash);
                if (hxMessage != null) {
                    LNMessage hxMsg = RongMessageHelper.toLNMessage(hxMessage);
                    messages.set(index, hxMsg);
                    notifyDataSetChanged(); // 为了刷消息状态
                }
            }
        }
    }

    /**
     * 根据消息的id刷新消息
     * @param MessageId
     */
    public void refreshMessageByIdString(String MessageId) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as "12a"; "12"
        // refreshes message 12.
        int id = Integer.parseInt(MessageId);
        refreshMessageById(id);
    }

    /**
     * 重置图片地址
     */
    private void resetImageUrls() {
        // Needed because collectImageUrls only appends; calling it without clearing would list
        // every URL twice.
        imageUrls.clear();
        collectImageUrls();
    }

    /**
     * 重新加载消息
     */
    public void reloadMessages() {
        // Clearing first makes loadHistory anchor on the current time, so it loads the newest page
        // instead of one older than the previous head. imageUrls is rebuilt by prependMessages
        // when the page arrives.
        clearMessages(); // 重置
        loadLatestHistory();
        updateHistoryTip();
    }

    /**
     * 清空消息
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载最新的消息
     */
    public void loadLatestHistory() {
        // Passes no consumer. With an empty list this loads the newest page; otherwise it loads
        // the page before the current head.
        loadHistory(null);
    }

    /**
     * 加载消息
     * @param consumer
     */
    public void loadHistory(Consumer<List<LNMessage>> consumer) {

        // Anchor time is the sent time of the current head message, or now when the list is empty.
        // If the store has nothing, the same value divided by 1000 becomes the server start
        // parameter.
        long sentTime = System.currentTimeMillis();
        if (this.messages.size() > 0) {
            LNMessage hxMessage = messages.get(0);
            sentTime = hxMessage.getSentTime();
        }

        // Asks the store for 20 messages of this conversation relative to the anchor. The result
        // is reversed so that it runs oldest first, the order prependMessages expects.
        List<MessageType> hxMessageList = this.getChatManager().getRongHelper().getMessages(this.getChatManager().getTarget(), sentTime, 20);
        Collections.reverse(hxMessageList);
        List<LNMessage> hxChatMessageList = new ArrayList<>();
        // Each stored row is converted to an LNMessage for display.
        for (MessageType hxMess : hxMessageList) {
            hxChatMessageList.add(RongMessageHelper.toLNMessage(hxMess));
        }
        // An empty local page falls back to the server. Example: a head sent at 5,000,123 ms gives
        // a server start of 5,000, because the division truncates.
        if (hxChatMessageList.isEmpty()) {
            long sentTimeForQuery = sentTime;
            if (messages.isEmpty()) {
                // A ChatRefreshEvent is posted only when the adapter holds nothing at all, before
                // the network call starts.
                EventBus.getDefault().post(new ChatRefreshEvent());
            }
            // hxChatMessageList is empty on this path. handleHistoryResponse fills it with the
            // server rows that are new, then prepends them.
            fetchHistory(sentTimeForQuery / 1000, historyMessages -> handleHistoryResponse(hxChatMessageList, consumer, historyMessages));
        } else {
            prependMessages(hxChatMessageList);
            // The consumer receives the page that was just prepended. Exceptions it throws are
            // caught and dropped, so the list already updated stays as it is.
            if (consumer != null) {
                try {
                    consumer.accept(hxChatMessageList);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs on the main thread after the server call. Each server row is converted and kept only if
     * no stored message has the same hash, so rows already in the local store are not shown twice.
     * New rows are normalised, saved, converted again from the saved form and collected into the
     * page, which is then prepended and handed to the consumer. Unlike the local path, exceptions
     * from the consumer propagate out of this method.
     */
    private void handleHistoryResponse(List<LNMessage> hxChatMessageList,
            Consumer<List<LNMessage>> consumer, List<ChatHistoryMessage> historyMessages) throws Exception {
        for (ChatHistoryMessage chatHistoryMessage : historyMessages) {
            MessageType hxMess = chatHistoryMessage.toMessageType(userNick);
            LNMessage hxChatMsg = RongMessageHelper.toLNMessage(hxMess);
            if (RongMessageHelper.findMessageByHash(hxChatMsg.getHashValue()) == null) {
                MessageContent hxBody = hxChatMsg.getContent();
                // Normalisation before saving. Audio rows for which isMessage_direction() is true
                // get a read time of now, so they are not shown as unplayed. Distance, dating and
                // guess invitations get status 4, which their bind methods render as expired with
                // no buttons, so invitations fetched from the server cannot be answered.
                if (hxBody instanceof LNAudioMessage) {
                    if (hxMess.isMessage_direction()) {
                        ((LNAudioMessage)hxBody).setRead_time(System.currentTimeMillis());
                    }
                } else if (hxBody instanceof LNDistanceMessage) {
                    ((LNDistanceMessage)hxBody).setStatus(4);
                } else if (hxBody instanceof LNDatingMessage) {
                    ((LNDatingMessage)hxBody).setStatus(4);
                } else if (hxBody instanceof LNGuessMessage) {
                    ((LNGuessMessage)hxBody).setStatus(4);
                }
                // The body is serialised back with Gson so that the stored content carries the
                // changed read time or status.
                hxMess.setContent(new Gson().toJson(hxBody));
                this.getChatManager().getRongHelper().saveMessage(hxMess);
                this.getChatManager().getRongHelper().saveMessage(hxMess);
                // Rebuilt from the saved row so the displayed message matches what was stored.
                hxChatMsg = RongMessageHelper.toLNMessage(hxMess);
                hxChatMessageList.add(hxChatMsg);
            }
        }
        prependMessages(hxChatMessageList);
        if (consumer != null) {
            consumer.accept(hxChatMessageList);
        }
    }

    /**
     * Inserts the page before the current head in the page's own order, so the page must already
     * be oldest first. URLs are then rebuilt from the whole list, and the tip is updated once the
     * new head is in place.
     */
    private void prependMessages(List<LNMessage> newMessages) {
        messages.addAll(0, newMessages);
        resetImageUrls(); // 更新聊天记录时，更新下图片列表
        notifyDataSetChanged();
        updateHistoryTip();
    }

    /**
     * Runs the request on the IO scheduler and delivers on the main thread. Any error becomes an
     * empty list for the same consumer, so the callback still runs and a failed load adds nothing.
     */
    private void fetchHistory(long start, Consumer<List<ChatHistoryMessage>> consumer) {
        requestChatHistory(start)
                .compose(RxSchedulers2.ioToMain())
                .subscribe(consumer, e -> onFetchError(consumer, e));
    }

    /**
     * Static so that it can serve as the error branch of fetchHistory. It passes an empty list
     * into the normal success consumer.
     */
    private static void onFetchError(Consumer<List<ChatHistoryMessage>> consumer, Throwable e)
            throws Exception {
        consumer.accept(new ArrayList<>());
    }

    /**
     * Requests server history for userId from the given start time in seconds. It unwraps the
     * message list from the ChatHistoryMessageCallback payload and reverses it in place, so the
     * consumer gets the rows in the opposite order to the server's.
     */
    private Observable<List<ChatHistoryMessage>> requestChatHistory(long start) {
        return App.getInstance()
                .getAppComponent()
                .loveNoteApiServiceV2()
                .chatHistoryMessages(userId, start)
                .map(response -> extractMessages(response))
                .map(historyMessages -> reverseList(historyMessages));
    }

    /**
     * Casts the response data to ChatHistoryMessageCallback. Any other payload type throws
     * ClassCastException, which reaches onFetchError and yields an empty page.
     */
    private static List extractMessages(BaseJsonType response) throws Exception {
        return ((ChatHistoryMessageCallback) response.getData()).getMessages();
    }

    private static List reverseList(List historyMessages) throws Exception {
        // Reverses the list in place and returns the same instance.
        Collections.reverse(historyMessages);
        return historyMessages;
    }

    /**
     * Shared by getItem and getView. An out-of-range position throws IndexOutOfBoundsException.
     */
    public LNMessage getMessage(int position) {
        return messages.get(position);
    }

    /** 根据消息类型创建行视图 */
    private View createItemView(Message message, ViewGroup parent) {

        // The object name picks the row type and the direction picks the received or sent variant.
        // Null content, text (LN:TxtMsg), command (LN:CmdSts) and unknown names all fall through
        // to the default message layouts, and system notifications use one layout for both
        // directions. These names must stay in step with initViewHolder and getView, which look up
        // the ids each layout is expected to hold.
        if (message.getContent() != null) {

            if (message.getObjectName() != null && "LN:ExpMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_received_face, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_face, parent, false);
                }
            }

            if (message.getObjectName() != null && "LN:DtMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_receive_dating, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_dating, parent, false);
                }
            }

            if (message.getObjectName() != null && "LN:CinemaMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_receive_film, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_film, parent, false);
                }
            }

            if (message.getObjectName() != null && "LN:GusMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_receive_game, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_game, parent, false);
                }
            }

            if (message.getObjectName() != null && "LN:DistanceMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_receive_distance, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_distance, parent, false);
                }
            }

            if (message.getObjectName() != null && "LN:VdoMsg".equals(message.getObjectName())) {

                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_received_video, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_video, parent, false);
                }

            }
            if (message.getObjectName() != null && "LN:VicMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_received_voice, parent,
                            false);
                } else {
                    return inflater.inflate(R.layout.row_sent_voice, parent,
                            false);
                }
            }
            if (message.getObjectName() != null && "LN:ImgMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_received_picture, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_picture, parent, false);
                }
            }
            if (message.getObjectName() != null && "LN:LocMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_received_location, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_location, parent, false);
                }
            }
            if (message.getObjectName() != null && "LN:ShareMsg".equals(message.getObjectName())) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return inflater.inflate(R.layout.row_receive_share, parent, false);
                } else {
                    return inflater.inflate(R.layout.row_sent_share, parent, false);
                }
            }
            // System notifications ignore direction and share one centred layout.
            if (message.getObjectName() != null && "LN:SysNtf".equals(message.getObjectName())) {
                return inflater.inflate(R.layout.row_system_message, parent, false);
            }
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                return inflater.inflate(R.layout.row_received_default_message, parent, false);
            } else {
                return inflater.inflate(R.layout.row_sent_default_message, parent, false);
            }
        } else {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                return inflater.inflate(R.layout.row_received_default_message, parent, false);
            } else {
                return inflater.inflate(R.layout.row_sent_default_message, parent,
                        false);
            }
        }

    }

    /**
     * Rows without a checkbox skip selection handling entirely. In selection mode the checkbox
     * shows the current membership but is not clickable itself; the whole row toggles it instead.
     * Outside selection mode the checkbox is hidden and the row is made unclickable.
     */
    private void bindSelection(final Message item, final MessageAdapter.ViewHolder holder) {
        if (holder.checkBox == null)
            return;

        if (selectionMode) {
            if (holder.checkBox != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(selectedMessages.contains(item));
            }
            if (holder.rowLayout != null) {
                // Text bubbles receive taps themselves, so the content view gets the same toggle
                // handler as the row.
                if (item.getContent() instanceof LNTextMessage) {
                    holder.contentView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The box is flipped first and flipped back if the cap is already
                            // reached. Example: with 50 messages selected, tapping an unticked
                            // text bubble ticks it, finds the size at 50, unticks it and shows the
                            // limit toast.
                            holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            if (holder.checkBox.isChecked()) {
                                if (MessageAdapter.this.selectedMessages.size() == TIME_SENSE) {
                                    holder.checkBox.setChecked(false);
                                    ToastHelper.show("最多只能选择50条");
                                    return;
                                }
                                MessageAdapter.this.selectedMessages.add(item);
                            } else {
                                MessageAdapter.this.selectedMessages.remove(item);
                            }
                        }
                    });
                }
                holder.rowLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same toggle as for text bubbles. Tapping a ticked row unticks it and
                        // removes the message; tapping an unticked one adds it unless 50 are
                        // already selected.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            if (MessageAdapter.this.selectedMessages.size() == TIME_SENSE) {
                                holder.checkBox.setChecked(false);
                                ToastHelper.show("最多只能选择50条");
                                return;
                            }
                            MessageAdapter.this.selectedMessages.add(item);
                        } else {
                            MessageAdapter.this.selectedMessages.remove(item);
                        }
                    }
                });
            }

        } else {
            // Leaving selection mode hides the checkbox. The row click listener set earlier stays
            // attached, but the row is made unclickable.
            holder.checkBox.setVisibility(View.GONE);
            if (holder.rowLayout != null) {
                holder.rowLayout.setClickable(false);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Finds or builds the row view, records the message hash on its holder and applies the
        // selection state. It then dispatches to a bind method by object name, and finally, for
        // rows with content, wires resend, the timestamp and the avatar.
        final LNMessage message = getMessage(position);
        // 生成消息对应的hash值，用来缓存holder数据
        String messageHash = getMessageHash(message);
        // A recycled view is kept only when its holder was built for the same message hash; any
        // other message gets a freshly inflated row, because a holder only holds the views of the
        // type it was created for.
        if (convertView != null
                && messageHash != null
                && message.getContent() != null) {
            if (!messageHash.equals(((ViewHolder) convertView.getTag()).hash)) {
                convertView = createItemView(message, parent);
            }
        } else {
            convertView = createItemView(message, parent);
            // New rows get their holder from initViewHolder, which also stores it as the view tag.
            // The avatar image is cleared before the avatar is loaded below.
            ViewHolder newHolder = initViewHolder(convertView, message);
            if (newHolder.avatarView != null) newHolder.avatarView.setImageBitmap(null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.hash = messageHash;

//        行默认点击
        holder.rowLayout = convertView.findViewById(R.id.row_layout);
        bindSelection(message, holder);
        if (message.getContent() != null) {
            if (message.getObjectName() != null && "LN:ExpMsg".equals(message.getObjectName())) { // 表情
                bindExpressionMessage(message, holder, position);
            } else if (message.getObjectName() != null  && "LN:DtMsg".equals(message.getObjectName())) { // 约会
                bindDatingMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:GusMsg".equals(message.getObjectName())) { // 游戏
                bindGuessMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:DistanceMsg".equals(message.getObjectName())) { // 距离
                bindDistanceMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:VdoMsg".equals(message.getObjectName())) { // 视频
                bindVideoMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:VicMsg".equals(message.getObjectName())) { // 语音
                bindAudioMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:ImgMsg".equals(message.getObjectName())) { // 照片
                bindImageMessage(message, holder, position, convertView);
            }  else if (message.getObjectName() != null  && "LN:LocMsg".equals(message.getObjectName())) { // 地理位置
                bindLocationMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:ShareMsg".equals(message.getObjectName())) { // 邀请
                bindShareMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:SysNtf".equals(message.getObjectName())) { // 系统消息
                bindSystemMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:TxtMsg".equals(message.getObjectName())) { // 文本
                bindTextMessage(message, holder, position);
            }  else if (message.getObjectName() != null  && "LN:CinemaMsg".equals(message.getObjectName())) { // 情侣影院消息
                bindCinemaMessage(message, holder, position);
            } else if (message.getObjectName() != null  && "LN:CmdSts".equals(message.getObjectName())) { // 命令消息不显示

            } else {
                // Any other object name shows a fixed upgrade prompt in the default layout's text
                // view.
                bindUnsupportedMessage("该版本不支持显示此消息。请升级到最新版", holder, position);
            }

            // Only sent rows get the resend handler, on the failure icon (msg_status). Tapping the
            // icon asks for confirmation before anything is resent.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                View statusView = convertView
                        .findViewById(R.id.msg_status);
                if (statusView != null) {
                    statusView.setOnClickListener(arg0 -> confirmResend(message, arg0));
                }
            }
//                        处理时间消息
            TextView timestamp = (TextView) convertView
                    .findViewById(R.id.timestamp);
            // The first row shows its time. Later rows hide it when DateProcess.isCloseEnough
            // reports that this message and the previous one are near in time. The time passed for
            // formatting is the message time divided by 1000.
            if (position == 0) {
                timestamp.setText(DateProcess
                        .getTimeFromMilliseconds(getMessageTime(message) / 1000));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                Message lastMessage = messages
                        .get(position - 1);
                boolean closeEnough = DateProcess.isCloseEnough(getMessageTime(message),
                        getMessageTime(lastMessage));
                if (closeEnough) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateProcess
                            .getTimeFromMilliseconds(getMessageTime(message) / 1000));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }

            if (isAppointMode) {
                // Appointment mode hides every timestamp, including the first.
                timestamp.setVisibility(View.GONE);
            }

//        加装头像
            AppPreferences persistence = App.getInstance().getPersistence();
            if (holder.avatarView != null) {
                // The sender id is parsed as an integer to look up the cached avatar URL and the
                // default head, so a non-numeric sender id throws NumberFormatException. A blank
                // URL falls back to the default drawable.
                String avatarUrl = persistence.avatarUrlForUser(Integer.parseInt(message.getSenderUserId()));
                int defaultAvatar = persistence.defaultHeadForUser(Integer.parseInt(message.getSenderUserId()));
                if (StringUtil.isNotEmpty(avatarUrl)) {
                    ImageViewKt.setImageUrl(holder.avatarView, avatarUrl, defaultAvatar);
                } else {
                    holder.avatarView.setImageResource(defaultAvatar);
                }
            }
            return convertView;
        }
        // Rows with null content return after selection handling only.
        return convertView;
    }

    /**
     * Shows a confirm dialog; resendMessage runs only if the user confirms.
     */
    private void confirmResend(LNMessage message, View v) {
        ContextExtensionsKt.showConfirm(activity, activity.getString(R.string.confirm_resend),
                () -> resendMessage(message));
    }

    /**
     * Deletes the failed message from the local store by id, refreshes the list and sends the same
     * content as a new message. It returns Unit because it is the Kotlin function passed to
     * showConfirm.
     */
    private Unit resendMessage(LNMessage message) {
        getChatManager().getRongHelper().deleteMessageById(message.getMessageId());
        notifyDataSetChanged();
        getChatManager().sendMessage(message.getContent())
                .subscribe(RxActions.wrap(res -> onAgreeComplete(res)));
        return Unit.INSTANCE;
    }

    /**
     * Used for timestamp grouping in getView and for the scan in getOldestMessageId. Example: sent
     * 0 with received 9,000 gives 9,000; sent 8,000 gives 8,000 whatever the received time is.
     */
    public static long getMessageTime(Message message) {
//        如果有发送时间则用发送时间，否则用接收时间
        return message.getSentTime() == 0 ? message.getReceivedTime()
                                          : message.getSentTime();
    }

    /**
     * LN message bodies supply their own hash. Other content uses the decimal string of id + sent
     * time + received time, added before concatenation because of the parentheses: id 7, sent 1000
     * and received 0 give "1007". The result becomes ViewHolder.hash and decides whether getView
     * may reuse a recycled view.
     */
    private String getMessageHash(Message message) {
        String messageHash = "";
        if (message.getContent() instanceof LNBaseMessage) {
            messageHash = ((LNBaseMessage) message.getContent()).getLNHashValue();
        } else {
            messageHash = "" + (message.getMessageId() + message.getSentTime()
                    + message.getReceivedTime());
        }
        return messageHash;
    }

    /**
     * setBackgroundResource can replace a view's padding with the new drawable's padding, so the
     * four paddings are saved first and restored afterwards. A null view is ignored, which lets
     * callers pass holder fields that a layout may not have.
     */
    private void setBackgroundWithPadding(View holderView, int rid) {
        if (holderView != null) {
            int bottom = holderView.getPaddingBottom();
            int top = holderView.getPaddingTop();
            int right = holderView.getPaddingRight();
            int left = holderView.getPaddingLeft();
            holderView.setBackgroundResource(rid);
            holderView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Init ViewHolder's subViews, Only init parts of viewHolder's subviews.
     * @param convertView
     */
    private ViewHolder initViewHolder(View convertView, Message message) {
        Log.v("VISU", "into initViewHolder");
        // Lookups per object name follow the layouts chosen by createItemView. A field stays null
        // when its branch does not look it up or when the layout lacks the id. Creation-time
        // styling happens here too: sent dating, guess and distance rows get the gender bubble,
        // sent share rows the grey right bubble, system rows a film-mode text colour, and text
        // rows their bubble and text colour. Because rows are reused only for the same message
        // hash, this styling stays with its message.
        ViewHolder holder = new ViewHolder();
        holder.hash = getMessageHash(message);

//        已读标识
        holder.ackView = (TextView) convertView.findViewById(R.id.tv_ack);

        if (message.getObjectName() != null && "LN:ExpMsg".equals(message.getObjectName())) {
            holder.faceView = (GifImageView) convertView.findViewById(R.id.tv_chatface);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:CinemaMsg".equals(message.getObjectName())) {
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.filmContent = (TextView) convertView.findViewById(R.id.film_invite_content_tv);
            holder.filmResult = (TextView) convertView.findViewById(R.id.film_invite_result_tv);
            holder.acceptButton = (TextView) convertView.findViewById(R.id.film_invite_accept_tv);
            holder.rejectButton = (TextView) convertView.findViewById(R.id.film_invite_reject_tv);
            holder.filmCancelButton = (TextView) convertView.findViewById(R.id.film_invite_cancel_tv);
            holder.filmActions = (ConstraintLayout) convertView.findViewById(R.id.film_invite_action_container);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
        } else if (message.getObjectName() != null  && "LN:DtMsg".equals(message.getObjectName())) { // 约会消息
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.modifyView = (TextView) convertView.findViewById(R.id.modify);
            holder.descView = (TextView) convertView.findViewById(R.id.appointment_des);
            holder.themeView = (TextView) convertView.findViewById(R.id.appointment_theme);
            holder.timeView = (TextView) convertView.findViewById(R.id.appointment_time);
            holder.addressView = (TextView) convertView.findViewById(R.id.appointment_address);
            holder.leftButton = (TextView) convertView.findViewById(R.id.appointment_btnleft);
            holder.rightButton = (TextView) convertView.findViewById(R.id.appointment_btnright);
            holder.resultView = (TextView) convertView.findViewById(R.id.appointment_result);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.appointment_cancel);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            holder.guideLayout = (LinearLayout) convertView.findViewById(R.id.guide_dating_layout);
            holder.guideImage = (ImageView) convertView.findViewById(R.id.guide_dating_image);
            holder.guideTitle = (TextView) convertView.findViewById(R.id.guide_dating_title);
            holder.guideLine = convertView.findViewById(R.id.guide_dating_line);
            // Sent dating bubbles are set here; updateDatingStyle later replaces the background by
            // status without keeping padding.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.contentLayout, gender == 1 ? R.drawable.chat_bubble_bg_boy
                                                          : R.drawable.chat_bubble_bg_girl);
            }
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:GusMsg".equals(message.getObjectName())) { // 游戏消息
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.leftButton = (TextView) convertView.findViewById(R.id.game_btnleft);
            holder.rightButton = (TextView) convertView.findViewById(R.id.game_btnright);
            holder.resultView = (TextView) convertView.findViewById(R.id.game_result);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.game_cancel);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);

            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.contentLayout, gender == 1 ? R.drawable.chat_bubble_bg_boy
                                                          : R.drawable.chat_bubble_bg_girl);
            }
        } else if (message.getObjectName() != null  && "LN:DistanceMsg".equals(message.getObjectName())) { // 距离消息
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.leftButton = (TextView) convertView.findViewById(R.id.game_btnleft);
            holder.rightButton = (TextView) convertView.findViewById(R.id.game_btnright);
            holder.resultView = (TextView) convertView.findViewById(R.id.game_result);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.game_cancel);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);

            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.contentLayout, gender == 1 ? R.drawable.chat_bubble_bg_boy
                        : R.drawable.chat_bubble_bg_girl);
            }
        } else if (message.getObjectName() != null  && "LN:VdoMsg".equals(message.getObjectName())) {
            holder.pictureView = (PorterShapeImageView) convertView.findViewById(R.id.chatting_content_iv);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.percentage);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.statusButton = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:VicMsg".equals(message.getObjectName())) {
            holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_length);
            holder.unreadMark = (TextView) convertView.findViewById(R.id.focus_new);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:ImgMsg".equals(message.getObjectName())) {
            holder.pictureView = (PorterShapeImageView) convertView.findViewById(R.id.iv_sendPicture);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.percentage);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:LocMsg".equals(message.getObjectName())) { // 地理位置
            holder.locationImage = (PorterShapeImageView) convertView.findViewById(R.id.location_image);
            holder.locationText = (TextView) convertView.findViewById(R.id.location_text);
            holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.percentage);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:ShareMsg".equals(message.getObjectName())) { // 邀请
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.guideImage = (ImageView) convertView.findViewById(R.id.guide_dating_image);
            holder.guideTitle = (TextView) convertView.findViewById(R.id.guide_dating_title);
            holder.guideLayout = (LinearLayout) convertView.findViewById(R.id.guide_dating_layout);
            holder.sendDatingView = (TextView) convertView.findViewById(R.id.send_dating);
            holder.sourceView = (TextView) convertView.findViewById(R.id.state_text);
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.contentLayout, R.drawable.chat_bubble_bg_grey_right);
            }
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:SysNtf".equals(message.getObjectName())) { // 系统消息
            holder.contentView = (TextView) convertView.findViewById(R.id.system_msg);
            // System text is grey in film mode and white otherwise.
            int textColor = filmMode ? Color.parseColor("#999999")
                              : Color.parseColor("#ffffffff");
            holder.contentView.setTextColor(textColor);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:TxtMsg".equals(message.getObjectName())) { // 文本
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            boolean msgIsSend = message.getMessageDirection() == Message.MessageDirection.SEND;
            boolean userIsBoy = gender == 1;
            setBubbleBackground(holder.contentView, msgIsSend, userIsBoy);
            // Text is white in film mode and black otherwise, matching the bubble chosen just
            // above.
            int textColor = filmMode ? Color.parseColor("#ffffffff"): Color.parseColor("#000000");
            holder.contentView.setTextColor(textColor);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (message.getObjectName() != null  && "LN:CmdSts".equals(message.getObjectName())) { // 命令消息不显示

        } else {
            // Unknown types use the default layout's avatar, text and checkbox, which
            // bindUnsupportedMessage and bindSelection need.
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        }
        // getView reads this holder back with getTag.
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Shows the notification text. In appointment mode the checkbox is hidden as well, after
     * bindSelection has already run.
     */
    private void bindSystemMessage(final LNMessage message, final ViewHolder holder, int position) {
        final LNSystemMessage body = (LNSystemMessage) message.getContent();
        holder.contentView.setText(body.getContent());
        if (isAppointMode)
            holder.checkBox.setVisibility(View.GONE);
    }

    private void bindUnsupportedMessage(String messageText, final ViewHolder holder,
            int position) {
        holder.contentView.setText(messageText);
    }

    private void bindGuessMessage(final LNMessage message,
                                  final ViewHolder holder,
                                  int position) {
        LNGuessMessage body = (LNGuessMessage) message.getContent();
        // A received invitation with no read time sends a read command keyed by its hash. Every
        // bind repeats this until the stored read time changes.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onDatingComplete(res)));
            }

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // A sent row shows the read label with the read time. When unread, INVISIBLE rather
            // than GONE keeps the label's space in the layout.
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }
        holder.message = message;
        // All three buttons are hidden first, so a reused row never keeps buttons from an earlier
        // status. Status 1 (pending) shows accept and reject to the receiver and cancel to the
        // sender. Statuses 2 and 3 show the agreed and refused texts, 4 and 5 the same expired
        // text, and other values leave the result view untouched.
        holder.rightButton.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);

        switch (body.getStatus()) {
            case 1:
                holder.resultView.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("愉快地达成一致!");
                break;
            case 3:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("好伤心～未达成一致");
                break;
            case 4:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该游戏邀请已经失效");
                break;
            case 5:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该游戏邀请已经失效");
                break;
            default:
                break;
        }
        // Send state: SENT hides both the progress bar and the failure icon, and FAILED shows the
        // icon that getView wires to resend. SENDING and unlisted states show progress. DESTROYED,
        // READ and RECEIVED leave both views as they were.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

        }

        // Accepting goes through acceptGuess.
        holder.rightButton.setOnClickListener(v -> acceptGuess(message, v));
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting sends guess command 3 for this invitation's hash and tracks the
                // refusal with the user's gender.
                RongMessageHelper
                        .sendGuessCommand(new CMDGuessType(message.getHashValue(), 3));
                HashMap<String, String> map = new HashMap<String, String>();
                if (App.getInstance().getPersistence().userGender() == 1) {
                    map.put("sex", "男");
                    ((BaseActivity)context).trackEvent("6_chat_guess_refuse", map);
                } else {
                    map.put("sex", "女");
                    ((BaseActivity)context).trackEvent("6_chat_guess_refuse", map);
                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking happens on tap, before the user answers the confirmation dialog. The
                // cancel command itself is sent only after confirmation.
                confirmCancelGuess(message);
                if (App.getInstance().getPersistence().userGender() == 1) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("sex", "男");
                    ((BaseActivity)context).trackEvent("6_chat_guess_cancel", map);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("sex", "女");
                    ((BaseActivity)context).trackEvent("6_chat_guess_cancel", map);
                }
            }
        });

        // Colours and the bubble are applied last, after the status texts are set.
        updateGuessStyle(message, holder);
    }

    /**
     * Sets the shared GuessManager to accepted and not ended, sends accept command 2, sends game
     * operation 11 and asks the activity to start the game, with the flags in place before the
     * game starts. Acceptance is tracked with the user's gender.
     */
    private void acceptGuess(LNMessage message, View v) {
        GuessManager.getInstance().accepted = true;
        GuessManager.getInstance().ended = false;
        RongMessageHelper
                .sendGuessCommand(new CMDGuessType(message.getHashValue(), 2));
        GuessManager.getInstance()
                .sendGuessOperation(11, null, null);
        activity.initGuessGame();
        if (App.getInstance().getPersistence().userGender() == 1) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sex", "男");
            EventTracker.INSTANCE.trackWithParams("6_chat_guess_accept", map);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sex", "女");
            EventTracker.INSTANCE.trackWithParams("6_chat_guess_accept", map);
        }
    }

    private void bindDistanceMessage(final LNMessage message,
            final ViewHolder holder,
            int position) {
        LNDistanceMessage body = (LNDistanceMessage) message.getContent();
        // Same read-receipt handling as the guess row: each bind of an unread received request
        // sends a read command keyed by its hash.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onCancelComplete(res)));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }
        holder.message = message;
        holder.rightButton.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);

        // Status texts match the guess row, except that 4 and 5 read as an expired location
        // request.
        switch (body.getStatus()) {
            case 1:
                holder.resultView.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("愉快地达成一致!");
                break;
            case 3:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("好伤心～未达成一致");
                break;
            case 4:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该位置申请已经失效");
                break;
            case 5:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该位置申请已经失效");
                break;
            default:
                break;
        }
        // Same send-state rules as the guess row.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

        }

        // Accepting needs the current location. Both buttons are disabled while the activity's
        // location request runs and are re-enabled in the callback whatever the result, so a
        // second tap cannot start another request meanwhile.
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rightButton.setEnabled(false);
                holder.leftButton.setEnabled(false);
                ToastHelper.show("发送位置中。。。");
                activity.requestLocation(location -> sendLocation(holder, message, location));
            }

            private void sendLocation(final ViewHolder holder, final LNMessage message,
                    AMapLocation aMapLocation) throws Exception {
                holder.rightButton.setEnabled(true);
                holder.leftButton.setEnabled(true);
                // Error code 0 means the fix succeeded. The accept command 2 is sent, then a
                // location message whose coordinate string is latitude:longitude (for example
                // 31.23:121.47), the format that bindLocationMessage splits on ':'. A null or
                // failed location only shows a toast with the error info, and no command is sent.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    CMDDistanceType cmd = new CMDDistanceType(message.getHashValue(), 2);
                    getChatManager().sendDistanceCommentMessage(cmd).subscribe(RxActions.wrap(res -> onDistanceSent(res)));
                    double latitude = aMapLocation.getLatitude();// 获取纬度
                    double longitude = aMapLocation.getLongitude();// 获取经度

                    String myLocation = aMapLocation.getAddress();
                    String locationContent = latitude + ":" + longitude;
                    LNLocationMessage sendLocationBody = new LNLocationMessage(
                            myLocation, locationContent, null, 0, 0L);
                    getChatManager().sendLocationMessage(sendLocationBody).subscribe(RxActions.wrap(res -> onLocationSent(res)));
                } else {
                    ToastHelper.show("发送失败:" + (aMapLocation != null ? aMapLocation.getErrorInfo() : ""));
                }
            }

            private void onDistanceSent(Unit res) throws Exception {
            }

            private void onLocationSent(Unit res) throws Exception {
            }
        });
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends distance command 3.
                CMDDistanceType cmd = new CMDDistanceType(message.getHashValue(), 3);
                getChatManager().sendDistanceCommentMessage(cmd).subscribe(RxActions.wrap(res -> onSent(res)));
            }

            private void onSent(Unit res) throws Exception {
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends distance command 5 at once, without the confirmation dialog the
                // guess row uses.
                CMDDistanceType cmd = new CMDDistanceType(message.getHashValue(), 5);
                getChatManager().sendDistanceCommentMessage(cmd).subscribe(RxActions.wrap(res -> onSent(res)));
            }

            private void onSent(Unit res) throws Exception {
            }

        });

        updateDistanceStyle(message, holder);
    }

    /**
     * Cancelling a guess invitation needs confirmation; cancelGuess sends command 5 when the user
     * agrees.
     */
    private void confirmCancelGuess(LNMessage message) {
        ContextExtensionsKt.showConfirm(activity, "确认要取消此次你画我猜邀请？",
                () -> cancelGuess(message));
    }

    /**
     * Static and returning Unit so that it can be the Kotlin callback of showConfirm.
     */
    private static Unit cancelGuess(LNMessage message) {
        RongMessageHelper
                .sendGuessCommand(new CMDGuessType(message.getHashValue(), 5));
        return Unit.INSTANCE;
    }

    /**
     * Active states (1 pending, 2 agreed) use the gendered bubbles: received rows get the other
     * gender's date bubble (the girl's for a boy user), and sent rows get the user's own. The
     * result text uses the highlight colour for 2 and the fail colour for 1. Closed states 3, 4
     * and 5 use the fail colour and a grey bubble on the sender's side, and unknown statuses leave
     * the row styled as before.
     */
    private void updateGuessStyle(Message message, final ViewHolder holder) {
        LNGuessMessage body = (LNGuessMessage) message.getContent();
        int status = body.getStatus();

        switch (status) {
            case 1:
            case 2:
                if (status == 2) {
                    holder.resultView
                            .setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.resultView.setTextColor(
                            activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentLayout.setBackgroundResource(gender == 1
                            ? R.drawable.chat_bubble_date_bg_girl
                            : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.contentLayout
                            .setBackgroundResource(gender == 1
                                    ? R.drawable.chat_bubble_bg_boy
                                    : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
            case 5:
                holder.resultView.setTextColor(
                        activity.getResources().getColor(R.color.dating_txt_fail));
                holder.contentLayout.setBackgroundResource(
                        message.getMessageDirection() == Message.MessageDirection.SEND
                                ? R.drawable.chat_bubble_bg_grey_right
                                : R.drawable.chat_bubble_bg_grey_left);
                break;
            default:
        }
    }

    /**
     * Applies the same colour and bubble rules as updateGuessStyle to distance rows.
     */
    private void updateDistanceStyle(Message message, final MessageAdapter.ViewHolder holder) {
        LNDistanceMessage body = (LNDistanceMessage) message.getContent();
        int status = body.getStatus();

        switch (status) {
            case 1:
            case 2:
                if (status == 2) {
                    holder.resultView
                            .setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.resultView.setTextColor(
                            activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentLayout.setBackgroundResource(gender == 1
                            ? R.drawable.chat_bubble_date_bg_girl
                            : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.contentLayout
                            .setBackgroundResource(gender == 1
                                    ? R.drawable.chat_bubble_bg_boy
                                    : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
            case 5:
                holder.resultView.setTextColor(
                        activity.getResources().getColor(R.color.dating_txt_fail));
                holder.contentLayout.setBackgroundResource(
                        message.getMessageDirection() == Message.MessageDirection.SEND
                                ? R.drawable.chat_bubble_bg_grey_right
                                : R.drawable.chat_bubble_bg_grey_left);
                break;
            default:
        }
    }

    //    情侣影院
    private void bindCinemaMessage(final LNMessage message,
            final ViewHolder holder,
            int position) {

        LNCinemaMessage body = (LNCinemaMessage) message.getContent();
        // Same read-receipt handling as the other invitation rows: each bind of an unread received
        // invitation sends a read command.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onRefreshComplete(res)));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }

        // One command object is shared by the accept, reject and cancel handlers of this row. Each
        // handler sets its own status (2, 3 or 5) just before sending, so the value left by an
        // earlier tap never carries into the next.
        final CMDCinemaMessageType cmd = new CMDCinemaMessageType(2,
                message.getHashValue());
        holder.message = message;

        String desc = body.getDesc();
        // An empty or single-space description gives the generic invitation text. Otherwise the
        // description is placed inside the title brackets.
        if (TextUtils.isEmpty(desc) || desc.equals(" ")) {
            holder.filmContent.setText("【情侣影院】亲爱的，和我一起看电影吧~");
        } else {
            holder.filmContent.setText(String.format("【情侣影院】亲爱的，和我一起看《%s》~", desc));
        }

        // Pending (1) shows the action bar and hides the result. Every other known status hides
        // the actions, still keeping their space (INVISIBLE), and shows a result text.
        switch (body.getStatus()) {
            case 1:
                holder.filmResult.setVisibility(View.INVISIBLE);
                holder.filmActions.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.filmResult.setVisibility(View.VISIBLE);
                holder.filmActions.setVisibility(View.INVISIBLE);
                holder.filmResult.setText("愉快地达成一致!");
                break;
            case 3:
                holder.filmResult.setVisibility(View.VISIBLE);
                holder.filmActions.setVisibility(View.INVISIBLE);
                holder.filmResult.setText("好伤心～未达成一致～");
                break;
            case 4:
                holder.filmResult.setVisibility(View.VISIBLE);
                holder.filmActions.setVisibility(View.INVISIBLE);
                holder.filmResult.setText("该电影邀请已失效～");
                break;
            case 5:
                holder.filmResult.setVisibility(View.VISIBLE);
                holder.filmActions.setVisibility(View.INVISIBLE);
                holder.filmResult.setText("已取消电影邀请～");
                break;
            default:
                break;
        }

        // Each button is wired only when the inflated layout contains it.
        if (holder.acceptButton != null) {
            holder.acceptButton.setOnClickListener(v ->
                    agreeCinemaInvite(cmd, v)
            );
        }
        if (holder.rejectButton != null) {
            holder.rejectButton.setOnClickListener(v ->
                    rejectCinemaInvite(cmd, v)
            );
        }
        if (holder.filmCancelButton != null) {
            holder.filmCancelButton.setOnClickListener(v ->
                    cancelCinemaInvite(cmd, v)
            );
        }

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Status 1 and 2 use white bubbles with a dark title and light-grey content; 3 to 5 use
        // grey bubbles with white text. Other values leave the row styled as before.
        switch (body.getStatus()) {
            case 1:
            case 2:
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_bubble_bg_white);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_bubble_bg_white_right);
                }
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.filmContent.setTextColor(Color.parseColor("#bbc2cc"));
                break;
            case 3:
            case 4:
            case 5:
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_bubble_bg_grey_left);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_bubble_bg_grey_right);
                }
                holder.filmContent.setTextColor(Color.parseColor("#FFFFFF"));
                holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * Tracks the tap, sends the command as agreed (2) and, once sending completes, posts a
     * CinemaEvent carrying the command on the EventBus.
     */
    private void agreeCinemaInvite(CMDCinemaMessageType cmd, View v) {
        EventTracker.INSTANCE.track("7_movie_invite_agree");
        cmd.setStatus(2);
        getChatManager().sendCinemaCommandMessage(cmd)
                .subscribe(RxActions.wrap(res -> postCinemaAgreeResult(cmd, res)));
    }

    private static void postCinemaAgreeResult(CMDCinemaMessageType cmd, Unit res)
            throws Exception {
        EventBus.getDefault().post(new CinemaEvent(cmd));
    }

    /**
     * Same flow as agreeCinemaInvite with status 3.
     */
    private void rejectCinemaInvite(CMDCinemaMessageType cmd, View v) {
        EventTracker.INSTANCE.track("7_movie_invite_reject");
        cmd.setStatus(3);
        getChatManager().sendCinemaCommandMessage(cmd)
                .subscribe(RxActions.wrap(res -> postCinemaRejectResult(cmd, res)));
    }

    private static void postCinemaRejectResult(CMDCinemaMessageType cmd, Unit res)
            throws Exception {
        EventBus.getDefault().post(new CinemaEvent(cmd));
    }

    /**
     * Same flow as agreeCinemaInvite with status 5, tracked as a cancel.
     */
    private void cancelCinemaInvite(CMDCinemaMessageType cmd, View v) {
        EventTracker.INSTANCE.track("7_movie_invite_cancel");
        cmd.setStatus(5);
        getChatManager().sendCinemaCommandMessage(cmd)
                .subscribe(RxActions.wrap(res -> postCinemaCancelResult(cmd, res)));
    }

    private static void postCinemaCancelResult(CMDCinemaMessageType cmd, Unit res)
            throws Exception {
        EventBus.getDefault().post(new CinemaEvent(cmd));
    }

    //    处理约会消息
    private void bindDatingMessage(final LNMessage message,
            final ViewHolder holder,
            int position) {
        LNDatingMessage body = (LNDatingMessage) message.getContent();
        // Same read-receipt handling as the other invitation rows.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onSeenComplete(res)));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }

        // This command object is shared by the long-press delete and the three buttons; each of
        // them sets its own status right before sending.
        final CMDDatingMsgType cmd = new CMDDatingMsgType(message.getHashValue(), 2);
        holder.message = message;
        holder.descView.setText(body.getContent());
        StringBuffer text = new StringBuffer();
        List<Integer> theme = new ArrayList<>();
        // The theme is a comma-separated list of theme numbers. Each part is trimmed and parsed,
        // so a non-numeric part throws NumberFormatException.
        String[] themeArr = body.getTheme().split(",");
        for (String t : themeArr) {
            int value = Integer.valueOf(t.trim());
            theme.add(Integer.valueOf(value));
        }
        // Sorting puts theme 0 first as long as no number is negative. That is why remove(0),
        // which on this List<Integer> removes by index, takes out the value 0 before it is added
        // again at the end. Example: "3, 0,1" sorts to [0,1,3] and becomes [1,3,0].
        Collections.sort(theme);
        // 主题0放到最后
        if (theme.contains(0)) {
            theme.remove(0);
            theme.add(0);
        }
        // Numbers outside themeNames are skipped. Each name gets a trailing comma, and the last
        // comma is removed below; if no number matched a name, the buffer is empty and
        // deleteCharAt(-1) throws.
        for (int entry : theme) {
            if (entry < themeNames.length)
                text.append(themeNames[entry] + ",");
        }

        text.deleteCharAt(text.length() - 1);
        holder.themeView.setText(text);
        // A guide shows its title and image and a divider line; without one, both the guide block
        // and the line are hidden.
        if (body.getGuide() != null) {
            final GuideDating dating1 = body.getGuide();
            GuideDating dating = dating1;
            if (dating == null) {
                holder.guideLayout.setVisibility(View.GONE);
                holder.guideLine.setVisibility(View.GONE);
            } else {
                holder.guideLayout.setVisibility(View.VISIBLE);
                holder.guideLine.setVisibility(View.VISIBLE);
                holder.guideTitle.setText(dating.getTitle());
                ImageLoader.load(context, dating.getImage(), holder.guideImage)
                        .placeholderRes(R.drawable.ic_launcher).start();
                // The guide opens its web page through UrlUtils only when the built URL is
                // non-empty.
                final String url = AiyaApiClient.getDatingWebUrl(dating.getId());
                holder.guideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (url != null && !"".equals(url)) {
                            new UrlUtils().openUrl(url, context);
                        }
                    }
                });
            }
        } else {
            holder.guideLayout.setVisibility(View.GONE);
            holder.guideLine.setVisibility(View.GONE);
        }

        // The invitation time is stored in seconds and converted to milliseconds for the Date,
        // then formatted with year, month, day, hour and minute.
        Date dt = new Date(body.getTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = sdf.format(dt);
        holder.timeView.setText(time);
        holder.addressView.setText(body.getPlace());
        // Long-pressing offers a single delete entry. It sends cancel status 5 for the invitation
        // and deletes the message from the local store by id.
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final String[] menus = { "删除约会" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);

                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        dialog.dismiss();
                        cmd.setStatus(5);
                        getChatManager().sendDatingCommandMessage(cmd)
                                .subscribe(RxActions.wrap(res -> onSent(res)));
                        getChatManager().getRongHelper().deleteMessageById(message.getMessageId());
                    }

                    private void onSent(Unit res) throws Exception {
                    }
                });
                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });

        // Buttons and the modify link are reset before the status switch, so a reused row shows
        // only what this status allows.
        holder.rightButton.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);
        holder.modifyView.setVisibility(View.INVISIBLE);
        holder.cancelButton.setVisibility(View.GONE);
        // Status 1 is pending, with accept and refuse for the receiver and cancel for the sender.
        // Status 2 is agreed, 3 refused, 4 expired and 5 invalid.
        switch (body.getStatus()) {
            case 1:
                holder.resultView.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("愉快地达成一致!");
                break;
            case 3:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("好伤心～未达成一致～");
                break;
            case 4:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该约会邀请已经过期～");
                break;
            case 5:
                holder.resultView.setVisibility(View.VISIBLE);
                holder.resultView.setText("该约会邀请已经失效～");
                break;
            default:
                break;
        }

        holder.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button agrees, with status 2.
                cmd.setStatus(2);
                getChatManager().sendDatingCommandMessage(cmd)
                        .subscribe(RxActions.wrap(res -> onSent(res)));
            }

            private void onSent(Unit res) throws Exception {
            }
        });
        holder.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button refuses, with status 3.
                cmd.setStatus(3);
                getChatManager().sendDatingCommandMessage(cmd)
                        .subscribe(RxActions.wrap(res -> onSent(res)));
            }

            private void onSent(Unit res) throws Exception {
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button, shown only to the sender while pending, sends status 5.
                cmd.setStatus(5);
                getChatManager().sendDatingCommandMessage(cmd)
                        .subscribe(RxActions.wrap(res -> onSent(res)));
            }

            private void onSent(Unit res) throws Exception {
            }
        });

        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the invitation's fields into an AppointmentContent and opens the dating
                // screen with appoint_type 2, the peer id and this message's hash, passing the
                // content as JSON.
                AppointmentContent content = new AppointmentContent();
                content.setStatus(body.getStatus());
                content.setContent(body.getContent());
                content.setGuide(body.getGuide());
                content.setPlace(body.getPlace());
                content.setTheme(body.getTheme());
                content.setTime(body.getTime());
                Intent intent = new Intent(activity, DatingActivity.class);
                intent.putExtra("appoint_type", 2);
                intent.putExtra("userId", jid);
                intent.putExtra("msgId", message.getHashValue());
                intent.putExtra("datingContent", new Gson().toJson(content));
                activity.startActivity(intent);
            }
        });

        // Same send-state rules as the guess row.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                switch (message.getMessageDirection()) {
                    case RECEIVE:
                        break;
                    case SEND:
                        break;
                }
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

        }

        // Colours and the bubble are applied last, overriding the creation-time bubble set in
        // initViewHolder.
        updateDatingStyle(message, holder);
    }

    private void bindShareMessage(final LNMessage message,
            final ViewHolder holder,
            int position) {
        final LNShareMessage body = (LNShareMessage) message.getContent();
        // Same read-receipt handling as the other rows: an unread received share sends a read
        // command on each bind.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0)
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onReadComplete(res)));
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }
        holder.message = message;
        holder.titleView.setText(body.getTitle());
        holder.guideTitle.setText(body.getDesc());

        // 处理source
        if (StringUtil.isEmpty(body.getSource()) || " ".equals(body.getSource())) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(body.getSource());
        }

        // Sent share rows switch to the white right bubble here, replacing the grey bubble set in
        // initViewHolder while keeping the padding.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            setBackgroundWithPadding(holder.contentLayout, R.drawable.chat_bubble_bg_white_right);
        }

        // Without an icon the launcher image is shown; with one, the launcher image serves as the
        // loading placeholder.
        if (StringUtil.isEmpty(body.getIcon())) {
            holder.guideImage.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.load(context, body.getIcon(), holder.guideImage)
                    .placeholderRes(R.drawable.ic_launcher).start();
        }

        final String url = body.getUrl();
        holder.guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open the link only outside selection mode, so selecting a share row does
                // not leave the chat.
                if (!selectionMode) {
                    if (url != null && !"".equals(url)) {
                        new UrlUtils().openUrl(url, context);
                    }
                }
            }
        });

        holder.guideLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The delete entry calls the activity's message action 2, the code that every
                // delete menu in this adapter passes. The position is captured at bind time.
                Map<String, Action> actions = new HashMap<>();
                actions.put("删除消息", () -> deleteAt(position));
                ContextExtensionsKt.showActionListDialog(historyTipLayout.getContext(), actions);
                return true;
            }

            private void deleteAt(int position) throws Exception {
                if (activity instanceof RongChatActivity)
                    activity.handleMessageAction(2, position);
            }
        });

        // Type 2 shares show a send-dating button. It opens the dating screen unless selection
        // mode is on.
        if (body.getType() == 2) {
            holder.sendDatingView.setVisibility(View.VISIBLE);
            holder.sendDatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode)
                        openShareDating(body, "" + message.getMessageId());
                }
            });
        } else {
            holder.sendDatingView.setVisibility(View.GONE);
        }

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * If this conversation already has a pending appointment, the user is asked to deal with it
     * first. Otherwise the dating screen opens with appoint_type 3, the peer id, the message id,
     * the share's extra payload and its URL. The Serializable cast throws if getExtra returns a
     * value that is not Serializable.
     */
    private void openShareDating(LNShareMessage body, String msgId) {
        if (getChatManager().hasAppointmentHere()) {
            showPendingAppointmentDialog();
        } else {
            Intent intent = new Intent(context, DatingActivity.class);
            intent.putExtra("appoint_type", 3);
            intent.putExtra("userId", jid);
            intent.putExtra("msgId", msgId);
            intent.putExtra("datingWhereGuidesType", (java.io.Serializable) body.getExtra());
            intent.putExtra("Url", body.getUrl());
            activity.startActivity(intent);
        }
    }

    /**
     * The negative button clears the pending appointment through the send helper.
     */
    private void showPendingAppointmentDialog() {
        new MaterialDialog.Builder(activity).content((CharSequence) "当前还有约会未处理哦～")
                .positiveText("去看一下")
                .negativeText("不要它了")
                .onNegative((dialog, which) ->
                        onPendingDialogAction(dialog, which)
                )
                .show();
    }

    private void onPendingDialogAction(MaterialDialog dialog, DialogAction which) {
        getChatManager().clearAppointment();
    }

    /**
     * Works like updateGuessStyle but also recolours the description, address, theme, time and
     * guide title: the normal dating colour for states 1 and 2, the fail colour for 3 to 5.
     */
    private void updateDatingStyle(Message message,
            final MessageAdapter.ViewHolder holder) {
        LNDatingMessage body = (LNDatingMessage) message.getContent();

        int status = body.getStatus();
        switch (status) {
            case 1:
            case 2:
                holder.descView.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.addressView.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.themeView.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.guideTitle.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                if (status == 2) {
                    holder.resultView.setTextColor(
                            activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.resultView.setTextColor(
                            activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentLayout.setBackgroundResource(
                            gender == 1 ? R.drawable.chat_bubble_date_bg_girl
                                   : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.contentLayout.setBackgroundResource(
                            gender == 1 ? R.drawable.chat_bubble_bg_boy
                                   : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
            case 5:
                holder.descView.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.addressView.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.themeView.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.timeView.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.resultView.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.guideTitle.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.contentLayout.setBackgroundResource(
                        message.getMessageDirection() == Message.MessageDirection.SEND
                        ? R.drawable.chat_bubble_bg_grey_right
                        : R.drawable.chat_bubble_bg_grey_left);
                break;
            default:
        }
    }

    // 表情显示
    private void bindExpressionMessage(final LNMessage message,
            final ViewHolder holder,
            final int position) {
        final LNExpressionMessage body = (LNExpressionMessage) message.getContent();

        // The GIF is loaded asynchronously by package, name and URL and set on the face view when
        // the callback fires.
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context,
                body.getPackageName(), body.getName(), body.getUrl(),
                new BigFaceManager.GifLoadCallBack() {

                    @Override
                    public void onLoad(GifDrawable drawable) {
                        holder.faceView.setImageDrawable(drawable);
                    }

                });

        // The single delete entry calls message action 2 with this row's position and then
        // dismisses the dialog.
        holder.faceView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final String[] menus = { "删除表情" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);
                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        if (activity instanceof RongChatActivity) {
                            activity.handleMessageAction(2, position);
                            dialog.dismiss();
                        }
                    }

                });
                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });

        // Sent expressions show the read label only once SENT. FAILED shows the resend icon and
        // SENDING the progress bar. There is no fallback branch, so any other state keeps whatever
        // the row already showed.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                long readTime = body.getRead_time();
                if (readTime != 0) {
                    holder.ackView.setVisibility(View.VISIBLE);
                    holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
                } else {
                    holder.ackView.setVisibility(View.INVISIBLE);
                    holder.ackView.setText("");
                }
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }
            // Appointment mode hides every status element of a sent expression, overriding the
            // branches above.
            if (isAppointMode) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.ackView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Received expressions send a read command while their read time is 0.
            long readTime = body.getRead_time();
            if (readTime == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onRejectComplete(res)));
            }
        }
    }

    /**
     * 加载文字消息
     * @param position
     */
    private void bindTextMessage(final LNMessage message, final ViewHolder holder,
            final int position) {
        final LNTextMessage body = (LNTextMessage) message.getContent();
        holder.message = message;
        // StringUtil builds a spannable from the raw text, given the activity and the view's
        // current text size rounded to whole pixels.
        holder.contentView
                .setText(
                        StringUtil.getSpannableString(body.getContent(),
                                activity, Math.round(holder.contentView.getTextSize())),
                        TextView.BufferType.SPANNABLE);
        // 设置长按事件监听
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // PatchedTextView is told that a long click is in progress before the menu opens.
                if (holder.contentView instanceof PatchedTextView) {
                    ((PatchedTextView) holder.contentView).setInLongClick(true);
                }

                // Menu index 0 (copy) maps to activity action 1, and index 1 (delete) maps to
                // action 2.
                final String[] menus = { "复制消息", "删除消息" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);
                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                        int which, long id) {
                        RongChatActivity chatActivity = null;
                        if (activity instanceof RongChatActivity) {
                            dialog.dismiss();
                            chatActivity = activity;
                            if (which == 0) {
                                chatActivity.handleMessageAction(1, position);
                            } else {
                                chatActivity.handleMessageAction(2, position);
                            }
                        }
                    }
                });

                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });

        // Sent text shows the read label only once SENT; FAILED and SENDING set the icon and
        // progress bar, and other states keep the row as it was.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                long readTime = body.getRead_time();
                if (readTime != 0) {
                    holder.ackView.setVisibility(View.VISIBLE);
                    holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
                } else {
                    holder.ackView.setVisibility(View.INVISIBLE);
                    holder.ackView.setText("");
                }
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }
            if (isAppointMode) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.ackView.setVisibility(View.INVISIBLE);
            }
        } else {
            long readTime = body.getRead_time();
            // Received text sends a read command only when it is unread and has a hash, since the
            // command is keyed by hash.
            if (readTime == 0 && message.getHashValue() != null) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onAcceptComplete(res)));
            }
        }
    }

    /**
     * 处理图片消息
     * @param message
     * @param holder
     */
    private void bindImageMessage(final LNMessage message, final ViewHolder holder,
            final int position, View convertView) {
        final LNImageMessage body = (LNImageMessage) message.getContent();
        // An unread received image sends a read command on each bind.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onImageReadComplete(res)));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent image state covers SENT, FAILED and SENDING only; other states keep whatever
            // the row showed.
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            // Once an image is read, the read label replaces the progress bar, failure icon and
            // percentage, whatever the send state set above.
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }
        holder.message = message;
        holder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final String[] menus = { "删除消息" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);

                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        if (activity instanceof RongChatActivity) {
                            dialog.dismiss();
                            activity.handleMessageAction(2, position);
                        }
                    }
                });

                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });
        // Tapping opens the gallery on every image of the conversation. The start index is the
        // first position of this URL in imageUrls, or 0 if it is absent; example: imageUrls [a, b,
        // c] and a tap on b gives index 1. The tap is also tracked.
        holder.pictureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "播放语言");
                EventTracker.INSTANCE.trackWithParams("6_chat_watch", map);
                String path = body.getUrl();
                int indextem = 0;
                for (int index = 0; index < imageUrls.size(); index++) {
                    if (path.equals(imageUrls.get(index))) {
                        indextem = index;
                        break;
                    }
                }
                ArrayList<ImageItem> items = new ArrayList<>();

                for (String url : imageUrls) {
                    items.add(new ImageItem(url, 0, 0, ""));
                }

                GalleryViewerDataSource ds = new GalleryViewerDataSource(true);
                ds.setItems(items);
                ImageViewerOptions options = new ImageViewerOptions(ds,
                        indextem, false, true);
                Intent intent = ImageViewerActivity.buildIntent(activity,
                        options);
                activity.startActivity(intent);
            }
        });

        // The remote thumbnail path comes from ImageUtils. The body's thumbnail string, decoded to
        // a bitmap, is the placeholder while that path loads, and the image is cropped to fill the
        // view.
        String path = ImageUtils.getThumbnailImagePath(body.getUrl());
        BitmapDrawable defaultDrawable = new BitmapDrawable(context.getResources(),
                ImageUtils.stringToBitmap(body.getThumbnail()));
        ImageLoader
                .load(context,
                        path,
                        holder.pictureView)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeholder(defaultDrawable).start();
        holder.pictureView.setClickable(true);
        // Appointment mode hides every status element of a sent image, overriding the read and
        // send-state settings above.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (isAppointMode) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.ackView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindLocationMessage(final LNMessage message,
                final ViewHolder holder, final int position) {
        final LNLocationMessage body = (LNLocationMessage) message.getContent();
        // An unread received location sends a read command on each bind.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (body.getRead_time() == 0) {
                getChatManager().sendHasReadCommandMessage(message.getHashValue())
                        .subscribe(RxActions.wrap(res -> onSendComplete(res)));
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }

        // The progress bar and percentage are hidden up front, and the row's position is stored as
        // the progress bar's tag.
        holder.progressBar.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.GONE);
        holder.message = message;
        holder.progressBar.setTag(position);
        holder.locationText.setText(body.getPlace());
        // Coordinates are stored as latitude:longitude and split on ':', so a string without ':'
        // makes lnglat[1] throw. The map screen also gets the place text and the direction as send
        // or receive.
        holder.locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MarkerActivity.class);
                intent.putExtra("location", body.getPlace());
                String[] lnglat = body.getCoord().split(":");
                intent.putExtra("lat", Double.valueOf(lnglat[0]));// 纬度
                intent.putExtra("lng", Double.valueOf(lnglat[1]));// 经度
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    intent.putExtra("direction", "send");
                } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    intent.putExtra("direction", "receive");
                }
                activity.startActivity(intent);
            }
        });
        // Sent rows prefer the local map snapshot file while it still exists, then the embedded
        // thumbnail; received rows have only the thumbnail. A blank thumbnail leaves the image as
        // it was.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (body.getLocatPath() != null
                    && new File(body.getLocatPath()).exists()) {
                holder.locationImage.setImageBitmap(
                        ImageUtils.getLocalBitmap(body.getLocatPath()));
            } else {
                if (body.getThumbnail() != null
                        && !TextUtils.isEmpty(body.getThumbnail().trim())) {
                    holder.locationImage.setImageBitmap(
                            ImageUtils.stringToBitmap(body.getThumbnail()));
                }
            }

            // SENT, FAILED and SENDING all hide the progress bar and percentage; only FAILED shows
            // the resend icon.
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
            }
        } else {
            if (body.getThumbnail() != null
                    && !TextUtils.isEmpty(body.getThumbnail().trim())) {
                holder.locationImage.setImageBitmap(
                        ImageUtils.stringToBitmap(body.getThumbnail()));
            }
        }
    }

    /**
     * 处理视频消息
     * @param message
     * @param holder
     * @param position
     */
    private void bindVideoMessage(final LNMessage message, final ViewHolder holder,
            final int position) {
        holder.message = message;
        final LNVideoMessage videoMessageBody = (LNVideoMessage) message.getContent();
        // Sent videos show the read label with the read time, keeping its space while unread.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = videoMessageBody.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }

        }

        // The single delete entry calls message action 2 with this row's position.
        holder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final String[] menus = { "删除视频" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);
                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        if (activity instanceof RongChatActivity) {
                            dialog.dismiss();
                            activity.handleMessageAction(2, position);
                        }
                    }
                });
                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });

        loadVideoThumbnail(holder.pictureView, message);

        holder.statusButton.setImageResource(R.drawable.chat_icon_video_play);

        // Received rows stop after the thumbnail and play icon. Their read command is sent when
        // the video is tapped, in loadVideoThumbnail.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return;
        } else {
            // The row position is stored as the progress bar's tag; SENT and FAILED then hide the
            // progress bar and percentage, and FAILED shows the resend icon.
            holder.progressBar.setTag(position);
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {

            }
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                if (isAppointMode) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.ackView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 加载语音
     * @param position
     */
    private void bindAudioMessage(final LNMessage message, final ViewHolder holder,
            final int position) {
        final LNAudioMessage body = (LNAudioMessage) message.getContent();

        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            System.err.println("it is receive msg");
            // A positive read time hides the unplayed dot.
            if (body.getRead_time() > 0) {
                // 隐藏自己未播放这条语音消息的标记
                holder.unreadMark.setVisibility(View.GONE);
            } else {
                holder.unreadMark.setVisibility(View.VISIBLE);
            }

            // A cached voice file named after the hash plus .amr also counts as played and hides
            // the dot.
            final File file = FileUtils2.getVoiceFile(body.getLNHashValue()
                    + ".amr");
            if (file.exists()) {
                file.deleteOnExit();
                holder.unreadMark.setVisibility(View.GONE);
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            long readTime = body.getRead_time();
            if (readTime != 0) {
                holder.ackView.setVisibility(View.VISIBLE);
                holder.ackView.setText("已读\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.ackView.setVisibility(View.INVISIBLE);
                holder.ackView.setText("");
            }
        }

        holder.message = message;
        // The length is shown followed by a double quote; for example 12 becomes 12".
        holder.contentView.setText(body.getLength() + "\"");
        // Tapping hands the message, unread dot, voice view, adapter, activity, send helper and
        // gender to a new VoicePlayer, which handles playback.
        holder.voiceView
                .setOnClickListener(new VoicePlayer(message, holder.unreadMark,
                        holder.voiceView, MessageAdapter.this,
                        activity, getChatManager(), gender));
        // Sent voice bubbles get the gender bubble, padding kept, and never show the unread dot.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            setBackgroundWithPadding(
                    holder.voiceView,
                    gender == 1 ? R.drawable.chat_bubble_bg_boy
                           : R.drawable.chat_bubble_bg_girl);
            holder.unreadMark.setVisibility(View.GONE);
        }

        // Padding on the avatar-far side is voiceMinPadding plus voiceStepPadding times ln 2 over
        // 2, the same for every voice message. Example with a PxtoDp of 2.0: 52 + (int)(80 × 0.693
        // / 2) = 52 + 27 = 79 pixels. Sent rows put it on the left with the 32-pixel side padding
        // on the right; received rows reverse the two.
        int adapterVoicePadding;
        adapterVoicePadding = voiceMinPadding
                + (int) (voiceStepPadding * Math.log(2.0) / 2.0);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.voiceView.setPadding(adapterVoicePadding, 0, voiceSidePadding, 0);
        } else {
            holder.voiceView.setPadding(voiceSidePadding, 0, adapterVoicePadding, 0);
        }
        // The single delete entry calls message action 2 with this row's position.
        holder.voiceView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                final String[] menus = { "删除语音" };
                ListDialogParams params = new ListDialogParams();
                params.setItems(menus);
                final ListDialogFragment dialog = new ListDialogFragment();
                params.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        if (activity instanceof RongChatActivity) {
                            activity.handleMessageAction(2, position);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setParams(params);
                dialog.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });
        // VoicePlayer's static state records which message, by id as a string, is playing. The
        // playing row gets the animated voice drawable, started here so the animation continues
        // after the row is rebound; the drawable must be an AnimationDrawable or the cast throws.
        // All other rows show the static first frame.
        if (VoicePlayer.currentMessageId != null
                && VoicePlayer.currentMessageId.equals("" + message.getMessageId())
                && VoicePlayer.playing) {

            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.voiceView.setImageResource(R.drawable.voice_receive);
            } else {
                holder.voiceView
                        .setImageResource(gender == 1 ? R.drawable.voice_send_boy
                                                 : R.drawable.voice_send_girl);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceView.getDrawable();
            voiceAnimation.start();
        } else {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.voiceView.setImageResource(R.drawable.chat_recevier_voice_0_grey);
            } else {
                holder.voiceView.setImageResource(gender == 1 ? R.drawable.chat_voice_0_boy
                                                 : R.drawable.chat_voice_0_girl);
            }
        }

        // Same send-state rules as the guess row.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {

            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            // Appointment mode hides every status element of a sent voice message, including the
            // length text.
            if (isAppointMode) {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.ackView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The thumbnail is the video URL with a fixed frame query appended (jpg, offset 0, 150 by
     * 150), loaded with a placeholder and cropped to fill. Tapping tracks the view and opens the
     * preview for the URL, also passed as the url extra with an empty localpath. For an unread
     * received video, the read command is sent first.
     */
    private void loadVideoThumbnail(final PorterShapeImageView imageView, LNMessage message) {
        final LNVideoMessage videoMessageBody = (LNVideoMessage) message.getContent();

        String thumbnailUrl = videoMessageBody.getUrl()
                + "?vframe/jpg/offset/0/w/150/h/150";

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "播放视频");
                EventTracker.INSTANCE.trackWithParams("6_chat_watch", map);
                System.err.println("video view is on click");
                String url = videoMessageBody.getUrl();

                Intent intent = VideoPreviewActivity.buildIntent(activity, new VideoPreviewArguments(url, true));
                intent.putExtra("url", url);
                intent.putExtra("localpath", "");

                MyLog.d("HXMessageAdapter videoBody:" + videoMessageBody.getUrl());

                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    LNVideoMessage body = (LNVideoMessage) message.getContent();
                    if (body.getRead_time() == 0) {
                        getChatManager().sendHasReadCommandMessage(message.getHashValue())
                                .subscribe(RxActions.wrap(res -> onSent(res)));
                    }
                }
                activity.startActivity(intent);
            }

            private void onSent(Unit res) throws Exception {
            }
        });
        imageView.setClickable(true);
        ImageLoader
                .load(context,
                        thumbnailUrl,
                        imageView)
                .placeholderRes(R.drawable.common_pic_loading_image_3)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .start();
    }

    @Override
    public int getItemViewType(int position) {
        return -1 ;
    }

    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * Sorts the selection in place by ascending time: received messages by received time, sent
     * ones by sent time. The returned list is the adapter's own field, so changes made by the
     * caller affect the selection.
     */
    public List<Message> getSortedSelectedMessages() {
        Collections.sort(selectedMessages, new Comparator() {

            public int compare(Object first, Object second) {
                return compareMessages((Message) first, (Message) second);
            }

            public int compareMessages(Message first, Message second) {
                long firstTime = first.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? first.getReceivedTime()
                        : first.getSentTime();
                long secondTime = second.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? second.getReceivedTime()
                        : second.getSentTime();
                return Long.compare(firstTime, secondTime);
            }
        });
        return selectedMessages;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list. It scans every message for the smallest
     * getMessageTime and returns that message's id as a string; only strictly smaller times
     * replace the current pick, so on a tie the earliest position wins. Example: times [30, 10,
     * 10] give the id at position 1.
     */
    public String getOldestMessageId() {
        String oldestId = "" + messages.get(0).getMessageId();

        long oldestTime = getMessageTime(messages.get(0));
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            if (getMessageTime(messages.get(i)) < oldestTime) {
                oldestId = "" + messages.get(i).getMessageId();
                oldestTime = getMessageTime(messages.get(i));
            }
        }

        return oldestId;
    }

    /**
     * Appends the URL of every image message in list order without clearing first, so a caller
     * that wants a fresh list goes through resetImageUrls.
     */
    public void collectImageUrls() {
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                LNMessage hmsg = messages.get(i);
                if (hmsg.getContent() instanceof LNImageMessage) {
                    LNImageMessage imgBody = (LNImageMessage) hmsg.getContent();

                    Log.v("hxtorongpic", imgBody.getUrl());
                    imageUrls.add(imgBody.getUrl());
                }
            }
        }
    }

    /**
     * 收集图片url
     * @param mmsgs
     */
    public void collectImageUrlsFrom(List<LNMessage> mmsgs) {
        // Collects the URLs of the given messages and puts them in front of the current ones,
        // matching a prepend of those messages. Example: existing [c] plus new messages with [a,
        // b] give [a, b, c]. The field is replaced by the new list.
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < mmsgs.size(); i++) {
            LNMessage hmsg = mmsgs.get(i);
            if (hmsg.getContent() instanceof LNImageMessage) {
                LNImageMessage imgBody = (LNImageMessage) hmsg.getContent();
                urls.add(imgBody.getUrl());
            }
        }

        urls.addAll(imageUrls);
        imageUrls = urls;
    }


    /**
     * Appends one URL, matching the append done by addMessage.
     */
    public void addImageUrl(Message hmsg) {
        if (hmsg.getContent() instanceof LNImageMessage) {
            LNImageMessage imgBody = (LNImageMessage) hmsg.getContent();
            imageUrls.add(imgBody.getUrl());
        }
    }

    /**
     * No-op completion consumers for sends whose result is not used. They are wrapped by
     * RxActions.wrap when subscribing to read commands, resends and other command sends.
     */
    private static void onSendComplete(Unit res) throws Exception {
    }

    private static void onImageReadComplete(Unit res) throws Exception {
    }

    private static void onAcceptComplete(Unit res) throws Exception {
    }

    private static void onRejectComplete(Unit res) throws Exception {
    }

    private static void onReadComplete(Unit res) throws Exception {
    }

    private static void onSeenComplete(Unit res) throws Exception {
    }

    private static void onRefreshComplete(Unit res) throws Exception {
    }

    private static void onCancelComplete(Unit res) throws Exception {
    }

    private static void onDatingComplete(Unit res) throws Exception {
    }

    private static void onAgreeComplete(Unit res) throws Exception {
    }
}

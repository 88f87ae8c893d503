/*
 * Backs the chat ListView for one conversation. It keeps a list of LNMessage objects ordered
 * oldest first and fills it a page at a time, first from the local RongHelper store and, when that
 * store has nothing older, from the chat-history API. getView picks a layout from the message's
 * object name and direction, caches the looked-up views in a ViewHolder tag, then hands off to one
 * handle*Message method that fills content, sent/read indicators and click handlers. Pending game,
 * location and dating invitations are answered from the row by sending command messages with a
 * numeric status, which the same methods render when the row is drawn again. A parallel list of
 * image URLs mirrors the conversation so the image viewer can page through its pictures, and a
 * selection list supports the multi-select edit mode.
 */
package com.dratevan.dev.ui.rongchat.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.LocationController;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.common.ImageViewHelperKt;
import com.dratevan.dev.event.ImMsgEvent;
import com.dratevan.dev.event.InitialGetChatHistoryEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.ChatHistoryMessage;
import com.dratevan.dev.net.callback.ChatHistoryMessageCallback;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage;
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
import com.dratevan.dev.rongcould.OtherHelper;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingContent;
import com.dratevan.dev.ui.dating.history.GuideDating;
import com.dratevan.dev.ui.dialog_reconfiguration.ListDialogData;
import com.dratevan.dev.ui.dialog_reconfiguration.ListDialogFragment;
import com.dratevan.dev.ui.game.GameCenter;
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
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;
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

import kotlin.Unit;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The context passed in must be a RongChatActivity. The constructor casts it and reads its header
 * views, and the handlers use it for dialogs, the fragment manager and msgLongOption.
 */
public class RongMessageAdapter extends BaseAdapter {

    // reference to the converstaion(actually datasource)
    private List<LNMessage> conversation = new ArrayList<LNMessage>();
    /**
     * Image URLs of the image messages, kept in the same oldest-first order as the conversation.
     * refreshImageList rebuilds it, readImageUrlFromMessage(List) prepends to it and addItem
     * appends to it. The image click handler searches it to find the viewer's start index.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    // environment information
    private Context context;
    private LayoutInflater inflater;
    /**
     * Same object as context, cast once. It is used for dialogs, resources, starting activities
     * and the long-press options.
     */
    private RongChatActivity activity;
    /**
     * Taken from the activity at construction. setHeaderView does nothing unless both header views
     * are non-null.
     */
    private View header;
    private FrameLayout defaultHeadView;
    /**
     * In share mode, timestamps are hidden on every row. Sent rows also lose their send progress,
     * failure icons, read receipts and checkboxes.
     */
    private boolean isShare = false;

    /**
     * Theme names indexed by theme number. handleAppointmentMessage maps each number in a dating
     * message's comma list to one of these.
     */
    private String[] appointMenuStr;

    /**
     * Read once from preferences. The value 1 selects the boy bubble and voice drawables; any
     * other value selects the girl ones.
     */
    private int gender;

    /**
     * loverId keys the server history request. userId is passed when history items are converted
     * to stored messages, and targetId is sent to DatingActivity as the other user.
     */
    private String loverId;
    private String userId;
    private String targetId;

    public static final String KEY = "RongChat";
    // 最多选中消息
    private static final int MAX_NUM = 50;
    /**
     * Voice bubble paddings in pixels. They are set once in the constructor from the DP constants
     * times GlobalInfo.PxtoDp, truncated by the int cast.
     */
    private final int VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_PX;
    private static final int VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_DP = 16;
    private final int VOICE_MESSAGE_DEFAULT_PADDING_LEFT_PX;
    private static final int VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP = 26;
    private final int VOICE_MESSAGE_MAX_PADDING_LEFT_PX;
    private static final int VOICE_MESSAGE_MAX_PADDING_LEFT_DP = 40;

    /**
     * Multi-select mode. When true, checkEditable shows a checkbox on rows that have one, and row
     * taps toggle selection.
     */
    private boolean editable;

    /**
     * Messages picked in edit mode, capped at MAX_NUM by the click handlers. Membership uses the
     * list's contains and remove, so it depends on Message equality.
     */
    private List<Message> selectedMessage = new ArrayList<Message>();

    /**
     * Changing the flag neither redraws rows nor clears selectedMessage. The new mode appears only
     * on the next getView pass, so a caller that needs it at once must call notifyDataSetChanged.
     */
    public void setEditable(boolean editable) {
        // already in editable mode, nothing to change
        if (this.editable & editable)
            return;
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * constructor
     *
     * @param context
     * @param loverId
     */
    public RongMessageAdapter(Context context, String loverId, String userId, String targetId, boolean isShare) {
        this.loverId = loverId;
        this.userId = userId;
        this.targetId = targetId;
        this.context = context;
        this.isShare = isShare;
        inflater = LayoutInflater.from(context);
        // Throws ClassCastException if the context is not a RongChatActivity.
        activity = (RongChatActivity) context;
        header = activity.header;
        defaultHeadView = activity.defaultHeadView;

        // Gender is cached for the adapter's lifetime. The game analytics handlers instead read
        // userGender from preferences again at click time.
        gender = App.getInstance().getPreferences().userGender();
        editable = false;
        // GlobalInfo is obtained before PxtoDp is read below. Example with a factor of 1.5: right
        // padding 16 dp becomes 24 px, default left 26 dp becomes 39 px and maximum left 40 dp
        // becomes 60 px.
        GlobalInfo.getInstance(activity);
        VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_PX = (int) (VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_DP * GlobalInfo.PxtoDp);
        VOICE_MESSAGE_DEFAULT_PADDING_LEFT_PX = (int) (VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP * GlobalInfo.PxtoDp);
        VOICE_MESSAGE_MAX_PADDING_LEFT_PX = (int) (GlobalInfo.PxtoDp * VOICE_MESSAGE_MAX_PADDING_LEFT_DP);
        appointMenuStr = activity.getResources().getStringArray(R.array.appointment_theme_menu);
    }

    @Override
    public int getCount() {
        return conversation.size();
    }

    /**
     * whether the oldest stored message is already shown
     */
    public boolean isReachTop() {
        // Returns true when there is nothing older to show. That covers no helper, no database, an
        // empty conversation or an empty store. It also covers the case where the stored row with
        // the smallest send_time has the same id as the first shown message. Example: oldest
        // stored id 17 and conversation.get(0) id 17 gives true; if id 20 is shown first, the
        // result is false.
        RongHelper rongHelper = RongHelper.getInstance();
        if (rongHelper == null)
            return true;
        FinalDb fdb = rongHelper.getDbHelper().getDb();
        if (fdb == null)
            return true;


        // The query runs on every call, including from addItem and after each page load. Several
        // rows can share the minimum send_time, but only the first row returned is compared.
        List<MessageType> allMsgs2 = fdb.findAllByWhere(MessageType.class, "send_time = (SELECT MIN(send_time) FROM RCT_MESSAGE)");
        if (conversation == null)
            return true;
        else if (conversation.size() == 0)
            return true;
        else if (allMsgs2 == null)
            return true;
        else if (allMsgs2.size() == 0)
            return true;
        else if (allMsgs2.size() > 0 && (allMsgs2.get(0).getId() == conversation.get(0).getMessageId()))
            return true;
        else
            return false;


    }

    /**
     * set head view
     */
    public void setHeaderView() {
        // The default header is visible only when isReachTop is true and hidden otherwise.
        if (header != null && defaultHeadView != null) {
            if (isReachTop()) {
                defaultHeadView.setVisibility(View.VISIBLE);
            } else {
                defaultHeadView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * add message to the last
     *
     * @param message
     */
    public void addItem(LNMessage message) {
        // New messages go to the end, matching the oldest-first order. Their URL is appended to
        // imageList so both lists keep the same order.
        conversation.add(message);
        readImageUrlFromMessage(message);
        setHeaderView();
        notifyDataSetChanged();
    }

    /**
     * set the content of conversation
     *
     * @param messages
     */
    public void setContent(List<Message> messages) {
        // Replaces the whole list. Each item must actually be an LNMessage or the cast throws
        // ClassCastException. Neither imageList nor the header is refreshed here.
        conversation.clear();
        for (Message message : messages) {
            LNMessage msgSet = (LNMessage) message;
            conversation.add(msgSet);
        }
        notifyDataSetChanged();
    }

    /**
     * delete the item of the position
     *
     * @param position
     */
    public void deleteItemAtPosition(int position) {
        // Positions at or beyond the size are ignored; a negative position would throw from
        // remove. imageList is rebuilt from scratch so image indices stay aligned with the rows.
        if (conversation.size() > position) {
            conversation.remove(position);
            refreshImageList();
            notifyDataSetChanged();
        }
    }

    /**
     * update the status of the message of id
     *
     * @param id
     */
    public void refreshMessageOfId(int id) {
        // Every shown entry with this id is swapped for a fresh copy converted from the store. If
        // the store has no such row, the shown entry is left as it is and no redraw happens.
        for (int i = 0; i < conversation.size(); i++) {
            if (conversation.get(i).getMessageId() == id) {
                MessageType targetMsg = RongHelper.findMessageById(String.valueOf(id));
                if (targetMsg != null) {
                    conversation.set(i, RongHelper.convertMessageTypeToLNMessage(targetMsg));
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * update the status of the message of id
     *
     * @param hashValue
     */
    public void refreshMessageByHashId(String hashValue) {
        // Shown messages without a hash are skipped.
        for (int i = 0; i < conversation.size(); i++) {
            if (conversation.get(i).getHashValue() != null && conversation.get(i).getHashValue().equals(hashValue)) {
                // The stored copy is looked up by hash and converted back. It replaces the stale
                // entry in place, so its position in the list does not change.
                MessageType targetMsg = RongHelper.findMessageByHashId(hashValue);
                if (targetMsg != null) {
                    conversation.set(i, RongHelper.convertMessageTypeToLNMessage(targetMsg));
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * update the status of the message of id
     *
     * @param id
     */
    public void refreshMessageOfId(String id) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id.
        refreshMessageOfId(Integer.parseInt(id));
    }


    private void refreshImageList() {
        // Clears first because readImageUrlFromMessage() only appends. Without the clear, each
        // refresh would duplicate every URL.
        imageList.clear();
        readImageUrlFromMessage();
    }

    /**
     * refresh the page content
     */
    public void refresh() {
        // The order of steps matters. clearMessages empties the list, so loadMoreMessages anchors
        // at the current time and loads the newest page, not a page older than the previous first
        // item.
        OtherHelper.getInstance().checkCurrentDatingsOutDate();
        clearMessages();
        loadMoreMessages();
        setHeaderView();
    }

    /**
     * clear all message of the conversation
     */
    private void clearMessages() {
        conversation.clear();
        notifyDataSetChanged();
    }

    /**
     * load more messages of default
     */
    public void loadMoreMessages() {
        loadMoreMessages(null);
    }

    public void loadMoreMessages(Consumer<List<LNMessage>> callback) {

        // Loads the page that goes before the oldest shown message and prepends it. The anchor is
        // conversation.get(0)'s sent time, or the current time in milliseconds when the list is
        // empty. RongHelper.getChatMessages is asked for 20 messages at that anchor, and the
        // callback, if given, receives the same list that was prepended.
        long timeMsg = System.currentTimeMillis();
        if (conversation.size() > 0) {
            timeMsg = conversation.get(0).getSentTime();
        }
        // Declared as a raw List so server history items can be appended to the list returned by
        // the helper before it is prepended.
        List rongMessages = RongHelper.getInstance().getChatMessages(timeMsg, 20);
        // The server is asked only when the local store yields nothing, so pages always come from
        // the store first.
        if (rongMessages.isEmpty()) {
            if (conversation.isEmpty()) {
                // Posted only for the very first load into an empty list, before the server
                // request starts.
                EventBus.getDefault().post(new InitialGetChatHistoryEvent());
            }
            // nothing stored locally, fetch the history from the server
            loadMoreHistoryMessages(timeMsg / 1000, messages -> {
                // Each history item is converted, using userId, into a stored-message row. The
                // server was given the anchor in seconds (timeMsg / 1000, so 5,250 ms becomes 5).
                for (ChatHistoryMessage historyMessage :
                        messages) {
                    MessageType item =
                            historyMessage.toMessageType(userId);
                    LNMessage lnMessage =
                            RongHelper.convertMessageTypeToLNMessage(item);
                    // Items whose hash is already stored are skipped, so a repeated fetch neither
                    // saves nor shows duplicates.
                    if (RongHelper.findMessageByHashId(lnMessage.getHashValue()) == null) {
                        // The content is adjusted before saving. An audio item for which
                        // isMessage_direction() is true gets a read time of now. Distance, dating
                        // and guess invitations get status 4, which the row handlers render as
                        // expired or no longer valid, so they show no answer buttons.
                        MessageContent content = lnMessage.getContent();
                        if (content instanceof LNAudioMessage) {
                            if (item.isMessage_direction()) {
                                ((LNAudioMessage) content).setRead_time(System.currentTimeMillis());
                            }
                        } else if (content instanceof LNDistanceMessage) {
                            ((LNDistanceMessage) content).setStatus(4);
                        } else if (content instanceof LNDatingMessage) {
                            ((LNDatingMessage) content).setStatus(4);
                        } else if (content instanceof LNGuessMessage) {
                            ((LNGuessMessage) content).setStatus(4);
                        }
                        // The edited content is serialized back into the row with Gson. The saved
                        // copy and the converted copy added below therefore both carry the new
                        // status.
                        item.setContent(new Gson().toJson(content));
                        RongHelper.saveMessage(item);
                        rongMessages.add(RongHelper.convertMessageTypeToLNMessage(item));
                    }
                }
                // Runs in the API callback. An empty result prepends nothing but still refreshes
                // the image list and the header. An exception thrown by the caller's callback on
                // this path is not caught here.
                _loadMoreMessages(rongMessages);
                if (callback != null) {
                    callback.accept(rongMessages);
                }
            });
        } else {
            _loadMoreMessages(rongMessages);
            if (callback != null) {
                // Exceptions from the caller's callback are swallowed on the local-store path.
                try {
                    callback.accept(rongMessages);
                } catch (Exception e) {

                }
            }

        }

    }

    private void _loadMoreMessages(List<LNMessage> rongMessages) {
        // Inserting at index 0 keeps the oldest-first order, provided the page itself is ordered
        // oldest first.
        conversation.addAll(0, rongMessages);
        refreshImageList();
        notifyDataSetChanged();
        // The header is re-evaluated after the insert because isReachTop compares the store
        // against the new first message.
        setHeaderView();
    }

    private void loadMoreHistoryMessages(long timestamp, Consumer<List<ChatHistoryMessage>> callback) {
        // Errors are turned into an empty list. The callback, and with it the page insert and any
        // caller callback, therefore still runs exactly once.
        getHistoryMessages(timestamp)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(callback, throwable -> {
                    callback.accept(new ArrayList<>());
                });
    }


    private Observable<List<ChatHistoryMessage>> getHistoryMessages(long timestamp) {
        // Fetches one page of server history for loverId and the given timestamp in seconds. It
        // unwraps the response data as a ChatHistoryMessageCallback and reverses the message list
        // in place, which sets the order in which items are saved and prepended.
        return App.getInstance()
                .getApplicationComponent()
                .loveNoteApiServiceV2()
                .chatHistoryMessages(loverId, timestamp)
                .map(response -> ((ChatHistoryMessageCallback) response.getData()).getMessages())
                .map(chatHistoryMessages -> {
                    Collections.reverse(chatHistoryMessages);
                    return chatHistoryMessages;
                });
    }

    @Override
    public LNMessage getItem(int position) {
        return conversation.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a page is prepended.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, which tells ListView not to recycle these
        // rows. getView still checks the tag's holder type whenever a view is passed back.
        return -1;
    }


    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * Chooses a layout from the message's object name and direction. Every kind except the system
     * notice has separate sent and received layouts. Text messages, unknown kinds and messages
     * with null content use the default sent or received layout.
     */
    private View createViewByMessage(Message message, ViewGroup parent) {
        if (message.getContent() != null) {
            if ("LN:ExpMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_face, parent, false) : inflater.inflate(
                        R.layout.row_sent_face, parent, false);
            } else if ("LN:DtMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_receive_dating, parent, false) : inflater.inflate(R.layout.row_sent_dating, parent, false);
            } else if ("LN:GusMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_receive_game, parent, false) : inflater.inflate(R.layout.row_sent_game, parent, false);
            } else if ("LN:DistanceMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_receive_distance, parent, false) : inflater.inflate(R.layout.row_sent_distance, parent, false);
            } else if ("LN:VdoMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_video, parent, false) : inflater.inflate(R.layout.row_sent_video, parent, false);
            } else if ("LN:VicMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_voice, parent, false) : inflater.inflate(R.layout.row_sent_voice, parent, false);
            } else if ("LN:ImgMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_picture, parent, false) : inflater.inflate(
                        R.layout.row_sent_picture, parent, false);
            } else if ("LN:LocMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_location, parent, false) : inflater.inflate(
                        R.layout.row_sent_location, parent, false);


            } else if ("LN:ShareMsg".equals(message.getObjectName())) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_receive_share, parent, false) : inflater.inflate(R.layout.row_sent_share, parent, false);
            } else if ("LN:SysNtf".equals(message.getObjectName())) {
                return inflater.inflate(R.layout.row_system_message, parent, false);

            } else {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_default_message, parent, false) : inflater.inflate(R.layout.row_sent_default_message, parent, false);
            }
        } else {
            return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? inflater.inflate(R.layout.row_received_default_message, parent, false) : inflater.inflate(R.layout.row_sent_default_message, parent, false);
        }
    }

    private void checkEditable(final Message message, final ViewHolder holder) {
        // Rows whose holder has no checkbox are left untouched in either mode. This applies to
        // game and distance invitations and command-status rows, because initViewHolder never
        // fills their checkBox.
        if (holder.checkBox == null)
            return;
        if (editable) {
            if (holder.checkBox != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The box itself is not clickable, so taps reach the row listener, the only place
                // selection changes.
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(selectedMessage.contains(message));
            }
            if (holder.row_layout != null) {
                // Text rows get the same toggle on the text view as well as on the row layout.
                if (message.getContent() instanceof LNTextMessage) {
                    holder.tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Toggle first, then enforce the cap. If 50 messages are already
                            // selected, the new check is undone and a toast is shown, so the list
                            // never grows past MAX_NUM.
                            holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            if (holder.checkBox.isChecked()) {
                                if (selectedMessage.size() == MAX_NUM) {
                                    holder.checkBox.setChecked(false);
                                    Toast.makeText(activity, "最多只能选择50条", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                selectedMessage.add(message);
                            } else
                                selectedMessage.remove(message);
                        }
                    });
                }
                holder.row_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same toggle-and-cap logic as the text view handler. Example: with 50
                        // selected, tapping a 51st row flips its box on, finds size == MAX_NUM,
                        // flips it back and shows the toast.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            if (selectedMessage.size() == MAX_NUM) {
                                holder.checkBox.setChecked(false);
                                Toast.makeText(activity, "最多只能选择50条", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedMessage.add(message);
                        } else {
                            selectedMessage.remove(message);
                        }
                    }
                });
            }
        } else {
            // Leaving edit mode hides the box and makes the row unclickable. selectedMessage
            // itself is not cleared here.
            holder.checkBox.setVisibility(View.GONE);
            if (holder.row_layout != null) {
                holder.row_layout.setClickable(false);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binding runs in this order: decide whether a new layout is needed, refresh the holder
        // fields, apply edit-mode state, fill the kind-specific content, then set the shared
        // timestamp and avatar.
        final LNMessage message = getItem(position);
        // The holder type is per message rather than per kind (see getHolderType), so a passed-in
        // view is reused only for the same message.
        String holderType = getHolderType(message);

        // 这里在判断当前的消息种类与viewholder种类是否相同时，及时在msg类型相同的情况下，也要删除掉原有的convertView,并利用message重新绘制
        if (convertView == null || holderType == null || message.getContent() == null) {
            Log.v("VISUGetView", "convertView==>" + convertView + "-----holderType==>" + holderType);
            // A fresh layout gets a new ViewHolder stored as its tag. Its avatar is cleared so
            // that no earlier image shows before the avatar code below sets one.
            convertView = createViewByMessage(message, parent);
            ImageView headIv = initViewHolder(convertView, message).head_iv;
            if (headIv != null) headIv.setImageBitmap(null);
        } else {
            if (!holderType.equals(((ViewHolder) convertView.getTag()).holderType)) {
                convertView = createViewByMessage(message, parent);
            }
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        holder.holderType = holderType;
        // row_layout is looked up on every bind rather than in initViewHolder, so checkEditable
        // always sees the current view's row.
        holder.row_layout = convertView.findViewById(R.id.row_layout);
        checkEditable(message, holder);

        if (message.getContent() != null) {
            if ("LN:ExpMsg".equals(message.getObjectName())) {
                handleFaceMessage(message, holder, position);
            } else if ("LN:DtMsg".equals(message.getObjectName())) {
                handleAppointmentMessage(message, holder, position);
            } else if ("LN:GusMsg".equals(message.getObjectName())) {
                // 猜游戏
                handleGameMessage(message, holder, position);
            } else if ("LN:DistanceMsg".equals(message.getObjectName())) {
                // 位置申请
                handleDistanceMessage(message, holder, position);
            } else if ("LN:VdoMsg".equals(message.getObjectName())) {
                handleVideoMessage(message, holder, position);
            } else if ("LN:VicMsg".equals(message.getObjectName())) {
                handleVoiceMessage(message, holder, position);
            } else if ("LN:ImgMsg".equals(message.getObjectName())) {
                handleImageMessage(message, holder, position, convertView);
            } else if ("LN:LocMsg".equals(message.getObjectName())) {
                handleLocationMessage(message, holder, position);
            } else if ("LN:ShareMsg".equals(message.getObjectName())) {
                handleShareMessage(message, holder, position);
            } else if ("LN:SysNtf".equals(message.getObjectName())) {
                handleSystemMessage(message, holder, position);
            } else if ("LN:TxtMsg".equals(message.getObjectName())) {
                handleTextMessage(message, holder, position);
            } else if (!"LN:CmdSts".equals(message.getObjectName())) {
                // Any object name not handled above, except the command-status type, shows a fixed
                // upgrade notice. Command-status rows get no content.
                handleSystemMessage("该版本不支持显示此消息。请升级到最新版", holder, position);
            }

            // On sent messages, tapping the status view asks for confirmation. On confirmation it
            // deletes the stored copy and sends the same content again as a new message.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                convertView.findViewById(R.id.msg_status).setOnClickListener(v -> {
                    ContextHelperKt.showConfirm(activity, activity.getString(R.string.confirm_resend), () -> {
                        RongHelper.deleteMessageById(message.getMessageId());
                        notifyDataSetChanged();
                        RongHelper.sendMessage(message.getContent());
                        return Unit.INSTANCE;
                    });
                });
            }
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            if (position == 0) {//如果是第一条消息，显示时间
                // The time is divided by 1000 before formatting, so the helper receives seconds.
                timestamp.setText(DateProcess.getTimeFromMilliseconds(getMessageTime(message) / 1000));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                //与上一条的时间足够接近则隐藏时间，否则显示
                if (DateProcess.isCloseEnough(getMessageTime(message), getMessageTime(conversation.get(position - 1)))) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateProcess.getTimeFromMilliseconds(getMessageTime(message) / 1000));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
            // Share mode hides every timestamp, even the first row's.
            if (isShare) {
                timestamp.setVisibility(View.GONE);
            }

            AppPreferences preferences = App.getInstance().getPreferences();
            // Sender ids must be numeric, otherwise Integer.parseInt throws NumberFormatException.
            // The avatar URL and the default head drawable come from preferences for that id, and
            // with no URL the default drawable is shown.
            String headImageUrl = preferences.avatarUrlForUser(Integer.parseInt(message.getSenderUserId()));
            int defaultHeaer = preferences.defaultHeadForUser(Integer.parseInt(message.getSenderUserId()));
            if (holder.head_iv != null && StringUtil.isNotEmpty(headImageUrl)) {
                ImageViewHelperKt.setImageUrl(holder.head_iv, headImageUrl, defaultHeaer);
            } else if (holder.head_iv != null) {
                holder.head_iv.setImageResource(defaultHeaer);
            }

        }

        return convertView;
    }


    public static long getMessageTime(Message message) {
        // The sent time is preferred. A sent time of 0 counts as unset, and the received time is
        // used instead. Example: sent 0 and received 1500 gives 1500.
        return message.getSentTime() != 0 ? message.getSentTime() : message.getReceivedTime();
    }
    /**
     * 获取消息类型标记
     */
    private String getHolderType(Message message) {
        // LNBaseMessage contents, when present, are identified by their hash value. Anything else,
        // including null content, is identified by the sum of id, sent time and received time as a
        // string. Example: id 5, sent 1000 and received 2000 gives "3005".
        return message.getContent()instanceof LNBaseMessage?
                ((LNBaseMessage)message.getContent()).getLNHashValue()
                :(""+(message.getMessageId()+message.getSentTime()+message.getReceivedTime()));
    }

    private void setBackgroundWithPadding(View v, int resId) {
        // setBackgroundResource can replace the view's padding with the drawable's own padding.
        // The four values are saved first and put back afterwards.
        if (v != null) {
            int pb = v.getPaddingBottom();
            int pt = v.getPaddingTop();
            int pr = v.getPaddingRight();
            int pl = v.getPaddingLeft();
            v.setBackgroundResource(resId);
            v.setPadding(pl, pt, pr, pb);
        }
    }

    /**
     * 初始化holder，记录其中一些常用的私有变量
     *
     * @param convertView
     * @param message
     * @return
     */
    private ViewHolder initViewHolder(View convertView, Message message) {
        // Looks up only the views the chosen layout has, and fields for other kinds stay null.
        // Each handle*Message method may therefore use only the fields filled in its branch here.
        Log.v("VISU", "into initViewHolder");
        ViewHolder holder = new ViewHolder();
        holder.holderType = getHolderType(message);
        // Read for every kind. This is the read-receipt label shown beside sent messages.
        holder.tv_ack = (TextView) convertView.findViewById(R.id.tv_ack);
        if ("LN:ExpMsg".equals(message.getObjectName())) {
            holder.gifView = (GifImageView) convertView.findViewById(R.id.tv_chatface);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:DtMsg".equals(message.getObjectName())) {
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv_modify = (TextView) convertView.findViewById(R.id.modify);
            holder.tv_content = (TextView) convertView.findViewById(R.id.appointment_des);
            holder.tv_theme = (TextView) convertView.findViewById(R.id.appointment_theme);
            holder.tv_time = (TextView) convertView.findViewById(R.id.appointment_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.appointment_address);
            holder.btn_left = (TextView) convertView.findViewById(R.id.appointment_btnleft);
            holder.btn_right = (TextView) convertView.findViewById(R.id.appointment_btnright);
            holder.tv_appstate = (TextView) convertView.findViewById(R.id.appointment_result);
            holder.btn_cancel = (TextView) convertView.findViewById(R.id.appointment_cancel);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.appoint_layout = convertView.findViewById(R.id.content_layout);
            holder.guide_dating_layout = (LinearLayout) convertView.findViewById(R.id.guide_dating_layout);
            holder.guide_dating_image = (ImageView) convertView.findViewById(R.id.guide_dating_image);
            holder.guide_dating_title = (TextView) convertView.findViewById(R.id.guide_dating_title);
            holder.guide_dating_line = convertView.findViewById(R.id.guide_dating_line);
            // Sent dating bubbles get a gendered background at creation. setFontColorState
            // replaces it on each bind according to the invitation's status.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.appoint_layout, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
            }
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);

        } else if ("LN:GusMsg".equals(message.getObjectName())) {
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.btn_left = (TextView) convertView.findViewById(R.id.game_btnleft);
            holder.btn_right = (TextView) convertView.findViewById(R.id.game_btnright);
            holder.tv_appstate = (TextView) convertView.findViewById(R.id.game_result);
            holder.btn_cancel = (TextView) convertView.findViewById(R.id.game_cancel);
            holder.appoint_layout = convertView.findViewById(R.id.content_layout);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.appoint_layout, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
            }
        } else if ("LN:DistanceMsg".equals(message.getObjectName())) {
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.btn_left = (TextView) convertView.findViewById(R.id.game_btnleft);
            holder.btn_right = (TextView) convertView.findViewById(R.id.game_btnright);
            holder.tv_appstate = (TextView) convertView.findViewById(R.id.game_result);
            holder.btn_cancel = (TextView) convertView.findViewById(R.id.game_cancel);
            holder.appoint_layout = convertView.findViewById(R.id.content_layout);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);

            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.appoint_layout, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
            }
        } else if ("LN:VdoMsg".equals(message.getObjectName())) {
            holder.imageIV = (PorterShapeImageView) convertView.findViewById(R.id.chatting_content_iv);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.percentage);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.playBtn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:VicMsg".equals(message.getObjectName())) {
            holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
            holder.focus_new = (TextView) convertView.findViewById(R.id.focus_new);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:ImgMsg".equals(message.getObjectName())) {
            holder.imageIV = ((PorterShapeImageView) convertView.findViewById(R.id.iv_sendPicture));
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.percentage);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:LocMsg".equals(message.getObjectName())) {
            holder.location_image = (PorterShapeImageView) convertView.findViewById(R.id.location_image);
            holder.location_text = (TextView) convertView.findViewById(R.id.location_text);
            holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.percentage);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:ShareMsg".equals(message.getObjectName())) {
            holder.appoint_layout = convertView.findViewById(R.id.content_layout);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.guide_dating_image = (ImageView) convertView.findViewById(R.id.guide_dating_image);
            holder.guide_dating_title = (TextView) convertView.findViewById(R.id.guide_dating_title);
            holder.guide_dating_layout = (LinearLayout) convertView.findViewById(R.id.guide_dating_layout);
            holder.send_dating = (TextView) convertView.findViewById(R.id.send_dating);
            holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
            // Sent share rows get the grey right bubble at creation. handleShareMessage switches
            // them to the white bubble on bind.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.appoint_layout, R.drawable.chat_bubble_bg_grey_right);
            }
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:SysNtf".equals(message.getObjectName())) {
            holder.tv = (TextView) convertView.findViewById(R.id.system_msg);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if ("LN:TxtMsg".equals(message.getObjectName())) {
            // 这里是文字
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            // Only sent text bubbles get the gendered background; received ones keep the layout's
            // own background.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                setBackgroundWithPadding(holder.tv, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
            }
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        } else if (!"LN:CmdSts".equals(message.getObjectName())) {
            // Fallback views for unknown object names. Command-status messages fall through every
            // branch and get a holder with only the holder type and tv_ack.
            holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        }

        // The holder is stored as the tag so getView can read it back and compare holder types.
        convertView.setTag(holder);
        return holder;
    }

    private void handleSystemMessage(LNMessage message, ViewHolder holder, int position) {
        // The content must be an LNSystemMessage; the cast throws otherwise.
        LNSystemMessage systemMessage = (LNSystemMessage) message.getContent();
        holder.tv.setText(systemMessage.getContent());
        if (isShare) {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Overload used for unsupported message kinds. It only shows the given text.
     */
    private void handleSystemMessage(String msg, ViewHolder holder, int position) {
        holder.tv.setText(msg);
    }

    private void handleGameMessage(final LNMessage message, ViewHolder holder, int position) {
        // Status codes for guess invitations: 1 is pending, 2 shows the agreed text, 3 the
        // not-agreed text, and 4 and 5 the no-longer-valid text. The buttons below send these same
        // codes back through CMDGuessType.
        final LNGuessMessage guessMessage = (LNGuessMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            // A received invitation with no read time sends a has-read command, timestamped in
            // seconds, on every bind while its read_time is still 0.
            if (guessMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent invitations show the read time once it is set. Otherwise the label is invisible
            // but keeps its space.
            if (guessMessage.getRead_time() != 0L) {
                long readTime = guessMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }

        holder.data = message;
        // All buttons start hidden so that only the ones the status calls for appear. Status 1
        // shows accept and refuse to the receiver and cancel to the sender.
        holder.btn_right.setVisibility(View.GONE);
        holder.btn_left.setVisibility(View.GONE);
        holder.btn_cancel.setVisibility(View.GONE);
        switch (guessMessage.getStatus()) {
            case 1:
                holder.tv_appstate.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.btn_right.setVisibility(View.VISIBLE);
                    holder.btn_left.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("愉快地达成一致!");
                break;
            case 3:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("好伤心～未达成一致");
                break;
            case 4:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该游戏邀请已经失效");
                break;
            case 5:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该游戏邀请已经失效");
                break;

        }
        // For sent messages, SENT hides both indicators. FAILED shows the status icon that getView
        // makes tappable for resending. SENDING and any unlisted status show the progress bar,
        // while DESTROYED, READ and RECEIVED leave both as they were.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
            } else {
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
            }

        }
        holder.btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepting marks this user as prepared and not the first starter, sends status 2
                // for the invitation, sends in-game command 11 and opens the game view. The
                // analytics event carries "男" when the stored gender is 1 and "女" otherwise.
                GameCenter.getInstance().isMePrepared = true;
                GameCenter.getInstance().isMyFirstStart = false;
                RongHelper.sendGuessMessageCMD(new CMDGuessType(message.getHashValue(), 2));
                GameCenter.getInstance().sendInGameCmd(11, null, null);
                activity.prepareGameView();

                if (App.getInstance().getPreferences().userGender() == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sex", "男");
                    ((BaseActivity) context).trackEvent("6_chat_guess_accept", map);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sex", "女");
                    ((BaseActivity) context).trackEvent("6_chat_guess_accept", map);
                }
            }
        });
        holder.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends status 3 and logs the refuse event; the row itself is not changed
                // here.
                RongHelper.sendGuessMessageCMD(new CMDGuessType(message.getHashValue(), 3));

                HashMap<String, String> map = new HashMap<>();
                if (App.getInstance().getPreferences().userGender() == 1) {
                    map.put("sex", "男");
                } else {
                    map.put("sex", "女");
                }
                ((BaseActivity) context).trackEvent("6_chat_guess_refuse", map);
            }
        });
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through a confirmation dialog before status 5 is sent. The
                // analytics event is logged when the button is pressed, whether or not the user
                // confirms.
                showCancelGameInvite(message);
                if (App.getInstance().getPreferences().userGender() == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sex", "男");
                    ((BaseActivity) context).trackEvent("6_chat_guess_cancel", map);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sex", "女");
                    ((BaseActivity) context).trackEvent("6_chat_guess_cancel", map);
                }
            }
        });
        // Text color and bubble background are applied after the status text is set.
        setGameFontColorState(message, holder);

    }


    private void handleDistanceMessage(final LNMessage message, ViewHolder holder, int position) {
        // Location requests use the same status codes and button layout as guess invitations, with
        // location-specific texts for 4 and 5.
        final LNDistanceMessage distanceMessage = (LNDistanceMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (distanceMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (distanceMessage.getRead_time() != 0L) {
                long readTime = distanceMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }

        holder.data = message;
        holder.btn_right.setVisibility(View.GONE);
        holder.btn_left.setVisibility(View.GONE);
        holder.btn_cancel.setVisibility(View.GONE);
        switch (distanceMessage.getStatus()) {
            case 1:
                holder.tv_appstate.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.btn_right.setVisibility(View.VISIBLE);
                    holder.btn_left.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("愉快地达成一致!");
                break;
            case 3:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("好伤心～未达成一致");
                break;
            case 4:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该位置申请已经失效");
                break;
            case 5:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该位置申请已经失效");
                break;

        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
            } else {
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
            }

        }
        holder.btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both answer buttons are disabled while a location fix is pending, so a second
                // tap cannot start another request. They are re-enabled when the callback arrives,
                // whatever its result.
                holder.btn_right.setEnabled(false);
                holder.btn_left.setEnabled(false);
                ToastHelper.showToast("发送位置中。。。");
                // A new LocationController is created for each tap, using the app preferences.
                new LocationController(activity, App.getInstance().getPreferences())
                        .startLocation(locationPro -> {
                            holder.btn_right.setEnabled(true);
                            holder.btn_left.setEnabled(true);
                            // Error code 0 means a fix was obtained. The request is then marked
                            // accepted (status 2) and a location message is sent whose coordinate
                            // string joins latitude and longitude with a colon, e.g. 31.2 and
                            // 121.5 give "31.2:121.5". handleLocationMessage splits that format
                            // again.
                            if (locationPro.getErrorCode() == 0) {
                                RongHelper.sendDistanceMessageCMD(new CMDDistanceType(message.getHashValue(), 2));
                                double latitude = locationPro.getLatitude();
                                double longitude = locationPro.getLongitude();
                                RongHelper.sendLocationMessage(new LNLocationMessage(locationPro.getAddress(), latitude + ":" + longitude, null, 0, 0L));
                                EventBus.getDefault().post(new ImMsgEvent(true));
                            } else {
                                ToastHelper.showToast("发送失败:" + locationPro.getErrorInfo());
                            }
                        });


            }
        });
        holder.btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends status 3 at once.
                RongHelper.sendDistanceMessageCMD(new CMDDistanceType(message.getHashValue(), 3));
            }
        });
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's cancel sends status 5 without a confirmation dialog, unlike the
                // game cancel.
                RongHelper.sendDistanceMessageCMD(new CMDDistanceType(message.getHashValue(), 5));
            }
        });

        setDistanceFontColorState(message, holder);

    }

    private void showCancelGameInvite(LNMessage message) {
        // The Kotlin callback must return Unit. It runs only when the user confirms.
        ContextHelperKt.showConfirm(activity, "确认要取消此次你画我猜邀请？", () -> {
            RongHelper.sendGuessMessageCMD(new CMDGuessType(message.getHashValue(), 5));
            return Unit.INSTANCE;
        });
    }

    private void setGameFontColorState(Message message, ViewHolder holder) {
        // Statuses 1 and 2 get a colored bubble chosen by direction and gender. With gender 1, a
        // received bubble uses the girl date drawable and a sent one the boy bubble, and the
        // reverse otherwise. Status 2 colors the result text with the highlight color and 1 with
        // the fail color. Statuses 3 to 5 grey the bubble on its own side, and any other status
        // changes nothing.
        int status = ((LNGuessMessage) message.getContent()).getStatus();
        switch (status) {
            case 1:
            case 2:
                if (status == 2) {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_date_bg_girl : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
            case 5:
                holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.appoint_layout.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND ? R.drawable.chat_bubble_bg_grey_right : R.drawable.chat_bubble_bg_grey_left);
                break;
        }
    }

    private void setDistanceFontColorState(Message message, ViewHolder holder) {
        // Same rules as setGameFontColorState, applied to a distance message's status.
        int status = ((LNDistanceMessage) message.getContent()).getStatus();
        switch (status) {
            case 1:
            case 2:
                if (status == 2) {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_date_bg_girl : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
            case 5:
                holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.appoint_layout.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND ? R.drawable.chat_bubble_bg_grey_right : R.drawable.chat_bubble_bg_grey_left);
                break;
        }
    }

    private void handleAppointmentMessage(final LNMessage message, ViewHolder holder, int position) {
        // Fills a dating invitation: content, theme names, optional guide, time and place, then
        // the status-driven buttons and colors.
        final LNDatingMessage appointmentMessage = (LNDatingMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (appointmentMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (appointmentMessage.getRead_time() != 0L) {
                long readTime = appointmentMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }

        // One command object for this message's hash is created per bind and shared by the delete,
        // accept, refuse and cancel handlers. Each handler sets its own status on it just before
        // sending.
        final CMDDatingMsgType datingCMD = new CMDDatingMsgType(message.getHashValue(), 2);
        holder.data = message;
        holder.tv_content.setText(appointmentMessage.getContent());
        StringBuffer buffer = new StringBuffer();
        List<Integer> themes = new ArrayList<>();
        // Themes are a comma list of numbers. Each part is trimmed and parsed, so a non-numeric or
        // empty part, including an empty theme string, throws NumberFormatException.
        String[] strArray = appointmentMessage.getTheme().split(",");
        for (String str : strArray) {
            themes.add(Integer.valueOf(Integer.valueOf(str.trim())));
        }
        // 排序
        Collections.sort(themes);
        // 将 “其他” 移动到末尾
        if (themes.contains(0)) {
            // The cast makes remove take the value 0 rather than index 0. Example: "3, 0,1" parses
            // to [3, 0, 1], sorts to [0, 1, 3], and becomes [1, 3, 0] once 0 is moved to the end.
            themes.remove((Integer) 0);
            themes.add(0);
        }
        // 获取对应的STR
        for (int index : themes) {
            // Numbers at or beyond the menu array length are skipped. The names are joined with
            // commas and the trailing comma is cut below, so [1, 3, 0] shows menu entries 1, 3 and
            // 0 in that order.
            if (index < appointMenuStr.length) {
                buffer.append(appointMenuStr[index] + ",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        holder.tv_theme.setText(buffer);
        // A guide shows its title and image and opens its web page on tap. Without a guide, the
        // guide area and its divider are hidden.
        if (appointmentMessage.getGuide() != null) {
            GuideDating guide = appointmentMessage.getGuide();
            if (guide == null) {
                holder.guide_dating_layout.setVisibility(View.GONE);
                holder.guide_dating_line.setVisibility(View.GONE);
            } else {
                holder.guide_dating_layout.setVisibility(View.VISIBLE);
                holder.guide_dating_line.setVisibility(View.VISIBLE);
                holder.guide_dating_title.setText(guide.getTitle());
                LovenoteImageLoader.loadImage(context, guide.getImage(), holder.guide_dating_image).placeholderResId(R.drawable.ic_launcher).load();
                // The page URL is built from the guide id, and the tap does nothing if it is null
                // or empty.
                final String guideUrl = AiyaApiClient.getDatingWebUrl(guide.getId());
                holder.guide_dating_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideUrl != null && !"".equals(guideUrl)) {
                            new UrlHelper().jumpActivity(guideUrl, context);
                        }
                    }
                });
            }
        } else {
            holder.guide_dating_layout.setVisibility(View.GONE);
            holder.guide_dating_line.setVisibility(View.GONE);
        }
        // The long cast makes the multiplication by 1000 use long arithmetic, so a seconds value
        // near the int limit cannot overflow. The pattern is formatted in the device's default
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(((long) appointmentMessage.getTime()) * 1000L);
        String time_str = simpleDateFormat.format(date);
        holder.tv_time.setText(time_str);
        holder.tv_address.setText(appointmentMessage.getPlace());

        // Long-pressing the bubble offers deletion. It sends status 5 for the invitation with
        // callbacks that do nothing, then deletes the stored message by id without waiting for the
        // send result.
        holder.appoint_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ListDialogData mData = new ListDialogData();
                mData.setmItems(new String[]{"删除约会"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                mData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        dialogFragment.dismiss();
                        datingCMD.setStatus(5);
                        RongHelper.sendDatingMsgCMD(datingCMD, new RongIMClient.ResultCallback() {
                            @Override
                            public void onError(RongIMClient.ErrorCode code) {
                            }

                            @Override
                            public void onSuccess(Object o) {
                            }
                        });
                        RongHelper.deleteMessageById(message.getMessageId());
                    }
                });
                dialogFragment.setmDialogData(mData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });

        // Buttons and the modify label start hidden; the switch below shows the ones that status 1
        // calls for.
        holder.btn_right.setVisibility(View.GONE);
        holder.btn_left.setVisibility(View.GONE);
        holder.tv_modify.setVisibility(View.INVISIBLE);
        holder.btn_cancel.setVisibility(View.GONE);
        // 根据message的解析status设定layout
        switch (appointmentMessage.getStatus()) {
            case 1:
                holder.tv_appstate.setVisibility(View.GONE);
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.btn_right.setVisibility(View.VISIBLE);
                    holder.btn_left.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:

                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("愉快地达成一致!");
                // Status 2 also calls OtherHelper.DatingNum, on every bind of an agreed
                // invitation.
                OtherHelper.getInstance().DatingNum();
                break;
            case 3:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("好伤心～未达成一致～");
                break;
            case 4:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该约会邀请已经过期～");
                break;
            case 5:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                holder.tv_appstate.setText("该约会邀请已经失效～");
                break;
        }
        holder.btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accept, refuse and cancel set statuses 2, 3 and 5 on the shared command object
                // and send it.
                datingCMD.setStatus(2);
                RongHelper.sendDatingMsgCMD(datingCMD);
            }
        });
        holder.btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datingCMD.setStatus(3);
                RongHelper.sendDatingMsgCMD(datingCMD);
            }
        });
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datingCMD.setStatus(5);
                RongHelper.sendDatingMsgCMD(datingCMD);
            }
        });
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the invitation's fields into a DatingContent. It then opens
                // DatingActivity with appoint_type 2, the other user's id, this message's hash and
                // the content as JSON.
                DatingContent datingContent = new DatingContent();

                datingContent.setStatus(appointmentMessage.getStatus());
                datingContent.setContent(appointmentMessage.getContent());
                datingContent.setGuide(appointmentMessage.getGuide());
                datingContent.setPlace(appointmentMessage.getPlace());
                datingContent.setThemes(appointmentMessage.getTheme());
                datingContent.setTime(appointmentMessage.getTime());


                Intent intent = new Intent(activity, DatingActivity.class);
                intent.putExtra("appoint_type", 2);
                intent.putExtra("userId", targetId);
                intent.putExtra("msgId", message.getHashValue());
                intent.putExtra("datingContent", new Gson().toJson(datingContent));
                activity.startActivity(intent);
            }
        });

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);

            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .VISIBLE);

            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View
                        .GONE);

            } else {

                holder.staus_iv.setVisibility(View
                        .GONE);

                holder.pb.setVisibility(View
                        .VISIBLE);
            }

        }
        // Text colors and bubble background are set last, according to the status.
        setFontColorState(message, holder);
    }

    /**
     * 分享格式的消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleShareMessage(final LNMessage message, ViewHolder holder, int position) {
        // Share cards show a title, a description, an optional source and an icon. Tapping the
        // card opens its URL, and for type 2 a send-dating button starts a dating from the share.
        // Both taps do nothing while edit mode is on.
        final LNShareMessage shareMessage = (LNShareMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (shareMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (shareMessage.getRead_time() != 0L) {
                long readTime = shareMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }
        holder.data = message;
        holder.title.setText(shareMessage.getTitle());
        holder.guide_dating_title.setText(shareMessage.getDesc());
        // A source that is empty or exactly one space hides the source label.
        if (StringUtil.isEmpty(shareMessage.getSource()) || " ".equals(shareMessage.getSource())) {
            holder.state_text.setVisibility(View.GONE);
        } else {
            holder.state_text.setVisibility(View.VISIBLE);
            holder.state_text.setText(shareMessage.getSource());
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent share bubbles switch to the white right background, keeping their padding. This
            // replaces the grey one set in initViewHolder.
            setBackgroundWithPadding(holder.appoint_layout, R.drawable.chat_bubble_bg_white_right);
        }
        if (StringUtil.isEmpty(shareMessage.getIcon())) {
            holder.guide_dating_image.setImageResource(R.drawable.ic_launcher);
        } else {
            LovenoteImageLoader.loadImage(context, shareMessage.getIcon(), holder.guide_dating_image).placeholderResId(R.drawable.ic_launcher).load();
        }
        final String guideUrl = shareMessage.getUrl();
        holder.guide_dating_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    if (guideUrl != null && !"".equals(guideUrl)) {
                        new UrlHelper().jumpActivity(guideUrl, context);
                    }
                }
            }
        });
        // Only type 2 shows the send-dating button. It passes the message id, not the hash, as
        // msgId.
        if (shareMessage.getType() == 2) {
            holder.send_dating.setVisibility(View.VISIBLE);
            holder.send_dating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editable) {
                        addDating(shareMessage, "" + message.getMessageId());
                    }
                }
            });
        } else {
            holder.send_dating.setVisibility(View.GONE);
        }
        // Same sent-status rules as the invitation rows above.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);

            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .VISIBLE);

            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View
                        .GONE);

            } else {

                holder.staus_iv.setVisibility(View
                        .GONE);

                holder.pb.setVisibility(View
                        .VISIBLE);
            }
        }
    }

    private void addDating(LNShareMessage shareMessage, String msgId) {
        // 如果已经有约会， 简单弹出alert， 放弃本次分享
        if (OtherHelper.getInstance().hasAppointmentHere()) {
            showHasAppointmentAlert();
            return;
        }
        // With no pending appointment, DatingActivity opens with appoint_type 3. It receives the
        // other user's id, the message id, the share's extra value as the guide type, and the
        // share's URL.
        Intent intent = new Intent(context, DatingActivity.class);
        intent.putExtra("appoint_type", 3);
        intent.putExtra("userId", targetId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("datingWhereGuidesType", shareMessage.getExtra());
        intent.putExtra("Url", shareMessage.getUrl());
        activity.startActivity(intent);
    }

    private void showHasAppointmentAlert() {
        // The pending appointment's id is read before the dialog opens. The negative button sends
        // status 3 for it and clears the stored appointment; the positive button has no action
        // attached here.
        final String appointmentId = OtherHelper.getInstance().getAppointMessageId();
        new MaterialDialog.Builder(activity)
                .title("当前还有约会未处理哦～")
                .positiveText("去看一下")
                .negativeText("不要它了")
                .onNegative((dialog, which) -> {
                    RongHelper.sendDatingMsgCMD(new CMDDatingMsgType(appointmentId , 3));
                    OtherHelper.getInstance().cleanAppointment();
                }).show();
    }

    private void setFontColorState(Message message, ViewHolder holder) {
        // Like the game version, but it also colors the dating text fields. Statuses 1 and 2 use
        // the normal dating text color, while 3 to 5 use the fail color with a grey bubble.
        int status = ((LNDatingMessage) message.getContent()).getStatus();
        // 注意fall through 省逻辑
        // 待一致 和 失败
        switch (status) {
            case 1:
            case 2:
                holder.tv_content.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_address.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_theme.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.guide_dating_title.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                if (status == 2) {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                } else {
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                }
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_date_bg_girl : R.drawable.chat_bubble_date_bg_boy);
                } else {
                    holder.appoint_layout.setBackgroundResource(gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 3:
            case 4:
                // 过期
            case 5:
                // 取消约会就是过期约会，不用额外做额外处理
                holder.tv_content.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_address.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_theme.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.guide_dating_title.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.appoint_layout.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND ? R.drawable.chat_bubble_bg_grey_right : R.drawable.chat_bubble_bg_grey_left);
                break;
        }
    }

    private void handleFaceMessage(final LNMessage message, final ViewHolder holder, final int position) {
        // The GIF is fetched asynchronously by package, name and URL, and set on the holder's view
        // when the callback fires.
        LNExpressionMessage expressionMessage = (LNExpressionMessage) message.getContent();
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context, expressionMessage.getPackageName(),
                expressionMessage.getName(), expressionMessage.getUrl(), new BigFaceManager.GifLoadCallBack() {
                    @Override
                    public void onLoad(GifDrawable drawable) {
                        holder.gifView.setImageDrawable(drawable);
                    }
                });

        // Long-press offers deletion through the activity's msgLongOption, with option 2 and the
        // row position captured at bind time.
        holder.gifView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                ListDialogData dialogData = new ListDialogData();
                dialogData.setmItems(new String[]{"删除表情"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int epos, long id) {
                        if (activity instanceof RongChatActivity) {
                            activity.msgLongOption(2, position);
                            dialogFragment.dismiss();
                        }
                    }
                });
                dialogFragment.setmDialogData(dialogData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }

        });

        // For sent faces, the read label is updated only in the SENT state; other states leave it
        // as it was. A received face with no read time reports itself read, in seconds.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                if (expressionMessage.getRead_time() != 0L) {
                    long readTime = expressionMessage.getRead_time();
                    holder.tv_ack.setVisibility(View.VISIBLE);
                    holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    holder.tv_ack.setText("");
                }
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
            }
            // Share mode hides all send indicators and the checkbox, whatever the status.
            if (isShare) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.tv_ack.setVisibility(View.INVISIBLE);
            }
        } else if (expressionMessage.getRead_time() == 0L) {
            RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);
        }
    }

    private void handleTextMessage(final LNMessage message, final ViewHolder holder, final int position) {
        LNTextMessage textMessage = (LNTextMessage) message.getContent();
        holder.data = message;
        // The text goes through StringUtil.getSpannableString and is set with the SPANNABLE buffer
        // type.
        holder.tv.setText(StringUtil.getSpannableString(textMessage.getContent(), activity),
                TextView.BufferType.SPANNABLE);
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A PatchedTextView is told it is in a long click before the dialog opens.
                if (holder.tv instanceof PatchedTextView) {
                    ((PatchedTextView) holder.tv).setInLongClick(true);
                }
                ListDialogData dialogData = new ListDialogData();
                // Item 0 copies (option 1) and item 1 deletes (option 2), both through
                // msgLongOption with the bound position.
                dialogData.setmItems(new String[]{"复制消息", "删除消息"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int epos, long id) {
                        if (activity instanceof RongChatActivity) {
                            dialogFragment.dismiss();
                            RongChatActivity a = activity;
                            // 0: copy, otherwise delete
                            if (epos == 0) {
                                a.msgLongOption(1, position);
                            } else {
                                a.msgLongOption(2, position);
                            }
                        }
                    }
                });
                dialogFragment.setmDialogData(dialogData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }
        });

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                if (textMessage.getRead_time() != 0L) {
                    long readTime = textMessage.getRead_time();
                    holder.tv_ack.setVisibility(View.VISIBLE);
                    holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    holder.tv_ack.setText("");
                }
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
            }
            if (isShare) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.tv_ack.setVisibility(View.INVISIBLE);
            }
        } else if (textMessage.getRead_time() == 0L && message.getHashValue() != null) {
            // Received text is reported read only when it has a hash, because the read command is
            // keyed by hash.
            RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);
        }
    }

    private void handleImageMessage(final LNMessage message, final ViewHolder holder, final int position, View convertView) {
        LNImageMessage imgMessage = (LNImageMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (imgMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            // For sent images, SENT and FAILED hide the progress bar, SENDING shows it, and other
            // states leave the indicators as they were.
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
            }

            // Once the image is read, the label replaces the progress bar, status icon and
            // percentage text, overriding what the sent-status block just set.
            if (imgMessage.getRead_time() != 0L) {
                long readTime = imgMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }

        holder.data = message;

        holder.imageIV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                ListDialogData dialogData = new ListDialogData();
                dialogData.setmItems(new String[]{"删除消息"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int epos, long id) {
                        if (activity instanceof RongChatActivity) {
                            dialogFragment.dismiss();
                            RongChatActivity a = (RongChatActivity) activity;
                            a.msgLongOption(2, position);
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }

        });

        // Opens the image viewer on every URL in imageList, starting at the first entry equal to
        // this image's URL. Example: imageList [a, b, c] and this URL b give pos 1; a URL not in
        // the list starts at 0.
        holder.imageIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "播放语言");
                MobclickAgent.onEvent(App.getInstance(), "6_chat_watch", map);
                int pos = 0;
                boolean match = false;
                for (int i = 0; i < imageList.size(); i++) {
                    // getUrl is the receiver of equals, so a null image URL throws here.
                    if (imgMessage.getUrl().equals(imageList.get(i))) {
                        pos = i;
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    pos = 0;
                }
                ArrayList<ImageItem> items = new ArrayList<>();
                for (String s :
                        imageList) {
                    items.add(new ImageItem(s, 0, 0, ""));
                }
                GalleryViewerDataSource imgsDataSource = new GalleryViewerDataSource(true);
                imgsDataSource.setItems(items);

                ImageViewerOptions options = new ImageViewerOptions(imgsDataSource, pos, false, true);
                Intent intent = ImageViewerActivity.buildIntent(activity, options);
                activity.startActivity(intent);
            }
        });


        // The image is loaded from a thumbnail path derived from the URL. Until it arrives, the
        // thumbnail string decoded by ImageUtils.stringtoBitmap is shown as the placeholder.
        String path = ImageUtils.getThumbnailImagePath(imgMessage.getUrl());
        BitmapDrawable placeHolder = new BitmapDrawable(
                context.getResources(), ImageUtils.stringtoBitmap(imgMessage.getThumbnail()));
        LovenoteImageLoader.loadImage(context, path, holder.imageIV)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeholder(placeHolder)
                .load();
        holder.imageIV.setClickable(true);

        // In share mode, sent images hide progress, percentage, status icon, checkbox and read
        // label.
        if (message.getMessageDirection() == Message.MessageDirection.SEND && isShare) {
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.staus_iv.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.tv_ack.setVisibility(View.INVISIBLE);
        }
    }

    private void handleLocationMessage(final LNMessage message, ViewHolder holder, int position) {
        // record the position for masking progress later
        LNLocationMessage locationMessage = (LNLocationMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (locationMessage.getRead_time() == 0L)
                RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (locationMessage.getRead_time() != 0L) {
                long readTime = locationMessage.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }
        // Progress and percentage are hidden up front, and none of the sent-status branches below
        // show them again.
        holder.pb.setVisibility(View.GONE);
        holder.tv.setVisibility(View.GONE);
        holder.data = message;
        holder.pb.setTag(position);
        holder.location_text.setText(locationMessage.getPlace());

        holder.location_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The coordinate string is split on ':' into latitude then longitude, so
                // "31.2:121.5" gives 31.2 and 121.5. A string without a colon throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
                // The direction extra is "send" or "receive".
                Intent intent = new Intent(activity, MarkerActivity.class);
                intent.putExtra("location", locationMessage.getPlace());
                String[] coors = locationMessage.getCoord().split(":");
                double lat = Double.valueOf(coors[0]);
                double lng = Double.valueOf(coors[1]);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    intent.putExtra("direction", "send");
                } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    intent.putExtra("direction", "receive");
                }
                activity.startActivity(intent);
            }
        });

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent messages prefer the local map snapshot file when it exists and fall back to the
            // thumbnail string. Received ones can only use the thumbnail, and a blank thumbnail
            // leaves the image view as it was.
            if (locationMessage.getLocatPath() != null && new File(locationMessage.getLocatPath()).exists()) {
                holder.location_image.setImageBitmap(ImageUtils.getLoacalBitmap(locationMessage.getLocatPath()));
            } else if (locationMessage.getThumbnail() != null && !TextUtils.isEmpty(locationMessage.getThumbnail().trim())) {
                holder.location_image.setImageBitmap(ImageUtils.stringtoBitmap(locationMessage.getThumbnail()));
            }
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.staus_iv.setVisibility(View
                        .GONE);
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
            }
        } else {
            if (locationMessage.getThumbnail() != null && !TextUtils.isEmpty(locationMessage.getThumbnail().trim())) {
                holder.location_image.setImageBitmap(ImageUtils.stringtoBitmap(locationMessage.getThumbnail()));
            }
        }
    }


    private void handleVideoMessage(LNMessage message, final ViewHolder holder, int position) {
        // A received video is not reported read when it is shown. That happens in the thumbnail's
        // click handler, when the video is opened.
        holder.data = message;
        LNVideoMessage videoBody = (LNVideoMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (videoBody.getRead_time() != 0L) {
                long readTime = videoBody.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }


        holder.imageIV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                ListDialogData dialogData = new ListDialogData();
                dialogData.setmItems(new String[]{"删除视频"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int epos, long id) {
                        if (activity instanceof RongChatActivity) {
                            dialogFragment.dismiss();
                            RongChatActivity a = (RongChatActivity) activity;
                            a.msgLongOption(2, position);
                        }
                    }
                });
                dialogFragment.setmDialogData(dialogData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }

        });

        showVideoThumbView(holder.imageIV, message);
        holder.playBtn.setImageResource(R.drawable.chat_icon_video_play);
        // Received rows stop here. Progress, status icon and share-mode hiding apply only to sent
        // videos.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return;
        }
        holder.pb.setTag(position);

        // Only SENT and FAILED change the indicators; other states keep the layout's defaults.
        if (message.getSentStatus() == Message.SentStatus.SENT) {
            holder.pb.setVisibility(View.GONE);
            holder.staus_iv.setVisibility(View
                    .GONE);
            holder.tv.setVisibility(View.GONE);
        } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.staus_iv.setVisibility(View
                    .VISIBLE);
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND && isShare) {
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.staus_iv.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.tv_ack.setVisibility(View.INVISIBLE);
        }

    }


    private void showVideoThumbView(final PorterShapeImageView iv,
                                    final LNMessage message) {
        final LNVideoMessage videoBody = (LNVideoMessage) message.getContent();
        // The thumbnail URL is the video URL with a fixed frame-query suffix appended. The loader
        // shows a loading placeholder until it arrives.
        String path = videoBody.getUrl()+"?vframe/jpg/offset/0/w/150/h/150";

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "播放视频");
                MobclickAgent.onEvent(App.getInstance(), "6_chat_watch", map);
                System.err.println("video view is on click");

                // The player receives the video URL and an empty local path.
                String thumbUrl = videoBody.getUrl();
                Intent intent = new Intent(activity,VideoPlayActivity.class);
                intent.putExtra("url", thumbUrl);
                intent.putExtra("localpath", "");
                MyLog.d("HXMessageAdapter videoBody:" + videoBody.getUrl());
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    if (videoBody.getRead_time() == 0L)
                        RongHelper.sendHasReadCMD(message.getHashValue(), System.currentTimeMillis() / 1000);

                }
                activity.startActivity(intent);
            }
        });

        iv.setClickable(true);
        LovenoteImageLoader.loadImage(context, path, iv)
                .placeholderResId(R.drawable.common_pic_loading_image_3)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .load();
    }

    private void handleVoiceMessage(LNMessage message, ViewHolder holder, final int position) {
        // Fills a voice row: unread badge, duration, playback listener, bubble padding, the
        // playing animation and the sent indicators.
        final LNAudioMessage voiceBody = (LNAudioMessage) message.getContent();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            System.err.println("it is receive msg");
            // The unread badge shows while read_time is 0 or less.
            if (voiceBody.getRead_time() > 0) {
                holder.focus_new.setVisibility(View.GONE);
            } else {
                holder.focus_new.setVisibility(View.VISIBLE);
            }
            // 音频保存在本地存储中
            File file = new File(GlobalInfo.AudioPath + voiceBody.getLNHashValue() + ".amr");

            // A local audio copy named after the hash also hides the badge. deleteOnExit only
            // schedules removal for when the virtual machine exits.
            if (file.exists()) {
                file.deleteOnExit();
                holder.focus_new.setVisibility(View.GONE);
            }
        } else if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (voiceBody.getRead_time() != 0L) {
                long readTime = voiceBody.getRead_time();
                holder.tv_ack.setVisibility(View.VISIBLE);
                holder.tv_ack.setText("已读" + "\n" + DateProcess.getMinAndSecFromCalendar(readTime));
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }

        holder.data = message;

        // The duration is followed by a double-quote mark, so length 5 shows 5".
        holder.tv.setText(voiceBody.getLength() + "\"");

        // Playback, including the badge and the animation, is handled by
        // RongVoicePlayClickListener, which receives this adapter and the gender.
        holder.iv.setOnClickListener(new RongVoicePlayClickListener(message, holder.focus_new,
                holder.iv, this, activity, gender));

        // is this messge is sender ,need set background and padding.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // Sent voice bubbles get the gendered background with their padding kept, and never
            // show the unread badge.
            setBackgroundWithPadding(holder.iv, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
            holder.focus_new.setVisibility(View.GONE);
        }

        // fc is fixed at ln 2 / 2 ≈ 0.3466, so every voice bubble gets the same left padding
        // whatever its length. Example with PxtoDp 2: max is 80 px, (int)(80 × 0.3466) = 27, and
        // left = 52 + 27 = 79. A sent bubble is padded (79, 0, 32, 0) and a received one is
        // mirrored as (32, 0, 79, 0).
        double fc = 0;
        int max = VOICE_MESSAGE_MAX_PADDING_LEFT_PX;
        fc = (Math.log(2) / 2.0);
        int left = VOICE_MESSAGE_DEFAULT_PADDING_LEFT_PX + (int) (max * fc);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.iv.setPadding(left, 0, VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_PX, 0);
        } else {
            holder.iv.setPadding(VOICE_MESSAGE_DEFAULT_PADDING_RIGHT_PX, 0, left, 0);
        }

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                ListDialogData dialogData = new ListDialogData();
                dialogData.setmItems(new String[]{"删除语音"});
                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int epos, long id) {
                        if (activity instanceof RongChatActivity) {
                            RongChatActivity a = (RongChatActivity) activity;
                            a.msgLongOption(2, position);
                            dialogFragment.dismiss();
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);
                dialogFragment.show(activity.getSupportFragmentManager(), "msg");
                return true;
            }

        });

        // 如果当前的消息就是ID，然后又满足播放条件，那么启动该动画
        if (RongVoicePlayClickListener.playMsgId != null
                && RongVoicePlayClickListener.playMsgId.equals(""+message.getMessageId())
                && RongVoicePlayClickListener.isPlaying) {
            // The row whose message id, as a string, equals the static playMsgId while isPlaying
            // is true gets the animated drawable and starts it. A row rebuilt during playback
            // therefore still animates; every other row shows the still frame.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_receive);
            } else {
                holder.iv.setImageResource(gender == 1 ? R.drawable.voice_send_boy : R.drawable.voice_send_girl);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv
                    .getDrawable();
            voiceAnimation.start();
        } else {
            // 否则的话，使用0状态
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.iv.setImageResource(R.drawable.chat_recevier_voice_0_grey);
            } else {
                holder.iv.setImageResource(gender == 1 ? R.drawable.chat_voice_0_boy : R.drawable.chat_voice_0_girl);
            }


        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);
            } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .VISIBLE);
            } else if (message.getSentStatus() == Message.SentStatus.DESTROYED
                    || message.getSentStatus() == Message.SentStatus.READ
                    || message.getSentStatus() == Message.SentStatus.RECEIVED) {
                // no change for these states
            } else if (message.getSentStatus() == Message.SentStatus.SENDING) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View
                        .GONE);
            } else {
                holder.staus_iv.setVisibility(View
                        .GONE);

                holder.pb.setVisibility(View
                        .VISIBLE);
            }


            // In share mode, sent voice rows hide progress, duration, status icon, checkbox and
            // read label.
            if (isShare) {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View
                        .GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.tv_ack.setVisibility(View.INVISIBLE);
            }

        }

    }

    public List<Message> getSelectedMessage() {
        // Sorts the live selection list in place, oldest first: received messages by received
        // time, sent messages by sent time. It returns that same list, so the caller's changes
        // affect the selection.
        Collections.sort(selectedMessage, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                return Long.compare(lhs.getMessageDirection() == Message.MessageDirection.RECEIVE ? lhs.getReceivedTime() : lhs.getSentTime(),
                        rhs.getMessageDirection() == Message.MessageDirection.RECEIVE ? rhs.getReceivedTime() : rhs.getSentTime());
            }
        });
        return selectedMessage;
    }

    public String getOldestMsgId() {
        // Scans linearly for the smallest getMessageTime, and on a tie the earlier position wins.
        // Throws IndexOutOfBoundsException when the conversation is empty. Example: times [30, 10,
        // 10] return the id at index 1.
        String id = conversation.get(0).getMessageId() + "";
        long msgTime = getMessageTime(conversation.get(0));
        int size = conversation.size();
        for (int i = 0; i < size; i++) {
            if (getMessageTime(conversation.get(i)) < msgTime) {
                msgTime = getMessageTime(conversation.get(i));
                id = conversation.get(i).getMessageId() + "";
            }
        }
        return id;
    }

    /**
     * Appends every image URL in conversation order without clearing first; refreshImageList
     * clears before calling it.
     */
    public void readImageUrlFromMessage() {
        if (conversation != null && conversation.size() > 0) {
            for (int i = 0; i < conversation.size(); i++) {
                Message message = conversation.get(i);
                if (message.getContent() instanceof LNImageMessage) {
                    LNImageMessage imageMessage = (LNImageMessage) message.getContent();
                    Log.v("hxtorongpic",imageMessage.getUrl());
                    imageList.add(imageMessage.getUrl());
                }
            }
        }
    }

    public void readImageUrlFromMessage(List<LNMessage> newMessages) {
        // Collects the URLs of a newly loaded page in page order and puts them before the existing
        // ones, matching a page prepended to the conversation. A new list object replaces
        // imageList. Example: page [x] and existing [a, b] give [x, a, b].
        ArrayList<String> newUrl = new ArrayList<>();
        for (int i = 0; i < newMessages.size(); i++) {
            Message message = newMessages.get(i);
            if (message.getContent() instanceof LNImageMessage) {
                newUrl.add(((LNImageMessage) message.getContent()).getUrl());
            }
        }
        newUrl.addAll(imageList);
        imageList = newUrl;
    }

    public void readImageUrlFromMessage(Message message) {
        // Appends the URL of a single message added at the end of the conversation.
        if (message.getContent() instanceof LNImageMessage) {
            LNImageMessage imageMessage = (LNImageMessage) message.getContent();
            imageList.add(imageMessage.getUrl());
        }
    }

    /**
     * One holder per inflated row. Only the fields initViewHolder fills for that message kind are
     * non-null.
     */
    public static class ViewHolder {
        PorterShapeImageView imageIV;
        PorterShapeImageView location_image;
        TextView location_text;
        TextView title;
        TextView tv;
        TextView btn_cancel;
        TextView btn_left;
        TextView btn_right;
        TextView tv_appstate;
        View appoint_layout;
        ImageView iv;
        ImageView playBtn;
        ImageView staus_iv;
        ImageView head_iv;
        GifImageView gifView;
        ProgressBar pb;
        TextView tv_time;

        TextView tv_content;
        TextView tv_theme;
        TextView tv_address;
        TextView tv_modify;

        TextView focus_new;
        /**
         * The message last bound to this row.
         */
        Message data;

        LinearLayout guide_dating_layout;
        TextView guide_dating_title;
        ImageView guide_dating_image;
        View guide_dating_line;
        TextView send_dating;

        TextView state_text;
        CheckBox checkBox;

        TextView tv_ack;

        View row_layout;
        /**
         * Identity of the message the row was built for, as produced by getHolderType. getView
         * compares it to decide whether a passed-in view can be reused.
         */
        String holderType;
    }

}

/*
 * Binds the messages of one chat conversation to list rows and picks a layout for each message by
 * its body type, its direction and its integer "type" attribute: plain text, big face, dating
 * invitation, share card, system notice, image, location, voice or video. getView reuses a
 * recycled row only when the cached ViewHolder's holderType string matches, then hands the holder
 * to a handle*Message method that fills it and shows the send status. A sent message whose status
 * is not SUCCESS, FAIL or INPROGRESS is sent during binding through sendMsgInBackground or
 * sendPictureMessage, and their callbacks rebind through updateSendedView. The adapter also holds
 * shared state: the edit-mode flag with its selection list, one progress timer per message id, and
 * placeholder bitmaps built on first use.
 */
package com.dratevan.dev.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.RefreshPageEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.im.HXMessageHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.LocationBody;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.PictureActivity;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.adapter.BigFaceAdapter;
import com.dratevan.dev.ui.adapter.VoicePlayClickListener;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingCenter;
import com.dratevan.dev.ui.dating.DatingContent;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.dialog_reconfiguration.ListDialogData;
import com.dratevan.dev.ui.dialog_reconfiguration.ListDialogFragment;
import com.dratevan.dev.ui.widget.CustomImageVIew.PorterShapeImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.ImageShapeUtils;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.face.bigface.BigFaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The constructor casts the Context to BaseActivity, and voice binding casts it to ChatActivity,
 * so the adapter must be created by a ChatActivity.
 */
public class HXMessageAdapter extends BaseAdapter {
    private static final String TAG = "msg";
    // 文本消息
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    /**
     * Row view-type ids returned by getItemViewType. They run from 0 to 17, and getViewTypeCount
     * reports 18 to cover that range.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    // 图片消息
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    // 语音消息
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    // 视频消息
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    // 文件消息
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    // 语音电话消息
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    // 视频电话消息
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
    //免费表情
    private static final int MESSAGE_TYPE_RECV_FACE = 16;
    /**
     * getItemViewType chooses the face ids for TXT messages whose "ext" attribute is non-empty.
     */
    private static final int MESSAGE_TYPE_SENT_FACE = 17;

    /**
     * chatrow的最大宽度，row中view的最大宽度
     */
    private int maxSize;
    /**
     * 头像是圆角，所以马赛克需要向内缩进这么多
     */
    private int margin;
    /**
     * 头像的最大值
     */
    private int avaterSize;
    /**
     * 右边的genderMask
     */
    private Drawable sendMaskDrawable;
    /**
     * 左边的genderMask
     */
    private Drawable receiveMaskDrawable;
    /**
     * 左侧默认图片
     */
    private Bitmap leftDefaultMaskImage;
    /**
     * Placeholder for sent images. showImageView builds it on first need from default_image shaped
     * by sendMaskDrawable. leftDefaultMaskImage is the received-side twin, built by the image and
     * video handlers. Both are kept for the adapter's lifetime and shared by every row.
     */
    private Bitmap rightDefaultMaskImage;
    private int maskSize;


    /**
     * Relative storage folders. IMAGE_DIR is passed as the remote path to showImageView when a
     * sent image's local file no longer exists.
     */
    public static final String VOICE_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";
    public static final String IMAGE_DIR = "chat/image/";
    /**
     * getView skips the read receipt for any message whose boolean attribute under this key is
     * true.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /**
     * Peer id of the conversation. It is used to look up the conversation, as the target of read
     * commands, and as the "userId" extra for DatingActivity.
     */
    private String username;
    /**
     * Stays null if the lookup in the constructor throws. getCount then reports zero rows, but
     * getItem, getItemViewType and getOldestMsgId use it without a null check.
     */
    private EMConversation conversation;
    private Context context;
    /**
     * Edit (multi-select) mode flag. When set, rows show checkboxes, and taps on share cards and
     * their send-dating button do nothing.
     */
    private boolean editable;

    /**
     * One progress-polling Timer per sending image or video, keyed by message id. Entries are
     * added but never removed in this class, so a message id gets at most one timer for the
     * adapter's lifetime, even after that timer is cancelled.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    /**
     * Messages ticked in edit mode. The list is cleared whenever setEditable changes state, and
     * its size is capped at MAX_NUM by the toggle listeners in checkEditable.
     */
    private List<EMMessage> selectedMessage = new ArrayList<EMMessage>();
    /**
     * When 50 messages are already selected, ticking a 51st is reverted and a toast says at most
     * 50 can be selected.
     */
    private static final int MAX_NUM = 50;

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String ACCOUNT_REMOVED = "account_removed";

    private LayoutInflater inflater;
    /**
     * Universal Image Loader options with memory and disk caching, showing ic_launcher while an
     * image loads. They are used for dating guide images, share icons and map thumbnails.
     */
    final DisplayImageOptions options;
    /**
     * Pixels per dp, read from GlobalInfo.PxtoDp. The voice padding values below are dp constants
     * multiplied by this factor and truncated to int.
     */
    private final double PX2DP;
    private final int VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX;
    private final int VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX;
    /**
     * handleVoiceMessage scales this value by the natural log of the voice length, so longer clips
     * get wider bubbles.
     */
    private final int VOICE_MESSAGE_MAX_PADDING_LEFT_PX;
    private final static int VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP = 26;
    private final static int VOICE_MESSAGE_MAX_PADDING_LEFT_DP = 40;
    private final static int VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_DP = 16;
    /**
     * Current user's gender from preferences. A value of 1 selects the "boy" bubble and voice
     * drawables, and any other value selects the "girl" ones.
     */
    private int gender;
    /**
     * The same object as context, cast once to BaseActivity so later code can reach dialogs,
     * fragments and analytics helpers.
     */
    private BaseActivity activity;
    /**
     * Theme labels, indexed by theme number in handleAppointmentMessage. A number at or beyond the
     * array length is skipped.
     */
    private String[] appointMenuStr;

    /**
     * Reads the user's gender and the conversation, then works out bubble drawables and pixel
     * sizes once, so per-row binding does no resource lookups for them. The context must be a
     * BaseActivity, and it must also be an Activity for GlobalInfo.
     */
    public HXMessageAdapter(Context context, String username) {
        this.username = username;
        this.context = context;

        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_launcher).build();
        activity = (BaseActivity) context;

        gender = PrefereInfo.getmInfo().getMe().getGender();
        // A failure here is only logged, and the adapter is left with a null conversation.
        try {
            conversation = EMChatManager.getInstance().getConversation(
                    username );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent bubbles follow the user's gender, while received bubbles always use the white left
        // bubble.
        sendMaskDrawable = context.getResources().getDrawable(gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
        receiveMaskDrawable = context.getResources().getDrawable(R.drawable.chat_bubble_bg_white_left);
        avaterSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        // Rows may be at most 60% of the device width. For example, a 1080 px wide screen gives
        // (int)(1080*0.6) = 648 px, which LoadImageTask passes to the shaping code.
        maxSize = (int)(GlobalInfo.getInstance((Activity) context).deviceWidth*0.6);
        editable = false;
        maskSize = context.getResources().getDimensionPixelSize(R.dimen.head_icon_size);
        // Half the chat corner radius. For example, a 16 px radius gives 8. Received placeholders
        // use +margin and sent placeholders use -margin.
        margin = activity.getResources().getDimensionPixelSize(R.dimen.chat_round_radius)/2;

        double px2dp = GlobalInfo.getInstance(activity).PxtoDp;
        PX2DP = px2dp;
        // Worked example with PxtoDp = 3: right padding 3*16 = 48 px, default left padding 3*26 =
        // 78 px, and maximum extra 3*40 = 120 px. Each result is truncated by the int cast.
        VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX = (int) (px2dp * VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_DP);
        VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX = (int) (px2dp * VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP);
        VOICE_MESSAGE_MAX_PADDING_LEFT_PX = (int) (px2dp * VOICE_MESSAGE_MAX_PADDING_LEFT_DP);
        appointMenuStr = activity.getResources().getStringArray(R.array.appointment_theme_menu);
    }

    /**
     * !(editable & b) is false only when the adapter is already editable and b is true. That
     * repeated call is ignored, so the current selection survives it. Every other call stores b,
     * empties the selection and refreshes, including setEditable(false) when editing is already
     * off.
     */
    public void setEditable(boolean b) {
        if (!(this.editable & b)){
            this.editable = b;
            selectedMessage.clear();
            refresh();
        }

    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * 获取item数
     */
    @Override
    public int getCount() {
        // A conversation that could not be loaded shows as an empty list instead of failing.
        return conversation == null ? 0 : conversation.getMsgCount()
                ;
    }

    /**
     * Runs DatingCenter's expiry check before notifyDataSetChanged, so whatever the check changes
     * is in place when the rows rebind.
     */
    public void refresh() {
        // 检查已过期的约会
        DatingCenter.getInstance().checkCurrentDatingsOutDate();
        notifyDataSetChanged();
    }

    @Override
    public EMMessage getItem(int position) {
        // Expects a non-null conversation and 0 <= position < getCount().
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift when messages are inserted or removed.
        return position;
    }
    /**
     * Classifies a row for ListView's view pooling. getView decides reuse from the holderType
     * string and the "type" attribute, not from these ids.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = conversation.getMessage(position);
        if (message.getType() == Type.TXT) {
            // A non-empty "ext" string on a text message marks it as a face type here.
            String content = message.getStringAttribute("ext","");
            if (!TextUtils.isEmpty(content)){
                return message.direct == Direct.RECEIVE?MESSAGE_TYPE_RECV_FACE :MESSAGE_TYPE_SENT_FACE;
            }
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        if (message.getType() == Type.IMAGE) {
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE
                    : MESSAGE_TYPE_SENT_IMAGE;
        }
        if (message.getType() == Type.LOCATION) {
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION
                    : MESSAGE_TYPE_SENT_LOCATION;
        }
        if (message.getType() == Type.VOICE) {
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE
                    : MESSAGE_TYPE_SENT_VOICE;
        }
        if (message.getType() == Type.VIDEO) {
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO
                    : MESSAGE_TYPE_SENT_VIDEO;
        }
        if (message.getType() == Type.FILE) {
            return message.direct == Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE
                    : MESSAGE_TYPE_SENT_FILE;
        }

        // Every other body type, such as FILE or CMD, returns -1. That value equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView keeps those rows out of its recycle pool.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // 18 covers ids 0 to 17. ListView needs every non-ignored id to be below this count.
        return 18;
    }


    /**
     * Inflates a fresh row for the message. For TXT bodies the "type" attribute chooses the
     * layout: 1 face, 2 dating, 3 system notice, 4 share card, anything else the plain text
     * bubble. Layouts are inflated with attachToRoot false, so ListView attaches them itself.
     */
    private View createViewByMessage(EMMessage message, int definedType, ViewGroup parent) {
        View view = null;
        switch (message.getType()) {
            case IMAGE:
                view = message.direct == Direct.RECEIVE ? inflater.inflate(
                        R.layout.row_received_picture, parent, false) : inflater
                        .inflate( R.layout.row_sent_picture, parent,
                                false);
                break;
            case LOCATION:
                view = message.direct == Direct.RECEIVE ? inflater
                        .inflate( R.layout.row_received_location,
                                parent, false) : inflater.inflate(
                        R.layout.row_sent_location, parent, false);
                break;
            case VOICE:
                view = message.direct == Direct.RECEIVE ? inflater
                        .inflate(R.layout.row_received_voice, parent,
                                false) : inflater
                        .inflate(R.layout.row_sent_voice, parent, false);
                break;
            case VIDEO:
                view = message.direct == Direct.RECEIVE ? inflater
                        .inflate(R.layout.row_received_video, parent,
                                false) : inflater
                        .inflate(R.layout.row_sent_video, parent, false);
                break;
            case TXT:
                switch (definedType) {
                    case 1:
                        view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_face, parent,false):
                                inflater.inflate(R.layout.row_sent_face,parent,false);
                        break;
                    case 2:
                        view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_receive_dating,parent,false):
                                inflater.inflate(R.layout.row_sent_dating,parent,false);
                        break;
                    case 3:
                        // System notices use one centred layout whatever the direction.
                        view = inflater.inflate(R.layout.row_system_message,parent,false);
                        break;
                    case 4:
                        view = message.direct == Direct.RECEIVE?inflater.inflate(R.layout.row_receive_share,parent,false):
                                inflater.inflate(R.layout.row_sent_share,parent,false);
                        break;
                    // Covers type 0 and unknown types. For an unknown type with content, getView
                    // later puts an upgrade notice into this plain bubble's text view.
                    default:
                        view = message.direct == Direct.RECEIVE?inflater.inflate(R.layout.row_received_message,parent,false):
                                inflater.inflate(R.layout.row_sent_message,parent,false);
                }
                break;
            default:
                view = message.direct == Direct.RECEIVE ? inflater
                        .inflate(R.layout.row_received_default_message,
                                parent, false) : inflater
                        .inflate(R.layout.row_sent_default_message,
                                parent, false);
        }
        return view;
    }

    /**
     * Sets up selection for the row. If the holder has no checkbox, the whole method does nothing;
     * initViewHolder never looks one up for location rows. In edit mode the checkbox is shown but
     * not clickable itself, and taps on the row toggle it. Outside edit mode the checkbox is
     * hidden and the row is made not clickable.
     */
    private void checkEditable(final EMMessage message, final ViewHolder holder) {
        if (holder.checkBox != null) {
            if (editable) {
                if (holder.checkBox != null){
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setClickable(false);
                    // contains() compares with EMMessage.equals, so a recycled row shows the tick
                    // of the message it now holds, not the one it showed before.
                    if (selectedMessage.contains(message))
                        holder.checkBox.setChecked(true);
                    else
                        holder.checkBox.setChecked(false);
                }
                if (holder.row_layout != null) {
                    // Plain text rows (TXT with type 0) also put the toggle on the text bubble
                    // itself, so a tap on the bubble selects the row as well.
                    if (message.getType() == Type.TXT&&(message.getIntAttribute("type",0)==0)){
                        holder.tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                                if (holder.checkBox.isChecked()) {
                                    // Toggle rule: flip the box. If it is now checked and 50 are
                                    // already selected, undo the flip and show the toast;
                                    // otherwise add the message. If it is now unchecked, remove
                                    // the message.
                                    if (selectedMessage.size()==MAX_NUM){
                                        holder.checkBox.setChecked(false);
                                        Toast.makeText(activity,"最多只能选择50条",Toast.LENGTH_SHORT).show();
                                    }else {
                                        selectedMessage.add(message);
                                    }

                                } else
                                    selectedMessage.remove(message);
                            }
                        });
                    }
                    holder.row_layout.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.checkBox.setChecked(!holder.checkBox.isChecked());
                            if (holder.checkBox.isChecked()) {
                                if (selectedMessage.size()==MAX_NUM){
                                    holder.checkBox.setChecked(false);
                                    Toast.makeText(activity,"最多只能选择50条",Toast.LENGTH_SHORT).show();
                                }else {
                                    selectedMessage.add(message);
                                }

                            } else
                                selectedMessage.remove(message);
                        }
                    });
                }
            }else{
                // Leaving edit mode hides the box and turns off row clicks. The selection list
                // itself was already emptied by setEditable.
                holder.checkBox.setVisibility(View.GONE);
                if (holder.row_layout!=null){
                    holder.row_layout.setClickable(false);
                }
            }
        }
    }
    /**
     * Builds or reuses a row, fills it for the message at position, then adds the shared parts:
     * read receipt, delivery state, resend button, timestamp and avatar.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // 获取item布局文件
        final EMMessage message = getItem(position);
        // Needed for the receipt rule below, which skips group chats.
        ChatType chatType = message.getChatType();
        // A missing "type" attribute defaults to 0, which means a plain message.
        int definedType = message.getIntAttribute("type",0);
        // Reuse key such as "RECEIVE_TXT_2", made of direction, body type and defined type.
        final String holderType = getHolderType(message.direct.name(), message.getType().name(),definedType);

        ViewHolder holder;
        // A recycled view is reused only if its holder was built for the same key. For example, a
        // view tagged "SEND_IMAGE_0" handed to a "RECEIVE_TXT_0" message is thrown away and a new
        // row is inflated.
        if (convertView == null) {
            convertView = createViewByMessage(message, definedType, parent);
            initViewHolder(convertView, definedType, message.getType(), message.direct);
        } else {
            holder = (ViewHolder)convertView.getTag();
            if (!holderType.equals(holder.holderType)) {
                convertView = createViewByMessage(message, definedType,parent);
                initViewHolder(convertView, definedType,message.getType(), message.direct);
            }
        }
        holder = (ViewHolder)convertView.getTag();
        holder.holderType = holderType;
        // 填充布局
        holder.row_layout = convertView.findViewById(R.id.row_layout);
        // row_layout is looked up on every bind because initViewHolder does not set it. It must be
        // set before checkEditable runs, and it may be null for layouts without that id.
        checkEditable(message,holder);
        // 如果是文本或者地图消息并且不是接收方发送的，就发送已读回执
        boolean isReceiveType = message.direct != Direct.SEND || chatType == ChatType.GroupChat;
        boolean isMessageType = message.getType() == Type.TXT || message.getType() == Type.LOCATION;
        boolean isNotChatGrp = chatType != ChatType.GroupChat;
        boolean isAckBoolean = message.getBooleanAttribute(MESSAGE_ATTR_IS_VOICE_CALL, false);
        // Together these tests select received text or location messages in a one-to-one chat that
        // are not yet acked and not flagged as voice calls. The group-chat part of isReceiveType
        // is cancelled by isNotChatGrp.
        if (isReceiveType && isMessageType && !message.isAcked
                && isNotChatGrp && !isAckBoolean) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                        message.getMsgId());
                // isAcked is set only after ackMessageRead returns. If that call throws, the flag
                // stays false and the receipt is tried again on the next bind. On success, the
                // custom read command follows.
                message.isAcked = true;
                sendHasReadCmd(message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果是发送的消息显示是否送达
        if (message.direct == Direct.SEND&&holder.tv_ack!=null) {
            // Records a per-message code in App's map: 2 while the message is neither delivered
            // nor acked, and 1 after that.
            if (!message.isDelivered&&!message.isAcked) {
                App.getInstance().setMap(1, message.getMsgId(), 2);
            } else {
                App.getInstance().setMap(1, message.getMsgId(), 1);
            }

            // 显示对方的已读时间
            try {
                // The "isRead" attribute holds a number parsed with Long.decode, which also
                // accepts 0x-prefixed hex. When it is absent, the label is made invisible, not
                // GONE, so the row keeps its layout.
                String isRead = message.getStringAttribute("isRead");
                if (isRead != null) {
                    long time = Long.decode(isRead);
                    holder.tv_ack.setVisibility(View.VISIBLE);
                    holder.tv_ack.setText("已读\n"
                            + DateProcess.getMinAndSecFromCalendar(time));

                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    holder.tv_ack.setText("");

                }

            }catch (EaseMobException e){
                // An EaseMobException from the attribute lookup hides the label the same way a
                // null value does.
                e.printStackTrace();
                holder.tv_ack.setVisibility(View.INVISIBLE);
                holder.tv_ack.setText("");
            }
        }
        // Each handler expects the holder fields that initViewHolder looked up for the same body
        // type and defined type.
        switch (message.getType()) {
            // 根据消息type显示item
            case IMAGE: // 图片
                handleImageMessage( message, holder, position, convertView);
                break;
            case LOCATION: // 位置
                handleLocationMessage(message, holder, position, convertView);
                break;
            case VOICE: // 语音
                handleVoiceMessage( message, holder, position, convertView);
                break;
            case VIDEO: // 视频
                handleVideoMessage( message, holder, position, convertView);
                break;
            case TXT: // 文本
                // Custom text messages carry a JSON payload in the "content" attribute. It is
                // parsed with Gson into the matching content class.
                String content = message.getStringAttribute("content","");
                // Only a positive type with non-empty content goes to the custom handlers. Type 0,
                // or any type with empty content, is bound as plain text.
                if (definedType>0&&!TextUtils.isEmpty(content)){
                    Gson gson = new Gson();
                    if (definedType == 1) {
                        MyLog.d("FaceContent:" + content);
                        BigFaceAdapter.ImFaceContent imFaceContent = gson.fromJson(content,BigFaceAdapter.ImFaceContent.class);
                        handleFaceMessage(message, holder,position,imFaceContent);
                    } else if (definedType == 2) {
                        DatingContent datingContent = gson.fromJson(content,DatingContent.class);
                        // Dating and share rows are left unfilled if Gson yields null. Face
                        // content has no such check.
                        if (datingContent!=null)
                            handleAppointmentMessage(message,datingContent,holder,position);
                    } else if (definedType == 4){
                        ShareTaType shareTaType = gson.fromJson(content,ShareTaType.class);
                        if (shareTaType!=null)
                            handleShareMessage(message,shareTaType,holder,position);
                    }else if (definedType == 3){
                        // For system notices the content string is the notice text itself, not
                        // JSON.
                        handleSystemMessage(content, holder, position);
                    }else{
                        // Types newer than 4 show a fixed notice asking the user to upgrade to the
                        // latest version.
                        handleSystemMessage("该版本不支持显示此消息。请升级到最新版",holder,position);
                    }
                }else {
                    handleTextMessage( message, holder, position);
                }

                break;
            default:
                handleDefaultMessage(message,holder,position);
        }
        // Every sent row gets a resend handler on its status icon. Confirming sets the status back
        // to CREATE and rebinds; the handler's status switch then falls into its default branch
        // and sends the message again.
        if (message.direct == Direct.SEND) {
            View statusView = convertView.findViewById( R.id.msg_status);
            // 重发按钮点击事件
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示重发消息的自定义alertdialog
                    DialogHelper.HoloDialogFragment alertHoloDialogFragment = DialogHelper.HoloDialogFragment.getInstance(0);
                    alertHoloDialogFragment.setMessage(activity.getString(R.string.confirm_resend));
                    alertHoloDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                            holoAlertDialogFragment.dismiss();
                            message.status = EMMessage.Status.CREATE;
                            notifyDataSetChanged();
                        }
                    });
                    alertHoloDialogFragment.show(activity.getSupportFragmentManager(),"deleteDating");
                }
            });
        }

        TextView timestamp = (TextView) convertView
                .findViewById( R.id.timestamp);
        // The first row always shows its time. A later row shows it only when
        // DateUtils.isCloseEnough reports that its time is not close to the previous message's
        // time, so bursts of messages share one header.
        if (position==0){
            timestamp.setText(DateProcess.getTimestampString(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        }else {
            if (DateUtils.isCloseEnough(message.getMsgTime(),
                    conversation.getMessage(position - 1).getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateProcess.getTimestampString(new Date(message
                        .getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }

        // 设置自己或者对方的头像
        PrefereInfo mPrefereInfo = PrefereInfo.getInstance(context);
        // Avatars come from stored preferences: your own for sent rows, the peer's for received
        // rows. When no bitmap is stored, or the layout has no head view, a recycled row keeps
        // whatever image it showed before.
        Bitmap headBitmap;
        if (message.direct == Direct.SEND) {
            headBitmap = mPrefereInfo.getMeAvatarBitmap(context);
        } else {
            headBitmap = mPrefereInfo.getOtherAvatarBitmap(context);
        }
        if (headBitmap != null && holder.head_iv != null) {
            holder.head_iv.setImageBitmap(headBitmap);
        }

        return convertView;
    }

    /**
     * Example: direction RECEIVE, body TXT and defined type 2 give "RECEIVE_TXT_2". initViewHolder
     * and getView must build the key the same way for reuse to match.
     */
    private String getHolderType(String directName, String type, int definedType) {
        return directName+"_"+type+"_"+definedType;
    }

    /**
     * setBackgroundResource replaces the view's padding with the new drawable's own padding.
     * Saving the four values first and restoring them afterwards keeps the layout's padding.
     */
    private void setBackgroundWithPadding(View view, int res){
        int bottom = view.getPaddingBottom();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int left = view.getPaddingLeft();
        view.setBackgroundResource(res);
        view.setPadding(left,top,right,bottom);
    }

    /**
     * Creates the holder for a newly inflated row and stores it as the view's tag. Only the fields
     * for this body type and defined type are looked up; the rest stay null, so each handler must
     * touch only the fields set here for its case.
     */
    private void initViewHolder( View convertView, int definedType,Type type, Direct direct) {
        ViewHolder holder = new ViewHolder();
        holder.holderType = getHolderType(direct.name(),type.name(),definedType);
        // tv_ack is looked up for every layout. getView writes to it only for sent rows where the
        // view exists.
        holder.tv_ack = (TextView)convertView.findViewById( R.id.tv_ack);
        switch (type) {
            case IMAGE:
                holder.iv = (ImageView) convertView
                        .findViewById( R.id.iv_sendPicture);
                holder.head_iv = (ImageView) convertView
                        .findViewById( R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById( R.id.percentage);
                holder.pb = (ProgressBar) convertView
                        .findViewById( R.id.progressBar);
                holder.staus_iv = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                break;
            case LOCATION:
                // Location rows get no checkbox, so checkEditable skips them in edit mode.
                holder.location_image = (PorterShapeImageView) convertView.findViewById(R.id.location_image);
                holder.location_text = (TextView) convertView.findViewById(R.id.location_text);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                break;
            // 语音消息
            case VOICE:
                holder.iv = (ImageView) convertView
                        .findViewById( R.id.iv_voice);
                holder.head_iv = (ImageView) convertView
                        .findViewById( R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById( R.id.tv_length);
                holder.focus_new = (TextView)convertView.findViewById(R.id.focus_new);
                holder.pb = (ProgressBar) convertView.findViewById( R.id.pb_sending);
                holder.staus_iv = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                break;
            // 视频消息
            case VIDEO:
                holder.iv = (ImageView) convertView
                        .findViewById( R.id.chatting_content_iv);
                holder.head_iv = (ImageView) convertView
                        .findViewById( R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById( R.id.percentage);
                holder.pb = (ProgressBar) convertView
                        .findViewById( R.id.progressBar);
                holder.staus_iv = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                holder.playBtn = (ImageView) convertView
                        .findViewById(R.id.chatting_status_btn);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                break;

            case TXT: // 文本消息
                if (definedType == 1) {
                    holder.gifView = (GifImageView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.pb = (ProgressBar) convertView.findViewById( R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById( R.id.msg_status);
                    holder.head_iv = (ImageView) convertView.findViewById( R.id.iv_userhead);
                } else if (definedType == 2){
                    // Dating card fields. The guide block and the accept, reject, cancel and
                    // modify buttons are shown or hidden per message in handleAppointmentMessage.
                    holder.head_iv = (ImageView) convertView.findViewById( R.id.iv_userhead);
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
                    if (direct == Direct.SEND){
                        // The sent invitation bubble follows the user's gender here.
                        // setFontColorState sets the background again on every bind for statuses 1
                        // to 5, using plain setBackgroundResource.
                        setBackgroundWithPadding(holder.appoint_layout,gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
                    }
                    holder.staus_iv = (ImageView) convertView.findViewById( R.id.msg_status);
                }else if (definedType == 4){
                    holder.appoint_layout = convertView.findViewById(R.id.content_layout);
                    holder.staus_iv = (ImageView) convertView.findViewById( R.id.msg_status);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.head_iv = (ImageView) convertView.findViewById( R.id.iv_userhead);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.guide_dating_image = (ImageView) convertView.findViewById(R.id.guide_dating_image);
                    holder.guide_dating_title = (TextView) convertView.findViewById(R.id.guide_dating_title);
                    holder.guide_dating_layout = (LinearLayout) convertView.findViewById(R.id.guide_dating_layout);
                    holder.send_dating = (TextView) convertView.findViewById(R.id.send_dating);
                    holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
                    if (direct == Direct.SEND){
                        // The grey right bubble is set once per inflate. handleShareMessage sets
                        // the white right bubble on each bind of a sent share card.
                        setBackgroundWithPadding(holder.appoint_layout,R.drawable.chat_bubble_bg_grey_right);

                    }
                } else if (definedType ==3){
                    // System notice rows only need the text view that handleSystemMessage fills.
                    holder.tv =(TextView)  convertView.findViewById(R.id.system_msg);
                }
                else {
                    holder.pb = (ProgressBar) convertView.findViewById( R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.head_iv = (ImageView) convertView.findViewById( R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    if (direct == Direct.SEND){
                        // Sent plain text bubbles are coloured by gender. Padding is kept through
                        // setBackgroundWithPadding.
                        setBackgroundWithPadding(holder.tv,gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
                    }
                }
                // All TXT layouts, system notices included, look up a checkbox, so checkEditable
                // can act on them.
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                break;
            default:
                // 不识别的msg类型
                holder.head_iv = (ImageView) convertView
                        .findViewById( R.id.iv_userhead);
                // Unrecognised body types bind nothing, so only the avatar, text view and checkbox
                // are looked up.
                holder.tv = (TextView) convertView
                        .findViewById( R.id.tv_chatcontent);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                break;
        }
        // getView reads the holder back from this tag, both to compare holderType and to bind.
        convertView.setTag(holder);
    }
    /**
     * Leaves rows of other body types exactly as inflated.
     */
    private void handleDefaultMessage(EMMessage message, ViewHolder holder, int position){
    }
    /**
     * Writes the given text into holder.tv. It is used both for type-3 notices and for the upgrade
     * notice shown for unknown types.
     */
    private void handleSystemMessage(String message,ViewHolder holder,int position){
        holder.tv.setText(message);
    }

    /**
     * Fills a dating invitation card from the parsed content: themes, guide link, time, place,
     * status text, the buttons that fit the direction and status, long-press delete, and send
     * status. Because rows are recycled, every optional view is set explicitly on each bind.
     */
    private void handleAppointmentMessage(final EMMessage message,DatingContent datingContent, final ViewHolder holder, int position){
        // Makes the holder point at this message.
        holder.data = message;
        holder.tv_content.setText(datingContent.getContent());
        StringBuffer themeStr = new StringBuffer();
        List<Integer> themeList = new ArrayList<Integer>(10);
        // Themes arrive as comma-separated integers, with spaces allowed around entries. A
        // non-numeric entry makes Integer.valueOf throw NumberFormatException.
        String[] themes = datingContent.getThemes().split(",");
        for (String str :themes){
            int i = Integer.valueOf(str.trim());
            themeList.add(i);
        }
        // Sorting ascending puts theme 0 at index 0 whenever the list holds no negative numbers.
        Collections.sort(themeList);
        // 主题0排在最后
        if (themeList.contains(0)){
            // remove(int) removes by index, so this drops the element at index 0, which after the
            // sort is the 0. add(0) then appends it. Example: "3, 0, 1" becomes [0,1,3] after
            // sorting, then [1,3,0].
            themeList.remove(0);
            themeList.add(0);
        }
        // Maps each theme number to its label and skips numbers past the end of the label array.
        // With labels A,B,C,D and list [1,3,0], the result is "B,D,A," before the trim below.
        for (int i:themeList){
            if (i< appointMenuStr.length)
                themeStr.append(appointMenuStr[i]+",");
        }
        // Drops the trailing comma. If no theme matched, the label is set to an empty string.
        if (themeStr.length() > 0)
            themeStr.deleteCharAt(themeStr.length()-1);
        holder.tv_theme.setText(themeStr);
        // An optional guide block with title, image and link is shown only when the content has a
        // guide; otherwise both the block and its divider line are hidden.
        if (datingContent.getGuide()!= null){
            holder.guide_dating_layout.setVisibility(View.VISIBLE);
            holder.guide_dating_line.setVisibility(View.VISIBLE);
            holder.guide_dating_title.setText(datingContent.getGuide().getTitle());
            ImageLoader.getInstance().displayImage(datingContent.getGuide().getImage(),holder.guide_dating_image,options);
            // The link is built from the guide id. A tap does nothing if the result is null or
            // empty.
            final String guideUrl = AiyaApiClient.getDatingWebUrl(datingContent.getGuide().getId());
            holder.guide_dating_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guideUrl!=null&&!"".equals(guideUrl)){
                        UrlHelper urlHelper = new UrlHelper();
                        urlHelper.jumpActivity(guideUrl,context);
                    }
                }
            });
        }else {
            holder.guide_dating_layout.setVisibility(View.GONE);
            holder.guide_dating_line.setVisibility(View.GONE);
        }
        // The stored time is in seconds. Multiplying by 1000L keeps the product in long
        // milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date d1 = new Date(datingContent.getTime()*1000L);
        String t1=format.format(d1);
        holder.tv_time.setText(t1);
        holder.tv_address.setText(datingContent.getPlace());
        // Long press offers a single "delete dating" item.
        holder.appoint_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"删除约会"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        dialogFragment.dismiss();

                        // If DatingCenter reports that this message's dating has been dispatched,
                        // command 5 is sent first, before the message is removed from the
                        // conversation. The command result is ignored.
                        if (DatingCenter.getInstance().isDatingDispatchedMessage(message.getMsgId())){
                            DatingCenter.getInstance().sendAppointCmd(5, message.getMsgId(), new DatingCenter.DatingSendCMDCallBack() {
                                @Override
                                public void onResult(int result) {

                                }
                            });
                        }

                        conversation.removeMessage(message.getMsgId());

                        notifyDataSetChanged();
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(),"msg");

                return true;
            }
        });

        // Every control that depends on status is reset first, so a recycled row does not keep
        // buttons from a different invitation.
        holder.btn_right.setVisibility(View.GONE);
        holder.btn_left.setVisibility(View.GONE);
        holder.tv_modify.setVisibility(View.INVISIBLE);
        holder.btn_cancel.setVisibility(View.GONE);
        // Status 1 is pending: the receiver sees accept and reject, the sender sees cancel, and
        // both see modify. 2 shows the "agreed" text, 3 "not agreed", 4 "expired" and 5 "no longer
        // valid". Other values leave the state label as it was.
        switch (datingContent.getStatus()){
            case 1:
                holder.tv_appstate.setVisibility(View.GONE);
                holder.tv_modify.setVisibility(View.VISIBLE);
                if (message.direct == Direct.RECEIVE){
                    holder.btn_right.setVisibility(View.VISIBLE);
                    holder.btn_left.setVisibility(View.VISIBLE);
                }else {
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.tv_appstate.setVisibility(View.VISIBLE);
                // Setting a listener, even an empty one, makes the bubble clickable, so taps on an
                // agreed card are handled there.
                holder.appoint_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.tv_appstate.setText("愉快地达成一致!");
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
            default:
                break;
        }
        // Accept sends command 2, reject sends 3 and cancel sends 5, each through
        // dispatchDatingCMD with its progress dialog.
        holder.btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意约会
                dispatchDatingCMD(2, message);
            }
        });
        holder.btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝约会
                dispatchDatingCMD(3, message);
            }
        });
        holder.btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchDatingCMD(5, message);
            }
        });

        holder.tv_modify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改约会
                Intent intent = new Intent(activity, DatingActivity.class);
                // Opens DatingActivity in mode 2 with the message id and the content serialised
                // back to JSON, so the form can be pre-filled.
                intent.putExtra("appoint_type",2);
                intent.putExtra("userId",username);
                intent.putExtra("msgId",message.getMsgId());
                intent.putExtra("datingContent",new Gson().toJson(datingContent));
                activity.startActivity(intent);
            }
        });

        // Send state for sent cards. SUCCESS hides spinner and error icon, FAIL shows the error
        // icon, INPROGRESS shows the spinner. Any other status, such as CREATE after a resend,
        // starts the send.
        if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        // Posts the message to App's chat handler with a 5000 ms delay. This
                        // happens on every bind of a successful sent card, so scrolling the row
                        // back into view posts again.
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }
        // Runs last so its colours and background override those set above.
        setFontColorState(datingContent,holder,message.direct);
    }

    /**
     * Fills a share card: title, description, optional source label, icon, link, and an optional
     * "send dating" button. It ends with the usual send-status handling for sent cards.
     */
    private void handleShareMessage(final EMMessage message, final ShareTaType shareTaType, final ViewHolder holder, int position){
        holder.data = message;
        holder.title.setText(shareTaType.getTitle());
        holder.guide_dating_title.setText(shareTaType.getDesc());
        // The source label is shown only when StringUtil.isNull reports a value, and is hidden
        // otherwise, so recycled rows do not keep an old source.
        if (!StringUtil.isNull(shareTaType.getSource())){
            holder.state_text.setVisibility(View.VISIBLE);
            holder.state_text.setText(shareTaType.getSource());
        }else {
            holder.state_text.setVisibility(View.GONE);
        }
        // Sent share cards get the white right bubble on every bind.
        if (message.direct == Direct.SEND){
            setBackgroundWithPadding(holder.appoint_layout, R.drawable.chat_bubble_bg_white_right);

        }
        // ic_launcher is shown when the card has no icon URL.
        if (StringUtil.isNull(shareTaType.getIcon())){
            holder.guide_dating_image.setImageResource(R.drawable.ic_launcher);
        }else {
            ImageLoader.getInstance().displayImage(shareTaType.getIcon(),holder.guide_dating_image,options);
        }

        final String guideUrl = shareTaType.getUrl();
        holder.guide_dating_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link taps are ignored in edit mode, so that in edit mode taps only toggle
                // selection.
                if (!editable)
                if (guideUrl!=null&&!"".equals(guideUrl)){
                    UrlHelper urlHelper = new UrlHelper();
                    urlHelper.jumpActivity(guideUrl,context);
                }
            }
        });

        // Only share type 2 offers starting a dating from the card.
        if (shareTaType.getType()==2){
            holder.send_dating.setVisibility(View.VISIBLE);
            holder.send_dating.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the tap does nothing; otherwise it calls addDating.
                    if (!editable)

                    addDating(shareTaType,message.getMsgId());
                }
            });
        }else {
            holder.send_dating.setVisibility(View.GONE);
        }

        if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * Only one appointment may be pending. If DatingCenter already has one, the user is asked
     * about it instead. Otherwise DatingActivity opens in mode 3 with the peer, the card's message
     * id, its extra value and its URL.
     */
    private void addDating(ShareTaType shareTaType,String msgId){
        if (DatingCenter.getInstance().hasAppointmentHere()){
            showHasAppointmentAlert();
            return;
        }
        Intent intent = new Intent(context, DatingActivity.class);
        intent.putExtra("appoint_type",3);
        intent.putExtra("userId",username);
        intent.putExtra("msgId",msgId);
        intent.putExtra("datingWhereGuidesType",shareTaType.getExtra());
        intent.putExtra("Url",shareTaType.getUrl());
        activity.startActivity(intent);
    }

    /**
     * Warns that an appointment is still pending. The positive button only closes the dialog; the
     * negative button cancels that appointment.
     */
    private void showHasAppointmentAlert( ){

        DialogData dialogData = new DialogData("notifyInfoPerfect");
        dialogData.setmConfirmText("去看一下");
        dialogData.setmConcleText("不要它了");
        dialogData.setMessage("当前还有约会未处理哦～");

        // The pending appointment's message id is read when the dialog is built, not when the
        // button is pressed.
        final String msgId = DatingCenter.getInstance().getAppointMessageId();

        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {


            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();

            }
        });


        dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
            @Override
            public void onNegativeClick(HoloDialogFragment holoDialogFragment) {
                // 取消约会

                DatingCenter.getInstance().sendAppointCmd(5, msgId, new DatingCenter.DatingSendCMDCallBack() {
                    @Override
                    public void onResult(int result) {

                    }
                });
                // Command 5 is sent before the dialog closes, and its result is ignored.
                holoDialogFragment.dismiss();
            }
        });
        // The dialog is shown through BaseActivity.showDialogFragment with kind 0.
        activity.showDialogFragment(0,dialogData);

    }

    /**
     * Recolours a dating card by status. Statuses 1 and 2 use the normal text colour and coloured
     * bubbles; 3, 4 and 5 use the grey text colour and grey bubbles. Other statuses leave colours
     * as they were.
     */
    private void setFontColorState(DatingContent datingContent,ViewHolder holder,Direct direct){
        int status = datingContent.getStatus();
        switch (status){
            case 1:
            case 2:
                holder.tv_content.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_address.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_theme.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                holder.guide_dating_title.setTextColor(activity.getResources().getColor(R.color.dating_txt_color));
                // The state label is green-toned for status 2. For status 1 it gets the fail
                // colour, but status 1 hides the label anyway.
                if (status==2)
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.topbar_girl));
                else
                    holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                // A received live invitation uses the opposite gender's date bubble: gender 1 gets
                // chat_bubble_date_bg_girl. A sent one uses the user's own gender bubble.
                if (direct==Direct.RECEIVE)
                    holder.appoint_layout.setBackgroundResource(gender==1?R.drawable.chat_bubble_date_bg_girl:R.drawable.chat_bubble_date_bg_boy);
                else
                    holder.appoint_layout.setBackgroundResource(gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
                break;
            case 3:
            case 4:
            case 5:
                holder.tv_content.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_address.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_theme.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_time.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.tv_appstate.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                holder.guide_dating_title.setTextColor(activity.getResources().getColor(R.color.dating_txt_fail));
                // This uses plain setBackgroundResource, so the bubble's padding is whatever the
                // grey drawable supplies.
                holder.appoint_layout.setBackgroundResource(direct==Direct.SEND?R.drawable.chat_bubble_bg_grey_right:R.drawable.chat_bubble_bg_grey_left);
                break;
            default:
                break;
        }

    }

    /**
     * Shows a "processing" dialog of kind 3, then asks DatingCenter to send the command for this
     * message. The callback closes the dialog whatever the result.
     */
    private void dispatchDatingCMD(final int datingCMD, final EMMessage message){
        DialogData dialogData = new DialogData("dispatchDatingCMDDialogFragment");
        dialogData.setMessage("正在处理...");
        activity.showDialogFragment(3,dialogData);
        DatingCenter.getInstance().sendAppointCmd(datingCMD, message.getMsgId(), new DatingCenter.DatingSendCMDCallBack() {
            @Override
            public void onResult(int result) {
                activity.cancleDialogFragment();
            }
        });
    }

    /**
     * 处理自定义的表情
     * @param message
     * @param holder
     * @param position
     */
    private void handleFaceMessage(EMMessage message, ViewHolder holder, final int position, BigFaceAdapter.ImFaceContent imFaceContent){

        // holder.data is set before the async load starts, so the callback can tell whether the
        // row still shows this message.
        holder.data = message;
        // The gif is loaded asynchronously from the face content. When it arrives, it is applied
        // only if the holder still points at the same message; if the row was reused in the
        // meantime, the result is dropped.
        BigFaceManager.getFaceManager().getGifDrawableAsyn(context, imFaceContent.getPa(), imFaceContent.getName(), imFaceContent.getUrl(), new BigFaceManager.GifLoadCallBack() {
            @Override
            public void onLoad(GifDrawable gifDrawable) {
                if (message.equals(holder.data))
                    holder.gifView.setImageDrawable(gifDrawable);
            }
        });

        // Long press offers "delete face", which asks ChatActivity to delete via msgLongOption(2,
        // position). The position is captured when the row is bound.
        holder.gifView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

            ListDialogData dialogData = new ListDialogData();
            String[] arr = {"删除表情"};
            dialogData.setmItems(arr);

            final ListDialogFragment dialogFragment = new ListDialogFragment();
            dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                    if (activity instanceof ChatActivity){
                        ChatActivity chatActivity = (ChatActivity)activity;
                        chatActivity.msgLongOption(2,position);
                        dialogFragment.dismiss();
                    }
                }
            });

            dialogFragment.setmDialogData(dialogData);

            dialogFragment.show(activity.getSupportFragmentManager(), "msg");

            return true;
        }
        });

                // Same send-state handling as the other sent rows, including the delayed post to
                // App's chat handler on success.
                if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }
    }


    /**
     * 文字消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void handleTextMessage(final EMMessage message, final ViewHolder holder, final int position) {

        // Makes the holder point at this message.
        holder.data = message;

        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        // The body text is turned into a Spannable by StringUtil.getSpannString and set with
        // BufferType.SPANNABLE.
        holder.tv.setText(StringUtil.getSpannString(txtBody.getMessage(),activity),TextView.BufferType.SPANNABLE);

        // Long press offers copy and delete. Item 0 maps to msgLongOption(1, position) and item 1
        // to msgLongOption(2, position). Outside ChatActivity the tap neither acts nor closes the
        // dialog.
        holder.tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"复制消息","删除消息"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        if (activity instanceof ChatActivity){
                            dialogFragment.dismiss();
                            ChatActivity chatActivity = (ChatActivity)activity;
                            if (p==0){
                                chatActivity.msgLongOption(1,position);

                            }else {
                                chatActivity.msgLongOption(2,position);
                            }
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });


        // A RefreshPageEvent(true) is posted on every bind of a received text row, so scrolling
        // also posts it.
        if (message.direct == Direct.RECEIVE) {
            EventBus.getDefault().post(new RefreshPageEvent(true));
        }
        // 判断消息发出还是接收
        if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }

    }
    /**
     * Binds a plain text row like handleTextMessage, with the same copy and delete menu and
     * send-state handling, but posts no RefreshPageEvent.
     */
    private void handleDefalutTextMessage(final EMMessage message, final ViewHolder holder, final int position){
        holder.data = message;
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        holder.tv.setText(StringUtil.getSpannString(txtBody.getMessage(),activity),TextView.BufferType.SPANNABLE);

        holder.tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"复制消息","删除消息"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        if (activity instanceof ChatActivity){
                            dialogFragment.dismiss();
                            ChatActivity chatActivity = (ChatActivity)activity;
                            if (p==0){
                                chatActivity.msgLongOption(1,position);

                            }else {
                                chatActivity.msgLongOption(2,position);
                            }
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });

        // 判断消息发出还是接收
        if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * 处理电话消息
     * @param message
     * @param holder
     * @param position
     */
    private void handleCallMessage(EMMessage message, final ViewHolder holder, final int position) {
        // Shows the call message's text as is, with no span conversion.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        holder.tv.setText(txtBody.getMessage());
    }
    /**
     * 图片消息
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleImageMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
        // Binds an image row: long-press delete, a placeholder or cached thumbnail, download
        // progress for incoming images, and upload progress for outgoing ones.
        holder.data = message;
        // The progress bar is tagged with the row position.
        holder.pb.setTag(position);
        // Clearing the tag means a LoadImageTask started earlier for this view finds a different
        // tag and leaves the view alone. showImageView sets the new path as the tag.
        holder.iv.setTag(null);
        holder.iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"删除消息"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        if (activity instanceof ChatActivity){
                            dialogFragment.dismiss();
                            ChatActivity chatActivity = (ChatActivity)activity;
                            chatActivity.msgLongOption(2,position);
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });

        // 接收方向的消息
        if (message.direct == Direct.RECEIVE) {
            // While the image is still downloading, the row shows the masked default image plus a
            // spinner and percentage driven by the download callback.
            if (message.status == EMMessage.Status.INPROGRESS) { // 正在接收的消息
                //设置默认图片
                if (leftDefaultMaskImage == null){
                    // The shaped placeholder is built only the first time it is needed, then
                    // shared by every received image and video row.
                    leftDefaultMaskImage = ImageShapeUtils.shapeImageSrcOver(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image), receiveMaskDrawable, activity, avaterSize, margin);
                }
                holder.iv.setImageBitmap(leftDefaultMaskImage);

                //显示等待view
                showDownloadImageProgress(message, holder);

            } else {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                //设置默认图片
                if (leftDefaultMaskImage == null){
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image);
                    leftDefaultMaskImage = ImageShapeUtils.shapeImageSrcOver(bitmap, receiveMaskDrawable, activity, avaterSize, margin);
                }
                holder.iv.setImageBitmap(leftDefaultMaskImage);
                ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                // Paths are derived from the remote URL with ImageUtils, and only once the SDK has
                // set a local URL. The remote URL is passed on so PictureActivity can fetch the
                // full image if it is not on disk.
                if (imgBody.getLocalUrl() != null) {
                    String remotePath = imgBody.getRemoteUrl();
                    String filePath = ImageUtils.getImagePath(remotePath);
                    String thumbnailPath = ImageUtils.getThumbnailImagePath(remotePath);
                    showImageView( thumbnailPath, holder.iv, filePath, imgBody.getRemoteUrl(), message);
                }
            }
            return;
        }
        // 发送方向的消息
        ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

        String filePath = imgBody.getLocalUrl();
        // A sent image whose local file still exists needs no remote path. Otherwise the IMAGE_DIR
        // constant is passed as the remote path. Both cases show the thumbnail made from the local
        // path.
        if (filePath != null && new File(filePath).exists()) {
            showImageView(  ImageUtils.getThumbnailImagePath(filePath),holder.iv, filePath, null, message);
        } else {
            showImageView(ImageUtils.getThumbnailImagePath(filePath), holder.iv, filePath,IMAGE_DIR, message);
        }
        // Send state for sent images. FAIL and SUCCESS hide progress, INPROGRESS starts polling,
        // and any other status starts the upload.
        switch (message.status) {
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                if (message.direct == Direct.SEND) {
                    Message msg = new Message();
                    msg.obj = message;
                    App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                }
                break;
            case FAIL:
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                // 显示发送进度条和百分比
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tv.setVisibility(View.VISIBLE);
                // At most one polling timer per message id. Later binds of the same uploading
                // message skip this, so the timer keeps writing to the holder captured when it was
                // created.
                if (!timers.containsKey(message.getMsgId())) {
                    // 更新进度
                    final Timer timer = new Timer();
                    timers.put(message.getMsgId(), timer);
                    // The task starts immediately and repeats every 200 ms. Each run hops to the
                    // UI thread, copies message.progress into the label, and cancels itself on
                    // SUCCESS or FAIL, showing the error icon and a send-failed toast on FAIL.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the captured holder now shows another message, the view
                                    // is left untouched. The timer is cancelled only once this
                                    // message reaches SUCCESS or FAIL.
                                    if (!message.equals(holder.data)) {
                                        if (message.status == EMMessage.Status.SUCCESS || message.status == EMMessage.Status.FAIL)
                                            timer.cancel();
                                        return;
                                    }
                                    holder.pb.setVisibility(View.VISIBLE);
                                    holder.tv.setVisibility(View.VISIBLE);
                                    holder.tv.setText(message.progress + "%");
                                    if (message.status == EMMessage.Status.SUCCESS) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (message.status == EMMessage.Status.FAIL) {
                                        holder.pb.setVisibility(View.GONE);
                                        holder.tv.setVisibility(View.GONE);
                                        holder.staus_iv.setVisibility(View.VISIBLE);
                                        Toast.makeText(
                                                activity,
                                                activity
                                                        .getString(R.string.send_fail)
                                                        + activity
                                                        .getString(R.string.connect_failuer_toast),
                                                Toast.LENGTH_SHORT).show();
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    }, 0, 200);
                }
                break;
            default:
                // Statuses other than the three above start the upload with progress display.
                sendPictureMessage(message, holder);
        }
    }

    /**
     * 地理位置消息
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleLocationMessage(final EMMessage message, final ViewHolder holder,
                                       final int position, View convertView) {
        // Location rows never show progress, so spinner and percentage are hidden before anything
        // else.
        holder.pb.setVisibility(View.GONE);
        holder.tv.setVisibility(View.GONE);
        holder.data = message;
        holder.pb.setTag(position);
        final LocationMessageBody txtBody = (LocationMessageBody) message.getBody();
        holder.location_text.setText(txtBody.getAddress());
        try {
            // The map thumbnail URL comes from JSON in the "ext" attribute, parsed into
            // LocationBody. If the lookup throws EaseMobException, a banner image is shown
            // instead.
            String objstr = message.getStringAttribute("ext");
            Gson gson = new Gson();
            LocationBody locationBody = gson.fromJson(objstr, LocationBody.class);
            MyLog.e("---->" + locationBody.getMap_thumbnail());
            ImageLoader.getInstance().displayImage(locationBody.getMap_thumbnail(), holder.location_image, options);
        } catch (EaseMobException e) {
            e.printStackTrace();
            holder.location_image.setImageResource(R.drawable.community_banner_normal);
        }

        // A tap opens MarkerActivity with the address and the coordinates from the body.
        holder.location_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MarkerActivity.class);
                intent.putExtra("location", txtBody.getAddress());
                intent.putExtra("lat", txtBody.getLatitude());
                intent.putExtra("lng", txtBody.getLongitude());
                activity.startActivity(intent);
            }
        });

        if (message.direct == Direct.SEND) {
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                // While a location message is sending, the row shows neither spinner nor error
                // icon.
                case INPROGRESS:
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    break;
                default:
                    sendMsgInBackground(message, holder);
            }
        }
    }
    /**
     * 视频消息
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleVideoMessage(final EMMessage message, final ViewHolder holder,
                                    final int position, View convertView) {
        // Binds a video row: long-press delete, thumbnail, play icon, and download or upload
        // state.
        holder.data = message;
        VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
        final String localThumb = videoBody.getLocalThumb();
        holder.iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"删除视频"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        if (activity instanceof ChatActivity){
                            dialogFragment.dismiss();
                            ChatActivity chatActivity = (ChatActivity)activity;
                            chatActivity.msgLongOption(2,position);
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });
        // The thumbnail is applied before the direction check, so both directions show a cached
        // thumbnail immediately.
        if (localThumb != null) {
            showVideoThumbView(localThumb,  holder.iv,videoBody.getThumbnailUrl(), message);
        }
        // The play icon is reset on every bind, because a recycled row may carry another state.
        holder.playBtn.setImageResource(R.drawable.chat_icon_video_play);
        // 接收方向的消息
        if (message.direct == Direct.RECEIVE) {
            // A received video that is still downloading shows the shared placeholder and a
            // spinner. showDownloadImageProgress writes percentages only for image messages, and
            // rebinds when the download finishes.
            if (message.status == EMMessage.Status.INPROGRESS) {
                // 设置默认图片
                if (leftDefaultMaskImage == null){
                    leftDefaultMaskImage = ImageShapeUtils.shapeImageSrcOver(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image),receiveMaskDrawable, activity, avaterSize, margin);
                }
                holder.iv.setImageBitmap(leftDefaultMaskImage);
                //显示等待图片
                showDownloadImageProgress(message, holder);
            } else {
                // 设置默认图片
                if (leftDefaultMaskImage == null){
                    leftDefaultMaskImage = ImageShapeUtils.shapeImageSrcOver(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image),receiveMaskDrawable, activity, avaterSize, margin);
                }
                holder.iv.setImageBitmap(leftDefaultMaskImage);
                if (localThumb != null) {
                    // 显示本地缩略图
                    showVideoThumbView(localThumb,  holder.iv,videoBody.getThumbnailUrl(), message);
                }
            }
        } else {
            // Sent video: the same status handling as sent images, but the progress timer polls
            // every 500 ms, and any other status starts the upload through sendPictureMessage.
            holder.pb.setTag(position);
            switch (message.status) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    if (message.direct == Direct.SEND) {
                        Message msg = new Message();
                        msg.obj = message;
                        App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    if (!timers.containsKey(message.getMsgId())) {
                        // 更新进度
                        final Timer timer = new Timer();
                        timers.put(message.getMsgId(), timer);
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!message.equals(holder.data)) {
                                            if (message.status == EMMessage.Status.SUCCESS || message.status == EMMessage.Status.FAIL)
                                                timer.cancel();
                                            return;
                                        }
                                        holder.pb.setVisibility(View.VISIBLE);
                                        holder.tv.setVisibility(View.VISIBLE);
                                        holder.tv.setText(message.progress + "%");
                                        if (message.status == EMMessage.Status.SUCCESS) {
                                            holder.pb.setVisibility(View.GONE);
                                            holder.tv.setVisibility(View.GONE);
                                            timer.cancel();
                                        } else if (message.status == EMMessage.Status.FAIL) {
                                            holder.pb.setVisibility(View.GONE);
                                            holder.tv.setVisibility(View.GONE);
                                            holder.staus_iv.setVisibility(View.VISIBLE);
                                            Toast.makeText(
                                                    activity,
                                                    activity
                                                            .getString(R.string.send_fail)
                                                            + activity
                                                            .getString(R.string.connect_failuer_toast),
                                                    Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });

                            }
                        }, 0, 500);
                    }

                    break;

                default:
                    sendPictureMessage(message, holder);
            }
        }
    }
    /**
     * 语音消息
     *
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleVoiceMessage(EMMessage message, ViewHolder holder,
                                    int position, View convertView) {
        // Binds a voice row: length label, play and long-press handlers, unread dot, a bubble
        // width that grows with length, the playing animation, and download or send state.
        holder.data = message;
        VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
        // Shows the length with a seconds mark, for example 12".
        holder.tv.setText(voiceBody.getLength() + "\"");


        // Playback is handled by VoicePlayClickListener, which receives the unread-dot view, the
        // image view, this adapter, the activity and the gender for its drawables.
        holder.iv.setOnClickListener(new VoicePlayClickListener(message, holder.focus_new, holder.iv, this, activity, gender));

        if (message.direct == Direct.SEND) {
            setBackgroundWithPadding(holder.iv, gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
            holder.focus_new.setVisibility(View.GONE);
        } else {
            // The unread dot shows on received clips until they are acked.
            if (message.isAcked) {
                holder.focus_new.setVisibility(View.GONE);
            } else {
                holder.focus_new.setVisibility(View.VISIBLE);
            }
        }
        // Bubble padding = default left + max * ln(max(length, 1)). With PxtoDp = 3 (78 and 120
        // px): a 1 s clip gives 78, a 10 s clip gives 78 + (int)(120*2.3026) = 78 + 276 = 354, and
        // a 60 s clip gives 78 + 491 = 569. Sent rows put this padding on the left, received rows
        // on the right.
        int msgLength = ((VoiceMessageBody) message.getBody()).getLength();

        // 语音越长，气泡越宽
        int paddingLeft = VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX + (int)(VOICE_MESSAGE_MAX_PADDING_LEFT_PX*Math.log(Math.max(msgLength, 1)));
        if (message.direct == Direct.SEND)
            holder.iv.setPadding(paddingLeft,0,VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX,0);
        else
            holder.iv.setPadding(VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX,0,paddingLeft,0);
        holder.iv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ListDialogData dialogData = new ListDialogData();
                String[] arr = {"删除语音"};
                dialogData.setmItems(arr);

                final ListDialogFragment dialogFragment = new ListDialogFragment();
                dialogData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                        if (activity instanceof ChatActivity){

                            ChatActivity chatActivity = (ChatActivity)activity;
                            chatActivity.msgLongOption(2,position);
                            dialogFragment.dismiss();
                        }
                    }
                });

                dialogFragment.setmDialogData(dialogData);

                dialogFragment.show(activity.getSupportFragmentManager(), "msg");

                return true;
            }
        });

        // The activity must be a ChatActivity for this cast. The animation plays only when that
        // activity's playMsgId equals this message id and VoicePlayClickListener reports playback,
        // so a recycled row shows the static icon otherwise.
        if (((ChatActivity)activity).playMsgId != null
                && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())
                && VoicePlayClickListener.isPlaying)
        {
            AnimationDrawable voiceAnimation;
            if (message.direct == Direct.RECEIVE){
                holder.iv.setImageResource(R.anim.voice_receive);
            }else {
                holder.iv.setImageResource(gender==1?R.anim.voice_send_boy:R.anim.voice_send_girl);

            }

            // setImageResource with an anim resource leaves an AnimationDrawable in the view, and
            // it stays still until start() is called.
            voiceAnimation = (AnimationDrawable) holder.iv
                    .getDrawable();
            voiceAnimation.start();
        } else {
            if (message.direct == Direct.RECEIVE) {
                    holder.iv.setImageResource(R.drawable.chat_recevier_voice_0_grey);
            } else {
                holder.iv
                        .setImageResource(gender==1? R.drawable.chat_voice_0_boy: R.drawable.chat_voice_0_girl);
            }
        }

        if (message.direct == Direct.RECEIVE) {
            System.err.println("it is receive msg");
            if (message.status == EMMessage.Status.INPROGRESS) {
                // While downloading, a callback is registered that hides the spinner. On success
                // it also rebinds the list, so the row redraws in its finished state.
                holder.pb.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) message.getBody())
                        .setDownloadCallback(new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                activity
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.pb.setVisibility(View.INVISIBLE);
                                                notifyDataSetChanged();
                                            }
                                        });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                activity
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.pb.setVisibility(View.INVISIBLE);
                                            }
                                        });
                            }
                        });
            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // 发送方向的消息
        switch (message.status) {
            // Send state for sent clips. There is no percentage; only the spinner shows while
            // sending.
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                if (message.direct == Direct.SEND) {
                    Message msg = new Message();
                    msg.obj = message;
                    App.getInstance().mChatHandler.sendMessageDelayed(msg, 5000);
                }
                break;
            case FAIL:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            default:
                sendMsgInBackground(message, holder);
        }
    }
    /**
     * Shows the spinner and sends the message through HXMessageHelper. Success and error take the
     * same path: the timing is reported to analytics and the row is refreshed through
     * updateSendedView, which reads message.status to tell the outcomes apart.
     */
    public void sendMsgInBackground(EMMessage message, ViewHolder holder) {
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        final ViewHolder vh = holder;
        final EMMessage messageTmp = message;
        // Start time for the send duration that sendEvent2Umeng reports.
        final long begin = System.currentTimeMillis();

        HXMessageHelper.getMessageHelper().sendMessageImpl(message,
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        sendEvent2Umeng(messageTmp, begin);
                        updateSendedView(messageTmp, vh);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String error) {
                        sendEvent2Umeng(messageTmp, begin);
                        updateSendedView(messageTmp, vh);
                    }
                });
    }

    /**
     * 显示接收中文件的下载进度
     *
     * @param message
     * @param holder
     */
    private void showDownloadImageProgress(final EMMessage message, final ViewHolder holder) {
        // Shows the spinner and percentage for an incoming file and registers a download callback
        // on its body. Both views are null-checked because not every layout has them.
        System.err.println("!!! show download image progress");
        final FileMessageBody msgbody = (FileMessageBody) message.getBody();
        if (holder.pb!=null){
            holder.pb.setVisibility(View.VISIBLE);
        }if (holder.tv!=null){
            holder.tv.setVisibility(View.VISIBLE);
        }
        msgbody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // On success, images hide their progress views, and every type rebinds the
                        // list on the UI thread.
                        if (message.getType() == EMMessage.Type.IMAGE) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onProgress(final int progress, String status) {
                // Percentages are written only for image messages, so video rows keep an empty
                // label while downloading.
                if (message.getType() == EMMessage.Type.IMAGE) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder.tv.setText(progress + "%");
                        }
                    });
                }

            }

            @Override
            public void onError(int code, String message) {
            }

        });
    }

    /**
     * 发送图片或视频消息并显示进度
     */
    private void sendPictureMessage(EMMessage message, ViewHolder holder) {
        // Uploads an image or video and shows its progress from "0%". The callbacks update the
        // holder only if it still shows this message. Any exception during setup is only logged.
        try {
            message.getTo();
            final ViewHolder vh = holder;
            final EMMessage msg = message;
            holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("0%");

            // Start time for the send duration that sendEvent2Umeng reports.
            final long begin = System.currentTimeMillis();
            HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "send image message successfully");
                    sendEvent2Umeng(msg, begin);

                    updateSendedView(msg, vh);
                    // On success the chat scrolls to the bottom and the progress views are hidden,
                    // but only while the holder still shows this message.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 隐藏滚动条
                            if (msg.equals(vh.data)) {
                                ((ChatActivity)activity).scrollToBottom();
                                vh.pb.setVisibility(View.GONE);
                                vh.tv.setVisibility(View.GONE);
                            }
                        }
                    });

                }

                @Override
                public void onError(int code, String error) {
                    sendEvent2Umeng(msg, begin);
                    updateSendedView(msg, vh);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.send_fail)
                                            + activity.getString(R.string.connect_failuer_toast),
                                    Toast.LENGTH_SHORT).show();
                            // On failure the toast always appears, but the error icon is shown
                            // only if the row still holds this message.
                            if (msg.equals(vh.data)) {
                                vh.pb.setVisibility(View.GONE);
                                vh.tv.setVisibility(View.GONE);
                                vh.staus_iv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Progress text is dropped once the row has been reused for another
                            // message.
                            if (msg.equals(vh.data)) {
                                vh.tv.setText(progress + "%");
                            }
                        }

                    });
                }

            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void updateSendedView(final EMMessage message, final ViewHolder holder) {

        // Runs on the UI thread, because the send callbacks that call it may not.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 隐藏视频文件大小
                if (message.getType() == EMMessage.Type.VIDEO) {
                    // A video's size or percentage label is hidden only if the row still shows
                    // that video.
                    if (message.equals(holder.data)) {
                        holder.tv.setVisibility(View.GONE);

                    }
                }
                // On success an analytics event is sent per kind. For text, the "type" attribute
                // chooses expression (1), dating (2) or plain text. If that attribute is missing,
                // EaseMobException is thrown and logged, and no text event is sent.
                if (message.status == EMMessage.Status.SUCCESS) {
                    ((BaseActivity) context).setUmengEvent("4_chat_send_message_ok");
                    if (message.getType() == Type.IMAGE) {
                        ((BaseActivity) context).setUmengEvent("4_chat_send_image_ok");
                    }else if (message.getType() == Type.TXT){
                        try {
                            if (message.getIntAttribute("type")==1){
                                ((BaseActivity) context).setUmengEvent("4_chat_send_expression_ok");
                            }else  if (message.getIntAttribute("type")==2){
                                ((BaseActivity) context).setUmengEvent("4_chat_send_date_ok");
                            }else {
                                ((BaseActivity) context).setUmengEvent("4_chat_send_text_ok");
                            }
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }else if (message.getType() == Type.VOICE){
                        ((BaseActivity) context).setUmengEvent("4_chat_send_voice_ok");
                    }else if (message.getType() == Type.VIDEO){
                        ((BaseActivity) context).setUmengEvent("4_chat_send_video_ok");
                    }
                } else if (message.status == EMMessage.Status.FAIL) {
                        // On failure a send-failed toast is shown.
                        Toast.makeText(activity,
                                activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();

                }
                // The list is always rebound, so every row redraws with the message's final
                // status.
                HXMessageAdapter.this.notifyDataSetChanged();
            }
        });

    }

    /**
     * load image into image view
     *
     * @param thumbnailPath
     * @param iv
     * @param localFullSizePath
     * @param remoteDir
     * @return
     */
    private boolean showImageView( final String thumbnailPath,
                                   ImageView iv, final String localFullSizePath, String remoteDir,
                                  final EMMessage message) {

        // Shows an image thumbnail. It uses the cached bitmap for thumbnailPath if there is one
        // and makes it open PictureActivity on tap; otherwise it starts a LoadImageTask. The
        // result is always true.
        final String remote = remoteDir;
        EMLog.d("###", "local = " + localFullSizePath + " remote: " + remote);
        // The cache key is the thumbnail path, so the same image shown twice is decoded only once.
        Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // The path tag lets LoadImageTask tell whether the view still wants this image when
        // decoding finishes.
        iv.setTag(thumbnailPath);

        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureActivity.class);
                    File file = new File(localFullSizePath);
                    MyLog.e("2151------------------------>" + localFullSizePath);
                    intent.putExtra("LocalPath",localFullSizePath);
                    // PictureActivity always gets the local path, and gets the remote path only
                    // when the local file is missing.
                    if (!file.exists()) {
                        intent.putExtra("PicturePath", remote);
                    }
                    // Opening a received one-to-one image counts as reading it: the SDK read ack
                    // and the custom read command are sent, and then isAcked is set. If either
                    // call throws, the flag stays false.
                    if (message != null&&message.direct == Direct.RECEIVE&&!message.isAcked
                            &&message.getChatType() != ChatType.GroupChat) {
                        try {
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                            sendHasReadCmd(message.getMsgId());
                            message.isAcked = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);
                }
            });

        } else {
            //设置默认图片
            if (message.direct == Direct.SEND){
                // Sent rows get their own placeholder, shaped with the send mask and -margin.
                // Received rows already got leftDefaultMaskImage from handleImageMessage.
                if (rightDefaultMaskImage == null){
                    rightDefaultMaskImage = ImageShapeUtils.shapeImageSrcOver(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image), sendMaskDrawable, activity, avaterSize, -margin);
                }
                iv.setImageBitmap(rightDefaultMaskImage);
            }

            // The arguments are passed in a fixed order: thumbnail path, full path, remote path,
            // chat type, view, activity, message. LoadImageTask casts them back in exactly this
            // order.
            new LoadImageTask().execute(thumbnailPath, localFullSizePath,remote, message.getChatType(), iv,activity, message);

        }

        return true;
    }

    /**
     * Decodes and shapes an image thumbnail off the UI thread, caches it, and puts it on the view
     * only if the view's tag still names the same path. If nothing could be decoded, a failed
     * message is fetched again.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

        private ImageView iv = null;
        String localFullSizePath = null;
        String thumbnailPath = null;
        String remotePath = null;
        EMMessage message = null;
        ChatType chatType;
        Activity activity;
        /**
         * Unpacks the seven arguments by position. A thumbnail file is decoded to fit avaterSize
         * by avaterSize and shaped with the direction's mask, bounded by maxSize. A sent image
         * without a thumbnail falls back to its full local file; a received one gets null.
         */
        @Override
        protected Bitmap doInBackground(Object... args) {
            thumbnailPath = (String) args[0];
            localFullSizePath = (String) args[1];
            remotePath = (String) args[2];
            chatType = (ChatType) args[3];
            iv = (ImageView) args[4];
            activity = (Activity) args[5];

                message = (EMMessage) args[6];
            Bitmap bitmap = null;
            File file = new File(thumbnailPath);
            if (file.exists()) {
                bitmap = com.easemob.util.ImageUtils.decodeScaleImage(thumbnailPath, avaterSize, avaterSize);
                if (bitmap!=null) {
                    bitmap = ImageShapeUtils.shapeImageSrcIn(bitmap, message.direct==Direct.RECEIVE?receiveMaskDrawable:sendMaskDrawable, activity, avaterSize, maxSize);
                }

            } else {
                if (message.direct == Direct.SEND) {
                    bitmap = com.easemob.util.ImageUtils.decodeScaleImage(localFullSizePath, avaterSize, avaterSize);
                    if (bitmap != null) {
                        bitmap = ImageShapeUtils.shapeImageSrcIn(bitmap, message.direct==Direct.RECEIVE?receiveMaskDrawable:sendMaskDrawable,activity, avaterSize, maxSize);
                    }
                }
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread.
         */
        protected void onPostExecute(Bitmap image) {
            if (image != null) {
                // The bitmap is cached before the tag check, so even a result for a reused view is
                // ready the next time that path is shown.
                ImageCache.getInstance().put(thumbnailPath, image);
                // Example: the view was re-tagged with "b.jpg" while "a.jpg" was decoding. The
                // tags differ, so this result is cached but not shown.
                if (!thumbnailPath.equals(iv.getTag()))
                    return;
                iv.setImageBitmap(image);
                iv.setClickable(true);
                iv.setTag(thumbnailPath);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (thumbnailPath != null) {
                            Intent intent = new Intent(context, PictureActivity.class);
                            File file = new File(localFullSizePath);
                            MyLog.e("2401------------------------>" + localFullSizePath);
                            intent.putExtra("LocalPath",localFullSizePath);
                            if (!file.exists()) {
                                intent.putExtra("PicturePath", remotePath);

                            }
                            if (message.getChatType() != ChatType.Chat) {
                            }

                            // The read receipt is set up as in showImageView, except that there is
                            // no group-chat test here, and isAcked is set before the calls.
                            if (message != null&&message.direct == Direct.RECEIVE&&!message.isAcked) {
                                message.isAcked = true;
                                try {
                                    // 看了大图后更新其read为true，并通知对方已读
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                    sendHasReadCmd(message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // No bitmap for a message whose status is FAIL: if the network is connected, the
                // message is fetched again on a new thread. No rebind follows here.
                if (message.status == EMMessage.Status.FAIL) {
                    if (UtilMethod.isNetWorkConnected(activity)) {
                        new Thread(new Runnable() {
                            public void run() {
                                EMChatManager.getInstance().asyncFetchMessage(message);
                            }
                        }).start();
                    }
                }

            }
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * load video imagview
     *
     * @param localThumb
     * @param iv
     * @param thumbnailUrl
     * @param message
     */
    private void showVideoThumbView(String localThumb, ImageView iv, String thumbnailUrl, final EMMessage message) {
        // Shows a video thumbnail from the cache, with a tap that opens VideoPlayActivity, or
        // starts LoadVideoImageTask when the thumbnail is not cached. The cache is keyed by the
        // local thumbnail path.
        Bitmap bitmap = ImageCache.getInstance().get(localThumb);
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
                    System.err.println("video view is on click");
                    String remoteUrl = videoBody.getRemoteUrl();
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("url", remoteUrl);
                    intent.putExtra("localpath", videoBody.getLocalUrl());
                    MyLog.d("HXMessageAdapter videoBody:"+videoBody.toString());

                    // Opening a received one-to-one video acks it the same way images are acked.
                    if (message != null&&message.direct == Direct.RECEIVE&&!message.isAcked&&message.getChatType() != ChatType.GroupChat) {
                        message.isAcked = true;
                        try {
                            EMChatManager.getInstance().ackMessageRead(
                                    message.getFrom(), message.getMsgId());
                            sendHasReadCmd(message.getMsgId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);

                }
            });
        } else {
            // Arguments are passed by position: local thumb, thumbnail URL, view, activity,
            // message, adapter.
            new LoadVideoImageTask().execute(localThumb, thumbnailUrl, iv, activity, message, HXMessageAdapter.this);
        }

    }

    /**
     * Decodes and shapes a local video thumbnail in the background. On success it caches the
     * bitmap and sets up playback on tap; on failure it asks the SDK to fetch the message again
     * and then rebinds the list.
     */
    public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {

        private ImageView iv = null;
        String thumbnailPath = null;
        String thumbnailUrl = null;
        EMMessage message;
        Activity activity;
        BaseAdapter adapter;
        @Override
        protected Bitmap doInBackground(Object... params) {
            thumbnailPath = (String) params[0];
            thumbnailUrl = (String) params[1];
            iv = (ImageView) params[2];
            activity = (Activity) params[3];
            message = (EMMessage) params[4];
            adapter = (BaseAdapter) params[5];
            Bitmap bitmap = null;
            // Only an existing local file is decoded. Otherwise the result is null and the fetch
            // path below runs.
            if (new File(thumbnailPath).exists()) {
                bitmap = com.easemob.util.ImageUtils.decodeScaleImage(thumbnailPath, avaterSize, avaterSize);
                if (bitmap != null) {
                    bitmap = ImageShapeUtils.shapeImageSrcIn(bitmap, message.direct==Direct.RECEIVE?receiveMaskDrawable:sendMaskDrawable,activity, avaterSize, maxSize);
                }

            }
            return bitmap;
        }

        /**
         * Runs on the UI thread and applies the result to the view passed in, then tags it with
         * the thumbnail path.
         */
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            if (image != null) {
                iv.setImageBitmap(image);
                ImageCache.getInstance().put(thumbnailPath, image);
                iv.setClickable(true);
                iv.setTag(thumbnailPath);
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (thumbnailPath != null) {
                            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
                            String remoteUrl = videoBody.getRemoteUrl();
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("url", remoteUrl);
                            intent.putExtra("localpath", videoBody.getLocalUrl());
                            MyLog.d("HXMessageAdapter videoBody:" + videoBody.toString());
                            if (message != null && message.direct == Direct.RECEIVE && !message.isAcked) {
                                message.isAcked = true;
                                try {
                                    // 看了video后更新其read为true，并通知对方已读
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                    sendHasReadCmd(message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // A missing thumbnail for a failed or received video triggers a background fetch
                // while the network is connected. onPostExecute then rebinds the list on the UI
                // thread, so the thumbnail is picked up on the next bind.
                if (message.status == EMMessage.Status.FAIL || message.direct == Direct.RECEIVE) {
                    //从服务器下载缩略图
                    if (UtilMethod.isNetWorkConnected(activity)) {
                        new AsyncTask<Void, Void, Void>() {
                            protected Void doInBackground(Void... params) {
                                EMChatManager.getInstance().asyncFetchMessage(message);
                                return null;
                            }

                            protected void onPostExecute(Void result) {
                                adapter.notifyDataSetChanged();
                            }
                        }.execute();
                    }
                }

            }
        }

    }

    /**
     * Sorts the selection in place by ascending message time and returns the adapter's own list,
     * not a copy, so callers see later selection changes and their edits change the adapter's
     * selection.
     */
    public List<EMMessage> getSelectedMessage(){
        Collections.sort(selectedMessage, new Comparator<EMMessage>() {
            @Override
            public int compare(EMMessage lhs, EMMessage rhs) {
                // A three-way comparison. For times 1000 and 2000 it returns -1, for equal times
                // 0, otherwise 1.
                return lhs.getMsgTime() < rhs.getMsgTime() ? -1 : (lhs.getMsgTime() == rhs.getMsgTime() ? 0 : 1);
            }
        });
        return selectedMessage;
    }

    /**
     * Reports the send duration and outcome to analytics on the UI thread, under one event name
     * per message kind.
     */
    private void sendEvent2Umeng(final EMMessage message, final long start) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The elapsed time is in milliseconds and is cast to int for the analytics calls.
                long cost = System.currentTimeMillis() - start;
                Map<String, String> event = new HashMap<>();
                if (message.status == EMMessage.Status.SUCCESS)
                    event.put("status", "success");
                else
                    event.put("status", "failure");
                switch (message.getType()){
                    case IMAGE:
                        MobclickAgent.onEventValue(activity, "img_msg", event, (int)cost);
                        MobclickAgent.onEventDuration(activity, "img_msg", (int) cost);
                        break;
                    // Location messages are counted under the text event.
                    case LOCATION:
                    case TXT:
                        MobclickAgent.onEventValue(activity, "text_msg", event, (int)cost);
                        MobclickAgent.onEventDuration(activity, "text_msg", (int) cost);
                        break;
                    case VOICE:
                        MobclickAgent.onEventValue(activity, "voice_msg", event, (int)cost);
                        MobclickAgent.onEventDuration(activity, "voice_msg", (int) cost);
                        break;
                    case VIDEO:
                        MobclickAgent.onEventValue(activity, "video_msg", event, (int)cost);
                        MobclickAgent.onEventDuration(activity, "video_msg", (int) cost);
                        break;
                    default:break;
                }

            }
        });

    }

    /**
     * Tells the peer a message was read by sending a CMD message "hasReadCommand" with the message
     * id and the read time in seconds. The send result is only logged.
     */
    public void sendHasReadCmd(String messageId){
        long timeS = System.currentTimeMillis()/1000;
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        // The receipt goes to the conversation's user name, which is looked up again from username
        // instead of using the adapter's field.
        cmdMsg.setReceipt(conversation.getUserName());
        CmdMessageBody cmdBody = new CmdMessageBody("hasReadCommand");
        cmdMsg.addBody(cmdBody);
        // Only the part after the last underscore is sent. For example, "abc_123" sends "123", and
        // an id without an underscore is sent whole.
        String[] msgSPs = messageId.split("_");
        String s1 = msgSPs[msgSPs.length-1];
        cmdMsg.setAttribute("msgId",s1);
        cmdMsg.setAttribute("timestamp",String.valueOf(timeS));
        MyLog.e(s1 + "-**read-->" + String.valueOf(timeS));
        HXMessageHelper.getMessageHelper().sendMessageImpl(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                MyLog.e("read-----success");

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Per-row view cache stored in the row's tag. initViewHolder fills only the fields its layout
     * has, so most fields are null for any one row.
     */
    public static class ViewHolder {
        /**
         * The message the row currently shows. Timers, download and send callbacks, and the face
         * loader compare against it before touching the views.
         */
        EMMessage data;
        PorterShapeImageView location_image;
        TextView location_text;
        ImageView iv;
        ImageView head_iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        ImageView playBtn;
        GifImageView gifView;
        /**
         * Reuse key in the form direction_type_definedType, compared in getView.
         */
        String holderType;

        TextView focus_new;
        TextView tv_ack;

        TextView tv_content, tv_theme, tv_time, tv_address,btn_left,btn_right,tv_appstate,btn_cancel,tv_modify,send_dating;

        TextView state_text,title;

        View appoint_layout;
        LinearLayout guide_dating_layout;
        ImageView guide_dating_image;
        TextView guide_dating_title;
        View guide_dating_line;
        CheckBox checkBox;
        View row_layout;
    }
    /**
     * Scans every message for the smallest message time, instead of trusting list order. On ties
     * the earliest index wins, because only a strictly smaller time replaces the candidate.
     * Example: times [30, 10, 10] give the id at index 1. The conversation must hold at least one
     * message.
     */
    public String getOldestMsgId(){
        String msgId = conversation.getMessage(0).getMsgId();
        long time = conversation.getMessage(0).getMsgTime();
        int size = conversation.getMsgCount();
        for (int i = 0; i <size ; i++) {
            if (conversation.getMessage(i).getMsgTime()<time){
                time = conversation.getMessage(i).getMsgTime();
                msgId = conversation.getMessage(i).getMsgId();
            }
        }
        return msgId;
    }
}

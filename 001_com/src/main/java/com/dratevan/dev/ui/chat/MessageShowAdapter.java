/*
 * Binds a list of chat message records to list rows, choosing a sent or received layout per
 * message and filling it by body type (text, picture, video, voice, face or a default row).
 * getView recycles rows by a holder key built from direction and type, resets per-row widgets,
 * then binds text synchronously and picture, video, voice and face content through runnables
 * posted to a shared main-looper handler. The isEnable flag, false after construction, decides
 * whether rows react to taps, whether timestamps show, and whether faces animate. ownerId must be
 * set before the first getView, since every row's direction is computed against it.
 */
package com.dratevan.dev.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.rongchat.Adapter.RongVoicePlayClickListener;
import com.dratevan.dev.ui.widget.CustomImageVIew.PorterShapeImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Row direction is 0 when the sender equals ownerId and 1 otherwise; view types and layouts are
 * keyed on both direction and body type.
 */
public class MessageShowAdapter extends BaseAdapter {

    /**
     * 播放语音消息默认相距右边的距离 这里每个view直接增加了16dp。既view都向右移动16dp.
     */
    private static final int VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_DP = 16;

    /**
     * 语音消息 距离左边默认的距离 单位dp
     */
    private static final int VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP = 8;

    /**
     * 语音消息 距离左边最大距离 单位dp
     */
    private static final int VOICE_MESSAGE_MAX_PADDING_LEFT_DP = 30;


    /**
     * The constructor casts the passed Context to Activity, so a Context that is not an Activity
     * fails with ClassCastException.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; callers should call notifyDataSetChanged after changing it or
     * replacing it with setMessageTypes.
     */
    private List<ResouceType.EMMessageType> messageTypes;
    /**
     * Read from preferences in the constructor; 1 selects the boy bubble and voice drawables for
     * sent rows, any other value the girl ones.
     */
    private int ownerGender;
    /**
     * Compared with each message's sender in getDirect; it is null until setOwnerId is called, and
     * getView then fails on the first row.
     */
    private String ownerId;
    /**
     * Static, so they are loaded only once per process: the sent mask keeps the gender seen by the
     * first adapter built.
     */
    private static Drawable receiveMaskDrawable, sendMaskDrawable;
    /**
     * avaterSize is also the width passed in picture thumbnail URLs; maxSize is 60% of the device
     * width, e.g. 1080 px gives 648.
     */
    private int avaterSize, maxSize;
    /**
     * When false, tap listeners for pictures and voice are not installed, timestamps are hidden
     * and faces show a still thumbnail.
     */
    private boolean isEnable;
    private int maskSize;
    /**
     * Half of the chat_round_radius dimension, truncated by integer division, e.g. 9 px becomes 4.
     */
    private int margin;

    AppPreferences preferences;


    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String userId) {
        this.ownerId = userId;
    }

    public int getOwnerGender() {
        return ownerGender;
    }

    public void setOwnerGender(int userGender) {
        this.ownerGender = userGender;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public MessageShowAdapter(Context context) {
        this(context, new ArrayList<ResouceType.EMMessageType>());
    }

    /**
     * Both constructors end here, so the final pixel fields below are always assigned exactly
     * once.
     */
    public MessageShowAdapter(Context context, List<ResouceType.EMMessageType> messages) {
        this.messageTypes = messages;
        activity = (Activity) context;
        preferences = App.getInstance().getPreferences();
        ownerGender = getPreferences().userGender();
        this.inflater = LayoutInflater.from(context);
        // The null checks mean later adapters reuse whatever drawables the first one resolved.
        if (sendMaskDrawable == null) {
            sendMaskDrawable = context.getResources().getDrawable(ownerGender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
        }
        if (receiveMaskDrawable == null) {
            receiveMaskDrawable = context.getResources().getDrawable(R.drawable.chat_bubble_bg_white);
        }
        avaterSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        maxSize = (int) (GlobalInfo.getInstance(activity).deviceWidth * 0.6);
        isEnable = false;
        maskSize = context.getResources().getDimensionPixelSize(R.dimen.head_icon_size);
        margin = activity.getResources().getDimensionPixelOffset(R.dimen.chat_round_radius) / 2;
        // The returned instance is discarded; the call runs before the static GlobalInfo.PxtoDp is
        // read on the next line.
        GlobalInfo.getInstance(activity);
        PX2DP = GlobalInfo.PxtoDp;
        // Converts the dp constants to pixels by multiplying with PX2DP and truncating, e.g. a
        // factor of 2.0 gives 32, 16 and 60 px.
        VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX = (int) (PX2DP * VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_DP);
        VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX = (int) (PX2DP * VOICE_MESSAGE_DEFAULT_PADDING_LEFT_DP);
        VOICE_MESSAGE_MAX_PADDING_LEFT_PX = (int) (PX2DP * VOICE_MESSAGE_MAX_PADDING_LEFT_DP);
    }

    /**
     * 设置数据
     *
     * @param objects
     */
    public void setMessageTypes(List<ResouceType.EMMessageType> objects) {
        // Only swaps the reference; the list does not refresh until notifyDataSetChanged is
        // called.
        this.messageTypes = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return messageTypes == null ? 0 : messageTypes.size();
    }

    @Override
    public ResouceType.EMMessageType getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return messageTypes == null ? null : messageTypes.get(position);
    }

    // 0: sent by the owner, 1: received
    private int getDirect(String from) {
        // A null from counts as received, because equals on a non-null ownerId returns false for
        // null.
        return ownerId.equals(from) ? 0 : 1;
    }


    /**
     * Builds a key such as "0_2" for a sent picture or "1_2" for a received one; getView compares
     * it to decide whether a recycled row fits.
     */
    private String getHolderType(int direct, int type) {
        return direct + "_" + type;
    }

    /**
     * Type codes 1, 2, 5, 3 and 6 map to text, picture, voice, video and face layouts; direct 1
     * picks the received layout, anything else the sent one.
     */
    private View createViewByType(int type, int direct, ViewGroup parent) {
        switch (type) {
            case 1:
                return inflater.inflate(direct == 1 ? R.layout.row_received_message : R.layout.row_sent_message, parent,
                        false);
            case 2:
                return inflater.inflate(direct == 1 ? R.layout.row_received_picture : R.layout.row_sent_picture, parent, false);

            case 5:
                return inflater.inflate(direct == 1 ? R.layout.row_received_voice : R.layout.row_sent_voice, parent, false);
            case 3:
                return inflater.inflate(direct == 1 ? R.layout.row_received_video : R.layout.row_sent_video, parent, false);
            case 6:
                return inflater.inflate(direct == 1 ? R.layout.row_received_face : R.layout.row_sent_face, parent, false);
            // Unknown type codes share the default layout pair, which only has an avatar and a
            // content text view.
            default:
                return inflater.inflate(direct == 1 ? R.layout.row_received_default_message : R.layout.row_sent_default_message,
                        parent, false);
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's, so the old
     * padding is read first and restored afterwards.
     */
    private void setBackgroundWithPadding(View view, int backgroupRes) {
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(backgroupRes);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Only the views the given type's layout uses are looked up; the other holder fields stay
     * null, which is why later code checks them before use.
     */
    private void initViewHolder(View view, int type, int direct) {

        ViewHolder holder = new ViewHolder();
        holder.holderType = getHolderType(direct, type);
        switch (type) {
            case 1:
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
                // Sent text bubbles get the gender-specific background here; received ones keep
                // the layout's background.
                if (direct == 0) {
                    setBackgroundWithPadding(holder.tv, ownerGender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
                }
                break;
            case 2:
                holder.iv = (PorterShapeImageView) view.findViewById(R.id.iv_sendPicture);
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                break;
            case 3:
                holder.iv = (PorterShapeImageView) view.findViewById(R.id.chatting_content_iv);
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.playBtn = (ImageView) view.findViewById(R.id.chatting_status_btn);
                break;
            case 5:
                holder.voiceiv = (ImageView) view.findViewById(R.id.iv_voice);
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.tv_length);
                holder.focus_new = (TextView) view.findViewById(R.id.focus_new);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                break;
            case 6:
                holder.gifView = (GifImageView) view.findViewById(R.id.tv_chatface);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                break;
            default:
                // not supported
                holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
        // getView reads the holder back from the tag, so every created row must pass through here
        // before binding.
        view.setTag(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the body type code to a compacted index below getViewTypeCount.
        int type = messageTypes.get(position).getBody().getType();
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay one above the largest index returned by getItemViewType (0 to 5), or ListView
        // recycling breaks.
        return 6;
    }

    /**
     * Static and created lazily on the first getView with the activity's main looper, so it is
     * shared by all adapter instances.
     */
    private static Handler handler;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem returns null when the list is null, but getCount reports zero rows then, so
        // getView is not reached.
        final ResouceType.EMMessageType message = getItem(position);
        final int direct = getDirect(message.getFrom());
        final int type = message.getBody().getType();
        String holderType = getHolderType(direct, type);
        ViewHolder holder;

        if (convertView == null) {
            convertView = createViewByType(type, direct, parent);
            initViewHolder(convertView, type, direct);
        } else {
            // Rows with the same view type but a different direction, e.g. a sent picture "0_2"
            // offered for a received picture "1_2", are rebuilt, not reused.
            if (!holderType.equals(((ViewHolder) convertView.getTag()).holderType)) {
                convertView = createViewByType(type, direct, parent);
                initViewHolder(convertView, type, direct);
            }
        }
        holder = (ViewHolder) convertView.getTag();
        // Storing the message lets the posted runnables detect that the row was rebound before
        // they ran.
        holder.holderType = holderType;
        holder.message = message;
        // Looked up on every bind, not cached in initViewHolder; either view may be absent from a
        // layout, hence the null checks.
        holder.row_layout = convertView.findViewById(R.id.row_layout);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
        // Recycled rows may carry state from a previous message, so check box, clickability,
        // progress and status views are reset before type-specific binding.
        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (holder.row_layout != null) {
            holder.row_layout.setClickable(false);
        }
        if (holder.pb != null) {
            holder.pb.setVisibility(View.GONE);
        }
        if (holder.staus_iv != null) {
            holder.staus_iv.setVisibility(View.GONE);
        }

        if (handler == null)
            handler = new Handler(activity.getMainLooper());

        // Text binds immediately; picture, video, voice and face binding is deferred to the next
        // main-loop turn; other types bind only timestamp and avatar.
        switch (type) {
            case 1:
                handleTextMessage(message, holder);
                break;
            case 2:
                // Binding is posted to the handler. The runnable writes into the holder captured
                // at this bind, unless the row has since been bound to another message.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.message != message) return;
                        handleImageMessage(activity, message, direct, holder, position);
                    }
                }, 0);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.message != message) return;
                        handleVideoMessage(message, holder, direct);
                    }
                }, 0);
                break;
            case 5:
                // Same deferral and staleness check as the picture case, for voice rows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.message != message) return;
                        handleVoiceMessage(message, holder, direct);
                    }
                }, 0);
                break;
            case 6:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.message != message) return;
                        handleFaceMessage(message, holder);
                    }
                }, 0);
                break;
            default:
                break;
        }

        // Assumes every layout has a timestamp view; a layout without one would throw
        // NullPointerException below.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (isEnable) {
            // The first row always shows its time when enabled; later rows compare with the
            // message just above.
            if (position == 0) {
                timestamp.setText(DateProcess.getTimeFromMilliseconds(message.getTimestamp() / 1000));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                if (DateUtils.isCloseEnough(message.getTimestamp(), getItem(position - 1).getTimestamp())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateProcess.getTimeFromMilliseconds(message.getTimestamp() / 1000));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        } else {
            timestamp.setVisibility(View.GONE);
        }

        String imageUrl = null;
        AppPreferences preferences = App.getInstance().getPreferences();
        // Only when both sender and recipient are empty does the row fall back to the user's
        // default avatar.
        if (!StringUtil.isNotEmpty(message.getFrom()) && !StringUtil.isNotEmpty(message.getTo())) {
            holder.head_iv.setImageResource(preferences.userDefaultHead());
        } else {
            // The sender wins when present; the recipient is used only for messages without a
            // sender.
            int partnerUserId = 0;
            if (StringUtil.isNotEmpty(message.getFrom())) {
                // Ids must be decimal integers; Integer.parseInt throws NumberFormatException for
                // any other text.
                partnerUserId = Integer.parseInt(message.getFrom());
            } else {
                partnerUserId = Integer.parseInt(message.getTo());
            }
            // An empty URL shows the per-user default head directly; otherwise that default is the
            // placeholder while the image loads.
            imageUrl = preferences.avatarUrlForUser(partnerUserId);
            int defaultRes = preferences.defaultHeadForUser(partnerUserId);
            if (StringUtil.isNotEmpty(imageUrl)) {
                LovenoteImageLoader.loadImage(activity, imageUrl, holder.head_iv).placeholderResId(defaultRes).load();
            } else {
                holder.head_iv.setImageResource(defaultRes);
            }
        }
        return convertView;
    }

    /**
     * Runs from a posted runnable after getView has returned, and only if the holder still shows
     * this message.
     */
    private void handleImageMessage(Activity activity, ResouceType.EMMessageType message, int direct, ViewHolder holder, int position) {
        String imageUrl = message.getBody().getUrl();
        // The thumbnail is requested at avatar width and its URL is also the memory-cache key
        // checked below.
        String thumbnailUrl = getThumbnailUrl(imageUrl, avaterSize);
        // Only the full-size local path is opened when the picture is tapped; the row itself shows
        // the thumbnail.
        final String localPath = getImagePath(imageUrl);
        MyLog.e("------>" + localPath);

        Bitmap bitmap = ImageCache.getInstance().get(thumbnailUrl);
        // The percentage text is hidden on every bind, whatever state the recycled row had.
        holder.tv.setVisibility(View.GONE);

        if (isEnable) {
            // 图片监听
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItem> imageItems = new ArrayList<>();
                    imageItems.add(new ImageItem(localPath));
                    GalleryViewerDataSource viewerDataSource = new GalleryViewerDataSource(true);
                    viewerDataSource.setItems(imageItems);
                    ImageViewerOptions imageViewerOptions = new ImageViewerOptions(viewerDataSource,
                            0, false, true);
                    Intent intent = ImageViewerActivity.buildIntent(activity, imageViewerOptions);
                    activity.startActivity(intent);
                }
            });
        }

        // The viewer click set above stays in place. When disabled, on a miss the listener is
        // cleared before loading, so that row does not open the viewer on this bind.
        if (bitmap != null) {
            holder.iv.setImageBitmap(bitmap);
        } else {
            if (!isEnable) {
                holder.iv.setOnClickListener(null);
            }
            LovenoteImageLoader.displayImage(activity, thumbnailUrl, holder.iv);
        }
    }

    /**
     * Appends a fixed width query, e.g. "x/a.jpg" with size 120 becomes
     * "x/a.jpg?imageView/2/w/120".
     */
    private String getThumbnailUrl(String originalUrl, int size) {
        String url = originalUrl + "?imageView/2/w/" + size;
        return url;
    }

    private String getImagePath(String originalUrl) {
        // Takes everything after the last slash, e.g. "x/a.jpg" gives "a.jpg"; with no slash
        // lastIndexOf returns -1 and the whole string is kept.
        String fileName = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.length());
        String localPath = GlobalInfo.imagePath + fileName;
        return localPath;
    }

    /**
     * Content is converted by StringUtil.getSpannableString and set as spannable text so spans in
     * the result are kept.
     */
    private void handleTextMessage(ResouceType.EMMessageType message, ViewHolder holder) {
        ResouceType.EMMessageBody body = message.getBody();
        holder.tv.setText(StringUtil.getSpannableString(body.getMsg(), activity), TextView.BufferType.SPANNABLE);
    }

    /**
     * Enabled rows load the animated drawable; disabled rows show a still thumbnail, fetching the
     * animation first when no thumbnail exists yet.
     */
    private void handleFaceMessage(ResouceType.EMMessageType message, final ViewHolder holder) {
        if (isEnable) {
            BigFaceManager.getFaceManager().getGifDrawableAsyn(activity, message.getBody().getEx_package(), message.getBody().getEx_name(),
                    message.getBody().getUrl(), new BigFaceManager.GifLoadCallBack() {

                        @Override
                        public void onLoad(GifDrawable gifFromPath) {
                            if ((holder != null) && (holder.gifView != null))
                                holder.gifView.setImageDrawable(gifFromPath);
                        }

                    });
        } else {
            final String pkg = message.getBody().getEx_package();
            final String name = message.getBody().getEx_name();
            String url = message.getBody().getUrl();

            // A null thumbnail means the face has not been fetched; the callback then reads the
            // thumbnail again once the animation is loaded.
            Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(activity, pkg, name);
            if (bitmap == null) {
                BigFaceManager.getFaceManager().getGifDrawableAsyn(activity, pkg, name, url, new BigFaceManager.GifLoadCallBack() {
                    @Override
                    public void onLoad(GifDrawable gifFromPath) {
                        Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(activity, pkg, name);
                        if ((holder != null) && (holder.gifView != null))
                            holder.gifView.setImageBitmap(bitmap);
                    }
                });
            } else {
                if ((holder != null) && (holder.gifView != null))
                    holder.gifView.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Set in the constructor from GlobalInfo.PxtoDp, the factor used to turn the dp constants
     * above into pixels.
     */
    private final double PX2DP;
    private final int VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX;
    private final int VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX;
    private final int VOICE_MESSAGE_MAX_PADDING_LEFT_PX;

    private void handleVoiceMessage(final ResouceType.EMMessageType message, ViewHolder holder, final int direct) {
        // Shows the length followed by a double quote, e.g. 5 becomes 5".
        holder.tv.setText(message.getBody().getLength() + "\"");
        if (direct == 1) {
            holder.voiceiv.setImageResource(R.drawable.chat_recevier_voice_0_grey);
        } else {
            holder.voiceiv.setImageResource(ownerGender == 1 ? R.drawable.chat_voice_0_boy : R.drawable.chat_voice_0_girl);
            setBackgroundWithPadding(holder.voiceiv, ownerGender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
        }
        holder.focus_new.setVisibility(View.GONE);
        // Wraps the message as an LNMessage with an audio payload so the shared voice click
        // listener can play it; the length is truncated to int.
        if (isEnable) {
            LNMessage message1 = new LNMessage();
            message1.setContent(new LNAudioMessage(message.getBody().getUrl(), message.getBody().getMsg(), (int) message.getBody().getLength(), 0L));
            message1.setSenderUserId(message.getFrom());
            message1.setTargetId(message.getTo());

            if (direct == 1) {
                message1.setMessageDirection(Message.MessageDirection.RECEIVE);
            } else {
                message1.setMessageDirection(Message.MessageDirection.SEND);
            }
            holder.voiceiv.setOnClickListener(new RongVoicePlayClickListener(message1, holder.focus_new, holder.voiceiv, this, activity, ownerGender));

        } else {
            // Only marks the view not clickable; a listener set on an earlier bind of this
            // recycled view is not removed.
            holder.voiceiv.setClickable(false);
        }


        // The factor is fixed at 2·ln 2, about 1.386, so every voice row gets the same padding.
        double partValue = Math.log(2.0); // 自然对数
        partValue *= 2;
        // E.g. with a factor of 2.0, 16 px + (int)(1.386 × 60) = 16 + 83 = 99 px.
        int paddingLeft = VOICE_MESSAGE_DEFAUTL_PADDING_LEFT_PX + ((int) (partValue * VOICE_MESSAGE_MAX_PADDING_LEFT_PX));
        // Received rows put the larger gap on the right and sent rows on the left, mirroring the
        // bubble.
        if (direct == 1) {
            holder.voiceiv.setPadding(VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX, 0, paddingLeft, 0);
        } else {
            holder.voiceiv.setPadding(paddingLeft, 0, VOICE_MESSAGE_DEFAUTL_PADDING_RIGHT_PX, 0);
        }
    }

    /**
     * Runs deferred like the other media rows; the snapshot is loaded into iv and only the play
     * button gets the tap handler.
     */
    private void handleVideoMessage(final ResouceType.EMMessageType message, final ViewHolder holder, final int direct) {
        final String url = message.getBody().getUrl();
        // Appends a fixed snapshot query to the video URL and loads that image as the preview.
        String snapshotUrl = url + "?vframe/jpg/offset/0/w/150/h/150";
        // Software layer rendering is forced on the preview image for every video row.
        holder.iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("url", url);
                // The local path extra is always empty, so the player receives only the remote
                // URL.
                intent.putExtra("localpath", "");
                activity.startActivity(intent);
            }
        };
        // Checked because the percentage view may be absent from the video layouts.
        if (holder.tv != null) {
            holder.tv.setVisibility(View.GONE);
        }

        // The play icon is reset on every bind; when disabled no listener is added, but one from
        // an earlier bind stays.
        holder.playBtn.setImageResource(R.drawable.chat_icon_video_play);
        if (isEnable) {
            holder.playBtn.setOnClickListener(listener);
        }

        LovenoteImageLoader.displayImage(activity, snapshotUrl, holder.iv);
        // Preview clickability simply follows isEnable; no listener is set on the preview here.
        holder.iv.setClickable(isEnable);
    }

    /**
     * Filled per type in initViewHolder and stored as the row's tag; fields a layout does not use
     * stay null.
     */
    public static class ViewHolder {
        PorterShapeImageView iv;
        ImageView head_iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        ImageView playBtn;
        ImageView voiceiv;
        TextView focus_new;
        GifImageView gifView;
        View row_layout;
        CheckBox checkBox;
        /**
         * Direction and type key such as "1_5", compared on recycling to decide whether the row
         * can be reused.
         */
        String holderType;
        ResouceType.EMMessageType message;
    }

}

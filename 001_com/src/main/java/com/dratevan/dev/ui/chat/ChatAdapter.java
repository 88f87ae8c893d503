/*
 * Turns a list of chat messages into ListView rows, choosing a sent or received layout for each
 * message by comparing its sender with currentUserId. getView builds a side_type key and reuses a
 * recycled row only when the key stored in that row's ChatViewHolder matches; otherwise it
 * inflates a new row and builds a new holder. It then resets the shared widgets and hands the row
 * to one bind method per body type before setting the timestamp and avatar. The editMode flag is
 * read by every bind step and decides whether rows get click actions, whether timestamps show, and
 * how faces load. setCurrentUserId must run before the first getView, because the side check
 * dereferences currentUserId.
 */
package com.dratevan.dev.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.rongchat.voice.VoicePlayer;
import com.dratevan.dev.ui.widget.CustomImageVIew.PorterShapeImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * 保存应用的一些偏好设定
     */
    AppPreferences prefs;

    /**
     * Static, so they are loaded once per process and shared by every adapter; the gender of the
     * first adapter built decides which bubble bubbleBoy holds, and later adapters with another
     * gender keep it.
     */
    private static Drawable bubbleBoy;
    private static Drawable whiteBubble;

    /**
     * 聊天内容
     */
    private List<ResouceType.EMMessageType> messages = null;
    /**
     * 头像大小。单位：pixel
     */
    private int avatarSize;

    /**
     * 聊天内容的最大显示宽度。单位：pixel
     */
    private int maxWidth;
    /**
     * 用户id
     */
    private String currentUserId;
    /*
     * 用户性别
     */
    private int gender;

    /**
     * 编辑模式
     */
    private boolean editMode = false;
    /**
     * Pixel size read from the head_icon_size dimension in the constructor.
     */
    private int headIconSize;

    /**
     * Half of the chat_round_radius dimension, in pixels.
     */
    private int roundRadius;
    /**
     * Sizes in dp, turned into pixels in the constructor by multiplying with density and
     * truncating; with density 3.0, 8, 16 and 30 dp become 24, 48 and 90 px.
     */
    private final static int SMALL_DP = 8;
    private final static int LARGE_DP = 16;
    private final static int VOICE_DP = 30;
    private final int paddingLarge;
    private final int paddingSmall;
    private final double density;
    private final int voiceUnitWidth;


    public String getCurrentUserId() {
        return currentUserId;
    }

    public int getGender() {
        return gender;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Only rows bound after the change see the new mode; rows already on screen keep their
     * listeners and timestamps until getView runs for them again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public AppPreferences getPrefs()
    {
        return prefs;
    }

    public ChatAdapter(Context context) {
        this(context, new ArrayList<ResouceType.EMMessageType>());
    }

    /**
     * The list is stored by reference, so later changes to it show once the adapter is notified;
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public ChatAdapter(Context context, List<ResouceType.EMMessageType> messages){
        this.messages = messages;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        prefs = App.getInstance().getPersistence();
        // Gender is read once here; 1 selects the boy drawables everywhere in this adapter, and
        // any other value the girl ones.
        gender = getPrefs().getGender();

        if(bubbleBoy == null)
        {
            bubbleBoy = context.getResources().getDrawable(gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
        }
        if(whiteBubble == null){
            whiteBubble = context.getResources().getDrawable(R.drawable.chat_bubble_bg_white);
        }
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        // Sixty percent of the device width; on a 1080 px wide screen this is 648.
        maxWidth = (int) (GlobalInfo.getInstance(activity).deviceWidth * 0.6);
        editMode = false;
        headIconSize = context.getResources().getDimensionPixelSize(R.dimen.head_icon_size);
        roundRadius = activity.getResources().getDimensionPixelOffset(R.dimen.chat_round_radius)/2;
        // The returned instance is discarded; only the static PxtoDp read next is used as the
        // pixels-per-dp factor.
        GlobalInfo.getInstance(activity);
        density = GlobalInfo.PxtoDp;
        paddingLarge = (int) (density * LARGE_DP);
        paddingSmall = (int) (density * SMALL_DP);
        voiceUnitWidth = (int)(density * VOICE_DP);
    }


    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Replaces the list without notifying the view; a null list makes getCount return 0.
     */
    public void setMessages(List<ResouceType.EMMessageType> messages) {
        this.messages = messages;
    }


    public int getCount() {
        return messages == null ? 0 : messages.size();
    }


    /**
     * A null list yields null; an index outside the list throws IndexOutOfBoundsException from the
     * list itself.
     */
    public ResouceType.EMMessageType getMessage(int position) {
        return messages==null?null:messages.get(position);
    }


    /**
     * Every row reports id 0, so ids cannot tell messages apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must stay above the highest value getItemViewType returns, which is 5.
     */
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * 根据双方用户的id是否相同判断消息类型，如果不是发送方，则是接收方。
     * @param from 消息创建者
     * @return 返回0是发送方，返回1是接收方。
     */
    private int resolveSide(String from){
        // A null sender counts as received, since equals(null) is false; a null currentUserId
        // throws NullPointerException.
        return (!currentUserId.equals(from) ? 1 : 0);
    }

    /**
     * 生成形如 side_messageType 的视图标识
     * @param mode side 0/1
     * @param type messageType
     */
    private String buildViewKey(int mode, int type){
        // For example side 1 with type 2 gives "1_2"; getView compares this string with the key
        // kept in a recycled row's holder.
        return mode+"_"+type;
    }

    /**
     * 在getView方法中，根据消息类型和消息方向为消息对象创建视图。
     *
     * @param msgtype
     *            消息类型
     * @param type
     *            1为接收方，否则为发送方
     * @param parent
     *            父view
     * @return View对象
     */
    private View inflateRow(int msgtype, int type, ViewGroup parent) {
        // Types 1, 2, 3, 5 and 6 have their own layouts; 4 and every other value use the default
        // message layouts. attachToRoot is false so the parent's layout params apply while the
        // ListView adds the row itself.
        switch (msgtype) {
            // 文本消息
            case 1: {
                return type == 1
                        ? inflater.inflate(R.layout.row_received_message, parent, false)
                        : inflater.inflate(R.layout.row_sent_message, parent, false);
            }
            //图片
            case 2: {
                return type == 1
                        ? inflater.inflate(R.layout.row_received_picture, parent, false)
                        : inflater.inflate(R.layout.row_sent_picture, parent, false);
            }
            // 视频
            case 3: {
                return type == 1
                        ? inflater.inflate(R.layout.row_received_video, parent, false)
                        : inflater.inflate(R.layout.row_sent_video, parent, false);
            }
            //语音
            case 5:
                return type == 1
                        ? inflater.inflate(R.layout.row_received_voice, parent, false)
                        : inflater.inflate(R.layout.row_sent_voice, parent, false);
            //恋爱表情
            case 6:
                return type == 1
                        ? inflater.inflate(R.layout.row_received_face, parent, false)
                        : inflater.inflate(R.layout.row_sent_face, parent, false);


            default:
                return type == 1
                        ? inflater.inflate(R.layout.row_received_default_message, parent, false)
                        : inflater.inflate(R.layout.row_sent_default_message, parent, false);
        }


    }


    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding, so the four values are read first and put back afterwards; reading them after the
     * call would capture the drawable's padding instead.
     */
    private void applyBubbleBackground(View resource, int bubbleBackgroundResourceId) {
        int paddingLeft = resource.getPaddingLeft();
        int paddingRight = resource.getPaddingRight();
        int paddingTop = resource.getPaddingTop();
        int paddingBottom = resource.getPaddingBottom();

        resource.setBackgroundResource(bubbleBackgroundResourceId);
        resource.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 通过ViewHolder添加每种类型的显示视图信息
     */
    private void initViewHolder(View view, int msgtype, int type) {
        // Each branch looks up only the widgets of its layout; every other holder field stays
        // null, which is why getView null-checks the widgets several layouts share.
        ChatViewHolder viewHolder = new ChatViewHolder();
        // Here type is the side and msgtype the body type, so the key matches the one getView
        // builds with buildViewKey(side, type).
        viewHolder.viewKey = buildViewKey(type, msgtype);
        switch (msgtype) {
            case 1: {
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
                viewHolder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
                if(type == 0){
                    // Only sent text rows get the gender bubble; received rows keep the layout's
                    // own background.
                    applyBubbleBackground(viewHolder.contentText, gender == 1 ? R.drawable.chat_bubble_bg_boy : R.drawable.chat_bubble_bg_girl);
                }
                break;
            }
            case 2: {
                viewHolder.pictureView = (PorterShapeImageView) view.findViewById(R.id.iv_sendPicture);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                // In picture and video rows contentText is the percentage label, which the bind
                // methods hide.
                viewHolder.contentText = (TextView) view.findViewById(R.id.percentage);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                //发送失败
                viewHolder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                break;
            }
            case 3: {
                viewHolder.pictureView = (PorterShapeImageView) view.findViewById(R.id.chatting_content_iv);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                viewHolder.contentText = (TextView) view.findViewById(R.id.percentage);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                viewHolder.statusIcon = (ImageView) view.findViewById(R.id.msg_status);
                viewHolder.videoPlayButton = (ImageView) view.findViewById(R.id.chatting_status_btn);
                break;
            }
            case 5:
                viewHolder.voiceIcon = (ImageView)view.findViewById(R.id.iv_voice);
                viewHolder.avatar = (ImageView)view.findViewById(R.id.iv_userhead);
                // For voice rows contentText shows the duration, while lengthText is hidden by
                // bindVoiceMessage and handed to VoicePlayer.
                viewHolder.contentText = (TextView)view.findViewById(R.id.tv_length);
                viewHolder.lengthText = (TextView)view.findViewById(R.id.focus_new);
                viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.pb_sending);
                viewHolder.statusIcon = (ImageView)view.findViewById(R.id.msg_status);
                break;
            case 6:
                viewHolder.faceView = (GifImageView) view.findViewById(R.id.tv_chatface);
                viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.pb_sending);
                viewHolder.statusIcon = (ImageView)view.findViewById(R.id.msg_status);
                viewHolder.avatar = (ImageView)view.findViewById(R.id.iv_userhead);
                break;
            default:
                viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
        view.setTag(viewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        // Each body type with its own layout gets its own view type below the declared count; the
        // face type takes 4 and every other type shares 0.
        int type = messages.get(position).getBody().getType();
        // Side is not part of this value, so a sent and a received row of one type can share a
        // recycled view; getView catches that through its key check.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 5:
                return type;
            case 6:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 根据messages集合中的下标填充view，通过对应的viewholder里面存储着的字段对视图进行填充
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResouceType.EMMessageType message = getMessage(position);
        // 0 for the current user's own messages, 1 for everyone else's.
        final int item = resolveSide(message.getFrom());
        final int type = message.getBody().getType();
        final String viewKey = buildViewKey(item, type);

        // 如果没有缓存可用，则要求产生一个视图
        if (convertView == null) {
            convertView = inflateRow(type, item, parent);
            initViewHolder(convertView, type, item);
            // 否则，缓存视图（这个可以提升视图的加载速度）。
        } else {
            ChatViewHolder tag = (ChatViewHolder) convertView.getTag();
            // The recycled row may have been inflated for the other side or, among types mapped to
            // 0, for another body type; any key mismatch inflates a fresh row rather than binding
            // into the wrong widgets.
            if (!viewKey.equals(tag.viewKey)) {
                convertView = inflateRow(type, item, parent);
                initViewHolder(convertView, type, item);
            }
        }

        final ChatViewHolder viewHolder = (ChatViewHolder) convertView.getTag();
        // Keeps the stored key in step with the message now being bound.
        viewHolder.viewKey = viewKey;
        // Looked up on every bind because initViewHolder does not fill these two fields.
        viewHolder.rowLayout = convertView.findViewById(R.id.row_layout);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);

        // A recycled row may still show state from its previous message, so the optional widgets
        // are reset before binding; each may be missing from some layouts.
        if (viewHolder.checkBox != null) {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        if (viewHolder.rowLayout != null) {
            viewHolder.rowLayout.setClickable(false);
        }
        if (viewHolder.progressBar != null) {
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        //发送失败的提示
        if (viewHolder.statusIcon != null) {
            viewHolder.statusIcon.setVisibility(View.GONE);
        }


        // Type 6 falls through into default, which only breaks; types with no case, such as 4,
        // bind nothing beyond timestamp and avatar.
        switch (type) {
            case 1:
                bindTextMessage(message, viewHolder);
                break;
            case 2:
                bindPictureMessage(activity, message, item, viewHolder, position);
                break;
            case 3:
                bindVideoMessage(message, viewHolder, item);
                break;
            case 5:
                bindVoiceMessage(message, viewHolder, item);
                break;
            case 6:
                bindFaceMessage(message, viewHolder);
            default:
                break;
        }
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        // Timestamps show only in edit mode. The first row always shows one; a later row hides it
        // when DateUtils.isCloseEnough finds its time close to the previous message's.
        if (editMode) {
            if (position == 0) {
                // The stored timestamp is divided by 1000 before it is formatted.
                timestamp.setText(DateProcess.getTimeFromMilliseconds(message.getTimestamp() / 1000));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 与前一条消息时间相近时，不显示时间
                if (DateUtils.isCloseEnough(message.getTimestamp(), getMessage(position - 1).getTimestamp())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateProcess.getTimeFromMilliseconds(message.getTimestamp() / 1000));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        } else {
            timestamp.setVisibility(View.GONE);
        }

        AppPreferences pres = App.getInstance().getPersistence();
        // The sender's id is preferred, falling back to the recipient's when the sender is empty;
        // the id is parsed as an int, so a non-numeric id throws NumberFormatException.
        if ((StringUtil.isNotEmpty(message.getFrom())) || StringUtil.isNotEmpty(message.getTo())) //拿头像url
        {
            int uid = StringUtil.isNotEmpty(message.getFrom()) ? Integer.parseInt(message.getFrom()) : Integer.parseInt(message.getTo());
            String avatarUrl = pres.getAvatarUrl(uid);
            int placeHolder = pres.getAvatarPlaceholder(uid);
            // With a stored avatar URL the image loads over the placeholder; without one the
            // placeholder alone is shown.
            if(StringUtil.isNotEmpty(avatarUrl)){
                ImageLoader.load(activity,avatarUrl,viewHolder.avatar).placeholder(placeHolder).show();
            }else{
                viewHolder.avatar.setImageResource(placeHolder);
            }

        }else
        {
            // Neither id is set, so the default avatar resource is used.
            viewHolder.avatar.setImageResource(pres.getDefaultAvatarResId());
        }

        return convertView;
    }

    //加载照片
    private void bindPictureMessage(Activity activity, final ResouceType.EMMessageType message, int side, ChatViewHolder holder, int position) {
        // The thumbnail is requested at avatarSize pixels wide: a url u with avatarSize 120
        // becomes u?imageView/2/w/120, which is also the ImageCache key.
        String url = message.getBody().getUrl();
        String path = buildThumbnailUrl(url, avatarSize);
        // Local file path derived from the url's file name; the full-screen viewer opens this
        // path, not the remote url.
        final String local_url = getImageLocalPath(url);
        MyLog.e("------>"+local_url);


        Bitmap bitmap_tem = ImageCache.getInstance().get(path);
        // The percentage label is not used for pictures.
        holder.contentText.setVisibility(View.GONE);
        if(editMode){
            // In edit mode a tap opens ImageViewerActivity on a one-item list holding the local
            // file, starting at index 0.
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItem> listModels = new ArrayList<>();
                    listModels.add(new ImageItem(local_url));
                    GalleryViewerDataSource imageDataSource = new GalleryViewerDataSource(true);
                    imageDataSource.setItems(listModels);
                    ImageViewerOptions imageViewerOptions = new ImageViewerOptions(imageDataSource, 0, false, true);
                    Intent intent = ImageViewerActivity.buildIntent(activity, imageViewerOptions);
                    activity.startActivity(intent);
                }
            });
        }
        // On a cache hit the bitmap is shown directly and the listener stays; on a miss the
        // listener is cleared and ImageLoader fetches the thumbnail, so the viewer opens only for
        // pictures already in ImageCache.
        if (bitmap_tem != null) {
            holder.pictureView.setImageBitmap(bitmap_tem);
        } else {
            holder.pictureView.setOnClickListener(null);
            ImageLoader.display(activity,path,holder.pictureView);

        }
    }

    private String buildThumbnailUrl(String url, int size){
        return url + "?imageView/2/w/" + size;
    }

    private String getImageLocalPath(String url){
        return FileUtils2.getFile(FileHelper.getImageUriFileName(url)).getAbsolutePath();
    }

    private void bindTextMessage(ResouceType.EMMessageType message, ChatViewHolder holder) {
        ResouceType.EMMessageBody ms= message.getBody();
        // Builds a spannable from the message text, passing the view's text size rounded to whole
        // pixels.
        holder.contentText.setText(StringUtil.getSpannableString(ms.getMsg(),activity, Math.round(holder.contentText.getTextSize())), TextView.BufferType.SPANNABLE);
    }

    private void bindFaceMessage(final ResouceType.EMMessageType message, final ChatViewHolder holder){
        // Edit mode shows the animated GIF once it has loaded asynchronously.
        if(editMode){
          BigFaceManager.getFaceManager().getGifDrawableAsyn(activity, message.getBody().getEx_package(), message.getBody().getEx_name(), message.getBody().getUrl(), new BigFaceManager.GifLoadCallBack() {
                @Override
                public void onLoad(GifDrawable drawable) {
                    if(holder!=null && holder.faceView!=null)
                        holder.faceView.setImageDrawable(drawable);
                }
            });
        }
        else{
            final String f_package = message.getBody().getEx_package();
            final String f_name = message.getBody().getEx_name();
            String url = message.getBody().getUrl();
           // Outside edit mode a still thumbnail is shown; when none is available yet, the GIF is
           // loaded and the thumbnail is read again in the callback.
           Bitmap bitmap = BigFaceManager.getFaceManager().getThumbNail(activity, f_package, f_name);
            if(bitmap==null){
                BigFaceManager.getFaceManager().getGifDrawableAsyn(activity, f_package, f_name, url, new BigFaceManager.GifLoadCallBack() {
                    @Override
                    public void onLoad(GifDrawable drawable) {
                        Bitmap  bi = BigFaceManager.getFaceManager().getThumbNail(activity, f_package, f_name);
                        if(holder!=null && holder.faceView!=null)
                            holder.faceView.setImageBitmap(bi);
                    }
                });
            }else{
                if(holder!=null && holder.faceView!=null)
                    holder.faceView.setImageBitmap(bitmap);
            }
        }

    }

    private void bindVoiceMessage(ResouceType.EMMessageType message, ChatViewHolder holder, int side) {
        // Duration followed by a double quote mark, so length 12 shows as 12".
        holder.contentText.setText(message.getBody().getLength() + "\"");
        // Received rows use the grey icon; sent rows use the gender icon and get the gender bubble
        // on the icon view itself, keeping its padding.
        if(side==1){
            holder.voiceIcon.setImageResource(R.drawable.chat_recevier_voice_0_grey);
        }else{
            holder.voiceIcon.setImageResource(gender==1?R.drawable.chat_voice_0_boy:R.drawable.chat_voice_0_girl);
            applyBubbleBackground(holder.voiceIcon,gender==1?R.drawable.chat_bubble_bg_boy:R.drawable.chat_bubble_bg_girl);
        }
        holder.lengthText.setVisibility(View.GONE);
        // Only in edit mode is the icon wired to VoicePlayer, with an LNMessage rebuilt from the
        // body (url, text, length cut to int, and 0) and its direction set from side; otherwise
        // the icon is made unclickable, which also stops any listener left from a recycled row.
        if(editMode){
            LNMessage lnMessage = new LNMessage();
            lnMessage.setContent(new LNAudioMessage(message.getBody().getUrl(), message.getBody().getMsg(), (int)message.getBody().getLength(), 0));
            lnMessage.setSenderUserId(message.getFrom());
            lnMessage.setTargetId(message.getTo());
            if(side==1)
                lnMessage.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.RECEIVE);
            else
                lnMessage.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
            holder.voiceIcon.setOnClickListener(new VoicePlayer(lnMessage, holder.lengthText, holder.voiceIcon, this, activity, null, gender));
        }else {
            holder.voiceIcon.setClickable(false);
        }
        // The padding does not depend on the message length: with density 3.0 it is 24 + (int)(90
        // × ln 2 × 2) = 24 + 124 = 148 px.
        int padding = paddingSmall + (int)(voiceUnitWidth * Math.log(2.0) * 2.0);
        // Received rows put this padding on the right and paddingLarge on the left; sent rows the
        // reverse.
        if(side==1){
            holder.voiceIcon.setPadding(paddingLarge, 0, padding, 0);
        }else {
            holder.voiceIcon.setPadding(padding, 0, paddingLarge, 0);
        }
    }

    private void bindVideoMessage(ResouceType.EMMessageType message, final ChatViewHolder holder, int side) {
        final String url = message.getBody().getUrl();
        // Requests the frame at offset 0 as a 150 by 150 JPEG thumbnail.
        String path = url+"?vframe/jpg/offset/0/w/150/h/150";
        holder.pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Opens VideoPlayActivity with the remote url and an empty local path.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("localpath","");
                activity.startActivity(intent);
            }
        };
        if (holder.contentText != null)
            holder.contentText.setVisibility(View.GONE);

        holder.videoPlayButton.setImageResource(R.drawable.chat_icon_video_play);
        // Only the play button gets the listener, and only in edit mode; the thumbnail's clickable
        // state follows editMode but no listener is set on it here.
        if(editMode)
            holder.videoPlayButton.setOnClickListener(listener);
        ImageLoader.display(activity,path,holder.pictureView);

        holder.pictureView.setClickable(editMode);

    }

    /**
     * Stored as each row's tag; viewKey names the side and type the row was inflated for, and
     * fields absent from that layout stay null.
     */
    public static class ChatViewHolder {
        String viewKey;
        View rowLayout;
        CheckBox checkBox;
        ImageView avatar;
        ImageView voiceIcon ;
        PorterShapeImageView pictureView;
        TextView contentText;
        TextView lengthText;
        ProgressBar progressBar;
        ImageView statusIcon;
        ImageView videoPlayButton;
        GifImageView faceView;
    }


}

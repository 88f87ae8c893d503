/*
 * Builds and binds the rows of a note feed. The base ViewHolder finds the views every row shares
 * and fills them: emotion icon, comment count, text with a full-text toggle, location, avatar and
 * time, plus tap and long-press handlers. Each subclass inflates its own content into
 * layoutContainer in its constructor, then calls super.setData before binding a dating, a chat
 * log, pictures or a video. ViewHolderQuote and ViewHolderFav stand alone and bind an
 * ActivityItem. Static helpers build http URLs, show the copy dialog and highlight a search term.
 * The static showAlls list stores which positions have their text expanded, so a reused row can
 * restore that state.
 */
package com.dratevan.dev.ui.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.activity.NoteDetailActivity;
import com.dratevan.dev.ui.activity.NoteImageActivity;
import com.dratevan.dev.ui.activity.VideoPlayActivity;
import com.dratevan.dev.ui.adapter.FeedImagePagerAdapter;
import com.dratevan.dev.ui.adapter.NoteImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.chat.ChatShowListView;
import com.dratevan.dev.ui.chat.MessageShowAdapter;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.AlbumAdapter;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.dating.history.Dating;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.AudioView;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.GestureViewPager;
import com.dratevan.dev.ui.view.HorizontalListViewBeyond;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.view.ScaleAnimEffect;
import com.dratevan.dev.ui.widget.VideoView;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PendingTransitionUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.SensorManagerUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util.audio.AudioPlayer;
import com.dratevan.dev.util.face.FaceConversionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds static helpers and the nested holder classes. Its static state, showAlls, is shared by
 * every holder of every list in the process.
 */
public class NoteHolderUtil {

    /**
     * Index is the adapter position and the value is true while that row shows its full text. The
     * list only grows, through addTOShowAlls, and readers must check size first, as
     * ViewHolder.setData does.
     */
    public static ArrayList<Boolean> showAlls = new ArrayList<>();


    /**
     * Pads the list with false until the index exists, then stores the flag. For example, with
     * size 2 and position 4, indices 2, 3 and 4 are added as false and then index 4 is set to
     * isShowingAll.
     */
    public static void addTOShowAlls(int pisition, boolean isShowingAll) {
        while (showAlls.size() <= pisition){
            showAlls.add(false);
        }
        showAlls.set(pisition, isShowingAll);
    }
    /**
     * Labels shown in the long-press dialog. The dialog reports the index that was picked, and
     * longClickEvent only acts on index 0, the "复制" (copy) entry.
     */
    private static String[] mFeedOperation;
    // 初始化数组
    static {
        mFeedOperation = new String[] { "复制",};
    }

    public final static String getImageUri(String host, String path) {

        return "http://" + host + "/" + path;
    }

    public final static String getVideoImageUrl(String mHost, String path){
        return "http://" + mHost + "/" + path +"?vframe/jpg/offset/1/w/200/h/200";
    }

    /**
     * Attaches playback to audioView from a local copy stored at GlobalInfo.AudioPath plus
     * fileName. An existing file is used at once. Otherwise Ion downloads url into that path
     * first, and the click handler is attached once the download ends.
     */
    private static void downloadAudio(final Context context, final String url,
                                      String fileName, final AudioView audioView) {
        final String savePath = GlobalInfo.AudioPath + fileName;

        File file = new File(savePath);
        if (file.exists()) {
            NoteHolderUtil
                    .setVoiceCallBack(context, url, audioView, savePath);
        } else {
            // The callback calls setVoiceCallBack whether or not e reports an error, so the click
            // handler then points at savePath even if the download failed.
            Ion.with(context)
                    .load(url)
                    .write(file)
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            setVoiceCallBack(context, url, audioView, savePath);
                        }
                    });
        }
    }

    /**
     * Rows are recycled, so audioView may be bound to another item by the time the download ends.
     * The listener is only attached while the view's tag still equals url. The tag must be set
     * before this runs, because getTag() is dereferenced.
     */
    private static void setVoiceCallBack(final Context context, String url,
                                         final AudioView audioView, String savePath) {

        if (audioView.getTag().equals(url)) {
            setVoiceOnClickListener(context, audioView, savePath);
        }
    }

    /**
     * Each tap logs an analytics event, then starts playback through the shared AudioPlayer
     * instance. That player receives the local file path, the view and the context.
     */
    private static void setVoiceOnClickListener(final Context context,
                                                final AudioView audioView, final String path) {
        MyLog.d("setVoiceOnClickListener");
        audioView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //友盟埋点
                HashMap<String,String> mapvideo = new HashMap<String, String>();
                // Gender 1 is reported as "男" and any other value as "女". The same mapping is
                // repeated in every click handler in this file.
                if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                    mapvideo.put("sex", "男");
                } else {
                    mapvideo.put("sex", "女");
                }
                // The event name depends on the screen hosting the row. Any other context sends no
                // event but still plays the audio.
                if (context instanceof MainActivity) {
                    MobclickAgent.onEvent(App.getInstance(), "6_feed_click_voice", mapvideo);
                } else if (context instanceof NoteDetailActivity) {
                    MobclickAgent.onEvent(App.getInstance(), "6_note_click_voice", mapvideo);
                }
                if (context != null) {
                    MyLog.d("setVoiceOnClickListener onClick");
                    audioView.clickDown();
                    // The cast requires the context to be an Activity. A listener for the audio
                    // sensor is set up on each tap, before playback starts.
                    SensorManagerUtil sensorManager = new SensorManagerUtil((Activity) context);
                    sensorManager.initAudioListen();
                    AudioPlayer.getInstance().init(path, audioView, context);
                }
            }
        });

    }


    /**
     * 长按复制的功能
     * @param context
     */
    public static void longClickEvent(final Context context, final NoteItem noteItem){
        // A short vibration, called with argument 20, marks the long press before the dialog
        // appears.
        VibratorHelper.vibrate(20,context);


        DialogHelper.ItemsDialogFragment dialog = new DialogHelper.ItemsDialogFragment();
        dialog.setOperationItems(mFeedOperation);
        dialog.setItemLongClickListener(new ItemLongClickListener(){
            @Override
            public void longClick(int which) {
                // which is the index into mFeedOperation, so 0 is the copy entry. Any other index
                // does nothing.
                switch (which){
                    case 0:
                        //复制
                        String copyText = "";
                        // For an ActivityItem, content_type 3 copies the content and content_type
                        // 2 copies the description. Any other content_type falls back to
                        // resource_type: 1 copies the content, anything else the description.
                        // Other notes copy the content when it is non-empty, else the description.
                        // If both are empty the empty string is copied.
                        if (noteItem instanceof ActivityItem) {
                            ActivityItem ai = (ActivityItem) noteItem;
                            if (ai.getContent_type() == 3) {
                                copyText = ai.getContent();
                            } else if (ai.getContent_type() == 2) {
                                copyText = ai.getDescription();
                            } else {
                                if (noteItem.getResource_type() == 1) {
                                    copyText = noteItem.getContent();
                                } else {
                                    copyText = noteItem.getDescription();
                                }
                            }
                        } else {
                            if (noteItem.getContent() != null && !noteItem.getContent().equals("")) {
                                copyText = noteItem.getContent();
                            } else if (noteItem.getDescription() != null && !noteItem.getDescription().equals("")) {
                                copyText = noteItem.getDescription();
                            }
                        }
                        UtilMethod.copyText(context,copyText);
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog needs a support FragmentManager. With any other kind of context nothing is
        // shown, but the vibration has already happened.
        if (context instanceof AppCompatActivity){
            AppCompatActivity fragmentActivity = (AppCompatActivity) context;
            dialog.show(fragmentActivity.getSupportFragmentManager(),"FeedOperation");
        }
    }

    /**
     * 替换SpannableString中的string，给string加上高亮
     * @param spannableString
     * @param subStr
     * @return
     */
    public static SpannableString setForegroundRed(SpannableString spannableString,String subStr){
        // Works on a copy, so the caller's spannable is unchanged. Only the first occurrence of
        // subStr turns red: in "abab" with "ab", only indices 0 to 2 are marked. If subStr is not
        // found the copy is returned without a new span.
        SpannableString sp = new SpannableString(spannableString);
        int start = spannableString.toString().indexOf(subStr);
        if(start>=0){
            sp.setSpan(new ForegroundColorSpan(Color.RED), start, start+subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }


    //---------------------------------------------------------------------------------------基类

    public static class ViewHolder {
        public static final int MeType = 1;
        public static final int OtherType = 2;

        // 心情符号表
        public static final int[] EmoijResource = { R.drawable.create_btn_mood_smile,
                R.drawable.create_btn_mood_horny, R.drawable.create_btn_mood_sad,
                R.drawable.create_btn_mood_cry, R.drawable.create_btn_mood_anger };
        /**
         * Used to start activities and resolve resources. Several handlers cast it to Activity,
         * MainActivity or BaseSwipActivity, so it must be the hosting activity.
         */
        public Context mContext;
        LinearLayout layout;
        BaseTextView textViewContent;
        TextView textViewTime;
        RoundedImageView imageViewIc;
        TextView imageViewComment;
        FrameLayout layoutContainer;
        TextView textViewLocation;
        TextView textViewHint;
        ImageView emoijImageView;
        TextView textViewMore;
        /**
         * Expanded state of the row currently bound. setData resets it, then restores it from
         * showAlls, and the "more" button's listener flips it.
         */
        boolean isShowingAll;



        /**
         * Finds the views shared by every feed row. Subclasses call this first and then add their
         * own content to layoutContainer, so that container must exist in every row layout.
         */
        public ViewHolder(View v, Context context) {
            mContext = context;
            layout = (LinearLayout) v.findViewById(R.id.feed_note_item_layout);
            textViewContent = (BaseTextView) v.findViewById(R.id.feed_note_item_content_tv);
            textViewTime = (TextView) v.findViewById(R.id.feed_note_item_time_tv);
            imageViewIc = (RoundedImageView) v.findViewById(R.id.feed_note_item_ic_iv);
            imageViewComment = (TextView) v.findViewById(R.id.feed_note_item_comment_bt);
            layoutContainer = (FrameLayout) v.findViewById(R.id.feed_note_item_container_layout);
            textViewLocation = (TextView) v.findViewById(R.id.feed_note_item_location_tv);
            textViewHint = (TextView) v.findViewById(R.id.feed_note_item_hint_tv);
            emoijImageView = (ImageView) v.findViewById(R.id.note_emoij);
            textViewMore = (TextView) v.findViewById(R.id.note_item_more);
        }

        /**
         * Binds one note at one adapter position. resultForeColor is not a color: it is the
         * substring passed to setForegroundRed and shown in red. Subclasses call this first and
         * then bind their own content.
         */
        public void setData(final NoteItem noteItem, final int position, String resultForeColor) {
            // Reset first because views are recycled. The hint only comes back when
            // setTextViewHint runs later in this call or in a subclass.
            textViewHint.setVisibility(View.GONE);

            if (noteItem.getEmotion() != 0) {
                // Emotion values 1 to 5 map to indices 0 to 4 of EmoijResource. For example,
                // emotion 3 picks the third icon. A value outside 0 to 5 throws
                // ArrayIndexOutOfBoundsException.
                int ResId = EmoijResource[noteItem.getEmotion() - 1];
                emoijImageView.setImageResource(ResId);
                emoijImageView.setVisibility(View.VISIBLE);
            } else {
                emoijImageView.setVisibility(View.GONE);
            }
            int i = noteItem.getComments_count();
            // The count bubble is hidden on the detail screen, and also when there are no
            // comments.
            if (i > 0 && !(mContext instanceof NoteDetailActivity)) {
                imageViewComment.setText("" + noteItem.getComments_count());
                imageViewComment.setVisibility(View.VISIBLE);
            } else {
                imageViewComment.setVisibility(View.GONE);
            }

            // Tapping the row opens the detail screen with the note as JSON and request code 100.
            // From MainActivity the request goes through getmContent(), so that object receives
            // the result. On NoteDetailActivity itself the tap does nothing.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyLog.e("--" + noteItem.getId());
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("NoteItem", noteItem.toJson());
                    if(mContext instanceof MainActivity){
                        MainActivity mainActivity = (MainActivity)mContext;
                        mainActivity.getmContent().startActivityForResult(intent,100);
                    }else if(!(mContext instanceof NoteDetailActivity)){
                        ((Activity)mContext).startActivityForResult(intent,100);
                    }
                }
            });

            // Long press records an analytics event and opens the copy dialog. Returning true
            // stops the tap listener from also firing.
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MobclickAgent.onEvent(App.getInstance(), "6_feed_click_copy");
                    NoteHolderUtil.longClickEvent(mContext, noteItem);
                    return true;
                }
            });

            String query;
            // resource_type 1 shows the note's content and any other type shows its description.
            // The same split decides the collapsed line count below.
            if (noteItem.getResource_type() == 1) {
                query = noteItem.getContent();
            } else {
                query = noteItem.getDescription();
            }
            if (TextUtils.isEmpty(query)) {
                textViewContent.setVisibility(View.GONE);
                textViewMore.setVisibility(View.GONE);
            } else {
                textViewContent.setVisibility(View.VISIBLE);
                // Emoticon and span processing happens in StringUtil.getSpannString, then the
                // first match of resultForeColor is colored red on top of that.
                textViewContent.setText(NoteHolderUtil
                        .setForegroundRed(StringUtil.getSpannString(query, mContext),
                                resultForeColor));

                //初始化 全文
                isShowingAll = false;
                textViewMore.setText("全文");
                // The detail screen shows the whole text, so the toggle is hidden there and
                // maxLines is left as it is.
                if (mContext instanceof NoteDetailActivity) {
                    textViewMore.setVisibility(View.GONE);
                } else {
                    //根据type 判断 显示行数
                    int paragraphNumber = 5;
                    // Collapsed height is 5 lines for resource_type 1 and 2 lines otherwise.
                    // paragraphNumber keeps the same value for the overflow test below.
                    if (noteItem.getResource_type() == 1) {
                        textViewContent.setMaxLines(5);
                    } else {
                        paragraphNumber = 2;
                        textViewContent.setMaxLines(2);
                    }

                    //数据对比：全文已经打开了 或是 关闭了
                    if (position < showAlls.size() && showAlls.get(position)){
                        textViewMore.setText("收起");
                        textViewContent.setMaxLines(10000);
                        isShowingAll = true;
                    }

                    //判断 是否超过屏幕，超过则显示出全文。并设置点击事件
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    float widthPixels = display.getWidth() - GlobalInfo.PxtoDp * 20.0F;
                    if (textViewContent.isOverFlowed(paragraphNumber, widthPixels)) {
                        textViewMore.setVisibility(View.VISIBLE);
                        textViewMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips between collapsed and expanded and then saves the new
                                // state with addTOShowAlls under this position. The analytics
                                // event is sent only when collapsing, that is, when isShowingAll
                                // was true.
                                if (isShowingAll) {
                                    //友盟埋点
                                    HashMap<String, String> mapvideo = new HashMap<String, String>();
                                    if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                                        mapvideo.put("sex", "男");
                                    } else {
                                        mapvideo.put("sex", "女");
                                    }
                                    MobclickAgent.onEvent(App.getInstance(), "6_feed_click_detail", mapvideo);

                                    textViewMore.setText("全文");
                                    if (noteItem.getResource_type() == 1) {
                                        textViewContent.setMaxLines(5);
                                    } else {
                                        textViewContent.setMaxLines(2);
                                    }
                                    isShowingAll = false;
                                } else {
                                    textViewMore.setText("收起");
                                    textViewContent.setMaxLines(10000);
                                    isShowingAll = true;
                                }

                                //存储 是否显示全文
                                addTOShowAlls(position, isShowingAll);

                            }
                        });
                    } else {
                        // Short text needs no toggle, so the button is hidden.
                        textViewMore.setVisibility(View.GONE);
                    }
                }
            }
            // The location line shows only when the note has a non-empty location name.
            if (!TextUtils.isEmpty(noteItem.getLocationName())) {
                textViewLocation.setText(noteItem.getLocationName());
                textViewLocation.setVisibility(View.VISIBLE);
            } else {
                textViewLocation.setVisibility(View.GONE);
            }

            PrefereInfo info = PrefereInfo.getInstance(mContext);
            Bitmap headBitmap;
            // Notes owned by the signed-in user show that user's cached avatar, and all other
            // notes show the other avatar from PrefereInfo.
            if (noteItem.getOwner_user_id() == info.getMe().getId()) {
                headBitmap = info.getMeAvatarBitmap(mContext);
            } else {
                headBitmap = info.getOtherAvatarBitmap(mContext);
            }
            // With no cached bitmap, downloads of both avatars are started, with arguments 1 and
            // 2. This bind keeps whatever image the recycled view already held.
            if (headBitmap != null) {
                imageViewIc.setImageBitmap(headBitmap);
            } else {
                UserBusiness.downloadAvatar(info.getMe().getAvatar(), 1);
                UserBusiness.downloadAvatar(info.getOther().getAvatar(), 2);
            }
            String text = DateProcess.getTimeFromMilliseconds(noteItem.getEvent_happen_datetime());
            // When the event time differs from the last update, the hint reads "于 <update time>
            // 补记" (filled in at the update time). The main time line always shows the event time.
            if (noteItem.getEvent_happen_datetime() != noteItem.getLast_update_timestamp()) {
                String hint = "于 " + DateProcess.getTimeFromMilliseconds(noteItem
                        .getLast_update_timestamp()) + " 补记";
                setTextViewHint(hint);
            }
            textViewTime.setText(text);
        }

        /**
         * Makes the hint visible and sets its text. Subclasses call this to replace the base hint,
         * as the chat holder does with its message count.
         */
        protected void setTextViewHint(String txtHint) {
            textViewHint.setVisibility(View.VISIBLE);
            textViewHint.setText(txtHint);
        }
    }

    //---------------------------------------------------------------------------------------ViewHolder

    public static class ViewHolderQuote {
        private Context mContext;

        TextView textViewContent;

        LinearLayout layout;

        TextView yearMonthTextView;

        TextView dayTextView;

        /**
         * Binds a quote row. It has no media container and does not extend ViewHolder.
         */
        public ViewHolderQuote(View v, Context context) {
            mContext = context;
            textViewContent = (TextView) v.findViewById(R.id.feed_note_item_content_tv);
            layout = (LinearLayout) v.findViewById(R.id.feed_note_item_layout);
            yearMonthTextView = (TextView) v.findViewById(R.id.quote_month_year);
            dayTextView = (TextView) v.findViewById(R.id.quote_day);
        }

        public void setData(final ActivityItem activityItem) {
            // The text goes through FaceConversionUtil so that emoticon codes in the content
            // appear as expression images.
            textViewContent.setText(FaceConversionUtil.getInstace().getExpressionString(mContext,
                    activityItem.getContent()));

            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NoteHolderUtil.longClickEvent(mContext, activityItem);
                    return true;
                }
            });

            // Fixed offsets assume a yyyy-MM-dd string: year from 0 to 3, month from 5 to 6, day
            // from 8 to 9. A shorter string throws StringIndexOutOfBoundsException, and a
            // non-numeric month fails in parseInt.
            String year = activityItem.getDate().substring(0, 4);
            String month = activityItem.getDate().substring(5, 7);
            String day = activityItem.getDate().substring(8, 10);

            // The month number becomes a month name, shown as "<month>,<year>" next to the day.
            String engMonth = DateProcess.getMonthFromNum(Integer.parseInt(month));
            dayTextView.setText(day);
            yearMonthTextView.setText(engMonth + "," + year);
        }
    }

    //---------------------------------------------------------------------------------------ViewHolderQuote

    public static class ViewHolderFav {
        private Context mContext;

        LinearLayout layout;

        TextView textViewContent;

        TextView textViewTime;

        RoundedImageView imageViewIc;

        TextView imageViewComment;

        TextView textViewLocation;

        TextView textViewFav;

        /**
         * Binds a memorial-day row, using the hint view to show what was done to the memorial day.
         */
        public ViewHolderFav(View v, Context context) {
            mContext = context;
            layout = (LinearLayout) v.findViewById(R.id.feed_note_item_layout);
            textViewContent = (TextView) v.findViewById(R.id.feed_note_item_content_tv);
            textViewTime = (TextView) v.findViewById(R.id.feed_note_item_time_tv);
            imageViewIc = (RoundedImageView) v.findViewById(R.id.feed_note_item_ic_iv);
            imageViewComment = (TextView) v.findViewById(R.id.feed_note_item_comment_bt);
            textViewLocation = (TextView) v.findViewById(R.id.feed_note_item_location_tv);
            textViewFav = (TextView) v.findViewById(R.id.feed_note_item_hint_tv);
        }

        /**
         * Tapping converts the item to a FavouriteType and opens FavDetailActivity with it as Gson
         * JSON. Long press opens the copy dialog.
         */
        public void setData(final ActivityItem activityItem) {
            imageViewComment.setVisibility(View.GONE);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavouriteType favouriteType = activityItem.toFavouriteType();
                    Gson gson = new Gson();
                    String favString = gson.toJson(favouriteType);
                    Intent intent = new Intent(mContext, FavDetailActivity.class);
                    intent.putExtra("FavouriteType", favString);
                    mContext.startActivity(intent);
                }
            });

            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NoteHolderUtil.longClickEvent(mContext, activityItem);
                    return true;
                }
            });

            textViewContent.setText(activityItem.getDescription());
            textViewContent.setMaxLines(10);
            // The count text is filled in even though the view was hidden at the start of this
            // method.
            imageViewComment.setText("" + activityItem.getComments_count());

            String FavssString = activityItem.getDate();
            // Rewrites the yyyy-MM-dd date as "yyyy年MM月dd日" using the same fixed offsets as the
            // quote holder.
            String month = FavssString.substring(0, 4) + "年" + FavssString.substring(5, 7) + "月"
                    + FavssString.substring(8, 10) + "日";
            String favHint;
            // Operation 3 gives "修改了<date>的描述" (edited the description of that date). Every other
            // value gives "添加<date>为纪念日" (added that date as a memorial day).
            switch (activityItem.getOperation()) {
                case 3:
                    favHint = "修改了" + month + "的描述";
                    break;
                default:
                    favHint = "添加" + month + "为纪念日";
                    break;
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set first.
            Drawable favDrawable = mContext.getResources().getDrawable(
                    R.drawable.feed_icon_memorial_small);
            favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(),
                    favDrawable.getMinimumHeight());
            textViewFav.setCompoundDrawablePadding(5);
            textViewFav.setCompoundDrawables(favDrawable, null, null, null);
            textViewFav.setVisibility(View.VISIBLE);
            textViewFav.setText(favHint);

            Bitmap headBitmap;
            if (activityItem.getOwner_user_id() == PrefereInfo.getInstance(mContext).getMe()
                    .getId()) {
                headBitmap = PrefereInfo.getInstance(mContext).getMeAvatarBitmap(mContext);
            } else {
                headBitmap = PrefereInfo.getInstance(mContext).getOtherAvatarBitmap(mContext);
            }

            // The avatar is taken from PrefereInfo by owner id, as in the base holder. Here a null
            // bitmap is passed straight to the view and no download is started.
            imageViewIc.setImageBitmap(headBitmap);
            String str = DateProcess.getTimeFromMilliseconds(activityItem
                    .getLast_update_timestamp());
            textViewTime.setText(str);
        }
    }

//---------------------------------------------------------------------------------------ViewHolderFav

    public static class ViewHolderDating extends ViewHolder {
        private View mView;

        private TextView desTxt;

        private TextView themTxt;

        private TextView timeTxt;

        private TextView addressTxt;

        /**
         * Inflates the dating card into the shared container and keeps its four text views for
         * setData.
         */
        public ViewHolderDating(View v, Context context) {
            super(v, context);
            mView = LayoutInflater.from(mContext)
                    .inflate(R.layout.feed_dating_item, layoutContainer, false);
            layoutContainer.addView(mView);
            desTxt = (TextView) mView.findViewById(R.id.appoint_des);
            themTxt = (TextView) mView.findViewById(R.id.theme);
            timeTxt = (TextView) mView.findViewById(R.id.time);
            addressTxt = (TextView) mView.findViewById(R.id.address);
        }

        @Override
        public void setData(final NoteItem noteItem, final int position, String resultForeColor) {
            super.setData(noteItem, position, resultForeColor);


            String propertype = noteItem.getContent();
            // The note's content is parsed as a JSON Dating. Empty content gives null from Gson,
            // and the next line then throws.
            final Dating dating = new Gson().fromJson(propertype, Dating.class);

            String Remark = dating.getRemark();

            desTxt.setText(Remark);

            String theme = dating.getTheme();
            // Themes come as a comma-separated list of numbers. A part that is not a number throws
            // NumberFormatException out of setData.
            String[] splits = theme.split(",");
            StringBuffer sb = new StringBuffer();
            List<Integer> i2 = new ArrayList<Integer>();
            for (String s2 : splits) {
                int iii = Integer.valueOf(s2.trim());
                i2.add(iii);
            }
            Collections.sort(i2);
            // 主题0排到最后
            if (i2.contains(0)) {
                i2.remove(0);
                i2.add(0);
            }

            String[] appointMenuStr = mContext.getResources().getStringArray(
                    R.array.appointment_theme_menu);
            // Each theme number indexes the appointment_theme_menu string array. A number past the
            // array's end throws ArrayIndexOutOfBoundsException.
            for (int s : i2) {
                sb.append(appointMenuStr[s] + ",");
            }

            // Removes the trailing comma left by the loop, so [1, 3, 0] becomes
            // "name1,name3,name0".
            sb.deleteCharAt(sb.length() - 1);
            themTxt.setText(sb.toString());

            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // Dating time is in seconds. The long cast makes the multiplication by 1000 run in 64
            // bits, because values near 1.5 billion seconds times 1000 would overflow an int.
            Date d1 = new Date(dating.getDating_time() * (long) 1000);
            String t1 = format.format(d1);

            timeTxt.setText(t1);

            String datingTimetxt = DateProcess.getTimeFromMilliseconds(dating.getDating_time());

            textViewTime.setText(datingTimetxt);

            addressTxt.setText(dating.getAddress());

            // Replaces the base click handler, so the row opens the dating detail with the dating
            // as JSON instead of the note detail.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dating != null) {
                        Gson gson = new Gson();
                        String jsondating = gson.toJson(dating);

                        Intent intent = new Intent(mContext, DatingDetailActivity.class);
                        intent.putExtra("dating", jsondating);
                        mContext.startActivity(intent);
                    }

                }
            });

        }
    }

    /**
     * 聊天记录view
     */
    public static class ViewHolderChatMessage extends ViewHolder {
        /**
         * When false, the list is capped at five messages and gets a rounded background. The value
         * is also handed to the adapter.
         */
        private ChatShowListView listView;

        private boolean enable;

        /**
         * The chat list is itself the inflated root, added straight into the shared container.
         */
        public ViewHolderChatMessage(View v, Context context, boolean enable) {
            super(v, context);
            // 动态获得ListView
            listView = (ChatShowListView) LayoutInflater.from(mContext).inflate(
                    R.layout.note_messages_item, layoutContainer, false);
            layoutContainer.addView(listView);
            this.enable = enable;
        }

        @Override
        public void setData(final NoteItem noteItem, final int position, String resultForeColor) {
            super.setData(noteItem, position, resultForeColor);

            List<ResouceType.EMMessageType> messsageList = noteItem.getMessages();
            // The count is taken before the list is cut. For example, with 8 messages the list
            // shows 5 while the hint reads "记录了8条聊天对话" (recorded 8 chat messages).
            int count = messsageList.size();

            if (!enable) {
                if (messsageList.size() > 5) {
                    // subList is a view onto the note's own list, not a copy.
                    messsageList = messsageList.subList(0, 5);
                }

                listView.setBackgroundResource(R.drawable.round_chat_bg);
            }

            int owner_user_id = noteItem.getOwner_user_id();
            int type;

            // The adapter's type is the owner's gender. If the signed-in user owns the note it is
            // that user's gender. Otherwise it is the opposite of the user's gender: 1 gives 2,
            // and any other value gives 1.
            if (PrefereInfo.getmInfo().getMe().getId() == owner_user_id) {
                type = PrefereInfo.getmInfo().getMe().getGender();
            } else {
                if (PrefereInfo.getmInfo().getMe().getGender() == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
            }

            MessageShowAdapter adapter = new MessageShowAdapter(mContext, messsageList, type);
            adapter.setOwnerId(String.valueOf(owner_user_id));
            adapter.setEnable(enable);
            listView.setAdapter(adapter);

            // Overrides any hint the base bind set, such as the filled-in time note.
            setTextViewHint("记录了" + count + "条聊天对话");
        }
    }

    /**
     * new 相册 图片view
     */
    public static class ViewHolderHorizontalMultiplePic extends ViewHolder  {
        /**
         * Shows the note's images as swipeable pages, with a horizontal strip of thumbnails kept
         * in step with the current page.
         */
        private GestureViewPager viewPager; // 图片浏览

        private HorizontalListViewBeyond listView;

        private List<ImageItem> imageItems;

        private ImageHolder holder;

        private SimpleAdapter listAdapter;

        /**
         * Index of the current page and thumbnail. It starts at 0 and is updated by
         * onPageSelected. getView uses it to decide which thumbnail gets the shrink animation.
         */
        public int lastSelected;

        public ViewHolderHorizontalMultiplePic(View v, Context context) {
            super(v, context);
            View inflate = LayoutInflater.from(mContext).inflate(
                    R.layout.feed_note_item_horizontal_mul_pic, layoutContainer, false);
            viewPager = (GestureViewPager) inflate.findViewById(R.id.feed_note_item_view_pager);
            listView =  (HorizontalListViewBeyond) inflate.findViewById(R.id.feed_note_item_horizontal_list_view);
            layoutContainer.addView(inflate);
        }

        @Override
        public void setData(final NoteItem activityItem, final int position, String resultForeColor) {
            super.setData(activityItem, position, resultForeColor);

            // Same list object as the note's images. The selected flags that switchImageBorder
            // sets are stored on these items.
            imageItems = activityItem.getImages();

            // A release within 20 pixels of the press on both axes counts as a tap and opens the
            // full-screen image viewer. A longer move is treated as a swipe.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                private static final float TOLENCE = 20.0f;
                private float x , y;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            x = event.getX();
                            y = event.getY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float distanceX = Math.abs(event.getX() - x);
                            float distanceY = Math.abs(event.getY() - y);
                            Log.v("distance", " 距离："+distanceX+"＝＝＝＝＝"+distanceY);
                            if (distanceX <= TOLENCE && distanceY <= TOLENCE) {
                                Intent intent = new Intent(mContext, NoteImageActivity.class);
                                Gson gson = new Gson();
                                String ImageItemsStr = gson.toJson(activityItem.getImages());
                                MyLog.d("ImageGson:" +imageItems);
                                intent.putExtra("ImageItem", ImageItemsStr);
                                intent.putExtra("description",activityItem.getDescription());
                                mContext.startActivity(intent);
                                // The cast requires the hosting activity to be a BaseSwipActivity.
                                PendingTransitionUtil.PendingInNoteImage((BaseSwipActivity) mContext);
                            }
                            break;
                        }

                    }
                    // Returning false lets the pager still handle the same events for swiping.
                    return false;
                }
            });

            FeedImagePagerAdapter adapter = new FeedImagePagerAdapter(mContext, activityItem);
            viewPager.setAdapter(adapter);
            // Page limit equals the page count, so every page stays loaded and swiping never
            // rebuilds one.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A new page updates the shared index, scrolls its thumbnail to the left edge
                    // and moves the border to it.
                    lastSelected = position;
                    listView.setSelectionFromLeft(position, 0);
                    switchImageBorder(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // getView below builds each row itself from imageItems, so these maps mainly give the
            // adapter one row per image.
            List<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < imageItems.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                ImageItem item = imageItems.get(i);
                final String uri = NoteImagesAdapter.getImageUri(item.getHost(), item.getHost());
                map.put("uri", uri);
                listItems.add(map);
            }

            listAdapter = new SimpleAdapter(mContext, listItems, R.layout.note_detail_image_item,
                    new String[] { "uri" }, new int[] { R.id.note_image_item }) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Recycled rows that carry a tag reuse their holder. Otherwise a fresh row is
                    // inflated and its image view looked up. The tag is set at the end so the next
                    // reuse finds it.
                    holder = new ImageHolder();
                    if (convertView != null && convertView.getTag() != null) {
                        holder = (ImageHolder) convertView.getTag();
                    } else {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.note_detail_image_item,
                                null);
                        holder.imageView = (RoundedImageView) convertView.findViewById(R.id.note_image_item);
                    }
                    ImageItem imageItem = imageItems.get(position);
                    String uri = imageItem.getPath();
                    // Thumbnails are requested from the image's host and path with size argument
                    // 80.
                    final String url = ImageUtils.getThumbnailImagePath(getImageUri(
                            imageItem.getHost(), uri), 80);
                    // On first display the first image is marked selected, before any page change
                    // has set a flag.
                    if(position == 0&&lastSelected==0){
                        imageItem.setSelected(true);
                    }
                    if (position == lastSelected) {
                        holder.imageView.setEnabled(false);
                    }
                    //根据选中状态,设置放大缩小动画
                    ScaleAnimEffect anim = new ScaleAnimEffect();
                    if (imageItem.isSelected()) {
                        holder.imageView.setBackgroundResource(R.drawable.feed_pic_little);
                        anim.setAttributs(1.0f, 1.1266f, 1.0f, 1.1266f, 0);
                        Animation animation = anim.createAnimation();
                        convertView.startAnimation(animation);
                    } else {
                        holder.imageView.setBackgroundResource(0);
                        if(position == lastSelected){
                            anim.setAttributs(1.1266f, 1.0f, 1.1266f, 1.0f, 0);
                            convertView.startAnimation(anim.createAnimation());
                        }
                    }
                    DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
                            .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

                    ImageLoader.getInstance().displayImage(url, holder.imageView, ImageNoMemoryOptions,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            });
                    // Tapping a thumbnail only scrolls it to the left edge. Page changes come from
                    // onItemClick and from the strip's touch listener.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.setSelectionFromLeft(position, 0);
                        }
                    });
                    convertView.setTag(holder);
                    return convertView;
                }
            };

            // 注意这里使用了适配器
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Moves the pager first. If the tapped thumbnail is already selected the
                    // border stays as it is, otherwise it moves to the tapped one.
                    viewPager.setCurrentItem(position);
                    if(position == lastSelected){
                        return;
                    }
                    switchImageBorder(position); //切换边框
                }

            });
            listView.setOnTouchListener(new View.OnTouchListener() {
                // Only a release within 1 pixel of the press counts as a tap. The press point is
                // hit-tested against the visible children, bounded by the pager's page count, and
                // the matching child's adapter position (first visible position plus its index)
                // becomes the pager page. Returning false lets the list keep scrolling.
                private static final float TOLENCE = 1.0f;
                private float x , y;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            x = event.getX();
                            y = event.getY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float distanceX = Math.abs(event.getX() - x);
                            float distanceY = Math.abs(event.getY() - y);
                            if (distanceX <= TOLENCE && distanceY <= TOLENCE) {
                                for (int i=0;i<adapter.getCount();i++) {
                                    View child = listView.getChildAt(i);
                                    if(child!=null){
                                        if (x > child.getX() && x <= (child.getX() + child.getWidth())
                                                && y > child.getY() && y <= (child.getY() + child.getHeight())) {
                                            viewPager.setCurrentItem(listView.getFirstVisiblePosition() + i);
                                            break;
                                        }
                                    }
                                }

                            }
                            break;
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Marks only the given index as selected, clears every other flag and refreshes the strip
         * so getView redraws the borders and animations.
         */
        private void switchImageBorder(int position) {
            // 1 设置当前位置边框，其他边框消失
            ImageItem item = imageItems.get(position);
            item.setSelected(true);
            for (int i = 0; i < imageItems.size(); i++) {
                if (i != position) {
                    ImageItem temp = imageItems.get(i);
                    temp.setSelected(false);
                }
            }
            // 2 刷新
            listAdapter.notifyDataSetChanged();

        }

        private static class ImageHolder {
            RoundedImageView imageView;
        }
    }

    /**
     * 多图相册
     */
    public static class ViewHolderMultiplePic extends ViewHolder {
        private AlbumLayout albumsLayout;

        private BaseTextView picNum;

        /**
         * Shared by all instances: images are cached in memory and on disk, and EXIF orientation
         * is applied.
         */
        public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

        public ViewHolderMultiplePic(View v, Context context) {
            super(v, context);
            // With attachToRoot true, inflate returns layoutContainer itself, so both lookups
            // search the whole container.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.feed_note_item_pic_multiple,
                    layoutContainer, true);
            albumsLayout = (AlbumLayout) inflate.findViewById(R.id.feed_note_item_pic_Multiple_layout);
            picNum = (BaseTextView) inflate.findViewById(R.id.feed_note_item_pic_Multiple_num);
        }

        @Override
        public void setData(final NoteItem activityItem, final int postiton, String resultForeColor) {
            super.setData(activityItem, postiton, resultForeColor);
            // A null image list is replaced with an empty one, so the checks below never see null.
            final List<ImageItem> imageItems = activityItem.getImages() != null
                    ? activityItem.getImages() : new ArrayList<ImageItem>();
            // The count label appears only for 9 or more images. For example, 12 images show
            // "共12张" (12 in total).
            if (imageItems != null && imageItems.size() >= 9) {
                picNum.setVisibility(View.VISIBLE);
                picNum.setText("共" + imageItems.size() + "张");
            } else {
                picNum.setVisibility(View.GONE);
            }
            // With no image list, the note's own host, path and size become a single entry, added
            // to the list returned by getImages(), or to a new list when that is null. The album
            // then shows that one image.
            if (imageItems.size() == 0) {   // 无图片列表时使用单张图片
                ImageItem imageItem = new ImageItem();
                imageItem.setHeight(activityItem.getHeight());
                imageItem.setHost(activityItem.getHost());
                imageItem.setPath(activityItem.getPath());
                imageItem.setWidth(activityItem.getWidth());
                imageItems.add(imageItem);
            }
            albumsLayout.setAlbumAdapter(new AlbumAdapter() {
                @Override
                public int size() {
                    return imageItems == null ? 0 : imageItems.size();
                }

                @Override
                public int columnNum() {
                    // Exactly four images are laid out two per row, as a 2 by 2 grid. Every other
                    // count uses three columns.
                    return imageItems.size() == 4 ? 2 : 3;
                }

                @Override
                public int spacing() {
                    return mContext.getResources().getDimensionPixelSize(R.dimen.album_spacing);
                }

                @Override
                public View initView(int index, ViewGroup parent) {
                    return LayoutInflater.from(mContext)
                            .inflate(R.layout.feed_image, parent, false);
                }

                // Requests the image at the width AlbumLayout has given the cell. Loading uses
                // CENTER_INSIDE and the finished image switches to CENTER_CROP.
                @Override
                public void display(int index, View view, int width, int height) {
                    ImageItem imageItem = imageItems.get(index);
                    String uri = NoteImagesAdapter.getImageUriForWidth(imageItem.getHost(), imageItem.getPath(), width);
                    final RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.image);
                    ImageLoader.getInstance().displayImage(uri, imageView, ImageNoMemoryOptions,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            });
                }

                // Opens the full-screen viewer with every image as JSON and the tapped index as
                // currentNum. The cast below requires a BaseSwipActivity host.
                @Override
                public void onItemSelected(int index, View view) {
                    Intent intent = new Intent(mContext, NoteImageActivity.class);
                    Gson gson = new Gson();
                    String ImageItemsStr = gson.toJson(imageItems);
                    MyLog.d("ImageGson:" + ImageItemsStr);
                    intent.putExtra("ImageItem", ImageItemsStr);
                    intent.putExtra("currentNum", index);
                    intent.putExtra("description", activityItem.getDescription());
                    mContext.startActivity(intent);
                    PendingTransitionUtil.PendingInNoteImage((BaseSwipActivity) mContext);
                }
            }, true);
        }
    }

    /**
     * 图片
     */
    public static class ViewHolderPic extends ViewHolder {

        /**
         * Image list as Gson JSON. It is rebuilt on every bind and read by the click handler.
         */
        String imageItems;

        ImageHolder holder = null;

        public ViewHolderPic(View v, Context context) {
            super(v, context);

            // inflate starts as null, so the first branch runs: a new holder is created, the
            // picture layout inflated and the holder stored as its tag.
            View inflate = null;
            if (inflate == null) {
                holder = new ImageHolder();
                inflate = LayoutInflater.from(mContext).inflate(R.layout.feed_note_item_pic,
                        layoutContainer, false);
                holder.imageViewPic = (RoundedImageView) inflate.findViewById(R.id.feed_note_item_pic_iv);
                inflate.setTag(holder);
            } else {
                holder = (ImageHolder) inflate.getTag();
            }

            layoutContainer.addView(inflate);

        }

        public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisk(true).build();

        @Override
        public void setData(final NoteItem activityItem, int postiton, String resultForeColor) {
            super.setData(activityItem, postiton, resultForeColor);


            // Gson writes a null list as "null". That case, or an empty result, is replaced with a
            // one-item list built from the note's own host, path and size.
            imageItems = new Gson().toJson(activityItem.getImages());
            if(StringUtil.isNull(imageItems)||"null".equals(imageItems)){

                ArrayList<ImageItem> imageItemsList = new ArrayList<ImageItem>();
                ImageItem imageItem = new ImageItem();
                imageItem.setHeight(activityItem.getHeight());
                imageItem.setHost(activityItem.getHost());
                imageItem.setPath(activityItem.getPath());
                imageItem.setWidth(activityItem.getWidth());
                imageItemsList.add(imageItem);
                imageItems = new Gson().toJson(imageItemsList);
            }

            holder.imageViewPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //友盟埋点
                    HashMap<String,String> mapvideo = new HashMap<String, String>();
                    if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                        mapvideo.put("sex", "男");
                    } else {
                        mapvideo.put("sex", "女");
                    }

                    if (mContext instanceof MainActivity) {
                        MobclickAgent.onEvent(App.getInstance(), "6_feed_click_photo",mapvideo);
                    } else if (mContext instanceof NoteDetailActivity) {
                        MobclickAgent.onEvent(App.getInstance(), "6_note_click_picture", mapvideo);
                    }

                    Intent intent = new Intent(mContext, NoteImageActivity.class);
                    intent.putExtra("ImageItem", imageItems);
                    // The viewer opens at the first image.
                    intent.putExtra("currentNum", 0);
                    intent.putExtra("description", activityItem.getDescription());
                    mContext.startActivity(intent);
                    PendingTransitionUtil.PendingInNoteImage((BaseSwipActivity) mContext);
                }
            });

            final String uri;
            // The thumbnail comes from the first listed image when there is one, otherwise from
            // the note's own host and path, with size argument 500.
            if( (activityItem.getImages()!=null) && (activityItem.getImages().size() >0)){

                ImageItem imageItem = activityItem.getImages().get(0);
                uri = getImageUri(imageItem.getHost(), imageItem.getPath());
            } else {
                uri = getImageUri(activityItem.getHost(), activityItem.getPath());
            }

            String url = ImageUtils.getThumbnailImagePath(uri, 500);

            ImageLoader.getInstance().displayImage(url, holder.imageViewPic,
                    ImageNoMemoryOptions, new SimpleImageLoadingListener() {

                        // Shows the placeholder centered while the download runs.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.imageViewPic.setImageResource(R.drawable.common_pic_loading_image);
                            holder.imageViewPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // 采用缓存
                            if(StringUtil.isNotNull(uri) && !ImageCache.getInstance().isExist(uri)){
                                if(loadedImage!=null){
                                    ImageCache.getInstance().put(uri, loadedImage);
                                }
                            }
                            holder.imageViewPic.setImageBitmap(ImageCache.getInstance().get(uri));
                            holder.imageViewPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
        }

        public static class ImageHolder {
            RoundedImageView imageViewPic;
        }

    }

    /**
     * Feed video row: shows a preview frame and opens the player on tap. Nothing is downloaded
     * here.
     */
    public static class ViewHolderVideo extends ViewHolder {
        private ImageView imageViewVideo;


        public ViewHolderVideo(View v, Context context) {
            super(v, context);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.feed_note_item_video, layoutContainer, false);
            imageViewVideo = (ImageView) inflate.findViewById(R.id.feed_note_item_video_iv);
            layoutContainer.addView(inflate);

        }
        /**
         * Per-instance options: the banner drawable is shown while loading, and results are cached
         * in memory and on disk.
         */
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.community_banner_normal)
                .cacheInMemory(true).cacheOnDisk(true).build();

        @Override
        public void setData(final NoteItem activityItem,int postiton,String resultForeColor) {
            super.setData(activityItem,postiton,resultForeColor);

            // The preview address is the video's own http address with the frame query appended.
            final String videoUrl = getVideoImageUrl(activityItem.getHost(), activityItem.getPath());

            ImageLoader.getInstance().displayImage(videoUrl, imageViewVideo, options,
                    new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            imageViewVideo.setImageResource(R.drawable.community_banner_normal);
                            imageViewVideo.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The preview bitmap is cached under videoUrl only if absent, and the
                            // view shows the cached entry.
                            if(StringUtil.isNotNull(videoUrl) && !ImageCache.getInstance().isExist(videoUrl)){
                                if(loadedImage!=null){
                                    ImageCache.getInstance().put(videoUrl, loadedImage);
                                }
                            }
                            imageViewVideo.setImageBitmap(ImageCache.getInstance().get(videoUrl));
                            imageViewVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    }

            );

            imageViewVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //友盟埋点
                    HashMap<String,String> mapvideo = new HashMap<String, String>();
                    if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                        mapvideo.put("sex", "男");
                    } else {
                        mapvideo.put("sex", "女");
                    }
                    MobclickAgent.onEvent(App.getInstance(), "6_feed_click_video",mapvideo);
                    //版本检查
                    if(AndroidVersion.isBeforeIceCreamSandwich()){
                        ToastHelper.ShowToast("您的系统版本过低。不支持视频功能");
                        return;
                    }
                    String url = getImageUri(activityItem.getHost(), activityItem.getPath());
                    Log.v("Joy", "video:  " + url);
                    MyLog.d("FeedAdapter video url:" + url);
                    MyLog.e("^^^^^^^^^^^^^^^^^NoteHolderUtils");
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Detail-screen video: on supported systems it downloads the file once, caches it, and plays
     * it in place.
     */
    public static class ViewHolderDetailVideo extends ViewHolder {
        /**
         * Set by pause() when it stopped active playback, so resume() restarts only what it
         * paused.
         */
        private boolean mNeedResume = false;

        /**
         * Must be set through setActivity before a download can finish, because the completion
         * callback calls isFinishing() on it.
         */
        private Activity activity;

        private VideoView mVideoView;

        private SmoothProgressBar mProgressBar;

        private BaseTextView warnTextView;

        private RoundedImageView previewImage;

        private ImageView mVideoButton;

        public ViewHolderDetailVideo(View v, Context context) {
            super(v, context);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.note_detail_video, layoutContainer, false);
            mVideoView = (VideoView) inflate.findViewById(R.id.viplay_video);
            mVideoButton = (ImageView) inflate.findViewById(R.id.video_button);
            mProgressBar = (SmoothProgressBar) inflate.findViewById(R.id.video_progress);
            warnTextView = (BaseTextView) inflate.findViewById(R.id.note_detail_low_version_warm);
            previewImage = (RoundedImageView) inflate.findViewById(R.id.note_detail_preview_image);
            layoutContainer.addView(inflate);
        }

        public void setActivity(Activity activity){
            this.activity = activity;
        }
        /**
         * Restarts playback only after pause() stopped it, and clears the flag so a second resume
         * does nothing.
         */
        public void resume(){
            if(mVideoView != null && mNeedResume){
                mNeedResume = false;
                mVideoView.start();
            }
        }

        /**
         * Pauses only a playing video and records that, so resume() can continue it.
         */
        public void pause(){
            if(mVideoView != null && mVideoView.isPlaying()){
                mVideoView.pause();
                mNeedResume = true;
            }
        }

        @Override
        public void setData(final NoteItem activityItem,final int postiton,String resultForeColor) {
            super.setData(activityItem,postiton,resultForeColor);
            // 4.0以下提示版本过低
            if(AndroidVersion.isBeforeIceCreamSandwich()){
                mVideoView.setVisibility(View.INVISIBLE);
                warnTextView.setVisibility(View.VISIBLE);
                mVideoButton.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {    //4.0以上直接播放
                warnTextView.setVisibility(View.GONE);
                final String url = getImageUri(activityItem.getHost(), activityItem.getPath());
                Log.v("Joy", "detail video:  " + url);
                // The local file name is derived from the URL by FileHelper and is used for both
                // the cached file and its temporary partner.
                final String fileName = FileHelper.getImageUriFileName(url);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.common_pic_loading_image)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                final String videoUrl = getVideoImageUrl(activityItem.getHost(), activityItem.getPath());
                ImageLoader.getInstance().displayImage(videoUrl, previewImage, options);
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Each video plays once per start. It does not loop.
                        mVideoView.setLooping(false);

                    }
                });
                // Playing hides the button and the preview image. Stopping shows the button again,
                // while the preview stays hidden.
                mVideoView.setOnPlayStateListener(new VideoView.OnPlayStateListener() {
                    @Override
                    public void onStateChanged(boolean isPlaying) {
                        if(isPlaying){
                            mVideoButton.setVisibility(View.GONE);
                            previewImage.setVisibility(View.GONE);
                        }else{
                            mVideoButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Downloads go to a ".tmp" file next to the cached name, so an unfinished download
                // never passes the exists() check below.
                final File file = new File(GlobalInfo.VideoPath+fileName);
                final File tempFile = new File(GlobalInfo.VideoPath+fileName+".tmp");
                // A cached file is played directly. Otherwise the button is hidden, and the
                // progress bar shows the download until the callback reveals the button.
                if (!TextUtils.isEmpty(fileName) && file.exists()) {
                    mProgressBar.setVisibility(View.GONE);
                    mVideoView.setVideoPath(file.getPath());
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVideoButton.setVisibility(View.GONE);
                    Ion.with(mContext).load(url).progressBar(mProgressBar)
                            .write(tempFile)
                            .setCallback(new FutureCallback<File>() {

                                @Override
                                public void onCompleted(Exception e, File result) {
                                    // The callback can arrive after the screen has closed or
                                    // without a file. Only a completed download is moved to the
                                    // cached name; anything else is discarded. The views are only
                                    // updated while the activity is alive and the file was saved.
                                    boolean saved = e == null && result != null && tempFile.renameTo(file);
                                    if (!saved) {
                                        tempFile.delete();
                                    }
                                    if (!activity.isFinishing() && mVideoView != null && saved) {
                                        mProgressBar.setVisibility(View.GONE);
                                        mVideoButton.setVisibility(View.VISIBLE);
                                        mVideoView.setVideoPath(file.getPath());
                                    }
                                }
                            });

                }

                // Tapping the video records an event on the detail screen, then toggles between
                // pause and start.
                mVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //友盟埋点
                        HashMap<String,String> mapvideo = new HashMap<String, String>();
                        if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                            mapvideo.put("sex", "男");
                        } else {
                            mapvideo.put("sex", "女");
                        }
                        if (mContext instanceof NoteDetailActivity) {
                            MobclickAgent.onEvent(App.getInstance(), "6_note_click_video",mapvideo);
                        }
                        if(mVideoView.isPlaying()){
                            mVideoView.pause();
                        }else{
                            mVideoView.start();
                        }
                    }
                });
            }

        }
    }
}

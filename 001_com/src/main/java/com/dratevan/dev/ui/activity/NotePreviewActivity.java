/*
 * Shows a preview of a note passed in as JSON in the launching intent. When the send menu action
 * is chosen, it publishes the note through a Retrofit service whose endpoint comes from the
 * intent's "url" extra. onCreate builds the service and parses the note into mPostNoteType, then
 * calls initView before setData, because setData writes into the views that initView looks up.
 * setData picks a layout for the note's resource type (text, single image, audio, video or several
 * images) and fills it from local files. makeNotePublish turns the same note into a request body:
 * text is posted at once, while media types first upload their files and post from the upload
 * listener, with one shared callback closing the progress dialog and reporting the outcome.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.QrNoteBody;
import com.dratevan.dev.net.error.BaseErrorHandler;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.FullGridView;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.view.AudioView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ImageLoaderUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.SensorManagerUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.audio.AudioPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 主要是处理了数据和视图的显示
 */
public class NotePreviewActivity extends BaseSwipActivity {

    /**
     * Used only in onCreate to build the RestAdapter; logging is switched off before the build.
     */
    private RestAdapter.Builder builder;
    /**
     * Created in onCreate before the note extra is checked, so it exists even when the activity
     * finishes at once; every publishing call goes through it.
     */
    private LoveNoteApiClient.LoveNoteApiService qrcodeApiService;
    private View viewDivder;
    private TextView textViewContent;
    private ImageView emoijImageView;
    private TextView imageViewComment;
    private TextView textViewLocation;
    private RoundedImageView imageViewIc;
    private TextView textViewTime;
    private FrameLayout layoutContainer;
    private TextView textViewHint;
    /**
     * Access token read once in onCreate and passed with each postQrnote call, so a token changed
     * later in the session is not picked up here.
     */
    private String token;
    /**
     * Intent extra key holding the note as JSON; an absent or empty value makes onCreate finish
     * without showing anything.
     */
    public static final String QRNOTE = "qrnote";
    /**
     * Indexed by emotion minus one, so emotions 1 to 5 map to positions 0 to 4; for example
     * emotion 3 picks index 2, the sad mood drawable. Emotion 0 means none and is never used as an
     * index.
     */
    public static final int[] EmoijResource = {
            R.drawable.create_btn_mood_smile,
            R.drawable.create_btn_mood_horny,
            R.drawable.create_btn_mood_sad,
            R.drawable.create_btn_mood_cry,
            R.drawable.create_btn_mood_anger
    };
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm", Locale.getDefault());
    /**
     * The note being previewed, parsed from the QRNOTE extra; both setData and makeNotePublish
     * read from it.
     */
    private PostNoteType mPostNoteType;
    private String url;
    /**
     * Value of the "from" extra, -1 when absent; only OtherType is checked, and it chooses level 0
     * instead of 200 when publishing.
     */
    private int fromType;


    /**
     * Used both as a value compared with fromType and as the code passed to
     * UserBusiness.downloadAvatar for each avatar.
     */
    public static final int MeType = 1;
    public static final int OtherType = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_note_detail);
        url = getIntent().getStringExtra("url");
        fromType = getIntent().getIntExtra("from",-1);
        builder = new RestAdapter.Builder();

        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        token = PrefereInfo.getInstance(AppData.getContext()).getAccessToken();
        // Every request goes to the endpoint passed in by the caller, with BaseErrorHandler
        // handling errors.
        RestAdapter restAdapter = builder.setEndpoint(url)
                .setErrorHandler(new BaseErrorHandler()).build();
        qrcodeApiService = restAdapter.create(LoveNoteApiClient.LoveNoteApiService.class);

        String json = getIntent().getStringExtra(QRNOTE);

        // Without a note there is nothing to show or send, so the activity closes; views are only
        // looked up when a note exists.
        if(!TextUtils.isEmpty(json)){

            mPostNoteType = new Gson().fromJson(json,PostNoteType.class);
            initView();
            setData();
        }else {
            finish();
        }



    }


    private void initView() {
        textViewContent = (TextView) findViewById(R.id.feed_note_item_content_tv);
        emoijImageView = (ImageView) findViewById(R.id.note_emoij);
        imageViewComment = (TextView) findViewById(R.id.feed_note_item_comment_bt);
        textViewLocation = (TextView) findViewById(R.id.feed_note_item_location_tv);
        imageViewIc = (RoundedImageView) findViewById(R.id.feed_note_item_ic_iv);
        textViewTime = (TextView) findViewById(R.id.feed_note_item_time_tv);
        layoutContainer = (FrameLayout) findViewById(R.id.feed_note_item_container_layout);
        textViewHint = (TextView) findViewById(R.id.feed_note_item_hint_tv);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.send_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_send:
                // A missing "from" extra (-1) falls to the else branch, so such notes are sent
                // with level 200.
                if (fromType == OtherType) {
                    makeNotePublish(mPostNoteType,0);
                } else {
                    makeNotePublish(mPostNoteType,200);
                }

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }



    public void setData(){
        // Emotion 0 hides the mood icon; any other value is used as a one-based index into
        // EmoijResource.
        if (mPostNoteType.getEmotion() !=0){//如果存在
            int drawable = EmoijResource[mPostNoteType.getEmotion()-1];
            emoijImageView.setImageResource(drawable);
            emoijImageView.setVisibility(View.VISIBLE);
        }else {
            emoijImageView.setVisibility(View.GONE);
        }

        // Five lines is the limit for text-only notes; each media case below lowers it to two to
        // leave room for the attached view.
        textViewContent.setMaxLines(5);
        imageViewComment.setVisibility(View.GONE);

        // Type 10 clears the hint text and type 20 hides it; other types leave the hint as laid
        // out. The divider visibility set here is overwritten by the content check below.
        switch (mPostNoteType.getNote_type()) {
            case 10:
                textViewHint.setText("");
                break;
            case 20:
                if (viewDivder != null) {
                    viewDivder.setVisibility(View.VISIBLE);
                }
                textViewHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        String content = "";
        // Resource type 1 is a text note whose body is in content; every other type shows its
        // description instead.
        if (mPostNoteType.getResource_type() ==1){//文字的时候content
            content= mPostNoteType.getContent();
        }else {
            content= mPostNoteType.getDescription();
        }

        // Empty text hides both the text view and the divider, so a media-only note shows no blank
        // line.
        if (TextUtils.isEmpty(content)) {
            textViewContent.setVisibility(View.GONE);
            if (viewDivder != null) {
                viewDivder.setVisibility(View.GONE);
            }
        } else {
            textViewContent.setVisibility(View.VISIBLE);
            if (viewDivder != null) {
                viewDivder.setVisibility(View.VISIBLE);
            }

            textViewContent.setText(StringUtil.getSpannString(content, this));
        }


        if (!TextUtils.isEmpty(mPostNoteType.getLocation_name())) {
            textViewLocation.setText(mPostNoteType.getLocation_name());
            textViewLocation.setVisibility(View.VISIBLE);
        } else {
            textViewLocation.setVisibility(View.GONE);
        }


        Bitmap headBitmap;
        PrefereInfo pi = PrefereInfo.getInstance(this);
        // The avatar shown is the signed-in user's when the note's owner id equals their id,
        // otherwise the other user's cached avatar.
        if (mPostNoteType.getOwner_user_id()== pi.getMe().getId()){

            headBitmap = pi.getMeAvatarBitmap(this);
        }else {
            headBitmap = pi.getOtherAvatarBitmap(this);
        }




        // When no cached bitmap exists, both avatars are requested for download and the image view
        // keeps its layout default for this display.
        if (headBitmap != null) {
            imageViewIc.setImageBitmap(headBitmap);
        } else {
            UserBusiness.downloadAvatar(pi.getMe().getAvatar(), MeType);
            UserBusiness.downloadAvatar(pi.getOther().getAvatar(), OtherType);
        }

        // The creation timestamp is formatted by DateProcess; the static simpleDateFormat is not
        // used on this path.
        String dateTime = DateProcess.getTimeFromMilliseconds(mPostNoteType.getCreate_timestamp());
        textViewTime.setText(dateTime);

        // Each media case inflates its own layout into layoutContainer; text notes (type 1) and
        // unknown types add nothing.
        switch (mPostNoteType.getResource_type()) {
            // 单张图片
            case 2: {
                View v = LayoutInflater.from(this).inflate(
                        R.layout.feed_note_item_pic,
                        layoutContainer, false);
                ImageView imageViewPic = (ImageView) v.findViewById(R.id.feed_note_item_pic_iv);
                textViewContent.setMaxLines(2);
                // The image comes from the local temporary file of the first chosen item, so the
                // preview works before any upload; with no items the view stays empty.
                if (mPostNoteType.getMultiChooserImageItems()!=null && mPostNoteType.getMultiChooserImageItems().size()>0){
                    ImageLoader.getInstance().displayImage( "file://" + mPostNoteType.getMultiChooserImageItems().get(0).getTmpFileName(), imageViewPic);
                }
                layoutContainer.addView(v);
                break;
            }


            // 音频
            case 3: {
                View vAudio = LayoutInflater.from(this).inflate(
                        R.layout.feed_note_item_audio,
                        layoutContainer, false);
                final AudioView audioView = (AudioView) vAudio
                        .findViewById(R.id.feed_note_item_audio_start);
                layoutContainer.addView(vAudio);
                textViewContent.setMaxLines(2);

                // Each tap creates a new SensorManagerUtil and starts its listening before handing
                // the local audio path and the view to the shared AudioPlayer.
                audioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        audioView.clickDown();
                        // 动态注册
                        SensorManagerUtil sensorManagerUtil = new SensorManagerUtil(NotePreviewActivity.this);
                        sensorManagerUtil.initAudioListen();
                        AudioPlayer.getInstance().init(mPostNoteType.getPath(),
                                     audioView, NotePreviewActivity.this);

                    }
                });
                break;
            }
            //VIDEO
            case 4:{

                View vVideo = LayoutInflater.from(this).inflate(R.layout.feed_note_item_video,
                        layoutContainer, false);
                ImageView imageViewVideo = (ImageView) vVideo.findViewById(R.id.feed_note_item_video_iv);
                layoutContainer.addView(vVideo);
                textViewContent.setMaxLines(2);

                final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_pic_loading_image)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                // The thumbnail is a local file turned into a loader URI; the placeholder shows
                // while it loads, and the result is cached in memory and on disk.
                String uri = ImageLoaderUtil.getSdcardUri(mPostNoteType.getVideoThumb());

                ImageLoader.getInstance().displayImage(uri, imageViewVideo, options);
                imageViewVideo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // Systems before Ice Cream Sandwich get a toast; others open
                        // VideoPreviewActivity with the note's video object under the "obj" key.
                        if (AndroidVersion.isBeforeIceCreamSandwich()) {
                            ToastHelper.ShowToast("您的系统版本过低。不支持视频功能");
                        } else {
                            Intent intent = new Intent(NotePreviewActivity.this,VideoPreviewActivity.class);
                            intent.putExtra("obj",mPostNoteType.getVideoObj());
                            startActivity(intent);
                        }
                    }
                });

                break;
            }

            case 5: {
                // 多张图片
                LayoutInflater.from(this).inflate(
                        R.layout.feed_note_item_pic_multiple,
                        layoutContainer, true);

                // The multi-image layout is attached directly (attachToRoot true), so the grid is
                // found through layoutContainer rather than through a returned child.
                final FullGridView albumsLayout = (FullGridView) layoutContainer
                        .findViewById(R.id.feed_note_item_pic_Multiple_layout);

                textViewContent.setMaxLines(2);
                final List<MultiChooserImageItem> images = mPostNoteType
                        .getMultiChooserImageItems();
                albumsLayout.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // A null image list yields an empty grid instead of an exception.
                        return images == null ? 0 : images.size();
                    }

                    @Override
                    public Object getItem(final int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(final int position) {
                        return 0;
                    }

                    @Override
                    public View getView(final int position, View convertView,
                                        final ViewGroup parent) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(NotePreviewActivity.this).inflate(R.layout.feed_image,
                                    parent, false);
                        }
                        // Cell side is the grid width minus the gaps between columns, divided by
                        // three; with width 330, spacing 15 and 3 columns that is (330 - 15 * 2) /
                        // 3 = 100 pixels. The divisor stays 3 whatever getNumColumns returns.
                        int size = (int) ((albumsLayout.getWidth() - (albumsLayout
                                .getVerticalSpacing() * (albumsLayout
                                .getNumColumns() - 1))) / 3.0);

                        RoundedImageView imageView = (RoundedImageView) convertView
                                .findViewById(R.id.image);
                        imageView.setLayoutParams(new AbsListView.LayoutParams(
                                size, size));

                        MultiChooserImageItem imageItem = images.get(position);
                        ImageLoader.getInstance().displayImage( "file://" + imageItem.getTmpFileName(), imageView);


                        return convertView;
                    }
                });

                break;
            }
        }
    }

    /**
     * Shows the progress dialog, copies the note's fields into a QrNoteBody with the given level,
     * then picks the send path by resource type; the dialog is closed only by the shared callback.
     */
    public void makeNotePublish(final PostNoteType postNoteType, final int level) {
        DialogData data = new DialogData("LoginDialogFragment");
        data.setMessage("记录生成中...");
        showDialogFragment(3, data);
        final QrNoteBody userNoteBody = new QrNoteBody();
        userNoteBody.setLevel(level);
        userNoteBody.setResource_type(postNoteType.getResource_type());
        userNoteBody.setNote_type(postNoteType.getNote_type());
        userNoteBody.setEvent_happen_datetime(postNoteType.getEvent_happen_datetime());
        userNoteBody.setContent(postNoteType.getContent());
        userNoteBody.setDescription(postNoteType.getDescription());


        // Emotion is left unset when 0, so no mood is sent for notes without one.
        if (postNoteType.getEmotion() != 0){
            userNoteBody.setEmotion(postNoteType.getEmotion());
        }
        userNoteBody.setLocation(postNoteType.getLocation());
        userNoteBody.setLocation_name(postNoteType.getLocation_name());
        // The user id comes from stored preferences, not from the note's owner id.
        userNoteBody.setUser_id(PrefereInfo.getInstance(this).getUserId());

        // Shared by the direct post and all upload paths; upload errors call failure with null,
        // which this implementation uses only to close the dialog and show a toast.
        final Callback<BaseJsonType<NoteType>> callback = new Callback<BaseJsonType<NoteType>>() {
            @Override
            public void success(BaseJsonType<NoteType> noteTypeBaseJsonType, Response response) {
                cancleDialogFragment();
                // RESULT_OK tells the caller the note was stored before this activity closes.
                setResult(RESULT_OK);
                finish();
                ToastHelper.ShowToast("录入成功");
            }

            @Override
            public void failure(RetrofitError error) {
                cancleDialogFragment();
                ToastHelper.ShowToast("录入失败");
            }
        };
        // Only type 1 posts immediately; types 2 to 5 upload their files first and post from the
        // upload listener. Any other type sends no request.
        switch (postNoteType.getResource_type()) {
            case 1:
                qrcodeApiService.postQrnote(token, level, userNoteBody, callback);
                break;
            case 2: {
                makeImagePublish(userNoteBody, postNoteType, callback, level);
            }
            break;
            case 3: {
                makeAudioPublish(userNoteBody,postNoteType,callback,level);
            }
            break;
            case 4:{

                makeVideoPublish(userNoteBody,postNoteType,callback,level);
            }
            break;

            case 5: {
                //多张图片
                makeMultiImagePublish(userNoteBody,postNoteType,callback,level);

                break;
            }



            default:
                break;
        }

    }

    /**
     *  发布音频的ionTask
     */
    private void makeAudioPublish(final QrNoteBody userNoteBody,PostNoteType postNoteType,final Callback<BaseJsonType<NoteType>> callback,final int level){
        // Audio length is set on the body before upload; on success the uploaded file name becomes
        // the path and a fixed host is added before the same postQrnote call used for text notes.
        FileUploadIon fileUploadTask = new FileUploadIon(this);
        userNoteBody.setLength(postNoteType.getLength());
        BaseTaskListener baseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object o) {
                FileUploadMode fileUploadMode = (FileUploadMode) o;
                userNoteBody.setPath(fileUploadMode.getName());
                userNoteBody.setHost("static.example");
                qrcodeApiService.postQrnote(token, level, userNoteBody, callback);

            }

            @Override
            public void taskError(int what) {
                // Any upload error is reported through the shared callback with no RetrofitError,
                // ending in the same failure toast.
                callback.failure(null);
            }

            @Override
            public void taskProgress(long current, long count) {

            }
        };
        fileUploadTask.setBaseTaskListener(baseTaskListener);
        // The local recording path is uploaded with code 3, the same number as the audio resource
        // type.
        fileUploadTask.fileUpload(postNoteType.getPath(), 3);

    }

    /**
     * 发送视频ionTask
     */
    private void makeVideoPublish(final QrNoteBody userNoteBody,PostNoteType postNoteType,final Callback<BaseJsonType<NoteType>> callback,final int level){
        // Follows the audio path, but uploads the file from getVideoPath with code 4; the
        // thumbnail is not uploaded here.
        FileUploadIon fileUploadTask = new FileUploadIon(this);
        userNoteBody.setLength(postNoteType.getLength());
        BaseTaskListener baseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object o) {
                FileUploadMode fileUploadMode = (FileUploadMode) o;
                userNoteBody.setPath(fileUploadMode.getName());
                userNoteBody.setHost("static.example");
                qrcodeApiService.postQrnote(token, level, userNoteBody, callback);

            }

            @Override
            public void taskError(int what) {
                callback.failure(null);
            }

            @Override
            public void taskProgress(long current, long count) {

            }
        };
        fileUploadTask.setBaseTaskListener(baseTaskListener);
        fileUploadTask.fileUpload(postNoteType.getVideoPath(), 4);
    }


    private void makeMultiImagePublish(final QrNoteBody userNoteBody,
                                       PostNoteType postNoteType,final Callback<BaseJsonType<NoteType>> callback,final int level){
        // Uploads every chosen image in one multipleFilesUpload call, and the listener receives a
        // list of results.
        FileUploadIon fileUploadTask = new FileUploadIon(this);
        BaseTaskListener baseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object o) {
                List<FileUploadMode> fileUploadModes = (List<FileUploadMode>) o;
                List<Integer> i_widths = new ArrayList<>();
                List<Integer> i_heights = new ArrayList<>();
                List<String> i_hosts = new ArrayList<String>();
                List<String> i_path = new ArrayList<String>();
                // Builds four parallel lists in upload order, one entry per uploaded file and
                // every host the same fixed value; for example, two images of 800x600 and 640x480
                // give widths [800,640] and heights [600,480].
                for (int i = 0; i < fileUploadModes.size(); i++) {
                    FileUploadMode mode = fileUploadModes.get(i);
                    int width = mode.getWidth();
                    int height = mode.getHeight();
                    i_widths.add(width);
                    i_heights.add(height);
                    String name = mode.getName();
                    i_path.add(name);
                    i_hosts.add("static.example");
                }
                Gson gson = new Gson();
                // The lists are sent as JSON array strings, because these body setters take
                // strings.
                userNoteBody.setWidths(gson.toJson(i_widths));
                userNoteBody.setHeights(gson.toJson(i_heights));
                userNoteBody.setHosts(gson.toJson(i_hosts));
                userNoteBody.setPaths(gson.toJson(i_path));

                qrcodeApiService.postQrnote(token, level, userNoteBody, callback);

            }

            @Override
            public void taskError(int what) {
                callback.failure(null);
            }

            @Override
            public void taskProgress(long current, long count) {

            }
        };
        fileUploadTask.setBaseTaskListener(baseTaskListener);
        List<MultiChooserImageItem> multiChooserImageItems = postNoteType.getMultiChooserImageItems();
        List<String>list = new ArrayList<>();
        // DataUtil.setMultiImage receives the list before the temporary file names are read from
        // it.
        DataUtil.setMultiImage(multiChooserImageItems);
        // A null item list throws here before any upload starts.
        for (int i = 0; i <multiChooserImageItems.size() ; i++) {
            list.add(multiChooserImageItems.get(i).getTmpFileName());
        }

        fileUploadTask.multipleFilesUpload(list);

    }


    private void makeImagePublish(final QrNoteBody userNoteBody,
                                      PostNoteType postNoteType, final Callback<BaseJsonType<NoteType>> callback, final int level) {
        // Only the first chosen item's temporary file is uploaded, with code 1; an empty or null
        // list throws before the upload starts.
        FileUploadIon fileUploadTask = new FileUploadIon(this);
        BaseTaskListener baseTaskListener = new BaseTaskListener() {
            @Override
            public void taskOk(Object o) {
                FileUploadMode fileUploadMode = (FileUploadMode) o;
                userNoteBody.setPath(fileUploadMode.getName());
                // Unlike audio and video, the single image also sends the width and height
                // reported by the upload.
                userNoteBody.setHeight(fileUploadMode.getHeight());
                userNoteBody.setWidth(fileUploadMode.getWidth());
                userNoteBody.setHost("static.example");
                qrcodeApiService.postQrnote(token, level, userNoteBody, callback);

            }

            @Override
            public void taskError(int what) {
                callback.failure(null);
            }

            @Override
            public void taskProgress(long current, long count) {

            }
        };
        fileUploadTask.setBaseTaskListener(baseTaskListener);
        fileUploadTask.fileUpload(postNoteType.getMultiChooserImageItems().get(0).getTmpFileName(), 1);
    }

}

/*
 * Runs the screen for writing a new note or editing an existing one: text, a mood, an event time,
 * a location and one kind of attachment (images, a voice recording or a video). onCreate reads
 * intent extras to pick a starting panel, then fills its fields from the edited note, from default
 * text, or from a draft serialized as JSON. Panel buttons swap a fragment under the editor through
 * hideKeyboardThenShowFragment, and pickers, the camera and the video preview report back through
 * onActivityResult, whose changes setResourceType keeps consistent. buildDraft packs all of this
 * state into a DraftType, which handleQuit stores or deletes and submitNote posts through EventBus
 * or a background service. While the screen is draftable, typed text is also copied into user
 * preferences.
 */
package com.dratevan.dev.ui.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.core.CompleteCallback;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CreateNoteEvent;
import com.dratevan.dev.event.ValueEvent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.image.AddressUtil;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.CameraOptions;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.Item;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.imagepicker.RemoteItem;
import com.dratevan.dev.ui.setting.DraftActivity;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;
import com.dratevan.dev.ui.video.VideoPreviewResults;
import com.dratevan.dev.ui.view.NewNoteScrollView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.VideoCompressUtil;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.dratevan.dev.util.face.FaceConversionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Listens to clicks on its own buttons and to touches on the editor. It also implements the
 * geocode search listener, but only the reverse-geocode callback does any work: it fills the
 * location label.
 */
public class NewNoteActivity extends BaseSwipeActivity implements View.OnClickListener, View.OnTouchListener, GeocodeSearch.OnGeocodeSearchListener, HasUserInjection {

    public static final String EXTRA_TYPE = "Type";
    /**
     * Indexes into modeButtons, BUTTON_ICONS and BUTTON_ICONS_SELECTED. The order time, face,
     * video, picture, voice must match the order in which initButtons fills modeButtons.
     */
    private static int TAB_TIME = 0;
    private static int TAB_FACE = 1;
    private static int TAB_VIDEO = 2;
    private static int TAB_PICTURE = 3;
    private static int TAB_VOICE = 4;
    /**
     * Cap passed both to the image picker and to every NewNoteImageLayout created here, so the
     * picker and the layout agree on how many images a note may hold.
     */
    private static final int MAX_IMAGE_COUNT = 20;
    private static final long LONG_TIMEOUT_MS = 15 * 1000;
    private static final long SHORT_TIMEOUT_MS = 10 * 1000;
    /**
     * Values for EXTRA_TYPE. initView uses them to choose the first panel. TYPE_LOCATION is the
     * default when the extra is absent, and it only opens the keyboard.
     */
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_VIDEO = 5;
    /**
     * Values for EXTRA_FROM. FROM_LIST disables the video and voice buttons and makes a picked
     * image set post straight away. FROM_EDIT turns on edit mode. FROM_DRAFT and FROM_DETAIL
     * change how handleQuit saves.
     */
    public static final String EXTRA_FROM = "from";
    public static final int FROM_LIST = 1;
    public static final int FROM_DETAIL = 2;
    public static final int FROM_DRAFT = 3;
    public static final int FROM_EDIT = 4;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NOTE_ITEM = "noteItem";
    /**
     * These share numeric values with FROM_LIST (1) and FROM_DETAIL (2). Inside this class,
     * passing FROM_SHARE therefore acts exactly like FROM_LIST, and FROM_WIDGET acts like
     * FROM_DETAIL.
     */
    public static final int FROM_SHARE = 1;
    public static final int FROM_WIDGET = 2;
    public static final int FROM_NOTIFY = 4;
    public static final int FROM_OTHER = 5;
    private EditText contentEdit;
    private NewNoteScrollView scrollView;
    private LinearLayout modeLayout;
    private TextView locationView;
    private ImageView modeImage;
    private Fragment currentFragment;
    private TextView countLimitView;
    /**
     * Created lazily by whichever path first needs images (edit mode, draft restore, camera,
     * picker result), and reused afterwards so selected images survive panel switches.
     */
    private NewNoteImageLayout imageFragment;
    /**
     * Set only in edit mode. buildDraft falls back to the logged-in user's id while this stays 0.
     */
    private int ownerUserId;
    /**
     * When positive, buildDraft uses this in place of the current time, both as the create
     * timestamp and, for noteType 10, as the event time.
     */
    private long overrideTimestamp;
    String noteTitle;
    /**
     * 10 makes buildDraft and restoreTimeFromDraft stamp the event time with the current time. A
     * draft with note type 20 keeps its own stored event time.
     */
    private int noteType = 10;
    /**
     * 0 means no mood. Values 1 to 5 come from the emoji popup, and MOOD_ICONS is read at emotion
     * - 1, so a stored 3 shows the third mood icon.
     */
    private int emotion = 0;
    /**
     * Filled by initButtons in the order of the TAB constants. highlightButton and
     * refreshButtonImages walk it in step with the two icon arrays.
     */
    public ImageView modeButtons[] = new ImageView[5];
    public static int[] BUTTON_ICONS = new int[]{
            R.drawable.create_btn_time_boy,
            R.drawable.create_btn_face_boy,
            R.drawable.create_btn_video_boy,
            R.drawable.create_btn_picture_boy,
            R.drawable.create_btn_voice_boy
    };
    public static int[] BUTTON_ICONS_SELECTED = new int[]{
            R.drawable.create_btn_time_down_boy,
            R.drawable.create_btn_face_down_boy,
            R.drawable.create_btn_video_down_boy,
            R.drawable.create_btn_picture_down_boy,
            R.drawable.create_btn_voice_down_boy
    };
    /**
     * Paired by index with MOOD_ICONS. Clicking the i-th view sets emotion to i + 1.
     */
    private static int[] EMOJI_IDS = new int[]{
            R.id.create_emoji_smile,
            R.id.create_emoji_horny,
            R.id.create_emoji_sad,
            R.id.create_emoji_cry,
            R.id.create_emoji_anger
    };
    private static int[] MOOD_ICONS = new int[]{
            R.drawable.create_btn_mood_smile,
            R.drawable.create_btn_mood_horny,
            R.drawable.create_btn_mood_sad,
            R.drawable.create_btn_mood_cry,
            R.drawable.create_btn_mood_anger
    };
    /**
     * Positive once a draft has been loaded. That turns off text autosave through isDraftable, and
     * makes saveDraftAndFinish delete the stored draft when no DraftType object is held.
     */
    int draftId = 0; // 是否从草稿中初始化啊
    private long eventDatetime; // 事件发生时间
    private int audioLength; // 音频时长
    private String audioPath; // 音频路径
    private int videoLength; // 视频时长
    private String videoPath; // 视频路径
    private String videoThumb; // 视频缩略图
    private TextView imageMark;
    private TextView audioMark;
    private TextView videoMark; // 这三个 TextView 是按钮上显示调整是否已有附件的
    private TextView timeView; // 设置时间按钮上的时间显示
    private AMapLocation location;
    private String locationName;
    private String locationAddress;
    /**
     * Set by setEventDatetime and cleared by restoreTimeFromDraft. refreshButtonImages keeps the
     * time button in its selected icon while this is true.
     */
    private boolean timeSet;
    /**
     * Attachment kind as this class uses it: 1 text only, 2 images (one, or a count not yet
     * split), 3 audio, 4 video, 5 several images. setResourceType and buildDraft may lower it when
     * the attachment turns out to be empty.
     */
    int resourceType;
    private int fromSource;
    private PopupWindow emojiPopup;
    private View emojiView;
    /**
     * Set by submitNote so that finish does not log the back-click event after a successful send.
     */
    private boolean posted = false;
    /**
     * The draft decoded from the "DraftType" intent extra. handleQuit compares against it, and
     * saveDraftAndFinish writes it back.
     */
    DraftType draft;
    NoteType editingNote;
    /**
     * Starting coordinates handed to the location page. The 603 result replaces each one only when
     * that result carries the matching extra.
     */
    Double latitude = 30.500476;
    Double longitude = 114.416544;
    /**
     * Copy of the editor text, refreshed on every change by the text watcher. onPause saves it to
     * preferences, and submitNote and handleQuit clear it before finishing.
     */
    String contentText;
    HashMap<String, String> trackParams = new HashMap<>();
    ActivityHandler handler;

    @Inject
    UserPreferences userData;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    Gson gson;

    UserPreferences getUserPreferences() {
        return userData;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    /**
     * Text is mirrored into preferences only for a fresh note. Edit mode and a loaded draft keep
     * their own text source, so neither overwrites the saved new-note text.
     */
    private boolean isDraftable() {
        return !isEditMode() && !hasDraft();
    }

    private boolean hasDraft() {
        return draftId > 0;
    }

    private boolean isEditMode() {
        return fromSource == FROM_EDIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newnote_activity);
        int defaultType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOCATION);
        noteTitle = getIntent().getStringExtra(EXTRA_TITLE);
        fromSource = getIntent().getIntExtra(EXTRA_FROM, -1);
        // Must exist before initView, which posts a delayed runnable through it for TYPE_LOCATION.
        handler = new ActivityHandler(this);
        resourceType = 1;
        // Gives the voice panel a fresh target file before any attachment exists. Edit mode or a
        // restored draft may replace it below.
        audioPath = FileUtils2.createAudioFileName();
        initTrackParams();
        // initView must come first because it sets contentEdit, which initButtons uses. Both must
        // run before the branches below, which write to timeView, modeImage and the three marks.
        initView(defaultType);
        initButtons();

        if (isEditMode()) {
            // Edit mode expects the parcelable note under EXTRA_NOTE_ITEM. Owner, event time,
            // mood, location and text are copied from it before the attachment switch.
            editingNote = getIntent().getParcelableExtra(EXTRA_NOTE_ITEM);
            ownerUserId = editingNote.getOwner_user_id();
            eventDatetime = editingNote.getEvent_happen_datetime();
            emotion = editingNote.getEmotion();
            if (emotion > 0) {
                modeImage.setImageResource(MOOD_ICONS[emotion - 1]);
            }

            locationName = editingNote.getLocation_name();
            if (StringUtil.isNotEmpty(locationName)) {
                locationView.setText(locationName);
            }
            setContentText(editingNote.getContent());
            // Maps the server resource type onto local state. 2 is one remote image, 3 audio, 4
            // video, 5 an image list. Any other value leaves resourceType at 1, set earlier in
            // onCreate.
            switch (editingNote.getResource_type()) {
                case 2: {
                    if (imageFragment == null) {
                        imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
                    }
                    // A single image becomes one RemoteItem carrying the resource id and its size.
                    // An empty URL falls back to a text-only note.
                    String url = com.dratevan.dev.helper.UrlHelper.getUrl(editingNote.getResource().getHost(), editingNote.getResource().getPath());
                    if (StringUtil.isNotEmpty(url)) {
                        RemoteItem remoteItem = new RemoteItem(editingNote.getResource_id(), url,
                                editingNote.getResource().getWidth(), editingNote.getResource().getHeight(), 0L);
                        List<ItemType> items = new ArrayList<>();
                        items.add(remoteItem);
                        imageFragment.updateImages(items);
                        resourceType = 2;
                    } else {
                        resourceType = 1;
                    }
                    break;
                }
                case 3:
                    // The remote URL replaces the generated local audio file name, so the voice
                    // panel plays the existing recording.
                    audioPath = com.dratevan.dev.helper.UrlHelper.getUrl(editingNote.getResource().getHost(), editingNote.getResource().getPath());
                    audioLength = editingNote.getResource().getLength();
                    audioMark.setVisibility(View.VISIBLE);
                    resourceType = 3;
                    break;
                case 4:
                    videoPath = com.dratevan.dev.helper.UrlHelper.getUrl(editingNote.getResource().getHost(), editingNote.getResource().getPath());
                    // A remote video has no local thumbnail, so the thumbnail is cleared and only
                    // the path and length are kept.
                    videoThumb = null;
                    videoLength = editingNote.getResource().getLength();
                    videoMark.setVisibility(View.VISIBLE);
                    resourceType = 4;
                    break;
                case 5: {
                    if (imageFragment == null) {
                        imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
                    }
                    List<ItemType> items = new ArrayList<>();
                    // Images with an empty path are skipped and the rest get id 0. The surviving
                    // count then decides the type: three images with one empty path leave two
                    // items and type 5, one item gives 2, and none gives 1.
                    for (ResouceType.ImageType imageType : editingNote.getResource().getImages()) {
                        if (StringUtil.isNotEmpty(imageType.getPath())) {
                            items.add(new RemoteItem(0L, com.dratevan.dev.helper.UrlHelper.getUrl(imageType.getHost(), imageType.getPath()), imageType.getWidth(), imageType.getHeight(), 0L));
                        }
                    }
                    if (!items.isEmpty()) {
                        imageFragment.updateImages(items);
                        if (items.size() > 1) {
                            resourceType = 5;
                        } else {
                            resourceType = 2;
                        }
                    } else {
                        resourceType = 1;
                    }
                    break;
                }
                default:
                    break;
            }

        } else {
            // 获取默认文字，如果不为空，则不恢复草稿
            String defaultText = getIntent().getStringExtra("defaultText");
            // Non-empty default text takes priority, and the draft is then never loaded, so draft
            // and draftId stay unset.
            if (defaultText != null && !defaultText.equals("")) {
                setContentText(defaultText);
            } else {
                // 恢复草稿
                loadDraft();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a non-blank panel (emoji, time, voice, images, video) is showing, the keyboard is
        // kept hidden so it does not cover the panel.
        if (currentFragment != null) {
            if (!(currentFragment instanceof BlankFragment)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        // onResume runs after onCreate. On a draftable screen the editor therefore ends up holding
        // the text last saved in preferences, replacing any text set in onCreate.
        if (isDraftable()) {
            setContentText(getUserPreferences().getLastTypedTextWhenCreateNote());
        }
    }

    @Override
    protected void onPause() {
        // Saves the latest text so onResume can put it back after the activity is paused or
        // recreated.
        if (isDraftable()) {
            getUserPreferences().setLastTypedTextWhenCreateNote(contentText);
        }
        super.onPause();
    }

    private void loadDraft() {
        // The draft arrives as Gson JSON under the extra "DraftType". If the extra is missing or
        // decodes to null, no field changes.
        final String json = getIntent().getStringExtra("DraftType");
        if (json != null) {
            final DraftType draftType = gson.fromJson(json, DraftType.class);
            if (draftType != null) {
                this.draft = draftType;
                this.draftId = draft.getId();
                // Note type 20 means a fixed event time. The draft stores it in seconds, so it is
                // multiplied by 1000 before being formatted for the time label.
                if (draftType.getNote_type() == 20) {
                    eventDatetime = draftType.getEvent_happen_datetime();
                    noteType = 20;

                    Date time = new Date();
                    time.setTime(eventDatetime * 1000);
                    timeView.setText(DateTimeDialogFragment.dateFormat.format(time));
                }
                emotion = draftType.getEmotion();
                if (emotion != 0) {
                    modeImage.setImageResource(MOOD_ICONS[emotion - 1]);
                }
                // Starts from the draft's type. The switch below may lower it to 1 when the
                // attachment file is gone, or set it to 2 for restored images.
                resourceType = draftType.getResource_type();
                String textContent = null;
                switch (draftType.getResource_type()) {
                    case 2:
                    case 5:
                        textContent = draftType.getDescription();
                        if (imageFragment == null) {
                            imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
                        }
                        // Only items with a local temp file that still exists are restored, so
                        // URL-only entries and deleted files drop out. If 2 of 3 files remain, the
                        // layout gets 2 images, the mark shows "2" and resourceType becomes 2.
                        // buildDraft raises it to 5 later because more than one image is present.
                        ArrayList<MultiChooserImageItem> imageItems = draftType.getMultiChooserImageItems();
                        ArrayList<Item> supportItems = new ArrayList<>();
                        for (MultiChooserImageItem item : imageItems) {
                            if (StringUtil.isNotEmpty(item.getTmpFileName())) {
                                Item supportItem = Item.from(item);
                                if (new File(supportItem.getPath()).exists()) {
                                    supportItems.add(supportItem);
                                }
                            }
                        }
                        if (supportItems.size() > 0) {
                            resourceType = 2;
                            imageFragment.activityCallback(new ImagePickerResult(supportItems));
                            imageMark.setVisibility(View.VISIBLE);
                            imageMark.setText(String.valueOf(supportItems.size()));
                        }
                        break;
                    case 1:
                        textContent = draftType.getContent();
                        break;
                    case 3: // 声音文件
                        textContent = draftType.getDescription();
                        // A missing file turns the draft into text only; its text is still
                        // restored below.
                        if (!new File(draftType.getPath()).exists()) {
                            resourceType = 1;
                            break;
                        }
                        audioPath = draftType.getPath();
                        audioLength = draftType.getLength();
                        audioMark.setVisibility(View.VISIBLE);
                        break;
                    // Existence is checked on the draft's path, while the restored field is its
                    // videoPath. buildDraft writes the same value into both.
                    case 4: // 本地视频文件
                        textContent = draftType.getDescription();
                        if (!new File(draftType.getPath()).exists()) {
                            resourceType = 1;
                            break;
                        }
                        videoLength = draftType.getLength();
                        videoThumb = draftType.getVideoThumb();
                        videoPath = draftType.getVideoPath();
                        videoMark.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // Text is rendered with emoji image spans sized to the editor font, and the cursor
                // is moved to the end.
                if (textContent != null) {
                    SpannableString spannableString = FaceConversionUtil.getInstace()
                            .getExpressionString(this, textContent, Math.round(contentEdit.getTextSize()));
                    contentEdit.setText(spannableString);
                    contentEdit.setSelection(spannableString.length());
                }
            }
        }
    }

    private void initView(int defaultType) {
        scrollView = (NewNoteScrollView) findViewById(R.id.newnote_scrollview);
        countLimitView = (TextView) findViewById(R.id.newnote_count_limit_tv);
        // The editor belongs to the custom scroll view. The watcher is attached here, so any later
        // setText also updates contentText and the count label.
        contentEdit = scrollView.getContent();
        contentEdit.setHint(R.string.new_note_hint);
        contentEdit.addTextChangedListener(textWatcher);
        // Image, camera and video start their external pickers at once behind a blank panel. Voice
        // opens its recording panel directly. Location shows the keyboard after 200 ms, giving the
        // window time to lay out first.
        switch (defaultType) {
            case TYPE_LOCATION: {
                currentFragment = new BlankFragment();
                NewNoteActivity self = this;
                handler.postDelayed(() -> self.showScrollPanel(), 200);
                break;
            }
            case TYPE_IMAGE: {
                currentFragment = new BlankFragment();
                ImagePickerOptions options = new ImagePickerOptions();
                options.setMaxCount(MAX_IMAGE_COUNT);
                // Request code 1 is handled in onActivityResult, and again after the switch there
                // when the screen was opened from the list.
                startActivityForResult(ImagePickerActivity.buildIntentFor(this, options), 1);
                break;
            }
            case TYPE_CAMERA:
                this.currentFragment = new BlankFragment();
                openCamera();
                break;
            case TYPE_VOICE:
                currentFragment = new NoteVoiceFragment();
                break;
            case TYPE_VIDEO: {
                currentFragment = new BlankFragment();
                openCropPicker();
                break;
            }
        }
        // commitAllowingStateLoss lets this run even when a picker started above has already begun
        // taking the activity's state.
        getSupportFragmentManager().beginTransaction().replace(R.id.newnote_fragment, currentFragment).commitAllowingStateLoss();
    }

    private void showScrollPanel() {
        // toggleSoftInput flips the current keyboard state. Calling it when the keyboard is
        // already up would hide it instead.
        toggleKeyboard();
        scrollView.setShow(true);
    }

    private void openCropPicker() {
        try {
            ImagePickerOptions options = new ImagePickerOptions();
            // Limits the pick to one item. The request code 2 result is compressed and then
            // previewed; see onActivityResult. Any failure to start the picker is only logged.
            options.setMaxCount(1);
            startActivityForResult(ImagePickerActivity.buildIntentFor(this, options, true, 300), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initButtons() {
        // Filled in TAB order. highlightButton, refreshButtonImages and the FROM_LIST block below
        // rely on those indexes.
        modeButtons[0] = findViewById(R.id.newnote_create_time);
        modeButtons[1] = findViewById(R.id.newnote_create_face);
        modeButtons[2] = findViewById(R.id.newnote_create_video);
        modeButtons[3] = findViewById(R.id.newnote_create_picture);
        modeButtons[4] = findViewById(R.id.newnote_create_voice);
        imageMark = findViewById(R.id.newnote_image_mark);
        audioMark = findViewById(R.id.newnote_audio_mark);
        videoMark = findViewById(R.id.newnote_video_mark);

        for (ImageView image : modeButtons) {
            image.setOnClickListener(this);
        }
        // Gender 1 gets one badge background and any other value gets the second, for all three
        // attachment marks.
        if (userData.userGender() == 1) {
            imageMark.setBackgroundResource(R.drawable.newnote_roate_mark_boy);
            audioMark.setBackgroundResource(R.drawable.newnote_roate_mark_boy);
            videoMark.setBackgroundResource(R.drawable.newnote_roate_mark_boy);
        } else {
            imageMark.setBackgroundResource(R.drawable.newnote_roate_mark_girl);
            audioMark.setBackgroundResource(R.drawable.newnote_roate_mark_girl);
            videoMark.setBackgroundResource(R.drawable.newnote_roate_mark_girl);
        }

        timeView = findViewById(R.id.newnote_time);
        modeLayout = findViewById(R.id.newnote_mode);
        modeImage = findViewById(R.id.newnote_mode_image);
        locationView = findViewById(R.id.newnote_location);

        modeLayout.setOnClickListener(this);
        locationView.setOnClickListener(this);
        refreshButtonImages();
        // From the list, only time, mood and pictures stay usable, because that path posts right
        // after images are picked.
        if (fromSource == FROM_LIST) {
            modeButtons[2].setEnabled(false);
            modeButtons[2].setClickable(false);
            modeButtons[4].setEnabled(false);
            modeButtons[4].setClickable(false);
        }
        // Every touch on the editor goes through onTouch, which closes any open panel.
        contentEdit.setOnTouchListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.newnote_create_time:
                // Each panel button sets currentFragment before hideKeyboardThenShowFragment,
                // because the delayed swap reads the field when it runs, not when it is posted.
                trackEvent("6_create_click_time", trackParams);
                currentFragment = new DateTimeDialogFragment();
                hideKeyboardThenShowFragment();
                highlightButton(TAB_TIME);
                break;
            case R.id.newnote_create_face:
                trackEvent("4_create_click_face");
                currentFragment = new EmojiPanelFragment();
                ((EmojiPanelFragment) currentFragment).setInputText(contentEdit);
                hideKeyboardThenShowFragment();
                highlightButton(TAB_FACE);
                break;
            case R.id.newnote_create_video: {
                NewNoteActivity activity = this;
                CompleteCallback videoCallback = () -> activity.selectVideo();
                // While the tip preference is on and another attachment exists, a dialog warns
                // that it will be replaced. Both dialog buttons still run the callback. With
                // images present, choosing video first warns and then opens the video flow.
                if (!PrefereInfo.newNoteTip.getValue()) {
                    videoCallback.onComplete();
                } else {
                    if (imageFragment != null && imageFragment.hasImage()) {
                        showSwitchTipDialog("图片", "视频", videoCallback);
                    } else if (audioPath != null && audioLength > 0) {
                        showSwitchTipDialog("声音", "视频", videoCallback);
                    } else {
                        videoCallback.onComplete();
                    }
                }
                break;
            }
            case R.id.newnote_create_picture: {
                NewNoteActivity activity = this;
                CompleteCallback pictureCallback = () -> activity.selectPicture();
                if (!PrefereInfo.newNoteTip.getValue()) {
                    pictureCallback.onComplete();
                } else {
                    // For pictures the check is a non-null videoPath. Audio counts as present only
                    // when it has a path and a positive length, since audioPath is always given a
                    // generated file name.
                    if (videoPath != null) {
                        showSwitchTipDialog("视频", "图片", pictureCallback);
                    } else if (audioPath != null && audioLength > 0) {
                        showSwitchTipDialog("声音", "图片", pictureCallback);
                    } else {
                        pictureCallback.onComplete();
                    }
                }
                break;
            }
            case R.id.newnote_create_voice:
            {
                NewNoteActivity activity = this;
                CompleteCallback voiceCallback = () -> activity.selectVoice();
                if (!PrefereInfo.newNoteTip.getValue()) {
                    voiceCallback.onComplete();
                } else {
                    if (imageFragment != null && imageFragment.hasImage()) {
                        showSwitchTipDialog("图片", "录音", voiceCallback);
                    } else if (videoPath != null) {
                        showSwitchTipDialog("视频", "录音", voiceCallback);
                    } else {
                        voiceCallback.onComplete();
                    }
                }
                break;
            }
            case R.id.newnote_mode:
                trackEvent("4_create_click_mymood");
                toggleEmojiPopup(modeLayout);
                break;
            case R.id.newnote_location:
                trackEvent("6_create_click_position", trackParams);
                // Sends the current coordinates and formatted address. The branch for request code
                // 603 in onActivityResult reads the "location", "geoLat" and "geoLng" extras.
                PageNavigator.openLocation(this, latitude, longitude, locationAddress, true);
                break;
            default:
                // Any other id is looked up among the popup's emoji views. A match stores the
                // 1-based mood, shows its icon and closes the popup.
                for (int i = 0; i < EMOJI_IDS.length; i++) {
                    if (view.getId() == EMOJI_IDS[i]) {
                        emotion = i + 1;
                        trackEvent("5_note_create_add_mood");
                        modeImage.setImageResource(MOOD_ICONS[i]);
                        emojiPopup.dismiss();
                    }
                }
                break;
        }
    }

    private void selectPicture() {
        this.trackEvent("6_note_create_click_image", this.trackParams);
        // With images already chosen, the existing layout is shown so they can be edited.
        // Otherwise the picker opens, and its result arrives under request code 1.
        if (this.imageFragment != null && this.imageFragment.hasImage()) {
            if (this.imageFragment == null) {
                this.imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
            }
            this.currentFragment = this.imageFragment;
            this.hideKeyboardThenShowFragment();
            this.highlightButton(TAB_PICTURE);
        } else {
            ImagePickerOptions options = new ImagePickerOptions();
            options.setMaxCount(MAX_IMAGE_COUNT);
            startActivityForResult(ImagePickerActivity.buildIntentFor(this, options), 1);
        }
    }

    private void selectVideo() {
        trackEvent("6_note_create_click_video", trackParams);
        // Without a video the picker, compress and preview chain starts. With one, the video panel
        // is shown for the current file.
        if (videoPath == null) {
            openCropPicker();
        } else {
            currentFragment = new NewNoteVideoFragment();
            hideKeyboardThenShowFragment();
            highlightButton(TAB_VIDEO);
        }
    }

    private void selectVoice() {
        trackEvent("6_create_click_voice", trackParams);
        currentFragment = new NoteVoiceFragment();
        hideKeyboardThenShowFragment();
        highlightButton(TAB_VOICE);
    }

    /**
     * The message names what will be removed and what will be added. The positive button also
     * turns off future tips. Dismissing the dialog without either button runs no callback.
     */
    public void showSwitchTipDialog(String deleteName, String appendName, CompleteCallback callback) {
        String message = "如需要添加" + appendName + "，之前的" + deleteName + "将被无情的刷掉~";
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content(message)
                .positiveText("不再提醒")
                .negativeText("好的")
                .onPositive((dialog, which) -> onTipConfirmed(callback, dialog, which))
                .onNegative((dialog, which) -> {
                    if (callback != null) {
                        callback.onComplete();
                    }
                })
                .show();
    }

    /**
     * Static, so it holds only the callback and not the dialog's activity. It turns the tip
     * preference off before continuing.
     */
    private static void onTipConfirmed(CompleteCallback callback, com.afollestad.materialdialogs.MaterialDialog dialog,
            com.afollestad.materialdialogs.DialogAction which) {
        PrefereInfo.newNoteTip.setValue(false);
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void toggleEmojiPopup(View view) {
        // Built on first use. Measuring right away gives a height for the placement below. The
        // empty BitmapDrawable background, together with outside-touchable, lets taps outside the
        // popup dismiss it.
        if (emojiPopup == null) {
            emojiView = getLayoutInflater().inflate(R.layout.windows_create_emoji, null);
            emojiView.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            emojiPopup = new PopupWindow(emojiView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
            emojiPopup.setBackgroundDrawable(new BitmapDrawable());
            emojiPopup.setTouchable(true);
            emojiPopup.setOutsideTouchable(true);
            for (int id : EMOJI_IDS) {
                emojiView.findViewById(id).setOnClickListener(this);
            }
        }
        if (!emojiPopup.isShowing()) {
            int height = emojiView.getMeasuredHeight();
            int loc[] = new int[2];
            view.getLocationInWindow(loc);
            int margin = (int) this.getResources().getDimension(R.dimen.create_mode_marign);
            // Uses the anchor's top in window coordinates minus the popup height, so the popup
            // sits just above the mood row, inset from the right by the margin. With an anchor top
            // of 1500 and a popup height of 300, y is 1200.
            int x = loc[1] - height;
            emojiPopup.showAtLocation(view, Gravity.TOP | Gravity.END, margin, x);
        } else {
            emojiPopup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel. Only with the blank panel showing does back
        // go through the quit and draft logic.
        if (currentFragment instanceof BlankFragment) {
            handleQuit();
        } else {
            showDefaultFragment();
        }
    }

    /**
     * Exactly one button gets its selected icon; all others get their normal icons.
     */
    private void highlightButton(int position) {
        for (int i = 0; i < modeButtons.length; i++) {
            if (i == position) {
                modeButtons[i].setImageResource(BUTTON_ICONS_SELECTED[i]);
            } else {
                modeButtons[i].setImageResource(BUTTON_ICONS[i]);
            }
        }
    }

    /**
     * Unlike highlightButton, this keeps the time button selected only while a time has been
     * chosen.
     */
    private void refreshButtonImages() {
        for (int i = 0; i < modeButtons.length; i++) {
            // 如果是时间类型，且现在正用着时间类型，那么刷新的时候就把图标改成带框框滴
            if (i == TAB_TIME && timeSet) {
                modeButtons[i].setImageResource(BUTTON_ICONS_SELECTED[i]);
            } else {
                modeButtons[i].setImageResource(BUTTON_ICONS[i]);
            }
        }
    }

    private void openCamera() {
        // Must equal the case value 51946 in onActivityResult, which reads the photo from the
        // result.
        int RC_TAKE_PHOTO = 51946;
        startActivityForResult(CameraActivity.buildIntentForOptions(this, new CameraOptions()), RC_TAKE_PHOTO);
    }

    private void hideKeyboardThenShowFragment() {
        // The swap is posted 100 ms later so the keyboard can finish hiding before the panel takes
        // its place.
        hideKeyboard();
        NewNoteActivity self = this;
        handler.postDelayed(() -> self.showFragment(), 100);
    }

    private void showFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.newnote_fragment, currentFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first touch of a gesture resets the panel. Returning false lets the editor
        // still handle the touch for focus and cursor placement.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetInputPanel();
        }
        return false;
    }

    public void resetInputPanel() {
        showDefaultFragment();
        // The keyboard is toggled back only while the scroll view is hidden, 200 ms later so the
        // blank panel is in place first.
        if (!scrollView.isShown()) {
            handler.postDelayed(this::toggleKeyboard, 200);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // A custom action bar replaces the menu content. Submit in edit mode and send for new
        // notes both call submitNote(false); only send logs an event.
        BackableActionBar actionBar = new BackableActionBar(this);
        NewNoteActivity activity = this;
        actionBar.setLeftClickListener(v -> activity.onBackClicked(v));
        if (isEditMode()) {
            actionBar.setCenterTitleText("编辑");
            actionBar.setRightText("提交", v -> activity.onSubmitClicked(v));
        } else {
            if (noteTitle != null && !noteTitle.equals("")) {
                actionBar.setCenterTitleText(noteTitle);
            } else {
                actionBar.setCenterTitleRes(R.string.newnote_title);
            }
            actionBar.setRightText("发送", v -> activity.onSendClicked(v));
        }
        actionBar.restoreDefaultStyle();
        return super.onCreateOptionsMenu(menu);
    }

    private void onBackClicked(View view) {
        handleQuit();
    }

    private void onSubmitClicked(View view) {
        submitNote(false);
    }

    private void onSendClicked(View view) {
        this.trackEvent("6_note_create_send", this.trackParams);
        submitNote(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results reach the switch. The FROM_LIST block below also reacts to
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera photo is wrapped as a one-item picker result, so the image layout takes
                // it the same way it takes gallery picks.
                case 51946: {
                    if (imageFragment == null) {
                        imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
                    }
                    currentFragment = imageFragment;
                    hideKeyboardThenShowFragment();
                    highlightButton(TAB_PICTURE);
                    Item item = CameraActivity.parseResult(intent);
                    ArrayList<Item> items = new ArrayList<>();
                    items.add(item);
                    imageFragment.activityCallback(new ImagePickerResult(items));
                    break;
                }
                // Preview result for request code 5. It stores the video and switches the note to
                // the video type.
                case 5: {
                    try {
                        if (intent != null) {
                            onVideoPreviewResult(VideoPreviewActivity.parseResult(intent));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // A picked video is compressed into a temp file that keeps the source extension,
                // for example ".mp4", while a loading dialog shows. The output path then opens the
                // preview under code 5. A path without a dot does nothing.
                case 2: {
                    try {
                        if (intent != null) {
                            ImagePickerResult imagePickerResult = ImagePickerActivity.parseResult(intent);
                            if (imagePickerResult.getItems().size() > 0) {
                                String videoPath = imagePickerResult.getItems().get(0).getPath();
                                if (!TextUtils.isEmpty(videoPath)) {
                                    int suffixPos = videoPath.lastIndexOf(".");
                                    if (suffixPos > -1) {
                                        String targetPath = FileUtils2.createTempFileName(videoPath.substring(suffixPos));
                                        NewNoteActivity self = this;
                                        // The subscription goes into getDisposables(). Compression
                                        // runs inside Observable.create, and the scheduling comes
                                        // from RxSchedulers2.withLoading.
                                        getDisposables().add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
                                            NewNoteActivity.compressVideo(videoPath, targetPath, emitter);
                                        }).compose(RxSchedulers2.withLoading(this, "视频压缩中")).subscribe(value -> {
                                            self.openVideoPreview(value);
                                        }));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    if (imageFragment == null) {
                        imageFragment = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
                    }
                    currentFragment = imageFragment;
                    hideKeyboardThenShowFragment();
                    highlightButton(TAB_PICTURE);
                    // The raw picker intent goes to the image layout, which reads the selection
                    // itself.
                    imageFragment.activityCallback(intent);
                    break;
                }
                case 603: {
                    // An empty name clears the location and resets the label. Each coordinate
                    // keeps its old value when the result lacks that extra.
                    String locName = intent.getStringExtra("location");
                    latitude = intent.getDoubleExtra("geoLat", latitude);
                    longitude = intent.getDoubleExtra("geoLng", longitude);
                    if (StringUtil.isEmpty(locName)) {
                        locationName = null;
                        location = null;
                        locationView.setText(getResources().getString(R.string.add_location));
                    } else {
                        locationName = locName;
                        locationView.setText(locName);
                    }
                    break;
                }
                // A successful result under code 4 ends this screen with RESULT_OK as well.
                case 4: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
        // Runs after the switch above, so for code 1 the images are already in the layout. From
        // the list, a successful pick posts in the background right away: three images give type
        // 5, one gives type 2. Cancelling closes the screen.
        if (requestCode == 1 && fromSource == FROM_LIST) {
            if (resultCode == RESULT_OK) {
                if (imageFragment != null && imageFragment.images().size() > 0) {
                    if (imageFragment.images().size() > 1) {
                        resourceType = 5;
                    } else {
                        resourceType = 2;
                    }
                    submitNote(true);
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Connects the callback-based compressor to the Rx emitter. The single callback emits one path
     * and completes.
     */
    private static void compressVideo(String inputVideoPath, String targetPath, ObservableEmitter<String> emitter) throws Exception {
        VideoCompressUtil.compress(inputVideoPath, targetPath, (success, outputPath) -> NewNoteActivity.onVideoCompressed(emitter, success, outputPath));
    }

    private static void onVideoCompressed(ObservableEmitter<String> emitter, boolean success, String outputPath) {
        // The flag only tells whether outputPath is the untouched source; either path is playable.
        emitter.onNext(outputPath);
        emitter.onComplete();
    }

    private void openVideoPreview(String videoPath) throws Exception {
        // A null path is passed as an empty string. The preview is started under request code 5.
        startActivityForResult(VideoPreviewActivity.buildIntent(this, new VideoPreviewArguments(videoPath == null ? "" : videoPath, false)), 5);
    }

    public void switchToImageType() {
        // Through setResourceType, this falls back to type 1 when the layout holds no images, and
        // it clears audio and video state.
        setResourceType(2);
    }

    /**
     *  新建状态下点击退出时判断保存草稿，或者删除草稿
     */

    public void handleQuit() {
        // Logs the quit, then picks a save path from the current text and how the screen was
        // opened.
        this.trackEvent("6_note_create_quit", this.trackParams);
        String text = this.contentEdit.getText().toString();
        // An empty text-only note saves nothing new. With no draft object but a positive draftId,
        // saveDraftAndFinish deletes that stored draft.
        if (this.resourceType == 1 && text.equals("")) {
            this.saveDraftAndFinish();
        } else if (this.fromSource == FROM_DRAFT || this.fromSource == FROM_DETAIL) {
            this.saveDraftAndFinish();
        } else if (this.draft != null) {
            DraftType saveDraftType = this.buildDraft(text);
            if (saveDraftType.isMakeChange(this.draft)) {
                this.contentText = "";
                finish();
            } else {
                if (this.isDraftable()) {
                    this.getUserPreferences().setLastTypedTextWhenCreateNote(text);
                }
                this.saveDraftAndFinish();
            }
        } else {
            // With no loaded draft the text is still saved to preferences when draftable, and
            // saveDraftAndFinish then has no draft object to insert.
            if (this.isDraftable()) {
                this.getUserPreferences().setLastTypedTextWhenCreateNote(text);
            }
            this.saveDraftAndFinish();
        }
    }

    private void saveDraftAndFinish() {
        // A loaded draft is written again with insertDraft. Without a draft object, a positive
        // draftId is deleted instead. resourceType is reset before finishing.
        if (draft == null) {
            if (draftId > 0) {
                DraftDateBaseMethod.deleteDraft(draftId, this);
            }
        } else {
            DraftDateBaseMethod.insertDraft(draft, this);
        }
        resourceType = 1;
        finish();

    }

    private void onVideoPreviewResult(VideoPreviewResults results) {
        // Stores the preview's length, path and thumbnail. setResourceType(4) then keeps them,
        // while it clears the images and replaces the audio path with a fresh file name.
        videoLength = results.getLength();
        videoPath = results.getVideoPath();
        videoThumb = results.getVideoThumb();
        currentFragment = new NewNoteVideoFragment();
        hideKeyboardThenShowFragment();
        highlightButton(TAB_VIDEO);
        setResourceType(4);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageNumEvent(ValueEvent event) {
        if (imageMark != null) {
            // A count of 0 hides the image badge; any other value is shown as the badge text. The
            // null check covers events that arrive before initButtons has run.
            if (event.getValue() == 0) {
                imageMark.setVisibility(View.GONE);
            } else {
                imageMark.setVisibility(View.VISIBLE);
                imageMark.setText(String.valueOf(event.getValue()));
            }
        }
    }

    @Override
    public void finish() {
        // posted is true only after a successful submitNote, so the back-click event is logged
        // only for exits without sending.
        if (!posted) {
            this.trackEvent("5_note_create_click_back");
        }
        // Hiding the keyboard is posted rather than called. The transition override follows
        // super.finish so the screen slides down on exit.
        if (scrollView.isShown()) {
            handler.post(this::hideKeyboard);
        }
        super.finish();
        overridePendingTransition(R.anim.nothing, R.anim.top_to_bottom);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the keyboard. HIDE_IMPLICIT_ONLY keeps a keyboard that was shown explicitly from
        // being hidden by this call.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    private void onMessage(Message msg) {
    }

    public void showDefaultFragment() {
        // A new BlankFragment replaces any panel. refreshButtonImages then drops every highlight
        // except the time button when a time is set.
        currentFragment = new BlankFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.newnote_fragment, currentFragment).commitAllowingStateLoss();
        refreshButtonImages();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // This code treats rCode 0 as success. The formatted address becomes both the label and
        // the address later passed to the location page. Any other outcome shows the failure text.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                this.trackEvent("5_note_create_add_location");
                locationName = AddressUtil.formatAddress(result);
                locationAddress = locationName;
                locationView.setText(locationName);
            } else {
                locationView.setText("定位失败");
            }
        } else {
            locationView.setText("定位失败");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * These getters and setters expose attachment, mark, resource type and time state outside this
     * class.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String path) {
        this.audioPath = path;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int millis) {
        this.audioLength = millis;
    }

    public TextView getImageMark() {
        return imageMark;
    }

    public TextView getAudioMark() {
        return audioMark;
    }

    public TextView getVideoMark() {
        return videoMark;
    }

    public int getResourceType() {
        return resourceType;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setEventDatetime(long eventDatetime) {
        // Marks the time as chosen, so refreshButtonImages keeps the time button selected.
        this.eventDatetime = eventDatetime;
        this.timeSet = true;
    }

    public void restoreTimeFromDraft() {
        // Clears the chosen-time flag and, for note type 10, uses the current time in seconds. It
        // then decodes the intent draft again, resetting draft and draftId, and applies the
        // draft's stored time when its note type is 20.
        timeSet = false;
        long currentTimestamp = System.currentTimeMillis() / 1000;
        if (noteType == 10) {
            this.eventDatetime = currentTimestamp;
        }
        String json = getIntent().getStringExtra("DraftType");
        if (json != null) {
            final DraftType draftType = gson.fromJson(json, DraftType.class);
            if (draftType != null) {
                this.draft = draftType;
                this.draftId = draft.getId();
                if (draftType.getNote_type() == 20) {
                    eventDatetime = draftType.getEvent_happen_datetime();
                }
            }
        }
    }

    public long getEventDatetime() {
        return eventDatetime;
    }

    /**
     * @param noteType 为 10 时，事件发生时间取当前时间
     */
    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setResourceType(int resourceType) {
        // Keeps the three badges and the stored attachment fields matched to one kind. 3 and 4
        // empty the image layout. 2 either shows the image count or falls back to 1 when no image
        // is present. 5 changes no badge.
        this.resourceType = resourceType;
        if (resourceType == 1) {
            audioMark.setVisibility(View.GONE);
            imageMark.setVisibility(View.GONE);
            videoMark.setVisibility(View.GONE);
        } else if (resourceType == 3) {
            audioMark.setVisibility(View.VISIBLE);
            imageMark.setVisibility(View.GONE);
            videoMark.setVisibility(View.GONE);
            if (imageFragment != null) {
                imageFragment.updateImages(null);
            }
        } else if (resourceType == 4) {
            videoMark.setVisibility(View.VISIBLE);
            audioMark.setVisibility(View.GONE);
            imageMark.setVisibility(View.GONE);
            if (imageFragment != null) {
                imageFragment.updateImages(null);
            }
        } else if (resourceType == 2) {
            // imageFragment must already exist for type 2. The recursive call turns an empty image
            // set into a text-only note.
            if (imageFragment.hasImage()) {
                audioMark.setVisibility(View.GONE);
                imageMark.setVisibility(View.VISIBLE);
                videoMark.setVisibility(View.GONE);
                imageMark.setText(String.valueOf(imageFragment.imageCount()));
                this.resourceType = 2;
            } else {
                setResourceType(1);
            }
        }
        // Whatever the final type, video fields are cleared unless it is 4, and the audio path
        // gets a new file name with length 0 unless it is 3. Switching to type 3 therefore drops
        // video and images but keeps the recording.
        if (this.resourceType != 4) {
            videoPath = null;
            videoThumb = null;
            videoLength = 0;
        }
        if (this.resourceType != 3) {
            audioPath = FileUtils2.createAudioFileName();
            audioLength = 0;
        }
    }

    /**
     * 构建草稿
     */
    private DraftType buildDraft(String text) {
        DraftType drafttype = new DraftType();
        // Timestamps are in seconds. For note type 10 the event time field is overwritten with
        // this value as well.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        if (overrideTimestamp > 0) {
            currentTimestamp = overrideTimestamp;
        }
        if (noteType == 10) {
            this.eventDatetime = currentTimestamp;
        }
        // In edit mode the note id goes into the draft so the post can address the existing note.
        if (this.editingNote != null) {
            drafttype.setId(editingNote.getId());
        }

        // The loaded draft's id wins over draftId. They are set from the same value in loadDraft
        // and restoreTimeFromDraft.
        if (this.draft != null) {
            drafttype.setDraft_id(draft.getId());
        } else if (draftId > 0) {
            drafttype.setDraft_id(draftId);
        }
        if (emotion != 0) {
            drafttype.setEmotion(emotion);
        }

        // Location fields are written only when a name is set. Coordinates come from location,
        // formatted to six decimals as "lat:lng", for example "30.500476:114.416544".
        if (locationName != null) {

            if (this.location != null) {
                DecimalFormat df = new DecimalFormat("#.000000");
                drafttype.setLocation(df.format(location.getLatitude()) + ":" + df.format(location.getLongitude()));
            }

            drafttype.setLocation_name(locationName);
        }

        drafttype.setCreate_timestamp(currentTimestamp);
        drafttype.setNote_type(noteType);
        drafttype.setEvent_happen_datetime(eventDatetime);
        if (ownerUserId > 0) {
            drafttype.setOwner_user_id(ownerUserId);
        } else {
            drafttype.setOwner_user_id(getUserPreferences().userId());
        }

        // This first pass only counts images to settle the type: more than one gives 5, none gives
        // 1, and exactly one stays 2. The list itself is thrown away; the switch below builds it
        // again.
        if (resourceType == 2) {
            List<MultiChooserImageItem> items = new ArrayList<>();
            for (ItemType item : imageFragment.images()) {
                MultiChooserImageItem up = new MultiChooserImageItem();
                up.setId((int) item.getId());
                if (FileUtils.isHttpFile(item.getPath())) {
                    up.setUrl(item.getPath());
                } else {
                    up.setTmpFileName(item.getPath());
                }
                up.setWidth(item.getWidth());
                up.setHeight(item.getHeight());
                items.add(up);
            }
            if (items.size() > 1) {
                resourceType = 5;
            } else if (items.size() == 0) {
                resourceType = 1;
            }
        }

        // A video type with no path is stored as text only.
        if (resourceType == 4 && videoPath == null) {
            resourceType = 1;
        }

        drafttype.setResource_type(resourceType);
        // Text-only notes carry their text as content; every attachment type carries it as the
        // description. Images keep a URL for http paths and a temp file name for local ones.
        switch (resourceType) {
            case 1:
                drafttype.setContent(text);
                break;
            case 2:
            case 5: {
                drafttype.setDescription(text);
                List<MultiChooserImageItem> items = new ArrayList<>();
                for (ItemType item : imageFragment.images()) {
                    MultiChooserImageItem up = new MultiChooserImageItem();
                    up.setId((int) item.getId());
                    if (FileUtils.isHttpFile(item.getPath())) {
                        up.setUrl(item.getPath());
                    } else {
                        up.setTmpFileName(item.getPath());
                    }
                    up.setWidth(item.getWidth());
                    up.setHeight(item.getHeight());
                    items.add(up);
                }
                drafttype.setMultiChooserImageItems((ArrayList<MultiChooserImageItem>) items);
                break;
            }
            case 3:
                drafttype.setDescription(text);
                drafttype.setLength(audioLength);
                drafttype.setPath(audioPath);
                break;
            case 4:
                drafttype.setDescription(text);
                drafttype.setLength(videoLength);
                drafttype.setPath(videoPath);
                drafttype.setVideoThumb(videoThumb);
                drafttype.setVideoPath(videoPath);
                break;
        }
        return drafttype;
    }

    private void submitNote(boolean background) {
        // Returns early once the activity is finishing, so a second tap cannot post twice.
        if (this.isFinishing()) {
            return;
        }

        String text = this.contentEdit.getText().toString();
        // Rejects an empty text-only note before building anything.
        if (this.resourceType == 1 && text.equals("")) {
            ToastHelper.show("请输入内容");
            return;
        }

        PostNoteType note = this.buildDraft(text);
        // Checks again after buildDraft. An image note whose images are gone becomes type 1, so
        // empty text is caught here too.
        if (note.getResource_type() == 1 && StringUtil.isEmpty(note.getContent())) {
            ToastHelper.show("请输入内容");
        } else {
            // Closes an open draft list so it does not stay behind the new note.
            if (DraftActivity.current != null) {
                DraftActivity.current.finish();
            }

            // The background path hands the note to a long-running service. Otherwise a
            // CreateNoteEvent carries it to whoever posts it.
            if (background) {
                this.postNoteInBackground(note);
            } else {
                EventBus.getDefault().post(new CreateNoteEvent(note));
            }

            this.posted = true;

            // Clearing contentText means onPause saves an empty string when draftable, so the next
            // new note starts blank.
            this.contentText = "";
            this.finish();
        }
    }

    private void postNoteInBackground(PostNoteType note) {
        // Shows a toast when the service reports success or failure. Start and progress events are
        // ignored.
        LengthyOperationService.start(this, note, new PostNoteReceiver.EmptyReceiver() {
            @Override
            public void onPostComplete(@org.jetbrains.annotations.NotNull PostNoteType note) {
                ToastHelper.show("发送成功");
            }

            @Override
            public void onPostError(@org.jetbrains.annotations.NotNull PostNoteType note, @org.jetbrains.annotations.NotNull Throwable error) {
                ToastHelper.show("发送失败");
            }

            @Override
            public void onPostProgress(int progress) {
            }

            @Override
            public void onPostStart(@org.jetbrains.annotations.NotNull PostNoteType note) {
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {

        private int maxLength = 10000;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            MyLog.d("TextWatcher: beforeTextChanged s" + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MyLog.d("TextWatcher: onTextChanged s" + s);
        }

        // Shows "length/10000". Text longer than 10000 is cut to its first 10000 characters.
        // setContentText re-enters this watcher with 10000 characters, within the limit, so it
        // runs once more without cutting.
        @Override
        public void afterTextChanged(Editable s) {
            countLimitView.setText(String.format("%s/%s", s.length(), maxLength));
            if (s.length() > maxLength) {
                ToastHelper.show("你输入的字数已经超出了限制");
                CharSequence sequence = s.subSequence(0, maxLength);
                setContentText(sequence.toString());
                contentEdit.setSelection(sequence.length());
            }

            // Runs on every change, including the setText calls from setContentText, so
            // preferences always hold the latest text while draftable.
            contentText = contentEdit.getText().toString();
            if (isDraftable()) {
                getUserPreferences().setLastTypedTextWhenCreateNote(contentText);
            }
        }

    };

    private void setContentText(String text) {
        // Renders emoji spans at the editor's text size and moves the cursor to the end. setText
        // also fires the text watcher.
        SpannableString spannableString = StringUtil.getSpannableString(text, this, Math.round(contentEdit.getTextSize()));
        contentEdit.setText(spannableString);
        contentEdit.setSelection(spannableString.length());
    }

    static class ActivityHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding on to a finished activity.
         * Runnables posted with postDelayed still run; they do not go through handleMessage.
         */
        private final WeakReference<NewNoteActivity> activityRef;

        public ActivityHandler(NewNoteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            NewNoteActivity activity = activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }
    }

    public void initTrackParams() {
        this.trackParams = new HashMap<>();
        // Gender 1 sends the male label under the key "sex"; any other value sends the female
        // label. These parameters go with most button events.
        if (this.getUserPreferences().userGender() == 1) {
            this.trackParams.put("sex", "男");
        } else {
            this.trackParams.put("sex", "女");
        }

    }
}

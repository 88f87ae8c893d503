/*
 * Screen for composing a note: typed text plus one attachment kind (images, a recording or a
 * video), a mood, an event time and a location. Bottom icons swap a panel fragment in the
 * newnote_fragment container. noteResource records which attachment kind is active, and
 * setNoteResource clears the others. State can be seeded from a draft or a note passed as JSON in
 * the intent, and the typed text is mirrored into per-user shared-preference storage on each edit
 * and on pause. setPostNoteType turns the current state into a DraftType, which is returned as the
 * activity result, posted on EventBus, or handed to a preview screen in the two QR modes.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.ImageNumEvent;
import com.dratevan.dev.event.NewNoteEvent;
import com.dratevan.dev.event.NoteVideoEvent;
import com.dratevan.dev.event.PluginEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LocationHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.NoteTipsCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.fragment.NewNoteFaceLayout;
import com.dratevan.dev.ui.fragment.NewNoteImageLayout;
import com.dratevan.dev.ui.fragment.NewNoteTimeLayout;
import com.dratevan.dev.ui.fragment.NewNoteVideoLayout;
import com.dratevan.dev.ui.fragment.NewNoteVoiceLayout;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.NewNoteScrollView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PluginUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.dratevan.dev.util.face.FaceConversionUtil;
import com.ryg.dynamicload.event.DataEvent;
import com.ryg.dynamicload.event.VideoResultEvent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the scroll view's keyboard callbacks (both left empty here), a touch listener for the
 * editor, and the AMap geocode listener, whose reverse-geocode callback fills the location label.
 */
public class NewNoteActivity extends BaseSwipActivity implements View.OnClickListener,
    NewNoteScrollView.onKeyBordShowChanged, NewNoteScrollView.onKeyBordHideChanged,
    View.OnTouchListener,GeocodeSearch.OnGeocodeSearchListener {

  private NewNoteScrollView newNoteScrollView;

  public static final int FromPhoto = 1;

  /**
   * Used mainly for postDelayed work such as showing the keyboard and swapping panels; messages it
   * receives go to the empty handleMessage below.
   */
  LoadFileHandler handler;

  public static final String NOTE_ITEM = "noteItem";

  private int recordTime;

  /**
   * Starts as GlobalInfo.tmpPath plus newNoteId and "_audio" (for id 1234, "1234_audio"). A
   * recording draft replaces it with the draft's own path.
   */
  private String audioPath;

  private String videoObj;

  private String videoThumb;

  private String videoPath;

  /**
   * Saved as the draft's path for a video note, while videoPath is saved separately. A null
   * videoPath is what the video button and setPostNoteType read as "no video yet".
   */
  private String videoDirectory;

  private int videoLength;

  /**
   * Creation time in whole seconds, replaced by the draft's id when a draft is restored. It names
   * temp files and the per-note temp folder deleted in onDestroy, and is handed to the video
   * plugin.
   */
  private long newNoteId;

  private TextView pictureMarkTextView;

  private TextView audioMarkTextView;

  private TextView videoMarkTextView;

  private TextView timeTextView;

  /**
   * Set by setEventHappenDateTime and cleared by cancelSetTime; while true, hideOperaImage keeps
   * the time icon drawn pressed.
   */
  private boolean hasSetTime;

  /**
   * With 10, setPostNoteType and cancelSetTime overwrite the event time with the current time.
   * With 20, which comes from a draft or from setNoteType, eventHappenDateTime is kept as chosen.
   */
  private int noteType = 10;

  /**
   * Attachment kind saved as resource_type: 1 is text only, 2 one image, 5 several images, 3 a
   * recording, 4 a video. setPostNoteType may rewrite it: 2 with three images becomes 5, and 2
   * with none falls back to 1.
   */
  int noteResource;

  /**
   * Held in seconds: initDraft multiplies it by 1000 before building a Date.
   */
  private long eventHappenDateTime;

  /**
   * The draft this screen was opened from, if any. Its id is reused for the note, and cacleFinish
   * writes it back to the database on exit.
   */
  DraftType saveDraftType;

  int autoDraftId = 0;

  private int fromType;

  public static final String FROM = "from";

  private AMapLocation mMapLocation;

  // 默认地址
  Double geoLat = 30.500476;

  /**
   * geoLat and geoLng are boxed Doubles that start at fixed defaults and are replaced by the
   * location picker's result (request 603). They are sent to the picker, and when no AMapLocation
   * is present they are formatted into the saved location.
   */
  Double geoLng = 114.416544;

  private static final long LocationTime = 10 * 1000;

  /**
   * Popup offsets computed in showModeWindows each time the mood popup opens.
   */
  private int mPopuX;

  private int mPopuY;

  public static final int MultiChooserImageCode = 1;

  private NewNoteImageLayout newNoteImageLayout;

  public static final String TITLE = "title";

  String title;

  public static final int FromQR200 = 3;

  public static final int FromQR0 = 2;

  public static final String TYPE = "Type";

  public static final int RequestPreView = 4;

  private static final long AutoSaveTime = 15 * 1000;

  private TextView mLoctionView;

  private String mLocationName;

  private String mDefaultLocationName;

  private GeocodeSearch mGeocodeSearch;

  private RegeocodeResult mRegeocodeResult;

  private PopupWindow mPopuMenu;

  private View mMenuLayout;

  public static final int FROM_NOTE_DETAIL = 4;

  private LinearLayout mModeView;

  private ImageView mModeImageView;

  private TextView mTextViewContentLength;

  /**
   * Drawable ids resolved from theme attributes in setClickListener and indexed like mOperaImages:
   * 0 time, 1 face, 2 video, 3 picture, 4 voice. The TimePress to VideoPress fields below use the
   * same indexes.
   */
  public int[] mUnpressImagesResource = new int[5];

  public int[] mPressedImagesResource = new int[5];
  final int CameraImage = 2;
  final int ImageDetail = 3;
  final int loadCameraId = 1;
  /**
   * The attribute order must match the mOperaImages slots filled in setClickListener, or a button
   * is drawn with another button's icon.
   */
  private int[] mUnpressImageAttr = {
      R.attr.create_btn_time, R.attr.create_btn_face, R.attr.create_btn_video,
      R.attr.create_btn_picture, R.attr.create_btn_voice
  };
  private int[] mPressImageAttr = {
      R.attr.create_btn_time_pressed, R.attr.create_btn_face_pressed,
      R.attr.create_btn_video_pressed, R.attr.create_btn_picture_pressed,
      R.attr.create_btn_audio_pressed
  };

  /**
   * 0 means no mood. Otherwise it is a 1-based index into mEmoijIds and mEmoijResource, so tapping
   * create_emoij_sad (index 2) stores 3, and a draft with emotion 3 shows create_btn_mood_sad.
   */
  private int mEmoij = 0;

  private int[] mEmoijIds = {
      R.id.create_emoij_smile, R.id.create_emoij_horny,
      R.id.create_emoij_sad, R.id.create_emoij_cry, R.id.create_emoij_anger
  };
  private int[] mEmoijResource = {
      R.drawable.create_btn_mood_smile, R.drawable.create_btn_mood_horny,
      R.drawable.create_btn_mood_sad, R.drawable.create_btn_mood_cry,
      R.drawable.create_btn_mood_anger
  };

  public ImageView[] getmOperaImages() {
    return mOperaImages;
  }

  public int[] getmPressedImagesResource() {
    return mPressedImagesResource;
  }

  public int[] getmUnpressImagesResource() {
    return mUnpressImagesResource;
  }

  /**
   * 底部操作图标
   */
  public ImageView[] mOperaImages = new ImageView[5];

  /**
   * The panel currently in the container. A BlankFragment means no panel is open, which
   * onBackPressed and onResume test for.
   */
  private Fragment mFragment;

  private EditText contentText;

  private int TimePress = 0;

  private int FacePress = 1;

  private int AudioPress = 4;

  private int ImagePress = 3;

  private int VideoPress = 2;

  /**
   * Last text seen by the TextWatcher. onPause stores it as the user's saved content, and it is
   * set to empty before a send or a direct finish so that the stored text is cleared.
   */
  String temp;

  /**
   * 操作类型
   */
  public static final int TextOpera = 1;
  public static final int ImageOpera = 2;
  public static final int CameraOpera = 3;
  public static final int AudioOpera = 4;
  public static final int VideoOpera = 5;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // TYPE selects the opening action in init. When the extra is absent the value is 1, a text
    // note with the keyboard shown.
    int initType = getIntent().getIntExtra(TYPE, 1);
    title = getIntent().getStringExtra(TITLE);
    String defaultText = getIntent().getStringExtra("defaultText");
    setContentView(R.layout.newnote_activity);
    fromType = getIntent().getIntExtra(FROM, -1);
    // The handler must exist before init, which posts the delayed keyboard show through it.
    handler = new LoadFileHandler(this); // 创建消息处理器对象
    // audioPath on the next lines is derived from this id, so the id has to be set first.
    newNoteId = System.currentTimeMillis() / 1000;
    noteResource = 1;
    audioPath = GlobalInfo.tmpPath + getTmpAudioName();
    // Order matters here: setClickListener uses contentText and newNoteScrollView found in init,
    // and initDraft writes into the badge, time and mood views that setClickListener looks up.
    initMap();
    init(initType);
    setClickListener();
    initNoteTips();
    initDraft();

    // defaultText is applied after initDraft, so it replaces any draft text.
    if (defaultText != null && !defaultText.equals("")) {
      contentText.setText(defaultText);
    }

    // Opened from a note detail: the note arrives as Gson JSON under NOTE_ITEM, and only type 1
    // has its content copied into the editor.
    if (fromType == FROM_NOTE_DETAIL) {
      mNoteItem = new Gson().fromJson(getIntent().getStringExtra(NOTE_ITEM), NoteItem.class);

      switch (mNoteItem.getType()) {
        case 1:
          Log.v("JoyPaint", mNoteItem.getContent());
          contentText.setText(mNoteItem.getContent());
          break;
      }
    }
  }

  @Override
  protected void onResume() {
    MyLog.e("---->Onresume");
    super.onResume();
    // While a non-blank panel is open, the keyboard is kept hidden when the screen comes back.
    if (mFragment != null && !(mFragment instanceof BlankFragment)) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    // Saved content is keyed by the user's id as a string and only fills an empty editor, so text
    // already typed or restored from a draft takes priority.
    if (PrefereInfo.getInstance(this).getMe() != null
        && PrefereInfo.getInstance(this).getMe().getId() != 0) {
      String key = String.valueOf(PrefereInfo.getInstance(this).getMe().getId());
      MyLog.e("-set--->" + key);
      String savedContent = App.getInstance().getmSharedPreferenceData().getContent(key);

      if (savedContent != null && !savedContent.equals("")
          && contentText.getText().length() == 0) {
        contentText.setText(savedContent);
      }
    }
  }

  @Override
  protected void onPause() {
    if (PrefereInfo.getInstance(this).getMe() != null
        && PrefereInfo.getInstance(this).getMe().getId() != 0) {

      String key = String.valueOf(PrefereInfo.getInstance(this).getMe().getId());
      MyLog.e("-set--->" + key);
      // Stores temp rather than reading the editor. temp is null until the first text change, and
      // it is empty after a send or a direct finish.
      App.getInstance().getmSharedPreferenceData().setContent(key, temp);
    }

    super.onPause();
  }

  private void initNoteTips() {
    // The cached tip is shown at once. The network call then replaces the hint and the cache only
    // when a different, non-null tip arrives; a failed call leaves the cached hint in place.
    final String noteTips = PrefereInfo.noteTips.getValue();
    if (!TextUtils.isEmpty(noteTips)) {
      contentText.setHint(noteTips);
    }

    LoveNoteApiClient.getLoveNoteApiClient().getNoteTips(null, null,
            new Callback<BaseJsonType<NoteTipsCallBack>>() {

        @Override public void success(
            BaseJsonType<NoteTipsCallBack> noteTipsResult, Response response) {
          String tips = noteTipsResult.getData().getTips();
          if (tips != null && !tips.equals(noteTips)) {
            PrefereInfo.noteTips.setValue(tips);
            contentText.setHint(tips);
          }
        }

        @Override public void failure(RetrofitError error) {

        }
      });
  }

  private void initDraft() {
    // The draft arrives as Gson JSON under the DraftType extra. Without that extra nothing in this
    // method runs.
    String draftString = getIntent().getStringExtra("DraftType");
    if (draftString != null) {
      Gson gson = new Gson();
      DraftType postNoteType = gson.fromJson(draftString, DraftType.class);

      if (postNoteType != null) {
        saveDraftType = postNoteType;

        autoDraftId = saveDraftType.getId();

        // Note type 20 keeps the draft's own event time. It is stored in seconds, hence the
        // multiplication by 1000, and is shown with the time panel's shared date format.
        if (postNoteType.getNote_type() == 20) {
          eventHappenDateTime = postNoteType.getEvent_happen_datetime();
          noteType = 20;
          Date date = new Date();
          date.setTime(eventHappenDateTime * 1000);

          timeTextView.setText(NewNoteTimeLayout.dateFormat.format(date));
        }
        mEmoij = postNoteType.getEmotion();
        if (mEmoij != 0) {
          mModeImageView.setImageResource(mEmoijResource[mEmoij - 1]);
        }
        // The draft's id replaces the one set in onCreate, but audioPath was already built from
        // the old id; a recording draft overwrites audioPath from its own path below.
        newNoteId = postNoteType.getNewnoteId();

        noteResource = postNoteType.getResource_type();

        String editContent = null;

        // Each attachment kind is checked against the file system. If its file is gone the note
        // drops to text only (resource 1), and the draft's description is still placed in the
        // editor.
        switch (postNoteType.getResource_type()) {
          case 1:
            editContent = postNoteType.getContent();
            break;

          case 2:
          case 5:

            editContent = postNoteType.getDescription();

            if (newNoteImageLayout == null) {
              newNoteImageLayout = NewNoteImageLayout.newInstance(newNoteId);
            }

            newNoteImageLayout.setSelectImages(postNoteType.getMultiChooserImageItems());

            // Missing items are collected first and removed afterwards, because removing inside
            // the index loop would skip the element after each removal. For example, three images
            // with the second file deleted leave two, and the badge reads 2.
            ArrayList<MultiChooserImageItem> missingImageItems = new ArrayList<>();

            //判断图片是否存在
            for (int i = 0; i < newNoteImageLayout.getSelectImages().size(); i++) {
              String filePath = newNoteImageLayout.getSelectImages().get(i).getTmpFileName();
              if (filePath != null) {
                File file = new File(filePath);
                if (!file.exists()) {
                  missingImageItems.add(newNoteImageLayout.getSelectImages().get(i));
                }
              } else {
                missingImageItems.add(newNoteImageLayout.getSelectImages().get(i));
              }
            }

            newNoteImageLayout.getSelectImages().removeAll(missingImageItems);

            if (newNoteImageLayout.getSelectImages().size() == 0) {
              noteResource = 1;
            } else {
              pictureMarkTextView.setVisibility(View.VISIBLE);
              pictureMarkTextView.setText(newNoteImageLayout.getSelectImages().size() + "");
            }

            break;

          case 3:

            editContent = postNoteType.getDescription();

            // file is declared in this case and reassigned in case 4, which Java allows because
            // both cases share the switch block's scope.
            File file = new File(postNoteType.getPath());

            if (!file.exists()) {
              noteResource = 1;
              break;
            }

            audioPath = postNoteType.getPath();

            recordTime = postNoteType.getLength();

            audioMarkTextView.setVisibility(View.VISIBLE);

            break;

          case 4:

            editContent = postNoteType.getDescription();

            file = new File(postNoteType.getPath());

            if (!file.exists()) {
              noteResource = 1;
              break;
            }

            videoDirectory = postNoteType.getPath();

            videoLength = postNoteType.getLength();

            videoObj = postNoteType.getVideoObj();

            videoThumb = postNoteType.getVideoThumb();
            videoPath = postNoteType.getVideoPath();

            videoMarkTextView.setVisibility(View.VISIBLE);

            break;
        }

        // Draft text goes through FaceConversionUtil so emoticon codes show as images, and the
        // cursor is placed at the end.
        if (editContent != null) {
          SpannableString spannableString =
              FaceConversionUtil.getInstace().getExpressionString(this, editContent);
          contentText.setText(spannableString);
          contentText.setSelection(spannableString.length());
        }
      }
    }
  }

  private void init(int initType) {
    contentText = (EditText) findViewById(R.id.newnote_content);
    contentText.addTextChangedListener(mTextWatcher);
    newNoteScrollView = (NewNoteScrollView) findViewById(R.id.newnote_scrollview);

    // Every operation type installs a BlankFragment except audio, which opens the voice panel at
    // once. Image, camera and video also start their chooser, camera or video plugin immediately.
    switch (initType) {
      case TextOpera:
        mFragment = new BlankFragment();
        // The keyboard is requested 200 ms later through the handler rather than at once, and
        // setIsShow(true) tells the scroll view it is showing.
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            showKeyBoard();
            newNoteScrollView.setIsShow(true);
          }
        }, 200);
        break;
      case ImageOpera:
        mFragment = new BlankFragment();
        Intent multiChooser = new Intent(this, MultiChooserImageActivity.class);
        multiChooser.putExtra("HdSupportExtra", true);
        startActivityForResult(multiChooser, MultiChooserImageCode);
        break;

      case CameraOpera:
        mFragment = new BlankFragment();
        selectCamera();
        break;
      case AudioOpera:
        mFragment = new NewNoteVoiceLayout();
        break;

      case VideoOpera:
        mFragment = new BlankFragment();
        PluginUtil.GotoVideo(this, (newNoteId + ""));
        break;

      default:
        break;
    }

    // commitAllowingStateLoss lets the panel be replaced even after state was saved, at the cost
    // of that change not surviving a state restore.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.newnote_fragment, mFragment)
        .commitAllowingStateLoss();
  }

  private void setClickListener() {
    mOperaImages[0] = (ImageView) findViewById(R.id.newnote_create_time);
    mOperaImages[1] = (ImageView) findViewById(R.id.newnote_create_face);
    mOperaImages[2] = (ImageView) findViewById(R.id.newnote_create_video);
    mOperaImages[3] = (ImageView) findViewById(R.id.newnote_create_picture);
    mOperaImages[4] = (ImageView) findViewById(R.id.newnote_create_voice);
    pictureMarkTextView = (TextView) findViewById(R.id.newnote_image_mark);
    audioMarkTextView = (TextView) findViewById(R.id.newnote_audio_mark);
    videoMarkTextView = (TextView) findViewById(R.id.newnote_video_mark);
    timeTextView = (TextView) findViewById(R.id.newnote_time);
    mModeView = (LinearLayout) findViewById(R.id.newnote_mode);
    mModeImageView = (ImageView) findViewById(R.id.newnote_mode_image);
    mLoctionView = (TextView) findViewById(R.id.newnote_location);
    mTextViewContentLength = (TextView) findViewById(R.id.newnote_content_length_tv);
    mModeView.setOnClickListener(this);
    mLoctionView.setOnClickListener(this);
    TypedValue typedValue = new TypedValue();
    // The same TypedValue is reused for both lookups, so each resourceId is copied out before the
    // next resolveAttribute overwrites it.
    for (int i = 0; i < mOperaImages.length; i++) {
      mOperaImages[i].setOnClickListener(this);
      this.getTheme().resolveAttribute(mUnpressImageAttr[i], typedValue, true);
      mUnpressImagesResource[i] = typedValue.resourceId;
      this.getTheme().resolveAttribute(mPressImageAttr[i], typedValue, true);
      mPressedImagesResource[i] = typedValue.resourceId;
    }
    newNoteScrollView.setKeyBordShowChanged(this);
    // When opened with FROM 1 (FromPhoto), the video and voice buttons are disabled, leaving time,
    // mood and pictures.
    if (fromType == 1) {
      mOperaImages[2].setEnabled(false);
      mOperaImages[2].setClickable(false);
      mOperaImages[4].setEnabled(false);
      mOperaImages[4].setClickable(false);
    }
    contentText.setOnTouchListener(this);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) newNoteScrollView.getLayoutParams();
    // The scroll view's bottom margin is set to the operation bar height plus the location bar
    // height; getDimension returns pixels, and the sum is truncated to int.
    int marign = (int) (getResources().getDimension(R.dimen.newnote_create_layout_height)
        + getResources().getDimension(R.dimen.newnote_location_layout));
    layoutParams.bottomMargin = marign;
    newNoteScrollView.setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.newnote_create_time:
        setUmengEvent("6_create_click_time", map);
        mFragment = new NewNoteTimeLayout();
        changeFragment();
        showOperaImage(TimePress);
        break;

      case R.id.newnote_create_face:
        setUmengEvent("4_create_click_face");
        mFragment = new NewNoteFaceLayout();
        ((NewNoteFaceLayout) mFragment).setContentText(contentText);
        changeFragment();
        showOperaImage(FacePress);
        break;

      case R.id.newnote_create_voice:
        NewNoteTipCallBack voiceCallBack = new NewNoteTipCallBack() {
          @Override public void onCallBack() {
            setUmengEvent("6_create_click_voice", map);
            mFragment = new NewNoteVoiceLayout();
            changeFragment();
            showOperaImage(AudioPress);
          }
        };
        // When newNoteTip is on and images or a video already exist, a dialog warns that they will
        // be replaced and runs the callback from either button; otherwise the callback runs
        // directly.
        if (PrefereInfo.newNoteTip.getValue()) {
          if (newNoteImageLayout != null
              && newNoteImageLayout.getSelectImages() != null &&
              newNoteImageLayout.getSelectImages().size() != 0) {
            showLogOutDialog("图片", "录音", voiceCallBack);
          } else if (videoPath != null) {
            showLogOutDialog("视频", "录音", voiceCallBack);
          } else {
            voiceCallBack.onCallBack();
          }
        } else {
          voiceCallBack.onCallBack();
        }

        break;

      case R.id.newnote_create_picture:
        final Activity activity = this;
        NewNoteTipCallBack pictureCallBack = new NewNoteTipCallBack() {
          @Override public void onCallBack() {
            setUmengEvent("6_note_create_click_image", map);
            // With images already chosen, the image panel reopens. With none, the multi-image
            // chooser starts, and its result arrives in onActivityResult under
            // MultiChooserImageCode.
            if (newNoteImageLayout != null
                && newNoteImageLayout.getSelectImages() != null &&
                newNoteImageLayout.getSelectImages().size() != 0) {
              if (newNoteImageLayout == null) {
                newNoteImageLayout = NewNoteImageLayout.newInstance(newNoteId);
              }

              mFragment = newNoteImageLayout;
              changeFragment();
              showOperaImage(ImagePress);
            } else {
              Intent multiChooser = new Intent(activity, MultiChooserImageActivity.class);
              multiChooser.putExtra("HdSupportExtra", true);
              multiChooser.putExtra(FROM, FromPhoto);
              startActivityForResult(multiChooser, MultiChooserImageCode);
            }
          }
        };
        if (PrefereInfo.newNoteTip.getValue()) {
          if (videoPath != null) {
            showLogOutDialog("视频", "图片", pictureCallBack);
          } else if (audioPath != null && recordTime > 0) {
            showLogOutDialog("声音", "图片", pictureCallBack);
          } else {
            pictureCallBack.onCallBack();
          }
        } else {
          pictureCallBack.onCallBack();
        }

        break;

      case R.id.newnote_create_video:
        NewNoteTipCallBack videoCallBack = new NewNoteTipCallBack() {
          @Override public void onCallBack() {
            setUmengEvent("6_note_create_click_video", map);
            // With no video on the note yet, the video plugin starts with newNoteId; an existing
            // video opens its panel instead.
            if (AndroidVersion.isBeforeIceCreamSandwich()) {
              ToastHelper.ShowToast("您的系统版本过低。不支持视频功能");
            } else {
              if (videoPath == null) {
                PluginUtil.GotoVideo(NewNoteActivity.this, (newNoteId + ""));
              } else {
                mFragment = new NewNoteVideoLayout();
                changeFragment();
                showOperaImage(VideoPress);
              }
            }
          }
        };
        if (PrefereInfo.newNoteTip.getValue()) {
          if (newNoteImageLayout != null
              && newNoteImageLayout.getSelectImages() != null &&
              newNoteImageLayout.getSelectImages().size() != 0) {
            showLogOutDialog("图片", "视频", videoCallBack);
          } else if (audioPath != null && recordTime > 0) {
            showLogOutDialog("声音", "视频", videoCallBack);
          } else {
            videoCallBack.onCallBack();
          }
        } else {
          videoCallBack.onCallBack();
        }

        break;

      case R.id.newnote_location:
        setUmengEvent("6_create_click_position", map);
        // Opens the location picker with the current coordinates and the last reverse-geocoded
        // name; the result returns as request 603.
        ActivityFactory.callLocationActivity(NewNoteActivity.this, geoLat,
            geoLng, mDefaultLocationName, true);
        break;

      case R.id.newnote_mode:
        setUmengEvent("4_create_click_mymood");
        // No break: control falls into default, where this view's id matches no mood id, so
        // nothing more happens.
        showModeWindows(mModeView);

      default:
        // Mood buttons inside the popup share this listener. The matching index i stores mood i +
        // 1, swaps the mood icon and closes the popup.
        for (int i = 0; i < mEmoijIds.length; i++) {
          if (v.getId() == mEmoijIds[i]) {
            mEmoij = i + 1;
            setUmengEvent("5_note_create_add_mood");
            mModeImageView.setImageResource(mEmoijResource[i]);
            mPopuMenu.dismiss();
          }
        }
        break;
    }
  }

  public void showLogOutDialog(String existingType, String newType, final NewNoteTipCallBack callBack) {
    // The message names the new and the existing attachment kind, for example newType 录音 and
    // existingType 图片 when a recording would replace images.
    String message = "如需要添加" + newType + "，之前的" + existingType + "将被无情的刷掉~";
    DialogData data = new DialogData("unBind");
    data.setmConfirmText("不再提醒");
    data.setmConcleText("好的");
    data.setMessage(message);

    // The confirm button, labelled 不再提醒, also turns newNoteTip off so later switches skip this
    // dialog. Both buttons still run the callback, so choosing either one completes the switch.
    data.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
      @Override
      public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
        cancleDialogFragment();
        PrefereInfo.newNoteTip.setValue(false);
        if (callBack != null) {
          callBack.onCallBack();
        }
      }
    });

    data.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
      @Override
      public void onNegativeClick(HoloDialogFragment holoDialogFragment) {
        cancleDialogFragment();

        if (callBack != null) {
          callBack.onCallBack();
        }
      }
    });

    showDialogFragment(0, data);
  }

  private void showModeWindows(View v) {
    // The popup is built once and reused. measure with WRAP_CONTENT fills getMeasuredHeight before
    // the first show, and a non-null background together with outside touchable lets a tap outside
    // close it.
    if (mPopuMenu == null) {
      mMenuLayout = getLayoutInflater().inflate(R.layout.windows_create_emoij, null);
      mMenuLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      mPopuMenu = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, true);
      mPopuMenu.setBackgroundDrawable(new BitmapDrawable());
      mPopuMenu.setTouchable(true);
      mPopuMenu.setOutsideTouchable(true);
      for (int i = 0; i < mEmoijIds.length; i++) {
        mMenuLayout.findViewById(mEmoijIds[i]).setOnClickListener(this);
      }
    }

    // A tap while the popup is showing closes it instead of reopening it.
    if (!mPopuMenu.isShowing()) {
      int viewHeight = mMenuLayout.getMeasuredHeight();
      int[] location = new int[2];
      v.getLocationInWindow(location);

      mPopuX = (int) getResources().getDimension(R.dimen.create_mode_marign);

      // Puts the popup's top at the mood view's top minus the popup height, so it sits just above
      // the view: a view at y 1500 with a 300-pixel popup gives 1200. With Gravity.RIGHT, mPopuX
      // is measured from the right edge.
      mPopuY = location[1] - viewHeight;

      mPopuMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, mPopuX, mPopuY);

    } else {
      mPopuMenu.dismiss();
    }
  }

  @Override
  public void onBackPressed() {
    // Back with no panel open runs the exit flow; with a panel open, it only closes the panel.
    if ((mFragment instanceof BlankFragment)) {
      showAlertFinish();
    } else {
      hideFragment();
    }
  }

  /**
   * Draws the icon at position as pressed and every other icon as unpressed; position uses the
   * TimePress to VideoPress indexes.
   */
  private void showOperaImage(int position) {
    for (int i = 0; i < mOperaImages.length; i++) {
      if (i == position) {
        mOperaImages[i].setImageResource(mPressedImagesResource[i]);
      } else {
        mOperaImages[i].setImageResource(mUnpressImagesResource[i]);
      }
    }
  }

  /**
   * Works like showOperaImage with nothing selected, except that the time icon stays pressed once
   * an event time was set.
   */
  private void hideOperaImage() {
    for (int i = 0; i < mOperaImages.length; i++) {
      if (i == 0 && hasSetTime) {
        mOperaImages[i].setImageResource(mPressedImagesResource[i]);
      } else {
        mOperaImages[i].setImageResource(mUnpressImagesResource[i]);
      }
    }
  }

  Uri cameraUri;

  private void selectCamera() {
    GlobalInfo.getInstance(this).homeLockState = false;
    try {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The photo is written to cameraPath plus the current milliseconds plus ".jpg". cameraUri
      // keeps that location because onActivityResult reads the result from this field, not from
      // the returned Intent.
      String fileName = GlobalInfo.cameraPath + System.currentTimeMillis() + ".jpg";
      cameraUri = Uri.fromFile(new File(fileName));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
      startActivityForResult(intent, CameraImage);
    } catch (ActivityNotFoundException e) {
      DialogHelper.ShowToast(this, "无法打开相机");
    }
  }

  private void changeFragment() {
    // mFragment is read when the runnable fires, 100 ms after the keyboard hide request, so the
    // panel shown is whatever mFragment holds at that moment.
    hideKeyBoard();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.newnote_fragment, mFragment)
            .commitAllowingStateLoss();
      }
    }, 100);
  }

  /**
   * Returns false so the EditText still receives the touch and places the cursor; only ACTION_DOWN
   * closes the panel.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onEditTextDown();
        break;
    }
    return false;
  }

  public void onEditTextDown() {
    hideFragment();
    // The keyboard show is delayed by 200 ms and is only requested when the scroll view reports
    // that it is not shown.
    if (!newNoteScrollView.isShown()) {
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          showKeyBoard();
        }
      }, 200);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    BackableActionBar backableActionBar = new BackableActionBar(this);
    backableActionBar.setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showAlertFinish();
      }
    });
    final NewNoteActivity activity = this;
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This preview path is used only in the two QR modes. The note is saved through
        // insertPostNote, the draft with the same id is deleted, and the preview screen receives
        // the note as JSON under qrnote; a RESULT_OK from that screen finishes this one.
        String editContent = contentText.getText().toString();

        if (noteResource == 1 && editContent.equals("")) {
          ToastHelper.ShowToast("请输入内容");
        } else {
          PostNoteType postNoteType = setPostNoteType(editContent);

          DraftDateBaseMethod.insertPostNote(postNoteType, activity);
          DraftDateBaseMethod.deleteDraft(postNoteType.getId(), activity);
          Intent intent = new Intent(activity, NotePreviewActivity.class);
          intent.putExtra("qrnote", new Gson().toJson(postNoteType));
          intent.putExtra(FROM, fromType);
          intent.putExtra("url", getIntent().getStringExtra("url"));
          startActivityForResult(intent, RequestPreView);
          if (newNoteScrollView.isShown()) {
            handler.post(new Runnable() {
              @Override public void run() {
                hideKeyBoard();
              }
            });
          }
        }
      }
    };

    if (fromType == FromQR0) {
      backableActionBar.setCenterTitle("录入公开爱唯码");

      backableActionBar.setRightText("预览", clickListener);
    } else if (fromType == FromQR200) {
      backableActionBar.setCenterTitle("录入私密爱唯码");
      backableActionBar.setRightText("预览", clickListener);
    } else {
      if (title != null && !title.equals("")) {
        backableActionBar.setCenterTitle(title);
      } else {
        backableActionBar.setCenterTitle(R.string.newnote_title);
      }
      // Outside the QR modes, the right button sends through setResultBack instead of opening a
      // preview.
      backableActionBar.setRightText("发送", new View.OnClickListener() {
        @Override public void onClick(View v) {
          setUmengEvent("6_note_create_send", map);
          setResultBack();
        }
      });
    }
    backableActionBar.render();
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home button runs the same exit flow as back with no panel open.
      case android.R.id.home:
        showAlertFinish();
        break;

      case R.id.action_preview:

        break;

      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Holds the activity through a WeakReference so a queued message does not keep a finished
   * activity alive; once the activity is collected, messages are dropped.
   */
  static class LoadFileHandler extends Handler {
    private final WeakReference<NewNoteActivity> mService;

    public LoadFileHandler(NewNoteActivity activity) {
      mService = new WeakReference<NewNoteActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      NewNoteActivity activity = mService.get();
      if (activity != null) {
        activity.handleMessage(msg);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The first switch runs only on RESULT_OK. The second switch runs for every result, including
    // a cancelled chooser.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case MultiChooserImageCode:

          // The image layout is created lazily with newNoteId and then kept, so later panels reuse
          // the same selection. The panel swap is queued before activityCallback, but it only runs
          // 100 ms later.
          if (newNoteImageLayout == null) {
            newNoteImageLayout = NewNoteImageLayout.newInstance(newNoteId);
          }

          mFragment = newNoteImageLayout;
          changeFragment();
          showOperaImage(ImagePress);

          newNoteImageLayout.activityCallback(data);

          break;

        case CameraImage:
          // A camera shot is packed as a one-element JSON list of MultiChooserImageItem, with
          // intent_hd set to false, and passed to the same activityCallback that receives chooser
          // results.
          if (cameraUri != null) {
            String path = cameraUri.getPath();
            MultiChooserImageItem item = new MultiChooserImageItem();
            item.setFileName(path);
            Gson gson = new Gson();
            ArrayList<MultiChooserImageItem> selectList = new ArrayList<>();
            selectList.add(item);
            String selectListString = gson.toJson(selectList);
            Intent intent = new Intent();
            intent.putExtra("MultiChooserImageItem", selectListString);
            intent.putExtra("intent_hd", false);

            if (newNoteImageLayout == null) {
              newNoteImageLayout = NewNoteImageLayout.newInstance(newNoteId);
            }

            mFragment = newNoteImageLayout;
            changeFragment();
            showOperaImage(ImagePress);

            newNoteImageLayout.activityCallback(intent);
          }
          break;

        case RequestPreView:
          // A confirmed preview finishes this screen with RESULT_OK for its caller.
          setResult(RESULT_OK);
          finish();
          break;

        case 603:
          // The coordinates keep their previous values when the extras are missing. An empty name
          // clears the picked location and restores the add-location label.
          final String locationResult = data.getStringExtra("location");
          geoLat = data.getDoubleExtra("geoLat", geoLat);
          geoLng = data.getDoubleExtra("geoLng", geoLng);
          if (StringUtil.isNull(locationResult)) {
            mMapLocation = null;
            mLocationName = null;
            mRegeocodeResult = null;
            mLoctionView.setText(getResources().getString(R.string.add_location));
          } else {
            mLocationName = locationResult;
            mLoctionView.setText(locationResult);
          }
          break;
      }
    }

    switch (requestCode) {
      case MultiChooserImageCode:
        // When the screen was opened only to add photos (FROM 1) and the chooser leaves no
        // selection, the whole screen closes.
        if (fromType == FromPhoto && (newNoteImageLayout == null
                || newNoteImageLayout.getSelectImages() == null ||
                newNoteImageLayout.getSelectImages().size() <= 0)) {
          finish();
        }
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  public void setImageResourceType() {
    setNoteResource(2);
  }

  public void showAlertFinish() {
    // Empty text-only notes and both QR modes close without storing the text; other notes store
    // the editor text under the user's id before closing.
    setUmengEvent("6_note_create_quit", map);

    String content = contentText.getText().toString();
    if (noteResource == 1 && content.equals("")) {
      cacleFinish();
    } else {
      if (fromType == FromQR200 || fromType == FromQR0) {
        cacleFinish();
      } else {
        // When the note came from a draft and isMakeChange against the saved draft returns true,
        // temp is emptied and the screen finishes at once, skipping both the text storage and
        // cacleFinish.
        if (saveDraftType != null) {
          DraftType currentDraftType = setPostNoteType(content);

          if (currentDraftType.isMakeChange(saveDraftType)) {
            temp = "";
            finish();
            return;
          }
        }

        if (PrefereInfo.getInstance(this).getMe() != null
            && PrefereInfo.getInstance(this).getMe().getId() != 0) {

          String key = String.valueOf(PrefereInfo.getInstance(this).getMe().getId());
          MyLog.e("-set--->" + key);
          App.getInstance().getmSharedPreferenceData().setContent(key, content);
        }

        cacleFinish();
      }
    }
  }

  private void cacleFinish() {
    // A screen opened from a draft writes that draft back unchanged; otherwise a positive
    // autoDraftId is deleted. noteResource is reset to 1 before finish, so onDestroy also removes
    // the per-note temp folder.
    if (saveDraftType == null) {
      if (autoDraftId > 0) {
        DraftDateBaseMethod.deleteDraft(autoDraftId, this);
      }
    } else {
      DraftDateBaseMethod.insertDraft(saveDraftType, this);
    }

    noteResource = 1;

    finish();
  }

  @Override
  public void onEventMainThread(BaseEvent event) {

    // A recorded video arrives here. The fields are filled first; setNoteResource(4) then shows
    // the video badge and drops any selected images, and leaves the video fields alone because the
    // kind is 4.
    if (event instanceof NoteVideoEvent) {
      NoteVideoEvent noteVideoEvent = (NoteVideoEvent) event;

      videoLength = noteVideoEvent.getVideoLength();
      videoPath = noteVideoEvent.getVideoPath();
      videoObj = noteVideoEvent.getVideoObj();
      videoThumb = noteVideoEvent.getVideoThumb();
      videoDirectory = noteVideoEvent.getVideoDirectory();

      mFragment = new NewNoteVideoLayout();
      changeFragment();
      showOperaImage(VideoPress);

      setNoteResource(4);
    } else if (event instanceof ImageNumEvent) {
      // An ImageNumEvent only updates the picture badge: zero hides it, and any other count is
      // shown as text.
      ImageNumEvent imageNumEvent = (ImageNumEvent) event;

      if (pictureMarkTextView != null) {
        if (imageNumEvent.getImageNum() == 0) {
          pictureMarkTextView.setVisibility(View.GONE);
        } else {
          pictureMarkTextView.setVisibility(View.VISIBLE);
          pictureMarkTextView.setText(imageNumEvent.getImageNum() + "");
        }
      }
    } else if (event instanceof PluginEvent) {
      // A downloaded plugin APK in the event's directory is loaded if the file exists; the toast
      // appears whether or not the file was found.
      PluginEvent pluginEvent = (PluginEvent) event;
      File file = new File(pluginEvent.getDir(), pluginEvent.getPluginName());
      if (file.exists()) {
        DLPluginManager.getInstance(this).loadApk(file.getAbsolutePath());
      }

      ToastHelper.ShowToast("下载完毕，点击使用他吧~");
    }

    super.onEventMainThread(event);
  }
  /**
   * Events from the dynamic-load plugin use their own BaseEvent type. A DataEvent shows its
   * message, and a VideoResultEvent opens VideoPreviewActivity with the path under "obj".
   */
  public void onEventMainThread(com.ryg.dynamicload.event.BaseEvent event) {
    if(event instanceof DataEvent){
      DataEvent dataEvent = (DataEvent)event;
      Toast.makeText(this,dataEvent.getMsg(),Toast.LENGTH_LONG).show();
    }else if(event instanceof VideoResultEvent){
      VideoResultEvent dataEvent = (VideoResultEvent)event;
      Intent intent = new Intent(NewNoteActivity.this, VideoPreviewActivity.class);
      intent.putExtra("obj", dataEvent.getPath());
      startActivity(intent);
    }
  }

  @Override
  public void finish() {
    // Each finish through this override sends the back event, queues the keyboard hide and slides
    // the screen down. setResultBack calls super.finish directly, so it repeats the hide and the
    // animation itself but sends no back event.
    setUmengEvent("5_note_create_click_back");
    if (newNoteScrollView.isShown()) {
      handler.post(new Runnable() {
        @Override public void run() {
          hideKeyBoard();
        }
      });
    }

    super.finish();

    overridePendingTransition(R.anim.nothing, R.anim.top_to_bottom);
  }

  @Override
  public void hideKeyBord(int height) {

  }

  @Override
  public void showKeyBord(int height) {

  }

  public void hideFragment() {
    // Replaces the panel immediately rather than through changeFragment's delay, then redraws the
    // icons.
    mFragment = new BlankFragment();
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.newnote_fragment, mFragment)
        .commitAllowingStateLoss();
    hideOperaImage();
  }

  public void hideKeyBoard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
  }

  public void showKeyBoard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // toggleSoftInput toggles the keyboard, so calling it while the keyboard is already up hides
    // it.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
  }

  private void handleMessage(Message msg) {

  }

  public long getNewNoteId() {
    return newNoteId;
  }

  public String getVideoPath() {
    return videoPath;
  }

  public String getVideoObj() {
    return videoObj;
  }

  public String getVideoThumb() {
    return videoThumb;
  }

  public String getAudioPath() {
    return audioPath;
  }

  public int getRecordTime() {
    return recordTime;
  }

  public void setRecordTime(int recordTime) {
    this.recordTime = recordTime;
  }

  public TextView getPictureMarkTextView() {
    return pictureMarkTextView;
  }

  public TextView getAudioMarkTextView() {
    return audioMarkTextView;
  }

  public TextView getVideoMarkTextView() {
    return videoMarkTextView;
  }

  public int getNoteResource() {
    return noteResource;
  }

  public TextView getTimeTextView() {
    return timeTextView;
  }

  public void setEventHappenDateTime(long eventHappenDateTime) {
    // initDraft treats this value as seconds since the epoch. Setting it also marks the time as
    // set for hideOperaImage.
    this.eventHappenDateTime = eventHappenDateTime;

    hasSetTime = true;
  }

  public void cancelSetTime() {
    // For noteType 10 the time resets to now, in seconds. The draft in the intent is then parsed
    // again, replacing saveDraftType, and a type-20 draft restores its own time.
    hasSetTime = false;

    long createTimeStamp = System.currentTimeMillis() / 1000;

    if (noteType == 10) {
      eventHappenDateTime = createTimeStamp;
    }

    String draftString = getIntent().getStringExtra("DraftType");
    if (draftString != null) {
      Gson gson = new Gson();
      DraftType postNoteType = gson.fromJson(draftString, DraftType.class);

      if (postNoteType != null) {
        saveDraftType = postNoteType;
        autoDraftId = saveDraftType.getId();

        if (postNoteType.getNote_type() == 20) {
          eventHappenDateTime = postNoteType.getEvent_happen_datetime();
        }
      }
    }
  }

  public long getEventHappenDateTime() {
    return eventHappenDateTime;
  }

  public void setNoteType(int noteType) {
    this.noteType = noteType;
  }

  public int getNoteType() {
    return noteType;
  }

  public void setNoteResource(int noteResource) {
    // Inside this method noteResource is the parameter, which shadows the field. this.noteResource
    // is written once at the top, and the later checks, including the final video reset, read the
    // parameter.
    this.noteResource = noteResource;

    if (noteResource == 1) {
      audioMarkTextView.setVisibility(View.GONE);
      pictureMarkTextView.setVisibility(View.GONE);
      videoMarkTextView.setVisibility(View.GONE);
    } else if (noteResource == 3) {
      audioMarkTextView.setVisibility(View.VISIBLE);
      pictureMarkTextView.setVisibility(View.GONE);
      videoMarkTextView.setVisibility(View.GONE);
      if (newNoteImageLayout != null) {
        newNoteImageLayout.setSelectImages(null);
      }
    } else if (noteResource == 4) {
      videoMarkTextView.setVisibility(View.VISIBLE);
      audioMarkTextView.setVisibility(View.GONE);
      pictureMarkTextView.setVisibility(View.GONE);
      if (newNoteImageLayout != null) {
        newNoteImageLayout.setSelectImages(null);
      }
    } else if (noteResource == 2) {
      // Kind 2 dereferences newNoteImageLayout, so it must exist before this call. With no images
      // left, the method recurses with 1 and every badge is hidden.
      if (newNoteImageLayout.getSelectImages() != null
          && newNoteImageLayout.getSelectImages().size() > 0) {
        noteResource = 2;
        audioMarkTextView.setVisibility(View.GONE);
        pictureMarkTextView.setVisibility(View.VISIBLE);
        videoMarkTextView.setVisibility(View.GONE);
        pictureMarkTextView.setText(newNoteImageLayout.getSelectImages().size() + "");
      } else {
        setNoteResource(1);
      }
    }

    // Any kind other than 4 forgets the video, so setNoteResource(3) after a video leaves
    // videoPath null, and the video button starts the plugin again.
    if (noteResource != 4) {
      videoPath = null;
      videoObj = null;
      videoThumb = null;
      videoLength = 0;
    }
  }

  private DraftType setPostNoteType(String editContent) {
    // Builds the DraftType from the current fields, with side effects: eventHappenDateTime becomes
    // now for noteType 10, and noteResource may be rewritten. Callers also use the result as a
    // PostNoteType, so DraftType is assignable to it.
    DraftType postNoteType = new DraftType();

    long createTimeStamp = System.currentTimeMillis() / 1000;

    if (noteType == 10) {
      eventHappenDateTime = createTimeStamp;
    }

    // The id comes from the source draft, or from autoDraftId when that is positive; otherwise it
    // keeps DraftType's default.
    if (saveDraftType != null) {
      postNoteType.setId(saveDraftType.getId());
    } else if (autoDraftId > 0) {
      postNoteType.setId(autoDraftId);
    }

    if (mEmoij != 0) {
      postNoteType.setEmotion(mEmoij);
    }

    // A location is saved only when a name exists. Coordinates come from mMapLocation when set,
    // else from geoLat and geoLng, each formatted to six decimals as "lat:lng": 12.3 and 45.6 give
    // "12.300000:45.600000", and because the integer digit is optional, 0.5 gives ".500000".
    if (mLocationName != null) {
      DecimalFormat df = new DecimalFormat("#.000000");
      if (mMapLocation != null) {
        postNoteType.setLocation(df.format(mMapLocation.getLatitude())
            + ":" + df.format(mMapLocation.getLongitude()));
      } else {
        postNoteType.setLocation(df.format(geoLat) + ":" + df.format(geoLng));
      }

      postNoteType.setLocation_name(mLocationName);
    }

    postNoteType.setCreate_timestamp(createTimeStamp);
    postNoteType.setNote_type(noteType);
    postNoteType.setNewnoteId(newNoteId);
    postNoteType.setEvent_happen_datetime(eventHappenDateTime);
    postNoteType.setOwner_user_id(PrefereInfo.getInstance(this).getMe().getId());

    // The image kind is settled here: more than one image becomes 5, none becomes 1, and exactly
    // one stays 2. A video kind without videoPath also falls back to 1.
    if (noteResource == 2) {
      ArrayList<MultiChooserImageItem> selectImageItems = newNoteImageLayout.getSelectImages();

      if (selectImageItems.size() > 1) {
        noteResource = 5;
      } else if (selectImageItems.size() == 0) {
        noteResource = 1;
      }
    }

    if (noteResource == 4 && videoPath == null) {
      noteResource = 1;
    }

    postNoteType.setResource_type(noteResource);

    // A text-only note stores the editor text as content; every attachment kind stores it as
    // description, alongside its own fields.
    switch (noteResource) {
      case 1:

        postNoteType.setContent(editContent);
        break;

      case 2:
      case 5:

        postNoteType.setDescription(editContent);

        postNoteType.setMultiChooserImageItems(newNoteImageLayout.getSelectImages());
        MyLog.d("upload getSelectImages:" + newNoteImageLayout.getSelectImages());
        break;

      case 3:
        postNoteType.setDescription(editContent);
        postNoteType.setLength(recordTime);
        postNoteType.setPath(audioPath);
        break;

      case 4:

        postNoteType.setDescription(editContent);
        postNoteType.setLength(videoLength);
        postNoteType.setPath(videoDirectory);
        postNoteType.setVideoThumb(videoThumb);
        postNoteType.setVideoPath(videoPath);
        postNoteType.setVideoObj(videoObj);

        break;
    }

    return postNoteType;
  }

  private void setResultBack() {
    String editContent = contentText.getText().toString();

    if (noteResource == 1 && editContent.equals("")) {
      ToastHelper.ShowToast("请输入内容");
    } else {
      Gson gson = new Gson();
      PostNoteType postNoteType = setPostNoteType(editContent);

      // This second empty check runs after setPostNoteType, which can turn an image note with no
      // images into text only; kind 2 with an empty selection and empty text is rejected here.
      if (postNoteType.getResource_type() == 1 && StringUtil.isNull(postNoteType.getContent())) {
        ToastHelper.ShowToast("请输入内容");
      } else {

        // An open DraftActivity is finished first. A new note goes back to the caller as JSON
        // under PostNoteType, while a note from a draft is posted as a NewNoteEvent, and only
        // while MainActivity.install is set.
        if (DraftActivity.install != null) {
          DraftActivity.install.finish();
        }

        if (saveDraftType == null) {
          Intent intent = new Intent();
          intent.putExtra("PostNoteType", gson.toJson(postNoteType));
          setResult(RESULT_OK, intent);
        } else if (MainActivity.install != null) {
          EventBus.getDefault().post(new NewNoteEvent(postNoteType));
        }

        if (newNoteScrollView.isShown()) {
          handler.post(new Runnable() {
            @Override public void run() {
              hideKeyBoard();
            }
          });
        }

        // temp is emptied so that onPause clears the stored text after a send.
        temp = "";

        super.finish();

        overridePendingTransition(R.anim.nothing, R.anim.top_to_bottom);
      }
    }
  }

  private String getTmpFileName(int id) {
    return newNoteId + "_" + id;
  }

  private String getTmpAudioName() {
    return newNoteId + "_audio";
  }

  @Override
  protected void onDestroy() {

    // When the temp folder can be listed, any note that is not a video has its per-note folder
    // under tmpPath removed; a null listing means the folder is missing or unreadable.
    File file = new File(GlobalInfo.tmpPath);
    File files[] = file.listFiles();

    if (files == null) {
      // 没有任何的临时文件
      super.onDestroy();
    } else {
      if (noteResource != 4) {
        deleteVideoPath();
      }

      file.listFiles();

      super.onDestroy();
    }
  }

  public void deleteVideoPath() {
    long key = getNewNoteId();
    // The folder is tmpPath plus newNoteId and a slash; for id 1234 it is tmpPath + "1234/".
    String videoPath = GlobalInfo.tmpPath + key + "/";
    FileHelper.deleteFiles(new File(videoPath));
  }

  private boolean isDeleteFile(String fileName) {
    switch (noteResource) {
      case 2:
      case 5:
        for (int i = 0; i < newNoteImageLayout.getSelectImages().size(); i++) {
          String tmpName = getTmpFileName(newNoteImageLayout.getSelectImages().get(i).getId());

          if (fileName.equals(tmpName)) {
            return false;
          }
        }

        break;

      case 3:

        String audioName = getTmpAudioName();

        if (fileName.equals(audioName)) {
          return false;
        }

        break;

      case 4:
        if (fileName.equals(newNoteId + ".jpg")) {
          return false;
        }
        break;
    }

    return true;
  }

  @Override protected void onStart() {

    // Runs before onResume and also fills an empty editor from the stored text; contentText is
    // null-checked before it is read.
    if (PrefereInfo.getInstance(this).getMe() != null
        && PrefereInfo.getInstance(this).getMe().getId() != 0) {

      String key = String.valueOf(PrefereInfo.getInstance(this).getMe().getId());
      MyLog.e("-get--->" + key);

      if (contentText != null
          && StringUtils.isEmpty(contentText.getText().toString())) {
        contentText.setText(App.getInstance().getmSharedPreferenceData().getContent(key));
      }
    }
    super.onStart();
  }

  @Override protected void onRestart() {

    super.onRestart();
  }

  @Override protected void onStop() {

    super.onStop();
  }

  TextWatcher mTextWatcher = new TextWatcher() {
    private int maxLength = 10000;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      MyLog.d("TextWatcher: beforeTextChanged s" + s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      MyLog.d("TextWatcher: onTextChanged s" + s);
    }

    @Override
    public void afterTextChanged(Editable s) {

      // Input over 10000 characters is cut to the first 10000; pasting 7 characters into 9998
      // gives 10005, and 10000 are kept. setText fires afterTextChanged again, and the shortened
      // text then passes the check.
      if (s.length() > maxLength) {
        ToastHelper.ShowToast("你输入的字数已经超出了限制");
        CharSequence newText = s.subSequence(0, maxLength);
        contentText.setText(newText);
        contentText.setSelection(newText.length());
      }

      // The text is read after any truncation and copied into a final local, so the background
      // thread stores exactly this snapshot under the user's id.
      temp = contentText.getText().toString();
      final String currentText = temp;

      new Thread(new Runnable() {

        @Override
        public void run() {

          if (PrefereInfo.getInstance(NewNoteActivity.this).getMe() != null
              && PrefereInfo.getInstance(NewNoteActivity.this).getMe().getId() != 0) {

            String key = String.valueOf(PrefereInfo.getInstance(NewNoteActivity.this).getMe()
                .getId());
            MyLog.e("-set--->" + key);

            App.getInstance().getmSharedPreferenceData().setContent(key, currentText);
          }
        }
      }).start();
    }
  };

  //*******************地图相关*************************//

  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // An rCode of 0 with a formatted address counts as success. The name is kept both as the
    // note's location and as mDefaultLocationName, which is passed to the location picker; any
    // other outcome shows the failure text and keeps the previous name.
    if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
        && result.getRegeocodeAddress().getFormatAddress() != null) {
      setUmengEvent("5_note_create_add_location");
      mRegeocodeResult = result;
      mLocationName = LocationHelper.getLocationName(result);
      mDefaultLocationName = mLocationName;
      mLoctionView.setText(mLocationName);
    } else {
      mLoctionView.setText("定位失败");
    }
  }

  @Override
  public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

  }

  NoteItem mNoteItem;
  HashMap<String, String> map = new HashMap<String, String>();
  /**
   * Fills the attribute map passed to setUmengEvent: the key "sex" gets one value for gender 1 and
   * the other value for any other gender.
   */
  public void initMap(){
    map = new HashMap<String, String>();
    if(PrefereInfo.getInstance().getMe().getGender()==1){
      map.put("sex","男");
    }else{
      map.put("sex", "女");
    }
  }

  /**
   * Deferred action for switching the attachment kind, run either directly or after the replace
   * warning in showLogOutDialog.
   */
  private interface NewNoteTipCallBack {
    void onCallBack();
  }
}

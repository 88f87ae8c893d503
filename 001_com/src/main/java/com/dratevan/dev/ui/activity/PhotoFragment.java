/*
 * Shows the user's photos in a list grouped by day, under a header whose button leads to a DIY
 * album web page. onCreateView wires a scroll listener and then initData adds the header and
 * adapter and starts two loads. fetchData pulls photos from PhotoDataBaseMethod and merges them
 * into mPhotoDayItems, the list the adapter shares; populateCalculate asks the API for the image
 * count shown on the header button. Scrolling to rest at the last row fetches older photos, using
 * the oldest timestamp of the last day as the cursor, and a NewNoteResourceEvent refetches from
 * the current time.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.NewNoteResourceEvent;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.ShowoffStatsCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.PhotoItemType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.adapter.PhotoAdapter;
import com.dratevan.dev.ui.adapter.modular.PhotoDayItem;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.view.ProgressWheel;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.database.PhotoDataBaseMethod;
import com.umeng.analytics.MobclickAgent;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment implements HasUserInjection {

  /**
   * Day groups shown by the list; the same ArrayList is given to PhotoAdapter and passed again to
   * setContent, so each merge here is what the adapter displays.
   */
  private ArrayList<PhotoDayItem> mPhotoDayItems = new ArrayList<>();
  private ListView photoListView;
  /**
   * Set in onCreateView by casting getActivity(), so the host must be an AlbumActivity; it is the
   * context for the header, the adapter and the upload intent.
   */
  private AlbumActivity mAlbumActivity;
  private PhotoAdapter photoAdapter;
  /**
   * Header row holding imageView, diyButton and photo_num; it is inflated and added to the list in
   * initData.
   */
  private View mHeadView;

    /**
     * Package-private so PhotoFragment_MembersInjector can assign it directly; it must be set
     * before onCreateView, which reads userGender() at once.
     */
    @Inject
    UserPreferences userPreferences;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;

    /**
     * The listener, populateCalculate and the menu code read the injected fields through these
     * accessors.
     */
    public UserPreferences getUserPreferences() {
        return userPreferences;
    }
    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

  /**
   * Header views found in initData; fetchData and populateCalculate write to them, so both must
   * run after initData has looked them up.
   */
  ImageView imageView;
  TextView diyButton;
  LinearLayout photo_num;
  /**
   * Date divider from the main layout; it is hidden only when a fetch leaves no photos and is
   * shown again by the scroll listener, populateCalculate and non-empty fetches.
   */
  View spliter;

  SmoothProgressBar mPhotoBar;
  private ProgressWheel progressWheel;
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read once; the scroll listener picks the hint icon from this captured value, 1 giving
        // the boy icon and anything else the girl icon.
        int usersex=getUserPreferences().userGender();
    View views = LayoutInflater.from(getActivity()).inflate(R.layout.photo_activity, null);
    spliter = views.findViewById(R.id.photo_date_spliter);
    // Needed for onCreateOptionsMenu to be called, which is where the action bar is built.
    setHasOptionsMenu(true);

    mAlbumActivity = (AlbumActivity) getActivity();
    photoListView = (ListView) views.findViewById(R.id.photo_listview);
    photoListView.setFastScrollEnabled(false);
    mPhotoBar = (SmoothProgressBar) views.findViewById(R.id.photo_progress);
    progressWheel = (ProgressWheel) views.findViewById(R.id.progress_wheel);
    // The listener does two jobs: paging older photos when the list stops at its last row, and
    // keeping the day title of the top row on screen.
    photoListView.setOnScrollListener(
        new AbsListView.OnScrollListener() {
          // First onScroll call shows the divider and the active hint once.
          private boolean hasInit = false;
          // Stays false until the first scroll-state change, so title pinning waits for the user
          // to start scrolling.
          private boolean startOperation ;
          // 1 means the title is pinned to the top of the screen, 2 means it rests at the bottom
          // of the first row.
          private int currentMode = 1;
          // Number of onScroll calls without a mode change before hints and the other rows' titles
          // are reset; it starts at 10 and is refilled with 20.
          private int refreshIntervalCnt = 10;

          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {
            startOperation = true;
            // Only when the list is idle with its last row visible; getCount() includes the header
            // row.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
              if (mPhotoDayItems.size() > 0) {
                // The last day is found by photoAdapter.getCount() - 1, so the adapter count must
                // match mPhotoDayItems. The cursor drops to the smallest create_timestamp of that
                // day's photos: a day timestamp of 1000 with photos at 990 and 1005 gives 990.
                long createTimeStamp = mPhotoDayItems.get(photoAdapter.getCount() - 1).getTimestamp();

                for (PhotoItem item : mPhotoDayItems.get(photoAdapter.getCount() - 1)
                    .getPhotoItems()) {
                  if (item.getCreate_timestamp() < createTimeStamp) {
                    createTimeStamp = item.getCreate_timestamp();
                  }
                }
                fetchData(createTimeStamp);
              }
            }
          }

          // Keeps the day title of the topmost item pinned while scrolling
          @Override
          public void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
              if (totalItemCount <= 0)
                  return;
              // The first visible row's first child must be the title LinearLayout; any other row
              // ends the call here.
              LinearLayout rootLayout = (LinearLayout) view.getChildAt(0);
              if (!(rootLayout.getChildAt(0) instanceof LinearLayout))
                  return;
              LinearLayout titles = (LinearLayout) rootLayout.getChildAt(0);
              ImageView activeHint = (ImageView) titles
                      .findViewById(R.id.hintPoint_active);
              final ImageView blurHint = (ImageView) titles
                      .findViewById(R.id.hintPoint_blur);
              if (usersex ==1) {
                  activeHint.setImageResource(R.drawable.album_icon_down_boy);

              } else {
                  activeHint.setImageResource(R.drawable.album_icon_down_girl);
              }
              if (!hasInit) {
                  spliter.setVisibility(View.VISIBLE);
                  activeHint.setVisibility(View.VISIBLE);
                  blurHint.setVisibility(View.GONE);
                  hasInit = true;
              }
              if (startOperation) {
                  boolean deactiveFlag = false;
                  // How much of the first row is still on screen: its height plus its zero or
                  // negative top, e.g. height 300 and top -100 give 200.
                  int offset = view.getChildAt(0).getHeight() + view.getChildAt(0).getTop();
                  // When less than the title height plus 12 px remains, the title drops to the
                  // row's bottom with a 12 px margin and scrolls away with it; the layout changes
                  // only on entering mode 2.
                  if (offset < titles.getHeight() + 12) {
                      if (currentMode != 2) {
                          deactiveFlag = true;
                          currentMode = 2;
                          LayoutParams params = (LayoutParams) titles.getLayoutParams();
                          params.gravity = Gravity.BOTTOM;
                          params.setMargins(0, 0, 0, 12);
                          titles.setLayoutParams(params);
                      }
                  } else {
                      // Otherwise the top margin becomes the scrolled-off part, 300 - 200 = 100 in
                      // the example, which holds the title at the screen top; this runs on every
                      // call.
                      offset = view.getChildAt(0).getHeight() - offset;
                      LayoutParams params = (LayoutParams) titles.getLayoutParams();
                      params.gravity = Gravity.TOP;
                      params.setMargins(0, offset, 0, 0);
                      titles.setLayoutParams(params);
                      if (currentMode == 1) {
                          deactiveFlag = false;
                      } else {
                          deactiveFlag = true;
                          currentMode = 1;
                      }
                  }
                  // Calls without a mode change only count down. A mode change or a counter at
                  // zero resets the hints and moves every other visible row's title back to top
                  // with no margin. With more than one row visible, the blur hint ends up shown
                  // instead of the active one.
                  if (!deactiveFlag && refreshIntervalCnt != 0) {
                      refreshIntervalCnt--;
                  } else {
                      activeHint.setVisibility(View.VISIBLE);
                      blurHint.setVisibility(View.GONE);
                      for (int index = 1; index < visibleItemCount; index++) {
                          LinearLayout ll = (LinearLayout) view.getChildAt(index);
                          LinearLayout subLl = (LinearLayout) ll.getChildAt(0);
                          LayoutParams params = (LayoutParams) subLl.getLayoutParams();
                          params.gravity = Gravity.TOP;
                          params.setMargins(0, 0, 0, 0);
                          subLl.setLayoutParams(params);
                          activeHint.setVisibility(View.GONE);
                          blurHint.setVisibility(View.VISIBLE);
                      }
                      // The counter is refilled only when it ran out; a reset caused by a mode
                      // change leaves it as it was.
                      if (refreshIntervalCnt == 0) {
                          refreshIntervalCnt = 20;
                      }
                  }
              }
          }
        });

        initData(System.currentTimeMillis());
    return views;
  }

  /**
   * Fills the header button text from getShowoffStats; photo_num, diyButton and spliter must
   * already be set, which initData ensures.
   */
  private void populateCalculate() {
    int user_id = getUserPreferences().userId();

    photo_num.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });

    getApiServiceV2().getShowoffStats(user_id).
        compose(Transformers.applyAPIHandlers())
        .subscribe(showoffStatsCallBackResponse -> {
            ShowoffStatsCallBack showoffStatsCallBack = showoffStatsCallBackResponse.getData();
            if (showoffStatsCallBack != null) {
              photo_num.setVisibility(View.VISIBLE);
              spliter.setVisibility(View.VISIBLE);
              int count = showoffStatsCallBack.stats.getImageCnt();
              // isAdded() guards getResources(), which needs an attached fragment; a count of zero
              // or a detached fragment gets the plain text.
              if (count > 0 && isAdded()) {
                String cnt = String.valueOf(count);
                String msg = "已经有" + cnt + "张图片，去定制专属DIY相册";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);

                 if(getUserPreferences().userGender()==1){
                  // The span covers only the count digits after the three-character prefix: a
                  // count of 42 colours characters 3 to 5.
                  spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_boy)), 3,cnt.length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else {
                  spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_girl)),3,cnt.length()+3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                diyButton.setText(spannableStringBuilder);
              } else {
                diyButton.setText("立即去定制专属DIY相册");
              }
            }
          }, t -> { spliter.setVisibility(View.VISIBLE);
                  photo_num.setVisibility(View.VISIBLE);
          diyButton.setText("立即去定制专属DIY相册"); });
  }

  /**
   * Builds the header and the adapter and then starts both loads; onCreateView calls it once per
   * view.
   */
  private void initData(long createTimeStamp) {
      mHeadView = LayoutInflater.from(mAlbumActivity).inflate(R.layout.guide_album_headview, null);

      imageView = (ImageView) mHeadView.findViewById(R.id.guide_message_imageview);
      diyButton = mHeadView.findViewById(R.id.diy_button);

      // Handled by this fragment's onClick, which reacts to R.id.diy_button.
      diyButton.setOnClickListener(this);
      photo_num = (LinearLayout) mHeadView.findViewById(R.id.photo_num);

      // The header is added before setAdapter, the order older ListView versions require for
      // header views.
      photoListView.addHeaderView(mHeadView);
      imageView.setVisibility(View.GONE);
      progressWheel.setVisibility(View.GONE);
      photoAdapter = new PhotoAdapter(mPhotoDayItems, mAlbumActivity);
      photoListView.setAdapter(photoAdapter);
      // Both loads start only after the adapter and header views exist, since their callbacks
      // write to them.
      fetchData(createTimeStamp);
      populateCalculate();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // A new action bar is built each time the menu is created; render() applies the title and
    // right-hand button.
    BackableActionBar actionbar = new BackableActionBar((AppCompatActivity) getActivity());
    actionbar.setCenterTitle("相册");
    actionbar.setRightText(
        "上传照片",
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // The analytics event carries the user's gender: 男 when userGender() is 1, otherwise
            // 女.
            HashMap<String, String> map = new HashMap<>();
            if (getUserPreferences().userGender() == 1) {
              map.put("sex", "男");
            } else {
              map.put("sex", "女");
            }
            MobclickAgent.onEvent(App.getInstance(), "6_feed_album_upload-photos", map);
            addPic();
          }
        });
    actionbar.render();

  }

  /**
   * Loads photos through PhotoDataBaseMethod using timeStamp as the cursor. It merges them into
   * mPhotoDayItems by day, adding new photos to days already present. Errors are ignored.
   */
  private void fetchData(long timeStamp) {
    PhotoDataBaseMethod.getPhotoItemTypes(
        timeStamp,
        new PhotoDataBaseMethod.IGetPhoto() {
          @Override
          public void onDataFinish(ArrayList<PhotoItemType> photoItemTypes) {
            ArrayList<PhotoDayItem> mPhotoDayItems_server = new ArrayList<>();
            // Photos are grouped under DateProcess day keys; HashMap keeps no order, so the day
            // list is sorted after merging.
            Map<String, ArrayList<PhotoItemType>> gameDonateInYear =
                new HashMap<String, ArrayList<PhotoItemType>>();
            Calendar mCalendar = Calendar.getInstance();
            int presentYear = mCalendar.get(Calendar.YEAR);
            for (int index = 0; index < photoItemTypes.size(); index++) {
              long time = photoItemTypes.get(index).getCreate_timestamp();
              mCalendar.setTimeInMillis(time * 1000L);
              int currentYear = mCalendar.get(Calendar.YEAR);
              if (currentYear != presentYear) {
                presentYear = currentYear;
              }

              String dateKey = DateProcess.getGameDonateDateFromMilliseconds(time);
              if (!gameDonateInYear.containsKey(dateKey)) {
                ArrayList<PhotoItemType> photoItems = new ArrayList<PhotoItemType>();
                photoItems.add(photoItemTypes.get(index));
                gameDonateInYear.put(dateKey, photoItems);
              } else {
                ArrayList<PhotoItemType> tempList = gameDonateInYear.get(dateKey);
                tempList.add(photoItemTypes.get(index));
              }
            }
            // Each group becomes one PhotoDayItem, whose timestamp and id come from the group's
            // first photo in the order PhotoDataBaseMethod returned them.
            for (Map.Entry<String, ArrayList<PhotoItemType>> entry : gameDonateInYear.entrySet()) {
              ArrayList<PhotoItemType> photoItemTypes1 = entry.getValue();
              ArrayList<PhotoItem> photoItems1 = new ArrayList<>();
              for (int index = 0; index < photoItemTypes1.size(); index++) {
                long create_timestamp = photoItemTypes1.get(index).getCreate_timestamp();
                PhotoItem photoItem = new PhotoItem();
                photoItem.setNoteId(photoItemTypes1.get(index).getNoteId());
                // The event time is set to the creation timestamp as well.
                photoItem.setEvent_happen_datetime(create_timestamp);
                photoItem.setCreate_timestamp(create_timestamp);
                photoItem.setHost(photoItemTypes1.get(index).getHost());
                photoItem.setPath(photoItemTypes1.get(index).getPath());
                photoItem.setHeight(photoItemTypes1.get(index).getHeight());
                photoItem.setDescription(photoItemTypes1.get(index).getDescription());
                photoItems1.add(photoItem);
              }
              PhotoDayItem photoDayItem = new PhotoDayItem();
              photoDayItem.setPhotoItems(photoItems1);
              photoDayItem.setShowTop(false);
              long time = photoItemTypes1.get(0).getCreate_timestamp();
              photoDayItem.setTimestamp(time);
              photoDayItem.setId(DateProcess.getDayId(photoItemTypes1.get(0).getCreate_timestamp()));
              mPhotoDayItems_server.add(photoDayItem);
              // Runs again for every group, re-checking days already added. indexOf() uses
              // PhotoDayItem equality; photos of a day already shown are added to that day.
              for (int i = 0; i < mPhotoDayItems_server.size(); i++) {
                int existing = mPhotoDayItems.indexOf(mPhotoDayItems_server.get(i));
                if (existing < 0) {
                  mPhotoDayItems.add(mPhotoDayItems_server.get(i));
                } else {
                  ArrayList<PhotoItem> shown = mPhotoDayItems.get(existing).getPhotoItems();
                  for (PhotoItem photo : mPhotoDayItems_server.get(i).getPhotoItems()) {
                    // PhotoItem has no equals, so a photo already shown is found by note and path.
                    boolean present = false;
                    for (PhotoItem old : shown) {
                      present |= old.getNoteId() == photo.getNoteId()
                          && TextUtils.equals(old.getPath(), photo.getPath());
                    }
                    if (!present) {
                      shown.add(photo);
                    }
                  }
                }
              }
              // Sorting by PhotoDayItem's natural order and then reversing leaves the days in
              // descending order of that comparison.
              Collections.sort(mPhotoDayItems);
              Collections.reverse(mPhotoDayItems);
            }

            photoAdapter.setContent(mPhotoDayItems);
            // With no days after merging, the empty-state image is shown on the right, margins 30
            // and 21 scaled by PxtoDp (2.0 gives 60 top and 42 right), and the divider is hidden.
            if (mPhotoDayItems.isEmpty()) {
              imageView.setVisibility(View.VISIBLE);
              imageView.setImageResource(R.drawable.album_empty_content_android);

              LayoutParams params = (LayoutParams) imageView.getLayoutParams();
              params.gravity = Gravity.RIGHT;
              params.setMargins(0, (int) (30 * GlobalInfo.getInstance(getActivity()).PxtoDp), (int) (21 * GlobalInfo.getInstance(getActivity()).PxtoDp), 0);
              imageView.setLayoutParams(params);
              spliter.setVisibility(View.GONE);
            } else {
             spliter.setVisibility(View.VISIBLE);
             imageView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onDataError(Throwable throwable) {
          }
        });
  }

  /**
   * Opens NewNoteActivity with the extras Type 2 and from 1; overridePendingTransition follows
   * startActivity so the new screen slides up from the bottom.
   */
  private void addPic() {
    Intent intent = new Intent(mAlbumActivity, NewNoteActivity.class);
    intent.putExtra("Type", 2);
    intent.putExtra("from", 1);
    startActivity(intent);
    mAlbumActivity.overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
  }

  /**
   * ThreadMode.MAIN delivers the event on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  // handle the notification that there is new note resource
  public void onNewNoteResourceEvent(NewNoteResourceEvent event) {
    // Refetches from the current time. New photos of days already shown are merged into them.
    fetchData(System.currentTimeMillis());
  }

  @Override
  public void onClick(@NonNull View v) {
    // Only diy_button is handled: the URL is ExternalLinkMaker's environment host, built with
    // devHostOther for both arguments, plus the MallAlbum path, opened through
    // ActivityFactory.goDiDiWebview.
    switch (v.getId()) {
      case R.id.diy_button:
          String diyUrl = new ExternalLinkMaker(LoveNoteApiClient.devHostOther,LoveNoteApiClient.devHostOther).getEnvHost()+ LoveNoteApiClient.MallAlbum;
          ActivityFactory.goDiDiWebview(getActivity(),diyUrl);
        break;
      default:
        break;
    }
  }
}

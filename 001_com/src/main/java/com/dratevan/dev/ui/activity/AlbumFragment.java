/*
 * Shows the user's photos as a list of day groups, loads older photos when the list is scrolled to
 * its end, and runs a two-step first-use guide around the upload button. onCreateView wires up the
 * list and its scroll listener, then initHeader adds the header, sets the adapter and starts both
 * the first loadPhotos and the stats request. Later loads come from the scroll listener and from
 * NewNoteResourceEvent. loadPhotos merges each batch into photoGroupMap, which keeps its groups
 * from one load to the next, and rebuilds photoGroups, the list that both the adapter and the
 * scroll listener read. The upload guide shown from onCreateOptionsMenu opens the note editor when
 * dismissed and marks the back guide pending; the next NewNoteResourceEvent then shows that guide
 * on the back button.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blog.www.guideview.GuideBuilder;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.NewNoteResourceEvent;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.ShowoffStatsCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.PhotoItemType;
import com.dratevan.dev.ui.adapter.PhotoDayAdapter;
import com.dratevan.dev.ui.adapter.modular.PhotoDayGroup;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.ui.check.guide.ImageGuide;
import com.dratevan.dev.ui.check.guide.PhotoGuide;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.view.ProgressWheel;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.database.PhotoDataBaseMethod;
import com.dratevan.dev.util2.RxSchedulers2;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * settings and apiService must be injected before onCreateView runs, because its first line reads
 * settings.
 */
public class AlbumFragment extends BaseFragment implements HasUserInjection {
    private ListView listView;

    private PhotoDayAdapter adapter;

    private AlbumActivity albumActivity;

    /**
     * Day groups in display order. The adapter receives this same list object and the scroll
     * listener reads it, so it is cleared and refilled in place and never replaced.
     */
    private ArrayList<PhotoDayGroup> photoGroups = new ArrayList<>();

    /**
     * Every day group loaded since the last reset, keyed by day id, so a day split across two
     * loads ends up as one group. Only onNewNoteResourceEvent clears it; paging keeps adding to
     * it.
     */
    private LinkedHashMap<Integer, PhotoDayGroup> photoGroupMap = new LinkedHashMap<>();

    private ProgressWheel progressWheel;

    @Inject
    UserPreferences settings;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    public UserPreferences getSettings() { return settings; }

    public LoveNoteApiClient.LoveNoteApiService getApiService() { return apiService; }

    /**
     * Shown once the first day row is laid out or the stats request finishes, and hidden when a
     * load finds no groups at all.
     */
    View dateSplitter;
    LinearLayout photoNumLayout;

    private BackableActionBar titleBar;

    /**
     * The header views are created in initHeader, so requestShowoffStats and its two callbacks
     * depend on initHeader having run first.
     */
    private View headView;
    ImageView guideMessageImage;
    TextView diyButton;
    SmoothProgressBar progressBar;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gender is read once here and captured by the scroll listener; 1 selects the boy icon and
        // any other value selects the girl icon.
        int gender = this.getSettings().userGender();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_activity, container, false);
        dateSplitter = view.findViewById(R.id.photo_date_spliter);
        // Without this, onCreateOptionsMenu is never called, and the title bar, the upload button
        // and the upload guide are never built.
        setHasOptionsMenu(true);
        // The host must be an AlbumActivity; any other activity makes this cast throw
        // ClassCastException.
        albumActivity = (AlbumActivity) getActivity();

        listView = (ListView) view.findViewById(R.id.photo_listview);
        listView.setFastScrollEnabled(false);

        progressBar = (SmoothProgressBar) view.findViewById(R.id.photo_progress);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // The listener has two jobs: load the next page when scrolling stops at the last row, and
        // keep the first visible day's dot pinned to the list's top edge until that row has almost
        // scrolled away.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滑动状态变量
            private boolean guideShown = false;
            private boolean scrolled;     //是否滑动过，滑动后进行冗余计算
            private int lastState = 1;    //导航点状态,1表示屏幕顶部（初始状态也是1），2表示屏幕底部
            // Number of unchanged scroll callbacks left before the other rows' dots are reset
            // anyway. It starts at 10 and is refilled to 20 after each forced reset.
            private int countdown = 10;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Any state change, including the first touch, arms the dot repositioning in
                // onScroll. Before that, onScroll only does the first-row setup.
                scrolled = true;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header row, so count - 1 is the last day row. Stopping
                    // there while at least one group exists triggers the next load.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && photoGroups.size() > 0) {
                        // adapter.getCount() - 1 picks the last group, which assumes the adapter
                        // holds as many groups as photoGroups. The loop lowers time from the
                        // group's timestamp to its earliest photo: a group stamped 5000 with
                        // photos at 4200 and 4800 gives 4200.
                        long time = photoGroups.get(adapter.getCount() - 1).getTimestamp();
                        for (PhotoItem item : photoGroups.get(adapter.getCount() - 1).getPhotos()) {
                            if (item.getEvent_happen_datetime() < time) {
                                time = item.getEvent_happen_datetime();
                            }
                        }
                        // The oldest time shown so far becomes the paging point for the next
                        // database query.
                        loadPhotos(time);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {
                    ////导航点状态处理逻辑，在屏幕顶部及透明状态
                    //拿到顶部固定第三级listview的phototime和导航点
                    LinearLayout time = (LinearLayout) view.getChildAt(0);
                    //此处必须防止空指针异常
                    if (time.getChildAt(0) instanceof LinearLayout) {
                        // The first visible row's day root holds both dots: hintPoint_active is
                        // the coloured one and hintPoint_blur is the dim one.
                        LinearLayout dayRoot = (LinearLayout) time.getChildAt(0);
                        ImageView hint = (ImageView) dayRoot.findViewById(R.id.hintPoint_active);
                        ImageView hintDark = (ImageView) dayRoot.findViewById(R.id.hintPoint_blur);
                        if (gender == 1) {
                            hint.setImageResource(R.drawable.album_icon_down_boy);
                        } else {
                            hint.setImageResource(R.drawable.album_icon_down_girl);
                        }
                        if (!guideShown){
                            dateSplitter.setVisibility(View.VISIBLE);
                            hint.setVisibility(View.VISIBLE);
                            hintDark.setVisibility(View.GONE);
                            guideShown = true;
                        }

                        if (scrolled) {
                            int noteHeaderHeight = 12;//12代表此导航点全透明状态到非透明状态对应的滑动距离
                            //此处表示递归调整顶部时间条最后一项与下面第一项的切换过程
                            int h = view.getChildAt(0).getHeight() + view.getChildAt(0).getTop();
                            boolean changed;    //导航点位置是否切换
                            // h is how much of the first row is still visible (its height plus a
                            // top that is zero or negative). Example: a 300 px row with a 40 px
                            // day root at top -100 gives h = 200, which is not below 52, so the
                            // day root gets a 100 px top margin and stays at the list's edge. At
                            // top -270, h = 30 is below 52, so the day root is pinned to the row's
                            // bottom with a 12 px margin.
                            if (h < dayRoot.getHeight() + noteHeaderHeight) {
                                // Bottom pinning is applied only on the switch from state 1. The
                                // top margin in the else branch is reapplied on every call because
                                // it follows the scroll offset.
                                if (lastState == 2) {
                                    changed = false;
                                } else {
                                    LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) dayRoot.getLayoutParams();
                                    dotParams.gravity = Gravity.BOTTOM;
                                    dotParams.setMargins(0, 0, 0, 12);//距离底部12
                                    dayRoot.setLayoutParams(dotParams);
                                    lastState = 2;
                                    changed = true;
                                }
                            } else {
                                int number = view.getChildAt(0).getHeight() - h;         //此处表示递归调整导航点位移
                                LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) dayRoot.getLayoutParams();
                                dotParams.gravity = Gravity.TOP;
                                dotParams.setMargins(0, number, 0, 0);//调节到顶部
                                dayRoot.setLayoutParams(dotParams);
                                if (lastState == 1) {
                                    changed = false;
                                } else {
                                    lastState = 1;
                                    changed = true;
                                }
                            }

                            // The reset pass below runs when the dot changes state or when
                            // countdown has reached 0. Starting from 10, ten unchanged calls count
                            // it down to 0; the eleventh runs the pass and refills it to 20, so
                            // later forced passes come on every twenty-first unchanged call.
                            if (!changed && countdown != 0) {
                                countdown -= 1;
                            } else {
                                hint.setVisibility(View.VISIBLE);
                                hintDark.setVisibility(View.GONE);
                                // Rows after the first get their day roots back to top gravity
                                // with no margin, which undoes any pinning left from when they
                                // were the first row. Each pass of the loop also switches the
                                // first row's dots, so the coloured dot stays on only when a
                                // single child is visible.
                                for (int i = 1; i < visibleItemCount; i++) {
                                    //对于每一组第二级listview实现导航点的逻辑复原
                                    LinearLayout visibleItem = (LinearLayout) view.getChildAt(i);
                                    LinearLayout visibleDayRoot = (LinearLayout) visibleItem.getChildAt(0);
                                    LinearLayout.LayoutParams ItemDotParams = (LinearLayout.LayoutParams) visibleDayRoot.getLayoutParams();
                                    ItemDotParams.gravity = Gravity.TOP;
                                    ItemDotParams.setMargins(0, 0, 0, 0);
                                    visibleDayRoot.setLayoutParams(ItemDotParams);
                                    hint.setVisibility(View.GONE);
                                    hintDark.setVisibility(View.VISIBLE);
                                }
                                if (countdown == 0) {
                                    countdown = 20;
                                }
                            }
                        }
                    }
                }
            }
        });
        // The current time starts the first load from now.
        initHeader(System.currentTimeMillis());
        return view;
    }

    /**
     * Fetches the image count for the current user and shows it in the header's DIY button. It
     * needs photoNumLayout from initHeader and runs again after each new note.
     */
    private void requestShowoffStats() {
        final int uid = this.getSettings().userId();
        // An empty listener still makes the layout clickable, so taps on it stop at this layout.
        photoNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The subscription goes into BaseFragment's disposable container. A result goes to
        // renderShowoffStats and an error goes to showShowoffError.
        this.getDisposable().add(this.getApiService().getShowoffStats(uid)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(this::renderShowoffStats,
                        this::showShowoffError));
    }

    /**
     * A null data payload changes nothing, so the stats layout keeps whatever visibility it had.
     */
    private void renderShowoffStats(BaseJsonType baseJsonType) throws Exception {
        ShowoffStatsCallBack cb = (ShowoffStatsCallBack) baseJsonType.getData();
        if (cb != null) {
            photoNumLayout.setVisibility(View.VISIBLE);
            dateSplitter.setVisibility(View.VISIBLE);
            int imgCount = cb.stats.getImageCnt();
            // isAdded guards getResources, which needs an attached fragment. A zero count, or a
            // fragment that is no longer attached, falls back to the plain button text.
            if (imgCount > 0 && isAdded()) {
                String numStr = String.valueOf(imgCount);
                String diyStr = "已经有" + numStr + "张图片，去定制专属DIY相册";

                SpannableStringBuilder numberSpan = new SpannableStringBuilder(diyStr);
                int theme = this.getSettings().userGender();
                int fontColor = this.getResources().getColor(R.color.theme_girl);
                if (theme == 1) {
                    fontColor = this.getResources().getColor(R.color.theme_boy);
                }
                // The coloured span covers the digits that follow the three-character prefix. For
                // 25 images it runs from index 3 up to index 5 (end exclusive).
                numberSpan.setSpan(new ForegroundColorSpan(fontColor), 3, 3 + numStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                diyButton.setText(numberSpan);
            } else {
                String diyStr = "立即去定制专属DIY相册";
                diyButton.setText(diyStr);
            }
        }
    }

    /**
     * An error gives the same layout and text as a zero image count.
     */
    private void showShowoffError(Throwable throwable) throws Exception {
        dateSplitter.setVisibility(View.VISIBLE);
        photoNumLayout.setVisibility(View.VISIBLE);
        String diyStr = "立即去定制专属DIY相册";
        diyButton.setText(diyStr);
    }

    /**
     * Order matters here: the header is added before setAdapter, so list positions count it as row
     * 0. The adapter must also exist before loadPhotos hands it data, and photoNumLayout must
     * exist before requestShowoffStats.
     */
    private void initHeader(long time) { //就是头部
        headView = LayoutInflater.from(albumActivity).inflate(R.layout.guide_album_headview, null);
        guideMessageImage = (ImageView) headView.findViewById(R.id.guide_message_imageview);
        diyButton = (TextView) headView.findViewById(R.id.diy_button);
        // The fragment itself handles this click in onClick.
        diyButton.setOnClickListener(this);
        photoNumLayout = (LinearLayout) headView.findViewById(R.id.photo_num);

        listView.addHeaderView(headView);
        guideMessageImage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);


        adapter = new PhotoDayAdapter(photoGroups, albumActivity);
        listView.setAdapter(adapter);

        loadPhotos(time);

        requestShowoffStats();
    }

    /**
     * Logs the upload tap with the user's gender as a "sex" parameter, then opens the note editor.
     */
    private void onUploadClicked() {
        HashMap<String, String> map = new HashMap<>();
        if (this.getSettings().userGender() == 1) {
            map.put("sex", "男");
        } else {
            map.put("sex", "女");
        }
        EventTracker.INSTANCE.track("6_feed_album_upload-photos", map);
        openNewNote();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title bar is kept in a field because showBackGuideIfNeeded later highlights its left
        // layout.
        titleBar = new BackableActionBar((AppCompatActivity) getActivity());
        titleBar.setCenterTitleText("相册");

        View vRight = titleBar.setRightText("上传照片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadClicked();
            }
        });

        titleBar.restoreDefaultStyle();

        // vRight is the upload button view that the first-use guide highlights.
        showUploadGuideIfNeeded(vRight);
    }

    /**
     * The flag is cleared in finally, so the guide is tried at most once per pending flag, even
     * when reading the flag throws. post delays the guide until the current UI pass is done, when
     * the button has its size and position.
     */
    private void showUploadGuideIfNeeded(View v) {
        try {
            boolean uploadGuidePending = App.isAlbumUploadGuidePending();
            if (uploadGuidePending) {
                v.post(() -> runUploadGuide(v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            App.setAlbumUploadGuidePending(false);
        }
    }

    private void runUploadGuide(View v) {
        showUploadGuide(v);
    }

    /**
     * Dims the screen at alpha 150 and cuts out the upload button with 8 dp corners. The negative
     * 4 dp top and bottom padding makes the highlight shorter than the view.
     */
    private void showUploadGuide(View v) {
        try {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(v)
                    .setAlpha(150)
                    .setHighTargetCorner((int) LNDimensionUtil.dp2px(8))
                    .setHighTargetPaddingTop((int) -LNDimensionUtil.dp2px(4))
                    .setHighTargetPaddingBottom((int) -LNDimensionUtil.dp2px(4));
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    // Dismissing the upload guide arms the back guide and goes straight into the
                    // upload flow. The NewNoteResourceEvent that follows then reaches
                    // showBackGuideIfNeeded.
                    App.setAlbumBackGuidePending(true);
                    onUploadClicked();
                }
            });
            guide.addComponent(new PhotoGuide());
            guide.createGuide().show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whenever the back guide was pending, it is marked as shown, even if the title bar or its
     * left layout is null and nothing gets posted. The pending flag is cleared in finally either
     * way.
     */
    private void showBackGuideIfNeeded() {
        try {
            boolean backGuidePending = App.isAlbumBackGuidePending();
            if (backGuidePending) {
                if (titleBar != null) {
                    View v = titleBar.getLeftLayout();
                    if (v != null) {
                        v.post(() -> runBackGuide(v));
                    }
                }
                App.setAlbumBackGuideShown(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            App.setAlbumBackGuidePending(false);
        }
    }

    private void runBackGuide(View v) {
        showBackGuide(v);
    }

    /**
     * Highlights the back button with 4 dp corners and a cut-out pulled 6 dp inside the view on
     * every side.
     */
    private void showBackGuide(View v) {
        try {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(v)
                    .setAlpha(150)
                    .setHighTargetCorner((int) LNDimensionUtil.dp2px(4))
                    .setHighTargetPadding(-(int) LNDimensionUtil.dp2px(6));
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                    // The back guide is marked done and the activity is backed out of only while
                    // the fragment is still attached.
                    if (getActivity() != null) {
                        App.setAlbumBackGuideDone(true);
                        getActivity().onBackPressed();
                    }
                }
            });
            guide.addComponent(new ImageGuide());
            guide.createGuide().show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the photo database for items at the given time and turns the result into day groups
     * merged into photoGroupMap. Callers pass the current time for a fresh load and the oldest
     * shown time when paging.
     */
    private void loadPhotos(long time) {
        PhotoDataBaseMethod.getPhotoItemTypes(time, new PhotoDataBaseMethod.IGetPhoto() {
            @Override
            public void onDataFinish(ArrayList<PhotoItemType> arrayList) {
                try {
                    ArrayList<PhotoDayGroup> days = new ArrayList<PhotoDayGroup>();
                    Map<String, ArrayList<PhotoItemType>> temp = new HashMap<String, ArrayList<PhotoItemType>>();
                    for (int i = 0; i < arrayList.size(); i++) {//将arrayList按照pt日分组
                        // Photos are grouped by the day string of their creation time. The HashMap
                        // keeps no order, but the sort at the end sets the final order.
                        String pt = DateProcess.getGameDonateDateFromMilliseconds(arrayList.get(i).getCreate_timestamp());
                        if (!temp.containsKey(pt)) {
                            ArrayList<PhotoItemType> tempArray = new ArrayList<PhotoItemType>();
                            tempArray.add(arrayList.get(i));
                            temp.put(pt, tempArray);
                        } else {
                            temp.get(pt).add(arrayList.get(i));
                        }
                    }
                    //创建后台处理的PhotoDayGroup数组
                    Iterator<Entry<String, ArrayList<PhotoItemType>>> iterator = temp.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, ArrayList<PhotoItemType>> entry = iterator.next();
                        ArrayList<PhotoItemType> timestampList = entry.getValue();
                        ArrayList<PhotoItem> photos = new ArrayList<>();//切换为PhotoItem
                        for (int i = 0; i < timestampList.size(); i++) {
                            // Event time is set to the creation time, so the scroll listener's
                            // paging point is the earliest creation time in the last group.
                            long finalTimestamp = timestampList.get(i).getCreate_timestamp();
                            PhotoItem finalPhoto = new PhotoItem();
                            finalPhoto.setNoteId(timestampList.get(i).getNoteId());
                            finalPhoto.setCreate_timestamp(finalTimestamp);
                            finalPhoto.setEvent_happen_datetime(finalTimestamp);
                            finalPhoto.setHost(timestampList.get(i).getHost());
                            finalPhoto.setPath(timestampList.get(i).getPath());
                            finalPhoto.setHeight(timestampList.get(i).getHeight());
                            finalPhoto.setDescription(timestampList.get(i).getDescription());
                            photos.add(finalPhoto);
                        }
                        PhotoDayGroup tempDay = new PhotoDayGroup();
                        tempDay.setPhotos(photos);
                        tempDay.setExpanded(false);
                        // The group's timestamp and day id come from the first item in the bucket,
                        // meaning the first item the query returned for that day.
                        tempDay.setTimestamp(timestampList.get(0).getCreate_timestamp());
                        tempDay.setDayId(DateProcess.getDayId(timestampList.get(0).getCreate_timestamp()));
                        days.add(tempDay);
                        // Each pass of the outer loop merges every group built so far in this
                        // batch again. Groups already in the map come back as the same objects, so
                        // contains skips their items, and a day from an earlier load gains only
                        // items that are not already in its list.
                        for (int j = 0; j < days.size(); j++) {
                            PhotoDayGroup hand = days.get(j);
                            PhotoDayGroup take = photoGroupMap.get(hand.getDayId());
                            // A new day id stores the group as it is. An existing day id keeps the
                            // stored group object and adds to it; if that group's photo list is
                            // null, nothing is merged.
                            if (take == null) {
                                photoGroupMap.put(hand.getDayId(), hand);
                            } else {
                                ArrayList<PhotoItem> origin = take.getPhotos();
                                if (origin != null) {
                                    for (PhotoItem item : hand.getPhotos()) {
                                        if (!origin.contains(item)) {
                                            origin.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // photoGroups is rebuilt from the whole map and not just this batch, so
                    // earlier pages stay visible.
                    photoGroups.clear();
                    for (Entry<Integer, PhotoDayGroup> photoEntry : photoGroupMap.entrySet()) {
                        photoGroups.add(photoEntry.getValue());
                    }
                    // Sorted by PhotoDayGroup's own ordering and then reversed, so the list shows
                    // that ordering backwards.
                    Collections.sort(photoGroups);
                    Collections.reverse(photoGroups);
                    adapter.setPhotoDays(photoGroups);
                    // With no groups at all, the header shows the empty-state image aligned right,
                    // with margins of 30 and 21 scaled by GlobalInfo's PxtoDp factor, and the date
                    // splitter is hidden.
                    if (photoGroups.isEmpty()){
                        guideMessageImage.setVisibility(View.VISIBLE);
                        guideMessageImage.setImageResource(R.drawable.album_empty_content_android);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideMessageImage.getLayoutParams();
                        params.gravity = Gravity.RIGHT;
                        params.setMargins(0, (int) (30 * GlobalInfo.getInstance(getActivity()).PxtoDp), (int) (21 * GlobalInfo.getInstance(getActivity()).PxtoDp), 0);
                        guideMessageImage.setLayoutParams(params);
                        dateSplitter.setVisibility(View.GONE);

                    }else {
                        dateSplitter.setVisibility(View.VISIBLE);
                        guideMessageImage.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataError(Throwable e) {
                //发生错误：
            }
        });
    }

    private void openNewNote() {
        Intent intent = new Intent(albumActivity, NewNoteActivity.class);
        intent.putExtra("Type", 2);
        intent.putExtra("from", 1);
        startActivity(intent);
        // The editor slides up from the bottom, and R.anim.nothing is used as this screen's exit
        // animation.
        albumActivity.overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }

    /**
     * EventBus delivers this on the main thread. It clears the merged groups, reloads from the
     * current time, refreshes the stats, and shows the back guide if the upload guide left it
     * pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNoteResourceEvent(NewNoteResourceEvent event) {
        photoGroupMap.clear();
        loadPhotos(System.currentTimeMillis());
        requestShowoffStats();
        showBackGuideIfNeeded();
    }


    /**
     * Handles the header's DIY button. The URL is the environment host from ExternalLinkMaker
     * followed by the MallAlbum path, and the leading empty string makes the expression a string
     * concatenation.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.diy_button) {
            String url = "" + new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther).getEnvHost() + LoveNoteApiClient.MallAlbum;
            PageNavigator.openWebView(getActivity(), url);
        }
    }
}

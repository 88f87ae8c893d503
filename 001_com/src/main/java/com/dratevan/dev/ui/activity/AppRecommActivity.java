/*
 * Shows a pull-to-refresh list of recommended apps, plus a header for one featured app, and drives
 * download, pause, install and open actions from a numeric status on each entry. refreshData
 * fetches the list, derives each status from the installed packages and from apk files under
 * GlobalInfo.appPath, then reconciles it with statusMap. That map is keyed by name, and row
 * clicks, header clicks and download events all write to it. Row clicks redraw the adapter in
 * place, while header clicks and download events fetch the list again.
 */
package com.dratevan.dev.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.DownloadErrorEvent;
import com.dratevan.dev.event.DownloadEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.MarkCallBack;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.persistence.model.AppFocus;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.ui.adapter.AppRecommAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppRecommActivity extends BaseSwipeActivity implements HasUserInjection,SwipeRefreshLoadLayout.OnRefreshListener,
        SwipeRefreshLoadLayout.LoadMoreListener {

    /**
     * Both injected fields are filled by AppRecommActivity_MembersInjector. The getters below let
     * the anonymous listeners reach them.
     */
    @Inject
    DownloadManager downloadManager;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    BackableActionBar backableActionBar;

    public static String ACTION = "com.dratevan.dev.AppDownloadComplete";

    ListView mAppListView;
    private View mHeaderView;

    //适配器
    private AppRecommAdapter mAdapter;
    //已安装应用的包名
    private List<String> packageNames;
    //数据源
    private List<App> mApps;
    /**
     * Keyed by app name, not package name. It lives across refreshes, so a status set by a click
     * survives the App objects being rebuilt from each response.
     */
    private Map<String,Integer> statusMap = new HashMap<String, Integer>();
    //是否第一次刷新，用于生存状态的
    private boolean isFirstRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recomm_activity);
        // On API levels above 9 this turns off every thread-policy check on the main thread, so
        // the file and package queries that run here are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initView();

        // onResume runs after onCreate, and it also calls refreshData, so a first launch sends the
        // request twice.
        refreshData();
        // Sets the spinner on ptrLayout directly. Calling setRefreshing(true) here would start one
        // more fetch.
        setRefesh();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("精品推荐");
        backableActionBar.render();
        return true;
    }


    //下拉刷新
    private SwipeRefreshLoadLayout ptrLayout;
    private void initView() {

        initPullToRefresh();
    }

    private void initPullToRefresh() {
        ptrLayout = (SwipeRefreshLoadLayout) findViewById(R.id.app_ptr_layout);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setColorSchemeResources(SkinHelper.tintColor(),android.R.color.white);
        mAppListView = (ListView) findViewById(R.id.app_listview);
        // The header is added before any adapter is set. Because of it, ListView click positions
        // are shifted by one.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_apprecommend_header, null);
        mAppListView.addHeaderView(mHeaderView);

    }

    private void setRefesh() {
        ptrLayout.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    //刷新数据
    private void refreshData() {
        // The installed-package list is read again on each refresh. The success callback and
        // inflateHeaderView both use this snapshot.
        packageNames = DeviceInfoUtil.getInstalledAppPackages(this);
        // If the request fails, only the spinner stops, and the adapter keeps the previous data.
        getApiServiceV2().getMarkApp().compose(Transformers.applyAPIHandlers())
                .subscribe(markCallBackResponse ->
                {
                    if (this == null) {
                        return;
                    }
                    // mApps is replaced with each response. The click listener reads the field
                    // when a click happens, so it always sees the latest list.
                    mApps = markCallBackResponse.getData().getANDROID();
                    Log.v("LoveNote", mApps.toString());
                    final AppFocus focus = markCallBackResponse.getData().getFocus();
                    // toAppType lets the App-based apk check run on the focus. A file named after
                    // the focus forces status 8 before the restore step.
                    if (focus != null && isApk(focus.toAppType())) {
                        focus.setStatus(8);
                    }
                    // Seed on the first refresh, restore afterwards. A null or 0 entry, or a 1 for a
                    // package no longer installed, leaves the freshly derived status in place.
                    if (focus != null && isFirstRefresh) {
                        statusMap.put(focus.getName(), focus.getStatus());
                        Log.v("LoveNote", "初始状态是：" + focus.getStatus());
                    } else if (focus != null) {
                        Integer status = statusMap.get(focus.getName());
                        if (status != null && status != 0 && (status != 1 || packageNames.contains(focus.getPackageName()))) {
                            focus.setStatus(status);
                            Log.v("LoveNote", "状态是：" + status);
                        }
                    }
                    // inflateHeaderView can still override the restored status, setting it to 1
                    // whenever the package is installed.
                    inflateHeaderView(focus);

                    for (App app : mApps) {
                        // The order matters. Installed gives 1, a present apk then overrides it
                        // with 8, and a stored nonzero status overrides both, except a stored 1
                        // for a package that is no longer installed. For example, an
                        // installed app whose apk is still on disk ends up at 8, or at 3 if the
                        // map holds 3.
                        app.setType(1);
                        if (packageNames.contains(app.getPackageName())) {
                            app.setStatus(1);
                        }
                        if (isApk(app)) {
                            app.setStatus(8);
                        }
                        if (isFirstRefresh) {
                            statusMap.put(app.getName(), app.getStatus());
                        } else {
                            Integer status = statusMap.get(app.getName());
                            if (status != null && status != 0 && (status != 1 || packageNames.contains(app.getPackageName()))) {
                                app.setStatus(status);
                            }
                        }
                    }


                    // The adapter and the click listener are built only on the first response.
                    // Later responses just hand the new list to setContent.
                    if (mAdapter == null) {
                        mAdapter = new AppRecommAdapter(mApps, this);
                        mAppListView.setAdapter(mAdapter);
                        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // tempTime starts at 0, so the first click always passes. It changes
                            // only on accepted clicks. With clicks at t and t+2500 ms, the second
                            // is dropped with a toast.
                            long tempTime;//防止连击

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                                if (System.currentTimeMillis() - tempTime < 3000) {
                                    ToastHelper.showToast("客官，别急嘛~");
                                    return;
                                } else {
                                    tempTime = System.currentTimeMillis();
                                }
                                HashMap<String, String> eventMap = new HashMap<>();
                                // 列表有头部视图，位置需减一
                                int position = pos - 1;

                                // Rejects the header row (pos 0 gives -1) and any position beyond
                                // the current list.
                                if (position < 0 || position >= mApps.size())     return;
                                App app = mApps.get(position);
                                String appName = app.getName();
                                eventMap.put("app_name", appName);
                                trackEvent("5_app_recomm", eventMap);
                                MyLog.e("click" + position);
                                Log.v("LoveNote", app.getAndroid());
                                // Stores the raw ListView position, header included, on the App
                                // before it goes to the download manager.
                                app.setId(pos);
                                // Transitions: 0 starts a download and 3 resumes it, both moving to 2.
                                // 1 opens the app. 2 and 5 pause and move to 3. 7 cancels and goes
                                // back to 0. 8 installs. Any other status is left as it is.
                                switch (app.getStatus()) {
                                    case 0:    //未下载
                                    case 3:    //已暂停
                                        getDownloadManager().download(AppRecommActivity.this, app);
                                        app.setStatus(2);
                                        break;
                                    case 1:  //安装完
                                        // If the package has gone, the list is fetched again
                                        // instead of opening the app. The 1 stored below is then
                                        // ignored on restore, because that package is no longer in
                                        // packageNames.
                                        if (!DeviceInfoUtil.checkInstalledByPackageName(AppRecommActivity.this, app.getPackageName())) {
                                            refreshData();
                                            break;
                                        }
                                        DeviceInfoUtil.openApp(AppRecommActivity.this, app.getPackageName());
                                        break;
                                    case 2:
                                        getDownloadManager().pause(app.getAndroid());
                                        app.setStatus(3);
                                        break;
                                    case 5:
                                        getDownloadManager().pause(app.getAndroid());
                                        app.setStatus(3);
                                        break;
                                    case 7:
                                        getDownloadManager().cancel(app.getAndroid());
                                        app.setStatus(0);
                                        break;
                                    case 8:
                                        installApk(app);
                                        break;
                                    default:
                                        break;
                                }
                                // The new status is recorded by name and seeding stops, so later
                                // refreshes restore this value. notifyDataSetChanged redraws from
                                // the changed App objects without a network call.
                                statusMap.put(appName,app.getStatus());
                                isFirstRefresh = false;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        mAdapter.setContent(mApps);
                    }

                    setRefreshing(false);

                }, throwable -> {
            setRefreshing(false);
        });

    }

    /**
     * Looks for <appPath>/<name>.apk. This is true only when that path is a regular file.
     */
    private boolean isApk(App app) {
        File dir  =  new File(GlobalInfo.appPath);
        File file = new File(dir,  app.getName()+ ".apk");
        return file.isFile() && file.exists();
    }
    private void installApk(App app) {
        File dir  =  new File(GlobalInfo.appPath);
        File file = new File(dir,  app.getName()+ ".apk");
        // Re-queries the installed packages instead of using the snapshot. When the apk is missing
        // or the package is already installed, nothing happens and the status is left unchanged.
        if (isApk(app) && !DeviceInfoUtil.getInstalledAppPackages(this).contains(app.getPackageName())) {
            DeviceInfoUtil.installApp(this, file);
            app.setStatus(8);
        }
    }

    /**
     * With no focus the header is hidden. Otherwise its images, text and button label are filled
     * from the focus.
     */
    private void inflateHeaderView(final AppFocus focus) {
        if (focus == null) {
            mHeaderView.setVisibility(View.GONE);
            return;
        }
        LovenoteImageLoader.loadImage(
                this, StringUtil.getSafeString(focus.getIcon()), (ImageView) mHeaderView.findViewById(R.id.focus_icon)).load();
        LovenoteImageLoader.loadImage(
                this, StringUtil.getSafeString(focus.getImage()), (ImageView) mHeaderView.findViewById(R.id.focus_img)).load();
        ((TextView) mHeaderView.findViewById(R.id.focus_name)).setText(StringUtil.getSafeString(focus.getName()));
        ((TextView) mHeaderView.findViewById(R.id.focus_desc)).setText(StringUtil.getSafeString(focus.getDesc()));
        final TextView download = (TextView) mHeaderView.findViewById(R.id.focus_download);
        // An installed package wins over any stored status, so the label becomes 打开 and the status
        // is forced to 1. Statuses 0, 5 and any unlisted value fall through to the default
        // download label.
        if (packageNames.contains(focus.getPackageName())) {
            download.setText("打开");
            focus.setStatus(1);
        } else if (focus.getStatus() == 8) {
            download.setText("安装");
        } else if (focus.getStatus() == 2) {
            download.setText("下载中");
        } else if (focus.getStatus() == 3) {
            download.setText("继续");
        } else if (focus.getStatus() == 4) {
            download.setText("暂停");
        } else if (focus.getStatus() == 7) {
            download.setText("下载出错");
        } else {
            download.setText("点击下载");
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> eventMap = new HashMap<>();
                String appName = focus.getName();
                eventMap.put("app_name", appName);
                trackEvent("5_app_recomm", eventMap);
                // Builds a temporary App from the focus with the fixed id 100. Only this object
                // reaches the download manager.
                App app = new App();
                app.setAndroid(focus.getUrl());
                app.setName(focus.getName());
                app.setType(1);
                app.setPackageName(focus.getPackageName());
                app.setId(100);
                // Every header click first asks the download manager to delete the entry for this
                // URL, whatever the status, before the switch acts on it.
                getDownloadManager().delete(app.getAndroid());
                // The header cycle differs from the list. 3 resumes and moves to 4, and 2 and 4
                // pause to 3. In cases 5, 8 and 1 only the temporary App changes, and the focus keeps
                // its status.
                switch (focus.getStatus()) {
                    case 5:
                        getDownloadManager().pause(app.getAndroid());
                        app.setStatus(3);
                        break;
                    case 0:    //未下载
                        download.setText("下载中");
                        focus.setStatus(2);
                        getDownloadManager().download(AppRecommActivity.this, app);
                        break;
                    case 8:  //安装
                        download.setText("安装");
                        installApk(app);
                        app.setStatus(8);
                        break;
                    case 1:  //安装完
                        download.setText("打开");
                        if (!DeviceInfoUtil.checkInstalledByPackageName(AppRecommActivity.this, focus.getPackageName())) {
                            refreshData();
                            break;
                        }
                        DeviceInfoUtil.openApp(AppRecommActivity.this, app.getPackageName());
                        app.setStatus(1);
                        break;
                    case 3:
                        download.setText("暂停");
                        getDownloadManager().download(AppRecommActivity.this, app);
                        focus.setStatus(4);
                        break;
                    case 4:
                        download.setText("继续");
                        getDownloadManager().pause(app.getAndroid());
                        focus.setStatus(3);
                        break;
                    case 2:
                        download.setText("继续");
                        getDownloadManager().pause(app.getAndroid());
                        focus.setStatus(3);
                        break;
                    default:
                        break;
                }
                // isFirstRefresh has just been set to false, so the check below always passes.
                // Every header click therefore fetches again, and the restore step reapplies the
                // focus status stored here.
                statusMap.put(focus.getName(),focus.getStatus());
                isFirstRefresh = false;
                if(!isFirstRefresh){
                    refreshData();
                }

            }
        });
    }

    /**
     * Handled on the main thread. The downloaded App is marked 8 by name and the list is fetched
     * again. Once seeding has stopped, the restore step keeps this 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        App app = event.getApp();
        app.setStatus(8);
        statusMap.put(app.getName(),app.getStatus());
        refreshData();
    }

    /**
     * Marks the App as 7 by name. A later row click on that entry cancels the download and returns
     * it to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadErrorEvent(DownloadErrorEvent event) {
        App app = event.getApp();
        app.setStatus(7);
        statusMap.put(app.getName(),app.getStatus());
        refreshData();
    }


    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void loadMore() {

    }


    /**
     * true starts a fetch as well as showing the spinner, while false only hides it. The fetch
     * callbacks pass false, so they do not loop.
     */
    public void setRefreshing(final boolean isRefresh) {
        if (isRefresh) {

            refreshData();

        }
        if (ptrLayout != null) {


            ptrLayout.setRefreshing(isRefresh);
        }

    }

    /**
     * Offsets an index by 10, so index 0 gives 10.
     */
    private int getNotifyId(int index) {
        return index + 10;
    }
}

/*
 * Lists the couple's datings, fetched for the partner id, and keeps that list current. onCreate
 * and onResume request it, pull-to-refresh reloads it, and edits arriving from
 * DatingDetailActivity as DatingHolder events, or through the DatingActionListener callbacks,
 * replace or remove entries in place. When started with a "datingid" extra, it opens that dating's
 * detail once the list arrives. The create button in the action bar starts DatingActivity unless
 * an unfinished appointment exists; in that case a dialog lets the user discard it.
 */
package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DatingHistoryActivity extends BaseSwipeActivity implements HasUserInjection, DatingActionListener, SwipeRefreshLoadLayout.OnRefreshListener {

    
    @Inject
    UserPreferences cache;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    RCSendHelper rongCloud;

    @Inject
    Gson gson;

    private SwipeRefreshLoadLayout refreshLayout;
    private PullDownListView listView;
    private DatingListAdapter adapter;
    private ArrayList<Dating> datings = new ArrayList<>();
    /**
     * The dating to open after loading. A value of -1, or any value of 0 or below, means none.
     */
    private int datingId;
    /**
     * Holds the list requests so onDestroy can cancel any that are still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public UserPreferences onConfirm() {
        return cache;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    public RCSendHelper getRongCloud() {
        return rongCloud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_pager);
        // A missing extra gives -1, so no detail screen opens automatically.
        datingId = getIntent().getIntExtra("datingid",-1);

        initViews();

        // setLoading(true) both starts a load and shows the refresh spinner, and onResume issues
        // another load on first start.
        setLoading(true);

    }

    @Override
    protected void onDestroy() {
        // Clearing keeps pending list responses from reaching this activity after it is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setCenterTitleText("约会");
        actionBar.setRightText("发起约会", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateDating();
            }
        });
        actionBar.attachToActionBar();
        return true;
    }

    private void openCreateDating() {
        // With a pending appointment present, the user is asked to discard it instead of creating
        // another.
        if (getRongCloud().hasAppointmentHere()) {
            showUnfinishedDialog();
        } else {
            Intent intent = new Intent(DatingHistoryActivity.this, DatingActivity.class);
            intent.putExtra("launchType",2);
            startActivity(intent);
        }

    }

    private void showUnfinishedDialog() {
        // The positive button only closes the dialog. The negative one clears the pending
        // appointment and does not go on to open the create screen.
        new MaterialDialog.Builder(this)
                .content((CharSequence) "当前还有约会未处理哦～")
                .positiveText("点错了")
                .negativeText("不要它了")
                .onNegative((dialog, which) ->
                        clearPending(dialog, which)
                )
                .show();
    }

    private void clearPending(MaterialDialog dialog, DialogAction action)
    {
        getRongCloud().clearAppointment();
    }

    private void loadDatings() {
        // Requests the datings for the partner id from onConfirm(). Success goes to
        // onDatingsLoaded and failure to onLoadFailed.
        disposables.add(getApiService().getUserDating(onConfirm().loverId(), null)
                .compose(RxSchedulers2.listSchedulers())
                .subscribe(new Consumer<BaseJsonType>() {
                    @Override
                    public void accept(BaseJsonType response) throws Exception {
                        onDatingsLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadFailed(throwable);
                    }
                }));
    }

    private void onDatingsLoaded(BaseJsonType response) throws Exception {
        // The response data is cast to DatingPage, so a different payload type would throw
        // ClassCastException.
        List<Dating> list = ((DatingPage) response.getData()).getDatingList();
        // The list is replaced rather than appended, so after each load only the returned entries
        // are shown.
        datings.clear();
        if (list != null && list.size() > 0) {
            datings.addAll(list);
        } else if (list == null || list.size() == 0) {
            // A null or empty page turns off load-more on the list.
            listView.setLoadMoreEnabled(false);
        }
        if(datings.size() == 0){
            findViewById(R.id.no_dating_layout).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.no_dating_layout).setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        setLoading(false);
        if (listView != null) {
            listView.finishLoading();
        }
        //获取到了约会的信息goto 约会详情页面
        if(datingId > 0 && datings != null){
            for(int i = 0;i < datings.size();i++){
                if(datings.get(i).getDatingId() == datingId){
                    String datingString = gson.toJson(datings.get(i));
                    Intent intent = new Intent(DatingHistoryActivity.this, DatingDetailActivity.class);
                    intent.putExtra("dating",datingString);
                    startActivity(intent);
                    datingId = -1;
                    break;
                }
            }
        }

    }

    private void onLoadFailed(Throwable throwable) throws Exception
    {
        // On failure only the spinner stops, and the previously loaded entries stay.
        setLoading(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        loadDatings();
    }

    private void initViews()
    {
        listView = (PullDownListView) findViewById(R.id.dating_list_view);
        refreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.dating_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        adapter = new DatingListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh()
    {
        loadDatings();
    }

    /**
     * true starts a load and shows the spinner; false only hides the spinner.
     */
    public void setLoading(boolean isLoading)
    {
        if (isLoading)
        {
            loadDatings();
        }
        if(refreshLayout != null){
            refreshLayout.setRefreshing(isLoading);
        }

    }

    @Override
    public void onDatingDeleted(Dating dating)
    {
        // indexOf relies on Dating.equals, so a copy matches only if Dating's equality treats it
        // as the same item.
        int index = datings.indexOf(dating);
        if(index >= 0){
            datings.remove(index);
            adapter.notifyDataSetChanged();
        }
        // The empty-state view is shown here but never hidden; onDatingsLoaded is where it is set
        // both ways.
        if(datings.size() == 0){
            findViewById(R.id.no_dating_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDatingChanged(Dating dating)
    {
        int index = datings.indexOf(dating);
        if(index >= 0){
            datings.remove(index);
            // Removing and then adding at the same index keeps the item in its position.
            datings.add(index,dating);
            adapter.notifyDataSetChanged();

        }

    }

    private void openDetail(Dating dating)
    {
        String json = new Gson().toJson(dating);
        Intent intent = new Intent(this, DatingDetailActivity.class);
        intent.putExtra("dating", json);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatingEditEvent(DatingHolder datingHolder) {
        if (datingHolder == null || datingHolder.dating == null) {
            return;
        }
        if(datings == null){
            return;
        }
        int index = datings.indexOf(datingHolder.dating);
        if (index >= 0) {
            datings.remove(index);
            datings.add(index,datingHolder.dating);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class DatingListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            if (datings == null)
            {
                return 0;
            }
            return datings.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final Dating dating = datings.get(position);
            DatingItemView buddyView = null;
            // Rows are recycled. A new DatingItemView is made only for a fresh view and is kept in
            // that view's tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(DatingHistoryActivity.this)
                        .inflate(R.layout.dating_list_item, parent, false);
                buddyView = new DatingItemView(convertView, DatingHistoryActivity.this);
                convertView.setTag(buddyView);
            }
            else
            {
                buddyView = (DatingItemView) convertView.getTag();
            }
            // Listener and dating are set on every bind, since a recycled holder may now show a
            // different dating.
            buddyView.setListener(DatingHistoryActivity.this);
            buddyView.setDating(dating);
            convertView.setId(position);
            convertView.setOnClickListener(DatingHistoryActivity.this);
            // This listener replaces the one set just above, so a tap opens the detail for this
            // row's dating.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(dating);
                }
            });
            return convertView;
        }
    }
}

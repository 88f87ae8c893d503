package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.OtherHelper;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.PrefereInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the datings for the lover id. It reloads the whole list on create, on every resume and on
 * pull-to-refresh.
 */
public class DatingHistoryPager extends BaseSwipActivity implements SwipeRefreshLoadLayout.OnRefreshListener,
        OnDatingChangeListener {

    private SwipeRefreshLoadLayout mRefreshLayout;
    private PullDownListView mListView;
    private DatingAdapter mAdapter;
    private ArrayList<Dating> datings = new ArrayList<Dating>();
    private String nextMonth;
    private int id ;//如果id大于0 进入页面就立即查看这个id的约会详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_pager);
        // -1 when the extra is absent, which means no detail is opened automatically.
        id = getIntent().getIntExtra("datingid",-1);
        initViews();
        // This already loads once. onResume runs next and loads again, so a first launch sends two
        // requests.
        setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("约会");
        backableActionBar.setRightText("发起约会", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeApp();
            }
        });
        backableActionBar.render();
        return true;
    }

    /**
     * 安排约会
     */
    private void makeApp(){
        if (OtherHelper.getInstance().hasAppointmentHere()) {// 当前有未处理约会提示是否取消
            showAlertNoticeAppointment();
        } else {
            Intent intent = new Intent(this, DatingActivity.class);
            intent.putExtra("launchType",2);
            startActivity(intent);
        }
    }

    /**
     * 取消约会提示
     */
    private void showAlertNoticeAppointment(){
        DialogData dialogData = new DialogData("notifyDating");
        // Positive "点错了" only dismisses. Negative "不要它了" discards the pending appointment.
        dialogData.setmConfirmText("点错了");
        dialogData.setmConcleText("不要它了");
        dialogData.setMessage("当前还有约会未处理哦～");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
            }
        });

        dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
            @Override
            public void onNegativeClick(HoloDialogFragment holoDialogFragment) {
                // The command is sent with the stored message id before the local appointment is
                // cleared, so the next makeApp opens DatingActivity.
                CMDDatingMsgType cmdDatingMsgType = new CMDDatingMsgType(OtherHelper.getInstance().getAppointMessageId(),
                                                                         3);
                RongHelper.getInstance().sendDatingMsgCMD(cmdDatingMsgType);
                OtherHelper.getInstance().cleanAppointment();
                holoDialogFragment.dismiss();
            }
        });

        showDialogFragment(0,dialogData);
    }

    private void loadDatings(){

        LoveNoteApiClient.getLoveNoteApiClient().getUserDating(
                PrefereInfo.getmInfo().getLoverId(),
                null, new Callback<BaseJsonType<DatingHistoryCallBack>>() {
                    @Override
                    public void success(BaseJsonType<DatingHistoryCallBack> historyAppointmentsCallBackBaseJsonType, Response response) {
                        DatingHistoryCallBack callBack = historyAppointmentsCallBackBaseJsonType.getData();
                            List<Dating> lists = callBack.getDatings();
                            // Each response replaces the whole list. An empty or null result turns
                            // off load-more.
                            datings.clear();
                            if(lists != null && lists.size()>0){
                                datings.addAll(lists);
                            }else if(lists==null||lists.size()==0){
                                mListView.setLoadMoreEnabled(false);
                            }
                            if(datings.size()==0){
                                findViewById(R.id.no_dating_layout).setVisibility(View.VISIBLE);
                            }else{
                                findViewById(R.id.no_dating_layout).setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                            setRefreshing(false);
                            if(mListView!=null) mListView.setRefreshComplete();

                            // The id is reset after the scan even if no match was found, so a
                            // later reload never retries it.
                            if(DatingHistoryPager.this.id >0&&DatingHistoryPager.this.datings!=null){
                                for(int i=0;i<DatingHistoryPager.this.datings.size();i++){
                                    if( DatingHistoryPager.this.datings.get(i).getDatingId()==DatingHistoryPager.this.id){
                                        Gson gson = new Gson();
                                        String item = gson.toJson(DatingHistoryPager.this.datings.get(i));
                                        Intent intent = new Intent(DatingHistoryPager.this,DatingDetailView.class);
                                        intent.putExtra("dating",item);
                                        DatingHistoryPager.this.startActivity(intent);
                                        break;
                                    }
                                }
                                // only open the detail once, not on every reload
                                DatingHistoryPager.this.id=-1;
                            }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Stops the spinner and leaves the current list unchanged.
                        setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDatings();
    }

    private void initViews(){
        mListView = (PullDownListView) findViewById(R.id.dating_list_view);
        mRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.dating_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(),
                                               android.R.color.white);
        mAdapter = new DatingAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Turns "yyyy-MM-dd" into "yyyy年MM月". The input needs at least one '-' or the index 1 lookup
     * throws.
     */
    private String getYearMonthStr(String date){
        String[] moths = date.split("-");
        return moths[0]+"年"+moths[1]+"月";
    }

    private String getMonthStr(String date){
        String[] moths = date.split("-");
        return moths[1]+"月";
    }

    @Override
    public void onRefresh() {
        loadDatings();
    }

    /**
     * true also starts a load, so callers don't call loadDatings separately.
     */
    public void setRefreshing(boolean isRefresh) {
        if(isRefresh){
            loadDatings();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(isRefresh);
        }
    }

    /**
     * 从listView中移除dating
     */
    @Override
    public void onDatingDelete(Dating deletedDating){
        // Matches by Dating.equals. The placeholder is shown whenever the list ends up empty, even
        // if nothing was removed.
        int position = datings.indexOf(deletedDating);
        if(position>=0){
            datings.remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if(datings.size()==0){
                findViewById(R.id.no_dating_layout).setVisibility(View.VISIBLE) ;
        }
    }

    /**
     * 刷新dating
     */
    @Override
    public void onDatingModified(Dating modifiedDating) {
        // Replaces the entry in place so the row keeps its position. A dating not in the list is
        // ignored.
        int position = datings.indexOf(modifiedDating);
        if(position>=0){
            datings.remove(position);
            datings.add(position,modifiedDating);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the dating as JSON under "dating", the same key loadDatings uses for the automatic
     * open.
     */
    private void gotoDetail(Dating dating){
        Gson gson = new Gson();
        String item = gson.toJson(dating);
        Intent intent = new Intent(this,DatingDetailView.class);
        intent.putExtra("dating",item);
        startActivity(intent);
    }

    /**
     * Same in-place replacement as onDatingModified, with null checks for events that arrive
     * before or without data.
     */
    public void onEventMainThread (DatingEditEvent datingEditEvent){
        if(datingEditEvent!=null&&datingEditEvent.dating!=null&&datings!=null){
            int position = datings.indexOf(datingEditEvent.dating);
            if(position>=0){
                datings.remove(position);
                datings.add(position,datingEditEvent.dating);
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class DatingAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return datings==null?0:datings.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Captured per bind so a recycled row opens the dating it currently shows.
            final Dating dating = datings.get(position);
            // Rows are recycled: the DatingListItem is created once per view and kept in its tag.
            if(convertView==null){
                convertView = LayoutInflater.from(DatingHistoryPager.this)
                                                       .inflate(R.layout.dating_list_item,parent,false);
                DatingListItem datingListItem = new DatingListItem(convertView,DatingHistoryPager.this);
                convertView.setTag(datingListItem);
            }

            DatingListItem item = (DatingListItem) convertView.getTag();
            item.setOnDatingChangeListener(DatingHistoryPager.this);
           item.setDating(dating);
            convertView.setId(position);
            convertView.setOnClickListener(DatingHistoryPager.this);
            // Replaces the earlier listener, since a view holds one click listener. A click opens
            // the detail for this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDetail(dating);
                }
            });
            return convertView;
        }
    }
}

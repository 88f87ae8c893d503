/*
 * Shows a notification center that merges the app's locally stored messages, notices and
 * broadcasts into one list and lets the user open or mark them read. The fragment's loadMsg bumps
 * a generation counter, clears the shared list and starts two background tasks. Each task queries
 * the content providers, and its result is ignored if a newer load has started since; otherwise it
 * is appended to the list behind the adapter. Pull-to-refresh, and one delayed refresh when the
 * first fragment view is built, asks AiyaMessageBusiness to insert messages and reloads through
 * the activity when that succeeds. Only unread rows are listed until the footer is tapped, and
 * "mark all read" updates all three tables and reloads.
 */
package com.dratevan.dev.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.AiyaMessageBusiness;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.event.AiyaMsgEvent;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.persistence.bean.AiyaMessageType;
import com.dratevan.dev.persistence.dao.AiyaMessageTable;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.type.AiyaBroadcastType;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.persistence.type.AiyaMessageNoticeType;
import com.dratevan.dev.persistence.type.AiyaNoticesType;
import com.dratevan.dev.persistence.utils.MessageDateUtil;
import com.dratevan.dev.ui.adapter.AiyaMessageAndNoticeAdapter;
import com.dratevan.dev.ui.adapter.modular.AiyaNoticeItem;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.common.BaseTextViewActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.UtilMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hosts CommunityMsgFragment, which comes from the layout, and keeps the counters that the
 * fragment's background tasks write.
 */
public class CommunityMsgActivity extends BaseSwipActivity {

    public static final String INTENT_MSG_TYPE = "intent_msg_type";

    private int msgType;

    private CommunityMsgFragment mFragment;

    public static final int TreeType=1;
    public static final int BudType=2;
    public static final int NotifyType=4;

    /**
     * Row count of the last msg_to_type 1 query; it is set before rows without a user are skipped,
     * so it can be higher than the number of items shown.
     */
    int mTreeCount;
    /**
     * Row count of the last query for msg_to_type 2 or 3.
     */
    int mBudCount;
    /**
     * Combined row count of the notices and broadcast queries.
     */
    int mNotifyCount;

    /**
     * Each task's onPostExecute lowers this by one while it is positive, even for discarded
     * results; one loadMsg takes it from 3 to 2 to 1, and it never goes below 0.
     */
    int mLoadCount=3;

    /**
     * Cleared the first time the fragment builds its view, so the delayed initial network refresh
     * runs only once per activity instance, not on later view re-creation.
     */
    boolean mFirstLoad= true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posted before setContentView, so it happens before the layout's fragment exists.
        EventBus.getDefault().post(new AiyaMsgEvent(1));

        setContentView(R.layout.activity_community_msg);
        // Needed by reloadAllData and cleanMessage; the fragment must be declared in
        // activity_community_msg under this id.
        mFragment= (CommunityMsgFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_msg);

    }

    public boolean isFirstLoad() {
        return mFirstLoad;
    }

    public void setFirstLoad(boolean mFirstLoad) {
        this.mFirstLoad = mFirstLoad;
    }

    public void setTreeCount(int mTreeCount) {
        this.mTreeCount = mTreeCount;
    }

    public void setBudCount(int mBudCount) {
        this.mBudCount = mBudCount;
    }

    public void setNotifyCount(int mNotifyCount) {
        this.mNotifyCount = mNotifyCount;
    }

    public void setLoadCount(int loadCount) {
        this.mLoadCount = loadCount;
    }

    public int getLoadCount(){
        return mLoadCount;
    }

    /**
     * Called from the fragment's refresh success callback so that a newly inserted batch is read
     * back from the providers.
     */
    public void reloadAllData(){
        mFragment.loadMsg();
    }


    /**
     * The list screen: its item clicks open the matching detail screen, and its swipe gesture
     * starts a network refresh.
     */
    public static class CommunityMsgFragment extends BaseFragment implements
            AdapterView.OnItemClickListener, SwipeRefreshLoadLayout.OnRefreshListener {

        /**
         * Backing list of the adapter; both load tasks append to it on the main thread after
         * loadMsg has emptied it.
         */
        ArrayList<AiyaMessageNoticeType> mData=new ArrayList<AiyaMessageNoticeType>();
        /**
         * Latest notice result as returned by LoadNotifyTask; it is replaced, not merged, on each
         * accepted load.
         */
        ArrayList<AiyaNoticeItem> mNotices=new ArrayList<AiyaNoticeItem>();
        AiyaMessageAndNoticeAdapter mAdapter;
        ListView mListView;
        View mFootView;
        CommunityMsgActivity mMsgActivity;

        SwipeRefreshLoadLayout mPullToRefreshLayout;



        /**
         * False lists only unread rows; the footer sets it to true, and nothing shown sets it
         * back, so the fragment then keeps including read rows.
         */
        boolean allRead=false;

        /**
         * Load generation: tasks copy it when created and drop their result if it changed.
         * Example: two quick loadMsg calls give generations 1 and 2, so late generation 1 results
         * are ignored instead of filling mData a second time.
         */
        int mLoadGen;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_thread, null);
            mListView= (ListView) view.findViewById(R.id.community_noti_list);
            mFootView=inflater.inflate(R.layout.view_notice_msg_list_footview,null);
            // The footer is added before setAdapter, as older ListView versions require.
            mListView.addFooterView(mFootView);

            // Must be set before loadMsg, because the load tasks write counts through it.
            mMsgActivity=(CommunityMsgActivity)getActivity();

            mAdapter=new AiyaMessageAndNoticeAdapter(getActivity(),mData);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(this);

            mPullToRefreshLayout=(SwipeRefreshLoadLayout) view.findViewById(R.id.community_noti_ptr_layout);
            mPullToRefreshLayout.setOnRefreshListener(this);

            mPullToRefreshLayout.setColorSchemeResources(App.getInstance().mSharePrferenceTheme.getIconColor(),android.R.color.white);

            // Reads the local data at once, while the network refresh below starts later.
            loadMsg();

            if(mMsgActivity.isFirstLoad()){
                mMsgActivity.setFirstLoad(false);
                Handler handler= new Handler();
                // The 200 ms delay lets the view attach first; getActivity is checked because the
                // fragment may be detached by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()!=null){
                            initDataLoad();
                        }

                    }
                },200);
            }

            // "Load more": drop the footer and show read items too
            mFootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUmengEvent("5_aiya_noti_load_more");
                    // Removed so it cannot be tapped again, since allRead has no way back to
                    // false.
                    mListView.removeFooterView(mFootView);
                    allRead=true;
                    loadMsg();
                }
            });


            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-sorts the stored notices on return to the screen and redraws the list.
            Collections.sort(mNotices);
            mAdapter.notifyDataSetChanged();
        }

        public void loadMsg(){
            // Without an activity there is no context for the tasks, so the call does nothing.
            if(getActivity()!=null){
                mLoadGen++;
                // Cleared and redrawn right away so the list never shows old rows while the two
                // tasks run; their results may arrive in either order.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                new LoadNotifyTask().startExcute();
                new LoadMessageTask(mMsgActivity).startExcute();
            }
        }

        @Override
        public void onEventMainThread(BaseEvent event) {
            // Any AiyaMsgEvent triggers a full reload of the list from the providers.
            if(event instanceof AiyaMsgEvent){
                loadMsg();
            }
            super.onEventMainThread(event);
        }

        private void initDataLoad() {
            // Below Honeycomb the first automatic network refresh is skipped.
            if(AndroidVersion.isHoneycombOrHigher()){
                setRefreshing(true);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.d("MsgClick:"+position+" "+ mData.get(position).getmType());
            // Type 1 entries are marked read locally and through upodateAiyaSysItem. One with a
            // URL is opened through UrlHelper; otherwise its content is shown in a text screen
            // titled "System notification".
            if(mData.get(position).getmType()==1){
                AiyaMessageNoticeType aiyaMessageNoticeType= mData.get(position);
                String toUrl= aiyaMessageNoticeType.getUrl();
                aiyaMessageNoticeType.setIs_read(1);
                mAdapter.notifyDataSetChanged();


                MessageDateUtil.upodateAiyaSysItem(aiyaMessageNoticeType);

                if(!TextUtils.isEmpty(toUrl)){
                    UrlHelper urlHelper=new UrlHelper();
                    urlHelper.setTitle(aiyaMessageNoticeType.getTitle());
                    urlHelper.jumpActivity(toUrl,getActivity());
                }else{
                    String content= aiyaMessageNoticeType.getContent();
                    Intent textIntent=new Intent(getActivity(),BaseTextViewActivity.class);
                    textIntent.putExtra("content",content);
                    textIntent.putExtra("title","系统通知");
                    startActivity(textIntent);
                }

            }else{

                AiyaMessageNoticeType messageNoticeType= mData.get(position);
                messageNoticeType.setIs_read(1);
                mAdapter.notifyDataSetChanged();

                MessageDateUtil.updateMessageRead(getActivity(),messageNoticeType.getMongoId());

                MyLog.e(messageNoticeType);
                AiyaCommentType commentType;
                Intent intent;
                if(messageNoticeType.getMsg_to_type()==1){
                    commentType= messageNoticeType.getComment();
                    intent=new Intent(getActivity(),CommunityPostResponseDetailActivity.class);
                    intent.putExtra("CommentId", commentType.getMongoId());

                    intent.putExtra(FROM_MSG,true);
                    if(messageNoticeType.getPost()!=null){
                        intent.putExtra("PostLoveId",messageNoticeType.getPost().getOwner_lover_id());
                        intent.putExtra("PostTitle",messageNoticeType.getPost().getTitle());
                    }
                    startActivity(intent);
                }else  if(messageNoticeType.getMsg_to_type()==2||messageNoticeType.getMsg_to_type()==3){
                    commentType= messageNoticeType.getComment();
                    intent=new Intent(getActivity(),CommunityPostResponseDetailActivity.class);
                    intent.putExtra("CommentId", commentType.getMongoId());
                    intent.putExtra(FROM_MSG,true);
                    if(messageNoticeType.getPost()!=null){
                        intent.putExtra("PostLoveId",messageNoticeType.getPost().getOwner_lover_id());
                        intent.putExtra("PostTitle",messageNoticeType.getPost().getTitle());
                    }
                    intent.putExtra("ToSubCommentId",messageNoticeType.getMsg_content_detail().getMongoId());
                    intent.putExtra("ToSubCommentHint", UtilMethod.getNameFromUser(messageNoticeType.getMsg_content_detail().getUser()));
                    startActivity(intent);
                }

            }
        }

        /**
         * Passing true starts a network refresh and shows the spinner, while false only hides it,
         * so the callbacks of loadData can call it without starting the load again.
         */
        public void setRefreshing(boolean isRefresh){
            if(isRefresh){
                loadData();
            }
            if(mPullToRefreshLayout!=null){
                mPullToRefreshLayout.setRefreshing(isRefresh);
            }
        }

        @Override
        public void onRefresh() {
            loadData();
        }

        /**
         * insertMessage works through the listener: success hides the spinner and reloads through
         * the activity, and failure only hides the spinner.
         */
        public void loadData() {
            AiyaMessageBusiness aiyaMessageBusiness=new AiyaMessageBusiness();
            aiyaMessageBusiness.setTaskListener(new BaseTaskListener() {
                @Override
                public void taskOk(Object object) {
                    setRefreshing(false);
                    // The callback can come after the fragment is detached, in which case
                    // mMsgActivity is not used.
                    if(getActivity()!=null){
                        mMsgActivity.reloadAllData();
                    }
                }

                @Override
                public void taskError(int errorCode) {
                    setRefreshing(false);

                }
            });
            aiyaMessageBusiness.insertMessage(getActivity());
        }

        /**
         * Converts each notice in order and appends it, with no duplicate check.
         */
        private void transAiyaNoticeItemToAiyaNoticeMessageType(ArrayList<AiyaNoticeItem> mNotices,
                                                                ArrayList<AiyaMessageNoticeType> aiyaMessageNoticeTypes) {
            int size= mNotices.size();
            for(int i=0;i<size;i++){
                aiyaMessageNoticeTypes.add(AiyaMessageNoticeType.transFromAiyanoticeItem(mNotices.get(i)));
            }
        }

        /**
         * Appends only entries not already present, as judged by the element type's equals, so a
         * message already in the list is not added twice.
         */
        private void transAiyaMessageTypeToAiyaNoticeMessageType(
                ArrayList<AiyaMessageNoticeType> aiyaMessageNoticeTypes,
                ArrayList<AiyaMessageNoticeType> mData) {
            for(AiyaMessageNoticeType aiyaMessageNoticeType:aiyaMessageNoticeTypes){
                if(!mData.contains(aiyaMessageNoticeType)){
                    mData.add(aiyaMessageNoticeType);
                }
            }


        }

        /**
         * Reads the two message groups from AiyaMessageTable and converts them for the combined
         * list; the constructor argument is not used.
         */
        class LoadMessageTask extends BaseAsyncTask<Integer,Void,ArrayList<AiyaMessageNoticeType>>{

            Context mContext= AppData.getContext();

            /**
             * Captured when loadMsg creates the task, right after it increments mLoadGen.
             */
            final int mGen=mLoadGen;

            public LoadMessageTask(CommunityMsgActivity context){
            }



            @Override
            protected ArrayList<AiyaMessageNoticeType> doInBackground(Integer... params) {
                String[] projections = {
                        "_id",
                        "_json",
                        "is_read"
                };

                Cursor cursor = null;
                ArrayList<AiyaMessageNoticeType> aiyaMessageNoticeTypes=new ArrayList<AiyaMessageNoticeType>();

                Gson gson=new Gson();

                // In unread mode only is_read 0 rows are fetched. In both modes is_read ASC puts
                // unread rows before read ones, and the newest come first within each.
                if(!allRead){
                    cursor = mContext.getContentResolver().query(AiyaMessageTable.CONTENT_URI,
                            projections, "msg_to_type= ? AND is_read= ?", new String[]{"1","0"},
                            "is_read ASC, create_timestamp DESC");
                }else{
                    cursor = mContext.getContentResolver().query(AiyaMessageTable.CONTENT_URI,
                            projections, "msg_to_type= ?", new String[]{"1"},
                            "is_read ASC, create_timestamp DESC");
                }
                // Written from the background thread into the activity.
                mMsgActivity.setTreeCount(cursor.getCount());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                        // The is_read column is applied over whatever the stored JSON holds,
                        // because it is the column that the mark-read updates change.
                        int is_read=cursor.getInt(cursor.getColumnIndexOrThrow("is_read"));
                        AiyaMessageType messageType= gson.fromJson(json,AiyaMessageType.class);
                        AiyaUser user=messageType.getMsg_to_content().getUser();
                         // Rows whose target has no user are left out of the list.
                         if(user!=null){
                             messageType.setIs_read(is_read);
                             aiyaMessageNoticeTypes.add(AiyaMessageNoticeType.transFromAiyamessageType(messageType));
                         }
                    }
                    cursor.close();
                }


                // Second query: replies of msg_to_type 2 and 3, with the same read filter and
                // order as above.
                if(!allRead){
                    cursor = mContext.getContentResolver().query(AiyaMessageTable.CONTENT_URI,
                            projections, "msg_to_type IN(?,?) AND is_read= ?", new String[]{"2","3","0"},
                            "is_read ASC, create_timestamp DESC");
                }else{
                    cursor = mContext.getContentResolver().query(AiyaMessageTable.CONTENT_URI,
                            projections, "msg_to_type IN(?,?)", new String[]{"2","3"},
                            "is_read ASC, create_timestamp DESC");
                }
                mMsgActivity.setBudCount(cursor.getCount());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                        int is_read=cursor.getInt(cursor.getColumnIndexOrThrow("is_read"));
                        AiyaMessageType messageType= gson.fromJson(json,AiyaMessageType.class);
                        AiyaUser user=messageType.getMsg_to_content().getUser();
                        if(user!=null){
                            messageType.setIs_read(is_read);
                            aiyaMessageNoticeTypes.add(AiyaMessageNoticeType.transFromAiyamessageType(messageType));
                        }
                    }
                    cursor.close();
                }
                return aiyaMessageNoticeTypes;
            }

            @Override
            protected void onPostExecute(ArrayList<AiyaMessageNoticeType> aiyaMessageNoticeTypes) {
                // Counted down before the generation check, so stale tasks also lower the count.
                int count=mMsgActivity.getLoadCount();
                if(count>0){
                    mMsgActivity.setLoadCount(--count);
                }

                if(mGen!=mLoadGen){
                    return;
                }
                transAiyaMessageTypeToAiyaNoticeMessageType(aiyaMessageNoticeTypes,mData);
                // Re-sorts all of mData, including notice rows that are already there; notice rows
                // that arrive after this point are appended unsorted.
                Collections.sort(mData);
                if(mAdapter!=null){
                    if(aiyaMessageNoticeTypes!=null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


        /**
         * Reads notices and broadcasts into one sorted AiyaNoticeItem list; notices get type 2 and
         * a URL, and broadcasts get type 1 and no URL.
         */
        class LoadNotifyTask extends BaseAsyncTask<Void,Void,ArrayList<AiyaNoticeItem>> {
            final int mGen=mLoadGen;

            public LoadNotifyTask() {
            }

            @Override
            protected ArrayList<AiyaNoticeItem> doInBackground(Void... params) {
                Gson gson=new Gson();
                String[] noticeProjections = {
                        "_id",
                        "_json",
                        "is_read"
                };
                String[] brodcastProjections = {
                        "_id",
                        "_json",
                        "is_read"
                };
                ArrayList<AiyaNoticeItem> aiyaNotices=new ArrayList<AiyaNoticeItem>();
                Cursor noticeCursor=null,brodcastCursor=null;
                Context context=AppData.getContext();

                // Unread mode filters on is_read 0 without ordering, while the full mode fetches
                // every row ordered by is_read.
                if(!allRead){
                    noticeCursor = context.getContentResolver()
                            .query(DataProvider.NOTICES_CONTNET_URI
                                    , noticeProjections, "is_read = 0", null
                                    , null);

                    brodcastCursor = context.getContentResolver()
                            .query(DataProvider.BROADCAST_CONTNET_URI
                                    , brodcastProjections, "is_read = 0", null
                                    , null);
                }else{
                    noticeCursor = context.getContentResolver()
                            .query(DataProvider.NOTICES_CONTNET_URI
                                    , noticeProjections, null, null,
                                    "is_read");

                    brodcastCursor = context.getContentResolver()
                            .query(DataProvider.BROADCAST_CONTNET_URI
                                    , brodcastProjections, null, null
                                    , "is_read");
                }
                mMsgActivity.setNotifyCount(noticeCursor.getCount()+brodcastCursor.getCount());
                while (noticeCursor.moveToNext()) {
                    AiyaNoticeItem aiyaNoticeItem=new AiyaNoticeItem();
                    String noticeString=noticeCursor.getString(noticeCursor.getColumnIndexOrThrow("_json"));
                    int isRead=noticeCursor.getInt(noticeCursor.getColumnIndexOrThrow("is_read"));
                    AiyaNoticesType noticesType=gson.fromJson(noticeString,AiyaNoticesType.class);
                    aiyaNoticeItem.setContent(noticesType.getMsg_detail().getContent());
                    aiyaNoticeItem.setTitle(noticesType.getMsg_detail().getTitle());
                    aiyaNoticeItem.setUrl(noticesType.getMsg_detail().getUrl());
                    aiyaNoticeItem.setIs_read(isRead);
                    aiyaNoticeItem.setTime_stamp(noticesType.getCreate_timestamp());
                    aiyaNoticeItem.setType(2);
                    aiyaNoticeItem.setId(noticesType.getMongoId());
                    aiyaNotices.add(aiyaNoticeItem);
                }
                noticeCursor.close();
                while (brodcastCursor.moveToNext()) {
                    AiyaNoticeItem aiyaNoticeItem=new AiyaNoticeItem();
                    String brocastString=brodcastCursor.getString(brodcastCursor.getColumnIndexOrThrow("_json"));
                    int isRead=brodcastCursor.getInt(brodcastCursor.getColumnIndexOrThrow("is_read"));
                    AiyaBroadcastType broadcastType= gson.fromJson(brocastString,AiyaBroadcastType.class);
                    aiyaNoticeItem.setContent(broadcastType.getContent());
                    aiyaNoticeItem.setTitle(broadcastType.getTitle());
                    aiyaNoticeItem.setTime_stamp(broadcastType.getCreate_timestamp());
                    aiyaNoticeItem.setIs_read(isRead);
                    aiyaNoticeItem.setType(1);
                    aiyaNoticeItem.setId(broadcastType.getMongoId());
                    aiyaNotices.add(aiyaNoticeItem);
                }
                brodcastCursor.close();
                // Uses AiyaNoticeItem's own ordering before the items are handed to the main
                // thread.
                Collections.sort(aiyaNotices);
                return aiyaNotices;
            }

            @Override
            protected void onPostExecute(ArrayList<AiyaNoticeItem> aiyaNoticeItems) {
                int count=mMsgActivity.getLoadCount();
                if(count>0){
                    mMsgActivity.setLoadCount(--count);
                }
                if(mGen!=mLoadGen){
                    return;
                }
                // Replaced even when the list is empty, so onResume sorts only the latest accepted
                // result.
                mNotices =aiyaNoticeItems;
                transAiyaNoticeItemToAiyaNoticeMessageType(aiyaNoticeItems,mData);
                mAdapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * Intent extra flag telling the detail screen that it was opened from this list.
     */
    public static final String FROM_MSG= "from_msg";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar=new BackableActionBar(this);
        backableActionBar.setCenterTitle("通知中心");
        // The right-hand "mark all read" action; the center title reads "Notification center".
        backableActionBar.setRightText("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanMessage();
            }
        });

        backableActionBar.render();
        return true;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Sets is_read to 1 on every unread row of the message, notice and broadcast providers, then
     * reloads. In the default unread mode the list is empty afterwards.
     */
    private void cleanMessage() {
        ContentValues contentValues=new ContentValues();
        setUmengEvent("5_aiya_noti_set_read");
        contentValues.put("is_read",1);
        getContentResolver().update(DataProvider.MESSAGE_CONTNET_URI,contentValues,"is_read = 0",null);
        contentValues.put("is_read",1);
        getContentResolver().update(DataProvider.NOTICES_CONTNET_URI,contentValues,"is_read = 0",null);
        contentValues.clear();
        contentValues.put("is_read",1);
        getContentResolver().update(DataProvider.BROADCAST_CONTNET_URI,contentValues,"is_read = 0",null);


        mFragment.loadMsg();

    }
}

/*
 * Shows the system notification list: the current user's newest message with to_content_id 0 sits
 * on top, followed by up to SysNotifyLimit system notices ordered by is_read and then newest
 * first. SysDataLoader queries both on a background thread when the screen is created, and its
 * onPostExecute installs the list and the adapter. Tapping a row marks it read in the database and
 * in memory. It then opens its URL through UrlHelper or shows its text in BaseTextViewActivity.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.ui.adapter.NotifyAdapter;
import com.dratevan.dev.ui.adapter.modular.NotifyItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.common.BaseTextViewActivity;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.MessageDateBaseMethod;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class SysNoticeActivity extends BaseSwipActivity implements AdapterView.OnItemClickListener  {

    /**
     * Maximum number of system notices loaded, appended to the sort order as a LIMIT clause.
     */
    private final static int SysNotifyLimit = 20;
    private static final int WebViewActivityCode = 2;
    /**
     * Backs the adapter; onItemClick indexes it by list position, so it must match what the list
     * shows.
     */
    private ArrayList<NotifyItem> mNotifyItems= new ArrayList<NotifyItem>();
    private PullToRefreshLayout ptrLayout;
    private ListView sysNotifyListView;
    private NotifyAdapter notifyAdapter;
    /**
     * Starts at 0; after a load it holds the last notice's time, lowered to the message's time
     * when that is smaller, e.g. last notice 1500 and message 1200 give 1200.
     */
    private long minCreateTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity);
        sysNotifyListView = (ListView)findViewById(R.id.notify_listview);
        new SysDataLoader().startExcute();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions map straight onto this list because the message row was inserted at index 0 of
        // the same list.
        NotifyItem item = mNotifyItems.get(position);
        String url=item.getUrl();
        String content=item.getContent();

        // Type 3 items come from the messages table, type 1 from system notices
        if (item.getType() == 3){
            MessageDateBaseMethod.updateMessageRead(this, item.getId());
        } else if (item.getType() == 1) {
            MessageDateBaseMethod.updateSysNoticeRead(this, item.getId());
        }

        // The in-memory flag is set as well so the row redraws as read without a reload.
        item.setIsRead(1);
        notifyAdapter.notifyDataSetChanged();

        // A URL takes priority over text content; when both are empty nothing opens, but the item
        // is still marked read.
        if (!TextUtils.isEmpty(url)) {

            UrlHelper mHelper = new UrlHelper();
            mHelper.setTitle(getString(R.string.system_notify_title));
            mHelper.jumpActivity(url, this);
        } else if (!TextUtils.isEmpty(content)) {

            Intent intenttv = new Intent(this, BaseTextViewActivity.class);
            intenttv.putExtra("content", content);
            intenttv.putExtra("title", "系统通知");
            startActivity(intenttv);
        }
    }


    class SysDataLoader extends BaseAsyncTask<Void, Void, ArrayList<NotifyItem>> {

        @Override
        protected ArrayList<NotifyItem> doInBackground(Void... params) {


            String[] sysEmailArray = new String[]{
                    "_json",
                    "is_read"

            };


            int myId = PrefereInfo.getInstance(SysNoticeActivity.this).getMe().getId();
            long systemTime = System.currentTimeMillis() / 1000;


            String[] sysNoticeArray = new String[]{
                    "_json",
                    "is_read"

            };


            String[] sysEmailAllArray = new String[]{
                    "_json",
                    "is_read",
                    "_id"

            };


            // Putting "LIMIT 1" in the sort order makes this return at most the single newest
            // message.
            Cursor sysEmailCursor = getContentResolver().query(LoveNoteContentProvider.MESSAGES_CONTENT_URI, sysEmailArray
                    , "msg_to_user_id= ? AND to_content_id = 0"
                    , new String[]{"" + myId}, "create_timestamp DESC LIMIT 1");

            // No selection means all notices; lower is_read values sort first, e.g. 0 before 1,
            // then newest first within each group.
            Cursor sysNoticeCursor = getContentResolver().query(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, sysNoticeArray
                    , null
                    , null, "is_read,create_timestamp DESC LIMIT " + SysNotifyLimit);

            ArrayList<NotifyItem> notifyItems = MessageDateBaseMethod.querySysNoticeCursor(sysNoticeCursor);
            int count = notifyItems.size();
            if (count != 0) {
                minCreateTimeStamp = notifyItems.get(count - 1).getNotifyTime();
            }

            // The returned item may be null, for example when the user has no matching message.
            NotifyItem notifyItem = MessageDateBaseMethod.querySystemMessageInCursor(sysEmailCursor, getResources().getString(R.string.notify_email));

            if (notifyItem != null) {
                if (notifyItem.getNotifyTime() < minCreateTimeStamp) {
                    minCreateTimeStamp = notifyItem.getNotifyTime();
                }
                // Inserted at the head so the message row is always shown above the notices.
                notifyItems.add(0, notifyItem);
            }

            // Both cursors are closed only after the helper methods have read them.
            sysEmailCursor.close();
            sysNoticeCursor.close();

            return notifyItems;
        }

        @Override
        protected void onPostExecute(ArrayList<NotifyItem> notifyItems) {

            mNotifyItems = notifyItems;

            if (notifyAdapter == null) {

                // The item click listener is registered only here, once, together with the first
                // adapter.
                notifyAdapter = new NotifyAdapter(mNotifyItems, SysNoticeActivity.this);
                sysNotifyListView.setAdapter(notifyAdapter);
                sysNotifyListView.setOnItemClickListener(SysNoticeActivity.this);
            } else {
                notifyAdapter.notifyDataSetChanged();
            }

        }
    }

}

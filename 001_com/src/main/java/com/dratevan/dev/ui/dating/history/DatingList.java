/*
 * Shows one month of datings in a ListView inflated from dating_list, fetching them from the
 * server when none were passed in. The constructors fix the month key. onDisplay either binds the
 * held list or calls loadDating, whose success callback stores the list, builds a fresh adapter
 * and hands the whole response to onDatingMoreListener. AppointmentViewAdapter registers this
 * object with each DatingListItem, so row deletes and edits come back through onDatingDelete and
 * onDatingModified. It also tags each row view with its position, so onClick can open
 * DatingDetailView with that dating serialized by Gson.
 */
package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.PrefereInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatingList implements View.OnClickListener ,OnDatingChangeListener{


    private AppointmentViewAdapter mAdapter;
    private BaseActivity context;
    private ListView mVerticalViewPager;
    private View rootView;
    /**
     * Null until passed to the constructor or loaded. A successful load replaces it wholesale, and
     * the change callbacks edit it in place.
     */
    private List<Dating> datings;
    /**
     * The month text exactly as given, or the current yyyy-MM when empty; it is the value sent
     * with the server request.
     */
    private String key;
    /**
     * Only the first two dash-separated parts of the key, so a yyyy-MM-dd key still yields
     * yyyy-MM.
     */
    public String month;


    private OnDatingMoreListener onDatingMoreListener;
    private OnDatingChangeListener onDatingChangeListener;

    public void setOnDatingChangeListener(OnDatingChangeListener onDatingChangeListener) {
        this.onDatingChangeListener = onDatingChangeListener;
    }

    public void setOnDatingMoreListener(OnDatingMoreListener onDatingMoreListener) {
        this.onDatingMoreListener = onDatingMoreListener;
    }

    public interface OnDatingMoreListener{
        void onDatingMore(DatingHistoryCallBack datingHistoryCallBack,DatingList datingList);
    }

    public DatingList(BaseActivity context,String month,List<Dating> datings) {
        this(context,month);
        this.datings = datings;

    }

    /**
     * The month must contain at least one '-', because split needs a second part to build
     * this.month; otherwise index 1 is out of range.
     */
    public DatingList(BaseActivity context,String month) {
        if(TextUtils.isEmpty(month)){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date d1 = new Date(System.currentTimeMillis());
            month = format.format(d1);
        }
        this.key = month;
        String[] dates = month.split("-");
        this.month = dates[0]+"-"+dates[1];
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dating_list, null);
        mVerticalViewPager = (ListView) rootView.findViewById(R.id.list);

    }

    /**
     * Puts the new object at the index of the element that Dating.equals matches, keeping the row
     * order. Does nothing before the list exists or when no element matches.
     */
    public void updateDating(Dating dating){
        if(datings == null){
            return;
        }
        int  position = datings.indexOf(dating);
        if(position >= 0){
            datings.remove(position);
            datings.add(position, dating);
            if(mAdapter!= null){
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Sets a new adapter rather than notifying the old one, so the ListView rebinds every row from
     * the current datings.
     */
    private void notifyNewData() {
        mAdapter = new AppointmentViewAdapter();
        mVerticalViewPager.setAdapter(mAdapter);
    }

    public View onDisplay() {
        if (mVerticalViewPager == null) {
            mVerticalViewPager = (ListView) rootView.findViewById(R.id.list);
        }
        // An empty list counts as not loaded, so a month with no datings is requested again on
        // each display.
        if(datings == null || datings.size() == 0){
            loadDating();
        }else{
            notifyNewData();
        }
        return rootView;
    }

    public View myView(){
        return rootView;
    }

    private void loadDating() {
        // A failed request is logged and shown to the user; the list stays empty and is requested
        // again on the next display.
        LoveNoteApiClient.getLoveNoteApiClient().getUserDating(PrefereInfo.getmInfo().getLoverId(), key, new Callback<BaseJsonType<DatingHistoryCallBack>>() {
            @Override
            public void success(BaseJsonType<DatingHistoryCallBack> historyAppointmentsCallBackBaseJsonType, Response response) {
                DatingHistoryCallBack datingHistoryCallBack = historyAppointmentsCallBackBaseJsonType.getData();
                // Replaces any list held before; the listener below receives the whole response,
                // not just the list.
                datings = datingHistoryCallBack.getDatings();
                notifyNewData();
                if(onDatingMoreListener != null){
                    onDatingMoreListener.onDatingMore(datingHistoryCallBack,DatingList.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.w("DatingList", "Loading datings failed", error);
                Toast.makeText(context, "约会加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        gotoDetail(position);
    }

    /**
     * Ignores ids outside 0..size-1. The detail screen gets the dating as a JSON string under the
     * extra key "dating".
     */
    private void gotoDetail(int position) {
        if(position >= 0 && position <datings.size()){
            Dating dating = datings.get(position);
            Gson gson = new Gson();
            String item = gson.toJson(dating);
            Intent intent = new Intent(context,DatingDetailView.class);
            intent.putExtra("dating",item);
            context.startActivity(intent);
        }
    }

    /**
     * Reached from the rows, which receive this listener in getView, so the adapter already exists
     * when this runs.
     */
    @Override
    public void onDatingDelete(Dating deletedDating) {
        int position = datings.indexOf(deletedDating);
        if(position >= 0){
            datings.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDatingModified(Dating modifiedDating) {
        int position = datings.indexOf(modifiedDating);
        if(position >= 0){
            datings.remove(position);
            datings.add(position, modifiedDating);
            mAdapter.notifyDataSetChanged();
        }
    }

    public int datingSize(){
       return datings == null ?0:datings.size();
    }


    /**
     * Binds rows straight from the outer datings list; getView never consults getItem or
     * getItemId.
     */
    private class AppointmentViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return datings == null? 0 : datings.size();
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
            final Dating dating = datings.get(position);
            DatingListItem datingListItem;
            // Recycled views keep their DatingListItem in the view tag, so a new holder is made
            // only for freshly inflated rows.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dating_list_item, parent, false);
                datingListItem = new DatingListItem(convertView,context);
                convertView.setTag(datingListItem);
            }else{
                datingListItem = (DatingListItem)convertView.getTag();
            }

            // The listener and dating are reset on every bind, recycled or not, since the holder
            // may have shown another row.
            datingListItem.setOnDatingChangeListener(DatingList.this);

            datingListItem.setDating(dating);
            // the view id carries the list position for onClick
            convertView.setId(position);
            convertView.setOnClickListener(DatingList.this);

            return convertView;
        }
    }
}

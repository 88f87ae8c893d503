/*
 * Binds topics into list rows that show a cover image, a title and a publish date, with each row's
 * child views cached in a ViewHolder kept in the view tag. When a topic has an icon URL, getView
 * loads it through LovenoteImageLoader with a placeholder; otherwise it clears any pending load
 * and shows the placeholder. Every field is set on both branches, so a recycled row keeps nothing
 * from its previous topic. One Calendar is reused by all rows to format the date.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack.Topic;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FindRomanticAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Topic> topics = new ArrayList<>();
    /**
     * Shared by every getView call. Each bind resets it with setTimeInMillis before reading any
     * field, so no value carries over between rows.
     */
    private Calendar mCalendar;
    /**
     * Holds the holder of the row bound in the most recent getView call, and is reassigned at the
     * start of every call.
     */
    ViewHolder holder;

    public FindRomanticAdapter(Context context,List<Topic> topics){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
        mCalendar = Calendar.getInstance();
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Topic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Topic topic = topics.get(position);

        if (convertView == null){

            //如果convertView为空，则表示第一次显示该条目，需要创建一个ViewHolder对象
            holder = new ViewHolder();
            //通过LayoutInflater加载列表项的界面布局，存入convertView中
            convertView = inflater.inflate(R.layout.item_find_topic,parent,false);
            //初始化界面组建
            holder.image = (ImageView) convertView.findViewById(R.id.topic_icon);
            holder.title = (BaseTextView) convertView.findViewById(R.id.topic_title);
            holder.date = (BaseTextView) convertView.findViewById(R.id.topic_date);
            //将该ViewHolder存放到convertView视图对象中
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (StringUtil.isNotEmpty(topic.getIcon())) {
            LovenoteImageLoader.loadImage(context, topic.getIcon(), holder.image)
                    .placeholderResId(R.drawable.community_banner_normal)
                    .load();
        } else {
            // A load still running for the previous topic would otherwise land here later.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.community_banner_normal);
        }
        if (StringUtil.isNotEmpty(topic.getTitle())){
            holder.title.setText(topic.getTitle());
        } else {
            holder.title.setText("");
        }
        // A zero timestamp is treated as having no date, and the date text is left empty.
        if (topic.getPub_timestamp() == 0){
            holder.date.setText("");
        }else {
            // The timestamp is in seconds and is scaled to milliseconds here.
            mCalendar.setTimeInMillis(topic.getPub_timestamp() * 1000);
            String year = mCalendar.get(Calendar.YEAR) + "";
            // Calendar.MONTH is zero-based, so one is added; for example, a MONTH of 2 is shown as
            // 3. Month and day are not zero-padded.
            String month = mCalendar.get(Calendar.MONTH) + 1 + "";
            String day = mCalendar.get(Calendar.DATE) + "";
            // DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday. The leading space
            // separates the weekday from the dotted date.
            String dayOfWeek = " " + DateProcess.getDayOfWeek(mCalendar.get(Calendar.DAY_OF_WEEK) - 1, 0);
            holder.date.setText(year + "." +month + "." +day + dayOfWeek);
        }

        return convertView;
    }

    static private class ViewHolder{
        ImageView image;
        BaseTextView date;
        BaseTextView title;
    }
}

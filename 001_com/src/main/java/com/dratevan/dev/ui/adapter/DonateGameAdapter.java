/*
 * Lists a user's submitted words, one row per entry, showing its creation time, name, two tips and
 * a review status. setWords swaps the list and refreshes the view. getView reuses a recycled row
 * when that row carries a DonateViewHolder under a tag keyed by the layout id. Otherwise it
 * inflates a new row and attaches a new holder.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.net.callback.GuessWordUserCallBack;
import com.dratevan.dev.util.DateProcess;

import java.util.List;

public class DonateGameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<GuessWordUserCallBack.Words> words;


    public DonateGameAdapter(Context context, List<GuessWordUserCallBack
            .Words> words){
        this.context = context;
        this.words = words;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    public void setWords(List<GuessWordUserCallBack.Words> words){
        this.words = words;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for positions in a
        // missing list.
        return words == null ? 0:words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuessWordUserCallBack.Words wordsItem = words.get(position);
        // A null entry leaves the row unbound and returns convertView as it was passed in.
        if (wordsItem != null){
            DonateViewHolder holder;
            // The holder is stored under the layout resource id rather than the plain tag. A
            // recycled view without that keyed tag is inflated afresh instead of being cast.
            if (convertView == null || convertView.getTag(R.layout.listitem_donate_game) == null){
                convertView = inflater.inflate(R.layout.listitem_donate_game,null);
                holder = new DonateViewHolder(convertView);
                convertView.setTag(R.layout.listitem_donate_game,holder);
            }else {
                holder = (DonateViewHolder) convertView.getTag(R.layout.listitem_donate_game);
            }
            // create_timestamp is formatted by DateProcess.getGameDonateDateFromMilliseconds into
            // the time text.
            String time = DateProcess.getGameDonateDateFromMilliseconds(wordsItem.getCreate_timestamp());
            holder.timeView.setText(time);
            holder.titleView.setText(wordsItem.getName());
            holder.tips1View.setText(wordsItem.getTip1());
            holder.tips2View.setText(wordsItem.getTip2());
            // Status 0, 1 and 2 map to the auditing, passed and not-passed strings. Any other
            // value leaves the text a recycled row last showed.
            switch (wordsItem.getStatus()){
                case 0:
                    //待审核
                    holder.stateView.setText(context.getString(R.string.auditing_game));
                    break;
                case 1:
                    //审核通过
                    holder.stateView.setText(context.getString(R.string.passed_game));
                    break;
                case 2:
                    //审核不通过
                    holder.stateView.setText(context.getString(R.string.no_passed_game));
            }
        }

        return convertView;
    }
    /**
     * Caches the row's child views, so findViewById runs only once per inflated row.
     */
    private final class  DonateViewHolder{
        TextView titleView;
        TextView tips1View;
        TextView tips2View;
        TextView timeView;
        TextView  stateView;
        ImageView stateIconView;


        DonateViewHolder(View view){
            titleView = (TextView) view.findViewById(R.id.donate_title);
            tips1View = (TextView) view.findViewById(R.id.donate_tips1);
            tips2View = (TextView) view.findViewById(R.id.donate_tips2);
            timeView = (TextView) view.findViewById(R.id.donate_time);
            stateIconView = (ImageView) view.findViewById(R.id.iv_donate_state);
            stateView = (TextView) view.findViewById(R.id.donate_state);


        }
    }
}

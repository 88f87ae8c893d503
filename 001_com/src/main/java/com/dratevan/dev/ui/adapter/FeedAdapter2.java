/*
 * Binds a list of ActivityItem records to ListView rows and picks the row layout from the content
 * type: 3 gives a quote row, 1 a note row filled through NoteAdapterUtil, and 2 a favourite row,
 * while any other type leaves convertView as passed in. Each layout stores its view holder under a
 * tag keyed by its own layout id. A recycled row that lacks the tag for the wanted layout is
 * therefore inflated afresh instead of being cast to the wrong holder. After a row is bound,
 * getView gives it a long-press copy dialog. Theme drawables, padding sizes and the date format
 * are resolved once, in the constructor and init.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.onNoteItemClickListener;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ItemLongClickListener;
import com.dratevan.dev.util.NoteAdapterUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util.face.FaceConversionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedAdapter2 extends BaseAdapter{



    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The index of each label is the `which` value handled in the long-press dialog, so index 0 is
     * the copy action.
     */
    private static String[] mFeedOperation = new String[]{"复制"};
    /**
     * Held by reference and read directly on every getCount and getView, so changes the caller
     * makes to this list show after the next notify.
     */
    ArrayList<ActivityItem> mActivityItems;
    /**
     * Builds and fills note rows and head images, and holds the item click listener passed through
     * setOnItemClickListener.
     */
    private NoteAdapterUtil noteAdapterUtil;
    /**
     * Pixel sizes read from dimension resources in init and truncated to int by the cast.
     */
    int oneSide;
    int anotherSide;
    /**
     * Drawable resource ids resolved from theme attributes in the constructor.
     */
    int leftBoxUnclickDrawable, rightBoxUnclickDrawable;

    SimpleDateFormat simpleDateFormat;

    public FeedAdapter2(Context context, ArrayList<ActivityItem> activityItems){
        this.mContext = context;
        this.mActivityItems = activityItems;
        inflater = LayoutInflater.from(context);
        noteAdapterUtil = new NoteAdapterUtil(context);
        // One TypedValue is reused for both lookups, so each resourceId has to be read before the
        // next resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.feed_pic_textbox_left_unclick, typedValue, true);
        leftBoxUnclickDrawable = typedValue.resourceId;
        mContext.getTheme().resolveAttribute(R.attr.feed_pic_textbox_right_unclick, typedValue, true);
        rightBoxUnclickDrawable = typedValue.resourceId;
        // The helper gets a fragment from getmContent() only when the adapter is hosted by
        // MainActivity; in any other context no fragment is set.
        if(mContext instanceof MainActivity){
            MainActivity mMainActivity = (MainActivity)mContext;
             noteAdapterUtil.setFragment(mMainActivity.getmContent());
        }
        // Runs after mContext is assigned, because init reads resources through it.
        init();
    }

    /**
     * Swaps in the caller's list without copying it and redraws every visible row.
     */
    public void setActivityItems(ArrayList<ActivityItem> activityItems){
        this.mActivityItems = activityItems;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(onNoteItemClickListener listener){
        noteAdapterUtil.setOnItemClickListener(listener);
    }

    private void init(){
        oneSide = (int)mContext.getResources().getDimension(R.dimen.feed_padding_oneside);
        anotherSide = (int)mContext.getResources().getDimension(R.dimen.feed_padding_anotherside);
        // Gives dates with Chinese year, month and day markers in the default locale, and is used
        // only for the note append line.
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
    }

    @Override
    public int getCount() {
        return mActivityItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActivityItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActivityItem activityItem = mActivityItems.get(position);
        // Quotes take their own layout; every other type goes to setFeedView, which splits notes
        // from favourites.
        switch (activityItem.getContent_type()){
            case 3: // quote
                convertView = setQuoteView(convertView, position);
                break;
            default:
                convertView = setFeedView(convertView, position);
                break;
        }
        // The listener is set again on every bind so that its closure holds this row's item, not
        // the item a recycled view showed before.
        setConvertViewLongClick(convertView, activityItem);
        return convertView;
    }

    /**
     * A long press vibrates for 20 ms and offers the single "复制" operation. The dialog is shown
     * only when the context is an ActionBarActivity. Returning true consumes the press, so the
     * view's click listener does not fire on release.
     */
    private void setConvertViewLongClick(View convertView, final ActivityItem activityItem){
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorHelper.vibrate(20L,mContext);
                DialogHelper.ItemsDialogFragment feedItemsDialogFragment = new DialogHelper.ItemsDialogFragment();
                feedItemsDialogFragment.setOperationItems(mFeedOperation);
                feedItemsDialogFragment.setItemLongClickListener(new ItemLongClickListener() {
                    @Override
                    public void longClick(int which) {
                        switch (which){
                            case 0:
                                String text;
                                // Copy text selection: a quote copies its content, a note with
                                // resource type 1 copies its content, and every other note or type
                                // copies its description. For example, a note with resource type 2
                                // copies its description.
                                if (activityItem.getContent_type()== 3){
                                    text = activityItem.getContent();
                                }else if (activityItem.getContent_type() == 1){
                                    if (activityItem.getResource_type() == 1){
                                        text = activityItem.getContent();
                                    }else{
                                        text = activityItem.getDescription();
                                    }
                                }else{
                                    text = activityItem.getDescription();
                                }
                                UtilMethod.copyText(mContext, text);
                                break;

                        }
                    }
                });
                // In any other context the press still vibrates and is consumed, but no dialog
                // appears.
                if (mContext instanceof AppCompatActivity){
                    AppCompatActivity sherlockFragmentActivity = (AppCompatActivity)mContext;
                    feedItemsDialogFragment.show(sherlockFragmentActivity.getSupportFragmentManager(),"FeedOperation");
                }

                return true;
            }
        });
    }

    private View setQuoteView(View convertView, int position){
        ActivityItem activityItem = mActivityItems.get(position);
        QuoteViewHolder quoteViewHolder;
        // A recycled note or favourite row has no holder under the quote_item key, so it fails
        // this test and a fresh quote view is inflated.
        if (convertView == null || convertView.getTag(R.layout.quote_item) == null){
            convertView = inflater.inflate(R.layout.quote_item, null);
            quoteViewHolder = new QuoteViewHolder();
            quoteViewHolder.contentTextView = (TextView)convertView.findViewById(R.id.quote_content);
            quoteViewHolder.yearMonthTextView = (TextView)convertView.findViewById(R.id.quote_month_year);
            quoteViewHolder.dayTextView = (TextView)convertView.findViewById(R.id.quote_day);
            convertView.setTag(R.layout.quote_item, quoteViewHolder);
        }else{
            quoteViewHolder = (QuoteViewHolder)convertView.getTag(R.layout.quote_item);
        }
        // The content goes through FaceConversionUtil's expression conversion before it is shown,
        // not as raw text.
        quoteViewHolder.contentTextView.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, activityItem.getContent()));
        // The date string must have fixed positions: the year at characters 0–3, the month at 5–6
        // and the day at 8–9. A shorter string throws StringIndexOutOfBoundsException.
        String year = activityItem.getDate().substring(0,4);
        String month = activityItem.getDate().substring(5,7);
        String day = activityItem.getDate().substring(8,10);
        // parseInt drops the leading zero, so a month field of "03" becomes 3 for DateProcess. The
        // row then shows that month name, a comma and the year.
        String monthEng = DateProcess.getMonthFromNum(Integer.parseInt(month));
        quoteViewHolder.dayTextView.setText(day);
        quoteViewHolder.yearMonthTextView.setText(monthEng +","+year);
        return convertView;
    }
    private View setFeedView(View convertView,int position) {
        final ActivityItem activityItem = mActivityItems.get(position);
        switch (activityItem.getContent_type()) {
            case 1: // notes
                NoteAdapterUtil.NoteViewHolder noteViewHolder;
                // Note holders are keyed by feed_item, so quote or favourite views are never
                // reused here.
                if (convertView == null || convertView.getTag(R.layout.feed_item) == null) {
                    convertView = inflater.inflate(R.layout.feed_item,null);
                    noteViewHolder = new NoteAdapterUtil.NoteViewHolder();
                    noteAdapterUtil.setNoteHolderView(noteViewHolder, convertView);
                    convertView.setTag(R.layout.feed_item, noteViewHolder);
                } else {
                    noteViewHolder = (NoteAdapterUtil.NoteViewHolder) convertView.getTag(R.layout.feed_item);
                }
                // The head image is set first, then the helper fills the rest of the note from the
                // item.
                noteAdapterUtil.setHeadNoteView(activityItem, noteViewHolder.headImageView);
                noteAdapterUtil.getNoteView(activityItem, noteViewHolder);
                // Type 10 hides the append line and type 20 shows it. Any other type leaves the
                // line's visibility as the recycled view had it.
                switch (activityItem.getType()){
                    case 10: //新增
                        noteViewHolder.appendTextView.setVisibility(View.GONE);
                        break;
                    case 20: //补充
                        noteViewHolder.appendTextView.setVisibility(View.VISIBLE);
                        // The event time is stored in seconds; multiplying by the long literal
                        // 1000L converts it to milliseconds in long arithmetic before it becomes a
                        // Date.
                        String noteDescription = "补记记录至"+simpleDateFormat.format(new Date(activityItem.getEvent_happen_datetime()*1000L));
                        noteViewHolder.appendTextView.setText(noteDescription);
                        break;
                    default:
                        break;
                }
                // The helper sets the row's click handling from the position and the item.
                noteAdapterUtil.converViewClickListener(convertView, position, activityItem);
                break;
            case 2: // favourites
                convertView =setFavoriteView(convertView, position);
                break;
            // Content types other than 1 and 2 return convertView exactly as passed in.
            default:
                break;

        }

        return convertView;
    }

    private View setFavoriteView(View convertView,int position){


        ActivityItem activityItem = mActivityItems.get(position);
        FavouriteViewHolder favouriteViewHolder;
        // Favourite holders are keyed by feed_favourite_item, so they are never read from a note
        // or quote view.
        if (convertView == null || convertView.getTag(R.layout.feed_favourite_item) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.feed_favourite_item, null);
            favouriteViewHolder = new FavouriteViewHolder();
            favouriteViewHolder.avatarImageView = (RoundedImageView) convertView.findViewById(R.id.feed_fav_headview);
            favouriteViewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.feed_fav_description);
            favouriteViewHolder.contentTextView = (TextView) convertView.findViewById(R.id.feed_fav_content);
            favouriteViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.feed_fav_text_time);
            convertView.setTag(R.layout.feed_favourite_item, favouriteViewHolder);
        } else {
            favouriteViewHolder = (FavouriteViewHolder) convertView.getTag(R.layout.feed_favourite_item);
        }

        noteAdapterUtil.setHeadNoteView(activityItem,favouriteViewHolder.avatarImageView);


        // A null description is written as an empty string so that a recycled row does not keep
        // the previous item's text.
        if (activityItem.getDescription() != null)
            favouriteViewHolder.contentTextView.setText(activityItem.getDescription());
        else
            favouriteViewHolder.contentTextView.setText("");
        // Uses the same fixed-position date slicing as the quote row and rebuilds the date with 年,
        // 月 and 日 markers.
        String favDay = activityItem.getDate().substring(0, 4) + "年" + activityItem.getDate().substring(5, 7) + "月" + activityItem.getDate().substring(8, 10) + "日";
        String favouriteDescription;
        // Operation 3 reports an edited description for that day; every other operation reports
        // the day being added as an anniversary.
        switch (activityItem.getOperation()){
            case 3: // update
                favouriteDescription = "修改了" + favDay + "的描述";
                break;
            default:
                favouriteDescription = "添加" + favDay + "为纪念日";
                break;
        }

        favouriteViewHolder.descriptionTextView.setText(favouriteDescription);
        String favDateTime = DateProcess.getTimeFromMilliseconds(activityItem.getLast_update_timestamp());
        favouriteViewHolder.timeTextView.setText(favDateTime);

        // Clears the old handler, then binds a new one tied to this row's current item.
        convertView.setOnClickListener(null);
        setFavConvClick(convertView, activityItem);

        return convertView;
    }

    private void setFavConvClick(View converView,final ActivityItem activityItem){
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // On click the item is converted to a FavouriteType and serialised to JSON with
                // Gson. It is then passed to FavDetailActivity as a string extra under the key
                // "FavouriteType", which the detail screen must read with the same key.
                FavouriteType favouriteType = activityItem.toFavouriteType();


                String favouriteTypeString = new Gson().toJson(favouriteType);

                Intent intent = new Intent(mContext, FavDetailActivity.class);
                intent.putExtra("FavouriteType", favouriteTypeString);
                mContext.startActivity(intent);
            }
        });
    }

    private class QuoteViewHolder{
        TextView contentTextView;
        TextView yearMonthTextView;
        TextView dayTextView;
    }

    private class FavouriteViewHolder{
        RoundedImageView avatarImageView;
        TextView descriptionTextView;
        TextView contentTextView;
        TextView timeTextView;
    }

}

/*
 * A list adapter for search results that turns each SearchItem into one of ten row layouts.
 * getItemViewType picks the layout from the item's activity content and resource type codes, or
 * uses the favourite layout when the item has no activity item. getView inflates or recycles a row
 * of that type, keeps its holder in the view tag, and fills it. Activity rows go to NoteHolderUtil
 * holders along with the highlight string set by setRedTextStr. Favourite rows are drawn here as a
 * day countdown with colours chosen by owner and type.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.SearchItem;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolder;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderAudio;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderChatMessage;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderDating;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderFav;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderMultiplePic;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderPic;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderQuote;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderVideo;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The type constants run from 0 to 9 and must match the numbers returned by getItemViewType,
 * because getView switches on them.
 */
public class SearchAdapter extends BaseAdapter {
    public final static int TextResourceType = 0;
    public final static int ImageResourceType = TextResourceType + 1;
    public final static int AudioResourceType = ImageResourceType + 1;
    public final static int VideosResourceType = AudioResourceType + 1;
    public final static int MultipleImageResourceType = VideosResourceType + 1;
    public final static int FavouriteContentType = MultipleImageResourceType + 1;
    public final static int QuoteContentType = FavouriteContentType + 1;
    public final static int ChatResourceType = QuoteContentType + 1;
    public final static int DatingContentType = ChatResourceType + 1;
    public final static int FavType = DatingContentType + 1;

    /**
     * Ten, the same value getViewTypeCount returns, so every type id is below the count the list
     * expects.
     */
    public final static int ViewTypeCount = FavType + 1;
    private static String[] mFeedOperation = {"复制"};
    Context mContext;
    ArrayList<SearchItem> mData;
    LayoutInflater inflater;
    private String redTextStr = "";
    /**
     * The partner's female user id, read once in the constructor; a later change in preferences is
     * not seen by an adapter that already exists.
     */
    private int female_user_id;

    /**
     * The list is kept by reference, so changes made to it by the caller show up after the next
     * notifyDataSetChanged.
     */
    public SearchAdapter(Context context, ArrayList<SearchItem> items) {
        mContext = context;
        mData = items;
        inflater = LayoutInflater.from(context);
        female_user_id = PrefereInfo.getInstance(AppData.getContext()).getmLover().getFemail_user_id();
    }

    /**
     * Set before the list redraws: each activity holder gets this string through setData on its
     * next bind.
     */
    public void setRedTextStr(String strRed) {
        redTextStr = strRed;
    }

    /**
     * Replaces the whole backing list and asks the list view to rebind every visible row.
     */
    public void setContent(ArrayList<SearchItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Content type takes priority over resource type: 3 maps to quote (6), 2 to favourite content
     * (5) and 4 to dating (8). Otherwise resource type 1 maps to 0, 2 to 1, 3 to 2, 4 to 3 and 6
     * to 7. Any other resource type stays at the default 4, the multi-image layout. For example,
     * content 2 with resource 1 gives 5, because the content check comes first.
     */
    @Override
    public int getItemViewType(int position) {
        SearchItem item = mData.get(position);
        // The default applies when no resource code matches.
        int type = 4;
        if (item.getActivityItem() != null) {
            ActivityItem activityItem = item.getActivityItem();
            if (activityItem.getContent_type() == 3) {
                type = 6;
            } else if (activityItem.getContent_type() == 2) {
                type = 5;
            } else if (activityItem.getContent_type() == 4) {
                type = 8;
            } else {
                if (activityItem.getResource_type() == 1) {
                    type = 0;
                } else if (activityItem.getResource_type() == 2) {
                    type = 1;
                } else if (activityItem.getResource_type() == 3) {
                    type = 2;
                } else if (activityItem.getResource_type() == 4) {
                    type = 3;
                } else if (activityItem.getResource_type() == 6) {
                    type = 7;
                }
            }
        } else {
            // No activity item means the row is a favourite, and getView reads getFavouriteItem
            // for it.
            type = 9;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }


    /**
     * Recycling depends on the view type: the list only passes back a convertView from the same
     * type, so each cast of getTag matches the holder created in the same branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = mData.get(position);
        ViewHolder holder;
        ViewHolderQuote holderQuote;
        ViewHolderFav holderFav;
        ViewHolderAudio holderAudio;
        ViewHolderPic holderPic;
        ViewHolderVideo holderVideo;
        ViewHolderMultiplePic holderMultiPic;
        ViewHolderChatMessage holderChat;
        ViewHolderDating holderDating;
        FavouriteItem favItem = null;
        ActivityItem activityItem = null;

        // Favourite rows use MemoryFavAdapter's holder and their own layout; none of the
        // NoteHolderUtil holders apply to them.
        if (getItemViewType(position) == FavType) {
            MemoryFavAdapter.ViewHolder holderDate = null;
            favItem = item.getFavouriteItem();

            if (convertView == null) {
                // Inflated with no parent, unlike the other rows, so the root layout parameters in
                // the XML are not applied.
                convertView = inflater.inflate(R.layout.listitem_memoryfav_search,
                        null);
                holderDate = new MemoryFavAdapter.ViewHolder(convertView);
                convertView.setTag(holderDate);
            } else {
                holderDate = (MemoryFavAdapter.ViewHolder) convertView.getTag();
            }
            int gcolor = AppData.getContext().getResources()
                    .getColor(R.color.topbar_boy);
            int bcolor = AppData.getContext().getResources()
                    .getColor(R.color.topbar_girl);
            int layoutBg = R.drawable.shape_round_left_boy;
            int color1 = gcolor;

            // The owner check sets the girl style first; favourite type 1 or 2 then overrides it,
            // so the owner only decides the colours for other types.
            if (favItem.toFavouriteType().getOwner_user_id() == female_user_id) {
                layoutBg = R.drawable.shape_round_left_girl;
                color1 = bcolor;
            }

            if (favItem.getFavouriteType() == 1) {
                layoutBg = R.drawable.shape_round_left_boy;
                color1 = gcolor;
            } else if (favItem.getFavouriteType() == 2) {
                layoutBg = R.drawable.shape_round_left_girl;
                color1 = bcolor;
            }

            holderDate.leftDateLayout.setBackgroundResource(layoutBg);
            holderDate.dayTextView.setTextColor(color1);

            int count = 0;
            // Only the first two rows work out the count again from the parsed date through
            // DateProcess. Lower rows use the stored count number. If parsing fails, the count
            // stays 0 and the row shows the zero-day text.
            if (position < 2) {
                Date d;
                try {
                    d = GlobalInfo.middleformat.parse(favItem.getDate());
                    count = DateProcess.getFutureAnnCount(d, 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                count = favItem.getCountNum();
            }

            // The sign of count picks the label: zero, negative (past) or positive (future). A
            // negative value is flipped so the day field shows a plain number. For example, -3
            // gets the past label and then shows 3.
            if (count == 0) {
                holderDate.countTextView.setText("就是");
            } else if (count < 0) {
                count = -count;
                holderDate.countTextView.setText("已经");
            } else {
                holderDate.countTextView.setText("还有");
            }
            holderDate.contentTextView.setText(favItem.getFavouriteContent());

            // For a zero count, the day field shows a single character instead of the digit 0.
            if (count == 0) {
                holderDate.dayTextView.setText("今");
            } else {
                holderDate.dayTextView.setText(String.valueOf(count));
            }

            // The date string needs at least ten characters, with the day at indexes 8 to 9, the
            // year at 0 to 3 and the month at 5 to 6. The second label is built as year, dot,
            // month, dot. A shorter string throws StringIndexOutOfBoundsException.
            holderDate.dateDayTextview.setText(favItem.getDate()
                    .substring(8, 10));
            holderDate.dateWithoutDayTextview.setText(favItem.getDate()
                    .substring(0, 4)
                    + "."
                    + favItem.getDate().substring(5, 7)
                    + ".");
        } else {
            // Activity rows all inflate feed_note_item except quotes, which use feed_quote_item.
            activityItem = item.getActivityItem();
            switch (getItemViewType(position)) {
                case TextResourceType:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        // The view is hidden only when the row is first inflated. Recycled text
                        // rows come from the same type, so it is already gone.
                        convertView.findViewById(R.id.hight_view).setVisibility(View.GONE);
                        holder = new ViewHolder(convertView, mContext);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.setData(activityItem, position, redTextStr);
                    break;
                case ImageResourceType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderPic = new ViewHolderPic(convertView, mContext);
                        convertView.setTag(holderPic);
                    } else {
                        holderPic = (ViewHolderPic) convertView.getTag();
                    }
                    holderPic.setData(activityItem, position, redTextStr);
                    break;
                case AudioResourceType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderAudio = new ViewHolderAudio(convertView, mContext);
                        convertView.setTag(holderAudio);
                    } else {
                        holderAudio = (ViewHolderAudio) convertView.getTag();
                    }
                    holderAudio.setData(activityItem, position, redTextStr);
                    break;
                case VideosResourceType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderVideo = new ViewHolderVideo(convertView, mContext);
                        convertView.setTag(holderVideo);
                    } else {
                        holderVideo = (ViewHolderVideo) convertView.getTag();
                    }
                    holderVideo.setData(activityItem, position, redTextStr);
                    break;
                case MultipleImageResourceType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderMultiPic = new ViewHolderMultiplePic(convertView, mContext);
                        convertView.setTag(holderMultiPic);
                    } else {
                        holderMultiPic = (ViewHolderMultiplePic) convertView.getTag();
                    }
                    holderMultiPic.setData(activityItem, position, redTextStr);
                    break;
                case FavouriteContentType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderFav = new ViewHolderFav(convertView, mContext);
                        convertView.setTag(holderFav);
                    } else {
                        holderFav = (ViewHolderFav) convertView.getTag();
                    }
                    // Favourite-content and quote holders take only the item. They get no position
                    // and no highlight string.
                    holderFav.setData(activityItem);
                    break;
                case QuoteContentType:

                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_quote_item, parent, false);
                        holderQuote = new ViewHolderQuote(convertView, mContext);
                        convertView.setTag(holderQuote);
                    } else {
                        holderQuote = (ViewHolderQuote) convertView.getTag();
                    }
                    holderQuote.setData(activityItem);
                    break;
                case ChatResourceType:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        // This false value is passed only to the chat holder and is fixed for
                        // every search row.
                        holderChat = new ViewHolderChatMessage(convertView, mContext, false);
                        convertView.setTag(holderChat);
                    } else {
                        holderChat = (ViewHolderChatMessage) convertView.getTag();
                    }
                    holderChat.setData(activityItem, position, redTextStr);
                    break;
                case DatingContentType:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
                        holderDating = new ViewHolderDating(convertView, mContext);
                        convertView.setTag(holderDating);
                    } else {
                        holderDating = (ViewHolderDating) convertView.getTag();
                    }
                    holderDating.setData(activityItem, position, redTextStr);
                    break;
                default:
                    break;
            }
        }

        return convertView;
	}

}

/*
 * Wraps either an activity entry or a favourite entry so that both kinds can share one sorted
 * search list, ordered by time ascending. The setters return this so they can be chained.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.util.GlobalInfo;

import java.text.ParseException;
import java.util.Date;

public class SearchItem implements Comparable{
    private ActivityItem activityItem;
    private FavouriteItem favouriteItem;

    public ActivityItem getActivityItem() {
        return activityItem;
    }

    public SearchItem setActivityItem(ActivityItem activityItem) {
        this.activityItem = activityItem;
        return this;
    }

    public FavouriteItem getFavouriteItem() {
        return favouriteItem;
    }

    public SearchItem setFavouriteItem(FavouriteItem favouriteItem) {
        this.favouriteItem = favouriteItem;
        return this;
    }


    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if the other object is not a SearchItem.
        long thisTime = getComparableTime();
        long otherTime = ((SearchItem)another).getComparableTime();
        // Compares the two values explicitly rather than subtracting them, so a large difference
        // between longs cannot overflow into the wrong sign.
        return thisTime < otherTime ? -1 : (thisTime == otherTime ? 0 : 1);
    }

    /**
     * 获取item的时间
     * 其中activityItem优先
     */
    private long getComparableTime(){
        // Fallback value when neither item is set or the favourite date fails to parse. Such
        // entries sort before any item with a later time.
        long result = Integer.MIN_VALUE;
        if(activityItem!=null){
            result = activityItem.getEvent_happen_datetime();
        }
        else if(favouriteItem!=null){
            try {
                Date date = GlobalInfo.middleformat.parse(favouriteItem.getDate());
                // Date.getTime returns milliseconds, so dividing by 1000 gives seconds. For
                // example, 1,500,000,000,000 ms becomes 1,500,000,000.
                result =date.getTime()/1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

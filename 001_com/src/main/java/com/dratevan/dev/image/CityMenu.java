/*
 * Shows a horizontal dropdown popup of city names under an anchor view and reports which city the
 * user taps. The first show call builds the popup, its list and the default adapter, and they are
 * reused after that; each later call opens or closes the popup. The adapter reads the enclosing
 * menu's cities list and UserPreferences directly, so changes to that list appear on the next
 * redraw. The highlighted row is the position given to the constructor until setSelectedPosition
 * moves it, and its background depends on the stored user gender.
 */
package com.dratevan.dev.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.DatingWhereCitiesType;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.HorizontalListView;
import com.dratevan.dev.util.GlobalInfo;

import java.util.List;

/**
 * 城市选择菜单
 */
public class CityMenu {
    /**
     * Created on the first show call and then kept, so the adapter and click handler attached then
     * stay in place.
     */
    private PopupWindow popupWindow;
    private ItemClickListener itemClickListener;
    /**
     * Held by reference and read by CityAdapter on every count and bind, so edits to the caller's
     * list show up in the menu.
     */
    private List<DatingWhereCitiesType> cities;
    /**
     * Only seeds the default adapter when it is built; setSelectedPosition later updates the
     * adapter's own copy, not this field.
     */
    private int                       selectedPosition;
    private UserPreferences           userInfo;
    private View menuView;
    /**
     * Assigned only when show builds the default adapter; stays null if the caller passed its own
     * adapter.
     */
    private CityAdapter adapter;

    public CityMenu(List<DatingWhereCitiesType> cities,int selectedPosition,UserPreferences userInfo) {
        this.cities = cities;
        this.selectedPosition=selectedPosition;
        this.userInfo=userInfo;
    }

    /**
     * The listener is read at tap time, so it can be set or replaced even after the popup exists.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View v, final BaseSwipeActivity activity) {
        showWithAdapter(v, activity, null);
    }

    /**
     * A caller's adapter takes effect only on the very first call, because later calls skip setup
     * once the popup exists. The height is 60 times the GlobalInfo PxtoDp factor, so a factor of
     * 2.0 gives a 120 px tall popup.
     */
    public void showWithAdapter(View v, final BaseSwipeActivity activity, BaseAdapter adapter) {
        if (popupWindow == null) {
            menuView = activity.getLayoutInflater().inflate(R.layout.citymenu, null);
            GlobalInfo instance = GlobalInfo.getInstance(activity);
            float pxtoDp = instance.PxtoDp;
            int height = (int) (60.0f * pxtoDp);
            popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, height, true);
            // PopupWindow only reacts to outside touches and the back key when it has a
            // background, so an empty drawable is set even though nothing is drawn.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            HorizontalListView listView = (HorizontalListView) menuView.findViewById(R.id.city_list);
            if (adapter != null) {
                listView.setAdapter(adapter);
            } else {
                this.adapter = new CityAdapter(selectedPosition,activity);
                listView.setAdapter(this.adapter);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(view, position);
                    }
                    // Dismissed after the callback, so the listener runs while the popup is still
                    // on screen.
                    popupWindow.dismiss();
                }
            });
        }
        // Calling show again while the popup is visible closes it. The popup drops below the
        // anchor and is shifted 100 px to the right.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, 100, 0);
        } else {
            popupWindow.dismiss();
        }
    }
    /**
     * Has no effect before the first show call, and none at all when a custom adapter was
     * supplied, because both cases leave adapter null.
     */
    public void setSelectedPosition(int selectedPosition) {
        if(adapter!=null){
            adapter.setSelectedPosition(selectedPosition);
        }
    }

    public interface ItemClickListener {
        void onItemSelected(View v, int position);
    }

    /**
     * An inner class so it can read the menu's cities and userInfo.
     */
    class CityAdapter extends BaseAdapter {
        private Context context;
        private int selectedPosition;

        public CityAdapter(int selectPo,Context c) {
            context = c;
            this.selectedPosition=selectPo;
        }
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
        public int getCount() {
            return cities.size();
        }

        public Object getItem(int position) {
            return cities.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag, then sets the text and colours on every
         * bind so a recycled row shows the state of its new position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cityselmenu_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.popumenu_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(cities.get(position).getName());
            if (selectedPosition == position) {
                int userGender = userInfo.userGender();
                // Gender 1 and 2 choose different highlight drawables; for any other value the
                // background is not set here and the text is still turned white.
                if (userGender == 1) {
                    holder.textView.setBackgroundResource(R.drawable.guide_item_city_boy);
                } else if (userGender == 2) {
                    holder.textView.setBackgroundResource(R.drawable.guide_item_city_girl);
                }
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.guide_item_look_num_bg);
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView textView;
        }
    }

}

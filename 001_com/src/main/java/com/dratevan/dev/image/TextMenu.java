/*
 * Shows a full-width dropdown popup of text titles, each with an optional image, and marks one row
 * as selected with a coloured title and a selection icon. Titles and image URLs are copied into
 * lists in the constructor and passed by reference to the default TextMenuAdapter. The first show
 * call creates that adapter along with the popup; both are then reused, and later calls toggle the
 * popup. Row 0 always shows a local drawable, while other rows load their URL through ImageLoader.
 * A tap calls the listener and then dismisses the popup.
 */
package com.dratevan.dev.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.GlobalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本菜单
 */
public class TextMenu {
    private PopupWindow popupWindow;
    private List<String> titles;
    private List<String> imageUrls;
    private View menuView;
    private TextMenuAdapter adapter;
    private ItemClickListener itemClickListener;

    /**
     * The arrays are copied separately; the row count follows titles, and images are read at the
     * same index whenever the URL list is non-empty.
     */
    public TextMenu(String[] titles, String[] imageUrls) {
        this.titles = new ArrayList<String>(titles.length);
        for (int i = 0; i < titles.length; i++) {
            this.titles.add(titles[i]);
        }
        this.imageUrls = new ArrayList<String>(imageUrls.length);
        for (int i = 0; i < imageUrls.length; i++) {
            this.imageUrls.add(imageUrls[i]);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View v, BaseSwipeActivity activity) {
        showWithAdapter(v, activity, null);
    }

    /**
     * The popup fills the parent's width and wraps its content height. A caller's adapter is used
     * only on the first call, before the popup exists.
     */
    public void showWithAdapter(View v, final BaseSwipeActivity activity, BaseAdapter adapter) {
        if (popupWindow == null) {
            menuView = activity.getLayoutInflater().inflate(R.layout.popumenu, null);
            GlobalInfo instance = GlobalInfo.getInstance(activity);
            float pxtoDp = instance.PxtoDp;
            popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            ListView listView = (ListView) menuView.findViewById(R.id.popumenu_list);
            if (adapter != null) {
                listView.setAdapter(adapter);
            } else {
                this.adapter = new TextMenuAdapter(titles, imageUrls, activity);
                listView.setAdapter(this.adapter);
            }
            listView.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(parent, view, position, id));
        }
        // Calling this again while the popup is visible closes it; when opened, it drops below the
        // anchor, shifted 100 px right.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, 100, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * The listener runs before the dismiss, while the popup is still visible.
     */
    private void dispatchItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(view, position);
        }
        popupWindow.dismiss();
    }

    /**
     * Only reaches the default adapter, so it does nothing before the first show call or when a
     * custom adapter was supplied.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
        }
    }

    public interface ItemClickListener {
        void onItemSelected(View v, int position);
    }

    class TextMenuAdapter extends BaseAdapter {
        /**
         * -1 means no row is selected, but the constructor sets 0 straight away, so row 0 starts
         * selected.
         */
        private int selectedPosition = -1;
        private List<String> titles;
        private List<String> imageUrls;

        /**
         * The title and URL lists are shared with TextMenu rather than copied.
         */
        public TextMenuAdapter(List<String> titles, List<String> imageUrls, Context context) {
            this.titles = titles;
            this.imageUrls = imageUrls;
            this.context = context;
            //默认选中第一项
            setSelectedPosition(0);
        }

        /**
         * Replaces the URL only when the list is non-empty, and position must be in range; the
         * adapter redraws either way.
         */
        public void updateImageUrl(int position, String imgUrl) {
            if (imageUrls != null && imageUrls.size() > 0) {
                imageUrls.set(position, imgUrl);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return titles.size();
        }

        public Object getItem(int position) {
            return titles.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.datingwheretype_item, null);
                holder = new ViewHolder();
                holder.textView = (BaseTextView) convertView.findViewById(R.id.popumenu_item_text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.popumenu_item_image);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(titles.get(position));

            // Images are shown only when URLs were given. Row 0 ignores its own URL and always
            // uses the local drawable.
            if (imageUrls != null && imageUrls.size() > 0) {
                holder.imageView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.imageView.setImageResource(R.drawable.date_icon_all);
                } else {
                    // The placeholder stays visible until the remote image loads, and it is also
                    // what a failed load leaves in place.
                    ImageLoader.load(context, imageUrls.get(position), holder.imageView)
                            .placeholder(R.drawable.date_icon_all)
                            .show();
                }
            }
            // Both the text colour and the icon visibility are set on every bind, so a recycled
            // row never keeps another row's selected look.
            if (selectedPosition != -1 && position == selectedPosition) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.theme_light_blue));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Assigned in the constructor and used when rows are inflated and coloured.
         */
        private Context context;

        class ViewHolder {
            public TextView  textView;
            public ImageView imageView;
            public ImageView selectIcon;
        }

    }
}

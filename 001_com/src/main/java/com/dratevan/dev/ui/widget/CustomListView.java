package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A list whose adapter can show section titles between the rows of another adapter
 * ({@link CustomListAdapter}).
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps a row adapter and puts a title row before the row at each {@link HeaderItem}'s
     * position (a position of the wrapped adapter). Titles use the given layout and text view id.
     */
    public static class CustomListAdapter extends BaseAdapter {
        private static final int TYPE_HEADER = 0;

        private final Context context;
        private final ListAdapter rows;
        private final int headerLayout;
        private final int headerTextId;
        private HeaderItem[] headers = new HeaderItem[0];

        public CustomListAdapter(Context context, ListAdapter rows, int headerLayout, int headerTextId) {
            this.context = context;
            this.rows = rows;
            this.headerLayout = headerLayout;
            this.headerTextId = headerTextId;
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        public void setHeaderItems(HeaderItem[] headers) {
            this.headers = headers.clone();
            Arrays.sort(this.headers, new Comparator<HeaderItem>() {
                @Override
                public int compare(HeaderItem a, HeaderItem b) {
                    return a.position - b.position;
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.getCount() + headers.length;
        }

        /** The header at this list position, or null for a row. */
        private HeaderItem headerAt(int position) {
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].position + i == position) {
                    return headers[i];
                }
            }
            return null;
        }

        /** The wrapped adapter's position of the row at this list position. */
        private int rowPosition(int position) {
            int before = 0;
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].position + i < position) {
                    before++;
                }
            }
            return position - before;
        }

        @Override
        public Object getItem(int position) {
            HeaderItem header = headerAt(position);
            return header != null ? header : rows.getItem(rowPosition(position));
        }

        @Override
        public long getItemId(int position) {
            return headerAt(position) != null ? -1 : rows.getItemId(rowPosition(position));
        }

        @Override
        public int getViewTypeCount() {
            return rows.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (headerAt(position) != null) {
                return TYPE_HEADER;
            }
            int type = rows.getItemViewType(rowPosition(position));
            return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return headerAt(position) == null && rows.isEnabled(rowPosition(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeaderItem header = headerAt(position);
            if (header == null) {
                return rows.getView(rowPosition(position), convertView, parent);
            }
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(headerLayout, parent, false);
            ((TextView) view.findViewById(headerTextId)).setText(header.title);
            return view;
        }

        /** A section title shown before the wrapped adapter's row at position. */
        public static class HeaderItem {
            public final int position;
            public final String title;

            public HeaderItem(int position, String title) {
                this.position = position;
                this.title = title;
            }
        }
    }
}

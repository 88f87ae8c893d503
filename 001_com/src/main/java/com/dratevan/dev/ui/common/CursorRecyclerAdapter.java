/*
 * Adapts a database Cursor to a RecyclerView, taking item count, stable ids and binding from the
 * current cursor, whose rows must include an _id column. Flags given at construction decide
 * whether observers are registered on the cursor. With observers registered, a content change
 * triggers a requery when auto-requery is on, and data-set events switch dataValid and refresh the
 * list. swapCursor moves the observers to a new cursor and returns the old one, changeCursor also
 * closes it, and subclasses implement bindView, which receives the cursor already moved to the
 * row.
 */
package com.dratevan.dev.ui.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * True only when FLAG_AUTO_REQUERY was given. refreshCursor does nothing otherwise.
     */
    protected boolean autoRequery;
    protected Cursor cursor;
    protected Context context;

    /**
     * False when there is no cursor or after the cursor reports invalidation. getItemCount and
     * getItemId then return 0.
     */
    protected boolean dataValid;
    /**
     * Index of the _id column in the current cursor, or -1 when there is no cursor.
     */
    protected int rowIdColumn;
    protected CursorRecyclerAdapter<VH>.ContentChangeObserver contentObserver;
    protected DataSetObserver dataSetObserver;
    protected FilterQueryProvider filterQueryProvider;

    @Deprecated
    public static final int FLAG_AUTO_REQUERY = 1;
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    @Deprecated
    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        setupWithFlags(context, cursor, CursorRecyclerAdapter.FLAG_AUTO_REQUERY);
    }

    public CursorRecyclerAdapter(Context context, Cursor cursor, boolean autoRequery) {
        // true maps to FLAG_AUTO_REQUERY and false to FLAG_REGISTER_CONTENT_OBSERVER, so observers
        // are registered either way.
        setupWithFlags(context, cursor, autoRequery ? CursorRecyclerAdapter.FLAG_AUTO_REQUERY : CursorRecyclerAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public CursorRecyclerAdapter(Context context, Cursor cursor, int flags) {
        setupWithFlags(context, cursor, flags);
    }

    @Deprecated
    protected void setup(Context context, Cursor cursor, boolean autoRequery) {
        setupWithFlags(context, cursor, autoRequery ? CursorRecyclerAdapter.FLAG_AUTO_REQUERY : CursorRecyclerAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * FLAG_AUTO_REQUERY implies FLAG_REGISTER_CONTENT_OBSERVER: flags 1 becomes 3, so auto-requery
     * always comes with both observers, while flags 0 registers neither. getColumnIndexOrThrow
     * throws when the cursor has no _id column.
     */
    void setupWithFlags(Context context, Cursor cursor, int flags) {
        if ((flags & FLAG_AUTO_REQUERY) == FLAG_AUTO_REQUERY) {
            flags |= FLAG_REGISTER_CONTENT_OBSERVER;
            autoRequery = true;
        } else {
            autoRequery = false;
        }
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        dataValid = cursorPresent;
        this.context = context;
        rowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            contentObserver = new ContentChangeObserver();
            dataSetObserver = new DataChangeObserver();
        } else {
            contentObserver = null;
            dataSetObserver = null;
        }

        if (cursorPresent) {
            if (contentObserver != null) {
                cursor.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Unlike getItemCount, this does not check dataValid or null, so it relies on RecyclerView
        // binding only positions below getItemCount.
        cursor.moveToPosition(position);
        bindView(holder, cursor, position);
    }

    public abstract void bindView(VH viewHolder, Cursor cursor, int position);

    /**
     * Closes the cursor that was replaced. A null old cursor, or passing the cursor already in use
     * (for which swapCursor returns null), closes nothing.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Passing the same cursor changes nothing and returns null, so changeCursor never closes
        // the cursor still in use.
        if (cursor == this.cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        if (oldCursor != null) {
            if (contentObserver != null) {
                oldCursor.unregisterContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        this.cursor = cursor;
        if (cursor != null) {
            if (contentObserver != null) {
                cursor.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                cursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
        return oldCursor;
    }

    /**
     * Called from the content observer. The result of requery becomes dataValid, so a failed
     * requery hides every row.
     */
    protected void refreshCursor() {
        if (autoRequery && cursor != null && !cursor.isClosed()) {
            dataValid = cursor.requery();
        }
    }

    private class ContentChangeObserver extends ContentObserver {
        public ContentChangeObserver() {
            // new Handler() binds to the looper of the thread that builds the adapter, so onChange
            // runs on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes made through this same observer also trigger a refresh.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshCursor();
        }
    }

    /**
     * onChanged marks the data valid again, for example after a successful requery, and
     * onInvalidated hides every row; both redraw the whole list.
     */
    private class DataChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}

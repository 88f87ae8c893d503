/*
 * Cursor-backed list of the user's own buds. It is built with no cursor, so it shows nothing until
 * a cursor is supplied through the CursorAdapter API. newView inflates a row and stores its holder
 * as the tag. bindView reads that holder and turns the current cursor row into an AiyaMyBudType
 * through fromCursor with a Gson TypeToken. It then shows the detail date, the span-formatted
 * content and target, and the block name.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.type.AiyaMyBudType;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.view.TagLinearLayout;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.StringUtil;

/**
 * 我的芽列表 Adapter
 */
public class AiyaMineBudAdapter extends CursorAdapter {
    private LayoutInflater mLayoutInflater;

    public AiyaMineBudAdapter(Context context, ListView lv) {
        // The null cursor means no rows at first. autoRequery false means the adapter does not
        // requery by itself when the data changes.
        super(context, null, false);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Each new row gets its holder attached here. bindView depends on that tag being present.
        View view = mLayoutInflater.inflate(R.layout.listitem_minebud, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // fromCursor reads the row the cursor is currently on, which CursorAdapter moves to the
        // bound position before calling bindView. The TypeToken supplies the target type.
        final AiyaMyBudType data = (AiyaMyBudType) AiyaMyBudType.fromCursor(cursor, new TypeToken<AiyaMyBudType>() {
        }.getType());
        viewHolder.timeTextView.setText(DateProcess.getAiyaDetailDate(data.getCreate_timestamp()));
        // mContext is the CursorAdapter field set by the super constructor.
        viewHolder.budTextView.setText(StringUtil.getSpannString(data.getContent(), mContext));
        viewHolder.treeNameTextView.setText(StringUtil.getSpannString(data.getTarget(), mContext));
        viewHolder.blockTextView.setText(data.getBlock_name());
        // The tag layout receives a newly constructed AiyaPost with default field values, not data
        // from the cursor row.
        AiyaPost post = new AiyaPost();
        viewHolder.tagLayout.setAiyaPost(post);
    }

    private final class ViewHolder {
        private PatchedTextView budTextView;
        private TextView treeNameTextView;
        private TextView blockTextView;
        private TextView timeTextView;
        private TagLinearLayout tagLayout;

        ViewHolder(View view) {
            budTextView = (PatchedTextView) view.findViewById(R.id.listitem_minebud_content);
            // The tree view is cast to PatchedTextView but stored in a TextView field.
            treeNameTextView = (PatchedTextView) view.findViewById(R.id.listitem_minebud_tree);
            blockTextView = (TextView) view.findViewById(R.id.listitem_minebud_block);
            timeTextView = (TextView) view.findViewById(R.id.listitem_minebud_time);
            tagLayout = (TagLinearLayout) view.findViewById(R.id.tag_layout);
        }
    }
}

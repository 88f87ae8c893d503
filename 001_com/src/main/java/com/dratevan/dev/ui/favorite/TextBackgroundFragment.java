/*
 * Shows a horizontal row of text style backgrounds loaded from the server and reports the user's
 * pick to the host activity. initViews builds StyleAdapter over the imageUrls list and starts
 * loadStyles, whose result applyStyles appends to that same list before refreshing. The selection
 * is kept in the adapter as a 1-based number, seeded from the type_key argument. Each change is
 * sent to the OnStyleSelectedListener taken from the host in onAttach.
 */
package com.dratevan.dev.ui.favorite;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.LNDimensionUtil;

import java.util.ArrayList;
import java.util.List;

public class TextBackgroundFragment extends BaseFragment {

    public static final String TYPE_KEY = "type_key";

    private RecyclerView recyclerView;
    private StyleAdapter adapter;
    private OnStyleSelectedListener listener;
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the listener is already set when initViews passes
        // it to the adapter. A host that does not implement the interface gets an adapter with a
        // null listener and receives no callbacks.
        if (context instanceof OnStyleSelectedListener) {
            listener = (OnStyleSelectedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_fav_text_background_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.favorite_background_frag);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration();
        recyclerView.addItemDecoration(decoration);
        // The adapter stores a reference to imageUrls, which is why applyStyles can add to the
        // fragment's list and then only call notifyDataSetChanged.
        adapter = new StyleAdapter(getContext(), getStyleType(), imageUrls, listener);
        recyclerView.setAdapter(adapter);
        loadStyles();
    }

    private void loadStyles() {
        getDisposable().add(AccountApi.getStyleBackground()
                .subscribe(contents -> onStylesLoaded(contents)));
    }

    private void onStylesLoaded(AccountContents contents) throws Exception {
        applyStyles(contents);
    }

    private void applyStyles(AccountContents contents) {
        if (contents != null) {
            List<AccountContent> list = contents.getContentList();
            if (list != null && list.size() > 0) {
                // URLs are appended in server order, so the order sets the style numbers: the
                // first URL is style 1.
                for (AccountContent content : list) {
                    String imageUrl = content.getImageUrl();
                    imageUrls.add(imageUrl);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private int getStyleType() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            // With no arguments, or no entry for the key, style 1 (the first item) is preselected.
            return 1;
        }
        return arguments.getInt(TYPE_KEY, 1);
    }

    private static class StyleAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private Context context;
        /**
         * The value is 1-based: position p is selected when selectedType equals p + 1. A value
         * outside the list, such as 0, marks nothing.
         */
        private int selectedType;
        private List<String> imageUrls;
        private OnStyleSelectedListener listener;

        @androidx.annotation.NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_bg_fragment_item, parent, false));
        }

        public StyleAdapter(Context context, int styleType, List<String> imageUrls, OnStyleSelectedListener listener) {
            this.context = context;
            this.selectedType = styleType;
            this.imageUrls = imageUrls;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ItemViewHolder holder, int position) {

            ImageLoader.displayImage(context, imageUrls.get(position), holder.imageView);

            if (position + 1 == selectedType) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectView.setImageResource(R.drawable.fav_bg_select_icon);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
            // Tapping the item that is already selected does nothing. Otherwise the whole list is
            // rebound, so the old check mark disappears and the new one appears.
            holder.itemView.setOnClickListener(view -> {
                if (selectedType != (position + 1)) {
                    selectedType = position + 1;
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The reported type is capped at 4, so positions 3 and above all report 4.
                        // For example, tapping position 5 stores 6 as selected but reports 4.
                        listener.onStyleSelected(Math.min(selectedType, 4));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView selectView;

        public ItemViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fav_bg_item_iv);
            selectView = itemView.findViewById(R.id.fav_bg_item_select_iv);
        }
    }

    /**
     * Adds 8 dp of left spacing before the first item only, giving the row a leading margin; other
     * items get no offset from this decoration.
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set((int) LNDimensionUtil.dp2px(8), 0, 0, 0);
            }
        }
    }

    public interface OnStyleSelectedListener {
        void onStyleSelected(int type);
    }
}

package com.dratevan.dev.ui.mainpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dratevan.dev.R;
import com.dratevan.dev.recyclerview.BaseItemViewBinder;
import com.dratevan.dev.event.NumberEvent;
import com.dratevan.dev.event.ProgressEvent;
import com.dratevan.dev.event.SyncEvent;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.widget.CommonViewHolder;
import com.dratevan.dev.ui.widget.DotView;
import com.dratevan.dev.ui.widget.LNFocusRedDot;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String ARG_ICON_ITEMS = "icon_items";
    private static final String ARG_BANNER_ITEM = "banner_item";

    private static final int ICON_ROW_HEIGHT = LNDimensionUtil.dp2pxInt(88.0F);
    private static final int BANNER_HEIGHT = LNDimensionUtil.dp2pxInt(152.0F);

    private MultiTypeAdapter adapter;
    private ArrayList<MenuInfo> menuInfos;
    private ArrayList<Object> items = new ArrayList<>();

    public static MainBottomSheetFragment newInstance(FragmentManager manager,
                                                      ArrayList<MenuInfo> items,
                                                      MenuInfo bannerItem) {
        MainBottomSheetFragment fragment = new MainBottomSheetFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ICON_ITEMS, items);
        args.putParcelable(ARG_BANNER_ITEM, bannerItem);
        fragment.setArguments(args);
        fragment.show(manager, "MainBottomSheetFragment");
        return fragment;
    }

    private @Nullable
    ArrayList<MenuInfo> getIconItems() {
        Bundle args = getArguments();
        return args != null ? args.getParcelableArrayList(ARG_ICON_ITEMS) : null;
    }

    private @Nullable
    MenuInfo getBannerItem() {
        Bundle args = getArguments();
        return args != null ? (MenuInfo) args.getParcelable(ARG_BANNER_ITEM) : null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        EventBus.getDefault().register(this);
        View view = View.inflate(getContext(), R.layout.main_bottom_sheet_content, null);
        view.setClickable(true);
        dialog.setContentView(view);

        View parent = findParentView(view);
        if (parent != null) {
            parent.setBackgroundColor(Color.TRANSPARENT);
        }

        // 初始化高度
        menuInfos = getIconItems();
        MenuInfo banner = getBannerItem();
        int iconSize = menuInfos != null && menuInfos.size() > 0 ? menuInfos.size() : 0;
        int height = calculateHeight(iconSize, banner != null);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        // 设置SheetBehavior的高度
        if (parent != null) {
            BottomSheetBehavior.from(parent).setPeekHeight(height);
        }

        ImageView closeIV = view.findViewById(R.id.mainMoreCloseIV);
        closeIV.setOnClickListener(v -> {
            try {
                dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.mainMoreRV);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llManager);
        adapter = new MultiTypeAdapter();
        adapter.register(MenuIconsItem.class, new MenuIconDelegate());
        adapter.register(MenuBannerItem.class, new MenuBannerDelegate());

        if (menuInfos != null && menuInfos.size() > 0) {
            items.add(new MenuIconsItem(menuInfos));
        }

        if (banner != null) {
            items.add(new MenuBannerItem(banner));
        }

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        return dialog;
    }

    private int calculateHeight(int itemCount, boolean hasBanner) {
        int rows = itemCount / 4 + (itemCount % 4 == 0 ? 0 : 1);
        int iconsHeight = rows * ICON_ROW_HEIGHT + (hasBanner ? BANNER_HEIGHT : LNDimensionUtil.dp2pxInt(32.0F));
        return Math.min(ICON_ROW_HEIGHT  * 2 + BANNER_HEIGHT, iconsHeight) + LNDimensionUtil.dp2pxInt(16.0F);
    }

    private View findParentView(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            View parent = (View) viewParent;
            return parent;
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWhisperUnReadChangeEvent(final ProgressEvent event) {
        try {
            int num = event.getProgress();
            if (menuInfos != null && menuInfos.size() > 0) {
                Iterator<MenuInfo> iterator = menuInfos.iterator();
                while (iterator.hasNext()) {
                    MenuInfo item = iterator.next();
                    String link = item.getLink();
                    if ("lianaiji://open.chat".equals(link)) {
                        // 找到对应的信息，去更新未读数
                        item.setUnreadCount(num);
                        adapter.notifyItemChanged(0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static class MenuIconDelegate extends BaseItemViewBinder {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createIconViewHolder(inflater, parent);
        }

        @Override
        public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, Object data) {
            bindIconHolder((CommonViewHolder) holder, (MenuIconsItem) data);
        }


        @NonNull
        public CommonViewHolder createIconViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new CommonViewHolder(inflater.inflate(R.layout.more_menu_icon_container, parent, false));
        }


        public void bindIconHolder(@NonNull CommonViewHolder holder, MenuIconsItem data) {
            ArrayList<MenuInfo> menuInfos = data.getMenuInfos();
            RecyclerView rv = holder.itemView.findViewById(R.id.more_menu_icon_rv);
            rv.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(), 4);
            MenuAdapter menuAdapter = new MenuAdapter(menuInfos);
            // 重新绑定时不重复添加间距
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new MenuItemDecoration());
            }
            rv.setLayoutManager(gridLayoutManager);
            rv.setAdapter(menuAdapter);
        }
    }

    public static class MenuItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, LNDimensionUtil.dp2pxInt(8.0F), 0, 0);
        }
    }


    public static class MenuBannerDelegate extends BaseItemViewBinder {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createBannerViewHolder(inflater, parent);
        }

        @Override
        public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, Object data) {
            bindBannerHolder((CommonViewHolder) holder, (MenuBannerItem) data);
        }

        @NonNull
        public CommonViewHolder createBannerViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new CommonViewHolder(inflater.inflate(R.layout.more_menu_banner_container, parent, false));
        }


        public void bindBannerHolder(@NonNull CommonViewHolder viewHolder, MenuBannerItem data) {
            MenuInfo info = data.getInfo();
            if (info == null) return;

            Context context = viewHolder.itemView.getContext();
            if (context == null) return;

            ImageView bannerIconIV = viewHolder.itemView.findViewById(R.id.more_menu_banner_iv);
            ImageView bannerCloseIV = viewHolder.itemView.findViewById(R.id.more_menu_banner_close_iv);

            String icon = info.getIcon();
            String link = info.getLink();
            ImageLoader.loadImage(context, icon, bannerIconIV);

            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.INSTANCE.track("7_banner_clicked");
                LNJumpUtil.jump(context, link);
            });

            bannerCloseIV.setOnClickListener(v -> {
                EventTracker.INSTANCE.track("7_banner_cancel_clicked");
                viewHolder.itemView.setVisibility(View.GONE);
                LNSPUtils.saveMainBannerClickDate(DateUtils.getIntToday());
            });

        }
    }


    static class MenuIconsItem {
        private ArrayList<MenuInfo> menuInfos;

        MenuIconsItem(ArrayList<MenuInfo> menuInfos) {
            this.menuInfos = menuInfos;
        }

        ArrayList<MenuInfo> getMenuInfos() {
            return menuInfos;
        }
    }

    static class MenuBannerItem {
        private MenuInfo info;

        MenuBannerItem(MenuInfo info) {
            this.info = info;
        }

        MenuInfo getInfo() {
            return info;
        }
    }

    public static class MenuAdapter extends RecyclerView.Adapter {

        private List<MenuInfo> menuInfos;

        // 埋点事件
        private String[] trackingEvents = {
                "7_more_fifth_clicked",
                "7_more_sixth_clicked",
                "7_more_seventh_clicked",
                "7_more_eighth_clicked",
                "7_more_ninth_clicked"
        };

        private int redDotCount = 0;

        MenuAdapter(List<MenuInfo> menuInfos) {
            this.menuInfos = menuInfos;
        }

        @NonNull
        public MenuItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_menu_item, parent, false);
            return new MenuItemViewHolder(view);
        }

        public void bindItemViewHolder(@NonNull MenuItemViewHolder viewHolder, int position) {
            MenuInfo info = menuInfos.get(position);
            viewHolder.title.setText(info.getTitle());
            ImageLoader.loadImage(viewHolder.itemView.getContext(), info.getIcon(), viewHolder.icon);

            final boolean hasBadge = info.hasRedDot();
            final boolean needShowRedDot = hasBadge && !LNSPUtils.isShowedRedDot(info.getId());
            final String link = info.getLink();

            // 更新角标的显示个数
            if (needShowRedDot && !"lianaiji://open.chat".equals(link)) {
                redDotCount++;
                viewHolder.updateBadge(-1);
            } else {
                // 没有气泡时把点去掉
                viewHolder.updateBadge(0);
            }

            if ("lianaiji://open.chat".equals(link)) {
                // 聊天入口显示未读数
                int unReadCount = info.getUnreadCount();
                if (unReadCount > 0) {
                    redDotCount++;
                    viewHolder.updateBadge(unReadCount);
                } else {
                    viewHolder.updateBadge(0);
                }
            }

            viewHolder.itemView.setOnClickListener(v -> {
                try {
                    // 前五个埋点
                    if (position >= 0 && position <= 4) {
                        EventTracker.INSTANCE.track(trackingEvents[position]);
                    }

                    if ("lianaiji://open.chat".equals(link)) {
                        EventBus.getDefault().post(new SyncEvent());
                        if (info.getUnreadCount() > 0) {
                            // 需要去掉未读数
                            clearChatBadge();
                            redDotCount -= 1;
                            EventBus.getDefault().post(new NumberEvent(redDotCount));
                        }
                    } else {
                        if (needShowRedDot) {
                            viewHolder.updateBadge(0);
                            LNSPUtils.setRedDotShowedState(info.getId(), true);
                            refreshItemBadge(info.getId());
                            redDotCount -= 1;
                            EventBus.getDefault().post(new NumberEvent(redDotCount));
                        }
                        LNJumpUtil.jump(viewHolder.itemView.getContext(), link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindItemViewHolder((MenuItemViewHolder) viewHolder, position);
        }

        private void refreshItemBadge(int id) {
            try {
                int position = 0;
                for (int i = 0; i < menuInfos.size(); i++) {
                    if (id == menuInfos.get(i).getId()) {
                        position = i;
                        break;
                    }
                }
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void clearChatBadge() {
            try {
                int position = 0;
                for (int i = 0; i < menuInfos.size(); i++) {
                    MenuInfo info = menuInfos.get(i);
                    String link = info.getLink();
                    if ("lianaiji://open.chat".equals(link)) {
                        position = i;
                        info.setUnreadCount(0);
                        break;
                    }
                }
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return menuInfos == null ? 0 : menuInfos.size();
        }
    }


    static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        LNFocusRedDot redDot;
        DotView simpleRedDot;

        MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.more_menu_item_iv);
            title = itemView.findViewById(R.id.more_menu_item_tv);
            redDot = itemView.findViewById(R.id.more_menu_item_rd);
            simpleRedDot = itemView.findViewById(R.id.more_menu_item_simple_rd);
            // 设置颜色
            simpleRedDot.setColor(Color.parseColor("#F66258"));
        }

        void updateBadge(int badgeNum) {
            if (badgeNum == -1) {
                simpleRedDot.setVisibility(View.VISIBLE);
                redDot.setVisibility(View.INVISIBLE);
            } else if (badgeNum == 0) {
                simpleRedDot.setVisibility(View.INVISIBLE);
                redDot.setVisibility(View.INVISIBLE);
            } else if (badgeNum > 0) {
                simpleRedDot.setVisibility(View.INVISIBLE);
                redDot.setVisibility(View.VISIBLE);
                redDot.setNum(badgeNum);
            }
        }

    }


}

/*
 * Shows a full-screen dialog with a three-column grid of love statuses fetched from AccountApi,
 * plus a header row for the user's custom status. Tapping a grid entry whose text or icon is empty
 * clears the status at once. Any other entry first asks for confirmation through TwoChoicesDialog.
 * Saving goes through LoverApi.putLoveStatus; on success a LoveStatusEvent is posted on EventBus
 * and the dialog closes. The header opens LNLoveStatusTitleActivity, and the dialog also closes
 * whenever a HistoryEvent arrives on the main thread. EventBus registration happens in
 * onCreateView and is undone in onDestroy.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.event.HistoryEvent;
import com.dratevan.dev.event.LoveStatusEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.LoverApi;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.LoveStatusEmptyResponse;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.LNLoveStatusTitleActivity;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.widget.LNLoveStatusView;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.LNSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveStatusPickFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The adapter holds this same list instance, so clearing and refilling it here changes what
     * the grid shows after a notify.
     */
    private List<LoveStatus> statusList = new ArrayList<>();
    private LoveStatusAdapter adapter;

    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        if (immersionBar == null)
            immersionBar = ImmersionBar.with(this);
        immersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (immersionBar != null) {
                immersionBar.destroy();
            }
            // Unregistering pairs with the register call in onCreateView. It sits inside the try,
            // so a failure here is only printed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_love_status_pick_frag, container, false);
        initViews(view);
        loadDefaultStatuses();
        // Registered after the views and the status request are set up, so HistoryEvent can
        // dismiss this dialog from then on.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initViews(View container) {
        container.findViewById(R.id.ln_love_status_pick_frag_step_container).setOnClickListener(this);
        RecyclerView rv = container.findViewById(R.id.ln_love_status_pick_frag_rv);
        Context context = getContext();
        // Without a context the dialog is dismissed and no adapter is created.
        if (context == null) {
            dismiss();
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            adapter = new LoveStatusAdapter(this, context, statusList);
            GridSpacingDecoration itemDecoration = new GridSpacingDecoration();
            rv.setLayoutManager(layoutManager);
            rv.addItemDecoration(itemDecoration);
            rv.setAdapter(adapter);
            // The header shows the saved custom status only when one exists; otherwise the
            // layout's default content stays.
            LoveStatus customStatus = LNSPUtils.getCustomLoveStatus();
            if (customStatus != null) {
                ImageView iconIV = container.findViewById(R.id.ln_love_status_pick_frag_step_iv);
                TextView textTV = container.findViewById(R.id.ln_love_status_pick_frag_step_tv);
                // The drawable is looked up by name, for example icon "x" becomes
                // "ln_love_status_x" in this package. The text gets a trailing " >" marker.
                int id = context.getResources().getIdentifier("ln_love_status_" + customStatus.getStatusIcon(), "drawable", context.getPackageName());
                iconIV.setImageResource(id);
                textTV.setText(String.format("%s >", customStatus.getStatusText()));
            }
        }
    }

    private void loadDefaultStatuses() {
        // Only a success handler is given, so a failed request leaves the grid as it was.
        getDisposables().add(AccountApi.getDefaultLoveStatus()
                .subscribe(this::onDefaultStatusesLoaded));
    }

    private void onDefaultStatusesLoaded(AccountContents accountContents) throws Exception {
        List<AccountContent> contentList = accountContents.getContentList();
        // A null or empty response keeps the current list. Otherwise the list is rebuilt from
        // scratch, so repeated loads do not duplicate entries.
        if (contentList != null && contentList.size() > 0) {
            statusList.clear();
            for (AccountContent accountContent : contentList) {
                String title = accountContent.getTitle();
                String content = accountContent.getContent();
                LoveStatus status;
                // A blank title and content stands for the "no status" entry
                if (" ".equals(title) && " ".equals(content)) {
                    // Empty text and icon make the adapter draw this entry as the cancel item.
                    status = new LoveStatus("", "");
                } else {
                    status = new LoveStatus(title, content);
                }
                statusList.add(status);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The window is sized to MATCH_PARENT in both directions and gravitated to the bottom,
            // over a darker translucent backdrop.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Back presses and outside taps do not close the dialog. It closes only after a save, a
        // HistoryEvent or a missing context.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ln_love_status_pick_frag_step_container) {
            EventTracker.INSTANCE.trackEvent("7_state_create");
            openStatusTitleEditor();
        }
    }

    private void openStatusTitleEditor() {
        Intent intent = new Intent(getContext(), LNLoveStatusTitleActivity.class);
        // Extras are added only when a custom status is saved, so the editor opens empty the first
        // time.
        LoveStatus customStatus = LNSPUtils.getCustomLoveStatus();
        if (customStatus != null) {
            intent.putExtra("title_key", customStatus.getStatusText());
            intent.putExtra("icon_key", customStatus.getStatusIcon());
        }
        startActivity(intent);
    }

    private void onStatusPicked(LoveStatus status) {
        try {
            // The cancel case skips confirmation and saves an empty status straight away. Any
            // exception here is printed, not thrown.
            boolean isCancel = TextUtils.isEmpty(status.getStatusIcon())
                    || TextUtils.isEmpty(status.getStatusText());
            if (isCancel) {
                status.setStatusText("");
                status.setStatusIcon("");
                saveStatus(status);
            } else {
                confirmStatusChange(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any HistoryEvent closes this picker, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomLoveStatusEvent(HistoryEvent event) {
        dismiss();
    }

    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Worked example: adapter position 4 gives 4 % 3 = 1, the middle column, which gets
            // 6dp on each side and 16dp on top. The left column gets 12dp on its right and the
            // right column 12dp on its left. A position of -1 gives -1 % 3 = -1, so no branch
            // matches and the offsets keep their default.
            int pos = parent.getChildAdapterPosition(view);
            int position = pos % 3;
            if (position == 0) {
                outRect.set(0, LNDimensionUtil.dp2pxInt(16), LNDimensionUtil.dp2pxInt(12), 0);
            } else if (position == 1) {
                outRect.set(LNDimensionUtil.dp2pxInt(6), LNDimensionUtil.dp2pxInt(16), LNDimensionUtil.dp2pxInt(6), 0);
            } else if (position == 2) {
                outRect.set(LNDimensionUtil.dp2pxInt(12), LNDimensionUtil.dp2pxInt(16), 0, 0);
            }
        }
    }

    /**
     * Binds each LoveStatus to an LNLoveStatusView cell and reports clicks back to the owning
     * fragment through onStatusPicked.
     */
    private static class LoveStatusAdapter extends RecyclerView.Adapter<LoveStatusViewHolder> {

        private LoveStatusPickFragment owner;
        private Context context;
        private List<LoveStatus> statuses;

        LoveStatusAdapter(LoveStatusPickFragment owner, Context context, List<LoveStatus> statuses) {
            this.owner = owner;
            this.context = context;
            this.statuses = statuses;
        }

        @NonNull
        @Override
        public LoveStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.ln_love_status_item, parent, false);
            LoveStatusViewHolder viewHolder = new LoveStatusViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull LoveStatusViewHolder holder, int position) {
            LoveStatus status = statuses.get(position);
            String statusText = status.getStatusText();
            String statusIcon = status.getStatusIcon();
            // An entry counts as cancel when either its text or its icon is empty. It is then
            // drawn as a text-only placeholder label with the icon hidden.
            boolean isCancel = TextUtils.isEmpty(statusText) || TextUtils.isEmpty(statusIcon);
            if (isCancel) {
                holder.statusView.setIconVisibility(View.GONE);
                holder.statusView.setTextVisibility(View.VISIBLE);
                holder.statusView.setText("无");
            } else {
                holder.statusView.setIconVisibility(View.VISIBLE);
                holder.statusView.setIconId(statusIcon);
                holder.statusView.setTextVisibility(View.VISIBLE);
                holder.statusView.setText(statusText);
            }
            // Text, icon and cancel flag are captured at bind time. The click therefore reflects
            // the data as bound, even if the list changes later.
            holder.itemView.setOnClickListener(view -> onItemClicked(isCancel, statusText, statusIcon, view));
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which reports zero items.
            return statuses == null ? 0 : statuses.size();
        }

        private void onItemClicked(boolean isCancel, String statusText, String statusIcon, View view) {
            EventTracker.INSTANCE.trackEvent("7_state_clicked");
            if (isCancel) {
                // A fresh empty LoveStatus is passed, so onStatusPicked never changes the entries
                // stored in the list.
                this.owner.onStatusPicked(new LoveStatus("", ""));
            } else {
                this.owner.onStatusPicked(new LoveStatus(statusText, statusIcon));
            }
        }
    }

    private static class LoveStatusViewHolder extends RecyclerView.ViewHolder {
        LNLoveStatusView statusView;

        LoveStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.ln_love_status_item_view);
        }
    }

    private void confirmStatusChange(LoveStatus status) {
        // The confirmation dialog shows the chosen status text. Its result arrives in
        // onConfirmResult together with the captured status.
        TwoChoicesDialog.show(getFragmentManager(),
                "confirmLoveStatus",
                "提示",
                String.format("确认状态切换为 “%s” ？", status.getStatusText()),
                "取消",
                "确认",
                true,
                (text, which) -> onConfirmResult(status, text, which));
    }

    private void onConfirmResult(LoveStatus status, String text, int which) {
        // Only a result of 1 saves the status; any other result leaves it unchanged and keeps the
        // picker open.
        if (which == 1) {
            saveStatus(status);
        }
    }

    private void saveStatus(LoveStatus status) {
        // The subscription is kept in getDisposables(). Success and failure are handled by
        // onStatusSaved and onSaveError.
        getDisposables().add(LoverApi.putLoveStatus(status)
                .subscribe(res -> onStatusSaved(status, res), error -> onSaveError(error)));
    }

    private void onStatusSaved(LoveStatus status, LoveStatusEmptyResponse res) throws Exception {
        ToastHelper.show("切换状态成功");
        // Listeners receive the exact status that was saved, which is empty for the cancel case,
        // before the dialog closes.
        EventBus.getDefault().post(new LoveStatusEvent(status));
        dismiss();
    }

    /**
     * A failed save only shows a toast, and the picker stays open for another choice.
     */
    private static void onSaveError(Throwable error) throws Exception {
        ToastHelper.show("切换状态失败");
    }
}

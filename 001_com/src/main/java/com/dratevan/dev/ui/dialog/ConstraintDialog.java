/*
 * Shows a full-screen, non-cancelable text dialog built from a server popup record: a content line
 * plus up to two buttons, a main one and a secondary one, each opening its own URL. showDialog
 * stores the record as a Parcelable argument. bindViews, run from onCreateView, reads the record,
 * decides which buttons appear, and keeps the two URLs in fields for the click handlers. The
 * status bar is styled through ImmersionBar once the view exists and released in onDestroy. Back
 * presses and outside touches are swallowed, so a visible button is the only exit.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNJumpUtil;

/**
 * 纯文本弹窗，带主按钮和副按钮
 */

public class ConstraintDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String POPUP_INFO_KEY = "key_popup_info";
    /**
     * Set by bindViews from the popup record and read by jumpMain and jumpVice; they stay null if
     * no record was found.
     */
    private String mainUrl, viceUrl;
    /**
     * Created in onViewCreated and destroyed in onDestroy; it is null until the view exists.
     */
    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Failures while styling the status bar are logged and ignored, so the dialog still shows.
        try {
            immersionBar = ImmersionBar.with(this);
            setupImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the bar on demand if onViewCreated did not. It then applies dark status-bar text, a
     * transparent status bar and system-window fitting in one chain that ends in init.
     */
    private void setupImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.statusBarDarkFont(true, 0.2f).transparentStatusBar().fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Null when onViewCreated never ran or ImmersionBar.with threw.
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    /**
     * The caller chooses the tag. PopUpManager passes a per-user tag that it later looks up so it
     * does not stack copies.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, PopUpInfoResponse.PopUpInfo popUpInfo) {

        ConstraintDialog constraintDialog = new ConstraintDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(POPUP_INFO_KEY, popUpInfo);
        constraintDialog.setArguments(bundle);
        constraintDialog.show(fragmentManager, tag);
    }

    /**
     * Returns null when there are no arguments or the key is absent; bindViews treats that as
     * nothing to show.
     */
    private PopUpInfoResponse.PopUpInfo readPopUpInfo() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getParcelable(POPUP_INFO_KEY);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ln_app_constraint_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        TextView tvContent = rootView.findViewById(R.id.constraint_dialog_content);
        TextView tvMain = rootView.findViewById(R.id.constraint_dialog_main_btn);
        TextView tvVice = rootView.findViewById(R.id.constraint_dialog_vice_btn);
        tvMain.setOnClickListener(this);
        tvVice.setOnClickListener(this);

        // With no record, the dialog dismisses itself during view creation instead of showing
        // empty.
        PopUpInfoResponse.PopUpInfo popUpInfo = readPopUpInfo();
        if (popUpInfo == null) {
            dismiss();
        } else {
            String content, mainText, viceText;
            content = popUpInfo.getContent();
            mainText = popUpInfo.getMainButton();
            mainUrl = popUpInfo.getMainUrl();
            viceText = popUpInfo.getViceButton();
            viceUrl = popUpInfo.getViceUrl();
            // A button is shown only when both its label and its URL are present. For example, a
            // main label with an empty main URL hides the main button, so every visible button can
            // navigate.
            if (!TextUtils.isEmpty(mainText) && !TextUtils.isEmpty(mainUrl)) {
                tvMain.setVisibility(View.VISIBLE);
            } else {
                tvMain.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(viceText) && !TextUtils.isEmpty(viceUrl)) {
                tvVice.setVisibility(View.VISIBLE);
            } else {
                tvVice.setVisibility(View.GONE);
            }

            // Empty values leave the layout's own text in place rather than blanking it.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            if (!TextUtils.isEmpty(mainText)) {
                tvMain.setText(mainText);
            }
            if (!TextUtils.isEmpty(viceText)) {
                tvVice.setText(viceText);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Removing the title must happen before the content view is attached. The window is
        // stretched to full screen so the translucent backdrop color covers everything behind the
        // layout.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> isBackKey(dialog1, keyCode, event));
        return dialog;
    }

    /**
     * Consuming the back key by returning true keeps the non-cancelable dialog open; other keys
     * are not handled.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraint_dialog_main_btn:
                jumpMain();
                break;
            case R.id.constraint_dialog_vice_btn:
                jumpVice();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the URL is empty or the fragment is detached. The dialog is dismissed only
     * after the jump returns without throwing, so a failed jump leaves it on screen.
     */
    private void jumpMain() {
        if (!TextUtils.isEmpty(mainUrl) && getContext() != null) {
            try {
                LNJumpUtil.jump(this.getContext(), mainUrl);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rules as jumpMain, applied to the secondary button and its URL.
     */
    private void jumpVice() {
        if (!TextUtils.isEmpty(viceUrl) && getContext() != null) {
            try {
                LNJumpUtil.jump(this.getContext(), viceUrl);
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

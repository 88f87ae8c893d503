/*
 * Full-screen dialog fragment that shows a user's avatar, nickname and partly masked phone number,
 * and hands a bind code back to its host. showBindCodeDialog packs all four values into the
 * arguments bundle, and bindViews reads them back when the view is created, keeping the bind code
 * in a field. Confirm reports a non-empty code to the host, if the host implements
 * OnBindCodeListener, and then closes the dialog. The error button only closes it. The
 * ImmersionBar status bar is set up once the view exists and is destroyed in onDestroy.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.ui.common.BaseDialogFragment;

/**
 * 配对绑定码对话框
 */

@SuppressWarnings("IfCanBeSwitch")
public class LNBindCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private final static String KEY_NICKNAME = "nickname";
    private final static String KEY_TELEPHONE = "telephone";
    private final static String KEY_AVATAR_URL = "avatar_url";
    private final static String KEY_BIND_CODE = "bind_code";

    /**
     * Filled only in bindViews. If the arguments or the context were missing, it stays null and
     * the dialog dismisses itself.
     */
    private String bindCode;

    /**
     * Set only when the attached context implements OnBindCodeListener. Otherwise it stays null,
     * and a confirm closes the dialog without reporting the code.
     */
    private OnBindCodeListener listener;

    private ImmersionBar statusBar;

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar failures are caught and printed, so they cannot stop the dialog from
        // appearing.
        try {
            statusBar = ImmersionBar.with(this);
            setupStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupStatusBar() {
        // Creates the bar here if onViewCreated did not already do so.
        if (statusBar == null) statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true, 0.2f).transparentStatusBar().fitsSystemWindows(true).init();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBindCodeListener) {
            listener = (OnBindCodeListener) context;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            if (statusBar != null) {
                statusBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values travel in the fragment arguments rather than fields, so setArguments keeps them when
     * the fragment is recreated.
     */
    public static void showBindCodeDialog(FragmentManager fragmentManager, String nickname, String telephone,
                                          String avatarUrl, String bindCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NICKNAME, nickname);
        bundle.putString(KEY_TELEPHONE, telephone);
        bundle.putString(KEY_AVATAR_URL, avatarUrl);
        bundle.putString(KEY_BIND_CODE, bindCode);
        LNBindCodeDialog dialog = new LNBindCodeDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "LNBindCodeDialog");
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_bind_code_dialog, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        Bundle bundle = getArguments();
        // Without arguments or a context there is nothing to show, so the dialog closes itself
        // while still creating its view.
        if (bundle != null && getContext() != null) {

            // 解析参数
            String nickname = bundle.getString(KEY_NICKNAME, "");
            String telephone = bundle.getString(KEY_TELEPHONE, "");
            String avatarUrl = bundle.getString(KEY_AVATAR_URL, "");
            bindCode = bundle.getString(KEY_BIND_CODE, "");

            // 实例化控件
            ImageView profileImage = (ImageView) view.findViewById(R.id.bind_code_dialog_profile_iv);
            TextView nicknameView = (TextView) view.findViewById(R.id.bind_code_dialog_nickname_tv);
            TextView phoneTextView = (TextView) view.findViewById(R.id.bind_code_dialog_phone_tv);

            ImageLoader.loadAvatar(getContext(), avatarUrl, profileImage);
            nicknameView.setText(nickname);
            phoneTextView.setText(maskTelephone(telephone));

            // 添加监听
            view.findViewById(R.id.bind_code_dialog_confirm_tv).setOnClickListener(this);
            view.findViewById(R.id.bind_code_dialog_error_tv).setOnClickListener(this);

        } else {
            dismiss();
        }
    }

    /**
     * Masks the middle third of the number, rounded up. For "13812345678" (11 chars): 11/3 = 3 and
     * 11%3 ≠ 0, so 4 chars are masked starting at index 3, and 11-3-4 = 4 chars stay at the end,
     * giving "138****5678". For 3 chars the result is "1*3".
     */
    private String maskTelephone(String telephone) {
        try {

            // Null, empty, or fewer than three characters are returned unchanged, because the
            // arithmetic below needs at least one char on each side.
            if (TextUtils.isEmpty(telephone) || telephone.length() < 3) return telephone;

            int numberOfAsterisks = telephone.length()/3;
            // 实际遮盖的字符个数，不能整除时多遮盖一个
            int numberOfAsterisksPrefix = numberOfAsterisks
                    + ((telephone.length() % 3 == 0) ? 0 : 1);
            // 被遮盖的子字符串开头的下标
            int regStartIndex = telephone.length() / 3;

            // The lookbehind requires regStartIndex chars before a position and the lookahead
            // requires the given number after it, so only the middle span matches and each matched
            // char becomes "*".
            String regex = String.format("(?<=.{%s}).(?=.{%s})",
                    regStartIndex,
                    telephone.length() - regStartIndex - numberOfAsterisksPrefix);

            String result = telephone.replaceAll(regex, "*");

            timber.log.Timber.d("result: %s", result);

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return telephone;
        }
    }

    @NonNull
    @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// should be call before setContentView
        if (dialog.getWindow() != null) {
            // Half-transparent black backdrop stretched to the whole screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Back presses and outside taps cannot close the dialog. Only the two buttons below can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_code_dialog_confirm_tv:
                onConfirmClicked();
                break;
            case R.id.bind_code_dialog_error_tv:
                dismissDialog();
                break;
        }
    }

    private void onConfirmClicked() {
        timber.log.Timber.d("confirm() called");
        // An empty bind code makes confirm do nothing, and the dialog stays open.
        if (!TextUtils.isEmpty(bindCode)) {
            if (listener != null) {
                // Passes the fragment tag, which is "LNBindCodeDialog" when the dialog is opened
                // through showBindCodeDialog.
                listener.onConfirm(getTag(), bindCode);
            }
            dismiss(); // dismiss after logic done
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Implemented by the host activity. onAttach picks it up from the context.
     */
    public interface OnBindCodeListener {
        void onConfirm(String tag, String bindCode);
    }
}

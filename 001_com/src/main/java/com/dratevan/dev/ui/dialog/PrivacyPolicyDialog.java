/*
 * Full-screen, non-cancellable dialog fragment that shows the privacy intro text with the two
 * agreement titles as tappable links and lets the user accept or decline. Link taps open
 * WebViewActivity with a url and a title extra; the cancel and confirm views go through onClick to
 * the host's AgreementListener, passing this fragment's tag, and then dismiss. The listener is
 * taken from the attaching context only when it implements the interface, so a host that does not
 * implement it still gets dismissal but no callback. Back key presses are swallowed, so the two
 * buttons are the only way out.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.widget.ColoredClickableSpan;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The two title constants below appear in this text, and their first occurrence is where each
     * link span is placed.
     */
    private static final String PRIVACY_INTRO_TEXT = "请你务必审慎阅读，充分理解\u201c用户协议\u201d与\u201c隐私政策\u201d各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在\u201c设备\u201d中查看、变更、删除个人信息并管理你的授权。你可阅读《用户协议》和《隐私政策》了解详细信息，如你同意，请点击\u201c同意\u201d开始接受我们的服务";

    private static final String USER_AGREEMENT_TEXT = "《用户协议》";
    private static final String PRIVACY_POLICY_TEXT = "《隐私政策》";

    private AgreementListener listener;

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // The listener stays null unless the hosting context implements AgreementListener; each
        // callback site checks for null.
        if (context instanceof AgreementListener) {
            listener = (AgreementListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar styling failures are printed and ignored so the dialog still shows.
        try {
            ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(true).init();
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
        View root = inflater.inflate(R.layout.ln_privacy_dialog, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        final TextView contentTv = root.findViewById(R.id.ln_privacy_dialog_content_tv);
        final TextView cancelTv = root.findViewById(R.id.ln_privacy_dialog_cancel_tv);
        final TextView confirmTv = root.findViewById(R.id.ln_privacy_dialog_confirm_tv);

        final SpannableString ss = new SpannableString(PRIVACY_INTRO_TEXT);
        final ColoredClickableSpan userAgreementSpan = new ColoredClickableSpan(Color.parseColor("#007EFF"));
        userAgreementSpan.setClickListener(this::openUserAgreement);

        final ColoredClickableSpan privacyPolicySpan = new ColoredClickableSpan(Color.parseColor("#007EFF"));
        privacyPolicySpan.setClickListener(this::openPrivacyPolicy);

        // Span bounds come from indexOf, so each span covers exactly the bracketed title, from p1
        // to p1 plus the title's length; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the span.
        final int p1 = PRIVACY_INTRO_TEXT.indexOf(USER_AGREEMENT_TEXT);
        ss.setSpan(userAgreementSpan, p1, p1 + USER_AGREEMENT_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int p2 = PRIVACY_INTRO_TEXT.indexOf(PRIVACY_POLICY_TEXT);
        ss.setSpan(privacyPolicySpan, p2, p2 + PRIVACY_POLICY_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(ss);
        // LinkMovementMethod routes touches to the clickable spans, without it the links would not
        // respond; the transparent highlight hides the tap background.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(Color.TRANSPARENT);

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    private void openUserAgreement(View v) {
        // getActivity is null once the fragment is detached, so a tap then does nothing.
        if (getActivity() != null) {
            final Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "https://cdn.vendor.example/protocal.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }
    }

    private void openPrivacyPolicy(View v) {
        if (getActivity() != null) {
            final Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "https://agreements.vendor.example/agreement/app/privacyAgreement/");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the window fills the screen and the transparent background
            // lets the layout draw its own panel.
            dialog.getWindow().setLayout(-1, -1);
        }

        // With cancel and outside touch disabled and back consumed by isBackKey, the user must
        // press one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(PrivacyPolicyDialog::isBackKey);
        return dialog;
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both down and up events for back; all other keys return false
        // and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private void onCancelClicked() {
        if (listener != null) {
            // getTag is the tag the fragment was shown with, letting the host tell this dialog
            // apart from others.
            listener.onDeclined(getTag());
        }
        dismiss();
    }

    private void onConfirmClicked() {
        if (listener != null) {
            listener.onAccepted(getTag());
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_privacy_dialog_cancel_tv:
                onCancelClicked();
                break;
            case R.id.ln_privacy_dialog_confirm_tv:
                onConfirmClicked();
                break;
            // Only the cancel and confirm views register this listener, so the empty default is
            // never reached by them.
            default:
        }
    }

    /**
     * Implemented by the host Activity; both methods receive the fragment tag.
     */
    public interface AgreementListener {
        void onDeclined(String tag);

        void onAccepted(String tag);
    }
}

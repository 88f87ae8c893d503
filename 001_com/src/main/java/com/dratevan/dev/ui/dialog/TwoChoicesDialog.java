/*
 * Shows a title, a message and up to two choice buttons in a non-cancellable dialog fragment and
 * reports which choice was tapped. The static show methods pack the texts and alignment flag into
 * arguments and display a new fragment under the given tag; onCreateView reads those arguments
 * back and configures each view. A tap reports the choice index, 0 or 1, with the tag first to the
 * hosting context when it implements ChoiceListener, then to the listener passed to show, and then
 * dismisses. The static listener is cleared before it is called, so it fires at most once per
 * show.
 */
package com.dratevan.dev.ui.dialog;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class TwoChoicesDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys; the texts travel in the fragment arguments so they come back when the
     * framework recreates the fragment.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String CONTENT_KEY = "content_key";
    private static final String CHOICE_0_KEY = "choice_0_key";
    private static final String CHOICE_1_KEY = "choice_1_key";
    private static final String CONTENT_CENTER_ALIGN_KEY = "content_center_align";

    /**
     * One static slot shared by every instance. Each show() call overwrites it, so only the most
     * recent caller is notified. It lives until a choice is made, the next show() or
     * clearGlobalListener().
     */
    private static ChoiceListener globalListener;

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String tag,
                            CharSequence title, CharSequence content,
                            CharSequence choice0, CharSequence choice1,
                            boolean contentCenterAlign) {
        // Passes a null listener, which clears any static listener left by an earlier show.
        show(fragmentManager, tag, title, content, choice0, choice1, contentCenterAlign, null);
    }

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String tag,
                            CharSequence title, CharSequence content,
                            CharSequence choice0, CharSequence choice1,
                            boolean contentCenterAlign,
                            @Nullable ChoiceListener listener) {
        globalListener = null;
        // Set before the fragment is shown, so a tap reaches only the listener of the latest show
        // call.
        globalListener = listener;

        Bundle args = new Bundle();
        args.putCharSequence(TITLE_KEY, title);
        args.putCharSequence(CONTENT_KEY, content);
        args.putCharSequence(CHOICE_0_KEY, choice0);
        args.putCharSequence(CHOICE_1_KEY, choice1);
        args.putBoolean(CONTENT_CENTER_ALIGN_KEY, contentCenterAlign);
        TwoChoicesDialog fragment = new TwoChoicesDialog();
        fragment.setArguments(args);
        // The tag given here is what getTag returns in onChoiceSelected and is passed back to both
        // listeners.
        fragment.show(fragmentManager, tag);
    }

    private CharSequence title;
    private CharSequence content;
    private CharSequence choice0;
    private CharSequence choice1;
    private boolean contentCenterAlign;

    private TextView titleView;
    private TextView contentView;
    private TextView choice0View;
    private TextView choice1View;

    private ChoiceListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host context implementing ChoiceListener is kept; otherwise just the static
        // listener can hear a choice.
        if (context instanceof ChoiceListener) {
            listener = (ChoiceListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_two_choices_dialog, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // Arguments are read before views are configured; without arguments all texts stay null
        // and every view is treated as empty.
        readArguments();
        titleView = root.findViewById(R.id.two_choices_title_tv);
        contentView = root.findViewById(R.id.two_choices_dialog_content_tv);
        choice0View = root.findViewById(R.id.two_choices_dialog_0_tv);
        choice1View = root.findViewById(R.id.two_choices_dialog_1_tv);
        if (TextUtils.isEmpty(title)) {
            // INVISIBLE keeps the title's space in the layout, unlike the GONE used for empty
            // choices.
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            if (contentCenterAlign) {
                contentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                contentView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }
        if (TextUtils.isEmpty(choice0)) {
            // An empty choice is removed and gets no click listener, so its index can never be
            // reported.
            choice0View.setVisibility(View.GONE);
        } else {
            choice0View.setVisibility(View.VISIBLE);
            choice0View.setText(choice0);
            choice0View.setOnClickListener(this);
        }
        if (TextUtils.isEmpty(choice1)) {
            choice1View.setVisibility(View.GONE);
        } else {
            choice1View.setVisibility(View.VISIBLE);
            choice1View.setText(choice1);
            choice1View.setOnClickListener(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor an outside touch closes the dialog, so the user has to pick a choice to
        // leave it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The default applies when a key is missing or holds null, so no text is null after
            // this point.
            title = args.getCharSequence(TITLE_KEY, "");
            content = args.getCharSequence(CONTENT_KEY, "");
            choice0 = args.getCharSequence(CHOICE_0_KEY, "");
            choice1 = args.getCharSequence(CHOICE_1_KEY, "");
            contentCenterAlign = args.getBoolean(CONTENT_CENTER_ALIGN_KEY, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.two_choices_dialog_0_tv: {
                onChoiceSelected(0);
                break;
            }
            case R.id.two_choices_dialog_1_tv: {
                onChoiceSelected(1);
                break;
            }
            default: break;
        }
    }

    private void onChoiceSelected(int index) {
        if (listener != null) {
            listener.onChoiceClick(getTag(), index);
        }
        // The static slot is copied and cleared before the call, so a show made from inside the
        // callback keeps its new listener; the host listener, if any, is called first.
        ChoiceListener global = globalListener;
        globalListener = null;
        if (global != null) {
            global.onChoiceClick(getTag(), index);
        }
        dismiss();
    }

    public interface ChoiceListener {
        void onChoiceClick(String tag, int index);
    }

    /**
     * Drops the static listener so a later tap on an open dialog reaches only the host listener.
     */
    public static void clearGlobalListener() {
        globalListener = null;
    }
}

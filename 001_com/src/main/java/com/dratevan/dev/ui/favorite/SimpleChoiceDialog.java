/*
 * Shows a full-screen, untitled prompt with two options and reports which one was tapped. A caller
 * uses showChoiceDialog, which stores the title and both option labels in the fragment arguments
 * and shows the dialog under a tag. onCreateView reads those arguments back into the layout. A tap
 * on either option logs an analytics event for two known tags, then passes the tag and a 1-based
 * option index to the host activity if it implements ChoiceListener, and then dismisses.
 * Status-bar styling is set up once the view exists and is released in onDestroy.
 */
package com.dratevan.dev.ui.favorite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class SimpleChoiceDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TITLE_KEY = "title";
    private static final String CHOICE1_KEY = "choice1";
    private static final String CHOICE2_KEY = "choice2";

    /**
     * Set in onAttach only when the host context implements ChoiceListener. When it stays null, a
     * tap is still tracked and the dialog still dismisses, just without a callback.
     */
    private ChoiceListener listener;
    private ImmersionBar immersionBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ChoiceListener) {
            listener = (ChoiceListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Created only after the view exists. Any exception from the styling library is
            // printed and swallowed, so it does not stop the dialog from showing.
            immersionBar = ImmersionBar.with(this);
            setupImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupImmersionBar() {
        // Guards a call made before onViewCreated has assigned the field.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Null when onViewCreated threw before assigning the bar.
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ChoiceListener {
        /**
         * choiceIndex is 1 for the first option and 2 for the second, not zero-based. tag is the
         * fragment tag that was passed to showChoiceDialog.
         */
        void onChoice(String tag, int choiceIndex);
    }

    /**
     * The tag serves as the FragmentManager tag, as the value handed back through onChoice, and as
     * the key checked by trackChoice. A host showing several of these dialogs tells them apart by
     * it.
     */
    public static void showChoiceDialog(FragmentManager manager, String tag, String title, String choice1, String choice2) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(CHOICE1_KEY, choice1);
        args.putString(CHOICE2_KEY, choice2);
        SimpleChoiceDialog dialog = new SimpleChoiceDialog();
        dialog.setArguments(args);
        dialog.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ln_simple_choice_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        TextView titleTv = (TextView) rootView.findViewById(R.id.ln_simple_choice_dialog_title);
        TextView choice1Tv = (TextView) rootView.findViewById(R.id.ln_simple_choice_dialog_choice1);
        TextView choice2Tv = (TextView) rootView.findViewById(R.id.ln_simple_choice_dialog_choice2);
        choice1Tv.setOnClickListener(this);
        choice2Tv.setOnClickListener(this);
        titleTv.setText(getArgString(TITLE_KEY));
        choice1Tv.setText(getArgString(CHOICE1_KEY));
        choice2Tv.setText(getArgString(CHOICE2_KEY));
        // getThemeColor yields a color resource id, which is resolved here so both options share
        // the current skin's color. The title keeps whatever color the layout gives it.
        final int color = getResources().getColor(SkinHelper.getThemeColor());
        choice1Tv.setTextColor(color);
        choice2Tv.setTextColor(color);
    }

    /**
     * Falls back to an empty string when there are no arguments or the key is absent, so the text
     * views always get a non-null value.
     */
    private String getArgString(String argKey) {
        final Bundle args = getArguments();
        String ret = "";
        if (args != null) {
            ret = args.getString(argKey, ret);
        }
        return ret;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The window is stretched to match the parent on both axes, and its translucent black
            // background becomes the dimmed area around the layout's own content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // For example, tapping the second option's view reaches notifyChoice(2). Only the two
        // option views get this listener, so the default branch is just a fallback.
        switch (v.getId()) {
            case R.id.ln_simple_choice_dialog_choice1:
                notifyChoice(1);
                break;
            case R.id.ln_simple_choice_dialog_choice2:
                notifyChoice(2);
                break;
            default:
                break;
        }
    }

    private void notifyChoice(int choice) {
        // Tracking runs first and dismiss runs last, so the listener is called while the dialog is
        // still showing.
        trackChoice(choice);
        if (listener != null) {
            listener.onChoice(getTag(), choice);
        }
        dismiss();
    }

    private void trackChoice(int choice) {
        // Only the two tags below produce events. For example, tag favListBrowser with choice 1
        // logs the details share-photo event, while any other tag logs nothing.
        String tag = getTag();
        if ("favList".equals(tag)) {
            if (choice == 1) {
                EventTracker.INSTANCE.onEvent("7_anniversary_main_sharephoto");
            } else if (choice == 2) {
                EventTracker.INSTANCE.onEvent("7_anniversary_main_sharevideo");
            }
        } else if ("favListBrowser".equals(tag)) {
            if (choice == 1) {
                EventTracker.INSTANCE.onEvent("7_anniversary_details_sharephoto");
            } else if (choice == 2) {
                EventTracker.INSTANCE.onEvent("7_anniversary_details_sharevideo");
            }
        }
    }
}

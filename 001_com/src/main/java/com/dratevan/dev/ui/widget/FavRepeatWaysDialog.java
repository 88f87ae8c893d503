/*
 * Shows a full-screen dialog with four repeat choices, each a clickable row with a check icon. The
 * static show passes the current kind as an argument, and initViews marks it without reporting
 * anything. A row click maps to its kind code, updates the icons, reports the kind to the host
 * activity when the activity implements the listener, and then closes the dialog.
 */
package com.dratevan.dev.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class FavRepeatWaysDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_SELECT_KIND = "select_kind_key";

    private ImageView noRepeatIcon;
    private ImageView weekRepeatIcon;
    private ImageView monthRepeatIcon;
    private ImageView yearRepeatIcon;
    private int selectedKind;
    private OnKindSelectedListener listener;

    /**
     * Each call adds a new dialog under the same fixed tag.
     */
    public static void show(AppCompatActivity activity, int kind) {
        FavRepeatWaysDialog dialog = new FavRepeatWaysDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECT_KIND, kind);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "LNFavRepeatWaysDialog");
    }

    /**
     * Falls back to 20 when there are no arguments or no stored kind, so the no-repeat row is
     * marked.
     */
    private int getSelectedKindArgument() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            return arguments.getInt(KEY_SELECT_KIND, 20);
        }
        return 20;
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);

        // Only a host activity that implements the interface receives choices; otherwise clicks
        // still close the dialog silently.
        if (context instanceof OnKindSelectedListener) {
            listener = (OnKindSelectedListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_fav_repeat_ways_dialog, container, false);

        initViews(root);

        return root;
    }

    private void initViews(View root) {

        noRepeatIcon = root.findViewById(R.id.fav_repeat_ways_no_repeat_icon);
        weekRepeatIcon = root.findViewById(R.id.fav_repeat_ways_week_repeat_icon);
        monthRepeatIcon = root.findViewById(R.id.fav_repeat_ways_month_repeat_icon);
        yearRepeatIcon = root.findViewById(R.id.fav_repeat_ways_year_repeat_icon);

        root.findViewById(R.id.fav_repeat_ways_no_repeat_container).setOnClickListener(this);
        root.findViewById(R.id.fav_repeat_ways_week_repeat_container).setOnClickListener(this);
        root.findViewById(R.id.fav_repeat_ways_month_repeat_container).setOnClickListener(this);
        root.findViewById(R.id.fav_repeat_ways_year_repeat_container).setOnClickListener(this);

        // Passing true for initialization shows the starting mark without calling the listener or
        // dismissing the dialog.
        updateSelection(true, getSelectedKindArgument());
    }

    // Kinds: 20 no repeat, 50 weekly, 51 monthly, 53 yearly
    private void updateSelection(boolean initialization, int kind) {
        selectedKind = kind;
        // Each icon is visible only for its own code, so at most one shows; an unknown kind such
        // as 52 shows none.
        noRepeatIcon.setVisibility(20 == selectedKind ? View.VISIBLE : View.GONE);
        weekRepeatIcon.setVisibility(50 == selectedKind ? View.VISIBLE : View.GONE);
        monthRepeatIcon.setVisibility(51 == selectedKind ? View.VISIBLE : View.GONE);
        yearRepeatIcon.setVisibility(53 == selectedKind ? View.VISIBLE : View.GONE);
        // Clicking the row that is already marked still reports it and closes the dialog.
        if (!initialization) {
            if (null != listener) {
                listener.onKindSelected(selectedKind);
            }
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != dialog.getWindow()) {
            // The translucent background covers the whole screen because the layout is set to
            // match its parent in both directions.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(-1, -1);
        }
        // Neither the back key nor outside touches close it, so the dialog ends only through a row
        // click.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Row ids are mapped to codes here, and the icon checks in updateSelection must use
            // the same numbers.
            case R.id.fav_repeat_ways_month_repeat_container:
                updateSelection(false, 51);
                break;
            case R.id.fav_repeat_ways_no_repeat_container:
                updateSelection(false, 20);
                break;
            case R.id.fav_repeat_ways_week_repeat_container:
                updateSelection(false, 50);
                break;
            case R.id.fav_repeat_ways_year_repeat_container:
                updateSelection(false, 53);
                break;
        }
    }

    /**
     * Receives the chosen kind code once per click, just before the dialog is dismissed.
     */
    public interface OnKindSelectedListener {
        void onKindSelected(int kind);
    }

}

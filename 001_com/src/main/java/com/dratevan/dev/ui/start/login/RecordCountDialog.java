/*
 * Full-screen dialog fragment with confirm and cancel buttons that hands a bind code back to its
 * host. showDialog stores the code in the arguments bundle. bindViews reads it back when the view
 * is created, and dismisses at once if the arguments or the context are missing. Confirm calls the
 * host's Callback with the fragment tag and the code, then dismisses; cancel only dismisses.
 * ImmersionBar styles the status bar once the view exists and is released in onDestroy.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class RecordCountDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key shared by showDialog, which writes the code, and bindViews, which reads it.
     */
    private static final String BIND_CODE_KEY = "bind_code";

    public interface Callback {
        void onConfirm(String tag, String bindCode);
    }

    /**
     * Set only in onAttach, and only when the context implements Callback. It stays null
     * otherwise, and confirm then just dismisses.
     */
    private Callback callback;

    private String bindCode;

    //沉浸式状态栏
    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup failures are printed and swallowed, so the dialog still shows without the styled
        // status bar.
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        // Creates the bar itself if it is still null, so this method does not depend on
        // onViewCreated having set it.
        if(immersionBar == null)
            immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (immersionBar != null)
                immersionBar.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(FragmentManager fragmentManager, String bindCode) {
        Bundle bundle = new Bundle();
        bundle.putString(BIND_CODE_KEY, bindCode);

        RecordCountDialog dialog = new RecordCountDialog();
        dialog.setArguments(bundle);
        // The fixed tag "LNRecordCountDialog" is what getTag() returns later, and confirm passes
        // it to Callback.onConfirm.
        dialog.show(fragmentManager, "LNRecordCountDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE here and FEATURE_NO_TITLE in onCreateDialog both remove the title area.
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_record_count_dialog, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        Bundle args = getArguments();
        if (args == null || getContext() == null) {
            dismiss();
            return;
        }

        // A missing or null code becomes an empty string, so this lookup never hands null to
        // onConfirm.
        bindCode = args.getString(BIND_CODE_KEY, "");

        view.findViewById(R.id.record_count_dialog_confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.record_count_dialog_cancel_tv).setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A translucent backdrop and a match-parent layout make the window cover the whole
            // screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.record_count_dialog_cancel_tv) {
            dismiss();

        } else if (i == R.id.record_count_dialog_confirm_tv) {
            confirm();
        }
    }

    private void confirm() {
        if (callback != null) {
            callback.onConfirm(getTag(), bindCode);
        }
        // Dismisses whether or not a callback was found, so confirm always closes the dialog.
        dismiss();
    }

}

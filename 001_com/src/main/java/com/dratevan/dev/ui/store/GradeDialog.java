/*
 * Non-cancellable rating prompt in which the user picks a grade in a GradeContainer and presses
 * the single confirm button; back is swallowed and outside touches are ignored, so that button is
 * the only way out. onGradeChanged keeps the picked grade and restyles the button. submit turns
 * the grade into a stored outcome on the shared grade record, opens StoreDialog for the top grade
 * and logs the grade as an event. show is the entry point and tags the fragment "grade".
 */
package com.dratevan.dev.ui.store;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.widget.GradeContainer;
import com.dratevan.dev.util.LNSPUtils;

import java.util.HashMap;
import java.util.Map;

public class GradeDialog extends BaseDialogFragment implements View.OnClickListener, GradeContainer.OnGradeChangeListener {
    private TextView confirmView;
    private GradeContainer gradeContainer;
    /**
     * Last grade reported by the container; 0 means no grade has been picked yet.
     */
    private int grade;

    public static void show(FragmentManager manager) {
        new GradeDialog().show(manager, "grade");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ln_grade_dialog, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        this.confirmView = (TextView) v.findViewById(R.id.ln_grade_dialog_confirm_tv);
        this.gradeContainer = (GradeContainer) v.findViewById(R.id.ln_grade_dialog_grade_container);
        this.confirmView.setOnClickListener(this);
        this.gradeContainer.setOnGradeClickListener(this);
        this.gradeContainer.setAction(true);
        this.grade = 0;
        // Starts in the no-grade look, so the button acts as a skip until a grade above 0 arrives.
        updateConfirmButton(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        if (dialog.getWindow() != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> consumeBackKey(dialogInterface, keyCode, event));
        // Together with the key listener, this leaves the dismiss calls in submit as the only way
        // to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ln_grade_dialog_confirm_tv) {
            submit();
        }
    }

    private void submit() {
        // Mapping into stateA: no grade stores 0, grades 1 to 4 store 2, and a grade of 5 stores 1
        // and chains to StoreDialog. Any other value skips saving and dismissing but is still
        // tracked below.
        if (this.grade <= 0) {
            saveGrade(0);
            dismiss();
        } else if (this.grade < 5) {
            saveGrade(2);
            dismiss();
        } else if (this.grade == 5) {
            saveGrade(1);
            // The store prompt is shown before this dialog is dismissed, using the same fragment
            // manager.
            StoreDialog.show(getFragmentManager());
            dismiss();
        }
        // Tracked on every confirm, including a skip, which is logged with the value "0".
        Map<String, String> attrs = new HashMap<>();
        attrs.put("7_ratings_a", "" + this.grade);
        EventTracker.instance.track("7_ratings_a", attrs);
    }

    private void saveGrade(int action) {
        // Read-modify-write of the stored record; a failure is only printed, so the dialog still
        // closes and the record stays untouched. setStateA(2) also sets stateB to 2, while 0 or 1
        // resets stateB to 0 and moves firstDay to lastDay.
        try {
            StoreItemState state = LNSPUtils.getGradeRecord();
            state.setStateA(action);
            LNSPUtils.updateGradeRecord(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGradeChanged(int grade2) {
        this.grade = grade2;
        updateConfirmButton(this.grade > 0);
    }

    private void updateConfirmButton(boolean gradeed) {
        if (gradeed) {
            this.confirmView.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_1);
            this.confirmView.setText("提交");
            return;
        }
        this.confirmView.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_8);
        this.confirmView.setText("现在不要");
    }

    // Consumes the back key (code 4) so the dialog cannot be dismissed with it.
    private static boolean consumeBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

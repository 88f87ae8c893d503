/*
 * Shows a fixed-layout dialog with a tip text taken from the arguments under TIP_KEY. Its only
 * exit is the confirm button, which dismisses the dialog and finishes the host activity.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class PayRegretSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
//region const value
    public static final String TIP_KEY = "tip_key";
//endregion

//region override base
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ln_pay_regret_success_dialog, container, false);

        initViews(view);
        return view;
    }
//endregion

    private void initViews(View v) {
        TextView tv = v.findViewById(R.id.ln_pay_regret_success_dialog_tip_tv);
        // With no arguments or no TIP_KEY entry, getTip returns "" and the text view is left
        // blank.
        tv.setText(getTip());

        v.findViewById(R.id.ln_pay_regret_success_confirm_tv).setOnClickListener(this);
    }

    private String getTip() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            return bundle.getString(TIP_KEY, "");
        }
        return "";
    }

    //region override base
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (null != dialog.getWindow()) {
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.setCanceledOnTouchOutside(false);
        // Both outside touches and the back key are blocked, so the confirm button is the only way
        // to leave this dialog.
        dialog.setCancelable(false);

        return dialog;
    }
    //endregion

    //region override View.OnClickListener
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ln_pay_regret_success_confirm_tv) {
            closeAndFinish();
        }
    }
    //endregion

    private void closeAndFinish() {
        // The activity is finished right after the dismiss. Any exception from finish() is printed
        // rather than thrown.
        dismiss();
        try {
            if (null != getActivity()) {
                getActivity().finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

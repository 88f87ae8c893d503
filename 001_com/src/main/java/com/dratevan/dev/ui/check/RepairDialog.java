/*
 * Offers to back-fill a given day for a diamond price, showing the day in year/month/day form and
 * the price on the confirm button. Confirm records a click event, opens DiamondPayDialog with the
 * same product id, name, price and day, then dismisses itself; close records a cancel event and
 * dismisses. All values come from arguments set by newInstance, and back or outside touches do not
 * cancel the dialog.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class RepairDialog extends BaseDialogFragment {

    private static final String KEY_PRODUCT_ID = "product_id_key";
    private static final String KEY_PRODUCT_NAME = "product_name_key";
    private static final String KEY_PRODUCT_PRICE = "product_price_key";
    private static final String KEY_CHECKED_DAY = "checked_day_key";

    /**
     * Takes price before name, while DiamondPayDialog.newInstance takes name before price;
     * confirmRepair passes them in that dialog's order.
     */
    public static RepairDialog newInstance(int productId, int price, String productName, String checkedDay) {
        Bundle args = new Bundle();
        args.putInt(KEY_PRODUCT_ID, productId);
        args.putInt(KEY_PRODUCT_PRICE, price);
        args.putString(KEY_PRODUCT_NAME, productName);
        args.putString(KEY_CHECKED_DAY, checkedDay);
        RepairDialog repairDialog = new RepairDialog();
        repairDialog.setArguments(args);
        return repairDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_diamond_repair_dialog, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Missing arguments give -1 for id and price, an empty name, and eight zeros for the day.
     */
    private int getProductId() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getInt(KEY_PRODUCT_ID, -1) : -1;
    }

    private int getProductPrice() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getInt(KEY_PRODUCT_PRICE, -1) : -1;
    }

    private String getProductName() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(KEY_PRODUCT_NAME, "") : "";
    }

    private String getCheckedDay() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(KEY_CHECKED_DAY, "00000000") : "00000000";
    }

    /**
     * The day is sliced at 0-4, 4-6 and 6-8, so 12345678 shows as 1234年56月78日. A day shorter than
     * eight characters makes substring throw; the catch prints it, and the price text is then
     * skipped as well because it is set after the date.
     */
    private void bindViews(View root) {
        TextView dateTv = root.findViewById(R.id.ln_diamond_repair_dialog_date_tv);
        TextView diamondTv = root.findViewById(R.id.ln_diamond_repair_dialog_diamonds_tv);
        try {
            String checkedDay = getCheckedDay();
            dateTv.setText(String.format("%s年%s月%s日", checkedDay.substring(0, 4), checkedDay.substring(4, 6), checkedDay.substring(6, 8)));
            diamondTv.setText(String.format("%s 立即补签", getProductPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached after the try block, so both buttons work even when formatting
        // failed.
        root.findViewById(R.id.ln_diamond_repair_dialog_confirm_container).setOnClickListener(v -> onConfirmClick(v));
        root.findViewById(R.id.ln_diamond_repair_dialog_close).setOnClickListener(
                v -> onCloseClick(v));
    }

    private void onConfirmClick(View v) {
        confirmRepair();
    }

    private void onCloseClick(View v) {
        cancelRepair();
    }

    private void cancelRepair() {
        EventTracker.INSTANCE.trackEvent("7_supplement_diamond_cancel");
        dismiss();
    }

    private void confirmRepair() {
        EventTracker.INSTANCE.trackEvent("7_supplement_diamond_clicked");

        // With no host activity the payment dialog is skipped, but this dialog still dismisses.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DiamondPayDialog.newInstance(getProductId(), getProductName(), getProductPrice(), getCheckedDay()).show(activity.getSupportFragmentManager(), "diamond_pay_dialog");
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

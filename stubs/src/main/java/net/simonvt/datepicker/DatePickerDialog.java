/* Stand-in for the simonvt date/time pickers (not served): hands on to the platform pickers. */
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog holding a DatePicker; the positive button reports the picked date (0-based month) to the listener. */
public class DatePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        picker = new DatePicker(context);
        picker.updateDate(year, monthOfYear, dayOfMonth);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            picker.clearFocus();
            if (listener != null) {
                listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> cancel());
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}

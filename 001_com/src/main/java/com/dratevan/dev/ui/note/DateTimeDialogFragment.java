/*
 * Lets the user pick a date and time for the note being written in NewNoteActivity, and writes the
 * choice back into that activity. Normally it inflates inline DatePicker and TimePicker widgets
 * with OK and Cancel buttons, pre-filled from the activity's stored event time when the note type
 * is 20. If building them throws NoSuchMethodError, it instead pops up a Dialog holding a
 * DateTimePicker with Set, Reset and Cancel buttons. One onClick serves the buttons of both
 * variants. applySelectedTime is the shared step: it rejects future times and stores an accepted
 * one in seconds, together with note type 20.
 */
package com.dratevan.dev.ui.note;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.DateTimePicker;
import com.dratevan.dev.util.GlobalInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeDialogFragment extends BaseFragment implements View.OnClickListener {
    private DatePicker datePicker;
    private TimePicker timePicker;

    private Dialog dialog;
    private NewNoteActivity activity;
    private TextView timeText;
    private BaseSwipeActivity swipeActivity;

    /**
     * Static and shared by every instance. applySelectedTime uses it to fill the activity's time
     * view with year, month, day, hour and minute, but no seconds, in the default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    private DateTimePicker dateTimePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a NewNoteActivity, or this cast throws ClassCastException. The
        // reference is kept for applySelectedTime and for the dialog variant.
        activity = (NewNoteActivity) getActivity();
        try {
            View view = inflater.inflate(R.layout.newnote_time_layout, container, false);
            Button btnOk = (Button) view.findViewById(R.id.create_time_ok);
            Button btnCancel = (Button) view.findViewById(R.id.create_time_cancel);
            bindViews(view);

            timeText = (TextView) view.findViewById(R.id.create_time_settime);

            // 20 is the note type that applySelectedTime sets once a time is accepted, so this
            // branch reloads a time that was chosen earlier.
            if (activity.getNoteType() == 20) {
                long unixTime = activity.getEventDatetime();
                Calendar curentTime = Calendar.getInstance();
                // The activity keeps the event time in whole seconds, so it is scaled back to
                // milliseconds; a stored 1,234,567 becomes 1,234,567,000 ms.
                curentTime.setTimeInMillis(unixTime * 1000);
                timeText.setText("发生时间为 " + GlobalInfo.longformat.format(new Date(curentTime.getTimeInMillis())));
                datePicker.updateDate(curentTime.get(Calendar.YEAR), curentTime.get(Calendar.MONTH), curentTime.get(Calendar.DAY_OF_MONTH));
                timePicker.setCurrentHour(curentTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(curentTime.get(Calendar.MINUTE));
            }
            btnOk.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            return view;
        } catch (NoSuchMethodError e) {
            // The inline pickers are not supported here: fall back to the dialog picker
            showPickerDialog();
            return null;
        }
    }

    @Override
    public void onClick(View btnObject) {
        switch (btnObject.getId()) {
            case R.id.create_time_ok:
                // Calendar.set leaves the seconds and milliseconds of the current instant in
                // place. Choosing the present minute therefore gives a time no later than the
                // "now" taken on the check below, and it passes.
                Calendar selectedTime = Calendar.getInstance();
                selectedTime.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                // setMaxDate blocks future days, but the time picker can still give a later hour
                // today. The whole instant is therefore checked here, and on rejection the panel
                // stays open.
                if (selectedTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    ToastHelper.show("只能新建之前的日期");
                    break;
                }
                applySelectedTime(selectedTime);
                timeText.setText("新建至 " + GlobalInfo.longformat.format(new Date(selectedTime.getTimeInMillis())));

                ((NewNoteActivity) getActivity()).resetInputPanel();
                NewNoteActivity noteActivity = (NewNoteActivity) getActivity();
                noteActivity.trackEvent("5_note_create_add_time");
                noteActivity.modeButtons[0].setImageResource(NewNoteActivity.BUTTON_ICONS_SELECTED[0]);

                noteActivity.toggleKeyboard();
                break;
            case R.id.create_time_cancel:
                ((NewNoteActivity) getActivity()).setNoteType(10);
                ((NewNoteActivity) getActivity()).getTimeView().setText("");
                ((NewNoteActivity) getActivity()).resetInputPanel();
                ((NewNoteActivity) getActivity()).modeButtons[0].setImageResource(NewNoteActivity.BUTTON_ICONS[0]);
                // Runs after the type is set to 10 and the time view and button icon are cleared,
                // so anything it sets from the draft is not overwritten.
                activity.restoreTimeFromDraft();
                break;
            case R.id.SetDateTime:
                // Only reachable in the dialog variant, where dateTimePicker exists. Its fields
                // are copied one by one into a fresh Calendar.
                Calendar curentTime = Calendar.getInstance();
                curentTime.set(dateTimePicker.get(Calendar.YEAR),
                        dateTimePicker.get(Calendar.MONTH),
                        dateTimePicker.get(Calendar.DAY_OF_MONTH),
                        dateTimePicker.get(Calendar.HOUR_OF_DAY),
                        dateTimePicker.get(Calendar.MINUTE));

                applySelectedTime(curentTime);
                // Dismissing fires the dismiss listener, which resets the activity's input panel.
                // The dialog closes even when applySelectedTime rejects a future time.
                dialog.dismiss();
                break;
            case R.id.ResetDateTime:
                dateTimePicker.reset();
                break;
            case R.id.CancelDialog:
                // Dialog.cancel also dismisses, so the input panel is reset here as well, but
                // nothing is stored.
                dialog.cancel();
                break;
        }
    }

    private void applySelectedTime(Calendar selectedTime) {
        // Checked again because the dialog path reaches this method without the inline check in
        // onClick.
        if (selectedTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            ToastHelper.show("只能新建之前的日期");
        } else {
            activity.getTimeView().setText(dateFormat.format(selectedTime.getTime()));
            // Stored as whole seconds with the milliseconds dropped; 1,234,567,890 ms becomes
            // 1,234,567.
            activity.setEventDatetime(selectedTime.getTimeInMillis() / 1000);
            activity.setNoteType(20);
        }
    }

    private void bindViews(View view) {
        datePicker = (DatePicker) view.findViewById(R.id.newnote_datepicker);
        timePicker = (TimePicker) view.findViewById(R.id.newnote_timepicker);
        datePicker.setCalendarViewShown(false);
        Date date = new Date();
        datePicker.setMaxDate(date.getTime());
    }

    private void showPickerDialog() {
        dialog = new Dialog(activity);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.date_time_dialog, null);
        dateTimePicker = (DateTimePicker) layout.findViewById(R.id.DateTimePicker);
        layout.findViewById(R.id.ResetDateTime).setOnClickListener(this);
        layout.findViewById(R.id.CancelDialog).setOnClickListener(this);
        layout.findViewById(R.id.SetDateTime).setOnClickListener(this);
        dateTimePicker.setIs24HourView(true);
        // Must come before setContentView, since Android requires window features to be requested
        // before content is added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.resetInputPanel();
            }
        });
        dialog.show();
    }

    @Override
    public void setupImmersionBar() {

    }
}

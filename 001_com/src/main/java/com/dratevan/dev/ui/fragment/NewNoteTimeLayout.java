/*
 * Lets the user set when a note's event happened, using inline date and time pickers. If those
 * pickers throw NoSuchMethodError, it uses a dialog with a DateTimePicker instead. Both paths end
 * in setCalendar, which refuses future times. Otherwise it writes the formatted time to the
 * activity's text view, stores the time in seconds and sets the note type to 20. Cancel sets the
 * note type back to 10 and clears the shown time. The host must be NewNoteActivity, since it is
 * cast to that type unchecked.
 */
package com.dratevan.dev.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.ui.activity.NewNoteActivity;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.DateTimePicker;
import com.dratevan.dev.util.GlobalInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.timepicker.TimePicker;

public class NewNoteTimeLayout extends Fragment implements View.OnClickListener{

    private DatePicker datePicker ;
    private TimePicker timePicker ;
    private TextView textView ;
    private NewNoteActivity mActivity;

    private BaseSwipActivity baseSwipActivity;
    private Dialog mDateTimeDialog;
    private DateTimePicker mDateTimePicker;
    /**
     * Static and shared by every instance; formats the time shown in the activity's time text
     * view.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm" , Locale.getDefault());
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null ;
        mActivity = (NewNoteActivity) getActivity();
        // If the inline pickers throw NoSuchMethodError, the dialog is shown instead and the
        // fragment returns no view.
        try{
            view = inflater.inflate(R.layout.newnote_time_layout, container, false);
            Button ok = (Button)view.findViewById(R.id.create_time_ok);
            Button cancle = (Button)view.findViewById(R.id.create_time_cancel);
            init(view);
            textView = (TextView) view.findViewById(R.id.create_time_settime);
            // Type 20 means a time is already stored, so the pickers start from it. The stored
            // value is in seconds, hence the multiplication by 1000 to get milliseconds.
            if(mActivity.getNoteType()==20){
                long timeStamp = mActivity.getEventHappenDateTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeStamp * 1000) ;
                textView.setText("发生时间为 "+GlobalInfo.longformat.format(new Date(calendar.getTimeInMillis())));
                datePicker.updateDate(calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            }
            ok.setOnClickListener(this);
            cancle.setOnClickListener(this);
        }catch (NoSuchMethodError e){
            // Fall back to a dialog picker when the inline pickers are unsupported
            showDateTimeDialog();
            view = null;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = null ;
        switch (view.getId()){
            case R.id.create_time_ok:
                calendar = Calendar.getInstance();
                // Calendar.getInstance keeps the current seconds and milliseconds, which set does
                // not change, so the stored seconds value includes the seconds of the moment of
                // the tap.
                calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                setCalendar(calendar);
                // The rest runs only if setCalendar just accepted this time: the type is then 20
                // and the stored seconds equal this calendar's. When a future time was refused,
                // the step stops here.
                if(mActivity.getNoteType() != 20 || mActivity.getEventHappenDateTime() != calendar.getTimeInMillis() / 1000){
                    break;
                }
                textView.setText("新建至 "+GlobalInfo.longformat.format(new Date(calendar.getTimeInMillis())));
                ((NewNoteActivity)getActivity()).onEditTextDown();
                NewNoteActivity activity = (NewNoteActivity)getActivity() ;
                activity.setUmengEvent("5_note_create_add_time");
                activity.mOperaImages[0].setImageResource(activity.mPressedImagesResource[0]);
                activity.showKeyBoard();
                break;

            // Sets the note back to type 10 and clears the shown time. The operation icon is reset
            // to its unpressed image.
            case R.id.create_time_cancel:
                ((NewNoteActivity)getActivity()).setNoteType(10);
                ((NewNoteActivity)getActivity()).getTimeTextView().setText("");
                ((NewNoteActivity)getActivity()).onEditTextDown();
                activity = (NewNoteActivity)getActivity() ;
                activity.mOperaImages[0].setImageResource(activity.mUnpressImagesResource[0]);
                mActivity.cancelSetTime();
                break;
            // ResetDateTime, CancelDialog and SetDateTime exist only in the dialog layout, so
            // these cases are reached only on the dialog path.
            case R.id.ResetDateTime:{
                mDateTimePicker.reset();
                break;
            }
            case R.id.CancelDialog:{
                // Canceling also dismisses the dialog, so the dismiss listener still calls
                // onEditTextDown.
                mDateTimeDialog.cancel();
                break;
            }
            case R.id.SetDateTime:{
                calendar = Calendar.getInstance();
                int year = mDateTimePicker.get(Calendar.YEAR);
                int month = mDateTimePicker.get(Calendar.MONTH);
                int day = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
                int hour = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
                int min = mDateTimePicker.get(Calendar.MINUTE);
                calendar.set(year,month,day,hour,min);
                setCalendar(calendar);
                mDateTimeDialog.dismiss();
                break;
            }
        }
    }

    /**
     * A time later than now shows a toast and changes nothing, and the previous time and type are
     * kept. An accepted time is stored in whole seconds, so its milliseconds are dropped.
     */
    private void setCalendar(Calendar calendar){
        if(calendar.getTimeInMillis()> Calendar.getInstance().getTimeInMillis()){
            DialogHelper.ShowToast(mActivity, "只能新建之前的日期");
        }
        else{
            mActivity.getTimeTextView().setText(dateFormat.format(calendar.getTime()));
            mActivity.setEventHappenDateTime(calendar.getTimeInMillis() / 1000);
            mActivity.setNoteType(20);
        }
    }

    /**
     * The date picker cannot go past today, its calendar view is hidden, and setCalendar still
     * rejects a later time on today's date.
     */
    private void init(View view){
        datePicker = (DatePicker) view.findViewById(R.id.newnote_datepicker);
        timePicker = (TimePicker) view.findViewById(R.id.newnote_timepicker);

        datePicker.setCalendarViewShown(false);
        Date date = new Date();
        datePicker.setMaxDate(date.getTime());
    }
    /**
     * The dialog's three buttons send their clicks to this fragment's onClick. Any way of closing
     * the dialog calls onEditTextDown on the activity.
     */
    private void showDateTimeDialog() {

        mDateTimeDialog = new Dialog(mActivity);
        LayoutInflater la = LayoutInflater.from(mActivity);
        RelativeLayout dateTimeLayout = (RelativeLayout) la.inflate(R.layout.date_time_dialog, null);
        mDateTimePicker = (DateTimePicker) dateTimeLayout.findViewById(R.id.DateTimePicker);

        dateTimeLayout.findViewById(R.id.ResetDateTime).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.CancelDialog).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.SetDateTime).setOnClickListener(this);
        mDateTimePicker.setIs24HourView(true);
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(dateTimeLayout);
        mDateTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.onEditTextDown();
            }
        });

        mDateTimeDialog.show();
    }
}

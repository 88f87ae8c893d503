/*
 * Fragment for picking the date and time at which a note's event happened, writing the choice back
 * into the host NewNoteActivity. It normally inflates inline date and time pickers with OK and
 * Cancel buttons, loading them from the activity's stored time when the note type is 20. If a
 * picker call raises NoSuchMethodError, it opens a dialog around a DateTimePicker instead. Both
 * paths go through setCalendar, which refuses future times and otherwise stores the label, the
 * time in seconds and type 20 on the activity. The host is cast to NewNoteActivity without a
 * check.
 */
package com.dratevan.dev.ui.note;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.DateTimePicker;
import com.dratevan.dev.util.GlobalInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.timepicker.TimePicker;

public class NewNoteTimeLayout extends BaseFragment implements View.OnClickListener{

	/**
	 * Format for the time label shown in the activity: year, month, day and 24-hour time to the
	 * minute.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
	private NewNoteActivity mActivity;
	private TextView textView;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private Dialog mDateTimeDialog;
	private DateTimePicker mDateTimePicker;
    private BaseSwipeActivity baseSwipeActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (NewNoteActivity)getActivity();
		try {
			View view = inflater.inflate(R.layout.newnote_time_layout, container, false);
			Button mOK = (Button)view.findViewById(R.id.create_time_ok);
			Button mCancel = (Button)view.findViewById(R.id.create_time_cancel);
			init(view);
			textView = (TextView)view.findViewById(R.id.create_time_settime);
			if(mActivity.getNoteType() == 20){
				// The stored time is in seconds, so it is scaled to milliseconds for Calendar; for
				// example, 86,400 becomes 86,400,000.
				long time = mActivity.getEventHappenDateTime();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time * 1000);
				textView.setText("发生时间为 " + GlobalInfo.longformat.format(new Date(c.getTimeInMillis())));
				datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
			}
			mOK.setOnClickListener(this);
			mCancel.setOnClickListener(this);
			return view;
		} catch (NoSuchMethodError nsme) {
			// Picker widgets unavailable on this platform: fall back to a dialog
			showDateTimeDialog();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.create_time_ok:

			Calendar c = Calendar.getInstance();
			// Calendar.set with five fields keeps the seconds and milliseconds of the current
			// moment, so the stored value is not a whole minute.
			c.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
			setCalendar(c);
			// The rest runs only when the activity now holds type 20 with exactly this second
			// value. That is what setCalendar leaves after accepting the time, and it writes
			// nothing after refusing a future one.
			if(this.mActivity.getNoteType() != 20 || this.mActivity.getEventHappenDateTime() != c.getTimeInMillis()/1000){
				break;
			}
			textView.setText("新建至 "+GlobalInfo.longformat.format(new Date(c.getTimeInMillis())));
			((NewNoteActivity)getActivity()).onEditTextDown();
			NewNoteActivity mActivity = (NewNoteActivity)getActivity();
	        mActivity.trackEvent("5_note_create_add_time");
			mActivity.mOperaImages[0].setImageResource(mActivity.mPressedImagesResource[0]);
			mActivity.showKeyBoard();
		
			break;
		case R.id.create_time_cancel:
			((NewNoteActivity)getActivity()).setNoteType(10);
			((NewNoteActivity)getActivity()).getTimeTextView().setText("");
			((NewNoteActivity)getActivity()).onEditTextDown();
			NewNoteActivity mActivity1 = (NewNoteActivity)getActivity();
			mActivity1.mOperaImages[0].setImageResource(mActivity1.mUnpressImagesResource[0]);
			this.mActivity.cancelSetTime();
			break;
		case R.id.SetDateTime:
			c = Calendar.getInstance();
			c.set(mDateTimePicker.get(Calendar.YEAR), mDateTimePicker.get(Calendar.MONTH), mDateTimePicker.get(Calendar.DAY_OF_MONTH),
					mDateTimePicker.get(Calendar.HOUR_OF_DAY), mDateTimePicker.get(Calendar.MINUTE));
			setCalendar(c);
			mDateTimeDialog.dismiss();
			break;
		case R.id.ResetDateTime:
			mDateTimePicker.reset();
			break;
		case R.id.CancelDialog:
			mDateTimeDialog.cancel();
			break;
		}
	}

	private void setCalendar(Calendar c) {
		// The time is compared with the current instant, so any later time, even later today, is
		// refused with a toast and the activity is left unchanged.
		if(c.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			ToastHelper.showToast("只能新建之前的日期");
			return;
		}
		mActivity.getTimeTextView().setText(dateFormat.format(c.getTime()));
		// Stored in whole seconds; integer division drops the milliseconds, so 1,234,567 ms
		// becomes 1,234 s.
		mActivity.setEventHappenDateTime(c.getTimeInMillis()/1000);
		mActivity.setNoteType(20);
	}
	
	private void init(View view){
		datePicker = ((DatePicker)view.findViewById(R.id.newnote_datepicker));
		timePicker = ((TimePicker)view.findViewById(R.id.newnote_timepicker));
		datePicker.setCalendarViewShown(false);
		Date date = new Date();
		// This caps the date picker at today, but the hour and minute are not capped, so
		// setCalendar checks again.
		datePicker.setMaxDate(date.getTime());
	}

	private void showDateTimeDialog() { 
		mDateTimeDialog = new Dialog(mActivity);
		RelativeLayout dateTimeLayout = (RelativeLayout)LayoutInflater.from(mActivity)
					.inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = (DateTimePicker)dateTimeLayout.findViewById(R.id.DateTimePicker);
		// All three dialog buttons go to this fragment's onClick, which tells them apart by view
		// id.
		dateTimeLayout.findViewById(R.id.ResetDateTime).setOnClickListener(this);
		dateTimeLayout.findViewById(R.id.CancelDialog).setOnClickListener(this);
		dateTimeLayout.findViewById(R.id.SetDateTime).setOnClickListener(this);
		mDateTimePicker.setIs24HourView(true);
	   
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(dateTimeLayout);
		// Set and Cancel both end in a dismiss, since cancel also dismisses, and so does Back.
		// Each of these runs onEditTextDown on the activity; Reset leaves the dialog open.
		mDateTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				mActivity.onEditTextDown();
			}
		});
		mDateTimeDialog.show();
	}
}

/*
 * A date picker built from three single-digit wheels that together give a day offset from a stored
 * anniversary date. Any wheel change recomputes reminderCalendar as favDate plus the three-digit
 * number minus one day, then refreshes the date and weekday labels. show() resets the wheels and
 * labels to one day after favDate. Confirm passes the displayed date text to the listener only
 * when the reminder falls after favCalendar; otherwise a toast explains why. Cancel just hides the
 * view. setFavDate should run before show(), since both methods read favDate, which otherwise
 * holds the time of construction.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.widget.wheel.OnWheelChangedListener;
import com.dratevan.dev.ui.widget.wheel.WheelView;
import com.dratevan.dev.ui.widget.wheel.adapters.ArrayWheelAdapter;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置提醒对话框
 *
 */
public class NumberPickerView extends LinearLayout implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Shared by all three wheels, so each wheel's item index equals the digit it shows.
	 */
	private Integer[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private WheelView leftWheel;
	private WheelView middleWheel;
	private WheelView rightWheel;

	private Calendar reminderCalendar;
	private Calendar favCalendar;
	private Date favDate;

	private OnConfirmListener confirmListener;

	private TextView dateText;

	private TextView weekText;

	private TextView confirmButton;

	public NumberPickerView(Context context) {
		this(context, null);
	}

	public NumberPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// context is assigned before initView because the inflater and the wheel adapters read
		// this field.
		this.context = context;
		initView();
	}

	private Context context;

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		dateText = (TextView) this.findViewById(R.id.date);
		weekText = (TextView) this.findViewById(R.id.week);
		confirmButton = (TextView) this.findViewById(R.id.confirm);

		leftWheel = (WheelView) this.findViewById(R.id.left_num);
		middleWheel = (WheelView) this.findViewById(R.id.middle_num);
		rightWheel = (WheelView) this.findViewById(R.id.right_num);
		// Each wheel shows seven rows and reports changes to onChanged on this view.
		leftWheel.setVisibleItems(7);
		middleWheel.setVisibleItems(7);
		rightWheel.setVisibleItems(7);

		confirmButton.setOnClickListener(this);
		leftWheel.addChangingListener(this);
		middleWheel.addChangingListener(this);
		rightWheel.addChangingListener(this);

		// The shadow fades from opaque white through half-transparent to fully transparent white.
		leftWheel.setShadowColor(0xffffffff, 0x80ffffff, 0x00ffffff);
		middleWheel.setShadowColor(0xffffffff, 0x80ffffff, 0x00ffffff);
		rightWheel.setShadowColor(0xffffffff, 0x80ffffff, 0x00ffffff);

		leftWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(context, digits));
		middleWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(context, digits));
		rightWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(context, digits));

		findViewById(R.id.cancel).setOnClickListener(this);

		// Both calendars start at the current time, and favDate stays at that time until
		// setFavDate replaces it.
		reminderCalendar = Calendar.getInstance();
		favCalendar = Calendar.getInstance();
		favDate = new Date();
		favCalendar.setTime(favDate);
	}

	public interface OnConfirmListener {
		public void onConfirm(String date);
	}

	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:

			// Example: wheels 0,0,0 give an offset of -1 day, so the reminder is before the
			// anniversary and the second toast shows. Wheels 0,0,1 give 0 days, which lands on
			// favDate itself, so the equals branch warns that the day already has a reminder.
			if (reminderCalendar.after(favCalendar)) {
				if (confirmListener != null) {
					// The listener gets the formatted label text, not a Date.
					confirmListener.onConfirm(dateText.getText().toString());
				}
				hide();
			} else if (reminderCalendar.equals(favCalendar)) {
				ToastHelper.show("纪念日当天已有提醒");
			} else {
				ToastHelper.show("提醒日期不能早于纪念日");
			}

			break;
		case R.id.cancel:
			hide();
			break;
		}
	}

	public void setFavDate(Date date) {
		favDate = date;
		// Only the base date and the comparison calendar change; the labels keep their old values
		// until show() or a wheel change.
		favCalendar.setTime(date);
	}

	public void show() {
		leftWheel.setCurrentItem(0);
		middleWheel.setCurrentItem(0);
		// The digits 0,0,2 must match the +1 day set below, because onChanged maps a wheel
		// value N to N - 1 days.
		rightWheel.setCurrentItem(2);
		reminderCalendar.setTime(favDate);
		reminderCalendar.add(Calendar.DATE, +1);
		dateText.setText(GlobalInfo.middleformat.format(reminderCalendar.getTime()));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index from 0 to 6.
		weekText.setText(DateProcess.getDayOfWeek(reminderCalendar.get(Calendar.DAY_OF_WEEK) - 1, 1));
		setVisibility(VISIBLE);
	}

	public void hide() {
		// INVISIBLE keeps the view's layout space reserved, unlike GONE.
		setVisibility(INVISIBLE);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Starts from favDate each time, so the offset is absolute rather than added to the
		// previous result. Example: wheels 1,2,5 give 100 + 20 + 5 - 1 = 124 days after favDate.
		reminderCalendar.setTime(favDate);
		reminderCalendar.add(Calendar.DATE, +(leftWheel.getCurrentItem() * 100 + middleWheel.getCurrentItem() * 10
				+ rightWheel.getCurrentItem() + (-1)));
		dateText.setText(GlobalInfo.middleformat.format(reminderCalendar.getTime()));
		weekText.setText(DateProcess.getDayOfWeek(reminderCalendar.get(Calendar.DAY_OF_WEEK) - 1, 1));

	}

}

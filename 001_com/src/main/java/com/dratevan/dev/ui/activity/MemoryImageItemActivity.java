/*
 * Edits one text entry with a character limit and an optional time, then hands the result back to
 * the calling screen. onCreate reads the starting text, title, request code, position and limit
 * from the launching Intent. A text watcher keeps the "length/limit" counter current on every
 * edit. Tapping the time row opens a date-time dialog whose buttons are routed back through
 * onClick. Save returns the text, address, time and position in a result Intent, but only while
 * the text is within the limit.
 */
package com.dratevan.dev.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.DateTimePicker;
import com.dratevan.dev.ui.view.NewNoteEditText;
import com.dratevan.dev.ui.widget.BackableActionBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MemoryImageItemActivity extends BaseSwipActivity {
    private NewNoteEditText mConnectEdit;
    private String mTitle;
    /**
     * Default limit; onCreate replaces it with the "maxlength" extra, which falls back to the same
     * 200 when absent.
     */
    private int mMaxLength = 200;
    private TextView        mSaveButton;
    private RelativeLayout mTimeLayout;
    private TextView mTimeText;
    private RelativeLayout mAddressLayout;
    private TextView mAddressText;
    private DateTimePicker mDateTimePicker;
    private Dialog mDateTimeDialog;
    /**
     * Shared static formatter for the time row: four-digit year, two-digit month and day, and
     * 24-hour HH:mm, using the device's default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
    private BackableActionBar backableActionBar;
    private int mRequestCode;
    private BaseTextView mFontSize;
    /**
     * Stays -1 when the "position" extra is missing, and is returned unchanged on save so the
     * caller can match the result to its own item.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_image_item_layout);
        mTitle = getIntent().getStringExtra("title");
        String connect = getIntent().getStringExtra("connect");
        mRequestCode = getIntent().getIntExtra("request", 0);
        mPosition = getIntent().getIntExtra("position", -1);
        mMaxLength = getIntent().getIntExtra("maxlength", 200);
        mConnectEdit = (NewNoteEditText) findViewById(R.id.newnote_content);
        // The text is set before the watcher is attached, so the explicit setFontSize call below
        // is what draws the first counter.
        mConnectEdit.setText(connect);
        mFontSize = (BaseTextView) findViewById(R.id.font_size_text);
        mAddressLayout = (RelativeLayout)findViewById(R.id.address_layout);
        mAddressLayout.setOnClickListener(this);
        mAddressText = (TextView)findViewById(R.id.address);
        mTimeLayout = (RelativeLayout)findViewById(R.id.time_layout);
        mTimeLayout.setOnClickListener(this);
        mTimeText = (TextView)findViewById(R.id.time);
        setFontSize();
        mConnectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setFontSize();
            }
        });
    }

    /**
     * Counter text is "length/limit" either way; only a strictly greater length turns it red and
     * shakes it. With a limit of 200, 205 characters show "205/200" in red, while exactly 200
     * shows "200/200" in gray.
     */
    private void setFontSize(){
        if(mConnectEdit.getText().toString().length() > mMaxLength){
            mFontSize.setText(mConnectEdit.getText().toString().length()+"/"+mMaxLength);
            mFontSize.setTextColor(getResources().getColor(R.color.red));
            // The shake animation is loaded and restarted on every call, so each edit made while
            // over the limit shakes the counter again.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mFontSize.startAnimation(shake);
        } else {
            mFontSize.setText(mConnectEdit.getText().toString().length()+"/"+mMaxLength);
            mFontSize.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle(mTitle);
        // Uses the same strict greater-than test as setFontSize, so a text of exactly mMaxLength
        // characters is accepted.
        mSaveButton = (TextView)backableActionBar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConnectEdit.getText().toString().length() > mMaxLength){
                    ToastHelper.ShowToast("文字太多了，删点吧~");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("connect", mConnectEdit.getText().toString());
                    intent.putExtra("address",mAddressText.getText().toString());
                    intent.putExtra("time",mTimeText.getText().toString());
                    intent.putExtra("position", mPosition);
                    // The value read from the "request" extra is passed as the result code, so the
                    // caller receives the same number it sent.
                    setResult(mRequestCode, intent);
                    finish();
                }
            }
        });
        backableActionBar.render();
        return false;
    }

    /**
     * Builds a fresh dialog on every tap. ResetDateTime, CancelDialog and SetDateTime all point to
     * this activity's onClick, so mDateTimePicker and mDateTimeDialog are assigned before any of
     * those cases can run.
     */
    private void showDateTimeDialog() {
        mDateTimeDialog = new Dialog(this);
        RelativeLayout dateTimeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.date_time_dialog, null);
        mDateTimePicker = (DateTimePicker) dateTimeLayout
                .findViewById(R.id.DateTimePicker);
        dateTimeLayout.findViewById(R.id.ResetDateTime).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.CancelDialog).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.SetDateTime).setOnClickListener(this);
        mDateTimePicker.setIs24HourView(true);
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(dateTimeLayout);
        mDateTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mDateTimeDialog.show();
    }

    // 设置日期
    private void setCalendar(Calendar calendar){
        // Any time later than the moment of the check is refused with a toast and leaves the time
        // row unchanged; the current moment or any earlier one is written through dateFormat.
        if(calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
            ToastHelper.ShowToast("只能新建之前的日期");
        else
            mTimeText.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.time_layout:{
                showDateTimeDialog();
                break;
            }
            case R.id.ResetDateTime:
                mDateTimePicker.reset();
                break;
            case R.id.SetDateTime:
                // Calendar.set here changes only year, month, day, hour and minute, so seconds and
                // milliseconds stay those of the current time. The picker's zero-based MONTH value
                // is passed straight through.
                Calendar myCalendar = Calendar.getInstance();
                final int year = mDateTimePicker.get(Calendar.YEAR);
                final int month = mDateTimePicker.get(Calendar.MONTH);
                final int day = mDateTimePicker.get(Calendar.DAY_OF_MONTH);
                final int hour = mDateTimePicker.get(Calendar.HOUR_OF_DAY);
                final int minute = mDateTimePicker.get(Calendar.MINUTE);
                myCalendar.set(year, month, day, hour, minute);
                setCalendar(myCalendar);
                // The dialog closes even when setCalendar refused a future time.
                mDateTimeDialog.dismiss();
                break;
            case R.id.CancelDialog:
                mDateTimeDialog.cancel();
                break;
        }
    }
}

/*
 * Collects a dating guide's title, date, city and location, then hands them to EditDetailNote. A
 * text watcher on each of the four fields keeps a matching flag and calls inputisNull. That method
 * enables the action bar's next button only when all four flags are set. The date and city fields
 * are filled by dialogs opened from their rows' clicks, and their watchers fire when a dialog
 * writes the value. The next button is created in onCreateOptionsMenu, which can run after init,
 * so inputisNull skips the button until it exists and is called once more after rendering.
 */
package com.dratevan.dev.ui.dating;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.DatingNoteType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.WhereDialog;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class EditDatingWhereNote extends BaseSwipActivity {

    private BackableActionBar backableActionBar;
    private RelativeLayout mGuideTitleLayout;
    private EditText mGuideTitleEdit;
    private RelativeLayout mGuideDateLayout;
    private BaseTextView mGuideDateText;
    private RelativeLayout mGuideCityLayout;
    private BaseTextView mGuideCityText;
    private RelativeLayout mGuideLocationLayout;
    private EditText mGUideLocationEdit;
    private TextView mNextBtn;

    /**
     * One flag per field, true while StringUtil.isNull rejects that field's trimmed text; all
     * start false, so the next button begins disabled.
     */
    private boolean isTitle = false;
    private boolean isDate  = false;
    private boolean isCity  = false;
    private boolean isLocation = false ;
    /**
     * Replaced each time the date dialog opens; only its current year, month and day are read.
     */
    private Calendar timeCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dating_where_note);
        init();
    }

    public void init(){
        // Runs after setContentView so the views exist; findViewById is BaseSwipActivity's, which
        // also searches the swipe layout.
        mGuideTitleLayout    = (RelativeLayout) findViewById(R.id.guide_title_layout);
        mGuideTitleEdit      = (EditText)findViewById(R.id.guide_title_edit);
        mGuideDateLayout     = (RelativeLayout) findViewById(R.id.dating_date_layout);
        mGuideDateText       = (BaseTextView) findViewById(R.id.dating_date_text);
        mGuideCityLayout     = (RelativeLayout) findViewById(R.id.dating_where_note_city_layout);
        mGuideCityText       = (BaseTextView) findViewById(R.id.dating_where_note_city_text);
        mGuideLocationLayout = (RelativeLayout) findViewById(R.id.dating_where_note_location_layout);
        mGUideLocationEdit   = (EditText) findViewById(R.id.dating_where_note_location_edit);

        // The activity itself handles both row clicks, and onClick tells them apart by view id.
        mGuideDateLayout.setOnClickListener(this);
        mGuideCityLayout.setOnClickListener(this);

        mGuideTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the check, so whitespace-only input counts as empty.
                if (StringUtil.isNull(mGuideTitleEdit.getText().toString().trim())){
                    isTitle = false;
                }else{
                    isTitle = true ;
                }
                inputisNull();
            }
        });

        mGuideDateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Date and city are TextViews, not edits; their text changes only through the
                // dialogs, and these watchers pick those changes up.
                if (StringUtil.isNull(mGuideDateText.getText().toString().trim())){
                    isDate = false;
                }else{
                    isDate = true ;
                }
                inputisNull();
            }
        });
        mGuideCityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNull(mGuideCityText.getText().toString().trim())){
                    isCity = false;
                }else{
                    isCity = true ;
                }
                inputisNull();
            }
        });

        mGUideLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNull(mGUideLocationEdit.getText().toString().trim())){
                    isLocation = false;
                }else{
                    isLocation = true ;
                }
                inputisNull();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Title and location have no click handling here; only the date and city rows open
        // dialogs.
        switch (v.getId()){
            case R.id.dating_date_layout:
                showLoveTimeDialog(mGuideDateText);
                break;
            case R.id.dating_where_note_city_layout:
                showWhereDialog(mGuideCityText);
                break;
        }
    }

    /**
     * Enables the next button only when all four flags are true; before onCreateOptionsMenu has
     * created the button this does nothing.
     */
    private void inputisNull(){
        if(mNextBtn != null){
            if(isCity&&isDate&&isLocation&&isTitle){
                mNextBtn.setEnabled(true);
            }else{
                mNextBtn.setEnabled(false);
            }
        }
    }

    /**
     * Returning false means the options menu itself is not shown; the bar's content is built by
     * BackableActionBar instead.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("约会攻略");
        mNextBtn = (TextView) backableActionBar.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDatingWhereNote.this,EditDetailNote.class);

                // Values are trimmed again here, so the next screen gets the same text the flags
                // were judged on.
                DatingNoteType datingNoteType = new DatingNoteType();
                datingNoteType.setTitle(mGuideTitleEdit.getText().toString().trim());
                datingNoteType.setWhen(mGuideDateText.getText().toString().trim());
                datingNoteType.setCity(mGuideCityText.getText().toString().trim());
                datingNoteType.setWhere(mGUideLocationEdit.getText().toString().trim());

                // DatingNoteType travels as an Intent extra under the key "DatingNoteType", which
                // the receiving activity must read back by that key.
                intent.putExtra("DatingNoteType", datingNoteType);
                startActivity(intent);
            }

        });
        // Called after render so the button's enabled state matches whatever text the fields
        // already hold.
        backableActionBar.render();
        inputisNull();
        return false;
    }

    private void showWhereDialog(final TextView textView){
        WhereDialog dialog = new WhereDialog(this, "选择城市", new WhereDialog.OnCustomDialogListener() {
            @Override
            public void back(String name) {
                // Setting the text fires the city watcher, which updates isCity and the next
                // button.
                textView.setText(name);
            }
        });
        dialog.show();
    }

    private void showLoveTimeDialog(final TextView textView){
        // The picker opens on the current day.
        timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(new Date());
        try{
            new DatePickerDialog(EditDatingWhereNote.this,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1; values are not zero-padded, so
                    // month index 0 and day 5 give year-1-5.
                    textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }, timeCalendar.get(Calendar.YEAR), timeCalendar.get(Calendar.MONTH), timeCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }catch (NoSuchMethodError e){
            // Fall back to the platform date picker
            new android.app.DatePickerDialog(EditDatingWhereNote.this, new android.app.DatePickerDialog.OnDateSetListener() {
                // Writes the same year-month-day format as the library picker, so both paths feed
                // the date watcher identically.
                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }, timeCalendar.get(Calendar.YEAR), timeCalendar.get(Calendar.MONTH), timeCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}

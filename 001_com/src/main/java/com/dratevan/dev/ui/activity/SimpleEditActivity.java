package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;

/**
 * One-line text editor opened by PageNavigator.openSimpleTextEditor. The text is capped at
 * "charCntLimit" characters; saving returns it as "content", with "goThroughType" and
 * "goThroughData" handed back unchanged so the caller knows what was edited.
 */
public class SimpleEditActivity extends BaseSwipeActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edit);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("setTitle"));
        final int limit = intent.getIntExtra("charCntLimit", 0);
        editText = (EditText) findViewById(R.id.simple_edit_text);
        final TextView count = (TextView) findViewById(R.id.simple_edit_count);
        if (limit > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(limit > 0 ? s.length() + "/" + limit : String.valueOf(s.length()));
            }
        });
        String initVal = intent.getStringExtra("initVal");
        editText.setText(initVal == null ? "" : initVal);
        editText.setSelection(editText.getText().length());
        findViewById(R.id.simple_edit_save).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("goThroughType", intent.getStringExtra("goThroughType"));
            data.putExtra("goThroughData", intent.getStringExtra("goThroughData"));
            data.putExtra("content", editText.getText().toString());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}

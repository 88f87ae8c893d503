/*
 * Shows a contact input screen whose layout gives a text field for the user's content and a label
 * for the last update date; its options menu is inflated from confirm_menu, and item selection is
 * passed to the base class.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipActivity;

public class ContactActivity extends BaseSwipActivity {

    /**
     * Key for Umeng plain text of contact info
     */
    private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";
    /**
     * Content edit text for user input
     */
    private EditText contentEditText;
    /**
     * Last update at text view
     */
    private TextView lastUpdateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        // 生命内容输入框和保存上次输入日期的文本框
        contentEditText = (EditText) findViewById(R.id.contact_content);
        lastUpdateTextView = (TextView) findViewById(R.id.contact_update);
    }

    private void showSoftKeyBord() {
        contentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        // The confirm_menu items are inflated first, and the base class then decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here, so every selection goes to BaseSwipActivity.
        return super.onOptionsItemSelected(item);

    }
}

package com.dratevan.dev.ui.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.dratevan.dev.R;

/**
 * Shows a plain text, such as a system notice: the "title" extra goes into the action bar and the
 * "content" extra into the page. Home goes back.
 */
public class BaseTextViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_text_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        TextView content = findViewById(R.id.base_text_content);
        content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.dratevan.dev.ui.common;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.BackableActionBar;

/**
 * Shows a plain text, such as a system notice: the "title" extra goes into the action bar and the
 * "content" extra into the page. The bar's back control goes back.
 */
public class BaseTextViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_text_view);
        TextView content = findViewById(R.id.base_text_content);
        content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar bar = new BackableActionBar(this);
        bar.setCenterTitleText(getIntent().getStringExtra("title"));
        bar.render();
        return false;
    }
}

package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;

/**
 * Location entry opened by PageNavigator.openSearchLocation (request 604 of LocationActivity):
 * the typed place name goes back as "location". An empty name returns nothing.
 */
public class SearchLocationActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        final EditText input = (EditText) findViewById(R.id.search_location_input);
        findViewById(R.id.search_location_ok).setOnClickListener(v -> {
            String location = input.getText().toString().trim();
            if (TextUtils.isEmpty(location)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("location", location);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}

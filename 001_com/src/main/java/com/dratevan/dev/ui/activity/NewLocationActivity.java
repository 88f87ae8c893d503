/*
 * Lets the user type a name for a new location, starting from the "defaultName" extra, and returns
 * it under "location" with RESULT_OK on confirm. The soft keyboard is opened from a one-shot
 * Timer, and a TextWatcher keeps locationName equal to the field's text so the confirm handler
 * reads the latest value without touching the view.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

import java.util.Timer;
import java.util.TimerTask;

public class NewLocationActivity extends BaseSwipeActivity {

    private EditText nameInput;
    private String locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_location);

        nameInput = (EditText)findViewById(R.id.new_location_name);

        String defaultName = getIntent().getStringExtra("defaultName");
        nameInput.setText(defaultName);
        // The extra must be present, since length() on a missing one throws; the cursor is placed
        // after the last character.
        nameInput.setSelection(defaultName.length());
        locationName = defaultName;
        // Fires once, 500 ms after onCreate, on the Timer's own thread; cancel ends that thread
        // after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nameInput, 0);
                timer.cancel();
            }
        }, 500);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                locationName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitleText("创建位置");
        backableActionBar.setRightText("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts UTF-16 units, so a 30-character name passes and a 31-character
                // one is refused with a toast and the screen stays open.
                if(locationName.length() > 30){
                    ToastHelper.show("超过字数限制（30字）");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("location", locationName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        backableActionBar.attachToActionBar();

        // Returning false keeps the system options menu hidden; the confirm control comes from the
        // custom bar attached above.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a transparent dialog for one app download, titled with the app name from the launching
 * intent. The pause and delete buttons broadcast an app-download intent carrying the notification
 * id and an operation code, then close the screen; cancel only closes it.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipActivity;

public class DownloadAppActivity extends BaseSwipActivity implements View.OnClickListener{
    

    
    private String mAppName;
    /**
     * Read from the intent with 0 when absent; only the value 1 changes the pause button's text.
     */
    private int mAppStatus;
    /**
     * Identifies which download the broadcasts refer to; defaults to 1 when the intent has no
     * notifyId.
     */
    private int mNotifyId;
    
    private TextView messageTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and hidden action bar are set before setContentView so the layout inflates
        // with the transparent theme.
        setTheme(R.style.Theme_Transparent);
        getSupportActionBar().hide();
        
        mAppName = getIntent().getStringExtra("name");
        mAppStatus = getIntent().getIntExtra("status",0);
        mNotifyId  = getIntent().getIntExtra("notifyId", 1);
        
        setContentView(R.layout.appdownload_dialog_holo);

        messageTextView = (TextView) findViewById(R.id.appdialog_text);
        messageTextView.setText(mAppName);
        
        TextView pauseTextView = (TextView) findViewById(R.id.appdialog_pause);
        // Status 1: the download is paused, so offer to continue it
        if(mAppStatus == 1) {
            pauseTextView.setText("继续");
        }
        
        findViewById(R.id.appdialog_pause).setOnClickListener(this);
        findViewById(R.id.appdialog_cancle).setOnClickListener(this);
        findViewById(R.id.appdialog_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
       case R.id.appdialog_cancle:
           DownloadAppActivity.this.finish();
           break;
       case R.id.appdialog_pause:
           // Pause sends operation 2 and delete sends operation 3, both on the same broadcast
           // action with the same notification id.
           Intent appIntent =  new Intent("com.dratevan.dev.appdownload");
           appIntent.putExtra("id", mNotifyId);
           appIntent.putExtra("operation", 2);
           sendBroadcast(appIntent);
           
           DownloadAppActivity.this.finish();
           break;
       case R.id.appdialog_delete:
           Intent appIntentdelete = new Intent("com.dratevan.dev.appdownload");
           appIntentdelete.putExtra("id", mNotifyId);
           appIntentdelete.putExtra("operation", 3);
           sendBroadcast(appIntentdelete);
           DownloadAppActivity.this.finish();           
           break;
        }
    }
}

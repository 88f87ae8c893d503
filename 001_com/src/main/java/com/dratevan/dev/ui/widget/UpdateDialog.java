package com.dratevan.dev.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UpdateDialog extends Activity {

    ProgressBar progressBar;
    TextView contentText;
    Button downloadButton;

    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        setFinishOnTouchOutside(false);
        setTitle(title);

        contentText = findViewById(R.id.text);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(content);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        downloadButton = (Button) findViewById(R.id.clickbtn);
        downloadButton.setOnClickListener(this::onDownloadClick);
    }

    private void onDownloadClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UpdateDialogPermissionsDispatcher.downloadWithInstallPermissionWithCheck(this);
        } else {
            UpdateDialogPermissionsDispatcher.downloadWithStoragePermissionWithCheck(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES})
    public void downloadWithInstallPermission() {
        startDownload();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downloadWithStoragePermission() {
        startDownload();
    }

    private void startDownload() {
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        Ion.with(this)
            .load("https://at.umtrack.com/95Pjmi?cid=9279")
            .progress(this::updateProgress)
            .write(new File(GlobalInfo.appPath+"lovenote.apk"))
            .setCallback(this::onDownloadFinished);
    }

    private void updateProgress(long bytesWritten, long totalSize) {
        progressBar.setVisibility(View.VISIBLE);
        int progress = (int) ((double) bytesWritten / (double) totalSize * 100.0);
        progressBar.setProgress(progress);
    }

    private void onDownloadFinished(Exception e, File file) {
        if (e != null) {
            contentText.setText("下载出错");
            downloadButton.setText("重新下载");
            downloadButton.setEnabled(true);
        } else {
            DeviceInfoUtil.installApp(UpdateDialog.this, file);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateDialogPermissionsDispatcher.onRequestPermissionsResult(UpdateDialog.this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

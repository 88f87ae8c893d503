/*
 * Screen for recording video that first needs both camera and microphone permission; it then
 * places VideoRecordFragment in its container, and on denial it finishes with a cancelled result.
 * A video returned for request code 2 is turned into a file path and opened in
 * VideoPreviewActivity under request code 3. The preview's data is then passed back to this
 * screen's caller. Back must be pressed twice to leave.
 */
package com.dratevan.dev.ui.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.file.UriPathUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VideoRecordActivity extends BaseActivity implements View.OnClickListener {

    private VideoRecordFragment recordFragment;
    private boolean exitWarned;

    /**
     * One fragment per activity instance; showRecordFragment reuses it.
     */
    public VideoRecordActivity() {
        recordFragment = new VideoRecordFragment();
        exitWarned = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_record_activity);
        getSupportActionBar().hide();
        // The generated dispatcher calls showRecordFragment once both permissions are granted, or
        // onRecordPermissionDenied.
        VideoRecordActivityPermissionsDispatcher.showRecordFragmentWithPermissionCheck(this);
    }

    @NeedsPermission({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void showRecordFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.video_record_container, recordFragment).commit();
    }

    @OnPermissionDenied({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void onRecordPermissionDenied() {
        // 0 is Activity.RESULT_CANCELED.
        setResult(0);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] as, @NonNull int[] ai) {
        super.onRequestPermissionsResult(i, as, ai);
        // Needed so the dispatcher can route the user's answer to the annotated methods.
        VideoRecordActivityPermissionsDispatcher.onRequestPermissionsResult(this, i, ai);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // A null intent ends both cases, so a preview that returns no data leaves this screen
        // open.
        if (intent == null)
            return;
        switch (i) {
            case 2:
                // -1 is RESULT_OK; any other result for code 2 is ignored.
                if (j == -1)
                    handleSelectedVideo(intent);
                break;
            case 3:
                // Reports RESULT_OK with the preview's data whatever code the preview returned.
                setResult(-1, intent);
                finish();
                break;
        }
    }

    private void handleSelectedVideo(Intent intent) {
        Uri uri = intent.getData();
        // The path may be null; openPreview passes an empty string instead.
        if (uri != null)
            openPreview(UriPathUtils.getPath(App.getContext(), uri));
    }

    @Override
    public void onClick(View view) {
    }

    private void openPreview(String s) {
        Intent intent = VideoPreviewActivity.createIntent(this, new VideoPreviewArguments(s == null ? "" : s));
        // Code 3 routes the preview's answer to the case 3 branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onBackPressed() {
        if (confirmExit())
            super.onBackPressed();
    }

    // The first back press only shows a warning; later presses leave.
    public boolean confirmExit() {
        // exitWarned is never reset, so every back press after the first exits.
        if (!exitWarned) {
            exitWarned = true;
            ToastHelper.show("视频录制中，确认退出吗？");
            return false;
        } else {
            return true;
        }
    }
}

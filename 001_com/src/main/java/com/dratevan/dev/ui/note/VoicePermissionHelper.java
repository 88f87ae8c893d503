/*
 * Gates recording on the RECORD_AUDIO permission. If the permission is already held, it calls
 * startRecord at once; otherwise it asks the fragment to request it under its own request code.
 * The fragment forwards each permission result here. Recording starts only for a result with that
 * code whose grant is verified; a denial or another code does nothing.
 */
package com.dratevan.dev.ui.note;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Requests the record audio permission before {@link NoteVoiceFragment#startRecord()} runs.
 */
final class VoicePermissionHelper {
    /**
     * Tells this request apart from other permission results the fragment receives.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 13;

    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    private VoicePermissionHelper() {
    }

    static void requestPermissionsWithCheck(@NonNull final NoteVoiceFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), RECORD_AUDIO_PERMISSIONS)) {
            target.startRecord();
        } else {
            target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_CODE_RECORD_AUDIO);
        }
    }

    static void onRequestPermissionsResultCheck(@NonNull final NoteVoiceFragment target, final int requestCode,
                                                final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_RECORD_AUDIO:
                // Without this check, a denied permission would lead to startRecord running
                // anyway.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecord();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Handles three runtime permissions for the chat activity: phone state, fine location and audio
 * recording. Each request method calls the activity's follow-up at once when the permission is
 * already held, and otherwise asks the system with its own request code.
 * onRequestPermissionsResult then routes the answer by that code. Phone state can first show a
 * rationale through a PermissionRequest, and location keeps its callback in a static pending
 * request until the answer arrives. Because that pending slot is static, only one location request
 * can be outstanding at a time.
 */
package com.dratevan.dev.ui.rongchat;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RongChatPermissions {
    /**
     * The distinct codes 14, 15 and 16 let onRequestPermissionsResult tell the three requests
     * apart.
     */
    private static final int PHONE_STATE_REQUEST_CODE = 0x0e;
    private static final int LOCATION_REQUEST_CODE = 0x0f;
    private static final int RECORD_AUDIO_REQUEST_CODE = 0x10;
    private static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /**
     * Holds the location callback across the system dialog. A second requestLocation before the
     * answer replaces the first, whose callback this class then never runs.
     */
    private static GrantableRequest pendingLocationRequest;

    private RongChatPermissions() {
    }

    static void requestRecordAudio(@NonNull RongChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, RECORD_AUDIO_PERMISSIONS)) {
            target.startVoiceRecording();
        } else {
            // Audio has no rationale branch; if the user refuses, the result handler does nothing.
            ActivityCompat.requestPermissions(target, RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO_REQUEST_CODE);
        }
    }

    static void requestLocation(@NonNull RongChatActivity target, Consumer<AMapLocation> callback) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.startLocating(callback);
        } else {
            // Stored before the request so the result handler can reach the callback.
            pendingLocationRequest = new LocationPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
        }
    }

    static void requestPhoneState(@NonNull RongChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
            target.onPhoneStateGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
            // The activity chooses proceed or cancel. proceed asks again with the same code, and
            // cancel shows the denied message.
            target.showRationale(new PhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, PHONE_STATE_REQUEST_CODE);
        }
    }

    /**
     * Only the three codes above are acted on; any other code falls through untouched.
     */
    static void onRequestPermissionsResult(@NonNull RongChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PHONE_STATE_REQUEST_CODE:
                // Both denial branches end in showPermissionDenied, whether or not a rationale
                // would be shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhoneStateGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                    target.showPermissionDenied();
                } else {
                    target.showPermissionDenied();
                }
                break;
            case LOCATION_REQUEST_CODE:
                // The pending request is cleared after every location answer, granted or not, so
                // its callback is not kept past one answer.
                if (PermissionUtils.verifyPermissions(grantResults)
                        && pendingLocationRequest != null) {
                    pendingLocationRequest.grant();
                }
                pendingLocationRequest = null;
                break;
            case RECORD_AUDIO_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startVoiceRecording();
                }
                break;
            default:
                break;
        }
    }

    private static final class PhoneStatePermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while this request object still exists;
         * each method returns early once the activity is gone.
         */
        private final WeakReference<RongChatActivity> activityRef;

        private PhoneStatePermissionRequest(@NonNull RongChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            RongChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, PHONE_STATE_PERMISSIONS, PHONE_STATE_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            RongChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showPermissionDenied();
        }
    }

    private static final class LocationPermissionRequest implements GrantableRequest {
        private final WeakReference<RongChatActivity> activityRef;
        private final Consumer<AMapLocation> locationCallback;

        private LocationPermissionRequest(@NonNull RongChatActivity activity, Consumer<AMapLocation> callback) {
            this.activityRef = new WeakReference<>(activity);
            this.locationCallback = callback;
        }

        /**
         * Asks again with the location code, so the answer comes back through the location branch
         * of the result handler.
         */
        @Override
        public void proceed() {
            RongChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
        }

        @Override
        public void grant() {
            RongChatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.startLocating(locationCallback);
        }

        /**
         * Does nothing, so a cancelled location request ends without any message.
         */
        @Override
        public void cancel() {
        }
    }
}

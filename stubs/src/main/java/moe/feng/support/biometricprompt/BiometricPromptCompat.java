/* Stand-in for BiometricPromptCompat (moe.feng.support.biometricprompt, not served): a fingerprint prompt through the platform FingerprintManager. */
package moe.feng.support.biometricprompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * authenticate(callback) shows the prompt and listens to the fingerprint sensor; without a sensor or an enrolled finger
 * it reports an error at once.
 */
public class BiometricPromptCompat {
    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_NO_FINGERPRINTS = 11;

    public interface IAuthenticationCallback {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationSucceeded(IAuthenticationResult result);

        void onAuthenticationFailed();
    }

    public static class IAuthenticationResult {
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public BiometricPromptCompat build() {
            return new BiometricPromptCompat(this);
        }
    }

    private final Builder spec;

    private BiometricPromptCompat(Builder spec) {
        this.spec = spec;
    }

    public void authenticate(IAuthenticationCallback callback) {
        FingerprintManager manager = (FingerprintManager) spec.context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onAuthenticationError(ERROR_HW_UNAVAILABLE, "Fingerprint hardware not available");
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onAuthenticationError(ERROR_NO_FINGERPRINTS, "No fingerprints enrolled");
            return;
        }
        CancellationSignal cancel = new CancellationSignal();
        AlertDialog dialog = new AlertDialog.Builder(spec.context)
                .setTitle(spec.title)
                .setNegativeButton(spec.negativeText, (d, which) -> {
                    cancel.cancel();
                    if (spec.negativeListener != null) {
                        spec.negativeListener.onClick(d, which);
                    }
                })
                .setCancelable(false)
                .show();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                dialog.dismiss();
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onAuthenticationSucceeded(new IAuthenticationResult());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
    }
}

/* Stand-in for BiometricPromptCompat (moe.feng.support.biometricprompt, not served): a fingerprint prompt through the platform FingerprintManager. */
package moe.feng.support.biometricprompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Obfuscated name of BiometricPromptCompat used by callers. a_2 is its Builder (a(title), a(text, listener) negative
 * button, a() build); c_2 the authentication callback (a(code, text) error, b(code, text) help, a(result) succeeded,
 * a() failed); d_2 the result. a(callback) shows the prompt and listens to the fingerprint sensor; without a sensor
 * or an enrolled finger it reports an error at once.
 */
public class e_2 {
    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_NO_FINGERPRINTS = 11;

    public interface c_2 {
        void a(int errorCode, CharSequence errString);

        void b(int helpCode, CharSequence helpString);

        void a(d_2 result);

        void a();
    }

    public static class d_2 {
    }

    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }

    private final a_2 spec;

    private e_2(a_2 spec) {
        this.spec = spec;
    }

    public void a(c_2 callback) {
        FingerprintManager manager = (FingerprintManager) spec.context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.a(ERROR_HW_UNAVAILABLE, "Fingerprint hardware not available");
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.a(ERROR_NO_FINGERPRINTS, "No fingerprints enrolled");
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
                callback.a(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.b(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.a(new d_2());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.a();
            }
        }, null);
    }
}

/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core;

import android.content.Context;
import android.widget.Toast;

public final class TuSdk {
    private static final MessageHub HUB = new MessageHub();

    private TuSdk() {
    }

    public static MessageHub messageHub() {
        return HUB;
    }

    public static class MessageHub {
        public void showError(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        public void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

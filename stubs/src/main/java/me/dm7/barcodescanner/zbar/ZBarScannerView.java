/* Stand-in for the ZBar barcode scanner view (me.dm7, not served; a camera + native decoder): shows an empty preview area and decodes nothing, so no result is ever reported. */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Obfuscated names kept for callers: a_2 is ResultHandler (a = handleResult), a() startCamera, b() stopCamera. */
public class ZBarScannerView extends FrameLayout {
    public interface a_2 {
        void a(c_2 result);
    }

    private a_2 resultHandler;
    private boolean started;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(a_2 handler) {
        resultHandler = handler;
    }

    public void a() {
        started = true;
    }

    public void b() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}

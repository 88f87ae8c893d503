/* Stand-in for the ZBar barcode scanner view (me.dm7, not served; a camera + native decoder): shows an empty preview area and decodes nothing, so no result is ever reported. */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean started;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void startCamera() {
        started = true;
    }

    public void stopCamera() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}

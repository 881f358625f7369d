// Stand-in for the code scanner library (com.budiyev.android.codescanner): the camera is a device, so decode(text) stands for it.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CodeScanner {
    private DecodeCallback callback;
    private boolean previewActive;

    /**
     * Ignores the context and the view, unlike the library, where the scanner runs the camera into
     * that view.
     */
    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void stopPreview() {
        previewActive = false;
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** The camera read a QR code with this text: while the preview runs, it stops (single scan mode) and the callback gets it. */
    public boolean decode(String text) {
        if (!previewActive || callback == null) return false;
        previewActive = false;
        callback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return true;
    }
}

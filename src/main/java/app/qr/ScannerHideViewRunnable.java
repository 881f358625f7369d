/*
 * Runnable that makes QRCodeScanner's blinkImage INVISIBLE, which hides it but keeps its space in
 * the layout, unlike GONE.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRCodeScanner;

public class ScannerHideViewRunnable implements Runnable {

    public final QRCodeScanner scanner;

    @Override
    public void run () {
        scanner.blinkImage.setVisibility(View.INVISIBLE);
    }

    public ScannerHideViewRunnable(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}

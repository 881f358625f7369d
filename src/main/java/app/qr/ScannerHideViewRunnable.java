package app.qr;

import com.quavavel.contacttraze.QRCodeScanner;

public class ScannerHideViewRunnable implements Runnable {

    public final QRCodeScanner scanner;

    @Override
    public void run () {
        scanner.blinkImage.setVisibility(4);
    }

    public ScannerHideViewRunnable(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}

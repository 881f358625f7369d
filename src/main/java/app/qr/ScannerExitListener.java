/*
 * Click handler that dismisses QRCodeScanner's progressDialog and then calls finish on the scanner
 * activity.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRCodeScanner;

public class ScannerExitListener implements View.OnClickListener {

    public final QRCodeScanner scanner;

    public void onClick (View view) {
        scanner.progressDialog.dismiss();
        scanner.finish();
    }

    public ScannerExitListener(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}

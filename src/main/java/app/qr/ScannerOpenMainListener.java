/*
 * Click handler that closes QRCodeScanner's progressDialog, finishes the scanner and starts
 * QRMainSimple. finish() only marks the activity to close, so it can still start the next one from
 * this callback.
 */
package app.qr;

import android.content.Intent;
import android.view.View;

import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.QRMainSimple;

public class ScannerOpenMainListener implements View.OnClickListener {

    public final QRCodeScanner scanner;

    public void onClick (View view) {
        scanner.progressDialog.dismiss();
        scanner.finish();

        Intent intent = new Intent(scanner, QRMainSimple.class);
        scanner.startActivity(intent);
    }

    public ScannerOpenMainListener(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}

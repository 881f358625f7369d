/*
 * Click handler that dismisses QRCodeScanner's progressDialog and then acts 500 ms later. If the
 * scanner has an exitDialog, it shows that dialog along with the next interstitial ad. Without
 * one, it asks AdManager to show an interstitial.
 */
package app.qr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import c.g.a.ads.AdManager;

import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.QRMainSimple;

public class ScannerDelayedOpenListener implements View.OnClickListener {

    public final QRCodeScanner scanner;

    public void onClick (View view) {
        scanner.progressDialog.dismiss();
        // The no-argument Handler posts to the calling thread's Looper, so the delayed step runs
        // on the same thread as this click.
        new Handler().postDelayed(new Runnable () {
            @Override
            public void run () {
                final Dialog scannerDialog = scanner.exitDialog;
                if (scannerDialog != null) {
                    scannerDialog.show();
                    scanner.interstitialAds.showNextAd();
                } else if (!AdManager.showInterstitial()) {
                    Intent intent = new Intent(scanner, QRMainSimple.class);
                    scanner.startActivity(intent);
                }
            }
        }, 500L);
    }

    public ScannerDelayedOpenListener(QRCodeScanner scanner) {
        this.scanner = scanner;
    }
}

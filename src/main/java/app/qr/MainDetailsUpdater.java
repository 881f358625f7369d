/*
 * Runnable that copies a MasterFileDetails record's QR code string, TRP number and TRP location
 * into QRMainSimple's prefixValue, qrTrpNo and qrTextVal. It calls pickImage(3235) only after all
 * three hold the new values.
 */
package app.qr;

import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.QRMainSimple;

public class MainDetailsUpdater implements Runnable {

    public final QRMainSimple simple;
    public final MasterFileDetails details;

    @Override
    public void run () {
        simple.prefixValue = details.getQRCodeString();
        simple.qrTrpNo = details.getTRPNo();
        simple.qrTextVal = details.getTRPLocation();
        simple.pickImage(3235);
    }

    public MainDetailsUpdater(QRMainSimple simple, MasterFileDetails details) {
        this.simple = simple;
        this.details = details;
    }
}

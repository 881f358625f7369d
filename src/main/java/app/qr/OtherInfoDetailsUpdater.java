/*
 * Runnable that copies a MasterFileDetails record's QR code string, TRP number and TRP location
 * into QROtherInfo's qrCodeString, trpNo and trpLocation. It calls pickImage(3235) only after all
 * three are set.
 */
package app.qr;

import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.QROtherInfo;

public class OtherInfoDetailsUpdater implements Runnable {

    public final QROtherInfo info;
    public final MasterFileDetails details;

    @Override
    public void run () {
        info.qrCodeString = details.getQRCodeString();
        info.trpNo = details.getTRPNo();
        info.trpLocation = details.getTRPLocation();
        info.pickImage(3235);
    }

    public OtherInfoDetailsUpdater(QROtherInfo info, MasterFileDetails details) {
        this.info = info;
        this.details = details;
    }
}

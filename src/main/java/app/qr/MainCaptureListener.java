/*
 * Click handler that first dismisses QRMainSimple's popupDialog, then calls its pickImage with
 * 3235, the same value MainDetailsUpdater passes.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRMainSimple;

public class MainCaptureListener implements View.OnClickListener {

    public final QRMainSimple simple;

    public void onClick (View view) {
        simple.popupDialog.dismiss();
        simple.pickImage(3235);
    }

    public MainCaptureListener(QRMainSimple simple) {
        this.simple = simple;
    }
}

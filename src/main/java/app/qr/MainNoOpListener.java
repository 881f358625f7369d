/*
 * Dialog button handler whose onClick leaves the dialog, the button index and the stored
 * QRMainSimple untouched.
 */
package app.qr;

import android.content.DialogInterface;

import com.quavavel.contacttraze.QRMainSimple;

public class MainNoOpListener implements DialogInterface.OnClickListener {

    public final QRMainSimple simple;

    public void onClick (DialogInterface dialogInterface, int i) {

    }

    public MainNoOpListener(QRMainSimple simple) {
        this.simple = simple;
    }
}

/*
 * Dialog button handler that closes the dialog it is attached to, whatever button index is passed,
 * and stores a QRLogin reference.
 */
package app.qr;

import android.content.DialogInterface;

import com.quavavel.contacttraze.QRLogin;

public class LoginDismissListener implements DialogInterface.OnClickListener {

    public final QRLogin login;

    public void onClick (DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public LoginDismissListener(QRLogin login) {
        this.login = login;
    }
}

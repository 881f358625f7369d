/*
 * Dialog button handler whose onClick leaves the dialog, the button index and the stored QRLogin
 * untouched.
 */
package app.qr;

import android.content.DialogInterface;

import com.quavavel.contacttraze.QRLogin;

public class LoginNoOpListener implements DialogInterface.OnClickListener {

    public final QRLogin login;

    public void onClick (DialogInterface dialogInterface, int i) {

    }

    public LoginNoOpListener(QRLogin login) {
        this.login = login;
    }
}

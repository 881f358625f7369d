/*
 * Dialog button handler that logs out from QRMainSimple: it closes the dialog, clears saved
 * preferences through dialogHelper and opens QRLogin.
 */
package app.qr;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainSimple;

public class MainLogoutListener implements DialogInterface.OnClickListener {

    public final QRMainSimple simple;

    public void onClick (DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        simple.dialogHelper.clearPreferences();

        Intent intent = new Intent(simple.getApplicationContext(), QRLogin.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a QRLogin already in the task is brought forward and the
        // activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        simple.startActivity(intent);
    }

    public MainLogoutListener(QRMainSimple simple) {
        this.simple = simple;
    }
}

/*
 * Click handler that dismisses QRRegistration's alertDialog and does nothing further.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRRegistration;

public class RegistrationDismissListener implements View.OnClickListener {

    public final QRRegistration registration;

    public void onClick (View view) {
        registration.alertDialog.dismiss();
    }

    public RegistrationDismissListener(QRRegistration registration) {
        this.registration = registration;
    }
}

/*
 * Click handler that dismisses QRRegistration's alertDialog, then calls captureImage with 3233,
 * where RegistrationOkListener calls pickImage instead.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRRegistration;

public class RegistrationRetryListener implements View.OnClickListener {

    public final QRRegistration registration;

    public void onClick (View view) {
        registration.alertDialog.dismiss();
        registration.captureImage(3233);
    }

    public RegistrationRetryListener(QRRegistration registration) {
        this.registration = registration;
    }
}

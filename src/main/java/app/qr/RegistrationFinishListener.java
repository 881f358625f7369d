/*
 * Click handler that finishes the QRRegistration activity and closes that screen.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRRegistration;

public class RegistrationFinishListener implements View.OnClickListener {

    public final QRRegistration registration;

    public void onClick (View view) {
        registration.finish();
    }

    public RegistrationFinishListener(QRRegistration registration) {
        this.registration = registration;
    }
}

/*
 * Click handler that dismisses QRRegistration's alertDialog, then calls pickImage with 3234, the
 * value MyInfoRetryListener also passes.
 */
package app.qr;

import android.view.View;

import com.quavavel.contacttraze.QRRegistration;

public class RegistrationOkListener implements View.OnClickListener {

    public final QRRegistration registration;

    public void onClick (View view) {
        registration.alertDialog.dismiss();
        registration.pickImage(3234);
    }

    public RegistrationOkListener(QRRegistration registration) {
        this.registration = registration;
    }
}

/*
 * Dialog button handler for QRNotification whose onClick changes nothing: the dialog, the button
 * index and the stored screen are left as they are.
 */
package app.qr;

import android.content.DialogInterface;

import com.quavavel.contacttraze.QRNotification;

public class NotificationCancelListener implements DialogInterface.OnClickListener {

    public final QRNotification notification;

    @Override
    public void onClick (DialogInterface dialogInterface, int i) {

    }

    public NotificationCancelListener(QRNotification notification) {
        this.notification = notification;
    }
}

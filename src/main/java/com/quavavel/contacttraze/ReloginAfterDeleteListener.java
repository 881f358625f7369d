/*
 * Confirm button of the session-expired dialog shown when an add reply is unauthorized. It clears
 * AppHelper's stored preferences, dismisses the dialog, starts QRLogin and finishes the activity.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;
import android.content.Intent;

public class ReloginAfterDeleteListener implements DialogInterface.OnClickListener {
    public final ResponseReceiver receiver;

    public ReloginAfterDeleteListener(ResponseReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Preferences are cleared before the login screen starts.
        receiver.activity.helper.clearPreferences();

        dialog.dismiss();

        Intent lIntent = new Intent(receiver.activity, QRLogin.class);
        receiver.activity.startActivity(lIntent);
        receiver.activity.finish();
    }
}

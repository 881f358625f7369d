/*
 * Dialog button handler that clears stored preferences before dismissing the dialog, then starts
 * QRLogin and finishes the ActivationReceiver's activity so it leaves the back stack.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final ActivationReceiver receiver;

    LogoutConfirmListener(ActivationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.activity.dialogHelper.clearPreferences();
        dialog.dismiss();
        Intent intent = new Intent(receiver.activity, QRLogin.class);
        receiver.activity.startActivity(intent);
        receiver.activity.finish();
    }
}

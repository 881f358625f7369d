/*
 * Button handler inside popupDialog that closes that dialog, clears stored preferences through
 * dialogHelper, opens QRLogin and finishes the current activity, so the back key cannot return to
 * it.
 */
package com.quavavel.contacttraze;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final ActivationReceiver receiver;

    LogoutClickListener(ActivationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.popupDialog.dismiss();
        receiver.activity.dialogHelper.clearPreferences();
        Intent intent = new Intent(receiver.activity, QRLogin.class);
        receiver.activity.startActivity(intent);
        receiver.activity.finish();
    }
}

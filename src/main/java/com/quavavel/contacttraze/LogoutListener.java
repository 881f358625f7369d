package com.quavavel.contacttraze;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutListener implements DialogInterface.OnClickListener {

    final ActivationReceiver outer;

    LogoutListener(ActivationReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The session is cleared before the login screen starts. finish() keeps back from
        // reopening this screen.
        outer.activity.dialogHelper.clearPreferences();
        dialog.dismiss();
        Intent intent = new Intent(outer.activity, QRLogin.class);
        outer.activity.startActivity(intent);
        outer.activity.finish();
    }
}

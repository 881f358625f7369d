package com.quavavel.contacttraze;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final ActivationReceiver outer;

    LogoutClickListener(ActivationReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Closes the open dialog, clears the session, then opens login. finish() keeps back from
        // returning to this screen.
        outer.activity.popupDialog.dismiss();
        outer.activity.dialogHelper.clearPreferences();
        Intent intent = new Intent(outer.activity, QRLogin.class);
        outer.activity.startActivity(intent);
        outer.activity.finish();
    }
}

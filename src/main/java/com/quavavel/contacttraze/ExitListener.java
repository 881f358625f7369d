/*
 * Dismisses its dialog and finishes the activity reached through the ActivationReceiver; nothing
 * is cleared or saved before the screen closes.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

    final ActivationReceiver receiver;

    ExitListener(ActivationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        receiver.activity.finish();
    }
}

package com.quavavel.contacttraze;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

    final ActivationReceiver outer;

    ExitListener(ActivationReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the activity only. Unlike logout, the session is left as it is.
        outer.activity.finish();
    }
}

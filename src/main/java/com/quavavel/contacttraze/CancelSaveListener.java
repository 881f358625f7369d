package com.quavavel.contacttraze;

import android.content.DialogInterface;

class CancelSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener outer;

    CancelSaveListener(SaveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // No also closes the add-details form, so the typed entries are dropped.
        outer.outer.activity.searchDialog.dismiss();
    }
}

package com.quavavel.contacttraze;

import android.content.DialogInterface;

public class CancelSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener outer;
    public final SaveDetailsClickListener saveClick;

    CancelSaveListener(SaveClickListener outer) {
        this.outer = outer;
        this.saveClick = null;
    }

    public CancelSaveListener(SaveDetailsClickListener saveClick) {
        this.outer = null;
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (outer != null) {
            // No also closes the add-details form, so the typed entries are dropped.
            outer.outer.activity.popupDialog.dismiss();
        } else {
            saveClick.activity.dialog.dismiss();
        }
    }
}

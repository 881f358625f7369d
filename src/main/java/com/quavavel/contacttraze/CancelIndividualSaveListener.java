package com.quavavel.contacttraze;

import android.content.DialogInterface;

/**
 * The No choice for the type 9 form.
 */
class CancelIndividualSaveListener implements DialogInterface.OnClickListener {

    final SaveIndividualListener outer;

    CancelIndividualSaveListener(SaveIndividualListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Also closes the form, dropping what was typed.
        outer.outer.activity.popupDialog.dismiss();
    }
}

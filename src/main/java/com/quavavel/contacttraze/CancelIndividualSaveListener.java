/*
 * Answers No on the type 9 save confirmation by closing both the confirmation and the form beneath
 * it, so declining discards the entry instead of returning to editing.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

class CancelIndividualSaveListener implements DialogInterface.OnClickListener {

    final SaveIndividualListener saveListener;

    CancelIndividualSaveListener(SaveIndividualListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        saveListener.addDetails.activity.popupDialog.dismiss();
    }
}

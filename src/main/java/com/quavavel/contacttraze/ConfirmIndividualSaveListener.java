package com.quavavel.contacttraze;

import android.content.DialogInterface;

/**
 * The Yes choice for the type 9 form saves the entry, then closes the form.
 */
class ConfirmIndividualSaveListener implements DialogInterface.OnClickListener {

    final SaveIndividualListener outer;

    ConfirmIndividualSaveListener(SaveIndividualListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // save here
        String userInputName = outer.outer.activity.txtEditName.getText().toString();
        String contactnum = outer.txtContact.getText().toString();
        // otherType is fixed at 0 here, whatever activity.nOtherType holds.
        outer.outer.activity.saveMasterFile(userInputName, "", contactnum, 0, outer.txtAddress.getText().toString());
        outer.outer.activity.popupDialog.dismiss();
    }
}

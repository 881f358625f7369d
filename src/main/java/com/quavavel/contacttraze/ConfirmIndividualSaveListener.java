/*
 * Answers Yes on the type 9 save confirmation: after closing it, reads the name from the
 * activity's txtEditName and the contact and address from the views SaveIndividualListener holds,
 * passes them to saveMasterFile with an empty second argument, then closes the form.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

class ConfirmIndividualSaveListener implements DialogInterface.OnClickListener {

    final SaveIndividualListener saveListener;

    ConfirmIndividualSaveListener(SaveIndividualListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // save here
        String userInputName = saveListener.addDetails.activity.txtEditName.getText().toString();
        String contactnum = saveListener.txtContact.getText().toString();
        // otherType is fixed at 0 here, whatever activity.nOtherType holds.
        saveListener.addDetails.activity.saveMasterFile(userInputName, "", contactnum, 0, saveListener.txtAddress.getText().toString());
        saveListener.addDetails.activity.popupDialog.dismiss();
    }
}

package com.quavavel.contacttraze;

import android.content.DialogInterface;

/**
 * The Yes choice saves the entry, then closes the add-details form.
 */
class ConfirmSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener outer;

    ConfirmSaveListener(SaveClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // save here
        String userInputName = outer.outer.activity.inputField.getText().toString();
        String contactnum = outer.txtContact.getText().toString();
        // Passes the current otherType through, and the second argument is always empty.
        outer.outer.activity.saveMasterFile(userInputName, "", contactnum, outer.outer.activity.otherType, outer.txtAddress.getText().toString());
        // searchDialog still refers to the add-details form here.
        outer.outer.activity.searchDialog.dismiss();
    }
}

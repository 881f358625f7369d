/*
 * Validates the type 9 individual form when Add is pressed, then asks for confirmation through
 * ConfirmIndividualSaveListener and CancelIndividualSaveListener. Checks stop at the first failure
 * and mark that field: name present, name at least two characters, no digits when nOtherType is 0,
 * and an address that is present and at least two characters long.
 */
package com.quavavel.contacttraze;

import android.view.View;
import android.widget.EditText;

import app.util.SqlStringHelper;
import app.database.AppHelper;

class SaveIndividualListener implements View.OnClickListener {

    final AddDetailsClickListener addDetails;
    final EditText txtContact;
    final String namehint;
    final EditText txtAddress;

    SaveIndividualListener(AddDetailsClickListener addDetails, EditText txtContact, String namehint, EditText txtAddress) {
        this.addDetails = addDetails;
        this.txtContact = txtContact;
        this.namehint = namehint;
        this.txtAddress = txtAddress;
    }

    @Override
    public void onClick(View v) {
        // Errors from an earlier press are cleared; the contact field is only reset, not checked.
        addDetails.activity.txtEditName.setError(null);
        txtContact.setError(null);
        // validate fields, check for empty fields
        if (!SqlStringHelper.isEmpty(addDetails.activity.txtEditName, "") && !SqlStringHelper.isEmpty(addDetails.activity.txtEditName)) {

            if (!AppHelper.hasMinLength(addDetails.activity.txtEditName.getText().toString(), 2)) {
                addDetails.activity.txtEditName.requestFocus();
                addDetails.activity.txtEditName.setError("This field must be at least 2 characters.");
                return;
            }

            // validate name
            if (addDetails.activity.nOtherType == 0) {
                if (addDetails.activity.txtEditName.getText().toString().trim().matches(".*[0-9].*")) {
                    addDetails.activity.txtEditName.requestFocus();
                    addDetails.activity.txtEditName.setError("This field must contain letters only");
                    return;
                }
            }

            // for everyone, specify address
            if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                txtAddress.requestFocus();
                txtAddress.setError("Enter Address");
                return;
            } else {
                // Unlike SaveClickListener, the address here must also be at least two characters
                // long.
                if (!AppHelper.hasMinLength(txtAddress.getText().toString(), 2)) {
                    txtAddress.requestFocus();
                    txtAddress.setError("This field must be at least 2 characters.");
                    return;
                }
            }

            // ask for confirmation before saving
            addDetails.activity.dialogHelper.showConfirmDialog("Confirmation", "You cannot delete or edit this record after saving. Do you want to save this record?", "Yes", new ConfirmIndividualSaveListener(this), "No", new CancelIndividualSaveListener(this), false, true, true);

        } else {
            // prompt for name
            addDetails.activity.txtEditName.requestFocus();
            // namehint is the individual name prompt passed in by AddDetailsClickListener.
            addDetails.activity.txtEditName.setError(namehint);
        }
    }
}

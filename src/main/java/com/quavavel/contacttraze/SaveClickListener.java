/*
 * Validates the shared add-details form when Add is pressed and, if every check passes, shows a
 * Yes/No confirmation whose listeners save or close the form. Checks run in order and stop at the
 * first failure, which focuses that field and shows an error on it: name present, name at least
 * two characters, no digits in an individual's name, then an address for individuals. Only the
 * name and address are checked; the contact field just has its error cleared.
 */
package com.quavavel.contacttraze;

import android.view.View;
import android.widget.EditText;

import app.util.SqlStringHelper;
import app.database.AppHelper;

class SaveClickListener implements View.OnClickListener {

    final AddDetailsClickListener addDetails;
    final EditText txtContact;
    final String namehint;
    final EditText txtAddress;

    SaveClickListener(AddDetailsClickListener addDetails, EditText txtContact, String namehint, EditText txtAddress) {
        this.addDetails = addDetails;
        this.txtContact = txtContact;
        this.namehint = namehint;
        this.txtAddress = txtAddress;
    }

    @Override
    public void onClick(View v) {
        // Old error markers are cleared first so only the problem found on this press is shown.
        addDetails.activity.txtEditName.setError(null);
        txtContact.setError(null);
        // validate fields, check for empty fields
        if (!SqlStringHelper.isEmpty(addDetails.activity.txtEditName, "") && !SqlStringHelper.isEmpty(addDetails.activity.txtEditName)) {
            if (!AppHelper.hasMinLength(addDetails.activity.txtEditName.getText().toString(), 2)) {
                addDetails.activity.txtEditName.requestFocus();
                addDetails.activity.txtEditName.setError("This field must be at least 2 characters.");
                return;
            }
            // validate name here, must not contain digits
            if (addDetails.activity.masterfile.getTRPType() == 11 ||
                    addDetails.activity.masterfile.getTRPType() == 12 ||
                    addDetails.activity.masterfile.getTRPType() == 14 ||
                    addDetails.activity.masterfile.getTRPType() == 10) {
                if (addDetails.activity.nOtherType == 0) {
                    // The trimmed name is rejected if it holds a digit anywhere, e.g. "Ana 2" with
                    // type 12 and nOtherType 0; with any other nOtherType, the location form,
                    // digits are allowed.
                    if (addDetails.activity.txtEditName.getText().toString().trim().matches(".*[0-9].*")) {
                        addDetails.activity.txtEditName.requestFocus();
                        addDetails.activity.txtEditName.setError("This field must contain letters only");
                        return;
                    }
                }
            }
            // check address field
            if (addDetails.activity.masterfile.getTRPType() == 9) {
                if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                    txtAddress.requestFocus();
                    txtAddress.setError("Enter Address");
                    return;
                }
            } else if (addDetails.activity.masterfile.getTRPType() == 11) {
                if (addDetails.activity.nOtherType == 0) {
                    if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                        txtAddress.requestFocus();
                        txtAddress.setError("Enter Address");
                        return;
                    }
                }
            } else if (addDetails.activity.masterfile.getTRPType() == 12) {
                if (addDetails.activity.nOtherType == 0) {
                    if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                        txtAddress.requestFocus();
                        txtAddress.setError("Enter Address");
                        return;
                    }
                }
            } else if (addDetails.activity.masterfile.getTRPType() == 14) {
                if (addDetails.activity.nOtherType == 0) {
                    if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                        txtAddress.requestFocus();
                        txtAddress.setError("Enter Address");
                        return;
                    }
                }
            } else if (addDetails.activity.masterfile.getTRPType() == 10) {
                if (addDetails.activity.nOtherType == 0) {
                    if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                        txtAddress.requestFocus();
                        txtAddress.setError("Enter Address");
                        return;
                    }
                }
            }

            // ask for confirmation before saving
            addDetails.activity.dialogHelper.showConfirmDialog("Confirmation", "You cannot delete or edit this record after saving. Do you want to save this record?", "Yes", new ConfirmSaveListener(this), "No", new CancelSaveListener(this), false, true, true);

        } else {
            // prompt for name
            addDetails.activity.txtEditName.requestFocus();
            // namehint follows the form's mode, so an empty location form shows the location
            // prompt as its error.
            addDetails.activity.txtEditName.setError(namehint);
        }
    }
}

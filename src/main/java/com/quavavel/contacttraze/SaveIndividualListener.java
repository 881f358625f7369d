package com.quavavel.contacttraze;

import android.view.View;
import android.widget.EditText;

import app.util.SqlStringHelper;
import app.database.AppHelper;

/**
 * Add button for the type 9 form. The checks match SaveClickListener, except that the address is
 * always required and needs at least 2 characters.
 */
class SaveIndividualListener implements View.OnClickListener {

    final AddDetailsClickListener outer;
    final EditText txtContact;
    final String namehint;
    final EditText txtAddress;

    SaveIndividualListener(AddDetailsClickListener outer, EditText txtContact, String namehint, EditText txtAddress) {
        this.outer = outer;
        this.txtContact = txtContact;
        this.namehint = namehint;
        this.txtAddress = txtAddress;
    }

    @Override
    public void onClick(View v) {
        outer.activity.txtEditName.setError(null);
        txtContact.setError(null);
        // validate fields, check for empty fields
        if (!SqlStringHelper.isEmpty(outer.activity.txtEditName, "") && !SqlStringHelper.isEmpty(outer.activity.txtEditName)) {

            if (!AppHelper.hasMinLength(outer.activity.txtEditName.getText().toString(), 2)) {
                outer.activity.txtEditName.requestFocus();
                outer.activity.txtEditName.setError("This field must be at least 2 characters.");
                return;
            }

            // validate name
            if (outer.activity.nOtherType == 0) {
                if (outer.activity.txtEditName.getText().toString().trim().matches(".*[0-9].*")) {
                    outer.activity.txtEditName.requestFocus();
                    outer.activity.txtEditName.setError("This field must contain letters only");
                    return;
                }
            }

            // for everyone, specify address
            if (SqlStringHelper.isEmpty(txtAddress, "") || SqlStringHelper.isEmpty(txtAddress)) {
                txtAddress.requestFocus();
                txtAddress.setError("Enter Address");
                return;
            } else {
                // Same 2-character minimum as the name, checked on the raw text.
                if (!AppHelper.hasMinLength(txtAddress.getText().toString(), 2)) {
                    txtAddress.requestFocus();
                    txtAddress.setError("This field must be at least 2 characters.");
                    return;
                }
            }

            // ask for confirmation before saving
            outer.activity.dialogHelper.showConfirmDialog("Confirmation", "You cannot delete or edit this record after saving. Do you want to save this record?", "Yes", new ConfirmIndividualSaveListener(this), "No", new CancelIndividualSaveListener(this), false, true, true);

        } else {
            // prompt for name
            outer.activity.txtEditName.requestFocus();
            // An empty name shows the fixed individual hint passed in as the error.
            outer.activity.txtEditName.setError(namehint);
        }
    }
}

/*
 * Validates the add dialog when Add is pressed and, if every check passes, stores the relation
 * type and asks for confirmation before saving. The checks run in order and stop at the first
 * failure, which focuses the field and shows an error. They require a name, a name of at least 2
 * characters, no digits in an individual's name, and then an address where the type needs one. The
 * save itself is left to ConfirmSaveListener and CancelSaveListener, both constructed with this
 * listener.
 */
package com.quavavel.contacttraze;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import app.util.SqlStringHelper;

import app.database.AppHelper;

public class SaveDetailsClickListener implements View.OnClickListener {
    public final QROtherInfo activity;
    /**
     * Views that are local to the add dialog, passed in because the activity keeps only nameEdit
     * as a field.
     */
    public final EditText contactEdit;
    public final EditText addressEdit;
    public final RadioButton familyRadio;
    public final RadioButton friendsRadio;
    public final RadioButton neighborRadio;
    public final RadioButton sameHouseRadio;

    public SaveDetailsClickListener(QROtherInfo activity, EditText contactEdit, EditText addressEdit, RadioButton familyRadio, RadioButton friendsRadio, RadioButton neighborRadio, RadioButton sameHouseRadio) {
        this.activity = activity;
        this.contactEdit = contactEdit;
        this.addressEdit = addressEdit;
        this.familyRadio = familyRadio;
        this.friendsRadio = friendsRadio;
        this.neighborRadio = neighborRadio;
        this.sameHouseRadio = sameHouseRadio;
    }

    @Override
    public void onClick(View v) {
        // Earlier errors are cleared so that only the field failing now shows one; the address
        // error is not cleared here.
        activity.nameEdit.setError(null);
        contactEdit.setError(null);

        // The name is rejected when SqlStringHelper reports it equal to "" or empty; the message
        // is the activity's nameError, which was set to match the dialog's hint.
        if(SqlStringHelper.textEquals(activity.nameEdit, "") || SqlStringHelper.isTextEmpty(activity.nameEdit)) {
            activity.nameEdit.requestFocus();
            activity.nameEdit.setError(activity.nameError);
            return;
        } else if (!AppHelper.hasMinLength(activity.nameEdit.getText().toString(), 2)) {
            activity.nameEdit.requestFocus();
            activity.nameEdit.setError("This field must be at least 2 characters.");
            return;
        } else if(activity.masterFile.getTRPType() == 0 || activity.masterFile.getTRPType() == 9 || activity.masterFile.getTRPType() == 11 || activity.masterFile.getTRPType() == 12 || activity.masterFile.getTRPType() == 14 || activity.masterFile.getTRPType() == 10) {
            if(activity.otherType == -1) {
                if(activity.nameEdit.getText().toString().trim().matches(".*[0-9].*")) {
                    activity.nameEdit.requestFocus();
                    activity.nameEdit.setError("This field must contain letters only");
                    return;
                }
            }
        }

        // An address is required for type 9, and for types 10, 11, 12 and 14 when otherType is -1;
        // these are the forms in which the add dialog shows the address field.
        if (activity.masterFile.getTRPType() == 9) {
            if (SqlStringHelper.textEquals(addressEdit, "") || SqlStringHelper.isTextEmpty(addressEdit)) {
                addressEdit.requestFocus();
                addressEdit.setError("Enter Address");
                return;
            }
        } else if (activity.masterFile.getTRPType() == 11) {
            if(activity.otherType == -1) {
                if (SqlStringHelper.textEquals(addressEdit, "") || SqlStringHelper.isTextEmpty(addressEdit)) {
                    addressEdit.requestFocus();
                    addressEdit.setError("Enter Address");
                    return;
                }
            }
        } else if (activity.masterFile.getTRPType() == 12) {
            if(activity.otherType == -1) {
                if (SqlStringHelper.textEquals(addressEdit, "") || SqlStringHelper.isTextEmpty(addressEdit)) {
                    addressEdit.requestFocus();
                    addressEdit.setError("Enter Address");
                    return;
                }
            }
        } else if (activity.masterFile.getTRPType() == 14) {
            if(activity.otherType == -1) {
                if (SqlStringHelper.textEquals(addressEdit, "") || SqlStringHelper.isTextEmpty(addressEdit)) {
                    addressEdit.requestFocus();
                    addressEdit.setError("Enter Address");
                    return;
                }
            }
        } else if (activity.masterFile.getTRPType() == 10) {
            if(activity.otherType == -1) {
                if (SqlStringHelper.textEquals(addressEdit, "") || SqlStringHelper.isTextEmpty(addressEdit)) {
                    addressEdit.requestFocus();
                    addressEdit.setError("Enter Address");
                    return;
                }
            }
        }

        // For type 0 the checked radio button gives 0 for family, 1 for friends, 2 for neighbor
        // and 3 for same house. If none is checked, relationType keeps its earlier value.
        if (activity.masterFile.getTRPType() == 0) {
            if (familyRadio.isChecked()) {
                activity.relationType = 0;
            } else if (friendsRadio.isChecked()) {
                activity.relationType = 1;
            } else if (neighborRadio.isChecked()) {
                activity.relationType = 2;
            } else if (sameHouseRadio.isChecked()) {
                activity.relationType = 3;
            }
        } else if (activity.masterFile.getTRPType() == 11 || activity.masterFile.getTRPType() == 12 || activity.masterFile.getTRPType() == 14 || activity.masterFile.getTRPType() == 10) {
            if(activity.otherType == 10) {
                activity.relationType = 10;
            }
        }

        // Nothing is sent here; the record is saved only through ConfirmSaveListener when the user
        // answers Yes.
        activity.helper.showConfirmDialog("Confirmation", "You cannot delete or edit this record after saving. Do you want to save this record?", "Yes", new ConfirmSaveListener(this), "No", new CancelSaveListener(this), false, true, true);
    }

}

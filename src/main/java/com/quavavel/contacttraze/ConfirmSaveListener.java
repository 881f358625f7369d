package com.quavavel.contacttraze;

import android.content.DialogInterface;

import b.y.v;

import app.util.SqlStringHelper;

import app.database.AppConstants;

import com.quavavel.contacttraze.Model.MasterFileDetails;

/**
 * The Yes choice saves the entry, then closes the add-details form.
 */
public class ConfirmSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener outer;
    public final SaveDetailsClickListener saveClick;

    ConfirmSaveListener(SaveClickListener outer) {
        this.outer = outer;
        this.saveClick = null;
    }

    public ConfirmSaveListener(SaveDetailsClickListener saveClick) {
        this.outer = null;
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (outer != null) {
            // save here
            String userInputName = outer.outer.activity.txtSearch.getText().toString();
            String contactnum = outer.txtContact.getText().toString();
            // Passes the current otherType through, and the second argument is always empty.
            outer.outer.activity.saveMasterFile(userInputName, "", contactnum, outer.outer.activity.nOtherType, outer.txtAddress.getText().toString());
            // popupDialog still refers to the add-details form here.
            outer.outer.activity.popupDialog.dismiss();
            return;
        }

        final QROtherInfo act = saveClick.activity;

        String name = act.nameEdit.getText().toString();
        String contact = saveClick.contactEdit.getText().toString();
        int relation = saveClick.activity.relationType;
        String address = saveClick.addressEdit.getText().toString();

        String req;
        String encKey;

        act.pendingDetails = new MasterFileDetails(act.masterFile.getTRPCode(), "", name, "", contact, relation, address);

        act.savedId = act.helper.detailsToJson(act.pendingDetails);
        act.savedAddress = address;
        act.savedName = name;
        act.savedContact = contact;
        act.savedRelation = relation;

        act.pendingId = "";

        req = SqlStringHelper.concat(AppConstants.sessionUrl, v.d(""));

        act.helper.showProgress("Saving Data...");

        encKey = v.b(act.savedId);
        act.requestSender.sendRequest(encKey, req, act.addOtherAction);

        saveClick.activity.dialog.dismiss();
    }
}

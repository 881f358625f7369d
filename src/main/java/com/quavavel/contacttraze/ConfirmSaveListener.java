/*
 * Handles Yes on the save confirmation for two forms, chosen by which constructor ran, since
 * exactly one of saveListener and saveClick is set. The add-details path hands the name, contact,
 * nOtherType and address to saveMasterFile. The other path builds a MasterFileDetails for the
 * QROtherInfo screen, records it on that activity and sends it as a request.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

import b.y.v;

import app.util.SqlStringHelper;

import app.database.AppConstants;

import com.quavavel.contacttraze.Model.MasterFileDetails;

public class ConfirmSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener saveListener;
    public final SaveDetailsClickListener saveClick;

    ConfirmSaveListener(SaveClickListener saveListener) {
        this.saveListener = saveListener;
        this.saveClick = null;
    }

    public ConfirmSaveListener(SaveDetailsClickListener saveClick) {
        this.saveListener = null;
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (saveListener != null) {
            // save here
            String userInputName = saveListener.addDetails.activity.txtEditName.getText().toString();
            String contactnum = saveListener.txtContact.getText().toString();
            // nOtherType is passed through as is, where ConfirmIndividualSaveListener passes 0.
            saveListener.addDetails.activity.saveMasterFile(userInputName, "", contactnum, saveListener.addDetails.activity.nOtherType, saveListener.txtAddress.getText().toString());
            // popupDialog still refers to the add-details form here.
            saveListener.addDetails.activity.popupDialog.dismiss();
            return;
        }

        final QROtherInfo act = saveClick.activity;

        String name = act.nameEdit.getText().toString();
        String contact = saveClick.contactEdit.getText().toString();
        int relation = saveClick.activity.relationType;
        String address = saveClick.addressEdit.getText().toString();

        String apiUrl;
        String payload;

        // The first argument is the master file's TRP code and two arguments are left empty; the
        // relation comes from activity.relationType rather than from any view.
        act.pendingDetails = new MasterFileDetails(act.masterFile.getTRPCode(), "", name, "", contact, relation, address);

        // The JSON and each field are copied onto the activity so they stay available after this
        // dialog closes; pendingId is cleared for the new submission.
        act.savedJson = act.helper.detailsToJson(act.pendingDetails);
        act.savedAddress = address;
        act.savedName = name;
        act.savedContact = contact;
        act.savedRelation = relation;

        act.pendingId = "";

        apiUrl = SqlStringHelper.concat(AppConstants.sessionUrl, v.d(""));

        act.helper.showProgress("Saving Data...");

        // The payload is derived from savedJson by v.b, and addOtherAction is handed to
        // sendRequest along with it; the form is closed after that call.
        payload = v.b(act.savedJson);
        act.requestSender.sendRequest(payload, apiUrl, act.addOtherAction);

        saveClick.activity.dialog.dismiss();
    }
}

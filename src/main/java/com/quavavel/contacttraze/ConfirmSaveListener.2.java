package com.quavavel.contacttraze;

import android.content.DialogInterface;

import b.y.v;

import util.text.SqlStringHelper;

import app.database.AppConstants;

import com.quavavel.contacttraze.Model.MasterFileDetails;

public class ConfirmSaveListener implements DialogInterface.OnClickListener {
    public final SaveDetailsClickListener saveClick;

    public ConfirmSaveListener(SaveDetailsClickListener saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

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

        req = SqlStringHelper.concat(AppConstants.sessionToken, v.d(""));

        act.helper.showProgress("Saving Data...");

        encKey = v.b(act.savedId);
        act.requestSender.sendRequest(encKey, req, act.addOtherAction);

        saveClick.activity.dialog.dismiss();
    }
}

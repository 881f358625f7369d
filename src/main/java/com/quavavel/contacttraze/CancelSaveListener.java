/*
 * Answers No on a save confirmation by closing it and then the form below: the add-details
 * popupDialog when built from SaveClickListener, otherwise the QROtherInfo dialog. Each
 * constructor sets exactly one of the two fields, which picks the branch.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

public class CancelSaveListener implements DialogInterface.OnClickListener {

    final SaveClickListener saveListener;
    public final SaveDetailsClickListener saveClick;

    CancelSaveListener(SaveClickListener saveListener) {
        this.saveListener = saveListener;
        this.saveClick = null;
    }

    public CancelSaveListener(SaveDetailsClickListener saveClick) {
        this.saveListener = null;
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (saveListener != null) {
            saveListener.addDetails.activity.popupDialog.dismiss();
        } else {
            saveClick.activity.dialog.dismiss();
        }
    }
}

package com.quavavel.contacttraze;

import android.view.View;

/**
 * Cancel button of the shared form. It closes whatever activity.popupDialog refers to at that
 * moment.
 */
class DismissClickListener implements View.OnClickListener {

    final AddDetailsClickListener addDetails;

    DismissClickListener(AddDetailsClickListener addDetails) {
        this.addDetails = addDetails;
    }

    @Override
    public void onClick(View v) {
        addDetails.activity.popupDialog.dismiss();
    }
}

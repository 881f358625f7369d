/*
 * Holds the AddDetailsClickListener only to reach its activity; nothing is read from the form's
 * fields before it is dismissed.
 */
package com.quavavel.contacttraze;

import android.view.View;

/**
 * Cancel for the type 9 form. It closes activity.popupDialog.
 */
class CancelIndividualListener implements View.OnClickListener {

    final AddDetailsClickListener addDetails;

    CancelIndividualListener(AddDetailsClickListener addDetails) {
        this.addDetails = addDetails;
    }

    @Override
    public void onClick(View v) {
        addDetails.activity.popupDialog.dismiss();
    }
}

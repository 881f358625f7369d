package com.quavavel.contacttraze;

import android.view.View;

/**
 * Cancel for the type 9 form. It closes activity.popupDialog.
 */
class CancelIndividualListener implements View.OnClickListener {

    final AddDetailsClickListener outer;

    CancelIndividualListener(AddDetailsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.popupDialog.dismiss();
    }
}

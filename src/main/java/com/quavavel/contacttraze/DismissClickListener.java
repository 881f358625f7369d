package com.quavavel.contacttraze;

import android.view.View;

/**
 * Cancel button of the shared form. It closes whatever activity.popupDialog refers to at that
 * moment.
 */
class DismissClickListener implements View.OnClickListener {

    final AddDetailsClickListener outer;

    DismissClickListener(AddDetailsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.popupDialog.dismiss();
    }
}

/*
 * Handles the Ok button of the dialog that follows a successful add. It closes that dialog and
 * opens a second confirm dialog asking whether to attach an image to the saved record. Continue
 * goes to ContinueCaptureListener and Close goes to CloseDialogRefreshListener; both reach the
 * activity and the record through this object.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

import com.quavavel.contacttraze.Model.MasterFileDetails;

public class CaptureChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Gives the listeners built here access to the activity, through the receiver's activity
     * field.
     */
    public final ResponseReceiver receiver;
    /**
     * The record that ResponseReceiver rebuilt from the add reply; ContinueCaptureListener reads
     * its QR string, number and location.
     */
    public final MasterFileDetails details;

    public CaptureChoiceListener(ResponseReceiver receiver, MasterFileDetails details) {
        this.receiver = receiver;
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        final QROtherInfo act = receiver.activity;
        act.helper.showConfirmDialog("Quavavel Contact Tracing", act.getString(R.string.app_camera_Others_Permission),
                "Continue",
                new ContinueCaptureListener(this),
                "Close",
                new CloseDialogRefreshListener(this),
                false, true, true);
    }
}

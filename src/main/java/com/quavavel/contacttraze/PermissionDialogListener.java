/*
 * Keeps the ActivationReceiver and the MasterFileDetails, possibly null, that CameraSelectListener
 * reads through this object. Its click closes the current dialog and shows a confirmation with the
 * camera permission text, where Continue passes control to CameraSelectListener and Close only
 * dismisses.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;

import com.quavavel.contacttraze.Model.MasterFileDetails;

class PermissionDialogListener implements DialogInterface.OnClickListener {

    final ActivationReceiver receiver;
    final MasterFileDetails details;

    PermissionDialogListener(ActivationReceiver receiver, MasterFileDetails details) {
        this.receiver = receiver;
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        receiver.activity.dialogHelper.showConfirmDialog("Acme Tracer", receiver.activity.getString(R.string.app_camera_Others_Permission),
                "Continue", new CameraSelectListener(this), "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false, true, true);
    }
}

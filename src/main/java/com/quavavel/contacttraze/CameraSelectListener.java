/*
 * Runs when Continue is chosen on the camera permission prompt built by PermissionDialogListener,
 * whose receiver and details it reads. It clears the activity's prefix, QR text and TRP number,
 * then picks a path from the master file's TRP type. Type 1 schedules MainDetailsUpdater. Types 0,
 * 3 and 9, and types 10, 11, 12 and 14 when nOtherType is 0, create a new MediaStore image entry
 * and offer camera or browse. Every other type fills the prefix fields and calls pickImage(3235)
 * directly. With null details only the reset happens.
 */
package com.quavavel.contacttraze;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.qr.MainDetailsUpdater;
import app.qr.MainCaptureListener;
import app.qr.MainCameraCaptureListener;

class CameraSelectListener implements DialogInterface.OnClickListener {

    final PermissionDialogListener permissionListener;

    CameraSelectListener(PermissionDialogListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clearing first means no value from an earlier run carries into this one; type 1 and null
        // details leave all three empty.
        permissionListener.receiver.activity.prefixValue = "";
        permissionListener.receiver.activity.qrTrpNo = "";
        permissionListener.receiver.activity.qrTextVal = "";

        if (permissionListener.details != null) {

            // depending on type of details
            if (permissionListener.receiver.activity.masterfile.getTRPType() == 1) {
                // A Handler built with no Looper binds to the current thread's, here the UI thread
                // of the click, and runs MainDetailsUpdater after 500 ms, once the dialog is
                // already dismissed.
                new Handler().postDelayed(new MainDetailsUpdater(permissionListener.receiver.activity, permissionListener.details), 500L);
            } else if (permissionListener.receiver.activity.masterfile.getTRPType() == 0 ||
                    permissionListener.receiver.activity.masterfile.getTRPType() == 9 ||
                    permissionListener.receiver.activity.masterfile.getTRPType() == 3 ||
                    (permissionListener.receiver.activity.masterfile.getTRPType() == 11 && permissionListener.receiver.activity.nOtherType == 0) ||
                    (permissionListener.receiver.activity.masterfile.getTRPType() == 12 && permissionListener.receiver.activity.nOtherType == 0) ||
                    (permissionListener.receiver.activity.masterfile.getTRPType() == 14 && permissionListener.receiver.activity.nOtherType == 0) ||
                    (permissionListener.receiver.activity.masterfile.getTRPType() == 10 && permissionListener.receiver.activity.nOtherType == 0)) {

                // Example: type 11 with nOtherType 0 reaches this branch, while type 11 with
                // nOtherType 1 falls to the else branch and goes straight to pickImage.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Capture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Details Profile Capture");
                // The image entry is created and its URI stored on the activity before the user
                // chooses camera or browse.
                permissionListener.receiver.activity.imageUri = permissionListener.receiver.activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                permissionListener.receiver.activity.prefixValue = permissionListener.details.getQRCodeString();
                permissionListener.receiver.activity.qrTextVal = permissionListener.details.getTRPLocation(); // gets the location of capture
                permissionListener.receiver.activity.qrTrpNo = permissionListener.details.getTRPNo();
                // display options for camera / browse
                AlertDialog.Builder builder = new AlertDialog.Builder(permissionListener.receiver.activity);
                LayoutInflater inflater = permissionListener.receiver.activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_camera_select, null);
                Button btnBrowse = layout.findViewById(R.id.btnBrowse);
                Button btnCapture = layout.findViewById(R.id.btnCapture);

                // Both listeners are given only the activity, so the URI and prefix fields set
                // above are what they can reach.
                btnBrowse.setOnClickListener(new MainCaptureListener(permissionListener.receiver.activity));

                btnCapture.setOnClickListener(new MainCameraCaptureListener(permissionListener.receiver.activity));

                builder.setView(layout);
                permissionListener.receiver.activity.popupDialog = builder.create();
                // Here setCancelable(false) comes before show(), so the back key never closes this
                // chooser; assigning popupDialog also replaces any earlier handle, such as the
                // add-details form's.
                permissionListener.receiver.activity.popupDialog.setCancelable(false);
                permissionListener.receiver.activity.popupDialog.show();
            } else {
                // setup prefix text
                if (permissionListener.receiver.activity.masterfile.getTRPType() == 7) {
                    // Type 7 takes only the QR string, and qrTextVal stays empty from the reset
                    // above. All other types also take the location.
                    permissionListener.receiver.activity.prefixValue = permissionListener.details.getQRCodeString();
                } else {
                    permissionListener.receiver.activity.prefixValue = permissionListener.details.getQRCodeString();
                    permissionListener.receiver.activity.qrTextVal = permissionListener.details.getTRPLocation(); // gets the location of capture
                }
                // qrTrpNo is set for every type in this branch, and pickImage runs without a
                // chooser dialog.
                permissionListener.receiver.activity.qrTrpNo = permissionListener.details.getTRPNo();
                permissionListener.receiver.activity.pickImage(3235);
            }
        }

    }
}

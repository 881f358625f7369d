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

/**
 * The Continue choice routes by TRP type to a details update, a camera/browse chooser, or a direct
 * capture.
 */
class CameraSelectListener implements DialogInterface.OnClickListener {

    final PermissionDialogListener outer;

    CameraSelectListener(PermissionDialogListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The three fields are reset first so values from an earlier scan never carry over. With
        // null details they stay empty and nothing else runs.
        outer.outer.activity.prefixValue = "";
        outer.outer.activity.qrTrpNo = "";
        outer.outer.activity.qrTextVal = "";

        if (outer.details != null) {

            // depending on type of details
            if (outer.outer.activity.masterfile.getTRPType() == 1) {
                // Type 1 skips the camera. The update runs 500 ms later on the current thread's
                // looper.
                new Handler().postDelayed(new MainDetailsUpdater(outer.outer.activity, outer.details), 500L);
            } else if (outer.outer.activity.masterfile.getTRPType() == 0 ||
                    outer.outer.activity.masterfile.getTRPType() == 9 ||
                    outer.outer.activity.masterfile.getTRPType() == 3 ||
                    (outer.outer.activity.masterfile.getTRPType() == 11 && outer.outer.activity.nOtherType == 0) ||
                    (outer.outer.activity.masterfile.getTRPType() == 12 && outer.outer.activity.nOtherType == 0) ||
                    (outer.outer.activity.masterfile.getTRPType() == 14 && outer.outer.activity.nOtherType == 0) ||
                    (outer.outer.activity.masterfile.getTRPType() == 10 && outer.outer.activity.nOtherType == 0)) {

                // Types 0, 9 and 3, and types 10, 11, 12 and 14 when otherType is 0, get the
                // chooser.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Capture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Details Profile Capture");
                // The MediaStore row is created up front so a capture has a target URI. insert may
                // return null.
                outer.outer.activity.imageUri = outer.outer.activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // Set before the chooser is shown, so either button sees the same values.
                outer.outer.activity.prefixValue = outer.details.getQRCodeString();
                outer.outer.activity.qrTextVal = outer.details.getTRPLocation(); // gets the location of capture
                outer.outer.activity.qrTrpNo = outer.details.getTRPNo();
                // display options for camera / browse
                AlertDialog.Builder builder = new AlertDialog.Builder(outer.outer.activity);
                LayoutInflater inflater = outer.outer.activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_camera_select, null);
                Button btnBrowse = layout.findViewById(R.id.btnBrowse);
                Button btnCapture = layout.findViewById(R.id.btnCapture);

                btnBrowse.setOnClickListener(new MainCaptureListener(outer.outer.activity));

                btnCapture.setOnClickListener(new MainCameraCaptureListener(outer.outer.activity));

                builder.setView(layout);
                outer.outer.activity.popupDialog = builder.create();
                // The back key and outside taps do not close the chooser.
                outer.outer.activity.popupDialog.setCancelable(false);
                outer.outer.activity.popupDialog.show();
            } else {
                // setup prefix text
                if (outer.outer.activity.masterfile.getTRPType() == 7) {
                    // Type 7 takes only the QR string, and textValue stays empty from the reset
                    // above. All other types also take the location.
                    outer.outer.activity.prefixValue = outer.details.getQRCodeString();
                } else {
                    outer.outer.activity.prefixValue = outer.details.getQRCodeString();
                    outer.outer.activity.qrTextVal = outer.details.getTRPLocation(); // gets the location of capture
                }
                outer.outer.activity.qrTrpNo = outer.details.getTRPNo();
                // These types go straight to capture, with no chooser and no new MediaStore URI.
                outer.outer.activity.pickImage(3235);
            }
        }

    }
}

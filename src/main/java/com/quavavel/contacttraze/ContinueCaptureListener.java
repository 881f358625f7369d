/*
 * Continue button of the attach-image prompt that follows a successful add. It clears the
 * activity's QR string, number and location. For a non-null record it then either hands type 1
 * records to OtherInfoDetailsUpdater after 500 ms, or fills those three fields from the record and
 * opens the camera-or-gallery choice or the gallery picker. The type test matches the one in
 * QROtherInfo.onDetailsAction.
 */
package com.quavavel.contacttraze;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.MediaStore;

import app.qr.OtherInfoDetailsUpdater;

import com.quavavel.contacttraze.Model.MasterFileDetails;

public class ContinueCaptureListener implements DialogInterface.OnClickListener {
    public final CaptureChoiceListener choice;

    public ContinueCaptureListener(CaptureChoiceListener choice) {
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        final QROtherInfo act = choice.receiver.activity;
        final MasterFileDetails item = choice.details;

        // Clearing first means that a null record leaves empty values behind, not the values of an
        // earlier capture.
        act.qrCodeString = "";
        act.trpNo = "";
        act.trpLocation = "";

        if (item != null) {
            // Type 1 does not start a picker here; the record and activity go to
            // OtherInfoDetailsUpdater on a 500 ms delay.
            if (act.masterFile.getTRPType() == 1) {
                final Handler handler = new Handler();
                handler.postDelayed(new OtherInfoDetailsUpdater(act, item), 500);
            } else {
                // The camera choice is offered for types 0, 9 and 3, and for types 10, 11, 12 and
                // 14 only while otherType is -1. A media store row is inserted first so the camera
                // has a captureUri to write into.
                if (act.masterFile.getTRPType() == 0 || act.masterFile.getTRPType() == 9 || act.masterFile.getTRPType() == 3 || (act.masterFile.getTRPType() == 11 && act.otherType == -1) || (act.masterFile.getTRPType() == 12 && act.otherType == -1) || (act.masterFile.getTRPType() == 14 && act.otherType == -1) || (act.masterFile.getTRPType() == 10 && act.otherType == -1)) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Capture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Details Profile Capture");
                    act.captureUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    act.qrCodeString = item.getQRCodeString();
                    // The location is copied as the record holds it; ResponseReceiver already set
                    // it from v.d of a reply field, whereas the list-driven capture paths apply
                    // v.d here.
                    act.trpLocation = item.getTRPLocation();
                    act.trpNo = item.getTRPNo();
                    act.showCameraSelectDialog();
                } else {
                    act.qrCodeString = item.getQRCodeString();
                    act.trpLocation = item.getTRPLocation();
                    act.trpNo = item.getTRPNo();
                    // Types without the camera choice go straight to the gallery under request
                    // code 3235.
                    act.pickImage(3235);
                }
            }
        }
    }

}

/*
 * Runs half a second after the Continue button of the type 1 capture prompt and starts getting an
 * image for one listed record. It copies the record's QR string, number and location into the
 * activity, where onActivityResult reads them once the crop finishes. It then either prepares a
 * media store entry and offers camera or gallery, or goes straight to the gallery picker.
 */
package com.quavavel.contacttraze;

import android.content.ContentValues;
import android.provider.MediaStore;

import b.y.v;

public class CaptureDelayRunnable implements Runnable {
    public final CaptureDialogListener listener;

    public CaptureDelayRunnable(CaptureDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only types 0 and 3 get the camera choice here; the inserted media store row gives the
        // camera an output Uri, which onActivityResult crops after request 3269.
        if (listener.activity.masterFile.getTRPType() == 0 || listener.activity.masterFile.getTRPType() == 3) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Capture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Details Profile Capture");
            listener.activity.captureUri = listener.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // These three fields are set before any picker opens, because the crop result handler
            // reads them rather than the record.
            listener.activity.qrCodeString = listener.details.getQRCodeString();
            listener.activity.trpLocation = v.d(listener.details.getTRPLocation());
            listener.activity.trpNo = listener.details.getTRPNo();
            listener.activity.showCameraSelectDialog();
        } else {
            listener.activity.qrCodeString = listener.details.getQRCodeString();
            listener.activity.trpLocation = v.d(listener.details.getTRPLocation());
            listener.activity.trpNo = listener.details.getTRPNo();
            listener.activity.pickImage(3235);
        }
    }
}

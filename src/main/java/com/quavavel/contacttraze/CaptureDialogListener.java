/*
 * Positive button listener for the type 1 capture prompt in QROtherInfo.onDetailsAction. It
 * dismisses the prompt, then posts a CaptureDelayRunnable for the chosen record 500 ms later on a
 * Handler bound to the calling thread's looper.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;
import android.os.Handler;

import com.quavavel.contacttraze.Model.MasterFileDetails;

public class CaptureDialogListener implements DialogInterface.OnClickListener {

    public final QROtherInfo activity;
    public final MasterFileDetails details;

    public CaptureDialogListener(QROtherInfo activity, MasterFileDetails details) {
        this.activity = activity;
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final Handler handler = new Handler();
        handler.postDelayed(new CaptureDelayRunnable(this), 500);
    }
}

/*
 * Close button of the attach-image prompt opened by CaptureChoiceListener. It dismisses the prompt
 * and, 500 ms later, asks the activity to fetch its list again through RefreshListRunnable.
 */
package com.quavavel.contacttraze;

import android.content.DialogInterface;
import android.os.Handler;

public class CloseDialogRefreshListener implements DialogInterface.OnClickListener {
    public final CaptureChoiceListener choice;

    public CloseDialogRefreshListener(CaptureChoiceListener choice) {
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final Handler handler = new Handler();
        handler.postDelayed(new RefreshListRunnable(this), 500);
    }
}

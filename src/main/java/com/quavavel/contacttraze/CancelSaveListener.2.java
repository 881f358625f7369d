package com.quavavel.contacttraze;

import android.content.DialogInterface;

public class CancelSaveListener implements DialogInterface.OnClickListener {
    public final SaveDetailsClickListener saveClick;

    public CancelSaveListener(SaveDetailsClickListener saveClick) {
        this.saveClick = saveClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        saveClick.activity.dialog.dismiss();
    }
}

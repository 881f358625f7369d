/*
 * Click handler that resets the shared dismissed flag to false, then closes the owner's dialog.
 */
package app.database;

import android.view.View;

public class CancelDialogListener implements View.OnClickListener {

    public final AppHelper owner;

    public CancelDialogListener(AppHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppConstants.dismissed =  false;
        owner.dialog.dismiss();
    }
}

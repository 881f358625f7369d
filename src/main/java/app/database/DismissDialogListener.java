/*
 * Click handler that only closes the owner's dialog and leaves the shared dismissed flag as it is.
 */
package app.database;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {

    public final AppHelper owner;

    public DismissDialogListener(AppHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}

/*
 * Click handler that stores "1" under the show-help preference key and closes the owner's dialog;
 * apply writes asynchronously, so the dialog closes without waiting for the disk.
 */
package app.database;

import android.content.SharedPreferences;
import android.view.View;

import com.quavavel.contacttraze.R;

public class MarkHelpShownListener implements View.OnClickListener {

    public MarkHelpShownListener(AppHelper owner) {
        this.owner = owner;
    }

    public final AppHelper owner;

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = this.owner.prefs.edit();
        editor.putString(this.owner.context.getString(R.string.app_ShowHelp), "1");
        editor.apply();
        this.owner.dialog.dismiss();
    }
}

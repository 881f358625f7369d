/*
 * Click handler that opens the address held in the app_Howtouse string resource with an
 * ACTION_VIEW intent, then closes the owner's dialog.
 */
package app.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavavel.contacttraze.R;

public class OpenHowToUseListener implements View.OnClickListener {

    public final AppHelper owner;

    public final Context context;

    public OpenHowToUseListener(AppHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Failures from parsing the address or starting the activity are swallowed, so the dialog
        // closes whether or not a page opened.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.context.getString(R.string.app_Howtouse)));
            this.context.startActivity(browserIntent);
        } catch (Exception e) {
        }
        owner.dialog.dismiss();
    }
}

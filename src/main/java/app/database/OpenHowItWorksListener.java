/*
 * Click handler that opens a fixed web page in whatever app handles ACTION_VIEW, then closes the
 * owner's dialog.
 */
package app.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenHowItWorksListener implements View.OnClickListener {

    public final AppHelper owner;

    public final Context context;
    public OpenHowItWorksListener(AppHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as no app being able to open the link, is ignored so that the dialog
        // is still dismissed.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tracer-app.example/index.php#how-tracer-work"));
            context.startActivity(browserIntent);
        } catch (Exception e) {
        }

        owner.dialog.dismiss();
    }
}

/*
 * Opens the link of the news item held by a QRNewsDetails screen, in whatever app handles
 * ACTION_VIEW for it, when the view is tapped.
 */
package app.contact.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavavel.contacttraze.QRNewsDetails;

public class SourceClickListener implements View.OnClickListener {

    public final QRNewsDetails activity;

    public SourceClickListener(QRNewsDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // activity.news is read at click time, so it must be set by then.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.news.getLink())));
    }
}

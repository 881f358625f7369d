/*
 * Click handler for one notification row's delete control, holding the values that row had when
 * the listener was made.
 */
package app.list.adapters;

import android.view.View;

/**
 * Forwards the position and id captured at bind time to the adapter's item listener.
 */
public class DeleteNotifListener implements View.OnClickListener {
    public final NotifAdapter owner;
    public final int position;
    public final String id;

    @Override
    public void onClick(View view) {
        // owner.listener is read at click time and must be set by then, and the position is not
        // read again if rows have shifted since.
        owner.listener.onDeleteClicked(position,id);
    }

    public DeleteNotifListener(NotifAdapter owner, int position, String id) {
        this.owner = owner;
        this.position = position;
        this.id = id;
    }
}

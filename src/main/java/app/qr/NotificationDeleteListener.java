/*
 * Deletes the notification at a given list position when a dialog button is pressed. A local entry
 * (getsLocal() == 1) is deleted from the QuavavelNotif table by MsgId and removed from notifList
 * at once, and then the adapter and empty view are refreshed. For any other entry, the position
 * goes into deletePosition and a request is sent under deleteNotificationTag. notifList is not
 * changed on that path.
 */
package app.qr;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import b.y.v;

import com.quavavel.contacttraze.QRNotification;

public class NotificationDeleteListener implements DialogInterface.OnClickListener {

    public final QRNotification notification;
    public final int position;
    public final String messageId;

    @Override
    public void onClick (DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // position is read when the button is pressed, so it must still be a valid index into
        // notifList at that moment.
        if (notification.notifList.get(position).getsLocal() == 1) {
            // MsgId is matched through the ? placeholder, so messageId is bound as a value rather
            // than written into the SQL text.
            String[] values = { messageId };
            SQLiteDatabase db = notification.dataStore.db;

            db.delete("QuavavelNotif", " MsgId = ?", values);
            notification.notifList.remove(position);
            notification.notifAdapter.notifyDataSetChanged();
            notification.updateEmptyView();
        } else {
            String apiUrl = v.d("");
            String url = notification.serverUrl + apiUrl;
            String postParams = v.b(messageId);

            notification.deletePosition = position;
            notification.notifRequester.sendRequest(postParams, url, notification.deleteNotificationTag);
        }
    }

    public NotificationDeleteListener(QRNotification notification, int position, String messageId) {
        this.notification = notification;
        this.position = position;
        this.messageId = messageId;
    }
}

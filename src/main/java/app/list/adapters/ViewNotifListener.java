/*
 * Handles a click by building the same dialog as NotifDialogListener: the notification's message
 * and date from its NotifModel, the delete button hidden, and no cancel by back press or outside
 * tap. Closing it calls owner.listener.openNotification with the row index, message id, mode == 0
 * and the view holder, then dismisses. All of these inputs are fixed in the constructor.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.R;

public class ViewNotifListener implements View.OnClickListener {
    public final NotifAdapter owner;
    public final NotifModel model;
    public final int index;
    public final String messageId;
    /**
     * mode 0 becomes true in the openNotification call, and every other value becomes false.
     */
    public final int mode;
    public final NotifAdapter.NotifViewHolder callback;

    @Override
    public void onClick(View view) {
        AlertDialog.Builder notifDialog = new AlertDialog.Builder(owner.context);

        LayoutInflater inflater =  (LayoutInflater) owner.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        final View dialogLayout = inflater.inflate(R.layout.layout_selectednotif, null);
        final Button closeButton = dialogLayout.findViewById(R.id.btnCloseButton);
        final Button deleteButton = dialogLayout.findViewById(R.id.btnDeleteMessage);
        final TextView dateText =  dialogLayout.findViewById(R.id.txtDate);

        deleteButton.setVisibility(View.GONE);



        final TextView messageText = dialogLayout.findViewById(R.id.txtMessage);
        messageText.setText(model.getMessageDesc());

        dateText.setText(model.getTransDate());

        notifDialog.setView(dialogLayout);
        final AlertDialog dialog = notifDialog.create();

        // Because it is not cancelable, back presses and outside taps leave it open, and
        // openNotification runs only from the close button.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openNotification is called before dismiss, while the dialog is still on screen.
                owner.listener.openNotification(index,messageId, (mode == 0),callback);
                dialog.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // It only dismisses, and the button is set to GONE above.
                dialog.dismiss();
            }
        });
    }

    public ViewNotifListener(NotifAdapter owner, NotifModel model, int index, String messageId, int mode, NotifAdapter.NotifViewHolder callback) {
        this.owner = owner;
        this.model = model;
        this.index = index;
        this.messageId = messageId;
        this.mode = mode;
        this.callback = callback;
    }

}

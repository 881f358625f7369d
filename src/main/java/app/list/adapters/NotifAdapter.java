/*
 * Shows notifications, each with a message, a date and a delete button. Taps are routed through
 * three listener objects that receive the adapter, the row's position and its message id. The
 * context passed in doubles as the NotifActionListener and is captured when a holder is created.
 * Unread messages, those with isRead of 0, are shown in bold.
 */
package app.list.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.R;

import java.util.List;

public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.NotifViewHolder> {
    public Context context;
    public List<NotifModel> items;
    public NotifActionListener listener;
    
    public NotifAdapter(Context context, List<NotifModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public NotifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View notifView = LayoutInflater.from(context).inflate(R.layout.layout_notiflist,null);
        // Throws ClassCastException unless the context implements NotifActionListener.
        listener = (NotifActionListener) context;
        return new NotifViewHolder(notifView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotifViewHolder holder, final int position) {
        final NotifModel notifData = items.get(position);
        final String msgId = notifData.getMsgId();
        final int sLocal = notifData.getsLocal();
        holder.messageView.setText(notifData.getMessageDesc());
        // Stores the message text on the view under the R.id.txtMessage key, so code holding only
        // the view can read it back.
        holder.messageView.setTag(R.id.txtMessage,notifData.getMessageDesc());
        holder.dateView.setText(notifData.getTransDate());
        // Set on every bind so a recycled holder never keeps bold from an earlier unread row.
        holder.messageView.setTypeface(null, notifData.getIsRead() == 0 ? Typeface.BOLD : Typeface.NORMAL);

        // Message and date taps get separate listener classes with the same arguments; the
        // position is the one at bind time.
        holder.messageView.setOnClickListener(new ViewNotifListener(this, notifData, position, msgId, sLocal, holder));
        holder.dateView.setOnClickListener(new NotifDialogListener(this, notifData, position, msgId, sLocal, holder));
        holder.deleteButton.setOnClickListener(new DeleteNotifListener(this, position, msgId));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    public class NotifViewHolder extends RecyclerView.ViewHolder{
        public TextView messageView,dateView;
        public ImageView deleteButton;
        public NotifViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView=itemView.findViewById(R.id.txtMessage);
            deleteButton=itemView.findViewById(R.id.deleteNotif);
            dateView=itemView.findViewById(R.id.txtDate);
        }
    }

    public interface NotifActionListener {
        void onDeleteClicked(int position,String msgId);
        void openNotification(int position,String msgId,Boolean getsLocal,RecyclerView.ViewHolder holder);
    }
}

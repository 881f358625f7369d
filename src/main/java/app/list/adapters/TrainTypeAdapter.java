/*
 * Lists train type names as tappable rows. Each row gets a TrainTypeClickListener carrying its
 * string, which forwards the tap to the context; the context is cast to TrainTypeListener when
 * holders are created.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavel.contacttraze.R;

import java.util.List;

public class TrainTypeAdapter extends RecyclerView.Adapter<TrainTypeAdapter.TrainTypeViewHolder> {
    public Context context;
    public List<String> items;
    public TrainTypeListener listener;

    @NonNull
    @Override
    public TrainTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View trainTypeView = LayoutInflater.from(context).inflate(R.layout.layout_traintype,null);
        // The context must implement TrainTypeListener, or this cast throws ClassCastException.
        listener = (TrainTypeListener) context;
        return new TrainTypeViewHolder(trainTypeView);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainTypeViewHolder holder, int position) {
        final String item = items.get(position);
        holder.trainTypeView.setText(item);
        // A new listener per bind ties the click to the text this holder currently shows.
        holder.trainTypeView.setOnClickListener(new TrainTypeClickListener(this,item));
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so items must be non-null or this throws.
        return items.size();
    }

    public TrainTypeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public class TrainTypeViewHolder extends RecyclerView.ViewHolder{
        public TextView trainTypeView;
        public TrainTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            trainTypeView = itemView.findViewById(R.id.txtTType);
        }
    }

    public interface TrainTypeListener{
        void onTrainTypeClicked(String trainType);
    }
}

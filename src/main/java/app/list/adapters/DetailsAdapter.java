/*
 * Lists MasterFileDetails rows in a RecyclerView, with null entries drawn as loading rows, and
 * filters them by location description. detailsList and visibleList are the same list object the
 * caller passed. The filter's publishResults therefore rewrites what getItemCount, getItemViewType
 * and binding read, and the caller sees the change too. performFiltering always draws from
 * sourceList and sets QROtherInfo.busy to show whether a query is active. Taps on a row's card or
 * icon go to the DetailsClickListener, which is the context.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.QROtherInfo;
import com.quavavel.contacttraze.R;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public Context context;
    public List<MasterFileDetails> detailsList;
    public List<MasterFileDetails> sourceList;
    public List<MasterFileDetails> visibleList;

    /**
     * Set from the context when the first data row is created. Every tap handler relies on it
     * having been assigned by then.
     */
    public DetailsClickListener listener;

    public DetailsAdapter(Context context, List<MasterFileDetails> myList, List<MasterFileDetails> sourceItems, int trpType) {
        this.context = context;
        this.detailsList = myList;
        this.sourceList = sourceItems;
        this.visibleList = myList;

    }

    @Override
    public int getItemCount() {
        return detailsList == null ? 0 : detailsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_listdetails, null);
            // The hosting context must implement DetailsClickListener, or creating the first data
            // row throws ClassCastException.
            listener = (DetailsClickListener) context;
            return new DetailsHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_loaders, null);
            return new ProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DetailsAdapter.DetailsHolder) {

            try {
                // Both click handlers capture position as it was at bind time. The
                // notifyDataSetChanged call after a filter rebinds every row, which refreshes it.
                MasterFileDetails details = detailsList.get(position);
                DetailsHolder v = (DetailsHolder) holder;
                final String id = details.getId();

                v.locationText.setText(b.y.v.d(details.getTRPLocation()));
                v.iconView.setImageResource(R.mipmap.icon_printer);

                v.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // false marks a card tap. The icon tap below passes true as isImageCapture.
                        listener.onDetailsAction(position,id, false);
                    }
                });

                v.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDetailsAction(position,id, true);
                    }
                });

            } catch (Exception ex) {
                // Leave the row as it is if binding fails
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // null marks a loading row and gets type 1, which onCreateViewHolder draws with the
        // progress layout.
        return detailsList.get(position) == null ? 1 : 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<MasterFileDetails> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                QROtherInfo.busy = false;
                // An empty query shows every item of sourceList again.
                filteredList.addAll(sourceList);
            } else {
                QROtherInfo.busy = true;
                // The query is lower-cased and trimmed, then matched as a substring of
                // getTRPLocationDesc, which is a different getter from the one bound to the row
                // text. For example, "port" keeps an item whose description is "North Port",
                // whatever its displayed location.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (MasterFileDetails item : sourceList) {
                    if (item.getTRPLocationDesc().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }

            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list is a fresh ArrayList, so clearing visibleList first loses no
            // results. Because visibleList is detailsList, the redraw shows the new rows.
            visibleList.clear();
            visibleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class DetailsHolder extends RecyclerView.ViewHolder {


            public TextView locationText;
            public ImageView iconView;
            public CardView cardView;

        public DetailsHolder(View view) {
            super(view);

                locationText = view.findViewById(R.id.txtDtlsLocation);
                iconView = view.findViewById(R.id.imgDetails);
                cardView = view.findViewById(R.id.listcardView);


           }


    }

    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);

        }
    }

    public interface DetailsClickListener {
        /**
         * id is the item's getId value at bind time, and position is the adapter position at that
         * time.
         */
        void onDetailsAction(int position, String id, Boolean isImageCapture);
    }
}

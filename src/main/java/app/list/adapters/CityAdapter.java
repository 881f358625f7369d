/*
 * Shows a list of city names in a RecyclerView, where a null entry stands for a loading row, and
 * narrows that list by a typed query. The constructor keeps a snapshot of the starting list and
 * holds the caller's list directly, so filtering rewrites the very list the caller owns. Filtering
 * runs through the Filter: performFiltering builds a new list and sets
 * AppHelper.isFilteringCities, then publishResults copies that list into visibleItems and redraws.
 * A tap on a name goes to the CityClickListener, which is the context itself.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AppHelper;

import com.quavavel.contacttraze.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public Context context;
    public List<String> allItems;
    /**
     * Searched by any non-empty query, while an empty query shows allItems instead, so the two
     * lists may hold different items.
     */
    public List<String> sourceItems;
    public List<String> visibleItems;

    public CityAdapter.CityClickListener listener;

    public CityAdapter(Context context, List<String> itemList, List<String> sourceList) {
        this.context = context;
        // allItems keeps a copy of the first page for an empty query. visibleItems is the caller's
        // list itself, which paging appends to and publishResults rewrites.
        this.allItems = new ArrayList<>(itemList);
        this.visibleItems = itemList;
        this.sourceItems = sourceList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only type 0 rows need the click listener, so the context is cast here. A context that
        // does not implement CityClickListener throws ClassCastException when the first city row
        // is created.
        if(viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_city_details, null);
            listener = (CityAdapter.CityClickListener) context;
            return new CityHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_loaders, null);
            return new ProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityAdapter.CityHolder) {
            CityAdapter.CityHolder v = (CityAdapter.CityHolder) holder;
            final String city = visibleItems.get(position);
            v.nameText.setText(city);
            // The handler closes over this row's city string, not its position, so the value
            // passed stays right even if rows move before the tap.
            v.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCityClick(city);
                }
            });

        } else if (holder instanceof ProgressHolder) {
            CityAdapter.ProgressHolder v = (CityAdapter.ProgressHolder) holder;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row. For ["Pasig", null], position 1 returns 1 and is
        // drawn with the progress layout.
        return visibleItems.get(position) == null ? 1 : 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<String> filteredList = new ArrayList<>();

            // An empty or null query restores allItems and sets AppHelper.isFilteringCities to false.
            // Any other query sets it to true.
            if (constraint == null || constraint.length() == 0) {
                AppHelper.isFilteringCities = false;
                filteredList.addAll(allItems);
            } else {
                AppHelper.isFilteringCities = true;
                // Matching is a case-insensitive substring test on the trimmed pattern: " San "
                // becomes "san", which keeps "San Juan" but not "Pasig". A query of only spaces
                // passes the length check but trims to "", which every item contains, so all of
                // sourceItems come back.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (String item : sourceItems) {
                    if (item.toLowerCase().contains(filterPattern)) {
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
            // Results were already copied into a new list, so clearing visibleItems first loses
            // nothing.
            visibleItems.clear();
            visibleItems.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class CityHolder extends RecyclerView.ViewHolder {


            public TextView nameText;

        public CityHolder(View view) {
            super(view);
                nameText = view.findViewById(R.id.txtCityDesc);
           }


    }

    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);

        }
    }

    /**
     * Implemented by the context passed to the constructor, since onCreateViewHolder casts it to
     * this type.
     */
    public interface CityClickListener {
        void onCityClick(String city);
    }
}

/*
 * Shows ServerPopModel locations in a RecyclerView and passes a tapped entry to the hosting
 * context through CityListener. items is the list on screen, which paging and filtering both
 * rewrite. allItems is the full source they copy from. The filter sets
 * AppHelper.isFilteringLocations, which LocationEndlessScrollListener checks so that no page is
 * loaded while a search is in effect.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppHelper;

import com.quavavel.contacttraze.Model.ServerPopModel;
import com.quavavel.contacttraze.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are either locations or a progress spinner, which appears wherever the list holds null.
 * Filtering reads allItems and rewrites items in place.
 */
public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context;
    /**
     * This is held by reference, and LocationEndlessScrollListener and LocationLoadMoreRunnable
     * add and remove entries in it directly, so it must be a mutable list.
     */
    public List<ServerPopModel> items;
    /**
     * This class only reads allItems, and it is the list both filtering and paging copy from.
     */
    public List<ServerPopModel> allItems;
    public CityListener listener;
    /**
     * This is passed unchanged to every onCityClicked call.
     */
    public EditText searchBox;

    public LocationAdapter(Context context, List<ServerPopModel> popModels, List<ServerPopModel> allItems,EditText searchBox) {
        this.context = context;
        this.allItems=allItems;
        this.items = popModels;
        this.searchBox=searchBox;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    public class CityViewHolder extends RecyclerView.ViewHolder{
        public TextView cityView;
        public CityViewHolder(@NonNull View cityDesc) {
            super(cityDesc);
            cityView=cityDesc.findViewById(R.id.txtCityDesc);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row (type 1). Any other entry is a location row (type 0).
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items == null) ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            // Inflating with a null parent ignores the root's layout attributes, so each row uses
            // the RecyclerView's default layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_city_details, null);
            // The context must implement CityListener. The listener is assigned only when a location
            // row is created, so clicks depend on at least one location row having been built.
            listener = (CityListener) context;
            vh = new CityViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_progress_loaders, null);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only location rows are filled in, because progress rows have nothing to bind.
        if (holder instanceof CityViewHolder){
            CityViewHolder ch = (CityViewHolder)holder;
            // city is captured per bind, so the click listener set here reports the entry bound in
            // this call.
            final ServerPopModel city =items.get(position);
            ch.cityView.setText(city.getLocationDesc());
            ch.cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCityClicked(city.getLocationDesc(),city.getLocId(),city.getHelpDesk(),searchBox);
                }
            });
        }else if(holder instanceof ProgressViewHolder){
        }
    }

    /**
     * As with any android.widget.Filter, performFiltering runs off the main thread and
     * publishResults runs on it.
     */
    public Filter filter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // A new list on each run means publishResults never reads from the list it is about to
            // clear.
            List<ServerPopModel> suggestList = new ArrayList<>();
            // Null or empty text restores every entry of allItems and clears
            // AppHelper.isFilteringLocations. Any other text sets the flag.
            if (constraint == null || constraint.length() == 0) {
                AppHelper.isFilteringLocations=false;
                // Clearing the search shows all of allItems at once, not only the pages loaded
                // before.
                suggestList.addAll(allItems);
            } else {
                AppHelper.isFilteringLocations=true;
                // Matching is a case-insensitive substring test. For example, " San " becomes
                // "san" and matches "SAN JOSE". Entries in allItems must be non-null here.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ServerPopModel item : allItems) {
                    // Every description must be non-null, or toLowerCase throws and the filter run
                    // fails.
                    if (item.getLocationDesc().toLowerCase().contains(filterPattern)) {
                        suggestList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = suggestList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The results are a fresh list, so clearing items first is fine. If items and allItems
            // were the same list, though, the full list would be replaced by the filtered subset.
            items.clear();
            items.addAll((List) results.values);
            // Every row is redrawn, because the result may be shorter or longer than before.
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter is returned each time, so a new filter call cancels any pending request
        // that has not run yet.
        return filter;
    }

    /**
     * The Context given to the adapter must implement this, because onCreateViewHolder casts it.
     */
    public interface CityListener{
        void onCityClicked(String city,String cityCode, int helpDesk,EditText searchBox);
    }
}

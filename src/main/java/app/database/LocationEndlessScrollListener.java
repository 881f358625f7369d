/*
 * Loads locations into a RecyclerView a page at a time as the user reaches the end of the list. It
 * appends a null placeholder that LocationAdapter draws as a spinner, and half a second later
 * LocationLoadMoreRunnable replaces it with the next batch. AppHelper.isLoadingLocations allows
 * only one load at a time.
 */
package app.database;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.adapters.LocationAdapter;

public final class LocationEndlessScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView recyclerView;
    public final List items;
    public final LocationAdapter adapter;
    public final List allItems;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This reads the stored view, not the callback argument, and the cast needs a
        // LinearLayoutManager (or a subclass).
        LinearLayoutManager manager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        // With an empty list both sides are -1, because the layout manager reports no position as
        // -1, so a load still starts.
        if (!AppHelper.isLoadingLocations && !AppHelper.isFilteringLocations && manager != null && manager.findLastCompletelyVisibleItemPosition() == items.size() - 1) {

            AppHelper.isLoadingLocations = true;
            // append a loading row, then load the next page after a short delay
            items.add(null);
            // items must be the same list the adapter shows, or this position would not match the
            // adapter's rows.
            adapter.notifyItemInserted(items.size() - 1);
            (new Handler()).postDelayed(new LocationLoadMoreRunnable(items, adapter, allItems), 500L);
        }

    }

    public LocationEndlessScrollListener(RecyclerView recyclerView, List items, LocationAdapter adapter, List allItems) {
        super();
        this.recyclerView = recyclerView;
        this.items = items;
        this.adapter = adapter;
        this.allItems = allItems;
    }
}

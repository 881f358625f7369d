/*
 * Pages city rows into a RecyclerView. When the last loaded row becomes fully visible, it appends
 * a null loading row and schedules LoadMoreRunnable to copy the next batch from allItems. The
 * static isLoadingCities flag blocks further triggers until that runnable clears it, and
 * isFilteringCities blocks paging while a filter is active.
 */
package app.database;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.adapters.CityAdapter;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView recyclerView;
    public final List items;
    public final CityAdapter adapter;
    public final List allItems;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
        // Uses the stored recyclerView rather than the parameter; the null check skips paging
        // until a layout manager is attached.
        if(!AppHelper.isLoadingCities && !AppHelper.isFilteringCities && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == this.items.size() - 1) {
            AppHelper.isLoadingCities =  true;
            // append a loading row, then load the next page after a short delay
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            (new Handler()).postDelayed(new LoadMoreRunnable(items, adapter, allItems), 500L);
        }
    }

    public EndlessScrollListener(RecyclerView recyclerView, List items, CityAdapter adapter, List allItems) {
        super();
        this.recyclerView = recyclerView;
        this.items = items;
        this.adapter = adapter;
        this.allItems = allItems;
    }
}

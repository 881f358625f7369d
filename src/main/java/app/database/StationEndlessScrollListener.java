package app.database;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.adapters.StationAdapter;

public final class StationEndlessScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView recyclerView;
    public final List items;
    public final StationAdapter adapter;
    public final List allItems;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        if (!AppHelper.isLoadingStations && !AppHelper.isFilteringStations && manager != null && manager.findLastCompletelyVisibleItemPosition() == items.size() - 1) {

            AppHelper.isLoadingStations = true;
            // append a loading row, then load the next page after a short delay
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            (new Handler()).postDelayed(new StationLoadMoreRunnable(items, adapter, allItems), 500L);
        }

    }

    public StationEndlessScrollListener(RecyclerView recyclerView, List items, StationAdapter adapter, List allItems) {
        super();
        this.recyclerView = recyclerView;
        this.items = items;
        this.adapter = adapter;
        this.allItems = allItems;
    }
}

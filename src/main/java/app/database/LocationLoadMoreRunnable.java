/*
 * Runs on the main thread after the scroll listener's delay. It takes off the trailing
 * placeholder, copies the next batch of allItems into items, and clears
 * AppHelper.isLoadingLocations so another page can be requested.
 */
package app.database;

import java.util.List;

import app.list.adapters.LocationAdapter;

public final class LocationLoadMoreRunnable implements Runnable {

    public final List items;
    public final LocationAdapter adapter;
    public final List allItems;

    public LocationLoadMoreRunnable(List items, LocationAdapter adapter, List allItems) {
        this.items = items;
        this.adapter = adapter;
        this.allItems = allItems;
    }

    @Override
    public void run() {
            // drop the loading row and append up to 50 more items
            items.remove(items.size() - 1);

            int curSize = this.items.size();
            // After the removal, the placeholder's old index equals the new size.
            this.adapter.notifyItemRemoved(curSize);

                if (curSize < this.allItems.size()) {
                    int maxSize = 50;
                    if (curSize + maxSize < this.allItems.size()) {
                        maxSize = curSize + maxSize;
                    } else {
                        maxSize = this.allItems.size();
                    }

                    // Copying by index assumes items holds exactly the first curSize entries of
                    // allItems. Example with 120 in allItems: 50 items copies 50 to 99, the next
                    // run copies 100 to 119, and after that nothing is added.
                    for (int lastIndex = maxSize - 1; curSize - 1 < lastIndex; ++curSize) {
                        this.items.add(this.allItems.get(curSize));
                    }

                    this.adapter.notifyDataSetChanged();
                }

            // The flag is cleared even when nothing was added, so scrolling can trigger another
            // load.
            AppHelper.isLoadingLocations = false;
    }
}

/*
 * Loads the next page of scan history for QRHistory after HistoryScrollListener has appended a
 * null placeholder row and set busy. It drops that last row, calls dbHelper.getScans with the
 * masterfile's TRP code and historyCount, then appends any results and adds their number to
 * historyCount. busy is cleared at the end whether the load worked or threw.
 */
package app.qr;

import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.QRHistory;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoadTask implements Runnable {

    public final QRHistory history;
    public final List list;

    @Override
    public void run () {
        try {
            ArrayList<QuavavelModel> items = history.dbHelper.getScans(history.masterfile.getTRPCode(), String.valueOf(history.historyCount));
            // Remove the placeholder first: with 20 rows plus the placeholder the size is 21,
            // removal leaves 20, and notifyItemRemoved(20) names the index the placeholder had.
            list.remove((list.size() - 1));
            int position = list.size();
            history.historyAdapter.notifyItemRemoved(position);

            // Load more items
            if (items.size() > 0) {
                 // An empty result leaves historyCount and the list unchanged, so a later scroll
                 // asks for the same position again.
                 history.historyCount  += items.size();
                 list.addAll(items);
                 history.historyAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // On any exception the placeholder still comes out, so no null row is left behind.
            list.remove(list.size() - 1);
            int position = list.size();
            history.historyAdapter.notifyItemRemoved(position);
        }

        // If busy stayed true, HistoryScrollListener would never start another load.
        history.busy = false;
    }

    public HistoryLoadTask(QRHistory history, List list) {
        this.history = history;
        this.list = list;
    }
}

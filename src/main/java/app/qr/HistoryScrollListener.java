/*
 * Pages QRHistory's list while it scrolls: once the last row is fully visible, it sets
 * history.busy, appends a null placeholder row and posts a HistoryLoadTask 500 ms later, which
 * removes the placeholder and clears busy.
 */
package app.qr;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavel.contacttraze.QRHistory;

import java.util.List;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {

    public final QRHistory history;
    public final List list;
    public final RecyclerView recyclerView;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
        // Uses the stored recyclerView rather than the callback's parameter; the cast requires a
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
        // onScrolled fires many times per scroll, and busy blocks repeats while a load is pending.
        // With 20 items, a load starts when position 19 is the last fully visible one.
        if (!history.busy && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == (list.size() - 1)) {
            history.busy = true;
            list.add(null);
            history.historyAdapter.notifyItemInserted(list.size() - 1);
            // The no-argument Handler posts to the calling thread's Looper, so the task runs on
            // the same thread as this callback.
            new Handler().postDelayed(new HistoryLoadTask(history, list), 500L);
        }
    }

    public HistoryScrollListener(QRHistory history, RecyclerView recyclerView, List list) {

        this.history = history;
        this.recyclerView = recyclerView;
        this.list = list;
    }
}

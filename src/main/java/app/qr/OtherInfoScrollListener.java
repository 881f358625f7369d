/*
 * Pages QROtherInfo's list while it scrolls. Once the last displayed row is fully visible and
 * neither info.loading nor the static QROtherInfo.busy is set, it sets loading, appends a null
 * placeholder and posts an OtherInfoLoadTask 500 ms later.
 */
package app.qr;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavel.contacttraze.QROtherInfo;

public class OtherInfoScrollListener extends RecyclerView.OnScrollListener {

    public final QROtherInfo info;
    public final RecyclerView recyclerView;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
            // busy is static, so it is shared across QROtherInfo instances, while loading belongs
            // to this info. With 10 rows shown, a load starts when position 9 is the last fully
            // visible one.
            if (!info.loading && !QROtherInfo.busy && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == (info.displayedDetails.size() - 1)) {
                info.loading = true;
                info.displayedDetails.add(null);
                info.listAdapter.notifyItemInserted(info.displayedDetails.size() - 1);
                // The no-argument Handler posts to the calling thread's Looper, so the load runs
                // on the same thread as this callback.
                new Handler().postDelayed(new OtherInfoLoadTask(info), 500L);
        }
    }

    public OtherInfoScrollListener(QROtherInfo info, RecyclerView recyclerView) {

        this.info = info;
        this.recyclerView = recyclerView;
    }
}

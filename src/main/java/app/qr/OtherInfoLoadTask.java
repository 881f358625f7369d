/*
 * Runs after OtherInfoScrollListener's delay and replaces the trailing null placeholder in
 * displayedDetails with the next slice of allDetails. At most visibleLimit entries are copied, in
 * order, from the index equal to the count already shown, and then loading is cleared.
 */
package app.qr;

import com.quavavel.contacttraze.QROtherInfo;

public class OtherInfoLoadTask implements Runnable {

    public final QROtherInfo info;

    @Override
    public void run () {
        info.displayedDetails.remove((info.displayedDetails.size() - 1));
        int size = info.displayedDetails.size();
        info.listAdapter.notifyItemRemoved(size);

        // When every entry is already shown, only the placeholder is removed.
        if (size < info.allDetails.size()) {
            int visibleThreshold;

            // Copy visibleLimit items, or only what is left. Example: with 25 in allDetails, 20
            // shown and a limit of 10, 30 < 25 fails and indices 20 to 24 are added.
            visibleThreshold = (size + info.visibleLimit) < info.allDetails.size() ? info.visibleLimit : (info.allDetails.size() - size);

            for(int i = size; i < (visibleThreshold + size); i++) {
                info.displayedDetails.add(info.allDetails.get(i));
            }

            info.listAdapter.notifyDataSetChanged();
        }
        // Cleared even when nothing was added, so the scroll listener can trigger again.
        info.loading = false;
    }

    public OtherInfoLoadTask(QROtherInfo info) {
        this.info = info;
    }
}

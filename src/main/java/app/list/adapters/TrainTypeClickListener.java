/*
 * Forwards a row tap to the adapter's listener with the train type string captured at bind,
 * reading adapter.listener at click time.
 */
package app.list.adapters;

import android.view.View;

public class TrainTypeClickListener implements View.OnClickListener {
    public final String item;
    public final TrainTypeAdapter adapter;

    public TrainTypeClickListener(TrainTypeAdapter adapter, String item) {
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onTrainTypeClicked(item);
    }
}

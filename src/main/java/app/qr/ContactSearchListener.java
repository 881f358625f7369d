/*
 * Passes every change in a SearchView's query text to the LocationAdapter's filter, so the list
 * narrows as text is typed; a submit gets no special handling.
 */
package app.qr;

import android.widget.SearchView;

import app.list.adapters.LocationAdapter;

import com.quavavel.contacttraze.QRClockOut;

public class ContactSearchListener implements SearchView.OnQueryTextListener {

    public final QRClockOut clockOut;
    public final LocationAdapter adapter;

    public boolean onQueryTextSubmit (String query) {
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    public boolean onQueryTextChange (String newText) {
        adapter.filter.filter(newText);
        return false;
    }

    public ContactSearchListener(QRClockOut clockOut, LocationAdapter adapter) {

        this.clockOut = clockOut;
        this.adapter = adapter;
    }
}

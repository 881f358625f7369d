package app.qr;

import android.widget.SearchView;

import app.list.adapters.StationAdapter;

import com.quavavel.contacttraze.QRClockOut;

public class ContactSearchListener implements SearchView.OnQueryTextListener {

    public final QRClockOut clockOut;
    public final StationAdapter adapter;

    public boolean onQueryTextSubmit (String query) {
        return false;
    }

    public boolean onQueryTextChange (String newText) {
        adapter.filter.filter(newText);
        return false;
    }

    public ContactSearchListener(QRClockOut clockOut, StationAdapter adapter) {

        this.clockOut = clockOut;
        this.adapter = adapter;
    }
}

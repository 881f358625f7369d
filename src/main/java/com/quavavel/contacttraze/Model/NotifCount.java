/*
 * Holds three long totals, CurrentTotal, TotalMessage and TotalPlace, each set and read on its
 * own; nothing here ties them together, e.g. CurrentTotal is not computed from the other two.
 */
package com.quavavel.contacttraze.Model;

public class NotifCount {
    public long CurrentTotal;
    public long TotalMessage;
    public long TotalPlace;


    public long getCurrentTotal() {
        return CurrentTotal;
    }

    public long getTotalMessage() {
        return TotalMessage;
    }

    public long getTotalPlace() {
        return TotalPlace;
    }

    public void setCurrentTotal(long currentTotal) {
        CurrentTotal = currentTotal;
    }

    public void setTotalMessage(long totalMessage) {
        TotalMessage = totalMessage;
    }

    public void setTotalPlace(long totalPlace) {
        TotalPlace = totalPlace;
    }
}

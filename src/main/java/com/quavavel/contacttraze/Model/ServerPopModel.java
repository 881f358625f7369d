/*
 * Holds one location entry: an id, a description and a HelpDesk number, with plain accessors.
 */
package com.quavavel.contacttraze.Model;

public class ServerPopModel {

    public String LocId, LocationDesc;
    /**
     * HelpDesk is a primitive int, so it reads 0 when never set.
     */
    public int HelpDesk;

    public String getLocId() {
        return LocId;
    }

    public void setLocId(String locId) {
        this.LocId = locId;
    }

    public String getLocationDesc() {
        return LocationDesc;
    }

    public void setLocationDesc(String locationDesc) {
        this.LocationDesc = locationDesc;
    }

    public int getHelpDesk() {
        return HelpDesk;
    }

    public void setHelpDesk(int helpDesk) {
        this.HelpDesk = helpDesk;
    }
}

/*
 * Bundles an Ids string with a list of ScanModel entries, each set and read through plain
 * accessors.
 */
package com.quavavel.contacttraze.Model;

import java.util.ArrayList;

public class SubmitModel {

    public String Ids;
    /**
     * getScanList returns the stored list itself, so changes made by a caller show up in this
     * object.
     */
    public ArrayList<ScanModel> ScanList;

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public ArrayList<ScanModel> getScanList() {
        return ScanList;
    }

    public void setScanList(ArrayList<ScanModel> scanList) {
        ScanList = scanList;
    }
}

/*
 * Describes one media item tied to a TRPCode: two path strings, sequence and placement numbers,
 * creation, upload and last-modified dates as text, a device type, a version string, an interval,
 * and three int counters named MImp, MClick and MDelete. Each getter and setter reads or writes
 * its field unchanged, so any ordering, counting or date handling happens in the code that uses
 * the model.
 */
package com.quavavel.contacttraze.Model;

public class NewsAddsModel {
    public String MediaId;
    public String TRPCode;
    /**
     * MediaPath and MPath are separate fields with their own accessors, and neither is derived
     * from the other.
     */
    public String MediaPath;
    public int SeqNo;
    /**
     * CDate, UploadedDate and LastModified are kept as Strings, so putting them in time order
     * needs parsing outside this class.
     */
    public String CDate;
    public String UploadedDate;
    /**
     * An int, not a boolean, so callers compare it with a number; no values are defined here.
     */
    public int IsLocal;
    public int Placement;
    public String DeviceType;
    public String MVersion;
    public int MInterval;
    public String LastModified;
    public String MPath;
    /**
     * Plain int counters that no method here increments, so any counting is done by setting a new
     * value.
     */
    public int MImp;
    public int MClick;
    public int MDelete;

    public String getCDate() {
        return CDate;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public int getIsLocal() {
        return IsLocal;
    }

    public String getLastModified() {
        return LastModified;
    }

    public int getMClick() {
        return MClick;
    }

    public int getMDelete() {
        return MDelete;
    }

    public int getMImp() {
        return MImp;
    }

    public int getMInterval() {
        return MInterval;
    }

    public String getMPath() {
        return MPath;
    }

    public String getMVersion() {
        return MVersion;
    }

    public String getMediaId() {
        return MediaId;
    }

    public String getMediaPath() {
        return MediaPath;
    }

    public int getPlacement() {
        return Placement;
    }

    public int getSeqNo() {
        return SeqNo;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getUploadedDate() {
        return UploadedDate;
    }

    public void setCDate(String CDate) {
        this.CDate = CDate;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setIsLocal(int isLocal) {
        IsLocal = isLocal;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public void setMClick(int MClick) {
        this.MClick = MClick;
    }

    public void setMDelete(int MDelete) {
        this.MDelete = MDelete;
    }

    public void setMImp(int MImp) {
        this.MImp = MImp;
    }

    public void setMInterval(int MInterval) {
        this.MInterval = MInterval;
    }

    public void setMPath(String MPath) {
        this.MPath = MPath;
    }

    public void setMVersion(String MVersion) {
        this.MVersion = MVersion;
    }

    public void setMediaId(String mediaId) {
        MediaId = mediaId;
    }

    public void setMediaPath(String mediaPath) {
        MediaPath = mediaPath;
    }

    public void setPlacement(int placement) {
        Placement = placement;
    }

    public void setSeqNo(int seqNo) {
        SeqNo = seqNo;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setUploadedDate(String uploadedDate) {
        UploadedDate = uploadedDate;
    }
}

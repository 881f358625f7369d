/*
 * Describes one scan entry and is the element type of RequestResult's ScannedList and TimedList
 * and of SubmitModel's ScanList. Each of its ten fields has one getter and one setter that store
 * and return the value unchanged.
 */
package com.quavavel.contacttraze.Model;

/**
 * Every field is a String, including TransDate and TimeOut, so nothing is parsed or checked here.
 * Getters return null for unset fields. QuavavelModel's getScan_Out and getScan_OutId return an empty
 * string instead.
 */
public class ScanModel {

    /**
     * The fields are public, so they can be assigned directly as well as through the setters. Both
     * routes store the same value.
     */
    public String ScanId,TRPReferenceNo,TimeOutId,ScanVCode,ScanPCode,LocId,TransDate,
    TimeOut,MobId,TRPInfectedDetails;

    public String getScanId() {
        return ScanId;
    }

    /**
     * The parameter scanId differs in case from the field ScanId, so the bare assignment reaches
     * the field.
     */
    public void setScanId(String scanId) {
        ScanId = scanId;
    }

    public String getTRPReferenceNo() {
        return TRPReferenceNo;
    }

    /**
     * The parameter has the field's exact name, so "this." is needed. Without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setTRPReferenceNo(String TRPReferenceNo) {
        this.TRPReferenceNo = TRPReferenceNo;
    }

    public String getTimeOutId() {
        return TimeOutId;
    }

    public void setTimeOutId(String timeOutId) {
        TimeOutId = timeOutId;
    }

    public String getScanVCode() {
        return ScanVCode;
    }

    public void setScanVCode(String scanVCode) {
        ScanVCode = scanVCode;
    }

    public String getScanPCode() {
        return ScanPCode;
    }

    public void setScanPCode(String scanPCode) {
        ScanPCode = scanPCode;
    }

    public String getLocId() {
        return LocId;
    }

    public void setLocId(String locId) {
        LocId = locId;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public String getMobId() {
        return MobId;
    }

    public void setMobId(String mobId) {
        MobId = mobId;
    }

    public String getTRPInfectedDetails() {
        return TRPInfectedDetails;
    }

    /**
     * As in setTRPReferenceNo, "this." is what makes the field receive the value.
     */
    public void setTRPInfectedDetails(String TRPInfectedDetails) {
        this.TRPInfectedDetails = TRPInfectedDetails;
    }
}

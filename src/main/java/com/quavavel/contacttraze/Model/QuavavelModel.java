/*
 * Holds one scan record as twenty public String fields plus two booleans, filled and read through
 * plain getters and setters. Most getters return the stored value as is, so an unset field reads
 * as null. getScan_Out and getScan_OutId return an empty string instead. Reading a field directly
 * skips that defaulting.
 */
package com.quavavel.contacttraze.Model;

public class QuavavelModel {

    /**
     * isExit is exposed through isExit() and setExit(). isAds has no accessor here, so it is only
     * reached as a public field. Both default to false.
     */
    public boolean isExit, isAds;
    /**
     * All fields are public and untyped Strings, so dates, codes and flags such as scan_Uploaded
     * and scan_isdtls are stored without parsing or checks. Several of them, such as
     * scan_TransDate2, scan_VPCode and scan_LocId, have no getter or setter here.
     */
    public String scan_Id, scan_VCode, scan_TRPCode, scan_TRPNo, scan_OutId, scan_Out, scan_TransDate,
            scan_TransDate2, scan_Address, scan_City, scan_Contact, scan_Name, scan_Type, scan_QRCode,
            scan_PCode, scan_isdtls, scan_dtls, scan_LocId, scan_VPCode, scan_Uploaded;

    public String getScan_City() {
        return scan_City;
    }

    public void setScan_City(String scan_City) {
        this.scan_City = scan_City;
    }

    public String getScan_TRPCode() {
        return scan_TRPCode;
    }

    public void setScan_TRPCode(String scan_TRPCode) {
        this.scan_TRPCode = scan_TRPCode;
    }

    /**
     * Turns a null scan_Out into "", so a caller cannot tell an unset value from an empty one. For
     * example, a fresh object returns "" here but null from getScan_Name().
     */
    public String getScan_Out() {
        return (scan_Out == null) ? "" : scan_Out;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no "this." to reach
     * scan_OutId.
     */
    public void setScan_OutId(String scan_Out1) {
        scan_OutId = scan_Out1;
    }

    public void setScan_Out(String scan_Out) {
        this.scan_Out = scan_Out;
    }

    public String getScan_OutId() {
        return scan_OutId == null ? "" : scan_OutId;
    }

    /**
     * A field and a method may share the name isExit because Java keeps fields and methods in
     * separate namespaces.
     */
    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public String getScan_Id() {
        return scan_Id;
    }

    public void setScan_Id(String scan_Id) {
        this.scan_Id = scan_Id;
    }

    public String getScan_TransDate() {
        return scan_TransDate;
    }

    public void setScan_TransDate(String scan_TransDate) {
        this.scan_TransDate = scan_TransDate;
    }

    public String getScan_Address() {
        return scan_Address;
    }

    public void setScan_Address(String scan_Address) {
        this.scan_Address = scan_Address;
    }

    public String getScan_Contact() {
        return scan_Contact;
    }

    public void setScan_Contact(String scan_Contact) {
        this.scan_Contact = scan_Contact;
    }

    public String getScan_Name() {
        return scan_Name;
    }

    public void setScan_Name(String scan_Name) {
        this.scan_Name = scan_Name;
    }

    public String getScan_Type() {
        return scan_Type;
    }

    public void setScan_Type(String scan_Type) {
        this.scan_Type = scan_Type;
    }

    public String getScan_QRCode() {
        return scan_QRCode;
    }

    public void setScan_QRCode(String scan_QRCode) {
        this.scan_QRCode = scan_QRCode;
    }

    public String getScan_PCode() {
        return scan_PCode;
    }

    public void setScan_PCode(String scan_PCode) {
        this.scan_PCode = scan_PCode;
    }

    public String getScan_isdtls() {
        return scan_isdtls;
    }

    public void setScan_isdtls(String scan_isdtls) {
        this.scan_isdtls = scan_isdtls;
    }

    public String getScan_dtls() {
        return scan_dtls;
    }

    public void setScan_dtls(String scan_dtls) {
        this.scan_dtls = scan_dtls;
    }

    public String getScan_TRPNo() {
        return scan_TRPNo;
    }

    public void setScan_TRPNo(String scan_TRPNo) {
        this.scan_TRPNo = scan_TRPNo;
    }

    public String getScan_LocId() {
        return scan_LocId;
    }

    public void setScan_LocId(String scan_LocId) {
        this.scan_LocId = scan_LocId;
    }

    public String getScan_VCode() {
        return scan_VCode;
    }

    public void setScan_VCode(String scan_VCode) {
        this.scan_VCode = scan_VCode;
    }

    public String getScan_Uploaded() {
        return scan_Uploaded;
    }

    public void setScan_Uploaded(String scan_Uploaded) {
        this.scan_Uploaded = scan_Uploaded;
    }

}

/*
 * Large mutable record for one registered TRPCode: names, address, contact and login-related
 * strings, QR code strings, photo data, assorted detail and tag strings, an int TRPType, counters
 * and a list of MasterFileDetails entries. Every field is public and also has a getter and setter
 * that read or write it unchanged, so the object carries no checks of its own. GetTypeDesc is its
 * only method with logic, mapping TRPType to a label. The no-argument constructor leaves every
 * reference null and every number zero, so callers fill what they need field by field.
 */
package com.quavavel.contacttraze.Model;

import java.util.ArrayList;

public class MasterfileModel {
     /**
      * The list field shares its name with its element type; it stays null until
      * setMasterFileDetails runs or it is assigned directly, so callers must check for null before
      * iterating.
      */
     public ArrayList<MasterFileDetails>  MasterFileDetails;

     /**
      * The same field name appears in MasterFileDetails, HealthModel and other models in this
      * package, but this class does not tie its value to theirs or to the TRPCode of its list
      * entries.
      */
     public String TRPCode;
     public String TRPRegisteredBy;
     public String TRPLastName;
     public String TRPBrush;
     public String TRPCompound;
     public String TRPACode;
     public String TRPAKey;
     public String Username;
     public String TRPEmail;
     /**
      * Numeric type code read by GetTypeDesc; any int can be stored here, including codes that
      * have no label.
      */
     public int TRPType;
     /**
      * Held as a String rather than a boolean, so callers compare its text; no set of allowed
      * values is defined in this class.
      */
     public String IsDownloadHistory;
     public String TRPName;
     public String TRPAddress;
     public String City;
     public String Country;
     public String TRPContact;
     public String TRPFirstName;
     public String TRPPassword;
     public String TRPLandLine;
     public String TRQ1;
     public String TRQ2;
     public String TRD1;
     public String TRD2;
     public String HelpDesk;
     public String MobileNo;
     public String MobileType;
     public String TRPNo;
     /**
      * Two separate QR code strings; no getter or setter links them or derives one from the other.
      */
     public String QRCodeString;
     public String QRCodeString2;
     public String Photos;
     /**
      * VTRPCode and VTRPDetails are plain strings kept apart from TRPCode, and no accessor copies
      * between them.
      */
     public String  VTRPCode;
     public String  VTRPDetails;
     /**
      * TRPActive and TRPRevType are Strings as well, with no value set defined here.
      */
     public String TRPActive;
     public String  TRPRevType;
     /**
      * WCount is an int and SkipCount a long; both start at zero and change only when assigned
      * directly or through their setters.
      */
     public int WCount;
     public long SkipCount;
     public String TRPNameTag;
     public String TRPAttachment;

     /**
      * TRPAllow and the Details and Tag strings are free text, and nothing here pairs a Details
      * value with its Tag.
      */
     public String TRPAllow;
     public String Details1;
     public String Details1Tag;
     public String Details2;
     public String Details2Tag;
     public String Details3;
     public String Details4;

    /**
     * Empty body: reference fields start null and TRPType, WCount and SkipCount start at zero, so
     * a new model's GetTypeDesc already returns "Individual".
     */
    public MasterfileModel() {
    }

    /**
     * Looks TRPType up in a fixed table of codes 0 to 12 and 14. Code 13 has no case, so like any
     * negative or larger code it falls out of the switch to the empty string; e.g. TRPType 9
     * returns "Barangay", 14 returns "Landport" and 13 returns "".
     */
    public String GetTypeDesc() {
         switch ( TRPType){
             case 0:
                 return "Individual";
             case 1:
                 return "Business/Government Office";
             case 2:
                 return "Testing Center";
             case 3:
                 return "Delivery Crew";
             case 4:
                 return "Land Transportation";
             case 5:
                 return "Sea Transportation";
             case 6:
                 return "Airplane";
             case 7:
                 return "Train";
             case 8:
                 return "Schools";
             case 9:
                 return "Barangay";
             case 10:
                 return "Train Station";
             case 11:
                 return "Airport";
             case 12:
                 return "Seaport";
             case 14:
                 return "Landport";
         }
         return "";
     }

     public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getDetails1() {
        return Details1;
    }

    public String getDetails1Tag() {
        return Details1Tag;
    }

    public String getDetails2() {
        return Details2;
    }

    public String getDetails2Tag() {
        return Details2Tag;
    }

    public String getDetails3() {
        return Details3;
    }

    public String getDetails4() {
        return Details4;
    }

    public String getHelpDesk() {
        return HelpDesk;
    }

    public String getIsDownloadHistory() {
        return IsDownloadHistory;
    }

    /**
     * Returns the stored list itself, not a copy, so additions or removals by the caller change
     * this model; the qualified type names the same class as the field's element type.
     */
    public ArrayList<com.quavavel.contacttraze.Model.MasterFileDetails> getMasterFileDetails() {
        return MasterFileDetails;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getMobileType() {
        return MobileType;
    }

    /**
     * getPhotos64 and setPhotos64 read and write the field Photos, so the suffix appears only in
     * the accessor names.
     */
    public String getPhotos64() {
        return Photos;
    }

    public String getQRCodeString() {
        return QRCodeString;
    }

    public String getQRCodeString2() {
        return QRCodeString2;
    }

    public long getSkipCount() {
        return SkipCount;
    }

    public String getTRD1() {
        return TRD1;
    }

    public String getTRD2() {
        return TRD2;
    }

    public String getTRPAKey() {
        return TRPAKey;
    }

    public String getTRPACode() {
        return TRPACode;
    }

    public String getTRPActive() {
        return TRPActive;
    }

    public String getTRPAddress() {
        return TRPAddress;
    }

    public String getTRPAllow() {
        return TRPAllow;
    }

    public String getTRPAttachment() {
        return TRPAttachment;
    }

    public String getTRPBrush() {
        return TRPBrush;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getTRPCompound() {
        return TRPCompound;
    }

    public String getTRPContact() {
        return TRPContact;
    }

    public String getTRPEmail() {
        return TRPEmail;
    }

    public String getTRPFirstName() {
        return TRPFirstName;
    }

    /**
     * The accessor spells Landline with a lower-case l while the field is TRPLandLine, so code
     * that matches by name must use the right form for each.
     */
    public String getTRPLandline() {
        return TRPLandLine;
    }

    public String getTRPLastName() {
        return TRPLastName;
    }

    public String getTRPName() {
        return TRPName;
    }

    public String getTRPNameTag() {
        return TRPNameTag;
    }

    public String getTRPNo() {
        return TRPNo;
    }

    public String getTRPPassword() {
        return TRPPassword;
    }

    public String getTRPRegisteredBy() {
        return TRPRegisteredBy;
    }

    public String getTRPRevType() {
        return TRPRevType;
    }

    public int getTRPType() {
        return TRPType;
    }

    public String getTRQ1() {
        return TRQ1;
    }

    public String getTRQ2() {
        return TRQ2;
    }

    public String getUsername() {
        return Username;
    }

    public String getVTRPCode() {
        return VTRPCode;
    }

    public String getVTRPDetails() {
        return VTRPDetails;
    }

    public int getWCount() {
        return WCount;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setDetails1(String details1) {
        Details1 = details1;
    }

    public void setDetails1Tag(String details1Tag) {
        Details1Tag = details1Tag;
    }

    public void setDetails2(String details2) {
        Details2 = details2;
    }

    public void setDetails2Tag(String details2Tag) {
        Details2Tag = details2Tag;
    }

    public void setDetails3(String details3) {
        Details3 = details3;
    }

    public void setDetails4(String details4) {
        Details4 = details4;
    }

    public void setHelpDesk(String helpDesk) {
        HelpDesk = helpDesk;
    }

    public void setIsDownloadHistory(String isDownloadHistory) {
        IsDownloadHistory = isDownloadHistory;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getMasterFileDetails.
     */
    public void setMasterFileDetails(ArrayList<com.quavavel.contacttraze.Model.MasterFileDetails> masterFileDetails) {
        MasterFileDetails = masterFileDetails;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setMobileType(String mobileType) {
        MobileType = mobileType;
    }

    public void setPhotos64(String photos) {
        Photos = photos;
    }

    public void setQRCodeString(String QRCodeString) {
        this.QRCodeString = QRCodeString;
    }

    public void setQRCodeString2(String QRCodeString2) {
        this.QRCodeString2 = QRCodeString2;
    }

    /**
     * Takes a long, so counts beyond the int range are stored without truncation.
     */
    public void setSkipCount(long skipCount) {
        SkipCount = skipCount;
    }

    public void setTRD1(String TRD1) {
        this.TRD1 = TRD1;
    }

    public void setTRD2(String TRD2) {
        this.TRD2 = TRD2;
    }

    public void setTRPAKey(String TRPAKey) {
        this.TRPAKey = TRPAKey;
    }

    public void setTRPACode(String TRPACode) {
        this.TRPACode = TRPACode;
    }

    public void setTRPActive(String TRPActive) {
        this.TRPActive = TRPActive;
    }

    public void setTRPAddress(String TRPAddress) {
        this.TRPAddress = TRPAddress;
    }

    public void setTRPAllow(String TRPAllow) {
        this.TRPAllow = TRPAllow;
    }

    public void setTRPAttachment(String TRPAttachment) {
        this.TRPAttachment = TRPAttachment;
    }

    public void setTRPBrush(String TRPBrush) {
        this.TRPBrush = TRPBrush;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setTRPCompound(String TRPCompound) {
        this.TRPCompound = TRPCompound;
    }

    public void setTRPContact(String TRPContact) {
        this.TRPContact = TRPContact;
    }

    public void setTRPEmail(String TRPEmail) {
        this.TRPEmail = TRPEmail;
    }

    public void setTRPFirstName(String TRPFirstName) {
        this.TRPFirstName = TRPFirstName;
    }

    public void setTRPLandline(String TRPLandLine) {
        this.TRPLandLine = TRPLandLine;
    }

    public void setTRPLastName(String TRPLastName) {
        this.TRPLastName = TRPLastName;
    }

    public void setTRPName(String TRPName) {
        this.TRPName = TRPName;
    }

    public void setTRPNameTag(String TRPNameTag) {
        this.TRPNameTag = TRPNameTag;
    }

    public void setTRPNo(String TRPNo) {
        this.TRPNo = TRPNo;
    }

    public void setTRPPassword(String TRPPassword) {
        this.TRPPassword = TRPPassword;
    }

    public void setTRPRegisteredBy(String TRPRegisteredBy) {
        this.TRPRegisteredBy = TRPRegisteredBy;
    }

    public void setTRPRevType(String TRPRevType) {
        this.TRPRevType = TRPRevType;
    }

    /**
     * There is no range check, so storing 13 or 15, for example, makes GetTypeDesc return an empty
     * string.
     */
    public void setTRPType(int TRPType) {
        this.TRPType = TRPType;
    }

    public void setTRQ1(String TRQ1) {
        this.TRQ1 = TRQ1;
    }

    public void setTRQ2(String TRQ2) {
        this.TRQ2 = TRQ2;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setVTRPCode(String VTRPCode) {
        this.VTRPCode = VTRPCode;
    }

    public void setVTRPDetails(String VTRPDetails) {
        this.VTRPDetails = VTRPDetails;
    }

    public void setWCount(int WCount) {
        this.WCount = WCount;
    }
}

/*
 * Describes one detail entry tied to a TRPCode: its details text, location, address, QR code
 * string, contact, photos, id, number and two int type codes. The constructor fills the main text
 * fields and DetailsType, while Id, Photos, TRPNo, TRPLocationDesc and TRPType keep their defaults
 * until set. DetailsTypeDesc turns DetailsType into a label, and a nested class wraps a single
 * UserId.
 */
package com.quavavel.contacttraze.Model;

public class MasterFileDetails {
    public String TRPCode;
    public String TRPDetails;
    public String TRPLocation;
    public String TRPAddress;
    public String TRPNo;
    public String QRCode;
    public String Photos;
    public String TRPContact;
    public String Id;
    public String TRPLocationDesc;
    public int TRPType;
    public int DetailsType;

    /**
     * Maps DetailsType 0 to 3 to a fixed label, and any other code, negatives included, yields an
     * empty string; e.g. DetailsType 2 gives "Neighbor" and 4 gives "".
     */
    public String DetailsTypeDesc( ) {
        switch (DetailsType) {
            case 0:
                return "Family Member";
            case 1:
                return "Friends";
            case 2:
                return "Neighbor";
            case 3:
                return "Living in same house";
            default:
                return "";
        }
    }

    /**
     * The parameters come in a different order from the field declarations (QR code before
     * contact, address last), so callers must match this order; there is no no-argument
     * constructor.
     */
    public MasterFileDetails(
            String pTRPCode,
            String pTRPDetails,
            String pTRPLocation,
            String pQRCode,
            String pTRPContact,
            int pDetailsType,
            String pTRPAddress) {
        this.TRPCode = pTRPCode;
        this.TRPDetails = pTRPDetails;
        this.TRPLocation = pTRPLocation;
        this.QRCode = pQRCode;
        this.TRPContact = pTRPContact;
        this.DetailsType = pDetailsType;
        this.TRPAddress = pTRPAddress;
    }
    public int getDetailsType() {
        return DetailsType;
    }

    public String getId() {
        return Id;
    }
    public String getPhotos() {
        return Photos;
    }

    /**
     * Reads the field QRCode, so the accessor name and the field name differ.
     */
    public String getQRCodeString() {
        return QRCode;
    }
    public String getTRPAddress() {
        return TRPAddress;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getTRPContact() {
        return TRPContact;
    }

    public String getTRPDetails() {
        return TRPDetails;
    }
    public String getTRPLocation() {
        return TRPLocation;
    }

    public String getTRPLocationDesc() {
        return TRPLocationDesc;
    }

    /**
     * Unlike the other getters, this returns "" instead of null when TRPNo was never set.
     */
    public String getTRPNo() {
        return TRPNo == null ? "" : TRPNo;
    }

    public int getTRPType() {
        return TRPType;
    }

    public void setDetailsType(int detailsType) {
        DetailsType = detailsType;
    }
    public void setId(String id) {
        Id = id;
    }

    public void setPhotos(String photos) {
        Photos = photos;
    }

    public void setQRCodeString(String qRCode) {
        QRCode = qRCode;
    }

    public void setTRPAddress(String TRPAddress) {
        this.TRPAddress = TRPAddress;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setTRPContact(String TRPContact) {
        this.TRPContact = TRPContact;
    }

    public void setTRPDetails(String TRPDetails) {
        this.TRPDetails = TRPDetails;
    }

    public void setTRPLocation(String TRPLocation) {
        this.TRPLocation = TRPLocation;
    }

    public void setTRPLocationDesc(String TRPLocationDesc) {
        this.TRPLocationDesc = TRPLocationDesc;
    }

    public void setTRPNo(String TRPNo) {
        this.TRPNo = TRPNo;
    }

    public void setTRPType(int TRPType) {
        this.TRPType = TRPType;
    }

    /**
     * Static nested class, so it can be created without a MasterFileDetails instance; it shares
     * its simple name with the top-level ModelUserInfo in this package.
     */
    public static class ModelUserInfo{
        public String UserId;

        public ModelUserInfo(String userId) {
            UserId = userId;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}

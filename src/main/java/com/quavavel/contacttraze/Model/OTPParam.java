/*
 * Carries an email address and a mobile number together; the field and its accessors are spelled
 * EmaillAddress, so any code referring to them must use that exact spelling.
 */
package com.quavavel.contacttraze.Model;

public class OTPParam {
    public String EmaillAddress;
    public String MobileNo;

    public String getEmaillAddress() {
        return EmaillAddress;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setEmaillAddress(String emaillAddress) {
        EmaillAddress = emaillAddress;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}

/*
 * Holds the details of one search result: reference number, date, TRP code, name, contact, id, a
 * message and a status. Each value has a plain getter and setter.
 */
package com.quavavel.contacttraze.Model;

public class SearchModel {

    public String ReferenceNo, CTDate, TRPCode, TRPName, TRPContact, TRPId, Message;
    /**
     * TRPStatus is a boxed Integer, so it is null when unset. Assigning getTRPStatus() to an int
     * in that case throws NullPointerException, so check for null first.
     */
    public Integer TRPStatus;

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.ReferenceNo = referenceNo;
    }

    /**
     * CTDate is kept as a String, so nothing here parses or validates it as a date.
     */
    public String getCTDate() {
        return CTDate;
    }

    public void setCTDate(String ctDate) {
        this.CTDate = ctDate;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public String getTRPName() {
        return TRPName;
    }

    public void setTRPName(String TRPName) {
        this.TRPName = TRPName;
    }

    public String getTRPContact() {
        return TRPContact;
    }

    public void setTRPContact(String TRPContact) {
        this.TRPContact = TRPContact;
    }

    public String getTRPId() {
        return TRPId;
    }

    public void setTRPId(String TRPId) {
        this.TRPId = TRPId;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter shadows the field Message, so "this." is required for the assignment to take
     * effect.
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Integer getTRPStatus() {
        return TRPStatus;
    }

    public void setTRPStatus(Integer TRPStatus) {
        this.TRPStatus = TRPStatus;
    }
}

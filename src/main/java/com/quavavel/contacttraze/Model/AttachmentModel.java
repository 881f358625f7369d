/*
 * Holds a TRPCode, its TRPDetails text and an attachment string; the attachment lives in the field
 * Attachment but is read and written through getTRPAttachment and setTRPAttachment, so the field
 * and accessor names differ.
 */
package com.quavavel.contacttraze.Model;

public class AttachmentModel {
    public String TRPCode;
    public String TRPDetails;
    public String Attachment;

    public String getTRPAttachment() {
        return Attachment;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getTRPDetails() {
        return TRPDetails;
    }

    public void setTRPAttachment(String attachment) {
        Attachment = attachment;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setTRPDetails(String TRPDetails) {
        this.TRPDetails = TRPDetails;
    }
}

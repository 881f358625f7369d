/*
 * Holds one notification message for a TRPCode, with an id, its text, a TransDate string, and int
 * IsRead and sLocal values. getcTransDate turns TransDate into a Date and falls back to the
 * current time.
 */
package com.quavavel.contacttraze.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifModel {
    public  String MsgId;
    public String TRPCode;
    public String MessageDesc;
    public String TransDate;
    public int IsRead;
    /**
     * Starts at 0, but the only constructor overwrites it with its argument.
     */
    public int sLocal = 0;


    /**
     * TransDate is not a parameter and stays null until setTransDate runs, which getcTransDate
     * needs because it calls equalsIgnoreCase on it.
     */
    public NotifModel(String msgId, String TRPCode, String messageDesc, int isRead, int sLocal) {
        MsgId = msgId;
        this.TRPCode = TRPCode;
        MessageDesc = messageDesc;
        IsRead = isRead;
        this.sLocal = sLocal;
    }

    public int getIsRead() {
        return IsRead;
    }

    public String getMessageDesc() {
        return MessageDesc;
    }

    public String getMsgId() {
        return MsgId;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getTransDate() {
        return TransDate;
    }

    public Date getcTransDate() {
        Date res  = new Date();
        // The pattern uses a 12-hour clock with an AM/PM marker, so a time of 02:30:00 PM parses
        // to 14:30. An empty or unparsable string leaves res at the moment of the call, because
        // the exception is swallowed.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");

        if ( !TransDate.equalsIgnoreCase("")){
            try {
                res = formatter.parse(
                        TransDate);
            }catch ( Exception e){}
        }

        return res;

    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public void setMessageDesc(String messageDesc) {
        MessageDesc = messageDesc;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public int getsLocal() {
        return sLocal;
    }

    public void setsLocal(int sLocal) {
        this.sLocal = sLocal;
    }
}

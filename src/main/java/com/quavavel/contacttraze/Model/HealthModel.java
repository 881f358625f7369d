/*
 * Holds one health record: a RecordId, the TRPCode it belongs to, a TransDate string, and int
 * fields named for body pain, breathing, cough, fever, sore, loss of smell and diarrhea, plus
 * Covid, Exposed and IsUploaded. Every getter and setter reads or writes its field unchanged, with
 * no range check and no parsing of TransDate.
 */
package com.quavavel.contacttraze.Model;

public class HealthModel {

    /**
     * These int fields take whatever value the caller sets, and nothing here limits them to 0 and
     * 1, so any reading of them as yes/no flags belongs to the code that fills and reads them.
     */
    public int BodyPain;
    public int Breathing;
    public int Cough;
    public int Covid;
    public int Diarrhea;
    public int Exposed;
    public int Fever;
    public int IsUploaded;
    public int LossSmell;
    public String RecordId;
    public int Sore;
    public String TRPCode;
    /**
     * Kept as text; its format is whatever the writer chose, since no date parsing happens in this
     * class.
     */
    public String TransDate;

    public int getBodyPain() {
        return BodyPain;
    }

    public int getBreathing() {
        return Breathing;
    }

    public int getCough() {
        return Cough;
    }

    public int getCovid() {
        return  Covid;
    }

    public int getDiarrhea() {
        return Diarrhea;
    }

    public int getExposed() {
        return Exposed;
    }

    public int getFever() {
        return Fever;
    }

    public int getIsUploaded() {
        return IsUploaded;
    }

    public int getLossSmell() {
        return LossSmell;
    }

    public String getRecordId() {
        return RecordId;
    }

    public int getSore() {
        return Sore;
    }

    public String getTRPCode() {
        return TRPCode;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setBodyPain(int bodyPain) {
        BodyPain = bodyPain;
    }

    public void setBreathing(int breathing) {
        Breathing = breathing;
    }

    public void setCough(int cough) {
        Cough = cough;
    }

    public void setCovid(int Covid) {
        this.Covid = Covid;
    }

    public void setDiarrhea(int diarrhea) {
        Diarrhea = diarrhea;
    }

    public void setExposed(int exposed) {
        Exposed = exposed;
    }

    public void setFever(int fever) {
        Fever = fever;
    }

    public void setIsUploaded(int isUploaded) {
        IsUploaded = isUploaded;
    }

    public void setLossSmell(int lossSmell) {
        LossSmell = lossSmell;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public void setSore(int sore) {
        Sore = sore;
    }

    public void setTRPCode(String TRPCode) {
        this.TRPCode = TRPCode;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }
}

/*
 * Holds the parts of one request result in public fields: lists of news, messages, locations and
 * scans, master-file objects, counters and status values. Each getter returns the field as stored,
 * and each setter replaces it. Any part never set stays null for objects and lists, and 0 for int
 * and long values. Which parts are present is decided by whoever fills the object, not here.
 */
package com.quavavel.contacttraze.Model;

import java.util.ArrayList;

public class RequestResult {

    public String TokenId;
    /**
     * The list getters return the stored list object itself, not a copy, so a caller who adds to
     * or clears it changes this result.
     */
    public ArrayList<String> MediaList;
    public ArrayList<QuavavelNews> NewsList;
    /**
     * The field is named MessageList but its accessors are
     * getNotificationList/setNotificationList, so code looking for the field by name must use
     * MessageList.
     */
    public ArrayList<NotifModel> MessageList;
    public ArrayList<NewsAddsModel> MList;
    public ArrayList<ServerPopModel> LocationList;
    /**
     * ScannedList and TimedList share the element type ScanModel; nothing here separates their
     * contents.
     */
    public ArrayList<ScanModel> ScannedList;
    public ArrayList<ScanModel> TimedList;
    public ArrayList<MasterFileDetails> TRPDetails;
    /**
     * These counts are primitives, so a missing value reads as 0 rather than null. A caller cannot
     * tell "absent" from an actual zero.
     */
    public int TRPAdsInterval, TRPQuavavelCount;
    public String TRPOfflineDesc;

    /**
     * The accessors come before the NewsM declaration, which is legal in Java because field order
     * within a class does not affect access from methods.
     */
    public QuavavelNews getNewsM() {
        return NewsM;
    }

    public void setNewsM(QuavavelNews newsM) {
        NewsM = newsM;
    }

    public QuavavelNews NewsM;

    public MasterFileDetails getMfMasterFileDetails() {
        return MfMasterFileDetails;
    }

    public void setMfMasterFileDetails(MasterFileDetails mfMasterFileDetails) {
        MfMasterFileDetails = mfMasterFileDetails;
    }

    public MasterFileDetails MfMasterFileDetails;

    /**
     * The accessor names use "MFMasterFile" with a capital F, while the field is MfMasterFile. The
     * two spellings differ only in case.
     */
    public MasterfileModel getMFMasterFile() {
        return MfMasterFile;
    }

    public void setMFMasterFile(MasterfileModel masterFile) {
        MfMasterFile = masterFile;
    }

    public MasterfileModel MfMasterFile;

    public NewsModel NewsDetails;
    public SearchModel SearchDetails;
    /**
     * Id, Id2 and Photos are free-form Strings with no format enforced here.
     */
    public String ErrorMessage, Id, Id2, Photos;
    /**
     * Status is an int, so an unset status reads as 0. Any meaning of particular status values
     * lies outside this class.
     */
    public int Status, WTry, WCounter, TRMinutes;
    public int NMinutes, TMinutes;

    public ArrayList<QuavavelNews> getNewsList() {
        return NewsList;
    }

    public void setNewsList(ArrayList<QuavavelNews> newsList) {
        NewsList = newsList;
    }

    public String getTokenId() {
        return TokenId;
    }

    public void setTokenId(String tokenId) {
        TokenId = tokenId;
    }

    public ArrayList<String> getMediaList() {
        return MediaList;
    }

    public void setMediaList(ArrayList<String> mediaList) {
        MediaList = mediaList;
    }

    public ArrayList<NotifModel> getNotificationList() {
        return MessageList;
    }

    public void setNotificationList(ArrayList<NotifModel> notificationList) {
        this.MessageList = notificationList;
    }

    public ArrayList<NewsAddsModel> getMList() {
        return MList;
    }

    public void setMList(ArrayList<NewsAddsModel> mList) {
        this.MList = mList;
    }

    public ArrayList<ServerPopModel> getLocationList() {
        return LocationList;
    }

    public void setLocationList(ArrayList<ServerPopModel> locationList) {
        this.LocationList = locationList;
    }

    public ArrayList<ScanModel> getScannedList() {
        return ScannedList;
    }

    public void setScannedList(ArrayList<ScanModel> scannedList) {
        this.ScannedList = scannedList;
    }

    public ArrayList<ScanModel> getTimedList() {
        return TimedList;
    }

    public void setTimedList(ArrayList<ScanModel> timedList) {
        this.TimedList = timedList;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getId2() {
        return Id2;
    }

    public void setId2(String id2) {
        Id2 = id2;
    }

    public String getPhotos() {
        return Photos;
    }

    public void setPhotos(String photos) {
        Photos = photos;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public NewsModel getNewsDetails() {
        return NewsDetails;
    }

    public void setNewsDetails(NewsModel newsDetails) {
        NewsDetails = newsDetails;
    }

    public SearchModel getSearchDetails() {
        return SearchDetails;
    }

    public void setSearchDetails(SearchModel searchDetails) {
        SearchDetails = searchDetails;
    }

    public int getWTry() {
        return WTry;
    }

    public void setWTry(int WTry) {
        this.WTry = WTry;
    }

    public int getWCounter() {
        return WCounter;
    }

    public void setWCounter(int WCounter) {
        this.WCounter = WCounter;
    }

    public int getTRMinutes() {
        return TRMinutes;
    }

    public void setTRMinutes(int TRMinutes) {
        this.TRMinutes = TRMinutes;
    }

    public int getNMinutes() {
        return NMinutes;
    }

    public void setNMinutes(int NMinutes) {
        this.NMinutes = NMinutes;
    }

    public int getTMinutes() {
        return TMinutes;
    }

    public void setTMinutes(int TMinutes) {
        this.TMinutes = TMinutes;
    }

    public ArrayList<MasterFileDetails> getTRPDetails() {
        return TRPDetails;
    }

    public void setTRPDetails(ArrayList<MasterFileDetails> TRPDetails) {
        this.TRPDetails = TRPDetails;
    }

    public int getTRPAdsInterval() {
        return TRPAdsInterval;
    }

    public void setTRPAdsInterval(int TRPAdsInterval) {
        this.TRPAdsInterval = TRPAdsInterval;
    }

    public int getTRPQuavavelCount() {
        return TRPQuavavelCount;
    }

    public void setTRPQuavavelCount(int TRPQuavavelCount) {
        this.TRPQuavavelCount = TRPQuavavelCount;
    }

    public String getTRPOfflineDesc() {
        return TRPOfflineDesc;
    }

    public void setTRPOfflineDesc(String TRPOfflineDesc) {
        this.TRPOfflineDesc = TRPOfflineDesc;
    }

    /**
     * These two totals are long, unlike the int counters above, so they hold counts beyond
     * Integer.MAX_VALUE without overflow.
     */
    public long TotalMessage, TotalPlace;

    public long getTotalMessage() {
        return TotalMessage;
    }

    public void setTotalMessage(long totalMessage) {
        TotalMessage = totalMessage;
    }

    public long getTotalPlace() {
        return TotalPlace;
    }

    public void setTotalPlace(long totalPlace) {
        TotalPlace = totalPlace;
    }
}

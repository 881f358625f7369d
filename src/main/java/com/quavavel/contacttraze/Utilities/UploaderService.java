/*
 * Background service that uploads locally stored scan and health records to a server in batches of
 * at most 50, and runs several other request and reply exchanges that travel over local
 * broadcasts. uploadScans and uploadHealth each read pending rows and send them through
 * ApiRequestManager with an action tag. When nothing is pending they reschedule themselves on
 * loopHandler; otherwise they wait for the reply. Replies reach the receiver built in
 * createReceiver, which picks a branch by tag, updates or deletes rows in the shared database and
 * posts the next pass. The ScanParity preference stays "1" from the moment a scan batch is taken
 * until its reply is handled, and static fields hold the context, database, preferences and last
 * scan batch used across these steps.
 */
package com.quavavel.contacttraze.Utilities;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.DailyFlagStore;
import app.database.HealthListToken;
import app.database.ScanListToken;
import app.database.QuavavelDatabase;
import app.database.UploaderNewsAddsToken;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.HealthModel;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.ScanModel;
import com.quavavel.contacttraze.Model.SubmitModel;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements AppHelper.ActionCallback so the service can pass itself to the AppHelper built in
 * onCreate; onAction below does nothing.
 */
public class UploaderService extends Service implements AppHelper.ActionCallback {

    public AppHelper appHelper;
    /**
     * Set to the service itself in onCreate; the receiver uses it to look up preference keys and
     * DailyFlagStore marks.
     */
    public  static Context myAppContext;
    /**
     * Points at the app-wide AppConstants.database, so this service and other components work on
     * one database object.
     */
    public  static QuavavelDatabase quavavelDbManager;
    /**
     * JSON of the last scan batch built by uploadScans; it is reset to empty in onCreate.
     */
    public  static String jsonString;
    /**
     * Scan list of the batch last built by uploadScans; its size is also copied into
     * AppConstants.pendingScanCount.
     */
    public static ArrayList<ScanModel> uploadList;

    /**
     * Rows read for the user-used upload, kept so the reply branch can delete the codes and dates
     * that were sent.
     */
    public ArrayList<NewsAddsModel> newsAddList;
    /**
     * Health batch in flight; the health reply branch marks these record ids as uploaded.
     */
    public ArrayList<HealthModel> uploadHealthList;
    public BroadcastReceiver uploadReceiver;

    /**
     * Sends every request; the receiver matches replies by the tag passed to sendRequest.
     */
    public ApiRequestManager syncManager;
    public static SharedPreferences sharedPreferences;
    /**
     * Scan batch in flight, set only when a non-empty batch is sent; the upload reply branch
     * copies its list to decide which ids to commit.
     */
    public SubmitModel submitModel;

    /**
     * Reloaded at the start of each upload pass and before the failure-count report.
     */
    public static MasterfileModel masterfileModel;

    /**
     * Tags attached to outgoing requests; the receiver compares the reply tag with these, ignoring
     * case, to pick a branch.
     */
    public String uploadRequestAction = "REQUEST_UPLOADSERVICE";
    public String userUsedRequestAction = "REQUEST_UPLOADSERVICE_USEDUSED";
    public String healthRequestAction = "REQUEST_UPLOADSERVICE_HEALTH";
    public String notifRequestAction = "REQUEST_UPLOADSERVICE_NOTIF";
    public LocalBroadcastManager broadcastManager;
    // every upload loop posts on this handler, so onDestroy can stop them all
    public Handler loopHandler;
    /**
     * Guards onStartCommand so each loop starts once for each service instance.
     */
    public boolean uploadsStarted;

    @Override
    public IBinder onBind(Intent intent){
        // Only started, never bound: binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        myAppContext = this;

        // Reuses the database if another component already opened it; otherwise this service
        // creates it for everyone.
        if(AppConstants.database == null) {
            AppConstants.database = new QuavavelDatabase(myAppContext);
        }
        quavavelDbManager = AppConstants.database;
        jsonString = "";

        sharedPreferences  = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);

        syncManager = new ApiRequestManager(myAppContext, sharedPreferences);
        appHelper = new AppHelper(this);
        masterfileModel = appHelper.loadMasterfileModel();


        // The receiver must exist before it is registered; replies to the requests sent by both
        // loops arrive through it.
        createReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(uploadReceiver, AppConstants.browserFilter);
        broadcastManager =  LocalBroadcastManager.getInstance(myAppContext);
        // Created on the main thread, so scheduled passes run there, as do LocalBroadcastManager
        // receiver callbacks, and the two never run at the same time.
        loopHandler = new Handler();


        // No batch counted yet, so retry delays start on the 5 s branch.
        AppConstants.pendingScanCount = 0;

        // Clears the shared connection flag; nothing in this class sets it again.
        AppConstants.connected = false;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pending passes are dropped before the receiver is unregistered, so no pass starts after
        // destruction, and a reply still in flight finds no receiver here.
        loopHandler.removeCallbacksAndMessages(null);

        if(uploadReceiver != null) {
            // A failure of unregisterReceiver is ignored so onDestroy always completes.
            try {
                LocalBroadcastManager.getInstance(this)
                        .unregisterReceiver(uploadReceiver);
            }catch (Exception ex)
            {

            }


        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // the loops reschedule themselves: a later start command finds them running
        if (!uploadsStarted) {
            uploadsStarted = true;
            uploadScans();
            uploadHealth();
        }

        // START_NOT_STICKY: after the process is killed the system does not restart the service by
        // itself, so the loops resume only on a new start command.
        return  Service.START_NOT_STICKY;
    }

    public final void uploadHealth()
    {
        // Reloaded each pass so a change made elsewhere is seen.
        masterfileModel = appHelper.loadMasterfileModel();
        ArrayList<HealthModel> hmList = new ArrayList<>();
        // At most 50 records with Health_IsUploaded = 0 per pass; the rest wait for later passes.
        Cursor cursor = quavavelDbManager.db.rawQuery("Select * from Health_Table WHERE Health_IsUploaded = 0 LIMIT 50", null);
        if(cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                while(!cursor.isAfterLast()) {
                    HealthModel hm = new HealthModel();
                    hm.setRecordId(cursor.getString(cursor.getColumnIndex("Health_RecordId")));
                    hm.setTRPCode(cursor.getString(cursor.getColumnIndex("Health_UserId")));
                    hm.setTransDate(cursor.getString(cursor.getColumnIndex("Health_TransDate")));
                    hm.setFever(cursor.getInt(cursor.getColumnIndex("Health_Fever")));
                    hm.setCough(cursor.getInt(cursor.getColumnIndex("Health_Cough")));
                    hm.setSore(cursor.getInt(cursor.getColumnIndex("Health_Sore")));
                    hm.setLossSmell(cursor.getInt(cursor.getColumnIndex("Health_LossSmell")));
                    hm.setBodyPain(cursor.getInt(cursor.getColumnIndex("Health_BodyPain")));
                    hm.setDiarrhea(cursor.getInt(cursor.getColumnIndex("Health_Diarrhea")));
                    hm.setBreathing(cursor.getInt(cursor.getColumnIndex("Health_Breathing")));
                    hm.setCovid(cursor.getInt(cursor.getColumnIndex("Health_Covid")));
                    hm.setExposed(cursor.getInt(cursor.getColumnIndex("Health_Exposed")));
                    hm.setIsUploaded(cursor.getInt(cursor.getColumnIndex("Health_IsUploaded")));
                    hmList.add(hm);
                    cursor.moveToNext();
                }
            }
        }
        // The cursor is closed before the request is sent, whether rows were found or not.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if(hmList.size() > 0) {
            // Serialized with the type from HealthListToken; the list is kept in uploadHealthList
            // so the reply branch knows which record ids went out.
            String healthJson = new Gson().toJson(hmList, new HealthListToken(this).getType()).toString();
            uploadHealthList =  hmList;
            String apiUrl = (AppConstants.sessionUrl + "/DclHaas");
            String payload = v.b(healthJson);
            // No reschedule here: the health reply branch posts the next pass 5 s after the reply,
            // whatever its outcome.
            syncManager.sendRequest(payload, apiUrl,  healthRequestAction);
        }else{
            // Nothing pending: poll again in 10 s.
            loopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadHealth();
                }
            }, 10000);
        }
    }

    public final void uploadScans(){
        masterfileModel = appHelper.loadMasterfileModel();

        // A missing key reads as an empty string and does not block the pass; "1" in either
        // ScanParity or NewData does.
        String scanParity = sharedPreferences.getString(getString(R.string.app_ScanParity), "");
        scanParity = (scanParity.isEmpty()) ? "" :  sharedPreferences.getString(getString(R.string.app_ScanParity), "");

        String newData = sharedPreferences.getString(getString(R.string.app_NewData), "");
        newData = (newData.isEmpty()) ? "" :  sharedPreferences.getString(getString(R.string.app_NewData), "");

        // ScanParity "1" means an upload is already in progress; retry later
        if(scanParity.equalsIgnoreCase("1") || newData.equalsIgnoreCase("1")){
            loopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadScans();
                }
            }, 5000);
        }else{
            // The flag is set before rows are read so a pass started meanwhile waits; the
            // empty-batch path below and each outcome of the upload reply branch set it back to
            // "0".
            SharedPreferences.Editor scanEditor = sharedPreferences.edit();
            scanEditor.putString(myAppContext.getString(R.string.app_ScanParity), "1");
            scanEditor.apply();

            try {
                // A failure while pruning old scans is ignored and the upload goes on.
                quavavelDbManager.deleteOldScans();
            } catch (Exception ex) {
            }

            SubmitModel batch = new SubmitModel();
            ArrayList<ScanModel> scanList = new ArrayList<>();

            SimpleDateFormat dateFormatCollect = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Only scans older than 30 s are taken: with the clock at 12:00:30 the cutoff is
            // 12:00:00, so a scan stamped 12:00:10 waits for a later pass.
            Calendar cutoffTime = Calendar.getInstance();
            cutoffTime.add(Calendar.SECOND, -1 * 30);

            // Selects rows still at 0 or left at -1 or -2 by the receiver's timed-list step,
            // oldest scan_TransDate2 first, 50 at a time.
            String selectQuery = "Select * from QuavavelScan where (scan_Uploaded = '0' or scan_Uploaded = '-1' or scan_Uploaded = '-2')  and  datetime(scan_TransDate2) < datetime('" + dateFormatCollect.format(cutoffTime.getTime()) + "') order by  datetime(scan_TransDate2)  LIMIT 50";


            Cursor cur  =   quavavelDbManager.db.rawQuery(selectQuery, null);
            String for_commit =  "";
            if(cur.getCount() > 0) {
                if(cur.moveToFirst()){
                    while(!cur.isAfterLast()) {
                        ScanModel scan = new ScanModel();
                        scan.setScanId(cur.getString(cur.getColumnIndex("scan_Id")));
                        scan.setScanPCode(cur.getString(cur.getColumnIndex("scan_PCode")));
                        scan.setScanVCode(cur.getString(cur.getColumnIndex("scan_VCode")));
                        scan.setTransDate(cur.getString(cur.getColumnIndex("scan_TransDate")));
                        scan.setTimeOut(cur.getString(cur.getColumnIndex("scan_Out")));
                        scan.setTimeOutId(cur.getString(cur.getColumnIndex("scan_OutId")));
                        scan.setMobId(cur.getString(cur.getColumnIndex("scan_Id")));
                        scan.setLocId(cur.getString(cur.getColumnIndex("scan_LocId")));
                        scanList.add(scan);
                        // Builds a quoted, comma-separated id list: ids a then b give 'a','b'; it
                        // is stored on the batch as its Ids.
                        for_commit = (for_commit.equalsIgnoreCase("")) ? for_commit + "'" + scan.getScanId() + "'" :  for_commit + ",'" + scan.getScanId() + "'";

                        cur.moveToNext();
                    }
                }
            }

            if (!cur.isClosed()) {
                cur.close();
            }

            batch.setScanList(scanList);
            batch.setIds(for_commit);

            // Both uploadList and the shared count now reflect this batch; the count picks the 2 s
            // or 5 s delay in the receiver.
            AppConstants.pendingScanCount = (uploadList = batch.getScanList()).size();

            if (AppConstants.pendingScanCount > 0) {
                Gson gson = new Gson();
                Type token = new ScanListToken(this).getType();
                jsonString = gson.toJson(batch.getScanList(), token).toString();
                String apiPath = v.d("");
                String apiUrl = (AppConstants.sessionUrl + apiPath);
                // submitModel must be set before sending, since the reply branch reads its scan
                // list.
                submitModel = batch;
                String payload = v.b(jsonString);
                syncManager.sendRequest(payload, apiUrl, uploadRequestAction);
            }else{
                // Empty batch: release the flag and poll again in 5 s.
                SharedPreferences.Editor parityEditor = sharedPreferences.edit();
                parityEditor.putString(myAppContext.getString(R.string.app_ScanParity), "0");
                parityEditor.apply();
                AppConstants.pendingScanCount = 0;
                loopHandler.postDelayed(new Runnable() {                    @Override
                public void run() {
                    uploadScans();
                }
                }, 5000);
            }

        }

    }

    /**
     * Builds count comma-separated ? markers for an IN list: 3 gives ?,?,? and 0 gives an empty
     * string; each caller uses it only for a non-empty list.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Builds the one receiver that handles every reply and trigger tag; an intent missing either
     * the response or the tag extra, or with either empty, is ignored.
     */
    public final synchronized void createReceiver(){
        uploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) == false &&
                        TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))== false){
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(uploadRequestAction)) {
                        // Network error: rows keep their status, the flag is released and the pass
                        // is retried after 2 s if the last batch was non-empty, else after 5 s.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                            SharedPreferences.Editor scanEditor = sharedPreferences.edit();
                            scanEditor.putString(context.getString(R.string.app_ScanParity), "0");
                            scanEditor.apply();
                            loopHandler.postDelayed(new Runnable() {                    @Override
                            public void run() {
                                uploadScans();
                            }
                            }, (AppConstants.pendingScanCount == 0) ? 5000 : 2000);
                        }else if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                        {
                            SharedPreferences.Editor scanEditor = sharedPreferences.edit();
                            scanEditor.putString(context.getString(R.string.app_ScanParity), "0");
                            scanEditor.apply();
                            // The count is cleared first, so the retry below always uses the 5 s
                            // delay.
                            AppConstants.pendingScanCount = 0;
                            loopHandler.postDelayed(new Runnable() {                    @Override
                            public void run() {
                                uploadScans();
                            }
                            }, (AppConstants.pendingScanCount == 0) ? 5000 : 2000);

                        } else {
                            // Success: decisions are made on a copy of the sent list, so
                            // submitModel itself is left unchanged.
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            RequestResult tempResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                            ArrayList<ScanModel> scanList = new ArrayList<>();
                            scanList.addAll(submitModel.getScanList());

                            // Scans listed in the reply's scannedList are dropped from the copy,
                            // matched by id ignoring case.
                            if(tempResult.getScannedList() != null && tempResult.getScannedList().size() > 0){
                                for(int i = 0; i < tempResult.getScannedList().size(); i++){
                                    ScanModel sm = tempResult.getScannedList().get(i);
                                    for(int j = 0; j < scanList.size(); j++){
                                        if(scanList.get(j).getScanId().equalsIgnoreCase(sm.getScanId())){
                                            scanList.remove(j);
                                        }
                                    }
                                }
                            }

                            if(tempResult.getTimedList() != null && tempResult.getTimedList().size() > 0){
                                for(int i = 0; i < tempResult.getTimedList().size(); i++){
                                    ScanModel sm = tempResult.getTimedList().get(i);

                                    // Each timed scan's VCode goes through v.d and is split on
                                    // tabs; with at least 10 fields, field 6 is testValidity,
                                    // field 8 is testType, and field 3, through v.d and split on "
                                    // - ", gives the third part checked for "exit".
                                    String scanVCode = v.d(sm.getScanVCode());
                                    String[] validityArray = scanVCode.split("\t");
                                    boolean timedEntrance = false, timedExitCheckPass = false;
                                    if (validityArray.length >= 10) {
                                        String testValidity = validityArray[6];
                                        String testType = validityArray[8];
                                        // False for validity 10 or 14 with type 2 and for validity
                                        // 0, 3, 5, 6, 9, 11 or 12; any other value passes.
                                        // Validity 4 with type 1 passes; validity 10 with type 2
                                        // does not.
                                        timedExitCheckPass = (((testValidity.equalsIgnoreCase("14") || testValidity.equalsIgnoreCase("10")) && testType.equalsIgnoreCase("2")) || testValidity.equalsIgnoreCase("0") || testValidity.equalsIgnoreCase("3") || testValidity.equalsIgnoreCase("5") || testValidity.equalsIgnoreCase("6") ||testValidity.equalsIgnoreCase("9") ||testValidity.equalsIgnoreCase("11") ||testValidity.equalsIgnoreCase("12")) ? false : true;
                                        String locationDescription = v.d(validityArray[3]);
                                        String[] locationParts = locationDescription.split(" - ");
                                        timedEntrance = (locationParts.length >= 3 && locationParts[2].toLowerCase().contains("exit")) ? true : false;
                                    }else{
                                        // Fewer than 10 fields counts as passing with no "exit"
                                        // part, so such a scan is dropped from the copy.
                                        timedExitCheckPass = true;
                                        timedEntrance = false;
                                    }

                                    // A passing timed scan with no "exit" part leaves the copy, so
                                    // it is not committed as 1; the timed loop further down sets
                                    // its status instead.
                                    if( timedEntrance == false && timedExitCheckPass == true) {
                                        for (int j = 0; j < scanList.size(); j++) {
                                            if (scanList.get(j).getScanId().equalsIgnoreCase(sm.getScanId())) {
                                                scanList.remove(j);
                                            }
                                        }
                                    }
                                }
                            }

                            // scans still waiting for a time-out are kept out of the commit
                            if (scanList.size() > 0) {
                                for (int i = 0; i < scanList.size(); i++) {
                                    ScanModel sm = scanList.get(i);
                                    String scanVCode = v.d(sm.getScanVCode());
                                    String[] validityArray = scanVCode.split("\t");
                                    boolean timedInvalid = false;
                                    if (validityArray.length >= 10) {
                                        String testValidity = validityArray[6];
                                        String testType = validityArray[8];

                                        String locationDescription = v.d(validityArray[3]);
                                        String[] locationParts = locationDescription.split(" - ");
                                        boolean timedEntrance = (locationParts.length >= 3 && locationParts[2].toLowerCase().contains("exit")) ? true : false;

                                        // Since && binds tighter than ||, this is: (validity 1, 4
                                        // or 7, or 14 with type other than 2) and an empty
                                        // time-out, or validity 10, type other than 2, empty
                                        // time-out and no "exit" part. Validity 4 with an empty
                                        // time-out is held back; the same scan with a time-out is
                                        // committed.
                                        timedInvalid = ( (testValidity.equalsIgnoreCase("1") || testValidity.equalsIgnoreCase("4") || testValidity.equalsIgnoreCase("7") || testValidity.equalsIgnoreCase("14") && !testType.equalsIgnoreCase("2")) && sm.getTimeOut().equalsIgnoreCase("")) || (testValidity.equalsIgnoreCase("10")  && !testType.equalsIgnoreCase("2") && sm.getTimeOut().equalsIgnoreCase("")  && !timedEntrance) ? true : false;
                                    }

                                    if (timedInvalid) {
                                        scanList.remove(i);
                                        // Steps back so the element that moved into index i is
                                        // checked too.
                                        i--;
                                    }

                                }
                            }


                            // What is left of the copy is committed as uploaded in one statement.
                            ArrayList<String> commitIds = new ArrayList<>();
                            for (int i = 0; i < scanList.size(); i++) {
                                commitIds.add(scanList.get(i).getScanId());
                            }


                            if(!commitIds.isEmpty()){
                                try {
                                    // A failed update is ignored; those rows keep their old status
                                    // and uploadScans selects them again.
                                    quavavelDbManager.db.execSQL("UPDATE QuavavelScan SET scan_Uploaded = '1' where scan_Id in ( " + placeholders(commitIds.size()) + ")", commitIds.toArray());
                                } catch (Exception ex) {
                                }
                            }


                            // Second pass over the timed list writes one status per scan: -1 by
                            // default, -2 for validity 10, type other than 2 and an "entrance"
                            // part.
                            boolean timedInvalid = false, forRemove = false;
                            if(tempResult.getTimedList() != null && tempResult.getTimedList().size() > 0){
                                for(int i = 0; i < tempResult.getTimedList().size(); i++){
                                    ScanModel sm = tempResult.getTimedList().get(i);
                                    String scanVCode = v.d(sm.getScanVCode());
                                    String[] validityArray = scanVCode.split("\t");
                                    String uploadedFlag = "-1";
                                    timedInvalid = false;
                                    forRemove  = true;
                                    if(validityArray.length >= 10){
                                        String testValidity = validityArray[6];
                                        String testType = validityArray[8];
                                        String locationDescription = v.d(validityArray[3]);
                                        String[] locationParts = locationDescription.split(" - ");
                                        // The same non-passing set as timedExitCheckPass above,
                                        // here marking scans whose status is left alone.
                                        timedInvalid = (((testValidity.equalsIgnoreCase("14") || testValidity.equalsIgnoreCase("10")) && testType.equalsIgnoreCase("2")) || testValidity.equalsIgnoreCase("0")  || testValidity.equalsIgnoreCase("3") || testValidity.equalsIgnoreCase("5") || (testValidity.equalsIgnoreCase("6") ||testValidity.equalsIgnoreCase("9") ||testValidity.equalsIgnoreCase("11") ||testValidity.equalsIgnoreCase("12"))) ? true : false;
                                        // Validity 10 with type other than 2 and an "exit" part is
                                        // skipped as well; forRemove false keeps it out of the
                                        // update.
                                        if(testValidity.equalsIgnoreCase("10") && !testType.equalsIgnoreCase("2") && locationParts.length >= 3 && locationParts[2].toLowerCase().contains("exit")){
                                            timedInvalid = true;
                                            forRemove = false;
                                        }else if(testValidity.equalsIgnoreCase("10")  && !testType.equalsIgnoreCase("2") && locationParts.length >= 3 && locationParts[2].toLowerCase().contains("entrance")){
                                            uploadedFlag = "-2";
                                        }
                                    }



                                    // Runs after the commit above, so for an id in both sets the
                                    // value written here is the one left in the row. A scan with
                                    // fewer than 10 fields gets -1.
                                    if(!timedInvalid && forRemove) {
                                        QuavavelModel scanUpdate = new QuavavelModel();
                                        scanUpdate.setScan_OutId(sm.getTimeOutId());
                                        scanUpdate.setScan_Uploaded(uploadedFlag);
                                        scanUpdate.setScan_Id(sm.getScanId());
                                        ContentValues values = new ContentValues();
                                        values.put("scan_Uploaded", scanUpdate.getScan_Uploaded());
                                        // scan_OutId is overwritten only when the reply carries a
                                        // non-empty value.
                                        if (!scanUpdate.getScan_OutId().equalsIgnoreCase("")) {
                                            values.put("scan_OutId", scanUpdate.getScan_OutId());
                                        }
                                        quavavelDbManager.db.update("QuavavelScan", values, "scan_Id = ?", new String[]{scanUpdate.getScan_Id()});
                                    }

                                }
                            }

                            // The flag is released only after every row update, so the next pass
                            // sees the new statuses.
                            SharedPreferences.Editor scanEditor = sharedPreferences.edit();
                            scanEditor.putString(myAppContext.getString(R.string.app_ScanParity), "0");
                            scanEditor.apply();

                            // 2 s while pendingScanCount is non-zero, as uploadScans leaves it
                            // after sending a batch, so a backlog drains faster; otherwise 5 s.
                            loopHandler.postDelayed(new Runnable() {                    @Override
                            public void run() {
                                uploadScans();
                            }
                            }, (AppConstants.pendingScanCount == 0) ? 5000 : 2000);
                        }
                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_UPLOADSERVICE_GET_NOTIF")) {
                        // Trigger tag: the local notification count for this user is stored first,
                        // then the server is asked with notifRequestAction.
                        String userIdentity = sharedPreferences.getString(myAppContext.getString(R.string.app_UserIndentity), "");
                        AppConstants.notificationCount = quavavelDbManager.getNotifs(userIdentity).size();
                        String apiUrl = AppConstants.sessionUrl + v.d("");
                        String payload = v.b(userIdentity);
                        syncManager.sendRequest(payload, apiUrl, notifRequestAction);
                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(notifRequestAction)){
                        Intent notifIntent;
                        // Error and unauthorized replies leave the count at its local value; every
                        // outcome ends with the same broadcast.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction))
                        {
                            notifIntent = new Intent(AppConstants.browserAction);
                        }else if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                        {
                            notifIntent = new Intent(AppConstants.browserAction);
                        }
                        else
                        {
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>() {}.getType();
                            RequestResult tempResult =  gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                            // Only status 1 adds the server's total to the count stored by the
                            // request branch.
                            if(tempResult.getStatus() == 1)
                            {
                                AppConstants.notificationCount = AppConstants.notificationCount + tempResult.getTotalMessage();
                            }
                            notifIntent = new Intent(AppConstants.browserAction);
                        }


                        // NOTIF_RETURN matches none of the tags this receiver handles, so the
                        // broadcast is not acted on here.
                        notifIntent.putExtra(AppConstants.browserResponseAction , "NOTIF_RETURN");
                        notifIntent.putExtra(AppConstants.browserApiTagAction , "NOTIF_RETURN");
                        broadcastManager.sendBroadcast(notifIntent);
                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_UPLOADSERVICE_GET_USERUSED")) {
                        String asyncTag = "AsyncUserUsed";
                        // The day is marked before any work, so a repeat trigger is turned away by
                        // isDue while this upload is pending; the mark is cleared again on an
                        // empty list or when the reply arrives.
                        if (!DailyFlagStore.isDue(myAppContext, asyncTag)) {
                            return;
                        }
                        DailyFlagStore.markToday(myAppContext, asyncTag);



                        String currDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                        ArrayList<NewsAddsModel> usedList = new ArrayList<>();

                        // Only rows dated before today; today's counts stay local. ifnull turns a
                        // null uCount into 0, so the getString check below never sees null.
                        String selectString = "Select TRPCode,ifnull(uCount,0) as uCount,TransDate,AppType from QuavavelUserUsed where date(TransDate) < date('" + currDate + "')";

                        Cursor cursor = quavavelDbManager.db.rawQuery(selectString, null);
                        if(cursor.getCount() > 0) {
                            if(cursor.moveToFirst()){
                                while(!cursor.isAfterLast()) {
                                    NewsAddsModel usedModel = new NewsAddsModel();
                                    String transdate = cursor.getString(cursor.getColumnIndex("TransDate"));
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                                    Date date = new Date();
                                    try {
                                        // If parsing fails, date keeps the current time, so CDate
                                        // falls back to today.
                                        date = inputFormat.parse(transdate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // TransDate is reformatted from yyyy-MM-dd to MM/dd/yyyy for
                                    // CDate, while UploadedDate keeps the raw value used later in
                                    // the delete.
                                    String newFormat = outputFormat.format(date);
                                    usedModel.setUploadedDate(transdate);
                                    usedModel.setCDate(newFormat);
                                    usedModel.setMediaId(cursor.getString(cursor.getColumnIndex("TRPCode")));
                                    // An empty uCount or AppType is replaced by "0" before
                                    // parseInt; for AppType the null check runs first.
                                    usedModel.setMImp(Integer.parseInt((!cursor.getString(cursor.getColumnIndex("uCount")).equalsIgnoreCase("") && !cursor.isNull(cursor.getColumnIndex("uCount"))) ? cursor.getString(cursor.getColumnIndex("uCount")) : "0" ));
                                    usedModel.setMClick(Integer.parseInt((!cursor.isNull(cursor.getColumnIndex("AppType")) && !cursor.getString(cursor.getColumnIndex("AppType")).equalsIgnoreCase("")) ? cursor.getString(cursor.getColumnIndex("AppType")) : "0" ));
                                    usedList.add(usedModel);
                                    cursor.moveToNext();
                                }
                            }
                        }
                        if (!cursor.isClosed()) { cursor.close(); }
                        newsAddList =  usedList;
                        // Nothing to send: the mark made above is cleared and no request goes out.
                        if(newsAddList.size() == 0)
                        {
                            DailyFlagStore.clearFlag(myAppContext, asyncTag);
                            return;
                        }

                        Gson gson = new Gson();
                        Type token = new UploaderNewsAddsToken(UploaderService.this).getType();
                        String usedJson = gson.toJson(newsAddList, token).toString();
                        String apiPath = v.d("");
                        String apiUrl = (AppConstants.sessionUrl + apiPath);
                        String payload = v.b(usedJson);
                        syncManager.sendRequest(payload, apiUrl, userUsedRequestAction);
                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(userUsedRequestAction))
                    {
                        String asyncTag = "AsyncUserUsed";

                        // Failed or unauthorized replies clear the mark and leave the rows in
                        // place.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                            DailyFlagStore.clearFlag(context, asyncTag);
                            return;
                        }

                        Gson gson = new Gson();
                        Type type = new TypeToken<RequestResult>() {}.getType();
                        RequestResult tempResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        if(tempResult.getStatus() == 1)
                        {
                            // Arguments are all media ids followed by all uploaded dates, the
                            // order of the two IN lists; the lists are matched separately, so any
                            // row with a listed code and any listed date is deleted.
                            ArrayList<String> newsAddsArgs = new ArrayList<>();
                            for (int y = 0; y < newsAddList.size(); y++) {
                                newsAddsArgs.add(newsAddList.get(y).getMediaId());
                            }
                            for (int y = 0; y < newsAddList.size(); y++) {
                                newsAddsArgs.add(newsAddList.get(y).getUploadedDate());
                            }

                            if(newsAddList.size() > 0) {
                                quavavelDbManager.db.execSQL("delete from QuavavelUserUsed where TRPCode in ( " + placeholders(newsAddList.size()) + ") and date(TransDate) in (" + placeholders(newsAddList.size()) + ")", newsAddsArgs.toArray());
                            }

                        }
                        // The mark is cleared after any parsed reply, status 1 or not.
                        DailyFlagStore.clearFlag(context, asyncTag);
                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_FAILED_SEND")) {

                        // Reports the local failure count for the current TRPCode; the reply comes
                        // back tagged FAILED_SEND.
                        masterfileModel = appHelper.loadMasterfileModel();
                        String trpCode = masterfileModel.getTRPCode();
                        int intCount = quavavelDbManager.getFailCount(masterfileModel.getTRPCode());
                        MasterfileModel failCountModel = new MasterfileModel();
                        failCountModel.setTRPContact(trpCode); failCountModel.setWCount(intCount);
                        String payload = appHelper.modelToJson(failCountModel);
                        payload = v.b(payload);
                        String apiPath = v.d("");
                        String apiUrl = (AppConstants.sessionUrl + apiPath);
                        syncManager.sendRequest(payload, apiUrl, "FAILED_SEND");


                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("FAILED_SEND")) {

                        // Error and unauthorized replies are dropped with no retry.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                            return;

                        Gson gson = new Gson(); Type type = new TypeToken<RequestResult>() {}.getType();
                        RequestResult tempResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        // On status 1 the server's counter replaces app_failctr for the current
                        // user; any exception is ignored.
                        if(tempResult.getStatus() == 1) {
                            try {
                                String userName = appHelper.getUserIdentity();
                                String failCount = String.valueOf( tempResult.getWCounter());
                                ContentValues values = new ContentValues();
                                values.put("app_failctr", failCount);
                                quavavelDbManager.db.update("QuavavelUser", values, "app_UserIndentity = ?", new String[]{userName});
                            }catch(Exception ex){ex.getMessage();}
                        }

                    }
                    else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(healthRequestAction))
                    {
                        // Network error: nothing is marked and the same records are read again in
                        // 5 s.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                            loopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadHealth();
                                }
                            }, 5000);
                        }else if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                            loopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadHealth();
                                }
                            }, 5000);
                        }
                        else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>() {}.getType();
                            RequestResult tempResult =  gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);


                            // A status other than 1 leaves the records at 0, so the next pass
                            // sends them again.
                            if(tempResult.getStatus() == 1)
                            {
                                ArrayList<HealthModel> uploadedHealth = new ArrayList<>();
                                uploadedHealth.addAll(uploadHealthList);


                                ArrayList<String> commitIds = new ArrayList<>();
                                for (int i = 0; i < uploadedHealth.size(); i++) {
                                    commitIds.add(uploadedHealth.get(i).getRecordId());
                                }

                                if(!commitIds.isEmpty()){
                                    // Marking comes first, so sent records dated today stay in the
                                    // table flagged 1.
                                    quavavelDbManager.db.execSQL("UPDATE   Health_Table SET Health_IsUploaded = 1 where Health_RecordId in ( " + placeholders(commitIds.size()) + ")", commitIds.toArray());


                                    SimpleDateFormat dateFormatCollect = new SimpleDateFormat("yyyy-MM-dd");
                                    Calendar today = Calendar.getInstance();
                                    String deleteDate = dateFormatCollect.format(today.getTime());


                                    // uploaded records from before today are removed
                                    try{
                                        ArrayList<String> deleteArgs = new ArrayList<>(commitIds);
                                        // The date is added after the ids to match the order of
                                        // the ? markers.
                                        deleteArgs.add(deleteDate);
                                        quavavelDbManager.db.execSQL("DELETE FROM  Health_Table where Health_RecordId in ( " + placeholders(commitIds.size()) + ") AND date(Health_TransDate) <  DATE(?)", deleteArgs.toArray());
                                    }catch(Exception ex){
                                        ex.getMessage();
                                    }
                                }

                            }

                            // Next health pass 5 s after any parsed reply.
                            loopHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadHealth();
                                }
                            }, 5000);
                        }

                    }
                }
            }
        };
    }


    /**
     * Required by AppHelper.ActionCallback; messages passed here are ignored.
     */
    @Override
    public void onAction(String message) {
    }
}

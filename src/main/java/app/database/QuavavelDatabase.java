/*
 * Wraps one SQLite database for the app. The constructor opens it at schema version 14, which
 * makes the platform call onCreate for a fresh install or onUpgrade for an older file, and every
 * other method then reads or writes through the shared db field. onUpgrade applies only the steps
 * an older version lacks by calling the add and create helpers, then resets a set of daily flags
 * and the cached profile in shared preferences. The remaining methods either keep one row per key
 * and day by pairing a count with an update or an insert (usage counters, ad impressions and
 * clicks, health records), or map rows to model objects for users, scans, notifications and ads.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util.SqlStringHelper;

import com.quavavel.contacttraze.Model.HealthModel;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Handles all SQLite operations for the app: users, scans, notifications,
 * news/ad impressions, custom ads, health records, and station data.
 *
 * See {@link #onUpgrade} for the full migration history (versions 1–14).
 */
public class QuavavelDatabase extends SQLiteOpenHelper {

    /**
     * Handle opened once in the constructor and shared by every query and write method. onUpgrade
     * and the migration helpers use the handle they are passed instead, because this field is not
     * yet assigned while the open is still in progress.
     */
    public SQLiteDatabase db;
    /**
     * Needed by onUpgrade to reach shared preferences and string resources, which is why the
     * constructor assigns it before opening the database.
     */
    public Context context;

    /**
     * Keeps one usage counter row per TRPCode and calendar day. If a row for today exists, its
     * uCount goes up by one; otherwise a row starting at 1 is inserted. TransType is stored only
     * when the row is created, so later calls on the same day never change AppType. Example: three
     * calls today for one code leave a single row with uCount 3.
     */
    public void recordUserUsed(String uCode, int TransType) {

        // =========================
        //  add used
        // =========================
        String vdate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());


        // check
        Boolean data_exists =  (int) DatabaseUtils.queryNumEntries(db, "QuavavelUserUsed", "TRPCode = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)", new String[]{uCode, vdate}) != 0;

        // The check compares both dates after date() and strftime, so a stored TransDate matches
        // when it falls on the same day, whatever time part it carries.
        if (data_exists) {

            String strSQL = "Update QuavavelUserUsed SET  uCount = uCount + 1 where TRPCode = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)";

            db.execSQL(strSQL, new Object[]{uCode, vdate});
        }
        else {

            ContentValues contentValues = new ContentValues();
            contentValues.put("TRPCode", uCode);
            contentValues.put("TransDate", vdate);
            // The text '1' lands in a column with integer affinity, so SQLite stores it as the
            // integer 1 and the later uCount + 1 arithmetic works on it.
            contentValues.put("uCount", "1");
            contentValues.put("AppType", TransType);
            db.insert("QuavavelUserUsed", null, contentValues);
        }


    }

    /**
     * Migrates any older file straight to version 14 in one pass; nothing happens for any other
     * target version. A per-version branch picks the helpers that version lacks, then the range
     * checks below add later pieces. Helpers without try blocks (addSeqNoColumn,
     * addNotifDateTimeColumn and the two CREATE statements in addNewsAdsAndScanColumns) throw if
     * their column or table already exists, so each may only run for versions that predate it.
     * Versions 8 and 9 match no branch and only get the range steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase _db, int oldV, int newV) {

        if (newV == 14) {

            // Version 1 lacks every later column. Its branch adds the name, registration and
            // landline columns, the scan detail columns, dtls_TRPNo, the news ad interval columns
            // and the version flags, blanking or defaulting each on existing rows. It then runs
            // the same helper sequence as version 2.
            if (oldV == 1)
            {
                String strSQL = " alter table QuavavelUser add column app_FName text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelUser add column app_LName text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelUser add column app_registerdby text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelUser add column app_landline text";
                _db.execSQL(strSQL);

                strSQL = "UPDATE QuavavelUser set app_FName = '',app_LName = '' ,app_registerdby = '',app_landline = '' ";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelScan add column scan_isdtls text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelScan add column scan_VPCode text";
                _db.execSQL(strSQL);

                strSQL = "UPDATE QuavavelScan set scan_isdtls = '',scan_VPCode = '' ";
                _db.execSQL(strSQL);


                strSQL = " alter table QuavavelUserDetails add column dtls_TRPNo text";
                _db.execSQL(strSQL);

                strSQL = "UPDATE QuavavelUserDetails set dtls_TRPNo = '' ";
                _db.execSQL(strSQL);



                strSQL = " alter table QuavavelNewsAdds add column MInterval int";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelNewsAdds add column LastModified text";
                _db.execSQL(strSQL);

                // Existing news ads get an MInterval of 5 and an empty LastModified, so
                // getNewsAds, which parses MInterval without a fallback, can read these older
                // rows.
                strSQL = "UPDATE QuavavelNewsAdds set MInterval = 5,LastModified = '' ";
                _db.execSQL(strSQL);


                strSQL = " alter table QuavavelUser add column app_version text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelUser add column app_active text";
                _db.execSQL(strSQL);

                // Rows that existed before the upgrade are marked version '2', which sends
                // findUser down its first branch for them; insertUser writes '3' for users added
                // later.
                strSQL = "UPDATE QuavavelUser set app_version = '2', app_active = '1'";
                _db.execSQL(strSQL);

                addSeqNoColumn(_db);
                addTagColumns(_db);
                addNotifDateTimeColumn(_db);
                addNewsAdsAndScanColumns(_db);


            }
            else if (oldV == 2)
            {


                // From version 2 on, only app_version and app_active are added here, defaulted the
                // same way as in the version 1 branch, before the shared helper sequence.
                String strSQL = " alter table QuavavelUser add column app_version text";
                _db.execSQL(strSQL);

                strSQL = " alter table QuavavelUser add column app_active text";
                _db.execSQL(strSQL);

                strSQL = "UPDATE QuavavelUser set app_version = '2', app_active = '1'";
                _db.execSQL(strSQL);

                addSeqNoColumn(_db);
                addTagColumns(_db);
                addNotifDateTimeColumn(_db);
                addNewsAdsAndScanColumns(_db);


            }
            else if (oldV == 3)
            {



                // Version 3 starts at the SeqNo column, and each later branch drops leading
                // helpers: versions 4 and 5 start at the tag columns, version 6 also skips the
                // notification date column, and version 7 needs only addNewsAdsAndScanColumns.
                addSeqNoColumn(_db);
                addTagColumns(_db);
                addNotifDateTimeColumn(_db);
                addNewsAdsAndScanColumns(_db);



            }
            else if (oldV == 4)
            {


                addTagColumns(_db);
                addNotifDateTimeColumn(_db);
                addNewsAdsAndScanColumns(_db);


            }
            else if (oldV == 5)
            {


                addTagColumns(_db);
                addNotifDateTimeColumn(_db);
                addNewsAdsAndScanColumns(_db);


            }
            else if (oldV == 6)
            {

                addTagColumns(_db);
                addNewsAdsAndScanColumns(_db);


            }
            else if (oldV == 7)
            {


                addNewsAdsAndScanColumns(_db);


            }

            // versions 1 to 9 still need the station, location and fail counter columns
            if (oldV >= 1 && oldV <= 9) {
                // addStationAndLocColumns tries scan_Out, scan_OutId and QuavavelUserUsed again.
                // For versions 1 to 7 those already exist from addNewsAdsAndScanColumns, so its
                // guarded statements fail quietly and the values already stored stay.
                addStationAndLocColumns(_db);
                addFailCounterColumn(_db);
            }

            // versions 1 to 12 still need the custom ads tables
            if (oldV >= 1 && oldV <= 12) {
                // Each CREATE inside is guarded, so a table that already exists does not abort the
                // upgrade.
                createCustomAdsTables(_db);
            }

            // versions 1 to 13 still need the health table
            if (oldV >= 1 && oldV <= 13) {
                // The CREATE is wrapped so that an existing Health_Table is left as it is and the
                // flag and preference resets below still run.
                try
                {
                    String strSQL = " create table Health_Table (Health_RecordId text,Health_UserId text, Health_TransDate text,Health_Fever int,Health_Cough int, Health_Sore int,Health_LossSmell int,Health_BodyPain int,Health_Diarrhea int,Health_Breathing int,Health_Covid int,Health_Exposed int, Health_IsUploaded int)";
                    _db.execSQL(strSQL);
                }
                catch (Exception ex) {}
            }

            // These resets run for every old version that gets this far, which means after all
            // schema steps succeeded; an exception thrown earlier in the method skips them.
            DailyFlagStore.clearFlag(context, "AsyncLastOnline");
            DailyFlagStore.clearFlag(context, "AsyncNewsAdds");
            DailyFlagStore.clearFlag(context, "AsyncUserUsed");
            DailyFlagStore.clearFlag(context, "DailyOnline");
            DailyFlagStore.clearFlag(context, "AsyncCustomAdds");
            DailyFlagStore.clearFlag(context, "AsyncCustomAdsImpression");
            DailyFlagStore.clearFlag(context, "AsyncOnlineCustomAdsImpression");


            // The listed profile keys in the app's private preferences are overwritten with
            // blanks, with app_AppType and app_failctr set to '0' and app_QRCodeString2 set to a
            // fixed placeholder, so no value cached under the old schema survives in those keys.
            // apply() commits in memory and writes to disk in the background without blocking.
            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.app_UserIndentity), "");
            editor.putString(context.getString(R.string.app_QRCodeString), "");
            editor.putString(context.getString(R.string.app_QRCodeString2), "XXXXXXXXXX");
            editor.putString(context.getString(R.string.app_AppMobile), "");
            editor.putString(context.getString(R.string.app_AppUName), "");
            editor.putString(context.getString(R.string.app_AppULoc), "");
            editor.putString(context.getString(R.string.app_AppType), "0");
            editor.putString(context.getString(R.string.app_AppEmail), "");
            editor.putString(context.getString(R.string.app_AppDetails1), "");
            editor.putString(context.getString(R.string.app_AppDetails2), "");
            editor.putString(context.getString(R.string.app_AppDetails3), "");
            editor.putString(context.getString(R.string.app_AppCity), "");
            editor.putString(context.getString(R.string.app_AppCountry), "");
            editor.putString(context.getString(R.string.app_UserImage64), "");
            editor.putString(context.getString(R.string.app_AppTRPNo), "");
            editor.putString(context.getString(R.string.app_AppUserUploaded), "");

            editor.putString(context.getString(R.string.app_LandLine), "");
            editor.putString(context.getString(R.string.app_FirstName), "");
            editor.putString(context.getString(R.string.app_LastName), "");
            editor.putString(context.getString(R.string.app_RegisteredBy), "");


            editor.putString(context.getString(R.string.app_AppUNameTag), "");
            editor.putString(context.getString(R.string.app_AppDetails1Tag), "");
            editor.putString(context.getString(R.string.app_AppDetails2Tag), "");
            editor.putString(context.getString(R.string.app_HelpDesk), "");

            editor.putString(context.getString(R.string.app_failctr), "0");



            editor.apply();


        }


    }


    /**
     * Opens the file at version 14. getReadableDatabase is the call that triggers onCreate or
     * onUpgrade, so context must be assigned before it because onUpgrade reads preferences and
     * resources through that field. Each instance opens its own handle here.
     */
    public QuavavelDatabase(Context context) {
        super(context, "QuavavelDB.db", null, 14);
        this.context = context;
        this.db = this.getReadableDatabase();
    }

    /**
     * Builds the complete version 14 schema directly, so a fresh install never runs onUpgrade. A
     * column or table added later has to be added both here and as a step in onUpgrade; otherwise
     * one of the two install paths ends up without it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // users
        String strSQL = "create table QuavavelUser (app_Username text,app_UserIndentity text, app_QRCodeString text, app_QRCodeString2 text, app_AppMobile text ,app_AppUName text,app_AppULoc text,app_AppType int,app_AppEmail text,app_AppDetails1 text,app_AppDetails2 text,app_AppDetails3 text,app_AppCity text,Password text,TRPNo text , app_Uploaded text , app_photos blob, app_Country text,app_FName text,app_LName text,app_registerdby text,app_landline text, app_version text,app_active text,app_AppUNameTag text,app_AppDetails1Tag text,app_AppDetails2Tag text,app_HelpDesk text,app_isDownloaded text,app_failctr int)";
        db.execSQL(strSQL);


        // scan
        strSQL = " create table QuavavelScan (scan_TRPCode text,scan_Id text,scan_QRCode text,scan_PCode text,scan_VCode text,scan_dtls text,scan_Name text,scan_Address text,scan_Contact text,scan_City text,scan_TRPNo text,scan_TransDate text,scan_TransDate2 text,scan_Uploaded text, scan_Type text, scan_isdtls text,scan_VPCode text,scan_Out text, scan_OutId text,scan_LocId text)";
        db.execSQL(strSQL);

        // user details
        strSQL = " create table QuavavelUserDetails (dtls_TRPCode text,dtls_TRPDetails text,dtls_TRPLocation text,dtls_TRPType text,dtls_QRCode text,dtls_TRPContact text,dtls_DetailsType text, dtls_TRPAddress text,dtls_TRPNo text)";
        db.execSQL(strSQL);

        // ads
        strSQL = " create table QuavavelAdds (seq int, Media blob)";
        db.execSQL(strSQL);

        // news ads
        strSQL = " create table QuavavelNewsAdds (MediaId text, MediaPath blob, UploadedDate text,MPath text,  MediaImp int,MediaClick int, MInterval int,LastModified text, SeqNo int)";
        db.execSQL(strSQL);

        // notification
        strSQL = " create table QuavavelNotif (MsgId text, TRPCode text, MessageDesc text , IsRead text, sLocal  text,sDateTime text)";

        db.execSQL(strSQL);

        // news ads impression
        strSQL = " create table QuavavelNewsAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";

        db.execSQL(strSQL);

        // user usage
        strSQL = " CREATE TABLE QuavavelUserUsed (TRPCode text, TransDate text, uCount int,AppType int)";

        db.execSQL(strSQL);

        // stations
        strSQL = " CREATE TABLE QuavavelStation (LocId text, LocationDesc text)";
        db.execSQL(strSQL);

        // custom ads
        strSQL = " create table QuavavelCustomAds (MediaId text, MediaPath blob, UploadedDate text,MPath text, MInterval int,LastModified text, SeqNo int,AdsPlacement int)";
        db.execSQL(strSQL);

        strSQL = " create table QuavavelCustomAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";
        db.execSQL(strSQL);

        strSQL = " create table QuavavelOnlineCustomAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";
        db.execSQL(strSQL);

        strSQL = " create table Health_Table (Health_RecordId text,Health_UserId text, Health_TransDate text,Health_Fever int,Health_Cough int, Health_Sore int,Health_LossSmell int,Health_BodyPain int,Health_Diarrhea int,Health_Breathing int,Health_Covid int,Health_Exposed int,Health_IsUploaded int)";

        db.execSQL(strSQL);
    }

    /**
     * Unguarded, so it throws if SeqNo already exists; onUpgrade calls it only for versions 1 to
     * 3. Every existing ad gets sequence 1, so all of them tie under getNewsAds' ORDER BY SeqNo.
     */
    public void addSeqNoColumn(SQLiteDatabase _db){
        String strSQL = " alter table QuavavelNewsAdds add column SeqNo int";
        _db.execSQL(strSQL);

        strSQL = "UPDATE QuavavelNewsAdds set SeqNo = '1'";
        _db.execSQL(strSQL);
    }

    /**
     * Adds four text columns to QuavavelUser, each handled on its own. The ALTER is tried first,
     * and existing rows are blanked to '' only when it succeeds. If the column already exists, the
     * ALTER throws, the flag turns false and the current values are kept. A failure on one column
     * does not stop the next one.
     */
    public void addTagColumns(SQLiteDatabase _db){


        String strSQL = "";

        // default
        boolean sucess = true;
        strSQL = "alter table QuavavelUser add column app_AppUNameTag text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            sucess = false;
        }
        if (sucess) {
            try {
                strSQL = "UPDATE QuavavelUser set app_AppUNameTag = ''";
                _db.execSQL(strSQL);
            } catch (Exception ex2) {

            }
        }


        sucess = true;
        strSQL = " alter table QuavavelUser add column app_AppDetails1Tag text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            sucess = false;
        }
        if (sucess) {
            try {
                strSQL = "UPDATE QuavavelUser set app_AppDetails1Tag = ''";
                _db.execSQL(strSQL);
            } catch (Exception ex2) {

            }
        }

        sucess = true;
        strSQL = " alter table QuavavelUser add column app_AppDetails2Tag text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            sucess = false;
        }
        if (sucess) {
            try {
                strSQL = "UPDATE QuavavelUser set app_AppDetails2Tag = ''";
                _db.execSQL(strSQL);
            } catch (Exception ex2) {

            }
        }

        sucess = true;
        strSQL = " alter table QuavavelUser add column app_HelpDesk text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            sucess = false;
        }
        if (sucess) {
            try {
                strSQL = "UPDATE QuavavelUser set app_HelpDesk = ''";
                _db.execSQL(strSQL);
            } catch (Exception ex2) {

            }
        }

    }

    /**
     * Unguarded, so it must only run where sDateTime is missing, which in onUpgrade means versions
     * 1 to 5. Old notifications get '', so getNotifs returns an empty string rather than null as
     * their date.
     */
    public void addNotifDateTimeColumn(SQLiteDatabase _db){
        String strSQL = " alter table QuavavelNotif add column sDateTime text";
        _db.execSQL(strSQL);

        strSQL = "UPDATE QuavavelNotif set sDateTime = ''";
        _db.execSQL(strSQL);
    }

    /**
     * The two CREATE TABLE statements are not guarded and throw if either table exists, which ends
     * the upgrade; the column steps below them are guarded. Unlike addTagColumns, the default
     * UPDATEs here run even when their ALTER failed. As a result every existing user ends with
     * app_isDownloaded '1', and every scan ends with an empty scan_Out and scan_OutId.
     */
    public void addNewsAdsAndScanColumns(SQLiteDatabase _db){

        String strSQL = "";

        strSQL = "create table QuavavelNewsAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";
        _db.execSQL(strSQL);


        strSQL = " CREATE TABLE QuavavelUserUsed (TRPCode text, TransDate text, uCount int,AppType int)";
        _db.execSQL(strSQL);


        // default
        try {
            strSQL = " alter table QuavavelUser add column app_isDownloaded text";
            _db.execSQL(strSQL);
        }
        catch (Exception ex){};

        try {
            // Users present before the upgrade are marked '1', while insertUser writes '0' for new
            // ones; findUser hands the value on through setIsDownloadHistory.
            strSQL = "UPDATE QuavavelUser set app_isDownloaded = '1'";
            _db.execSQL(strSQL);
        }
        catch (Exception ex){};


        // default
        strSQL = "alter table QuavavelScan add column scan_Out text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }
        try {
            strSQL = "UPDATE QuavavelScan set scan_Out = ''";
            _db.execSQL(strSQL);
        } catch (Exception ex2) {

        }


        strSQL = "alter table QuavavelScan add column scan_OutId text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }
        try {
            strSQL = "UPDATE QuavavelScan set scan_OutId = ''";
            _db.execSQL(strSQL);
        } catch (Exception ex2) {

        }

    }

    /**
     * Every step is guarded, so it can run on a file that already has some of these pieces.
     * retBool records whether the ALTER succeeded, and the matching UPDATE runs only then. A
     * column that already existed keeps its values, while a newly added one gets '' on every row.
     */
    public void addStationAndLocColumns(SQLiteDatabase _db){

        String strSQL = "";

        try {
            strSQL = "CREATE TABLE QuavavelStation (LocId text, LocationDesc text)";
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }


        boolean retBool = true;
        strSQL = "alter table QuavavelScan add column scan_Out text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            retBool = false;
        }
        try {
            if (retBool){
                strSQL = "UPDATE QuavavelScan set scan_Out = ''";
                _db.execSQL(strSQL);
            }
        } catch (Exception ex2) {

        }

        retBool = true;
        strSQL = "alter table QuavavelScan add column scan_OutId text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            retBool = false;
        }
        try {
            if (retBool){
                strSQL = "UPDATE QuavavelScan set scan_OutId = ''";
                _db.execSQL(strSQL);
            }
        } catch (Exception ex2) {

        }

        retBool = true;
        strSQL = "alter table QuavavelScan add column scan_LocId text";
        try {
            _db.execSQL(strSQL);
        } catch (Exception ex) {
            retBool = false;
        }
        try {
            if (retBool){
                strSQL = "UPDATE QuavavelScan set scan_LocId = ''";
                _db.execSQL(strSQL);
            }


        } catch (Exception ex2) {

        }


        // This also covers versions 8 and 9, which skip addNewsAdsAndScanColumns; where the table
        // already exists, the exception is ignored.
        try {
            strSQL = " CREATE TABLE QuavavelUserUsed (TRPCode text, TransDate text, uCount int,AppType int)";
            _db.execSQL(strSQL);
        } catch (Exception ex) { }

    }

    /**
     * The ALTER and the UPDATE are guarded separately, and the UPDATE runs even when the column
     * already existed. After this step every user's app_failctr is 0, whatever it held before.
     */
    public void addFailCounterColumn(SQLiteDatabase _db){
        try {
            String strSQL = "alter table QuavavelUser add column app_failctr int";
            _db.execSQL(strSQL);
        }
        catch(Exception ex){}


        try {
            String strSQL = "UPDATE QuavavelUser set app_failctr = 0";
            _db.execSQL(strSQL);
        }
        catch(Exception ex){}
    }

    /**
     * Creates the custom ad table and its offline and online impression tables. Each CREATE is
     * tried on its own, so an existing table stops neither the others nor the upgrade.
     */
    public void createCustomAdsTables(SQLiteDatabase _db) {

        String strSQL="";


        try {
            strSQL = "create table QuavavelCustomAds (MediaId text, MediaPath blob, UploadedDate text,MPath text, MInterval int,LastModified text, SeqNo int,AdsPlacement int)";
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }

        try {
            strSQL = "create table QuavavelCustomAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }

        try {
            strSQL = "create table QuavavelOnlineCustomAdsImpression (MediaId text, TransDate text,MediaImp int,MediaClick int)";
            _db.execSQL(strSQL);
        } catch (Exception ex) {

        }
    }



    /**
     * Counts rows with an exact app_Username match. String.valueOf turns a null argument into the
     * text 'null', so a null name searches for that literal instead of failing. insertUser stores
     * names lowercased and SQLite's default comparison is case-sensitive, so a stored user is
     * found only when the name passed in is lowercase too.
     */
    public Boolean usernameExists(String userName) {

        return (int) DatabaseUtils.queryNumEntries(db, "QuavavelUser", "app_Username = ?", new String[]{String.valueOf(userName)}) != 0;
    }

    /**
     * Reports whether any scan for vpCode has a scan_TransDate2 strictly later than now minus the
     * given minutes. Example: with minutes = 5 and the clock at 10:00:00, the cutoff is 09:55:00,
     * so a scan stamped 09:57:30 makes the result true and one stamped exactly 09:55:00 does not.
     * The cutoff is formatted in the device's default time zone, so scan_TransDate2 must be
     * written in the same local time for the comparison to hold.
     */
    public Boolean hasRecentScan(String vpCode, int minutes) {

        // check
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -minutes);

        String vDate = format.format(calendar.getTime());

        // search for scans {vpCode} in interval

        return (int)  DatabaseUtils.queryNumEntries(db, "QuavavelScan",  "scan_VPCode = ?  and DATETIME(scan_TransDate2) > DATETIME(?)", new String[]{String.valueOf(vpCode), vDate}) != 0;

    }

    /**
     * True when a row for this MediaId already exists on the same calendar day as sDate. Both
     * sides go through date() and strftime, so sDate must be in a form SQLite can parse, such as
     * yyyy-MM-dd. If it cannot be parsed, strftime yields NULL, the comparison is never true and
     * the result is false.
     */
    public Boolean newsAdsImpressionExists(String mediaId, String sDate) {

        return (int) DatabaseUtils.queryNumEntries(db, "QuavavelNewsAdsImpression", "MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)", new String[]{mediaId, sDate}) != 0;
    }

    /**
     * Uses the same per-day lookup as newsAdsImpressionExists, against the offline custom ad
     * impression table; recordCustomAdsClick uses it to choose between an update and an insert.
     */
    public Boolean customAdsImpressionExists(String mediaId, String sDate) {

        return (int) DatabaseUtils.queryNumEntries(db, "QuavavelCustomAdsImpression", "MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)", new String[]{mediaId, sDate}) != 0;
    }

    /**
     * Removes scans whose scan_TransDate2 date is strictly before the day 30 days ago by the
     * device clock. A scan from exactly 30 days ago is kept, which matches the inclusive lower
     * bound of the range in getScans.
     */
    public void deleteOldScans(){

        // delete scans older than 30 days


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);

        String vDate = format.format(calendar.getTime());


        String strSer = SqlStringHelper.concat("Delete from  QuavavelScan where date(scan_TransDate2) < DATE('", vDate, "') ");

        db.execSQL(strSer);

    }

    /**
     * Keeps at most one health row per user per day: the count decides between inserting a new row
     * and overwriting today's symptom fields. The record id is a random UUID with today's date
     * appended and is only used on insert. The update leaves Health_RecordId, Health_TransDate and
     * Health_IsUploaded untouched, so a row already marked uploaded keeps that mark after its
     * symptoms change.
     */
    public void saveHealth(HealthModel model){

        // check if todays exist





        String vdate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
        final String genkey = UUID.randomUUID().toString() + vdate;


        Boolean data_exists = (int) DatabaseUtils.queryNumEntries(db, "Health_Table", "Health_UserId = ? AND strftime('%m%d%Y',date(Health_TransDate)) = strftime('%m%d%Y', ?) ", new String[]{model.getTRPCode(), vdate}) != 0;

        if (!data_exists) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("Health_RecordId", genkey);
            contentValues.put("Health_UserId", model.getTRPCode());
            contentValues.put("Health_TransDate", vdate);
            contentValues.put("Health_Fever", model.getFever());
            contentValues.put("Health_Cough", model.getCough());
            contentValues.put("Health_Sore", model.getSore());
            contentValues.put("Health_LossSmell", model.getLossSmell());
            contentValues.put("Health_BodyPain", model.getBodyPain());
            contentValues.put("Health_Diarrhea", model.getDiarrhea());
            contentValues.put("Health_Breathing", model.getBreathing());
            contentValues.put("Health_Covid", model.getCovid());
            contentValues.put("Health_Exposed", model.getExposed());
            contentValues.put("Health_IsUploaded", 0);
            db.insert("Health_Table", null, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Health_Fever", model.getFever());
            contentValues.put("Health_Cough", model.getCough());
            contentValues.put("Health_Sore", model.getSore());
            contentValues.put("Health_LossSmell", model.getLossSmell());
            contentValues.put("Health_BodyPain", model.getBodyPain());
            contentValues.put("Health_Diarrhea", model.getDiarrhea());
            contentValues.put("Health_Breathing", model.getBreathing());
            contentValues.put("Health_Covid", model.getCovid());
            contentValues.put("Health_Exposed", model.getExposed());

            db.update("Health_Table", contentValues, "Health_UserId = ? AND  strftime('%m%d%Y',date(Health_TransDate)) = strftime('%m%d%Y', ?) ", new String[]{model.getTRPCode(), vdate});
        }


    }

    /**
     * Returns today's health row for trpCode, or null when none exists, so callers must handle
     * null. It matches days the same way saveHealth does, and LIMIT 1 means the loop body runs at
     * most once. Health_IsUploaded is not copied into the model.
     */
    public HealthModel getTodayHealth(String trpCode){

        String vdate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        HealthModel health = null;

        Cursor cursor = db.rawQuery("Select * from Health_Table where Health_UserId = ? AND strftime('%m%d%Y',date(Health_TransDate)) = strftime('%m%d%Y', ?)  LIMIT 1", new String[]{trpCode, vdate});

        if (cursor.getCount() > 0) {

            health = new HealthModel();

            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    health.setRecordId(cursor.getString(cursor.getColumnIndex("Health_RecordId")));
                    health.setTRPCode(cursor.getString(cursor.getColumnIndex("Health_UserId")));
                    health.setTransDate(cursor.getString(cursor.getColumnIndex("Health_TransDate")));
                    health.setFever(cursor.getInt(cursor.getColumnIndex("Health_Fever")));
                    health.setCough(cursor.getInt(cursor.getColumnIndex("Health_Cough")));
                    health.setSore(cursor.getInt(cursor.getColumnIndex("Health_Sore")));
                    health.setLossSmell(cursor.getInt(cursor.getColumnIndex("Health_LossSmell")));
                    health.setBodyPain(cursor.getInt(cursor.getColumnIndex("Health_BodyPain")));
                    health.setDiarrhea(cursor.getInt(cursor.getColumnIndex("Health_Diarrhea")));
                    health.setBreathing(cursor.getInt(cursor.getColumnIndex("Health_Breathing")));
                    health.setCovid(cursor.getInt(cursor.getColumnIndex("Health_Covid")));
                    health.setExposed(cursor.getInt(cursor.getColumnIndex("Health_Exposed")));
                    cursor.moveToNext();
                }
            }
        }

        if (!cursor.isClosed()) cursor.close();



        return health;
    }


    /**
     * Writes the photo text for the user whose app_UserIndentity equals trpCode; insertUser fills
     * that column from the TRPCode. Any exception is swallowed, so a failed write leaves the old
     * value without any signal to the caller, and an unknown code updates nothing.
     */
    public void updatePhotos(String trpCode, String photos){

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_photos", photos);
            db.update("QuavavelUser", contentValues, "app_UserIndentity = ?", new String[]{trpCode});
        }
        catch (Exception ex){

        }
    }

    /**
     * Returns '' when no row matches or an exception occurs. It returns null when the row exists
     * but holds no photo, since Cursor.getString gives null for a NULL column. Only the first
     * matching row is read.
     */
    public String getPhotos(String trpCode){

        String photos = "";

        try{

            String tsql = "Select app_photos from QuavavelUser where app_UserIndentity = ?";
            Cursor cursor = db.rawQuery(tsql, new String[]{trpCode});

            int countup = cursor.getCount();

            if (countup > 0) {

                if (cursor.moveToFirst()) {

                    photos = cursor.getString(cursor.getColumnIndex("app_photos"));
                }
            }
            cursor.close();

        }
        catch(Exception ex){

        }

        return photos;
    }


    /**
     * Reads app_failctr as text and parses it. A NULL or non-numeric value makes parseInt throw
     * and is reported as 0, and so is a missing user. The cursor is closed before parsing, so both
     * return paths leave it closed.
     */
    public int getFailCount(String trpCode) {

        String sql = "Select app_failctr FROM QuavavelUser where  app_UserIndentity = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{trpCode});

        int result = 0;

        int countup = cursor.getCount();

        if (countup > 0) {

            if (cursor.moveToFirst()) {

                String failCount = cursor.getString(cursor.getColumnIndex("app_failctr"));

                if(!cursor.isClosed()) cursor.close();

                try
                {
                    return Integer.parseInt(failCount);
                }
                catch(Exception ex){
                    return 0;
                }

            }
        }
        cursor.close();

        return result;
    }



    /**
     * Every notification stored here starts unread ('0') with sLocal '1', and the model's
     * transaction date goes into sDateTime. Nothing checks for an existing MsgId, so inserting the
     * same message twice gives two rows, and getNotifs returns both.
     */
    public void insertNotif(NotifModel model){


        ContentValues contentValues = new ContentValues();
        contentValues.put("MsgId", model.getMsgId());
        contentValues.put("TRPCode", model.getTRPCode());
        contentValues.put("MessageDesc", model.getMessageDesc());
        contentValues.put("IsRead", "0");
        contentValues.put("sLocal", "1");
        contentValues.put("sDateTime", model.getTransDate());
        db.insert("QuavavelNotif", null, contentValues);
    }

    /**
     * Adds one impression to today's row for the media id. The first call of the day creates the
     * row with 1 impression and 0 clicks. Example: two impressions followed by one click leave a
     * single row with MediaImp 2 and MediaClick 1.
     */
    public void recordNewsAdsImpression(NewsAddsModel model){


        String vDate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        if (newsAdsImpressionExists(model.getMediaId(),vDate)) {
            // update


            String strSQL = "Update QuavavelNewsAdsImpression set  MediaImp = MediaImp + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)";

            db.execSQL(strSQL, new Object[]{model.getMediaId(), vDate});
        }
        else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MediaId", model.getMediaId());
            contentValues.put("TransDate", vDate);
            contentValues.put("MediaImp", "1");
            contentValues.put("MediaClick", "0");
            db.insert("QuavavelNewsAdsImpression", null, contentValues);
        }



    }

    /**
     * Counts clicks the same way. A click on a day with no row yet creates one with 0 impressions
     * and 1 click, and a later impression that day only increments MediaImp on that same row.
     */
    public void recordNewsAdsClick(NewsAddsModel model){

        String vDate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        if (newsAdsImpressionExists(model.getMediaId(),vDate)) {
            // update


            String strSQL = "Update QuavavelNewsAdsImpression set  MediaClick = MediaClick + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)";

            db.execSQL(strSQL, new Object[]{model.getMediaId(), vDate});
        }
        else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MediaId", model.getMediaId());
            contentValues.put("TransDate", vDate);
            contentValues.put("MediaImp", "0");
            contentValues.put("MediaClick", "1");
            db.insert("QuavavelNewsAdsImpression", null, contentValues);
        }
    }



    /**
     * Counts clicks the same way as recordNewsAdsClick, but in QuavavelCustomAdsImpression; only
     * the MediaId of the NewsAddsModel is used.
     */
    public void recordCustomAdsClick(NewsAddsModel model){

        String vDate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        if (customAdsImpressionExists(model.getMediaId(),vDate)) {
            // update


            String strSQL = "Update QuavavelCustomAdsImpression set  MediaClick = MediaClick + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)";

            db.execSQL(strSQL, new Object[]{model.getMediaId(), vDate});
        }
        else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MediaId", model.getMediaId());
            contentValues.put("TransDate", vDate);
            contentValues.put("MediaImp", "0");
            contentValues.put("MediaClick", "1");
            db.insert("QuavavelCustomAdsImpression", null, contentValues);
        }
    }



    /**
     * Counts clicks the same way again, in QuavavelOnlineCustomAdsImpression, checked through
     * onlineCustomAdsImpressionExists.
     */
    public void recordOnlineCustomAdsClick(NewsAddsModel model){

        String vDate= SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        if (onlineCustomAdsImpressionExists(model.getMediaId(),vDate)) {
            // update


            String strSQL = "Update QuavavelOnlineCustomAdsImpression set  MediaClick = MediaClick + 1 where MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)";

            db.execSQL(strSQL, new Object[]{model.getMediaId(), vDate});
        }
        else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("MediaId", model.getMediaId());
            contentValues.put("TransDate", vDate);
            contentValues.put("MediaImp", "0");
            contentValues.put("MediaClick", "1");
            db.insert("QuavavelOnlineCustomAdsImpression", null, contentValues);
        }
    }

    /**
     * Per-day existence check for the online custom impression table, with the same date rules as
     * newsAdsImpressionExists.
     */
    public Boolean onlineCustomAdsImpressionExists(String mediaId, String sDate){

        return (int) DatabaseUtils.queryNumEntries(db, "QuavavelOnlineCustomAdsImpression", "MediaId = ? and strftime('%m%d%Y',date(TransDate)) =  strftime('%m%d%Y',?)", new String[]{mediaId, sDate}) != 0;
    }

    /**
     * Stores a new local user from a server result. The username is lowercased, and app_version is
     * set to '3', so findUser takes its second branch for this row. app_isDownloaded starts at
     * '0', and app_failctr copies the result's WCount. Nothing checks for an existing username, so
     * a second insert for the same name creates a duplicate row, and findUser reads only the first
     * match.
     */
    public void insertUser(RequestResult model, String password, String upload){

        ContentValues contentValues = new ContentValues();
        contentValues.put("app_Username", model.getMFMasterFile().getUsername().toLowerCase());
        contentValues.put("app_UserIndentity", model.getMFMasterFile().getTRPCode());
        contentValues.put("app_QRCodeString", model.getId());
        contentValues.put("app_QRCodeString2", model.getId2());
        contentValues.put("app_AppMobile", model.getMFMasterFile().getTRPContact());
        contentValues.put("app_AppUName", model.getMFMasterFile().getTRPName());
        contentValues.put("app_AppULoc", model.getMFMasterFile().getTRPAddress());
        contentValues.put("app_AppType", model.getMFMasterFile().getTRPType());
        contentValues.put("app_AppEmail", model.getMFMasterFile().getTRPEmail());
        contentValues.put("app_AppDetails1", model.getMFMasterFile().getDetails1());
        contentValues.put("app_AppDetails2", model.getMFMasterFile().getDetails2());
        contentValues.put("app_AppDetails3", model.getMFMasterFile().getDetails3());
        contentValues.put("app_AppCity", model.getMFMasterFile().getCity());
        contentValues.put("Password", password);
        contentValues.put("TRPNo", model.getMFMasterFile().getTRPNo());
        contentValues.put("app_Uploaded", upload);

        contentValues.put("app_Country", model.getMFMasterFile().getCountry());
        contentValues.put("app_landline", model.getMFMasterFile().getTRPLandline());
        contentValues.put("app_FName", model.getMFMasterFile().getTRPFirstName());
        contentValues.put("app_LName", model.getMFMasterFile().getTRPLastName());
        contentValues.put("app_registerdby", model.getMFMasterFile().getTRPRegisteredBy());
        contentValues.put("app_version", "3");
        contentValues.put("app_active", "1");

        contentValues.put("app_AppUNameTag", model.getMFMasterFile().getTRPNameTag());
        contentValues.put("app_AppDetails1Tag", model.getMFMasterFile().getDetails1Tag());
        contentValues.put("app_AppDetails2Tag", model.getMFMasterFile().getDetails2Tag());
        contentValues.put("app_HelpDesk", model.getMFMasterFile().getHelpDesk());
        contentValues.put("app_isDownloaded", "0");
        contentValues.put("app_failctr", model.getMFMasterFile().getWCount());


        db.insert("QuavavelUser", null, contentValues);

    }

    /**
     * Refreshes the stored profile of the user matched by lowercased username with the server
     * result. Password, app_AppType, app_Uploaded and app_isDownloaded keep their values.
     * app_version is forced to '3', so a row that held '2' switches findUser to its second branch
     * after this call.
     */
    public void updateUserFromResult(RequestResult model){

        ContentValues contentValues = new ContentValues();

        contentValues.put("app_UserIndentity", model.getMFMasterFile().getTRPCode());
        contentValues.put("app_QRCodeString", model.getId());
        contentValues.put("app_QRCodeString2", model.getId2());
        contentValues.put("app_AppMobile", model.getMFMasterFile().getTRPContact());
        contentValues.put("app_AppUName", model.getMFMasterFile().getTRPName());
        contentValues.put("app_AppULoc", model.getMFMasterFile().getTRPAddress());
        contentValues.put("app_AppEmail", model.getMFMasterFile().getTRPEmail());
        contentValues.put("app_AppDetails1", model.getMFMasterFile().getDetails1());
        contentValues.put("app_AppDetails1", model.getMFMasterFile().getDetails1());
        contentValues.put("app_AppDetails2", model.getMFMasterFile().getDetails2());
        contentValues.put("app_AppDetails3", model.getMFMasterFile().getDetails3());
        contentValues.put("app_AppCity", model.getMFMasterFile().getCity());
        contentValues.put("TRPNo", model.getMFMasterFile().getTRPNo());
        contentValues.put("app_Country", model.getMFMasterFile().getCountry());
        contentValues.put("app_landline", model.getMFMasterFile().getTRPLandline());
        contentValues.put("app_FName", model.getMFMasterFile().getTRPFirstName());
        contentValues.put("app_LName", model.getMFMasterFile().getTRPLastName());
        contentValues.put("app_registerdby", model.getMFMasterFile().getTRPRegisteredBy());
        contentValues.put("app_version", "3");
        contentValues.put("app_active", "1");


        contentValues.put("app_AppUNameTag", model.getMFMasterFile().getTRPNameTag());
        contentValues.put("app_AppDetails1Tag", model.getMFMasterFile().getDetails1Tag());
        contentValues.put("app_HelpDesk", model.getMFMasterFile().getHelpDesk());
        contentValues.put("app_AppDetails2Tag", model.getMFMasterFile().getDetails2Tag());

        contentValues.put("app_failctr", model.getMFMasterFile().getWCount());

        db.update("QuavavelUser", contentValues, "app_Username = ?", new String[]{model.getMFMasterFile().getUsername().toLowerCase()});


    }

    /**
     * Writes the model's password for an exact username match. Unlike insertUser and
     * updateUserFromResult, it does not lowercase the name, so the model must carry it in the
     * stored lowercase form for any row to change.
     */
    public void changePassword(MasterfileModel model) {
        db.execSQL("UPDATE QuavavelUser SET Password = ? WHERE app_Username = ?", new Object[]{model.getTRPPassword(), model.getUsername()});
    }

    /**
     * Sets app_active to the given value for an exact username match; findUser returns that column
     * as TRPActive.
     */
    public void updateValuesDeactivate(Context ctx, String username, String active) {
        db.execSQL("UPDATE QuavavelUser SET app_active = ? WHERE app_Username = ?", new Object[]{active, username});
    }

    /**
     * Returns the first user whose username and password both match exactly, or null when none do.
     * The core fields are always copied, and the fail counter falls back to 0 when it is NULL or
     * not a number. The remaining profile fields depend on app_version: '2' copies them as stored,
     * while any other value passes each through b.y.v.d and also fills the tag, help desk and
     * download fields, which stay unset on the '2' path.
     */
    public MasterfileModel findUser(String username, String password) {


        MasterfileModel ret_info = new MasterfileModel();


        Cursor cursor = db.rawQuery("Select * from QuavavelUser where  app_Username = ? and  Password = ?", new String[]{String.valueOf(username), String.valueOf(password)});
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                String ver = cursor.getString(cursor.getColumnIndex("app_version"));
                ret_info.setTRPCode(cursor.getString(cursor.getColumnIndex("app_UserIndentity")));
                ret_info.setQRCodeString(cursor.getString(cursor.getColumnIndex("app_QRCodeString")));
                ret_info.setQRCodeString2(cursor.getString(cursor.getColumnIndex("app_QRCodeString2")));
                // app_AppType is read as text and parsed, so it must hold an integer for this call
                // to complete.
                ret_info.setTRPType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("app_AppType"))));
                ret_info.setTRPPassword(cursor.getString(cursor.getColumnIndex("Password")));

                ret_info.setCountry(cursor.getString(cursor.getColumnIndex("app_Country")));
                ret_info.setCity(cursor.getString(cursor.getColumnIndex("app_AppCity")));

                ret_info.setTRPAllow(cursor.getString(cursor.getColumnIndex("app_Uploaded")));
                ret_info.setTRPNo(cursor.getString(cursor.getColumnIndex("TRPNo")));
                ret_info.setUsername(cursor.getString(cursor.getColumnIndex("app_Username")));

                ret_info.setTRPActive(cursor.getString(cursor.getColumnIndex("app_active")));

                int failCount = 0;
                try {
                    failCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("app_failctr")));
                }
                catch (Exception ex){
                    failCount = 0;
                }
                ret_info.setWCount(failCount);

                if (ver.equalsIgnoreCase("2")) {
                    ret_info.setTRPContact(cursor.getString(cursor.getColumnIndex("app_AppMobile")));
                    ret_info.setTRPName(cursor.getString(cursor.getColumnIndex("app_AppUName")));
                    ret_info.setTRPAddress(cursor.getString(cursor.getColumnIndex("app_AppULoc")));
                    ret_info.setTRPEmail(cursor.getString(cursor.getColumnIndex("app_AppEmail")));
                    ret_info.setDetails1(cursor.getString(cursor.getColumnIndex("app_AppDetails1")));
                    ret_info.setDetails2(cursor.getString(cursor.getColumnIndex("app_AppDetails2")));
                    ret_info.setDetails3(cursor.getString(cursor.getColumnIndex("app_AppDetails3")));

                    ret_info.setTRPLandline(cursor.getString(cursor.getColumnIndex("app_landline")));
                    ret_info.setTRPFirstName(cursor.getString(cursor.getColumnIndex("app_FName")));
                    ret_info.setTRPLastName(cursor.getString(cursor.getColumnIndex("app_LName")));
                    ret_info.setTRPRegisteredBy(cursor.getString(cursor.getColumnIndex("app_registerdby")));

                }
                else{

                    ret_info.setTRPContact(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppMobile")))));
                    ret_info.setTRPName(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppUName")))));
                    ret_info.setTRPAddress(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppULoc")))));
                    ret_info.setTRPEmail(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppEmail")))));
                    ret_info.setDetails1(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppDetails1")))));
                    ret_info.setDetails2(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppDetails2")))));
                    ret_info.setDetails3(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_AppDetails3")))));

                    ret_info.setTRPLandline(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_landline")))));
                    ret_info.setTRPFirstName(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_FName")))));
                    ret_info.setTRPLastName(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_LName")))));
                    ret_info.setTRPRegisteredBy(b.y.v.d((cursor.getString(cursor.getColumnIndex("app_registerdby")))));

                    ret_info.setTRPNameTag(cursor.getString(cursor.getColumnIndex("app_AppUNameTag")));
                    ret_info.setDetails1Tag(cursor.getString(cursor.getColumnIndex("app_AppDetails1Tag")));
                    ret_info.setDetails2Tag(cursor.getString(cursor.getColumnIndex("app_AppDetails2Tag")));
                    ret_info.setHelpDesk(cursor.getString(cursor.getColumnIndex("app_HelpDesk")));
                    ret_info.setIsDownloadHistory(cursor.getString(cursor.getColumnIndex("app_isDownloaded")));


                }



                if (!cursor.isClosed()) cursor.close();

                return ret_info;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Lists every notification for uCode in whatever order SQLite returns them, since the query
     * has no sort. IsRead and sLocal are not read from the row; each model is built with the fixed
     * values 0 and 1 as its last two constructor arguments, and sDateTime becomes its transaction
     * date. An unknown code yields an empty list, never null.
     */
    public ArrayList<NotifModel> getNotifs(String uCode) {

        ArrayList notifs = new ArrayList<>();

        NotifModel notif;

        String strSer = "Select * from QuavavelNotif where  TRPCode = ?";

        Cursor cursor = db.rawQuery(strSer, new String[]{uCode});
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                while (cursor.isAfterLast() == false) {
                    notif = new NotifModel(cursor.getString(cursor.getColumnIndex("MsgId")),
                            cursor.getString(cursor.getColumnIndex("TRPCode")),
                            cursor.getString(cursor.getColumnIndex("MessageDesc")),
                            0,1);

                    notif.setTransDate(cursor.getString(cursor.getColumnIndex("sDateTime")));
                    notifs.add(notif);
                    cursor.moveToNext();
                }

            }


        }

        if (!cursor.isClosed()) cursor.close();

        return notifs;
    }

    /**
     * Copies every field of the model into one new row. There is no duplicate check on scan_Id, so
     * updateScan, which matches on scan_Id, changes every copy.
     */
    public void insertScan(QuavavelModel scan) {


        ContentValues contentValues = new ContentValues();
        contentValues.put("scan_TRPCode", scan.scan_TRPCode);
        contentValues.put("scan_Id", scan.scan_Id);
        contentValues.put("scan_QRCode", scan.scan_QRCode);
        contentValues.put("scan_PCode", scan.scan_PCode);
        contentValues.put("scan_VCode", scan.scan_VCode);
        contentValues.put("scan_dtls", scan.scan_dtls);
        contentValues.put("scan_Name", scan.scan_Name);
        contentValues.put("scan_Address", scan.scan_Address);
        contentValues.put("scan_Contact", scan.scan_Contact);
        contentValues.put("scan_City", scan.scan_City);
        contentValues.put("scan_TRPNo", scan.scan_TRPNo);
        contentValues.put("scan_TransDate", scan.scan_TransDate);
        contentValues.put("scan_TransDate2", scan.scan_TransDate2);
        contentValues.put("scan_Uploaded", scan.scan_Uploaded);
        contentValues.put("scan_Type", scan.scan_Type);
        contentValues.put("scan_isdtls", scan.scan_isdtls);

        contentValues.put("scan_VPCode", scan.scan_VPCode);
        contentValues.put("scan_Out", scan.scan_Out);
        contentValues.put("scan_OutId", scan.scan_OutId);
        contentValues.put("scan_LocId", scan.scan_LocId);



        db.insert("QuavavelScan", null, contentValues);

    }

    /**
     * Changes only the upload state, the out value and, when one is given, the location; all other
     * columns keep what insertScan wrote. scan_LocId is written only when the model's value is
     * non-empty, so passing no location never blanks a location stored earlier. Every row with the
     * model's scan_Id is updated.
     */
    public void updateScan(QuavavelModel scan) {


        ContentValues contentValues = new ContentValues();
        contentValues.put("scan_Uploaded", scan.getScan_Uploaded());
        contentValues.put("scan_Out", scan.getScan_Out());

        if (!TextUtils.isEmpty(scan.getScan_LocId())) {
            if (!scan.getScan_LocId().equalsIgnoreCase("")) {
                contentValues.put("scan_LocId", scan.getScan_LocId());
            }
        }

        db.update("QuavavelScan", contentValues, "scan_Id = ?", new String[]{scan.getScan_Id()});
    }


    /**
     * Returns the stored news ads in SeqNo order, each marked IsLocal 0. A NULL MPath becomes '',
     * and a NULL or empty SeqNo becomes 1. MInterval is parsed without a fallback, which is why
     * the upgrade fills it on old rows. When the table is empty, the list holds one bundled entry
     * instead, so the result is never empty.
     */
    public ArrayList<NewsAddsModel> getNewsAds() {

        ArrayList adds = new ArrayList<>();

        NewsAddsModel ad;

        String strSer = "Select * from QuavavelNewsAdds order by SeqNo";

        Cursor cursor = db.rawQuery(strSer, null);
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                while (cursor.isAfterLast() == false) {

                    ad = SqlStringHelper.newNewsAdsModel();
                    ad.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));
                    ad.setMediaPath(cursor.getString(cursor.getColumnIndex("MediaPath")));
                    ad.setUploadedDate(cursor.getString(cursor.getColumnIndex("UploadedDate")));
                    ad.setMPath(cursor.getString(cursor.getColumnIndex("MPath")) == null ? "" : cursor.getString(cursor.getColumnIndex("MPath")));
                    ad.setMInterval(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MInterval"))));
                    ad.setIsLocal(0);

                    // Example: a row whose SeqNo is NULL or '' is treated as 1, the same value
                    // addSeqNoColumn gave to rows that existed before the column was added.
                    String num="1";
                    num = cursor.getString(cursor.getColumnIndex("SeqNo")) == null ? "1" : cursor.getString(cursor.getColumnIndex("SeqNo"));
                    if (num.equalsIgnoreCase(""))  num="1";
                    ad.setSeqNo(Integer.parseInt(num));

                    adds.add(ad);
                    cursor.moveToNext();
                }

            }


        }

        if (!cursor.isClosed()) cursor.close();

        // fall back to the bundled local ad when nothing is stored
        if (adds.size() == 0) {
            // The fallback entry uses the same name as both id and path, with interval 3, IsLocal
            // 1 and SeqNo 999999.
            ArrayList localAds = new ArrayList<String>();

            localAds.add("ads1");
            for (int i=0; i < localAds.size(); i++){
                ad = new NewsAddsModel();
                ad.setMediaId(localAds.get(i).toString());
                ad.setMediaPath(localAds.get(i).toString());
                ad.setUploadedDate("");
                ad.setMPath("");
                ad.setMInterval(3);
                ad.setIsLocal(1);
                ad.setSeqNo(999999);
                adds.add(ad);
            }
        }



        return adds;
    }

    /**
     * Returns one page of at most 30 scans for TRPCode whose scan_TransDate2 falls between 30 days
     * ago and today, both inclusive, newest first. sCount is the row offset: '0' gives the 30 most
     * recent scans, and '30' gives the next 30 (rows 31 to 60). scan_TRPCode, scan_VPCode,
     * scan_OutId and scan_LocId are not copied into the returned models.
     */
    public ArrayList<QuavavelModel> getScans(String TRPCode, String sCount) {

        ArrayList scans = new ArrayList<>();

        QuavavelModel scan;

        String today = SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());


        // DATE(?, '-30 day') moves the lower bound back 30 days inside SQLite.
        // date(scan_TransDate2) drops the time part, so a scan at any hour of today or of the
        // lower-bound day is included, while datetime() in ORDER BY keeps the time for sorting.
        String strSer = "Select * from QuavavelScan where date(scan_TransDate2) between DATE(?,'-30 day') and DATE(?) and scan_TRPCode = ? order by  datetime(scan_TransDate2) desc LIMIT ?,30";

        Cursor cursor = db.rawQuery(strSer, new String[]{today, today, TRPCode, sCount});
        if (cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                while (cursor.isAfterLast() == false) {

                    scan = new QuavavelModel();

                    scan.scan_Id = cursor.getString(cursor.getColumnIndex("scan_Id"));
                    scan.scan_QRCode = cursor.getString(cursor.getColumnIndex("scan_QRCode"));
                    scan.scan_PCode = cursor.getString(cursor.getColumnIndex("scan_PCode"));
                    scan.scan_VCode = cursor.getString(cursor.getColumnIndex("scan_VCode"));
                    scan.scan_dtls = cursor.getString(cursor.getColumnIndex("scan_dtls"));
                    scan.scan_Name = cursor.getString(cursor.getColumnIndex("scan_Name"));
                    scan.scan_Address = cursor.getString(cursor.getColumnIndex("scan_Address"));
                    scan.scan_Contact = cursor.getString(cursor.getColumnIndex("scan_Contact"));
                    scan.scan_City = cursor.getString(cursor.getColumnIndex("scan_City"));
                    scan.scan_TRPNo = cursor.getString(cursor.getColumnIndex("scan_TRPNo"));
                    scan.scan_TransDate = cursor.getString(cursor.getColumnIndex("scan_TransDate"));
                    scan.scan_TransDate2 = cursor.getString(cursor.getColumnIndex("scan_TransDate2"));
                    scan.scan_Uploaded = cursor.getString(cursor.getColumnIndex("scan_Uploaded"));
                    scan.scan_Type = cursor.getString(cursor.getColumnIndex("scan_Type"));
                    scan.scan_isdtls = cursor.getString(cursor.getColumnIndex("scan_isdtls"));
                    scan.scan_Out = cursor.getString(cursor.getColumnIndex("scan_Out"));


                    scans.add(scan);
                    cursor.moveToNext();
                }

            }


        }

        if (!cursor.isClosed()) cursor.close();

        return scans;
    }

}

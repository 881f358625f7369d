/*
 * Keeps two local ad tables in line with a server and uploads per-day impression and click counts
 * from three local impression tables. Each start clears five daily flags and calls uploadNewsAds
 * and uploadCustomAds. Each upload, when its flag is due, marks the flag, sends the id and
 * LastModified of every stored ad through ApiRequestManager with a tag, and leaves the flag marked
 * until a reply clears it. Replies come back as local broadcasts, and the receiver picks a branch
 * by the tag extra: ad-list replies insert, update or delete rows, and the impression tag sends
 * rows dated before today. The three list fields carry each sent batch over to its reply branch,
 * which deletes the matching rows and clears that batch's flag.
 */
package com.quavavel.contacttraze.Utilities;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.DailyFlagStore;
import app.database.QuavavelDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * An unbound, started service. Its work depends on fields that onCreate fills in before the
 * receiver is registered, and most of that work runs inside the receiver built by createReceiver.
 */
public class ServiceNewsAdds extends Service {


    /**
     * Built in onCreate from the context and the shared preferences. Every outgoing request goes
     * through its sendRequest with one of the tag strings below, and the receiver expects the
     * reply to carry that same tag in the browserApiTagAction extra.
     */
    public ApiRequestManager requestSender;

    /**
     * The receiver compares the incoming tag extra with these strings using equalsIgnoreCase.
     * Editing one string changes which branch its replies enter, so the sending call and the
     * matching branch must keep the same value.
     */
    public String customNewsRequest = "REQUEST_CUSTOM_NEWS";
    public String newsRequest = "REQUEST_NEWS";
    public String executeRequest = "REQUEST_EXECUTE";
    /**
     * Created by createReceiver, registered in onCreate, and unregistered in both onDestroy and
     * stopService.
     */
    public BroadcastReceiver receiver;
    public String sendImpressionRequest = "REQUEST_SEND_IMPRESSION";
    public String sendImpressionServerRequest = "REQUEST_SEND_IMPRESSION_SERVER";
    public String sendCustomImpressionServerRequest = "REQUEST_SEND_CUSTOM_IMPRESSION_SERVER";
    public String sendOnlineCustomImpressionServerRequest = "REQUEST_SEND_ONLINE_CUSTOM_IMPRESSION_SERVER";
    /**
     * Set in onCreate to the shared AppConstants.database. The two ad-list reply branches read
     * AppConstants.database into a local variable of the same name, and the impression code uses
     * this field.
     */
    public QuavavelDatabase dbHelper;
    public Context context;
    /**
     * Static, and assigned again on each onCreate. The ad-list branches and displaySessionExpired
     * write to it through edit and apply.
     */
    public static SharedPreferences preferences;

    /**
     * Returning null means no client can bind to this service. It only runs when started, and
     * onStartCommand is its entry point.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * The order of steps matters. The database must exist before dbHelper copies the reference,
     * and the three lists and the receiver must exist before registration, because a reply branch
     * reads those lists as soon as a broadcast is delivered.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        // The preference file name comes from a string resource, so every component that reads
        // these keys must use the same resource.
        preferences = getSharedPreferences(context.getString(R.string.app_SharedPreference), MODE_PRIVATE);

        // The database is created lazily here only if no other component has already set the
        // shared instance.
        if (AppConstants.database == null)
            AppConstants.database = new QuavavelDatabase(context);

        requestSender = new ApiRequestManager(context, preferences);
        dbHelper = AppConstants.database;

        lastOnlineList = new ArrayList<>();
        customImpressionList = new ArrayList<>();
        onlineCustomImpressionList = new ArrayList<>();

        createReceiver();

        // Only broadcasts sent through LocalBroadcastManager inside this process that match
        // AppConstants.browserFilter reach the receiver. Broadcasts sent system-wide do not.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, AppConstants.browserFilter);


    }


    /**
     * Builds the receiver but does not register it. onCreate does the registering. Calling this
     * method again replaces the field, and the receiver that was registered earlier stays
     * registered.
     */
    public final synchronized void createReceiver() {

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Both the reply body and the tag must be non-empty. An intent missing either one
                // is ignored completely, and no flag is cleared for it.
                if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {

                    // Reply to uploadNewsAds. It applies the server's news-ad list to the local
                    // news-ads table.
                    if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(newsRequest)) {


                        // On a network error or an unauthorized reply, the table is left untouched
                        // and the flag is cleared, so a later trigger can send again the same day.
                        // Only the unauthorized case also wipes the stored session.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {

                            if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                                displaySessionExpired(context);
                            DailyFlagStore.clearFlag(context, "AsyncNewsAdds");
                            return;

                        }

                        // The reply body is JSON that Gson maps onto RequestResult. Its status,
                        // ids and media list drive everything below.
                        Gson gsonObject = new Gson();
                        java.lang.reflect.Type type = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gsonObject.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                        // The table and the preferences are changed only when the status is 1. Any
                        // other status skips straight to clearing the flag at the end of this
                        // branch.
                        if (result.getStatus() == 1) {

                            SharedPreferences.Editor prefEditor = preferences.edit(); // Initialize Shared Preference Editor

                            // The reply's id is stored under the display-type key, and today's
                            // date is stored as the last-online value.
                            prefEditor.putString(context.getString(R.string.app_DisplayType), result.getId());


                            try {

                                Calendar p_CalendarObject = Calendar.getInstance();

                                Date p_Date = (p_CalendarObject.getTime());

                                // The pattern is year-month-day with zero-padded fields. Any
                                // exception while formatting is swallowed, and the editor still
                                // applies the display-type value.
                                SimpleDateFormat p_SimpleDateformat = new SimpleDateFormat("yyyy-MM-dd");

                                String p_CurrentDateandTime = p_SimpleDateformat.format(p_Date);

                                prefEditor.putString(context.getString(R.string.app_LastOnline), p_CurrentDateandTime);

                            } catch (Exception e) {
                            }
                            prefEditor.apply();


                            // Collects the ids to delete as a comma-separated list of SQL-quoted
                            // strings. For example, ids A1 and B'2 become 'A1','B''2', because
                            // sqlEscapeString wraps each id in single quotes and doubles any quote
                            // inside it.
                            String listOfMediaIds = "";

                            QuavavelDatabase dbHelper = AppConstants.database;

                            // Each entry with MDelete equal to 1 is queued for deletion, and every
                            // other entry is inserted or updated. An entry whose MediaId equals
                            // "XXX", ignoring case, is skipped on both paths.
                            if (result.getMList().size() > 0) {
                                for (int j = 0; j < result.getMList().size(); j++) {
                                    if (result.getMList().get(j).getMDelete() == 1) {
                                        if (!result.getMList().get(j).getMediaId().equalsIgnoreCase("XXX"))
                                            listOfMediaIds = (listOfMediaIds.equalsIgnoreCase("") ? "" : listOfMediaIds + ",") + DatabaseUtils.sqlEscapeString(result.getMList().get(j).getMediaId());

                                    } else {
                                        if (!result.getMList().get(j).getMediaId().equalsIgnoreCase("XXX")) {


                                            String p_NewsID = (result.getMList().get(j).getMediaId());

                                            // Counts the local rows that have this MediaId. A
                                            // non-zero count takes the update path, and zero takes
                                            // the insert path, so each id ends up with a single
                                            // stored row from this code.
                                            Boolean p_Exist = (int) DatabaseUtils.queryNumEntries(dbHelper.db,
                                                    "QuavavelNewsAdds", "MediaId = ?", new String[]{p_NewsID}) != 0;
                                            if (p_Exist) {
                                                // The update changes only the dates, MPath,
                                                // MInterval and SeqNo. MediaPath, MediaImp and
                                                // MediaClick keep their stored values.
                                                NewsAddsModel model = result.getMList().get(j);
                                                ContentValues values = new ContentValues();
                                                values.put("UploadedDate", model.getUploadedDate());
                                                values.put("MPath", model.getMPath());
                                                values.put("MInterval", Integer.valueOf(model.getMInterval()));
                                                values.put("LastModified", model.getLastModified());
                                                values.put("SeqNo", Integer.valueOf(model.getSeqNo()));
                                                dbHelper.db.update("QuavavelNewsAdds", values, "MediaId = ?",
                                                        new String[]{model.getMediaId()});
                                            } else {
                                                // A new row also gets MediaPath and starting
                                                // impression and click counts, all taken from the
                                                // server entry.
                                                NewsAddsModel model = result.getMList().get(j);
                                                ContentValues values = new ContentValues();
                                                values.put("MediaId", model.getMediaId());
                                                values.put("MediaPath", model.getMediaPath());
                                                values.put("UploadedDate", model.getUploadedDate());
                                                values.put("MPath", model.getMPath());
                                                values.put("MediaImp", Integer.valueOf(model.getMImp()));
                                                values.put("MediaClick", Integer.valueOf(model.getMClick()));
                                                values.put("MInterval", Integer.valueOf(model.getMInterval()));
                                                values.put("LastModified", model.getLastModified());
                                                values.put("SeqNo", Integer.valueOf(model.getSeqNo()));
                                                dbHelper.db.insert("QuavavelNewsAdds", null, values);
                                            }
                                        }
                                    }
                                }


                                // The deletion runs after every insert and update, as one IN
                                // statement. An id that is updated and also flagged for deletion
                                // in the same reply therefore ends up deleted.
                                if (!listOfMediaIds.equalsIgnoreCase("")) {
                                    dbHelper.db.execSQL("Delete from  QuavavelNewsAdds where MediaId in ( " + listOfMediaIds + ")");
                                    //delete impressions
                                    try {
                                        // Impression rows for the deleted ads are removed too. A
                                        // failure here is swallowed, so the ads are still gone
                                        // even when their impression rows remain.
                                        dbHelper.db.execSQL("Delete from  QuavavelNewsAdsImpression where MediaId in ( "
                                                + listOfMediaIds + ")");
                                    } catch (Exception ex) {
                                    }
                                }


                            }


                        }

                        // List Update Done
                        Log.i("", "Async News Adds Done Function");
                        // Reached after a successful apply and also after a status other than 1.
                        // In both cases the news-ad upload can run again on the next trigger.
                        DailyFlagStore.clearFlag(context, "AsyncNewsAdds");

                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(executeRequest)) {


                        // The execute tag runs both uploads. Each upload is still gated by its own
                        // flag, so a second execute has no effect until the matching reply or
                        // onStartCommand has cleared that flag.
                        uploadNewsAds();
                        uploadCustomAds();
                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(sendImpressionRequest)) {


                        // The first of three blocks with the same shape, one for each impression
                        // table. Each block is gated by its own flag and marks it before the query
                        // runs, and the flag is cleared either when nothing is found or in that
                        // batch's reply branch.
                        if (DailyFlagStore.isDue(ServiceNewsAdds.this.context, "AsyncLastOnline")) {
                            DailyFlagStore.markToday(ServiceNewsAdds.this.context, "AsyncLastOnline");
                            // The list is emptied so that it holds only this round's rows, which
                            // are the rows the reply branch will delete.
                            lastOnlineList.clear();

                            String p_CurrentTImeStr;
                            Date p_CurrentDateTime;

                            Calendar p_CalendarObject = Calendar.getInstance();
                            p_CurrentDateTime = (p_CalendarObject.getTime());

                            // The cutoff is today's date in yyyy-MM-dd form. The query keeps rows
                            // whose date part is strictly earlier, so rows dated today stay local
                            // and are not sent in this round.
                            p_CurrentTImeStr = new SimpleDateFormat("yyyy-MM-dd").format(p_CurrentDateTime); // Get Current Time

                            List<NewsAddsModel> m_List = new ArrayList<>();
                            // The query uses ifnull, so a stored null count comes back as 0
                            // instead of null.
                            String p_Query = "Select MediaId,ifnull(MediaImp,0) as MediaImp, ifnull(MediaClick,0) as MediaClick," +
                                    "TransDate   from QuavavelNewsAdsImpression where date(TransDate) < date('" + p_CurrentTImeStr + "')";
                            Cursor cursor = dbHelper.db.rawQuery(p_Query, null);

                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        NewsAddsModel m_newsModel = new NewsAddsModel();

                                        // The raw TransDate is kept in UploadedDate, and the reply
                                        // branch uses that value when it matches rows to delete.
                                        // CDate gets the same day written as MM/dd/yyyy.
                                        String p_TransDate = cursor.getString(cursor.getColumnIndex("TransDate"));
                                        m_newsModel.setUploadedDate(p_TransDate);

                                        String inputPattern = "yyyy-MM-dd";
                                        String outputPattern = "MM/dd/yyyy";
                                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                                        // If parsing fails, date keeps the current time, so CDate
                                        // shows today's day instead of the row's day.
                                        // SimpleDateFormat.parse reads only the leading
                                        // yyyy-MM-dd, so a TransDate with a time part still
                                        // parses.
                                        Date date = new Date();
                                        try {
                                            date = inputFormat.parse(p_TransDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String p_TransDateTime = outputFormat.format(date);
                                        m_newsModel.setCDate(p_TransDateTime);

                                        m_newsModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));

                                        // An empty string becomes "0" before parseInt. For
                                        // example, a stored count of 12 comes back as "12" and is
                                        // set as 12, and a count that is not numeric makes
                                        // parseInt throw.
                                        String p_MediaImp = (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaImp")));
                                        String p_MediaClick = (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaClick")));

                                        m_newsModel.setMImp(Integer.parseInt(p_MediaImp));
                                        m_newsModel.setMClick(Integer.parseInt(p_MediaClick));
                                        // The device type is AppConstants.storeType converted to a
                                        // string, and it is sent with every row.
                                        m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));

                                        m_List.add(m_newsModel);

                                    } while (cursor.moveToNext());
                                }
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }

                            lastOnlineList.addAll(m_List);

                            // When no rows are found, the flag is cleared and nothing is sent, so
                            // a later trigger the same day queries again.
                            if (lastOnlineList.size() == 0) {
                                DailyFlagStore.clearFlag(ServiceNewsAdds.this.context, "AsyncLastOnline");
                            } else {

                                // The request URL is URL_AppServerCheck followed by the result of
                                // v.d. The request body is the JSON array after it passes through
                                // v.b.
                                String p_QuavavelURL = AppConstants.URL_AppServerCheck + v.d("");

                                Gson gsonObject = new Gson();
                                java.lang.reflect.Type listType = new TypeToken<ArrayList<NewsAddsModel>>() {
                                }.getType();

                                String p_Data = gsonObject.toJson(lastOnlineList, listType).toString();

                                String p_encodeddata = v.b(p_Data);

                                // The reply is tagged sendImpressionServerRequest, and its branch
                                // deletes the rows held in lastOnlineList.
                                requestSender.sendRequest(p_encodeddata, p_QuavavelURL, sendImpressionServerRequest);
                            }
                        }


                        // Same steps as the block above, for the custom-ads impression table,
                        // using customImpressionList and its own flag. Each of the three blocks
                        // runs independently, so one can send while another is not due.
                        if (DailyFlagStore.isDue(ServiceNewsAdds.this.context, "AsyncCustomAdsImpression")) {
                            DailyFlagStore.markToday(ServiceNewsAdds.this.context, "AsyncCustomAdsImpression");
                            customImpressionList.clear();

                            String p_CurrentTImeStr;
                            Date p_CurrentDateTime;

                            Calendar p_CalendarObject = Calendar.getInstance();
                            p_CurrentDateTime = (p_CalendarObject.getTime());

                            p_CurrentTImeStr = new SimpleDateFormat("yyyy-MM-dd").format(p_CurrentDateTime); // Get Current Time

                            List<NewsAddsModel> m_List = new ArrayList<>();
                            String p_Query = "Select MediaId,ifnull(MediaImp,0) as MediaImp, ifnull(MediaClick,0) as MediaClick," +
                                    "TransDate   from QuavavelCustomAdsImpression where date(TransDate) < date('" + p_CurrentTImeStr + "')";
                            Cursor cursor = dbHelper.db.rawQuery(p_Query, null);

                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        NewsAddsModel m_newsModel = new NewsAddsModel();

                                        String p_TransDate = cursor.getString(cursor.getColumnIndex("TransDate"));
                                        m_newsModel.setUploadedDate(p_TransDate);

                                        String inputPattern = "yyyy-MM-dd";
                                        String outputPattern = "MM/dd/yyyy";
                                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                                        Date date = new Date();
                                        try {
                                            date = inputFormat.parse(p_TransDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String p_TransDateTime = outputFormat.format(date);
                                        m_newsModel.setCDate(p_TransDateTime);

                                        m_newsModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));

                                        String p_MediaImp = (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaImp")));
                                        String p_MediaClick = (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaClick")));

                                        m_newsModel.setMImp(Integer.parseInt(p_MediaImp));
                                        m_newsModel.setMClick(Integer.parseInt(p_MediaClick));
                                        m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));

                                        m_List.add(m_newsModel);

                                    } while (cursor.moveToNext());
                                }
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }

                            customImpressionList.addAll(m_List);

                            if (customImpressionList.size() == 0) {
                                DailyFlagStore.clearFlag(ServiceNewsAdds.this.context, "AsyncCustomAdsImpression");
                            } else {

                                String p_QuavavelURL = AppConstants.URL_AppServerCheck + v.d("");

                                Gson gsonObject = new Gson();
                                java.lang.reflect.Type listType = new TypeToken<ArrayList<NewsAddsModel>>() {
                                }.getType();

                                String p_Data = gsonObject.toJson(customImpressionList, listType).toString();

                                String p_encodeddata = v.b(p_Data);

                                requestSender.sendRequest(p_encodeddata, p_QuavavelURL, sendCustomImpressionServerRequest);
                            }
                        }


                        // Same steps again, for the online custom impression table and
                        // onlineCustomImpressionList. The only difference is the URL built below.
                        if (DailyFlagStore.isDue(ServiceNewsAdds.this.context, "AsyncOnlineCustomAdsImpression")) {
                            DailyFlagStore.markToday(ServiceNewsAdds.this.context, "AsyncOnlineCustomAdsImpression");
                            onlineCustomImpressionList.clear();

                            String p_CurrentTImeStr;
                            Date p_CurrentDateTime;

                            Calendar p_CalendarObject = Calendar.getInstance();
                            p_CurrentDateTime = (p_CalendarObject.getTime());

                            p_CurrentTImeStr = new SimpleDateFormat("yyyy-MM-dd").format(p_CurrentDateTime); // Get Current Time

                            List<NewsAddsModel> m_List = new ArrayList<>();
                            String p_Query = "Select MediaId,ifnull(MediaImp,0) as MediaImp, ifnull(MediaClick,0) as MediaClick," +
                                    "TransDate   from QuavavelOnlineCustomAdsImpression where date(TransDate) < date('" + p_CurrentTImeStr + "')";
                            Cursor cursor = dbHelper.db.rawQuery(p_Query, null);

                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        NewsAddsModel m_newsModel = new NewsAddsModel();

                                        String p_TransDate = cursor.getString(cursor.getColumnIndex("TransDate"));
                                        m_newsModel.setUploadedDate(p_TransDate);

                                        String inputPattern = "yyyy-MM-dd";
                                        String outputPattern = "MM/dd/yyyy";
                                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                                        Date date = new Date();
                                        try {
                                            date = inputFormat.parse(p_TransDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String p_TransDateTime = outputFormat.format(date);
                                        m_newsModel.setCDate(p_TransDateTime);

                                        m_newsModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));

                                        String p_MediaImp = (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaImp"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaImp")));
                                        String p_MediaClick = (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase("") | (cursor.getString(cursor.getColumnIndex("MediaClick"))).equalsIgnoreCase(null) ?
                                                "0" : (cursor.getString(cursor.getColumnIndex("MediaClick")));

                                        m_newsModel.setMImp(Integer.parseInt(p_MediaImp));
                                        m_newsModel.setMClick(Integer.parseInt(p_MediaClick));
                                        m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));

                                        m_List.add(m_newsModel);

                                    } while (cursor.moveToNext());
                                }
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }

                            onlineCustomImpressionList.addAll(m_List);

                            if (onlineCustomImpressionList.size() == 0) {
                                DailyFlagStore.clearFlag(ServiceNewsAdds.this.context, "AsyncOnlineCustomAdsImpression");
                            } else {

                                Gson gsonObject = new Gson();
                                java.lang.reflect.Type listType = new TypeToken<ArrayList<NewsAddsModel>>() {
                                }.getType();

                                String p_Data = gsonObject.toJson(onlineCustomImpressionList, listType).toString();

                                // This request goes to URL_AppServerCheck with no suffix computed.
                                String p_QuavavelURL = AppConstants.URL_AppServerCheck + "";
                                String p_encodeddata = v.b(p_Data);

                                requestSender.sendRequest(p_encodeddata, p_QuavavelURL, sendOnlineCustomImpressionServerRequest);
                            }
                        }


                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(sendImpressionServerRequest)) {


                        // A network error or an unauthorized reply deletes nothing. The rows stay
                        // in the table and are picked up again by the next impression round.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        } else {

                            Gson gsonObject = new Gson();
                            java.lang.reflect.Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            RequestResult result = gsonObject.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                            if (result.getStatus() == 1) {

                                // Builds two comma-separated, SQL-quoted lists from the batch that
                                // was sent: one of MediaIds and one of the raw TransDate values
                                // that were stored in UploadedDate.
                                String listOfMediaIds = "";
                                String listofTransDates = "";
                                for (int j = 0; j < lastOnlineList.size(); j++) {
                                    if (listOfMediaIds.equalsIgnoreCase("")) {
                                        listOfMediaIds = DatabaseUtils.sqlEscapeString(String.valueOf(lastOnlineList.get(j).getMediaId()));
                                        listofTransDates = DatabaseUtils.sqlEscapeString(String.valueOf(lastOnlineList.get(j).getUploadedDate()));

                                    } else {
                                        listOfMediaIds = listOfMediaIds + "," + DatabaseUtils.sqlEscapeString(String.valueOf(lastOnlineList.get(j).getMediaId()));
                                        listofTransDates = listofTransDates + "," + DatabaseUtils.sqlEscapeString(String.valueOf(lastOnlineList.get(j).getUploadedDate()));
                                    }

                                }
                                // An empty batch produces no statement, because an IN clause with
                                // no items would be invalid SQL.
                                if (!listOfMediaIds.equalsIgnoreCase("")) {
                                    String deleteQuery = "delete from " + "QuavavelNewsAdsImpression" +
                                            " where MediaId in ( " + listOfMediaIds + ") and date(TransDate) in (" + listofTransDates + ")";

                                    dbHelper.db.execSQL(deleteQuery);
                                }
                            }

                        }
                        // The flag is cleared whatever the outcome, so the next impression trigger
                        // the same day can send this table again.
                        DailyFlagStore.clearFlag(context, "AsyncLastOnline");


                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(customNewsRequest)) {

                        // Reply to uploadCustomAds. In this branch an unauthorized reply only
                        // clears the flag, and the session wipe happens only in the news-list
                        // branch.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {

                            DailyFlagStore.clearFlag(context, "AsyncCustomAdds");
                            return;

                        }

                        Gson gsonObject = new Gson();
                        java.lang.reflect.Type type = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gsonObject.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                        if (result.getStatus() == 1) {

                            SharedPreferences.Editor prefEditor = preferences.edit(); // Initialize Shared Preference Editor

                            // Two preference keys receive the reply's id and id2.
                            prefEditor.putString(context.getString(R.string.app_IsShowCI), result.getId());

                            prefEditor.putString(context.getString(R.string.app_IsShowCI_Active), result.getId2());

                            prefEditor.apply();


                            String listOfMediaIds = "";

                            QuavavelDatabase dbHelper = AppConstants.database;

                            // Uses the same insert-or-update and delete scheme as the news branch,
                            // on the custom-ads table, and also stores AdsPlacement. New rows here
                            // get no impression or click counts, and deleting ads leaves
                            // impression rows untouched.
                            if (result.getMList().size() > 0) {
                                for (int j = 0; j < result.getMList().size(); j++) {
                                    if (result.getMList().get(j).getMDelete() == 1) {
                                        if (!result.getMList().get(j).getMediaId().equalsIgnoreCase("XXX"))
                                            listOfMediaIds = (listOfMediaIds.equalsIgnoreCase("") ? "" : listOfMediaIds + ",") + DatabaseUtils.sqlEscapeString(result.getMList().get(j).getMediaId());

                                    } else {
                                        if (!result.getMList().get(j).getMediaId().equalsIgnoreCase("XXX")) {


                                            String p_NewsID = (result.getMList().get(j).getMediaId());

                                            Boolean p_Exist = (int) DatabaseUtils.queryNumEntries(dbHelper.db,
                                                    "QuavavelCustomAds", "MediaId = ?", new String[]{p_NewsID}) != 0;
                                            if (p_Exist) {
                                                NewsAddsModel model = result.getMList().get(j);
                                                ContentValues values = new ContentValues();
                                                values.put("UploadedDate", model.getUploadedDate());
                                                values.put("MPath", model.getMPath());
                                                values.put("MInterval", Integer.valueOf(model.getMInterval()));
                                                values.put("LastModified", model.getLastModified());
                                                values.put("SeqNo", Integer.valueOf(model.getSeqNo()));
                                                values.put("AdsPlacement", Integer.valueOf(model.getPlacement()));
                                                dbHelper.db.update("QuavavelCustomAds", values, "MediaId = ?",
                                                        new String[]{model.getMediaId()});
                                            } else {
                                                NewsAddsModel model = result.getMList().get(j);
                                                ContentValues values = new ContentValues();
                                                values.put("MediaId", model.getMediaId());
                                                values.put("MediaPath", model.getMediaPath());
                                                values.put("UploadedDate", model.getUploadedDate());
                                                values.put("MPath", model.getMPath());
                                                values.put("MInterval", Integer.valueOf(model.getMInterval()));
                                                values.put("LastModified", model.getLastModified());
                                                values.put("SeqNo", Integer.valueOf(model.getSeqNo()));
                                                values.put("AdsPlacement", Integer.valueOf(model.getPlacement()));
                                                dbHelper.db.insert("QuavavelCustomAds", null, values);
                                            }
                                        }
                                    }
                                }

                                if (!listOfMediaIds.equalsIgnoreCase("")) {
                                    // The deletion runs after all inserts and updates, so an id
                                    // that is both updated and flagged for deletion ends up
                                    // removed.
                                    dbHelper.db.execSQL("Delete from  QuavavelCustomAds where MediaId in ( " + listOfMediaIds + ")");
                                }
                            }

                        }

                        // Cleared for every parsed reply, including one whose status is not 1.
                        DailyFlagStore.clearFlag(context, "AsyncCustomAdds");


                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(sendCustomImpressionServerRequest)) {

                        // Reply for the custom-ads impression batch. It deletes the rows held in
                        // customImpressionList, using the same two-list match as the
                        // news-impression reply.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        } else {

                            Gson gsonObject = new Gson();
                            java.lang.reflect.Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            RequestResult result = gsonObject.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                            if (result.getStatus() == 1) {

                                String listOfMediaIds = "";
                                String listofTransDates = "";
                                for (int j = 0; j < customImpressionList.size(); j++) {
                                    if (listOfMediaIds.equalsIgnoreCase("")) {
                                        listOfMediaIds = DatabaseUtils.sqlEscapeString(String.valueOf(customImpressionList.get(j).getMediaId()));
                                        listofTransDates = DatabaseUtils.sqlEscapeString(String.valueOf(customImpressionList.get(j).getUploadedDate()));

                                    } else {
                                        listOfMediaIds = listOfMediaIds + "," + DatabaseUtils.sqlEscapeString(String.valueOf(customImpressionList.get(j).getMediaId()));
                                        listofTransDates = listofTransDates + "," + DatabaseUtils.sqlEscapeString(String.valueOf(customImpressionList.get(j).getUploadedDate()));
                                    }

                                }
                                if (!listOfMediaIds.equalsIgnoreCase("")) {
                                    String deleteQuery = "delete from " + "QuavavelCustomAdsImpression" +
                                            " where MediaId in ( " + listOfMediaIds + ") and date(TransDate) in (" + listofTransDates + ")";

                                    dbHelper.db.execSQL(deleteQuery);
                                }
                            }

                        }
                        // Cleared whatever the outcome, so rows that were not deleted can be
                        // resent on a later trigger.
                        DailyFlagStore.clearFlag(context, "AsyncCustomAdsImpression");


                    } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(sendOnlineCustomImpressionServerRequest)) {

                        // Reply for the online custom impression batch. It deletes the rows held
                        // in onlineCustomImpressionList in the same way.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                || intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        } else {

                            Gson gsonObject = new Gson();
                            java.lang.reflect.Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            RequestResult result = gsonObject.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                            if (result.getStatus() == 1) {

                                String listOfMediaIds = "";
                                String listofTransDates = "";
                                for (int j = 0; j < onlineCustomImpressionList.size(); j++) {
                                    if (listOfMediaIds.equalsIgnoreCase("")) {
                                        listOfMediaIds = DatabaseUtils.sqlEscapeString(String.valueOf(onlineCustomImpressionList.get(j).getMediaId()));
                                        listofTransDates = DatabaseUtils.sqlEscapeString(String.valueOf(onlineCustomImpressionList.get(j).getUploadedDate()));

                                    } else {
                                        listOfMediaIds = listOfMediaIds + "," + DatabaseUtils.sqlEscapeString(String.valueOf(onlineCustomImpressionList.get(j).getMediaId()));
                                        listofTransDates = listofTransDates + "," + DatabaseUtils.sqlEscapeString(String.valueOf(onlineCustomImpressionList.get(j).getUploadedDate()));
                                    }

                                }
                                if (!listOfMediaIds.equalsIgnoreCase("")) {
                                    String deleteQuery = "delete from " + "QuavavelOnlineCustomAdsImpression" +
                                            " where MediaId in ( " + listOfMediaIds + ") and date(TransDate) in (" + listofTransDates + ")";

                                    dbHelper.db.execSQL(deleteQuery);
                                }
                            }

                        }
                        // Cleared whatever the outcome, like the other two impression reply
                        // branches.
                        DailyFlagStore.clearFlag(context, "AsyncOnlineCustomAdsImpression");


                    }


                }

            }
        };
    }


    /**
     * Does nothing unless the news-ad flag is due. Otherwise it marks the flag and sends the
     * MediaId and LastModified of every stored news ad, tagged newsRequest. The flag stays marked
     * until the receiver's newsRequest branch clears it.
     */
    public final void uploadNewsAds() {

        if (DailyFlagStore.isDue(context, "AsyncNewsAdds")) {
            DailyFlagStore.markToday(context, "AsyncNewsAdds");
            // The shared database may not exist yet if this runs before any other component has
            // created it, so it is created here when missing.
            if (AppConstants.database == null)
                AppConstants.database = new QuavavelDatabase(context);
            QuavavelDatabase m_dataobj = AppConstants.database;
            List<NewsAddsModel> m_List = new ArrayList<>();
            String p_Query = "Select * from QuavavelNewsAdds";
            // Selects every row. Only MediaId and LastModified are read from it, and the other
            // fields sent are fixed values.
            Cursor cursor = m_dataobj.db.rawQuery(p_Query, null);

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        NewsAddsModel m_newsModel = new NewsAddsModel();

                        m_newsModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));
                        m_newsModel.setLastModified(cursor.getString(cursor.getColumnIndex("LastModified")));
                        m_newsModel.setTRPCode("");
                        m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));
                        m_newsModel.setMVersion("3.5");
                        m_List.add(m_newsModel);

                    } while (cursor.moveToNext());
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

            // an empty local list still sends a placeholder entry
            if (m_List.size() == 0) {
                NewsAddsModel m_newsModel = new NewsAddsModel();
                m_newsModel.setMediaId("xxx");
                m_newsModel.setLastModified("");
                m_newsModel.setTRPCode("");
                m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));
                m_newsModel.setMVersion("3.5");
                m_List.add(m_newsModel);
            }

            Gson gsonObject = new Gson();
            java.lang.reflect.Type listType = new TypeToken<ArrayList<NewsAddsModel>>() {
            }.getType();

            // Gson is given the list type so that the array is written with NewsAddsModel fields.
            String p_Data = gsonObject.toJson(m_List, listType).toString();

            // Built the same way as the news-impression request: URL_AppServerCheck plus the
            // result of v.d, with the body passed through v.b.
            String p_QuavavelURL = AppConstants.URL_AppServerCheck + v.d("");
            String p_encodeddata = v.b(p_Data);

            requestSender.sendRequest(p_encodeddata, p_QuavavelURL, newsRequest);


        }
    }

    /**
     * Same shape as uploadNewsAds, for the custom-ads table with the customNewsRequest tag. There
     * is no placeholder entry here, so an empty table sends the JSON text [].
     */
    public final void uploadCustomAds() {

        if (DailyFlagStore.isDue(context, "AsyncCustomAdds")) {
            DailyFlagStore.markToday(context, "AsyncCustomAdds");
            if (AppConstants.database == null)
                AppConstants.database = new QuavavelDatabase(context);
            QuavavelDatabase m_dataobj = AppConstants.database;
            List<NewsAddsModel> m_List = new ArrayList<>();
            String p_Query = "Select * from QuavavelCustomAds";
            Cursor cursor = m_dataobj.db.rawQuery(p_Query, null);

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        NewsAddsModel m_newsModel = new NewsAddsModel();

                        m_newsModel.setMediaId(cursor.getString(cursor.getColumnIndex("MediaId")));
                        m_newsModel.setLastModified(cursor.getString(cursor.getColumnIndex("LastModified")));
                        m_newsModel.setTRPCode("");
                        m_newsModel.setDeviceType(String.valueOf(AppConstants.storeType));
                        m_newsModel.setMVersion("3.5");
                        m_List.add(m_newsModel);

                    } while (cursor.moveToNext());
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }


            Gson gsonObject = new Gson();
            java.lang.reflect.Type listType = new TypeToken<ArrayList<NewsAddsModel>>() {
            }.getType();

            String p_Data = gsonObject.toJson(m_List, listType).toString();

            // This request goes to the fixed path /IntAddsUp under URL_AppServerCheck.
            String p_QuavavelURL = AppConstants.URL_AppServerCheck + "/IntAddsUp";
            String p_encodeddata = v.b(p_Data);
            requestSender.sendRequest(p_encodeddata, p_QuavavelURL, customNewsRequest);

        }
    }


    /**
     * Clearing all five flags makes every start run both ad-list uploads, even if earlier runs
     * marked them today. Impressions are not sent from here and need a broadcast with the
     * impression tag. START_STICKY lets the system recreate the service after it is killed, and
     * the intent is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        DailyFlagStore.clearFlag(context, "AsyncNewsAdds");
        DailyFlagStore.clearFlag(context, "AsyncCustomAdds");
        DailyFlagStore.clearFlag(context, "AsyncLastOnline");
        DailyFlagStore.clearFlag(context, "AsyncCustomAdsImpression");
        DailyFlagStore.clearFlag(context, "AsyncOnlineCustomAdsImpression");


        uploadNewsAds();
        uploadCustomAds();
        return Service.START_STICKY;
    }

    /**
     * Unregisters the receiver so no reply is handled after the service is gone. Any exception
     * from unregistering is swallowed.
     */
    @Override
    public void onDestroy() {

        if (receiver != null)
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (Exception ex) {
            }

        super.onDestroy();
    }

    /**
     * Runs when this service's context is used to stop a service. It unregisters the receiver
     * before passing the intent on, and onDestroy then tries to unregister again with its
     * exception swallowed.
     */
    @Override
    public boolean stopService(Intent name) {

        if (receiver != null)
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (Exception ex) {
            }

        return super.stopService(name);
    }


    // A service has no window for a dialog: the user is told by a toast and sent to the login
    // screen, as the Confirm button of the screens' session-expired dialog does.
    private void displaySessionExpired(final Context receiverContext) {
        // Clears the stored identity and profile keys through the static preferences. AppType is
        // reset to "0", and QRCodeString2 is set to a fixed non-empty value instead of being
        // cleared.
        SharedPreferences.Editor prefEditor = preferences.edit(); // Initialize Shared Preference Editor
        prefEditor.putString(context.getString(R.string.app_UserIndentity), "");
        prefEditor.putString(context.getString(R.string.app_QRCodeString), "");
        prefEditor.putString(context.getString(R.string.app_QRCodeString2), "XXXXXXXXXX");
        prefEditor.putString(context.getString(R.string.app_AppMobile), "");
        prefEditor.putString(context.getString(R.string.app_AppUName), "");
        prefEditor.putString(context.getString(R.string.app_AppULoc), "");
        prefEditor.putString(context.getString(R.string.app_AppType), "0");
        prefEditor.putString(context.getString(R.string.app_AppEmail), "");
        prefEditor.putString(context.getString(R.string.app_AppDetails1), "");
        prefEditor.putString(context.getString(R.string.app_AppDetails2), "");
        prefEditor.putString(context.getString(R.string.app_AppDetails3), "");
        prefEditor.putString(context.getString(R.string.app_AppCity), "");
        prefEditor.putString(context.getString(R.string.app_AppCountry), "");
        prefEditor.putString(context.getString(R.string.app_UserImage64), "");
        prefEditor.putString(context.getString(R.string.app_AppTRPNo), "");
        prefEditor.putString(context.getString(R.string.app_AppUserUploaded), "");
        prefEditor.putString(context.getString(R.string.app_LandLine), "");
        prefEditor.putString(context.getString(R.string.app_FirstName), "");
        prefEditor.putString(context.getString(R.string.app_LastName), "");
        prefEditor.putString(context.getString(R.string.app_RegisteredBy), "");

        prefEditor.apply();

        // The toast and the login activity use the receiver's context, while the preference keys
        // above are looked up through the service's own context.
        Toast.makeText(receiverContext, "Session expired! Please re-login to continue", Toast.LENGTH_LONG).show();

        Intent intent = new Intent(receiverContext, QRLogin.class);
        // The context here is not an Activity, so starting an activity requires
        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiverContext.startActivity(intent);
    }

    /**
     * Hold the rows sent in the latest round for each impression table. A reply branch reads
     * whatever its list holds when the reply arrives, so a newer round that refills the list
     * before an older reply lands changes which rows that reply deletes.
     */
    public ArrayList<NewsAddsModel> lastOnlineList;
    public ArrayList<NewsAddsModel> customImpressionList;
    public ArrayList<NewsAddsModel> onlineCustomImpressionList;

}

/*
 * Downloads the station list and mirrors it into the QuavavelStation table of the shared
 * QuavavelDatabase. onStartCommand calls requestStations, which queues a Volley GET tagged
 * TRAIN_STATION_REQ on the ApiRequestManager's request queue. The reply comes back as a local
 * broadcast on AppConstants.browserReturnFilter, where the receiver from createReceiver catches
 * it. That receiver updates or inserts each returned station by LocId, then deletes stored
 * stations whose LocId was not in the reply. A broadcast tagged REQUEST_GET_TRAIN_STATION_REQ
 * makes the receiver issue the request again.
 */
package com.quavavel.contacttraze.Utilities;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.util.SqlStringHelper;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AuthStringRequest;
import app.database.ErrorResponseForwarder;
import app.database.StringResponseForwarder;
import app.database.QuavavelDatabase;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.ServerPopModel;
import com.quavavel.contacttraze.R;

import java.lang.reflect.Type;

public class BackgroundGetStation extends Service
{

    public ApiRequestManager requestHelper;
    public BroadcastReceiver stationReceiver;
    public static SharedPreferences preferences;
    public Context context;
    /**
     * Taken from the static AppConstants.database, which onCreate creates if it is still null, so
     * this service shares the app-wide instance.
     */
    public QuavavelDatabase databaseHelper;

    public BackgroundGetStation()
    {
    }

    public final void requestStations()
    {
        String apiUrl = SqlStringHelper.concat(new StringBuilder(), AppConstants.accountUrl, v.d(""));
        Request<String> request;
        // The success and error forwarders are both given the TRAIN_STATION_REQ tag, which is how
        // the receiver recognises the reply either way.
        request = new AuthStringRequest(requestHelper, Request.Method.GET, apiUrl, new StringResponseForwarder(requestHelper, "TRAIN_STATION_REQ"), new ErrorResponseForwarder(requestHelper, "TRAIN_STATION_REQ"), "");
        // Timeout, retry count and backoff multiplier come from AppConstants, in the order
        // DefaultRetryPolicy takes them.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.requestTimeout, AppConstants.requestRetries, AppConstants.requestBackoff));
        // Adding to the queue returns at once; the result arrives later through the receiver, not
        // through this method.
        requestHelper.requestQueue.add(request);
    }

    public final synchronized void createReceiver()
    {
        stationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                boolean noResponse = TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction));
                // A non-empty response and a non-empty tag are both required before the tag is
                // compared.
                if(!noResponse && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction)))
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("TRAIN_STATION_REQ"))
                    {
                        // Network-error and unauthorized replies are dropped, and the table stays
                        // unchanged.
                        if(!intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction) && !intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                        {
                            RequestResult requestResult;
                            Type type = (new TypeToken<RequestResult>() {
                                }).getType();
                            requestResult = (new Gson()).fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                            // Only a status of 1 with at least one location is applied, so an
                            // empty list never wipes the stored stations through the delete below.
                            if(requestResult.getStatus() == 1 && requestResult.getLocationList().size() > 0)
                            {
                                // This builds the id list for the delete: each id is wrapped in
                                // single quotes with any inner quote doubled, and ids after the
                                // first are added after a comma.
                                String deleteStationIds = "";
                                for(int i = 0; i < requestResult.getLocationList().size(); i++)
                                {
                                  if(deleteStationIds.equalsIgnoreCase(""))
                                      deleteStationIds = SqlStringHelper.startQuoted("'").append(String.valueOf(requestResult.getLocationList().get(i).getLocId()).replace("'", "''")).append("'").toString();
                                    else
                                        deleteStationIds = SqlStringHelper.appendToList(deleteStationIds, ",'").append(String.valueOf(requestResult.getLocationList().get(i).getLocId()).replace("'", "''")).append("'").toString();
                                    ServerPopModel station = requestResult.getLocationList().get(i);
                                    // The description is stored as v.d returns it, not as
                                    // received.
                                    String locationDesc = v.d(station.getLocationDesc());
                                    String locId = station.getLocId();
                                    // Update the stored station, or insert it when it is not stored yet
                                    if((int) DatabaseUtils.queryNumEntries(databaseHelper.db, "QuavavelStation", "LocId = ?", new String[]{String.valueOf(locId)}) != 0)
                                    {
                                        // For a LocId that is already stored, only LocationDesc is
                                        // rewritten.
                                        ContentValues values = new ContentValues();
                                        values.put("LocationDesc", locationDesc);
                                        databaseHelper.db.update("QuavavelStation", values, "LocId = ?", new String[]{String.valueOf(station.getLocId())});
                                    } else
                                    {
                                        // A new row stores both the id and the description.
                                        ContentValues values = new ContentValues();
                                        values.put("LocId", station.getLocId());
                                        values.put("LocationDesc", locationDesc);
                                        databaseHelper.db.insert("QuavavelStation", null, values);
                                    }
                                }

                                if(!deleteStationIds.equalsIgnoreCase(""))
                                {
                                    // Remove stations that the server no longer returns
                                    String deleteQuery = SqlStringHelper.concatAll("delete from ", "QuavavelStation", " where LocId not in ( ", deleteStationIds, ")");
                                    // The delete runs after all updates and inserts, and every id
                                    // in the reply is in the list, so those rows survive it.
                                    databaseHelper.db.execSQL(deleteQuery);
                                    Log.i("DeleteStationIds", "delete");
                                }
                            }
                        }
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_GET_TRAIN_STATION_REQ"))
                    {
                        // A broadcast with this tag triggers a fresh download without a new start
                        // command.
                        requestStations();
                    }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);
        // The shared database is created only when no other component has created it yet.
        if(AppConstants.database == null)
            AppConstants.database = new QuavavelDatabase(context);
        requestHelper = new ApiRequestManager(context, preferences);
        databaseHelper = AppConstants.database;
        createReceiver();
        // Listens on browserReturnFilter, unlike the other services here, which register on
        // browserFilter.
        LocalBroadcastManager.getInstance(this).registerReceiver(stationReceiver, AppConstants.browserReturnFilter);
    }

    @Override
    public void onDestroy()
    {
        if(stationReceiver != null)
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stationReceiver);
            }
            catch(Exception exception) { }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start queues one request; START_STICKY lets the system restart the service, which
        // requests again.
        requestStations();
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent intent)
    {
        // Same guarded unregister as onDestroy, done before the base stopService.
        if(stationReceiver != null)
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stationReceiver);
            }
            catch(Exception exception) { }
        return super.stopService(intent);
    }
}

/*
 * Sends one version-check request each time the service is started and relays the answer to the
 * rest of the app as a local broadcast. onCreate builds the ApiRequestManager and registers the
 * receiver from createReceiver on AppConstants.browserFilter. onStartCommand then posts a
 * MasterfileModel through that manager under the tag REQUEST_CHECKVERSION. When a broadcast with
 * that tag comes back, the receiver turns it into an AppConstants.versionAction broadcast whose
 * returnValue extra is "network Error", "true" or "false". The service lifecycle calls onCreate
 * before onStartCommand, so the receiver is listening before the request goes out.
 */
package com.quavavel.contacttraze.Utilities;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import app.util.SqlStringHelper;

import app.database.ApiRequestManager;
import app.database.AppConstants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.R;

import java.lang.reflect.Type;

public class BackgroundCheckVersion extends Service
{

    public Context context;
    /**
     * Tag attached to the outgoing request; the receiver ignores any broadcast whose API tag does
     * not equal it, ignoring case.
     */
    public String requestAction;
    public ApiRequestManager networkHelper;
    public BroadcastReceiver statusReceiver;
    /**
     * Holds the JSON built by the latest onStartCommand call and stays empty until then.
     */
    public String requestJson;
    /**
     * Static, so each onCreate replaces it for every instance; it is passed into the
     * ApiRequestManager.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Set in onCreate and used only by the receiver to publish its result.
     */
    public LocalBroadcastManager localBroadcastManager;

    public BackgroundCheckVersion()
    {
        requestJson = "";
        requestAction = "REQUEST_CHECKVERSION";
    }

    public final synchronized void createReceiver()
    {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The receiver acts only when both the response and the API tag extras are
                // non-empty and the tag matches requestAction, so broadcasts with other tags on
                // the same filter are dropped here.
                if(!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction)) && intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(requestAction))
                {
                    // A network error and an unauthorized reply both go out as the same "network
                    // Error" string, so listeners cannot tell them apart.
                    if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction))
                    {
                        String returnValue = "network Error";
                        Intent i = new Intent(AppConstants.versionAction);
                        i.putExtra("returnValue", returnValue);
                        localBroadcastManager.sendBroadcast(i);
                    } else
                    if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                    {
                        String returnValue = "network Error";
                        Intent i = new Intent(AppConstants.versionAction);
                        i.putExtra("returnValue", returnValue);
                        localBroadcastManager.sendBroadcast(i);
                    } else
                    {
                        Type type = (new TypeToken<RequestResult>() {
                            }).getType();
                        RequestResult requestResult;
                        String errorMessage;
                        boolean status;
                        Intent i;
                        // Any other response text is parsed as RequestResult JSON.
                        requestResult = (new Gson()).fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        // The flag depends on what v.d returns for the error message: an empty
                        // result gives "false" and anything else gives "true", so "true" means the
                        // reply carried an error message.
                        errorMessage = v.d(requestResult.getErrorMessage());
                        status = true;
                        if(errorMessage.equalsIgnoreCase(""))
                            status = false;
                        String returnValue = String.valueOf(status);
                        i = new Intent(AppConstants.versionAction);
                        i.putExtra("returnValue", returnValue);
                        localBroadcastManager.sendBroadcast(i);
                    }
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
        getPackageName();
        sharedPreferences = getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);
        networkHelper = new ApiRequestManager(this, sharedPreferences);
        createReceiver();
        // Registering here, before onStartCommand runs, lets the receiver catch the reply to the
        // request sent there.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, AppConstants.browserFilter);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void onDestroy()
    {
        // The unregister call is wrapped because stopService may already have removed the
        // receiver, and unregistering twice throws; any exception is swallowed.
        if(statusReceiver != null)
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
            }
            catch(Exception exception) { }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start builds a fresh body with TRPCode "3.5" and TRPType 0.
        MasterfileModel masterfileModel = new MasterfileModel();
        masterfileModel.setTRPCode("3.5");
        masterfileModel.setTRPType(0);
        requestJson = (new Gson()).toJson(masterfileModel, (new TypeToken<MasterfileModel>() {
            }).getType()).toString();
        // The URL joins AppConstants.accountUrl with the output of v.d, and the body sent is the
        // JSON passed through v.b.
        String apiUrl = SqlStringHelper.concat(new StringBuilder(), AppConstants.accountUrl, v.d(""));
        String encryptedJson = v.b(requestJson);
        networkHelper.sendRequest(encryptedJson, apiUrl, requestAction);
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service sends the request again.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent intent)
    {
        // Same guarded unregister as onDestroy, done before delegating to the base stopService.
        if(statusReceiver != null)
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
            }
            catch(Exception exception) { }
        return super.stopService(intent);
    }
}

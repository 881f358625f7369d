/*
 * Records in the static AppConstants.offline flag whether the device has an active connected
 * network. onStartCommand checks the active network once and sets the flag. onCreate registers
 * AppConstants.networkReceiver for AppConstants.connectivityFilter, first unregistering it in case
 * an earlier registration remains. When the connectivityReceiver built in the constructor receives
 * an intent, it also updates the flag and sends a local browserAction broadcast tagged
 * REQUEST_FOR_RELOGIN_FROM_OFFLINE or TRIGGER_OFFLINE, tags that BackgroundLoaders' receiver
 * checks for.
 */
package com.quavavel.contacttraze.Utilities;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.database.AppConstants;

import com.quavavel.contacttraze.R;

public class NetworkService extends Service
{
    public BroadcastReceiver connectivityReceiver;
    public static Context appContext;

    public NetworkService()
    {
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                // Connected means a non-null active network that reports isConnected; anything
                // else counts as offline.
                if(networkinfo != null && networkinfo.isConnected())
                {
                    AppConstants.offline = false;
                    Intent i = new Intent(AppConstants.browserAction);
                    // Both extras carry the same string, so a receiver's non-empty response and
                    // tag checks pass and it can match on the tag.
                    i.putExtra(AppConstants.browserResponseAction, "REQUEST_FOR_RELOGIN_FROM_OFFLINE");
                    i.putExtra(AppConstants.browserApiTagAction, "REQUEST_FOR_RELOGIN_FROM_OFFLINE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
                else
                {
                    Intent i = new Intent(AppConstants.browserAction);
                    i.putExtra(AppConstants.browserResponseAction, "TRIGGER_OFFLINE");
                    i.putExtra(AppConstants.browserApiTagAction, "TRIGGER_OFFLINE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    AppConstants.offline = true;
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
        appContext = this;
        getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);

        // Unregistering first avoids registering the same receiver twice; the exception thrown for
        // a receiver that is not registered is ignored.
        try {
            if(AppConstants.networkReceiver != null)
                unregisterReceiver(AppConstants.networkReceiver);
        } catch (Exception e) {

        }

        registerReceiver(AppConstants.networkReceiver, AppConstants.connectivityFilter);
        LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Same guarded unregister as in onCreate.
        try {
            if(AppConstants.networkReceiver != null)
                unregisterReceiver(AppConstants.networkReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        boolean offline;
        ConnectivityManager cm;
        NetworkInfo activeNetwork;

        cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        offline = false;
        // No active network, or one that is not connected, gives offline true; otherwise it stays
        // false.
        if(activeNetwork == null || !activeNetwork.isConnected()) {
            offline = true;
        }
            AppConstants.offline = offline;

        // START_NOT_STICKY means the system does not restart the service after killing it, so this
        // one-time check runs again only on a new start.
        return START_NOT_STICKY;
    }
}

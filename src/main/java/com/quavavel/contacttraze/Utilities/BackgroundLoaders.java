/*
 * Keeps a login token in AppConstants.appToken and sends an online report gated by DailyFlagStore
 * under the key DailyOnline. onStartCommand and a REQUEST_FOR_DAILY broadcast log in with the
 * stored user name and password while the token is still the masked value, and otherwise go
 * straight to the report. A successful login stores the token in AppConstants and
 * SharedPreferences and then sends the report. A REQUEST_FOR_RELOGIN_FROM_OFFLINE broadcast sends
 * a separate login under its own tag, guarded by the static loginInProgress flag so that only one
 * is pending at a time. Every reply arrives through the receiver on AppConstants.browserFilter and
 * is told apart by its API tag.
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
import app.database.AppHelper;
import app.database.DailyFlagStore;
import app.database.MasterfileTypeToken;
import app.database.QuavavelDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.R;

import java.lang.reflect.Type;

public class BackgroundLoaders extends Service
{

    public String tokenAction;
    public BroadcastReceiver loaderReceiver;
    public ApiRequestManager requestHelper;
    public static QuavavelDatabase databaseHelper;
    /**
     * Last login body built; onCreate resets it to empty.
     */
    public static String loginJson;
    public static SharedPreferences preferences;
    /**
     * Static, so it is shared across instances; it is set when an offline relogin is sent and
     * cleared when that reply arrives, whatever the outcome.
     */
    public static Boolean loginInProgress = false;
    /**
     * Static context set in onCreate; requestToken and requestDailyOnline read preferences and
     * strings through it, so they need onCreate to have run first.
     */
    public static Context appContext;
    public String dailyOnlineAction;

    public BackgroundLoaders()
    {
        tokenAction = "REQUEST_GET_TOKEN";
        dailyOnlineAction = "REQUEST_DAILY_ONLINE";
    }

    public void requestDailyOnline()
    {
        String identity;
        try
        {
            // DailyFlagStore decides whether the report is due; the flag is marked before sending,
            // and the reply handler clears it again.
            if(!DailyFlagStore.isDue(appContext, "DailyOnline"))
                return;
            DailyFlagStore.markToday(appContext, "DailyOnline");
            identity = "";
            // The contact falls back to an empty string when no user identity is stored.
            if(!preferences.getString(appContext.getString(R.string.app_UserIndentity), "").isEmpty())
                identity = preferences.getString(appContext.getString(R.string.app_UserIndentity), "");
            MasterfileModel masterfileModel = new MasterfileModel();
            masterfileModel.setTRPContact(identity);
            String userJson = (new Gson()).toJson(masterfileModel, (new TypeToken<MasterfileModel>() {
                }).getType()).toString();
            String apiUrl = AppConstants.sessionUrl + v.d("");
            String encryptedJson = v.b(userJson);
            // The reply comes back tagged dailyOnlineAction.
            requestHelper.sendRequest(encryptedJson, apiUrl, dailyOnlineAction);
            return;
        }
        catch(Exception exception)
        {
            // Any failure while building or sending ends the call quietly, possibly after the
            // daily flag was already marked.
            return;
        }
    }

    public void requestToken()
    {
        String appUserName;
        // User name and password each fall back to an empty string when their preference is empty.
        if(!SqlStringHelper.isPrefEmpty(appContext, R.string.app_AppUserName, preferences, ""))
            appUserName = preferences.getString(appContext.getString(R.string.app_AppUserName), "");
        else
            appUserName = "";
        String userPass = "";
        if(!SqlStringHelper.isPrefEmpty(appContext, R.string.app_AppDetails69, preferences, ""))
            userPass = preferences.getString(appContext.getString(R.string.app_AppDetails69), "");
        // The login is sent only while the token is still the masked value; with a real token the
        // method returns here after reading the preferences.
        if(!AppConstants.appToken.equalsIgnoreCase(AppConstants.maskedValue))
            return;
        MasterfileModel masterfileModel = new MasterfileModel();
        masterfileModel.setTRPContact(appUserName);
        masterfileModel.setMobileNo(appUserName);
        // The password goes into the model after v.b, and the whole JSON then passes through v.b
        // again before sending.
        masterfileModel.setTRPPassword(v.b(userPass));
        loginJson = (new Gson()).toJson(masterfileModel, (new TypeToken<MasterfileModel>() {
            }).getType()).toString();
        String apiUrl = SqlStringHelper.concat(new StringBuilder(), AppConstants.accountUrl, v.d(""));
        String encryptedJson = v.b(loginJson);
        requestHelper.sendRequest(encryptedJson, apiUrl, tokenAction);
    }

    public final synchronized void createReceiver()
    {
        loaderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                boolean noResponse = TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction));
                if(!noResponse && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction)))
                {
                    // The report's reply clears the DailyOnline flag whatever it contains.
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(dailyOnlineAction))
                    {
                        DailyFlagStore.clearFlag(context, "DailyOnline");
                        // In effect, only an unauthorized reply resets the token to the masked
                        // value, so the next start or REQUEST_FOR_DAILY logs in again.
                        if(!intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)
                                && intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                            AppConstants.appToken = AppConstants.maskedValue;
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(tokenAction))
                    {
                        // A network error leaves the token masked, so a later start or
                        // REQUEST_FOR_DAILY retries the login.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction))
                            return;
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                        {
                            AppConstants.appToken = AppConstants.maskedValue;
                            return;
                        }
                        RequestResult requestResult;
                        Type type = (new TypeToken<RequestResult>() {
                            }).getType();
                        requestResult = (new Gson()).fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        // Any status other than 1 keeps the masked token.
                        if(requestResult.getStatus() != 1)
                            return;
                        // The token is kept in memory and saved under app_AppToken; apply writes
                        // it asynchronously.
                        AppConstants.appToken = requestResult.getTokenId();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(context.getString(R.string.app_AppToken), requestResult.getTokenId());
                        editor.apply();
                        // A successful login leads straight into the report.
                        requestDailyOnline();
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_GET_TOKEN_OFFLINE"))
                    {
                        // Cleared first, so any reply, even a failure, lets the next offline
                        // relogin go ahead.
                        loginInProgress = false;
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction))
                            return;
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                            return;
                        RequestResult requestResult;
                        Type type = (new TypeToken<RequestResult>() {
                            }).getType();
                        requestResult = (new Gson()).fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                        if(requestResult.getStatus() != 1)
                            return;
                        // Unlike the normal login, success here does not lead into the report.
                        AppConstants.appToken = requestResult.getTokenId();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(context.getString(R.string.app_AppToken), requestResult.getTokenId());
                        editor.apply();
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_FOR_DAILY"))
                    {
                        // Same routing as onStartCommand: log in while the token is masked,
                        // otherwise send the report.
                        if(AppConstants.appToken.equalsIgnoreCase(AppConstants.maskedValue))
                            requestToken();
                        else
                            requestDailyOnline();
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("REQUEST_FOR_RELOGIN_FROM_OFFLINE"))
                    {
                        // The offline counter is reset even when a relogin is already pending.
                        AppHelper.resetOfflineCount(context);
                        // Repeat broadcasts are ignored while a relogin is pending; the flag is
                        // cleared only when the REQUEST_GET_TOKEN_OFFLINE reply arrives.
                        if(!loginInProgress)
                        {
                            loginInProgress = true;
                            String appUserName;
                            if(!SqlStringHelper.isPrefEmpty(appContext, R.string.app_AppUserName, preferences, ""))
                                appUserName = preferences.getString(appContext.getString(R.string.app_AppUserName), "");
                            else
                                appUserName = "";
                            String userPass = "";
                            if(!SqlStringHelper.isPrefEmpty(appContext, R.string.app_AppDetails69, preferences, ""))
                                userPass = preferences.getString(appContext.getString(R.string.app_AppDetails69), "");
                            MasterfileModel masterfileModel = new MasterfileModel();
                            masterfileModel.setTRPContact(appUserName);
                            masterfileModel.setMobileNo(appUserName);
                            masterfileModel.setTRPPassword(v.b(userPass));
                            // Same body as requestToken, but it is serialised with
                            // MasterfileTypeToken and sent under the offline tag, with no
                            // masked-token check.
                            loginJson = (new Gson()).toJson(masterfileModel, (new MasterfileTypeToken(BackgroundLoaders.this)).getType()).toString();
                            String apiUrl = SqlStringHelper.concat(new StringBuilder(), AppConstants.accountUrl, v.d(""));
                            String encryptedJson = v.b(loginJson);
                            requestHelper.sendRequest(encryptedJson, apiUrl, "REQUEST_GET_TOKEN_OFFLINE");
                        }
                    } else
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("TRIGGER_OFFLINE"));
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
        // Reads the shared database as it is; unlike BackgroundGetStation, this service does not
        // create it.
        databaseHelper = AppConstants.database;
        loginJson = "";
        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);
        appContext = this;
        // Resets the pending scan count and marks AppConstants.connected false while the service
        // runs; onDestroy sets connected back to true.
        AppConstants.pendingScanCount = 0;
        AppConstants.connected = false;
        requestHelper = new ApiRequestManager(appContext, preferences);
        createReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(loaderReceiver, AppConstants.browserFilter);
    }

    @Override
    public void onDestroy()
    {
        // The receiver is unregistered without a guard, then connected is restored to true and the
        // error and pending scan counters are zeroed.
        super.onDestroy();
        if(loaderReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loaderReceiver);
        AppConstants.connected = true;
        AppConstants.errorCount = 0;
        AppConstants.pendingScanCount = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            // Exceptions from the login or report path are swallowed, so the start still returns
            // START_STICKY.
            if(AppConstants.appToken.equalsIgnoreCase(AppConstants.maskedValue))
                requestToken();
            else
                requestDailyOnline();
        }
        catch(Exception exception) { }
        return START_STICKY;
    }
}

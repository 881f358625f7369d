/*
 * Login screen that checks a username and password against a remote account endpoint, or against a
 * locally stored user table when there is no network or the request comes back with a
 * network-error or unauthorized response. Pressing the login button checks that both fields are
 * filled, then either serializes a MasterfileModel and sends it through ApiRequestManager tagged
 * REQUEST_LOGIN, or runs the offline check inline. The server's reply arrives as a local broadcast
 * handled by loginReceiver. On success, loginReceiver caches the user in the offline database and
 * copies profile, token and timing settings into SharedPreferences, then opens QRMainSimple,
 * possibly after an interstitial dialog or ad. Both receivers are created in onCreate, registered
 * in onResume and unregistered in onPause and onDestroy, so replies are only handled while this
 * screen is in the foreground. Each resume also clears a daily flag and starts background
 * services.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import c.g.a.ads.AdManager;

import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.DailyFlagStore;
import app.database.InterstitialAds;
import app.database.ServiceStarter;
import app.database.QuavavelDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements AppHelper.ActionCallback so that the AppHelper built with this activity can call
 * onAction back. All fields are public and are filled in onCreate before any listener can fire.
 */
public class QRLogin extends AppCompatActivity implements AppHelper.ActionCallback{

    /**
     * View references bound in onCreate. The two EditTexts are read again inside the click
     * listener, loginReceiver and performOfflineLogin, so those paths always use what is on screen
     * at the moment they run.
     */
    public Button cmdLogin;
    public TextView lblRegister, lblForget, lblCantLogin, lblPrivacy, lblTerms;
    public EditText txtMobileNo, txtPassword;

    /**
     * Helper used for preference reads, confirm and progress dialogs, and model-to-JSON
     * conversion. Its progressDialog is shown before an online request and dismissed on each path
     * that ends that request.
     */
    public AppHelper appHelper;
    public ApiRequestManager requestHelper;
    public SharedPreferences prefs;
    /**
     * JSON form of the credentials from the latest login press. It is rebuilt on every press,
     * before the online or offline branch is chosen.
     */
    public String MFModelJSon = "";

    /**
     * Request code for the registration screen. onActivityResult compares against it to recognise
     * that screen's result.
     */
    public int REQUEST_CODE = 1;
    /**
     * Tag sent with the login request. loginReceiver compares the broadcast's tag with it, so
     * replies to other requests on the same filter are ignored.
     */
    public String REQUEST_LOGIN = "REQUEST_LOGIN";
    /**
     * Armed by the first back press and cleared by a delayed runnable one second later.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Needs two back presses within one second to leave. super.onBackPressed is never called, so a
     * single press neither closes nor pops this screen.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Sends the user to the launcher home screen before AppCloser.closeApp runs.
            // FLAG_ACTIVITY_CLEAR_TOP is added to the home intent.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppCloser.closeApp();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        // Disarms the flag after 1000 ms. For example, presses at 0 s and 0.6 s exit the app,
        // while presses at 0 s and 1.2 s only re-arm the flag on the second press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 1000);

    }

    /**
     * Offline user store. It is shared process-wide through AppConstants.database.
     */
    public QuavavelDatabase offlineDatabase;

    /**
     * Both of these are set only when ShowCI is "0" and shouldShowCI allows it. The success paths
     * show this dialog whenever alertDialog is non-null instead of navigating directly.
     */
    public InterstitialAds interstitialAds;
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses an existing database instance if one exists and publishes it back to
        // AppConstants, so later screens work with the same object.
        offlineDatabase = (AppConstants.database != null) ? AppConstants.database : new QuavavelDatabase(this);
        AppConstants.database = offlineDatabase;
        setContentView(R.layout.activity_qrlogin);
        // FLAG_SECURE stops the window contents from appearing in screenshots, screen recordings
        // and non-secure displays, which also covers the typed credentials.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Private preference file whose name comes from a string resource. Every login path writes
        // the session values into this same file.
        prefs = getSharedPreferences(
                getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);

        appHelper = new AppHelper(this);


        // The request manager receives the same preferences instance used for session values.
        requestHelper = new ApiRequestManager(this, prefs);

        txtMobileNo = findViewById(R.id.txtMobilNo);
        cmdLogin = findViewById(R.id.btnLogin);
        lblRegister = findViewById(R.id.lblRegister);
        lblForget = findViewById(R.id.lblForgotPassword);

        lblCantLogin = findViewById(R.id.lblCantLogin);
        txtPassword = findViewById(R.id.txtPassword);
        // Turning off long-click and text selection, together with the action-mode callback below,
        // keeps copy and paste menus from opening on either field.
        txtPassword.setLongClickable(false);
        txtPassword.setTextIsSelectable(false);
        txtMobileNo.setLongClickable(false);
        txtMobileNo.setTextIsSelectable(false);
        lblPrivacy = findViewById(R.id.lblPrivacy);
        lblTerms = findViewById(R.id.lblTerms);


        // Pre-fills the fields from the same keys that a successful login writes (app_AppUserName
        // and app_AppDetails69). After one successful login, the next launch shows those
        // credentials already typed.
        String sUsername = appHelper.getStringValue(R.string.app_AppUserName, "");
        String sPassword = appHelper.getStringValue(R.string.app_AppDetails69, "");
        txtMobileNo.setText(sUsername);
        txtPassword.setText(sPassword);

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste toolbar appears.
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        txtMobileNo.setCustomSelectionActionModeCallback(callback);
        txtPassword.setCustomSelectionActionModeCallback(callback);

        lblPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy URL from resources in whatever app handles ACTION_VIEW
                // for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_PrivacyPolicy)));
                    startActivity(intent);
            }
        });

        lblTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_TermsofUse)));
                startActivity(intent);
            }
        });

        lblRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration for a result with OptionType "0" and REQUEST_CODE, so the
                // outcome comes back through onActivityResult.
                Intent newReg = new Intent(QRLogin.this, QRRegistration.class);
                newReg.putExtra("OptionType", String.valueOf(0));
                startActivityForResult(newReg, REQUEST_CODE);
            }
        });

        lblForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change-password screen with IsLogin set to "1". It is started without
                // a result.
                Intent changePassword = new Intent(QRLogin.this, QRChangePassword.class);
                changePassword.putExtra("IsLogin", "1");
                startActivity(changePassword);
            }
        });

        lblCantLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help guide URL from resources in an external viewer.
                String sURL = getString(R.string.app_guide);
                Intent sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sURL));
                startActivity(sIntent);
            }
        });

        cmdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks the fields in order, username first and then password, so only the first
                // missing field is reported. Whitespace counts as filled because the text is not
                // trimmed.
                if(TextUtils.isEmpty(txtMobileNo.getText().toString())){

                    appHelper.showConfirmDialog("Login Failed!", "Please enter your username.",
                            "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }, "No, Exit App", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {}
                            }
                            , false, true, false);

                }else if(TextUtils.isEmpty(txtPassword.getText().toString())){

                    appHelper.showConfirmDialog("Login Failed!", "Please enter your password.",
                            "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }, "No, Exit App", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {}
                            }
                            , false, true, false);
                }else {
                    // The username is lowercased into both the contact and mobile fields, so case
                    // does not matter for the online check. The password keeps its case and is
                    // passed through v.b before being stored in the model.
                    MasterfileModel item = new MasterfileModel();
                    item.setTRPContact(txtMobileNo.getText().toString().toLowerCase());
                    item.setMobileNo(txtMobileNo.getText().toString().toLowerCase());
                    item.setTRPPassword(v.b(txtPassword.getText().toString()));
                    // The model becomes JSON here, and that whole JSON string is passed through
                    // v.b again before sending.
                    MFModelJSon = appHelper.modelToJson(item);

                    
                    // A connectivity check picks the path. With a connection, a network-error or
                    // unauthorized reply can still fall back to offline login through
                    // loginReceiver and performOfflineLogin.
                    if (v.isNetworkConnected(QRLogin.this)) {


                        // This progress dialog stays up until loginReceiver, onAction or
                        // performOfflineLogin dismisses it.
                        appHelper.showProgress("Logging in...");

                        // The endpoint is AppConstants.accountUrl with the result of v.d("")
                        // appended.
                        String sPath = v.d("");
                        String sURL = AppConstants.accountUrl + sPath;
                        String sEnText = v.b(MFModelJSon);
                        // The call returns before the reply. The result comes back as a local
                        // broadcast carrying REQUEST_LOGIN as its tag, which loginReceiver handles
                        // while this screen is resumed.
                        requestHelper.sendRequest(sEnText, sURL, REQUEST_LOGIN);

                    } else {
                        //No INTERNET CONNECTION, get credentials from local database
                        Boolean allowed = false;
                        String stringComment = "Invalid Username or Password";

                        MasterfileModel userModel = new MasterfileModel();

                        // Looks up the lowercased username with the password exactly as typed. A
                        // null result leaves allowed false and keeps the "Invalid Username or
                        // Password" message.
                        userModel = offlineDatabase.findUser(txtMobileNo.getText().toString().toLowerCase(),
                                txtPassword.getText().toString());

                        if (userModel != null) {
                            // In both branches the result is allowed unless TRPActive equals "0",
                            // ignoring case. For example, type 2 with active "1" goes to the else
                            // branch and is allowed, and type 1 with active "0" is refused as
                            // deactivated.
                            if(userModel.getTRPType() == 0 || userModel.getTRPType() == 1 ||
                                    userModel.getTRPType() == 3 || userModel.getTRPType() == 4)
                            {
                                allowed = (userModel.getTRPType() != 2);
                                if(userModel.getTRPActive().equalsIgnoreCase("0")){
                                    allowed = false;
                                    stringComment = "Your account is deactivated";
                                }

                            }else{
                                allowed = true;
                                if(userModel.getTRPActive().equalsIgnoreCase("0")){
                                    allowed = false;
                                    stringComment = "Your account is deactivated";
                                }
                            }

                            if(allowed)
                            {
                                //check maximum failed attempts
                                //0 = unlimited
                                if(appHelper.getMaxFailCount() > 0)
                                {
                                    if((userModel.getWCount() >= appHelper.getMaxFailCount())){
                                        allowed = false;
                                        stringComment = "Your account has been locked out due to none Trazing of Train Coach";
                                    }
                                }
                            }
                        }

                        if (allowed)
                        {
                            // Copies the stored user record into the session preferences that the
                            // rest of the app reads after login.
                            SharedPreferences.Editor oValues = prefs.edit();

                            //Password not encrypted
                            String offlinePassword  = txtPassword.getText().toString();
                            oValues.putString(getString(R.string.app_UserIndentity), userModel.getTRPCode());
                            oValues.putString(getString(R.string.app_QRCodeString), userModel.getQRCodeString());
                            oValues.putString(getString(R.string.app_QRCodeString2), userModel.getQRCodeString2());
                            oValues.putString(getString(R.string.app_AppMobile), userModel.getTRPContact());
                            oValues.putString(getString(R.string.app_AppUName), userModel.getTRPName());
                            oValues.putString(getString(R.string.app_AppULoc), userModel.getTRPAddress());
                            oValues.putString(getString(R.string.app_AppType), String.valueOf(userModel.getTRPType()));
                            oValues.putString(getString(R.string.app_AppEmail), userModel.getTRPEmail());
                            oValues.putString(getString(R.string.app_AppDetails1), userModel.getDetails1());
                            oValues.putString(getString(R.string.app_AppDetails2), userModel.getDetails2());
                            oValues.putString(getString(R.string.app_AppDetails3), userModel.getDetails3());
                            oValues.putString(getString(R.string.app_AppCity), userModel.getCity());
                            oValues.putString(getString(R.string.app_AppCountry), userModel.getCountry());
                            oValues.putString(getString(R.string.app_AppTRPNo), userModel.getTRPNo());
                            // This inline path lowercases the stored username, while
                            // performOfflineLogin stores it as found.
                            oValues.putString(getString(R.string.app_AppUserName), userModel.getUsername().toLowerCase());
                            oValues.putString(getString(R.string.app_AppUserUploaded), userModel.getTRPAllow() );
                            oValues.putString(getString(R.string.app_AppDetails69), offlinePassword);

                            // The profile photo comes from the offline database by TRPCode, not
                            // from the user model.
                            String base64Image = offlineDatabase.getPhotos(userModel.getTRPCode());
                            oValues.putString(getString(R.string.app_UserImage64), base64Image  );
                            oValues.putString(getString(R.string.app_LandLine), userModel.getTRPLandline());
                            oValues.putString(getString(R.string.app_FirstName), userModel.getTRPFirstName());
                            oValues.putString(getString(R.string.app_LastName), userModel.getTRPLastName());
                            oValues.putString(getString(R.string.app_RegisteredBy), userModel.getTRPRegisteredBy());

                            //FOR CUSTOMIZED TAG
                            oValues.putString(getString(R.string.app_AppUNameTag), userModel.getTRPNameTag());
                            oValues.putString(getString(R.string.app_AppDetails1Tag), userModel.getDetails1Tag());
                            oValues.putString(getString(R.string.app_AppDetails2Tag), userModel.getDetails2Tag());
                            oValues.putString(getString(R.string.app_HelpDesk), userModel.getHelpDesk());

                            oValues.putString(getString(R.string.app_IsDownload), userModel.getIsDownloadHistory());

                            // The offline paths carry the stored WCount forward into failctr. The
                            // online success path resets failctr to 0.
                            oValues.putString(getString(R.string.app_failctr), String.valueOf(userModel.getWCount()));
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so the next activity sees the new values.
                            oValues.apply();
                            QRMainSimple.displayFlag = true;
                            // When the interstitial dialog exists, its button (set up in onCreate)
                            // opens the main screen and finishes this one. Otherwise navigation
                            // happens here directly.
                            if(alertDialog!=null)
                            {
                                alertDialog.show();
                                interstitialAds.showNextAd();
                            }else{
                                Intent mainIntent = new Intent(QRLogin.this, QRMainSimple.class);
                                startActivity(mainIntent);
                                finish();
                            }

                        } else {

                            // Shows the message from the last check that failed: invalid
                            // credentials, deactivated, or locked out.
                            appHelper.showConfirmDialog("Login Failed!", stringComment,
                                    "Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }, "No, Exit App", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {}
                                    }
                                    , false, true, false);

                        }

                    }
                }
            }
        });

        // The receivers are created here so that onResume, which runs after onCreate, has non-null
        // receiver objects to register.
        createLoginReceiver();
        createReturnReceiver();

        // ShowCI "0" builds an in-app interstitial dialog, and "1" preloads an AdManager
        // interstitial. Any other value turns off both, and shouldShowCI gates each option.
        if(appHelper.getShowCI().equalsIgnoreCase("0")) {
            if (appHelper.shouldShowCI()) {
                interstitialAds = InterstitialAds.getInstance(this);
                // In this mode the user reaches the main screen only by tapping the dialog's
                // button. That tap dismisses the dialog, starts QRMainSimple and finishes this
                // activity.
                alertDialog = interstitialAds.buildDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent mainIntent = new Intent(QRLogin.this, QRMainSimple.class);
                        startActivity(mainIntent);
                        finish();
                    }
                }, this, QRLogin.this);
            }
        } else  if(appHelper.getShowCI().equalsIgnoreCase("1")) {
            if (appHelper.shouldShowCI()) {
                // Preloads the interstitial so that AdManager.showInterstitial on the online
                // success path may have an ad ready. The offline paths never call
                // showInterstitial.
                AdManager.loadInterstitial(this,  AdManager.getInterstitialId());
            }
        }

    }

    /**
     * Callback from AppHelper. It dismisses the login progress dialog for any action string, and
     * nothing else is done for "Error".
     */
    @Override
    public void onAction(String Action) {

        appHelper.progressDialog.dismiss();
        if(Action.equalsIgnoreCase("Error")){
        }
    }

    /**
     * Receiver for version-check broadcasts, registered with AppConstants.versionFilter in
     * onResume.
     */
    public BroadcastReceiver returnReceiver;


    /**
     * Each call replaces the receiver object. Because the field is read when registering in
     * onResume, this must run first.
     */
    public synchronized void createReturnReceiver(){



        returnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {

                    if(intent.hasExtra("returnValue")){


                        String valueExtra = intent.getStringExtra("returnValue");

                        // Only the exact value "false" (any case) opens the update dialog. Other
                        // values and missing extras just pass through.
                        if(valueExtra.equalsIgnoreCase("false")){

                            AppHelper.showUpdateDialog(QRLogin.this);

                        }

                    }
                }

                // Stops the version-check service after every broadcast this receiver gets, even
                // when the intent is null. Any exception from stopService is ignored.
                if(AppConstants.checkVersionIntent!=null){
                    try {
                        context.stopService(AppConstants.checkVersionIntent);
                    }catch (Exception e){}

                }


            }

        };
    }

    /**
     * Receiver for API replies, registered with AppConstants.browserFilter in onResume. Only the
     * login request is handled here.
     */
    public BroadcastReceiver loginReceiver;

    public final synchronized void createLoginReceiver(){

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Both the response body and the API tag extras must be non-empty before the tag
                // is compared. Broadcasts missing either one are ignored.
                if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) &&
                        !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {



                    if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(REQUEST_LOGIN)) {

                        //check if connection failed
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction) ||
                                intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction) ){

                            AppConstants.offline = true;
                            performOfflineLogin();


                        }else {

                            // Parses the response body into a RequestResult with Gson, using a
                            // TypeToken for the target type. A Status of 1 means success, and any
                            // other value takes the failure branch.
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            RequestResult returnmModel = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                            int Status = returnmModel.getStatus();

                            if (Status == 1) {

                            // Copies the photo value into the HelpDesk field and the server's
                            // WCounter into WCount before caching, so the offline record holds
                            // both. Any exception here is swallowed, so a caching failure does not
                            // stop the login.
                            try {
                                String imageloc = returnmModel.getPhotos();
                                returnmModel.getMFMasterFile().setHelpDesk(imageloc);

                                int intWCount = returnmModel.getWCounter();
                                returnmModel.getMFMasterFile().setWCount(intWCount);

                                //One time only pag di nag exists na yong username
                                if(!offlineDatabase.usernameExists(returnmModel.getMFMasterFile().getUsername().toLowerCase()))
                                {
                                    offlineDatabase.insertUser(returnmModel, txtPassword.getText().toString(), "1");

                                }else{
                                    offlineDatabase.updateUserFromResult(returnmModel);

                                }

                            }catch (Exception ex){
                            }


                                // The current date is formatted as yyyy-MM-dd and saved below as
                                // LastOnline.
                                String offlinePassword = txtPassword.getText().toString();
                                Date current = Calendar.getInstance().getTime();
                                String stringOnlineValidate = new SimpleDateFormat("yyyy-MM-dd").format(current);

                                //Save Values
                                SharedPreferences.Editor oValues = prefs.edit();
                                oValues.putString(getString(R.string.app_UserIndentity), returnmModel.getMFMasterFile().getTRPCode());
                                oValues.putString(getString(R.string.app_QRCodeString), returnmModel.getId());
                                oValues.putString(getString(R.string.app_QRCodeString2), returnmModel.getId2());
                                // Contact, name, address, email, the three details fields,
                                // landline, first name, last name and registered-by go through v.d
                                // before storing. City, country, TRPNo, username and the tag
                                // fields are stored as received.
                                oValues.putString(getString(R.string.app_AppMobile), v.d(returnmModel.getMFMasterFile().getTRPContact()));
                                oValues.putString(getString(R.string.app_AppUName), v.d(returnmModel.getMFMasterFile().getTRPName()));
                                oValues.putString(getString(R.string.app_AppULoc), v.d(returnmModel.getMFMasterFile().getTRPAddress()));
                                oValues.putString(getString(R.string.app_AppType), String.valueOf(returnmModel.getMFMasterFile().getTRPType()));
                                oValues.putString(getString(R.string.app_AppEmail), v.d(returnmModel.getMFMasterFile().getTRPEmail()));
                                oValues.putString(getString(R.string.app_AppDetails1), v.d(returnmModel.getMFMasterFile().getDetails1()));
                                oValues.putString(getString(R.string.app_AppDetails2), v.d(returnmModel.getMFMasterFile().getDetails2()));
                                oValues.putString(getString(R.string.app_AppDetails3), v.d(returnmModel.getMFMasterFile().getDetails3()));
                                oValues.putString(getString(R.string.app_AppCity), returnmModel.getMFMasterFile().getCity());
                                oValues.putString(getString(R.string.app_AppCountry), returnmModel.getMFMasterFile().getCountry());
                                oValues.putString(getString(R.string.app_AppTRPNo), returnmModel.getMFMasterFile().getTRPNo());
                                // The token is kept in two places, in preferences here and in
                                // AppConstants.appToken further down, so in-memory and stored
                                // copies match after login.
                                oValues.putString(getString(R.string.app_AppToken), returnmModel.getTokenId());
                                oValues.putString(getString(R.string.app_AppUserName), returnmModel.getMFMasterFile().getUsername());
                                // The online path always records the uploaded flag as "1". The
                                // offline paths copy TRPAllow from the stored record instead.
                                oValues.putString(getString(R.string.app_AppUserUploaded), "1");
                                oValues.putString(getString(R.string.app_AppDetails69), offlinePassword);

                                // The photo is read after the insert or update above, so when
                                // caching worked it comes from the freshly written record.
                                String base64Image = offlineDatabase.getPhotos(returnmModel.getMFMasterFile().getTRPCode());

                                // Server-supplied settings: the three minute intervals, the
                                // maximum offline count, the offline message, the ad interval and
                                // the maximum fail count (WTry). Numbers are stored as strings.
                                oValues.putString(getString(R.string.app_TimeSetup), String.valueOf(returnmModel.getNMinutes()));
                                oValues.putString(getString(R.string.app_TimeSetup2), String.valueOf(returnmModel.getTMinutes()));
                                oValues.putString(getString(R.string.app_TimeSetup3), String.valueOf(returnmModel.getTRMinutes()));
                                oValues.putString(getString(R.string.app_MaxOfflineQuavavel), String.valueOf(returnmModel.getTRPQuavavelCount()));

                                oValues.putString(getString(R.string.app_OfflineMessagge), returnmModel.getTRPOfflineDesc());

                                oValues.putString(getString(R.string.app_TimeSetup4), String.valueOf(returnmModel.getTRPAdsInterval()));
                                oValues.putString(getString(R.string.app_MaxFailQuavavel), String.valueOf(returnmModel.getWTry()));
                                // A successful online login resets the stored fail counter to 0.
                                oValues.putString(getString(R.string.app_failctr), String.valueOf(0));
                                oValues.putString(getString(R.string.app_UserImage64), base64Image);
                                AppConstants.appToken = returnmModel.getTokenId();
                                oValues.putString(getString(R.string.app_LastOnline), stringOnlineValidate);
                                oValues.putString(getString(R.string.app_LandLine), v.d(returnmModel.getMFMasterFile().getTRPLandline()));
                                oValues.putString(getString(R.string.app_FirstName), v.d(returnmModel.getMFMasterFile().getTRPFirstName()));
                                oValues.putString(getString(R.string.app_LastName), v.d(returnmModel.getMFMasterFile().getTRPLastName()));
                                oValues.putString(getString(R.string.app_RegisteredBy), v.d(returnmModel.getMFMasterFile().getTRPRegisteredBy()));

                                oValues.putString(getString(R.string.app_AppUNameTag), returnmModel.getMFMasterFile().getTRPNameTag());
                                oValues.putString(getString(R.string.app_AppDetails1Tag), returnmModel.getMFMasterFile().getDetails1Tag());
                                oValues.putString(getString(R.string.app_AppDetails2Tag), returnmModel.getMFMasterFile().getDetails2Tag());
                                // The HelpDesk preference gets the same photos value that was put
                                // into the master file's HelpDesk field before caching.
                                oValues.putString(getString(R.string.app_HelpDesk), returnmModel.getPhotos());

                                // Defaults to "0". The SQL ifnull also turns a NULL column into
                                // "0", and a missing row or any exception leaves the default in
                                // place.
                                String isDownload = "0";
                                try
                                {
                                    Cursor c = null;
                                    String query = "Select ifnull(app_isDownloaded,'0') as app_isDownloaded from QuavavelUser where app_UserIndentity = ?";
                                    c = offlineDatabase.db.rawQuery(query, new String[]{returnmModel.getMFMasterFile().getTRPCode()});
                                    if (c.getCount() > 0) {
                                        if (c.moveToFirst()) {
                                            isDownload = c.getString(c.getColumnIndex("app_isDownloaded"));
                                        }
                                    }
                                    if (!c.isClosed()) {
                                        c.close();
                                    }

                                }catch(Exception ex)
                                {
                                }


                                oValues.putString(getString(R.string.app_IsDownload), isDownload);
                                oValues.apply();

                                // Dismisses the progress dialog opened when the login request was
                                // sent, before leaving this screen.
                                appHelper.progressDialog.dismiss();
                                QRMainSimple.displayFlag = true;
                                if(alertDialog!=null)
                                {
                                    alertDialog.show();
                                    interstitialAds.showNextAd();
                                }else{
                                    // printMode is set to 1 before trying the preloaded
                                    // interstitial. This code opens the main screen only when
                                    // showInterstitial returns false; when it returns true,
                                    // nothing here navigates.
                                    AdManager.printMode = 1;
                                    boolean bStatic = AdManager.showInterstitial();
                                    if(!bStatic)
                                    {
                                        Intent mainIntent = new Intent(QRLogin.this, QRMainSimple.class);
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                }


                            } else {
                                //NOT SUCCESS LOGIN
                                appHelper.progressDialog.dismiss();

                                // Shows the server's error message. The exact text "Not
                                // activated." (any case) is replaced with a fixed message, and the
                                // local record for the lowercased username is updated with "0",
                                // with any exception ignored.
                                String sComment = returnmModel.getErrorMessage();
                                if (returnmModel.getErrorMessage().equalsIgnoreCase("Not activated.")) {
                                    sComment = "Your account is not activated";

                                    try{
                                        offlineDatabase.updateValuesDeactivate(QRLogin.this , txtMobileNo.getText().toString().toLowerCase(), "0"
                                               );
                                    }catch (Exception ex){
                                    }


                                }

                                appHelper.showConfirmDialog("Login Failed!", sComment,
                                        "Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }, "No, Exit App", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {}
                                        }
                                        , false, true, false);
                            }
                        }

                    }
                }
            }
        };
    }

    /**
     * Offline check run after a failed network reply. Unlike the inline path, it dismisses the
     * progress dialog opened for the request and keeps the username in the case it was stored, and
     * it does not set QRMainSimple.displayFlag.
     */
    private void performOfflineLogin() {

        // The caller sets AppConstants.offline just before calling, so the body runs. If the flag
        // were false, nothing would happen and the progress dialog would stay up.
        if (AppConstants.offline) {

            Boolean allowed = false;
            String stringComment = "Invalid Username or Password";

            MasterfileModel userModel = new MasterfileModel();

            // Same lookup as the inline path: the username is lowercased and the password is used
            // as typed. Null means invalid credentials.
            userModel = offlineDatabase.findUser(txtMobileNo.getText().toString().toLowerCase(),
                    txtPassword.getText().toString());

            if (userModel != null) {
                // Same rule as the inline path: the user is allowed unless TRPActive is "0", and
                // then refused if a positive maximum fail count is reached.
                if(userModel.getTRPType() == 0 || userModel.getTRPType() == 1 ||
                        userModel.getTRPType() == 3 || userModel.getTRPType() == 4)
                {
                    allowed = (userModel.getTRPType() != 2);
                    if(userModel.getTRPActive().equalsIgnoreCase("0")){
                        allowed = false;
                        stringComment = "Your account is deactivated";
                    }

                }else{
                    allowed = true;
                    if(userModel.getTRPActive().equalsIgnoreCase("0")){
                        allowed = false;
                        stringComment = "Your account is deactivated";
                    }
                }

                if(allowed)
                {
                    //check maximum failed attempts
                    //0 = unlimited
                    if(appHelper.getMaxFailCount() > 0)
                    {
                        if((userModel.getWCount() >= appHelper.getMaxFailCount())){
                            allowed = false;
                            stringComment = "Your account has been locked out due to none Trazing of Train Coach";
                        }
                    }
                }
            }

            if (allowed)
            {
                SharedPreferences.Editor oValues = prefs.edit();

                //Password not encrypted
                String offlinePassword  = txtPassword.getText().toString();
                oValues.putString(getString(R.string.app_UserIndentity), userModel.getTRPCode());
                oValues.putString(getString(R.string.app_QRCodeString), userModel.getQRCodeString());
                oValues.putString(getString(R.string.app_QRCodeString2), userModel.getQRCodeString2());
                oValues.putString(getString(R.string.app_AppMobile), userModel.getTRPContact());
                oValues.putString(getString(R.string.app_AppUName), userModel.getTRPName());
                oValues.putString(getString(R.string.app_AppULoc), userModel.getTRPAddress());
                oValues.putString(getString(R.string.app_AppType), String.valueOf(userModel.getTRPType()));
                oValues.putString(getString(R.string.app_AppEmail), userModel.getTRPEmail());
                oValues.putString(getString(R.string.app_AppDetails1), userModel.getDetails1());
                oValues.putString(getString(R.string.app_AppDetails2), userModel.getDetails2());
                oValues.putString(getString(R.string.app_AppDetails3), userModel.getDetails3());
                oValues.putString(getString(R.string.app_AppCity), userModel.getCity());
                oValues.putString(getString(R.string.app_AppCountry), userModel.getCountry());
                oValues.putString(getString(R.string.app_AppTRPNo), userModel.getTRPNo());
                oValues.putString(getString(R.string.app_AppUserName), userModel.getUsername());
                oValues.putString(getString(R.string.app_AppUserUploaded), userModel.getTRPAllow() );
                oValues.putString(getString(R.string.app_AppDetails69), offlinePassword);

                String base64Image = offlineDatabase.getPhotos(userModel.getTRPCode());
                oValues.putString(getString(R.string.app_UserImage64), base64Image  );
                oValues.putString(getString(R.string.app_LandLine), userModel.getTRPLandline());
                oValues.putString(getString(R.string.app_FirstName), userModel.getTRPFirstName());
                oValues.putString(getString(R.string.app_LastName), userModel.getTRPLastName());
                oValues.putString(getString(R.string.app_RegisteredBy), userModel.getTRPRegisteredBy());

                //FOR CUSTOMIZED TAG
                oValues.putString(getString(R.string.app_AppUNameTag), userModel.getTRPNameTag());
                oValues.putString(getString(R.string.app_AppDetails1Tag), userModel.getDetails1Tag());
                oValues.putString(getString(R.string.app_AppDetails2Tag), userModel.getDetails2Tag());
                oValues.putString(getString(R.string.app_HelpDesk), userModel.getHelpDesk());

                oValues.putString(getString(R.string.app_IsDownload), userModel.getIsDownloadHistory());

                oValues.putString(getString(R.string.app_failctr), String.valueOf(userModel.getWCount()));
                oValues.apply();
                // Closes the progress dialog that stayed open while the failed online request ran.
                appHelper.progressDialog.dismiss();
                if(alertDialog!=null)
                {
                    alertDialog.show();
                    interstitialAds.showNextAd();
                }else{
                    Intent mainIntent = new Intent(QRLogin.this, QRMainSimple.class);
                    startActivity(mainIntent);
                    finish();
                }

            } else {

                appHelper.progressDialog.dismiss();
                appHelper.showConfirmDialog("Login Failed!", stringComment,
                        "Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }, "No, Exit App", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {}
                        }
                        , false, true, false);

            }
        }
    }


    /**
     * Results count only when they are RESULT_OK and carry REQUEST_CODE. The call is always passed
     * on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if(data.hasExtra("RETURN_REGISTRATION")){

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

        // The receivers are usually already unregistered in onPause, so any exception from this
        // second unregister is caught and ignored.
        if(returnReceiver!=null){
            try{
                LocalBroadcastManager.getInstance(this).unregisterReceiver(returnReceiver);
            }catch (Exception e){}
        }

        if(loginReceiver!=null){
            try{
                LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            }catch (Exception e){}
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so login and version broadcasts
        // are not handled while the screen is paused.
        if(returnReceiver!=null){
            try{
                LocalBroadcastManager.getInstance(this).unregisterReceiver(returnReceiver);
            }catch (Exception e){}
        }
        if(loginReceiver!=null){
            try{
                LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            }catch (Exception e){}
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();


        // Registers both receivers on every resume, using filters from AppConstants. These are the
        // receivers created in onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(returnReceiver,
                AppConstants.versionFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                AppConstants.browserFilter);

        // Clears the "AsyncNewsAdds" daily flag every time this screen returns to the foreground.
        DailyFlagStore.clearFlag(QRLogin.this, "AsyncNewsAdds");

        // Starts the background services on every resume, not only on first launch.
        ServiceStarter.startBackgroundServices(this);
    }


}

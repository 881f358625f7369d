/*
 * Shows the signed-in account's stored profile for editing, checks it against rules for its
 * account type and saves it through an API request whose answer comes back as a local broadcast.
 * onCreate loads the MasterfileModel into profile, shows the layout sections for its type and
 * wires the picker dialogs. The save button validates, buildProfileModel copies the fields into
 * updatedProfile and profileJson, and submitProfile sends that JSON tagged with saveProfileAction.
 * The receiver built by createResultReceiver is registered in onResume and unregistered in
 * onPause; it matches that tag and writes the saved profile to the database and to
 * SharedPreferences. A profile photo goes from the gallery or a capture through a crop screen to
 * onActivityResult, which stores it as Base64 in preferences and in the database.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.v;

import com.theartofdev.edmodo.cropper.CropImage;

import app.qr.MyInfoPhotoCaptureListener;
import app.qr.MyInfoRetryListener;
import app.list.adapters.CityAdapter;
import app.list.adapters.DetailsAdapter;
import app.list.adapters.TrainTypeAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.EndlessScrollListener;
import app.database.ServiceStarter;
import app.database.QuavavelDatabase;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Implements four callback interfaces. AppHelper.ActionCallback and
 * DetailsAdapter.DetailsClickListener have empty bodies here, while CityAdapter and
 * TrainTypeAdapter call back into onCityClick and onTrainTypeClicked when a row in a picker dialog
 * is tapped. All view references and shared state are public fields filled in onCreate. The
 * activity is also passed as the context and listener to those adapters and to the photo listeners
 * built in showImageChooser.
 */
public class QRMyInfo extends AppCompatActivity implements AppHelper.ActionCallback, DetailsAdapter.DetailsClickListener, CityAdapter.CityClickListener,
        TrainTypeAdapter.TrainTypeListener
{

    /**
     * Doubles as the button that starts photo selection, and shows either the stored photo decoded
     * in onCreate or the bitmap produced from a crop result.
     */
    public ImageView profileImageView;
    public Button saveButton, logoutButton;
    /**
     * One EditText for every input across all account types. onCreate binds each of them, but the
     * validation in the save button, buildProfileModel and the receiver's preference writes read
     * only the ones in the section for the current userType. The fields of other types stay bound
     * and hidden.
     */
    public EditText quavavelIdField, userNameField, mobileField, emailField, firstNameField, lastNameField, businessNameField,
            businessLocationField, landlineField, registeredByField, testingCenterField, testingLocationField,personNameField,
            companyNameField, cityField, countryField, expirationField, barangayRegisteredByField,
            routeField, plateField, categoryField, vesselNameField, seaPortField, voyageField,  airNameField, flightNoField, airPortField,
            trainNameField, trainStationField, trainTypeField, landBusinessNameField, driverNameField,
            barangayNameField, barangayLocationField, chairmanField,
            individualNameField, passwordField, confirmPasswordField, schoolNameField, schoolLocationField,
            airportNameField, airportLocField, airportLocDescField, airportExpirationField, airportRegisteredByField,
            seaportNameField, seaportLocField, seaportLocDescField, seaportExpirationField, seaportRegisteredByField,
            landportNameField, landportLocField, landportLocDescField, landportExpirationField, landportRegisteredByField,
            railStationNameField, railStationLocField, railStationLocDescField, railStationExpirationField,
            railStationRegisteredByField, identifierField;

    /**
     * emailLayout's hint shows whether email is marked as required. The four expiration holders
     * are made visible in onCreate only when the account of that port or station type has the help
     * desk value "1".
     */
    public TextInputLayout emailLayout, airportExpirationLayout, seaportExpirationLayout, landportExpirationLayout,
            railStationExpirationLayout;

    /**
     * Section containers for the different account types. onCreate hides most of them and then
     * shows the ones that match the profile's type, so only that type's inputs are visible.
     */
    public LinearLayout businessLayout, business2Layout, medicalLayout, individualLayout, detailsLayout, landTranspoLayout,
            seaTranspoLayout, airTranspoLayout, trainTranspoLayout, schoolLayout, otherInfoLayout, barangayLayout, barangay2Layout,
            airportLayout, airport2Layout, seaportLayout, seaport2Layout, landportLayout, logisticLayout, landport2Layout, railStationLayout,
            railStation2Layout;

    /**
     * The activity-level search box is hidden in onCreate; the city picker dialog uses its own
     * SearchView inflated from layout_city.
     */
    public SearchView searchView;
    public TextView typeView, privacyLabel, termsLabel, deleteLabel, detailsTypeView, otherInfoView;
    /**
     * addFamilyButton is hidden in onCreate whatever the account number is. detailsTypeView
     * receives the explanatory text only for the port and station types.
     */
    public ImageView addFamilyButton;
    /**
     * One reference shared by every dialog this screen opens: about, city, train type, category
     * and the image chooser. Each open replaces it, and onCityClick, onTrainTypeClicked and the
     * category choices dismiss whatever dialog it currently holds.
     */
    public AlertDialog dialog;

    /**
     * category holds the last transport category picked and starts as "Jeep", like categoryField,
     * but the value that is saved is read from categoryField. profileJson is written by
     * buildProfileModel and read by submitProfile. saveProfileAction is the tag sent with the
     * request and compared, ignoring case, with each broadcast's tag so that the receiver acts
     * only on its own response.
     */
    public String category = "Jeep", profileJson, saveProfileAction = "REQUEST_SAVE_PROFILE";
    /**
     * profile is the stored account loaded in onCreate and supplies the values that are not edited
     * on screen, such as code, QR strings, number, username and tags. updatedProfile is rebuilt on
     * each save by buildProfileModel and then changed in place by the receiver before it is
     * written to the database.
     */
    public MasterfileModel profile, updatedProfile;
    /**
     * profileImage64 is filled from the stored photo in onCreate or from a crop result. The save
     * button refuses to submit while both this and profileImagePath are empty strings.
     */
    public String profileImage64 = "", profileImagePath = "";
    /**
     * pickTarget decides which field onCityClick fills: 0 writes the city and any other value the
     * country. The city picker sets it to 0 before showing. userType is copied from
     * profile.getTRPType() in onCreate and selects the visible section, the save rules, the fields
     * buildProfileModel copies and the preferences the receiver writes.
     */
    public int pickTarget = 0, userType = 0;
    /**
     * Request code of the last image-source result this class handled, 3234 for the gallery pick
     * or 3264. A crop result is applied only while this holds one of those two values, and it
     * starts at 0, so a crop result that arrives before either of them is ignored.
     */
    public int pendingRequestCode = 0;
    public SharedPreferences prefs;
    public AppHelper appHelper;
    /**
     * Image being cropped. It is set from the picked file path for 3234, read as-is for 3264, and
     * then replaced by the crop output URI so that rotation correction reads the cropped file.
     */
    public Uri imageUri;
    public ApiRequestManager requestSender;
    /**
     * Taken from AppConstants.database when the activity object is constructed, before onCreate,
     * so that static must already be set by then.
     */
    public QuavavelDatabase repository = AppConstants.database;
    /**
     * Built by createResultReceiver at the end of onCreate, registered in onResume under
     * AppConstants.browserFilter and unregistered in onPause. A save response is therefore handled
     * only while this screen is between resume and pause.
     */
    public BroadcastReceiver resultReceiver;
    /**
     * Activity-level list that gets a vertical LinearLayoutManager in onCreate and is made visible
     * only for type 5 accounts.
     */
    public RecyclerView recyclerView;

    /**
     * Inflates the shared settings menu and forces logout visible. Mail, permission and search are
     * hidden, and other items such as btnLock keep the visibility the menu resource gives them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        MenuItem btnMail = menu.findItem(R.id.btnMail);
        MenuItem btnPermission = menu.findItem(R.id.btnPermission);
        MenuItem btnSearch = menu.findItem(R.id.btnSearch);
        MenuItem btnLogout = menu.findItem(R.id.btnlogout);

        btnLogout.setVisible(true);

        // hide the ones we are not using.
        btnMail.setVisible(false);
        btnPermission.setVisible(false);
        btnSearch.setVisible(false);

        return true;
    }

    /**
     * Up closes the screen, the lock item opens the password change screen, and logout clears the
     * preferences, opens login and closes this screen. Every branch then falls through to the
     * superclass call, and its return value is what is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home)
        {
            finish();
        }
        else if (itemId == R.id.btnLock)
        {
            Intent intent = new Intent(this, QRChangePassword.class);
            // IsLogin is passed as the string "0", not as a boolean or int extra.
            intent.putExtra("IsLogin", "0");
            startActivity(intent);
        }
        else if (itemId == R.id.btnlogout)
        {
            // logout the user.
            appHelper.clearPreferences();
            // Login is started before finish() is called. Unlike the logout button listener, no
            // intent flags are added here.
            startActivity(new Intent(this, QRLogin.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the profile prepared by buildProfileModel, so profileJson must be current; the save
     * button calls buildProfileModel immediately before this. The URL joins
     * AppConstants.sessionUrl with the result of v.d, and the JSON passes through v.b before
     * ApiRequestManager sends it tagged with saveProfileAction. The answer arrives later as a
     * broadcast handled by resultReceiver, not as a return value.
     */
    public void submitProfile()
    {
        // build the request URL.
        String url = AppConstants.sessionUrl + v.d("");
        // The progress dialog stays up until resultReceiver gets a broadcast that carries the
        // saveProfileAction tag; each of its three response branches dismisses it.
        appHelper.showProgress("Please wait...");

        // encrypt the api request
        String encryptedProfile = v.b(profileJson);

        // we have required input. Send the request to the server.
        requestSender.sendRequest(encryptedProfile, url, saveProfileAction);
    }

    /**
     * Required by AppHelper.ActionCallback; nothing on this screen reacts to the action.
     */
    @Override
    public void onAction(String action)
    {
    }

    /**
     * Required by DetailsAdapter.DetailsClickListener; this screen handles no details rows.
     */
    @Override
    public void onDetailsAction(int position, String id, Boolean isImageCapture)
    {
    }

    /**
     * Registration runs on every resume and relies on createResultReceiver having run in onCreate,
     * which the lifecycle calls before onResume. The background services are started again on each
     * resume as well.
     */
    @Override
    public void onResume()
    {
        // intialize the response receiver
        LocalBroadcastManager.getInstance(QRMyInfo.this)
                .registerReceiver(resultReceiver, AppConstants.browserFilter);
        ServiceStarter.startBackgroundServices(this);
        super.onResume();
    }

    /**
     * Unregisters on every pause so that each following onResume starts from an unregistered
     * receiver. Any exception from the unregister call is swallowed.
     */
    @Override
    public void onPause()
    {
        if (resultReceiver != null)
        {
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            }
            catch (Exception ignored)
            {
            }
        }
        super.onPause();
    }

    /**
     * Repeats the unregister done in onPause, which normally ran already. The try block keeps a
     * second unregister from interrupting the destroy.
     */
    @Override
    public void onDestroy()
    {
        if (resultReceiver != null)
        {
            try
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            }
            catch (Exception ignored)
            {
            }
        }
        super.onDestroy();
    }

    /**
     * Creates the anonymous receiver and stores it in resultReceiver, replacing any earlier
     * instance; it is called once, at the end of onCreate, before onResume registers it. The
     * method is synchronized on the activity, but the receiver's callbacks run later and are not
     * covered by that lock.
     */
    public final synchronized void createResultReceiver()
    {
        // create the BroadcastReceiver instance
        resultReceiver = new BroadcastReceiver()
        {
            // Ignores broadcasts that lack either the response extra or the API tag extra, and
            // those whose tag is not saveProfileAction. Responses to other requests that share
            // AppConstants.browserFilter therefore pass through untouched. The response extra
            // holds either a network error marker, an unauthorized marker or the JSON body of a
            // RequestResult.
            @Override
            public void onReceive(Context context, Intent data)
            {
                // check if the intent is meant for this broadcasting request
                if (!TextUtils.isEmpty(data.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(data.getStringExtra(AppConstants.browserApiTagAction)))
                {
                    if (data.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(saveProfileAction))
                    {
                        // Connection failure. The progress dialog goes away and a short toast is
                        // shown, while the profile, the database and the preferences are left
                        // unchanged, so the user can press save again.
                        if (data.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction))
                        {
                            // dismiss the progress and show error message.
                            appHelper.progressDialog.dismiss();
                            Toast.makeText(QRMyInfo.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        }
                        else if (data.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction))
                        {
                            // dismiss the progress and show error message.
                            appHelper.progressDialog.dismiss();

                            // this means that the session has expired and we need to logout the user.
                            appHelper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm", new DialogInterface.OnClickListener()
                            {
                                // Confirm wipes the stored preferences before it opens the login
                                // screen and closes this one, so the expired session's values are
                                // gone by the time login starts.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // logout the user.
                                    appHelper.clearPreferences();

                                    dialog.dismiss();

                                    Intent intent = new Intent(QRMyInfo.this, QRLogin.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, "Exit App", new DialogInterface.OnClickListener()
                            {
                                // Exit App only closes this activity and leaves the preferences as
                                // they were.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, false, true, false);
                        }
                        else
                        {
                            // convert the return response into an object
                            Gson gson = new Gson();

                            // create the token type
                            Type requestResultType = new TypeToken<RequestResult>()
                            {
                            }.getType();

                            // Reached only for a response that is neither marker, so it is parsed
                            // as RequestResult JSON through the anonymous TypeToken. A getStatus()
                            // of 1 counts as saved; any other status shows getErrorMessage() to
                            // the user.
                            RequestResult returnObj = gson.fromJson(data.getStringExtra(AppConstants.browserResponseAction), requestResultType);

                            // dismiss the progress dialog
                            appHelper.progressDialog.dismiss();

                            if (returnObj.getStatus() == 1)
                            {
                                // we have success response
                                String message = "Profile successfully saved!";
                                String buttonText = "Ok";
                                String headerText = "Info";

                                // The returned id becomes updatedProfile's QR code string even
                                // when it is empty. The preference further down is overwritten
                                // only when the id is not empty.
                                updatedProfile.setQRCodeString(returnObj.getId());

                                // since we are using the updated profile and will save it in the database. we have
                                // to encrypt some fields
                                updatedProfile.setTRPContact(v.b(updatedProfile.getTRPContact()));
                                // These eleven fields are each replaced by v.b's result before the
                                // model is stored: contact, name, address, email, the three
                                // details, landline, first name, last name and registered-by.
                                updatedProfile.setTRPName(v.b(updatedProfile.getTRPName()));
                                updatedProfile.setTRPAddress(v.b(updatedProfile.getTRPAddress()));
                                updatedProfile.setTRPEmail(v.b(updatedProfile.getTRPEmail()));
                                updatedProfile.setDetails1(v.b(updatedProfile.getDetails1()));
                                updatedProfile.setDetails2(v.b(updatedProfile.getDetails2()));
                                updatedProfile.setDetails3(v.b(updatedProfile.getDetails3()));
                                updatedProfile.setTRPLandline(v.b(updatedProfile.getTRPLandline()));
                                updatedProfile.setTRPFirstName(v.b(updatedProfile.getTRPFirstName()));
                                updatedProfile.setTRPLastName(v.b(updatedProfile.getTRPLastName()));
                                updatedProfile.setTRPRegisteredBy(v.b(updatedProfile.getTRPRegisteredBy()));

                                // The tags and the help desk value are copied from profile for
                                // every type here, whereas buildProfileModel sends them only for
                                // types 10, 11, 12 and 14. The stored record therefore keeps them
                                // even when the request did not carry them.
                                updatedProfile.setTRPNameTag(profile.getTRPNameTag());
                                updatedProfile.setDetails1Tag(profile.getDetails1Tag());
                                updatedProfile.setDetails2Tag(profile.getDetails2Tag());
                                updatedProfile.setHelpDesk(profile.getHelpDesk());

                                // The edited model replaces the master file inside returnObj, so
                                // updateUserFromResult stores the screen's values together with
                                // the server's id and status.
                                returnObj.setMFMasterFile(updatedProfile);

                                // update the database from the API return data
                                try
                                {
                                    // A database failure is swallowed; the preferences below are
                                    // still written and the success dialog still appears.
                                    repository.updateUserFromResult(returnObj);
                                }
                                catch (Exception ignored)
                                {
                                }

                                // Mirrors the saved values into SharedPreferences under keys taken
                                // from string resources. The values come straight from the trimmed
                                // on-screen fields, not from the v.b-processed copy in
                                // updatedProfile.
                                SharedPreferences.Editor editor = prefs.edit();

                                // we need to update the preferences
                                if (!returnObj.getId().equalsIgnoreCase(""))
                                {
                                    editor.putString(getString(R.string.app_QRCodeString), returnObj.getId());
                                }

                                // Email, mobile, city and country are stored for every account
                                // type before the per-type switch.
                                String prefName = getString(R.string.app_AppEmail);
                                editor.putString(prefName, emailField.getText().toString().trim());

                                prefName = getString(R.string.app_AppMobile);
                                editor.putString(prefName, mobileField.getText().toString().trim());

                                prefName = getString(R.string.app_AppCity);
                                editor.putString(prefName, cityField.getText().toString().trim());

                                prefName = getString(R.string.app_AppCountry);
                                editor.putString(prefName, countryField.getText().toString().trim());

                                // Picks the preference keys for the type. default sits between
                                // cases 2 and 3, but Java still matches the numbered cases first,
                                // so only types without a case, such as 0, reach it. Many types
                                // reuse the same keys for different fields; for example, type 5
                                // puts the vessel name under AppUName and the voyage under
                                // AppDetails1.
                                switch (userType)
                                {
                                    case 1:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, businessNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, businessLocationField.getText().toString().trim());

                                        prefName = getString(R.string.app_LandLine);
                                        editor.putString(prefName, landlineField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, registeredByField.getText().toString().trim());

                                        break;
                                    case 2:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, testingCenterField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, testingLocationField.getText().toString().trim());
                                        break;
                                    default:
                                        // The default case keeps the name already in profile
                                        // rather than a typed one, matching buildProfileModel's
                                        // default case; only the first and last name come from the
                                        // screen.
                                        editor.putString(getString(R.string.app_AppUName), profile.getTRPName());

                                        prefName = getString(R.string.app_FirstName);
                                        editor.putString(prefName, firstNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_LastName);
                                        editor.putString(prefName, lastNameField.getText().toString().trim());

                                        break;
                                    case 3:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, personNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, companyNameField.getText().toString().trim());
                                        break;
                                    case 4:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, landBusinessNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        // Land transport stores an empty location, matching the
                                        // empty TRPAddress that buildProfileModel sets for type 4.
                                        // Route, plate and category go under the three details
                                        // keys.
                                        editor.putString(prefName,"");

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, routeField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, plateField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails3);
                                        editor.putString(prefName, categoryField.getText().toString().trim());
                                        break;
                                    case 5:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, vesselNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, seaPortField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, voyageField.getText().toString().trim());
                                        break;
                                    case 6:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, airNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, flightNoField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, airPortField.getText().toString().trim());
                                        break;
                                    // Type 7 writes no AppULoc value. Name, train type and
                                    // identifier go under AppUName and the first two details keys.
                                    case 7:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, trainNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, trainTypeField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, identifierField.getText().toString().trim());
                                        break;
                                    case 8:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, schoolNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, schoolLocationField.getText().toString().trim());
                                        break;
                                    // The barangay case writes the location before the name. The
                                    // order has no effect, because every value goes into one
                                    // editor that is applied once.
                                    case 9:
                                        prefName = getString(R.string.app_AppULoc);
                                        editor.putString(prefName, barangayLocationField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, barangayNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, chairmanField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, expirationField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, barangayRegisteredByField.getText().toString().trim());
                                        break;
                                    // The station and port types, 10, 11, 12 and 14, share one key
                                    // layout: name under AppUName, then location, location
                                    // description and expiration under AppDetails1 to 3, and
                                    // registered-by under RegisteredBy. There is no case 13.
                                    case 10:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, railStationNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, railStationLocField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, railStationLocDescField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails3);
                                        editor.putString(prefName, railStationExpirationField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, railStationRegisteredByField.getText().toString().trim());
                                        break;
                                    case 11:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, airportNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, airportLocField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, airportLocDescField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails3);
                                        editor.putString(prefName, airportExpirationField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, airportRegisteredByField.getText().toString().trim());
                                        break;
                                    case 12:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, seaportNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, seaportLocField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, seaportLocDescField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails3);
                                        editor.putString(prefName, seaportExpirationField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, seaportRegisteredByField.getText().toString().trim());
                                        break;
                                    case 14:
                                        prefName = getString(R.string.app_AppUName);
                                        editor.putString(prefName, landportNameField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails1);
                                        editor.putString(prefName, landportLocField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails2);
                                        editor.putString(prefName, landportLocDescField.getText().toString().trim());

                                        prefName = getString(R.string.app_AppDetails3);
                                        editor.putString(prefName, landportExpirationField.getText().toString().trim());

                                        prefName = getString(R.string.app_RegisteredBy);
                                        editor.putString(prefName, landportRegisteredByField.getText().toString().trim());
                                        break;
                                }

                                // apply() updates the in-memory preferences at once and writes to
                                // disk in the background, so reads made right after see the new
                                // values.
                                editor.apply();


                                // On success, OK dismisses the dialog and finishes the activity,
                                // returning to the previous screen. The second button has an empty
                                // label and a listener that does nothing.
                                appHelper.showConfirmDialog(headerText, message, buttonText, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, "", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, false, true, false);
                            }
                            else
                            {
                                // we have api error. let us show it to the user.
                                appHelper.showConfirmDialog("Info", returnObj.getErrorMessage(), "Ok", new DialogInterface.OnClickListener()
                                {
                                    // For an API-level error the server's message is shown and the
                                    // screen stays open with the user's edits, so they can be
                                    // corrected and saved again.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                }, "", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, false, true, false);

                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Builds the screen in a fixed order. It sets up the layout and secure window, the toolbar,
     * and the preferences and helpers. It then binds the views with their length limits and
     * attaches the listeners, then loads the stored profile and shows its type's sections, and
     * finally creates the result receiver. Views must be bound before the profile is loaded,
     * because loading writes straight into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrmy_info);
        // FLAG_SECURE keeps the window's content out of screenshots and out of non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //In case of normal actionbar
        Toolbar toolbar = findViewById(R.id.customActionBar);
        // The dark action bar overlay theme is applied to the toolbar's own context, not to the
        // activity, before the toolbar becomes the support action bar.
        Context context = toolbar.getContext();
        context.setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);

        // The built-in title is set to empty. The toolbar's actionbarTitle view is used further
        // down as the tap target for the about dialog, and the Up arrow maps to finish() in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);


        // A private preferences file named by a string resource. The same object is handed to
        // ApiRequestManager and is later edited by the receiver and by the crop result.
        prefs = getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);

        // initialize the request sender
        requestSender = new ApiRequestManager(this, prefs);

        // AppHelper supplies the progress dialog, the confirm dialogs and the list data used by
        // the listeners below, so it is created before any of them can run.
        appHelper = new AppHelper(this);
        saveButton = findViewById(R.id.btnSave);
        logoutButton = findViewById(R.id.btnLogout);

        businessLayout = findViewById(R.id.linearBusiness);
        business2Layout = findViewById(R.id.linearBusiness2);
        medicalLayout = findViewById(R.id.linearMedical);
        logisticLayout = findViewById(R.id.linearLogistic);
        individualLayout = findViewById(R.id.linearIndividual);
        detailsLayout = findViewById(R.id.linearDetails);
        landTranspoLayout = findViewById(R.id.linearLandTranspo);
        seaTranspoLayout = findViewById(R.id.linearSeaTranspo);
        airTranspoLayout = findViewById(R.id.linearAirTranspo);
        trainTranspoLayout = findViewById(R.id.linearTrainTranspo);
        schoolLayout = findViewById(R.id.linearSchool);
        barangayLayout = findViewById(R.id.linearBarangay);
        barangay2Layout = findViewById(R.id.linearBarangay2);
        airportLayout = findViewById(R.id.linearAirport);
        airport2Layout = findViewById(R.id.linearAirport2);
        seaportLayout = findViewById(R.id.linearSeaport);
        seaport2Layout = findViewById(R.id.linearSeaport2);
        landportLayout = findViewById(R.id.linearLandport);
        landport2Layout = findViewById(R.id.linearLandport2);
        railStationLayout = findViewById(R.id.linearRailStation);
        railStation2Layout = findViewById(R.id.linearRailStation2);

        // Hidden here; the city dialog brings its own SearchView.
        searchView = findViewById(R.id.txtSearch);
        searchView.setQueryHint("Search");
        searchView.setVisibility(View.GONE);

        typeView = findViewById(R.id.cboType);

        quavavelIdField = findViewById(R.id.txtQuavavelId);
        userNameField = findViewById(R.id.txtUserName);
        mobileField = findViewById(R.id.txtRegMobileNo);
        // Mobile numbers are capped at 20 characters. The save check requires at least 11, made
        // only of digits, spaces, parentheses, plus and minus.
        AppHelper.setMaxLength(mobileField, 20);
        emailField = findViewById(R.id.txtEmail);
        emailLayout = findViewById(R.id.txtEmailLayout);
        AppHelper.setMaxLength(emailField, 50);
        passwordField = findViewById(R.id.txtRegPassword);
        confirmPasswordField = findViewById(R.id.txtRegConfirmPassword);


        individualNameField = findViewById(R.id.txtIndividualName);
        AppHelper.setMaxLength(individualNameField, 50);
        // The single-name field is hidden; individuals are edited through the first and last name
        // fields instead.
        individualNameField.setVisibility(View.GONE);
        firstNameField = findViewById(R.id.txtIndividualFName);
        AppHelper.setMaxLength(firstNameField, 50);
        lastNameField = findViewById(R.id.txtIndividualLName);
        AppHelper.setMaxLength(lastNameField, 50);
        businessNameField = findViewById(R.id.txtBusinessName);
        AppHelper.setMaxLength(businessNameField, 50);
        businessLocationField = findViewById(R.id.txtBusinessLocation);
        AppHelper.setMaxLength(businessLocationField, 50);
        landlineField = findViewById(R.id.txtBusinessLandLine);
        AppHelper.setMaxLength(landlineField, 50);
        registeredByField = findViewById(R.id.txtRegisteredby);
        AppHelper.setMaxLength(registeredByField, 50);
        testingCenterField = findViewById(R.id.txtTestingCenter);
        AppHelper.setMaxLength(testingCenterField, 50);
        testingLocationField = findViewById(R.id.txtTestingLocation);
        AppHelper.setMaxLength(testingLocationField, 50);
        personNameField = findViewById(R.id.txtNamePerson);
        AppHelper.setMaxLength(personNameField, 50);
        companyNameField = findViewById(R.id.txtCompanyName);
        AppHelper.setMaxLength(companyNameField, 50);

        addFamilyButton = findViewById(R.id.btnAddFamiliy);
        detailsTypeView = findViewById(R.id.txtDetailsType);
        barangayNameField = findViewById(R.id.txtBarangayName);
        AppHelper.setMaxLength(barangayNameField, 50);
        barangayLocationField = findViewById(R.id.txtBarangayLocation);
        AppHelper.setMaxLength(barangayLocationField, 50);
        chairmanField = findViewById(R.id.txtChairman);
        AppHelper.setMaxLength(chairmanField, 50);
        // expirationField gets no length limit. Its TextWatcher below keeps it numeric and marks
        // values above 999.
        expirationField = findViewById(R.id.txtExpiration);
        // The field is assigned inside the setMaxLength call, so it is bound and limited in one
        // statement.
        AppHelper.setMaxLength(barangayRegisteredByField = findViewById(R.id.txtBrgyRegisteredby), 50);
        cityField = findViewById(R.id.txtIndivudalCity);
        countryField = findViewById(R.id.txtCountry);
        landBusinessNameField = findViewById(R.id.txtLandBusName);
        AppHelper.setMaxLength(landBusinessNameField, 50);
        driverNameField = findViewById(R.id.txtLandDriverName);
        AppHelper.setMaxLength(driverNameField, 50);
        routeField = findViewById(R.id.txtLandRoute);
        AppHelper.setMaxLength(routeField, 50);
        plateField = findViewById(R.id.txtLandPlate);
        AppHelper.setMaxLength(plateField, 50);
        categoryField = findViewById(R.id.txtCategory);
        vesselNameField = findViewById(R.id.txtSeaVesselName);
        AppHelper.setMaxLength(vesselNameField, 50);
        seaPortField = findViewById(R.id.txtSeaPort);
        AppHelper.setMaxLength(seaPortField, 50);
        voyageField = findViewById(R.id.txtSeaVoyage);
        AppHelper.setMaxLength(voyageField, 50);
        airNameField = findViewById(R.id.txtAirName);
        AppHelper.setMaxLength(airNameField, 50);
        flightNoField = findViewById(R.id.txtAirFlightNo);
        AppHelper.setMaxLength(flightNoField, 50);
        airPortField = findViewById(R.id.txtAirPort);
        AppHelper.setMaxLength(airPortField, 50);
        trainNameField = findViewById(R.id.txtTrainName);
        AppHelper.setMaxLength(trainNameField, 50);
        trainStationField = findViewById(R.id.txtTrainStation);
        AppHelper.setMaxLength(trainStationField, 50);
        trainTypeField = findViewById(R.id.txtTrainType);
        // Train type and identifier get no length limit; train type is filled from its picker
        // dialog.
        identifierField = findViewById(R.id.txtIdentifier);
        schoolNameField = findViewById(R.id.txtSchoolName);
        AppHelper.setMaxLength(schoolNameField, 50);
        schoolLocationField = findViewById(R.id.txtSchoolLocation);
        AppHelper.setMaxLength(schoolLocationField, 50);

        airportNameField = findViewById(R.id.txtAirportName);
        // Port and station name and location fields are disabled, so only the location
        // description, expiration and registered-by can be edited. Their values still come from
        // profile and go back through TRPName and Details1.
        airportNameField.setEnabled(false);

        airportLocField = findViewById(R.id.txtAirportLoc);
        airportLocField.setEnabled(false);

        airportLocDescField = findViewById(R.id.txtAirportLocDesc);
        AppHelper.setMaxLength(airportLocDescField, 50);

        // The expiration holder is shown only for help desk accounts, but the field's text is
        // saved into Details3 in either case.
        airportExpirationLayout = findViewById(R.id.txtAirportExpirationHolder);
        airportExpirationField = findViewById(R.id.txtAirportExpiration);

        airportRegisteredByField = findViewById(R.id.txtAirportRegisteredby);
        AppHelper.setMaxLength(airportRegisteredByField, 50);

        seaportNameField = findViewById(R.id.txtSeaportName);
        seaportNameField.setEnabled(false);
        
        seaportLocField = findViewById(R.id.txtSeaportLoc);
        seaportLocField.setEnabled(false);

        seaportLocDescField = findViewById(R.id.txtSeaportLocDesc);
        AppHelper.setMaxLength(seaportLocDescField, 50);

        seaportExpirationLayout = findViewById(R.id.txtSeaportExpirationHolder);
        seaportExpirationField = findViewById(R.id.txtSeaportExpiration);

        seaportRegisteredByField = findViewById(R.id.txtSeaportRegisteredby);
        AppHelper.setMaxLength(seaportRegisteredByField, 50);

        landportNameField = findViewById(R.id.txtLandportName);
        landportNameField.setEnabled(false);

        landportLocField = findViewById(R.id.txtLandportLoc);
        landportLocField.setEnabled(false);

        landportLocDescField = findViewById(R.id.txtLandportLocDesc);
        AppHelper.setMaxLength(landportLocDescField, 50);

        landportExpirationLayout = findViewById(R.id.txtLandportExpirationHolder);
        landportExpirationField = findViewById(R.id.txtLandportExpiration);

        landportRegisteredByField = findViewById(R.id.txtLandportRegisteredby);
        AppHelper.setMaxLength(landportRegisteredByField, 50);


        railStationNameField = findViewById(R.id.txtRailStationName);
        railStationNameField.setEnabled(false);

        railStationLocField = findViewById(R.id.txtRailStationLoc);
        railStationLocField.setEnabled(false);

        railStationLocDescField = findViewById(R.id.txtRailStationLocDesc);
        AppHelper.setMaxLength(railStationLocDescField, 50);

        railStationExpirationLayout = findViewById(R.id.txtRailStationExpirationHolder);
        railStationExpirationField = findViewById(R.id.txtRailStationExpiration);

        railStationRegisteredByField = findViewById(R.id.txtRailStationRegisteredby);
        AppHelper.setMaxLength(railStationRegisteredByField, 50);

        // The photo view is bound here; its click listener further down starts the photo flow.
        profileImageView = findViewById(R.id.btnchangeProfile);
        privacyLabel = findViewById(R.id.lblPrivacy);
        termsLabel = findViewById(R.id.lblTerms);
        deleteLabel = findViewById(R.id.lblDelete);
        otherInfoLayout = findViewById(R.id.linearOtherInfo);
        otherInfoView = findViewById(R.id.txtOtherInfo);

        // Opens QROtherInfo. The row is visible only for types that set otherInfoLayout visible,
        // and it is hidden again when the account number is empty.
        otherInfoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(QRMyInfo.this, QROtherInfo.class);
                startActivity(intent);
            }
        });

        // Tapping the toolbar title opens the about dialog. It is kept in dialog so its close
        // handler can dismiss it, which also replaces the reference to any other open dialog.
        TextView lblAbout = findViewById(R.id.actionbarTitle);
        lblAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog = appHelper.showAboutDialog(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Driver name and the logout button are hidden. The button's listener is still attached
        // below, and the menu item remains the visible way to log out.
        driverNameField.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);

        // Keeps the barangay expiration days numeric while typing. Each change is parsed again,
        // rewritten without leading zeros or trailing non-digits, the cursor is moved by the
        // change in length, and values over 999 get an error.
        expirationField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                // The pattern "###" formats whole numbers with no fraction digits and no grouping.
                // parse reads the longest leading number, so "12a" becomes "12", while text with
                // no leading number throws ParseException and is left as typed.
                DecimalFormat myFormatter = new DecimalFormat("###");

                //remove TextChangedListener before modifying EditText
                expirationField.removeTextChangedListener(this);
                // Clears the error from the previous keystroke before the new value is checked.
                expirationField.setError(null);

                try
                {
                    final int textLength1 = expirationField.getText().length();

                    // Grouping separators from the default locale's symbols are stripped before
                    // parsing, so pasted "1,000" reads as 1000 where the comma is the separator.
                    Number valueParse = myFormatter.parse(s.toString().replace(String.valueOf(myFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    int cursorPosition = expirationField.getSelectionStart();
                    // setText replaces the whole text. With the listener removed, this does not
                    // call afterTextChanged again.
                    expirationField.setText(myFormatter.format(valueParse));

                    final int textLength2 = expirationField.getText().length();

                    // Shifts the cursor by the change in length. For example, "007" with the
                    // cursor at 3 becomes "7", with lengths 3 and 1, so the cursor moves to 3 + (1
                    // - 3) = 1, the end of the text.
                    int newCursorPosition = cursorPosition + (textLength2 - textLength1);

                    if (newCursorPosition > 0 && newCursorPosition <= expirationField.getText().length())
                    {
                        expirationField.setSelection(newCursorPosition);
                    }
                    else
                    {
                        // Fallback for a position at 0 or past the end. For example, "05" with the
                        // cursor at 1 becomes "5", giving 1 + (1 - 2) = 0, so the cursor is placed
                        // at length - 1 = 0.
                        expirationField.setSelection(expirationField.getText().length() - 1);
                    }

                    // The rewritten text is parsed again as an int. A number beyond int range
                    // throws NumberFormatException, which is caught, and then no error is set.
                    int value = Integer.parseInt(expirationField.getText().toString());

                    // A value over 999 only marks the field with an error and keeps the text. The
                    // save button repeats this check to block submission.
                    if (value > 999)
                    {
                        expirationField.setError("Maximum days is equal to 999.");
                    }
                }
                catch (NumberFormatException nfe)
                {
                }
                catch (ParseException ignored)
                {
                }

                // Re-attached on every path, including after a ParseException on empty or
                // non-numeric text, so the watcher handles the next edit too.
                expirationField.addTextChangedListener(this);
            }
        });

        // Same handling as the barangay expiration watcher, applied to the airport expiration
        // days.
        airportExpirationField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                DecimalFormat myFormatter = new DecimalFormat("###");

                //remove TextChangedListener before modifying EditText
                airportExpirationField.removeTextChangedListener(this);
                airportExpirationField.setError(null);

                try
                {
                    final int textLength1 = airportExpirationField.getText().length();

                    Number valueParse = myFormatter.parse(s.toString().replace(String.valueOf(myFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    int cursorPosition = airportExpirationField.getSelectionStart();
                    airportExpirationField.setText(myFormatter.format(valueParse));

                    final int textLength2 = airportExpirationField.getText().length();

                    int newCursorPosition = cursorPosition + (textLength2 - textLength1);

                    if (newCursorPosition > 0 && newCursorPosition <= airportExpirationField.getText().length())
                    {
                        airportExpirationField.setSelection(newCursorPosition);
                    }
                    else
                    {
                        airportExpirationField.setSelection(airportExpirationField.getText().length() - 1);
                    }

                    int value = Integer.parseInt(airportExpirationField.getText().toString());

                    if (value > 999)
                    {
                        airportExpirationField.setError("Maximum days is equal to 999.");
                    }
                }
                catch (NumberFormatException nfe)
                {
                }
                catch (ParseException ignored)
                {
                }

                airportExpirationField.addTextChangedListener(this);
            }
        });


        // Same handling as the barangay expiration watcher, applied to the seaport expiration
        // days.
        seaportExpirationField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                DecimalFormat myFormatter = new DecimalFormat("###");

                //remove TextChangedListener before modifying EditText
                seaportExpirationField.removeTextChangedListener(this);
                seaportExpirationField.setError(null);

                try
                {
                    final int textLength1 = seaportExpirationField.getText().length();

                    Number valueParse = myFormatter.parse(s.toString().replace(String.valueOf(myFormatter.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    int cursorPosition = seaportExpirationField.getSelectionStart();
                    seaportExpirationField.setText(myFormatter.format(valueParse));

                    final int textLength2 = seaportExpirationField.getText().length();

                    int newCursorPosition = cursorPosition + (textLength2 - textLength1);

                    if (newCursorPosition > 0 && newCursorPosition <= seaportExpirationField.getText().length())
                    {
                        seaportExpirationField.setSelection(newCursorPosition);
                    }
                    else
                    {
                        seaportExpirationField.setSelection(seaportExpirationField.getText().length() - 1);
                    }

                    int value = Integer.parseInt(seaportExpirationField.getText().toString());

                    if (value > 999)
                    {
                        seaportExpirationField.setError("Maximum days is equal to 999.");
                    }
                }
                catch (NumberFormatException nfe)
                {
                }
                catch (ParseException ignored)
                {
                }

                seaportExpirationField.addTextChangedListener(this);
            }
        });


        // Opens the privacy policy address held in a string resource through an ACTION_VIEW
        // intent.
        privacyLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_PrivacyPolicy)));
                startActivity(intent);
            }
        });

        termsLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_TermsofUse)));
                startActivity(intent);
            }
        });

        // Account deletion lives in QRDeleteAccount. This label is hidden in onCreate when the
        // profile has no account number.
        deleteLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(QRMyInfo.this, QRDeleteAccount.class);
                startActivity(intent);
            }
        });


        // Not focusable, so tapping opens the picker instead of the keyboard, and the city changes
        // through onCityClick rather than typing.
        cityField.setFocusable(false);
        cityField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each tap builds a new dialog with its own list and adapter, so no search from an
                // earlier dialog carries over.
                AlertDialog.Builder builder = new AlertDialog.Builder(QRMyInfo.this);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_city, null);

                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);
                final SearchView searchView = dialogView.findViewById(R.id.txtSearch);

                // allAreas is the full list from AppHelper, and shownAreas starts with its first
                // 50 entries. Both lists are handed to the adapter and to EndlessScrollListener,
                // so the list on screen starts short while the full one stays available to them.
                ArrayList allAreas = appHelper.getAreaList();
                ArrayList<String> shownAreas = new ArrayList<>();
                shownAreas.addAll(allAreas.subList(0, 50));

                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(QRMyInfo.this);
                recyclerView.setLayoutManager(layoutManager);
                CityAdapter adapter = new CityAdapter(QRMyInfo.this, shownAreas, allAreas);
                recyclerView.setAdapter(adapter);

                // The static AppHelper flags are set to false before the new scroll listener is
                // attached, so each dialog starts with both cleared, whatever an earlier dialog
                // left behind.
                AppHelper.isLoadingCities = false;
                AppHelper.isFilteringCities = false;
                EndlessScrollListener scrollListener = new EndlessScrollListener(recyclerView, shownAreas, adapter, allAreas);
                recyclerView.addOnScrollListener(scrollListener);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit(String s)
                    {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s)
                    {
                        // Each keystroke goes to the adapter's filter object. Returning false
                        // leaves the SearchView's default handling in place.
                        adapter.filter.filter(s);
                        return false;
                    }
                });

                // pickTarget 0 makes onCityClick fill the city field; it is set before the dialog
                // is shown, so it is in place before any row can be tapped.
                pickTarget = 0;

                builder.setView(dialogView);

                // Stored in the shared dialog field so that onCityClick can dismiss it.
                dialog = builder.create();

                dialog.show();
            }
        });


        // Country is also not focusable; its text is set from the stored profile later in
        // onCreate.
        countryField.setFocusable(false);

        // Same pattern as the city picker, but with a fixed list from AppHelper and no search. The
        // adapter calls onTrainTypeClicked, which writes the choice and dismisses the shared
        // dialog.
        trainTypeField.setFocusable(false);
        trainTypeField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRMyInfo.this);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_question, null);

                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewQuestion);
                ArrayList<String> item = appHelper.getTrainTypeList();

                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(QRMyInfo.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new TrainTypeAdapter(QRMyInfo.this, item));

                builder.setView(dialogView);

                dialog = builder.create();
                dialog.show();
            }
        });

        // Starts as "Jeep" to match the default of category. For land transport accounts onCreate
        // later overwrites it with the stored Details3.
        categoryField.setEnabled(false);
        categoryField.setFocusable(false);
        categoryField.setText("Jeep");
        categoryField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRMyInfo.this);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_category, null);

                // Five fixed choices. Each sets category and the field text to its label, such as
                // "Taxi/TNVS" or "UV Express", and closes the dialog; the saved value is whatever
                // text the field then holds.
                final ImageView jeep = dialogView.findViewById(R.id.btnJeep);
                final ImageView taxi = dialogView.findViewById(R.id.btnTaxi);
                final ImageView bus = dialogView.findViewById(R.id.btnBus);
                final ImageView tricycle = dialogView.findViewById(R.id.btnTricyle);
                final ImageView uv = dialogView.findViewById(R.id.btnUV);

                builder.setView(dialogView);
                dialog = builder.create();
                // The dialog is shown before the choice listeners are attached. They all dismiss
                // through the shared dialog field, which now refers to this dialog.
                dialog.show();

                jeep.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        category = "Jeep";
                        categoryField.setText(category);
                        dialog.dismiss();
                    }
                });

                taxi.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        category = "Taxi/TNVS";
                        categoryField.setText(category);
                        dialog.dismiss();
                    }
                });

                bus.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        category = "Bus";
                        categoryField.setText(category);
                        dialog.dismiss();
                    }
                });

                tricycle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        category = "Tricycle";
                        categoryField.setText(category);
                        dialog.dismiss();
                    }
                });

                uv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        category = "UV Express";
                        categoryField.setText(category);
                        dialog.dismiss();
                    }
                });
            }
        });

        // Shows the camera and upload explanation first. For types 0 and 3, Continue opens the
        // chooser with browse and capture buttons; for every other type it goes straight to the
        // gallery with request code 3234.
        profileImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // explain the camera / upload permission first
                appHelper.showConfirmDialog("Quavavel Contact Tracing", getString(R.string.app_camera_Upload_Permission), "Continue", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // proceed with image selection.
                        dialog.dismiss();

                        if (userType == 0 || userType == 3)
                        {
                            showImageChooser(QRMyInfo.this);
                        }
                        else
                        {
                            // 3234 is the gallery request code that onActivityResult answers by
                            // starting the crop screen.
                            pickImage(3234);
                        }
                    }
                }, "Close", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }, true, true, true);
            }
        });

        // Account number and username are shown but cannot be edited; buildProfileModel copies
        // them from profile, not from these fields.
        quavavelIdField.setEnabled(false);
        userNameField.setEnabled(false);

        recyclerView = findViewById(R.id.recView);

        // Clears the preferences and opens login with FLAG_ACTIVITY_CLEAR_TOP, which closes the
        // activities above an existing login instance. Unlike the menu logout, it does not call
        // finish() here.
        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // logout the user.
                appHelper.clearPreferences();

                Intent intent = new Intent(getApplicationContext(), QRLogin.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Validates in a fixed order and stops at the first failure, focusing that field and
        // showing its error. The order is network, country, city, mobile, email, then the rules
        // for the current userType, then the photo. Only when all of these pass does it build and
        // submit the profile.
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The v.isNetworkConnected check comes before any field, so a failed check shows
                // only the toast and no field errors.
                if (!v.isNetworkConnected(QRMyInfo.this))
                {
                    Toast.makeText(QRMyInfo.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (countryField.getText().toString().trim().isEmpty())
                {
                    countryField.requestFocus();
                    countryField.setError("This field is required");
                    return;
                }

                if (cityField.getText().toString().trim().isEmpty())
                {
                    cityField.requestFocus();
                    cityField.setError("This field is required");
                    // City is the only field that also gets a toast; it is not focusable, so
                    // requestFocus does not move the cursor to it.
                    Toast.makeText(QRMyInfo.this, "Town/City of Residence is required", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mobileField.getText().toString().trim().isEmpty())
                {
                    mobileField.requestFocus();
                    mobileField.setError("This field is required");
                    return;
                }

                // The 11-character minimum is checked on the trimmed text before the
                // allowed-characters pattern, so a number that is both short and malformed reports
                // the length error.
                if (!AppHelper.hasMinLength(mobileField.getText().toString().trim(), 11))
                {
                    mobileField.requestFocus();
                    mobileField.setError("This field must be at least 11 digits");
                    return;
                }

                // String.matches tests the whole string, so "+00 (000) 000-0000" passes while any
                // letter or dot fails.
                if (!mobileField.getText().toString().trim().matches("[0-9 ()+-]+"))
                {
                    mobileField.requestFocus();
                    mobileField.setError("Invalid Contact No.");
                    return;
                }

                if (emailField.getText().toString().trim().isEmpty())
                {
                    emailField.requestFocus();
                    emailField.setError("This field is required");
                    return;
                }

                if (!AppHelper.isValidEmail(emailField.getText().toString().trim()))
                {
                    emailField.requestFocus();
                    emailField.setError("Invalid Email Address");
                    return;
                }

                // Individual accounts need a first and last name, each at least 2 characters and
                // free of digits. The first name checks digits before length and the last name
                // length before digits, which changes only which error appears.
                if (userType == 0)
                {
                    if (firstNameField.getText().toString().trim().isEmpty())
                    {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field is required");
                        return;
                    }

                    // The leading and trailing ".*" make this find a digit anywhere, so "Abc2"
                    // fails. Other symbols such as hyphens are not rejected.
                    if (firstNameField.getText().toString().trim().matches(".*[0-9].*"))
                    {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (!AppHelper.hasMinLength(firstNameField.getText().toString().trim(), 2))
                    {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (lastNameField.getText().toString().trim().isEmpty())
                    {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(lastNameField.getText().toString().trim(), 2))
                    {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (lastNameField.getText().toString().trim().matches(".*[0-9].*"))
                    {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field must contain letters only");
                        return;
                    }
                }
                else if (userType == 1)
                {
                    // Business accounts need all four fields at 2 or more characters, and only
                    // registered-by is checked for digits. The landline gets the same text rules
                    // with no numeric pattern.
                    if (businessNameField.getText().toString().trim().isEmpty())
                    {
                        businessNameField.requestFocus();
                        businessNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(businessNameField.getText().toString().trim(), 2))
                    {
                        businessNameField.requestFocus();
                        businessNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (businessLocationField.getText().toString().trim().isEmpty())
                    {
                        businessLocationField.requestFocus();
                        businessLocationField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(businessLocationField.getText().toString().trim(), 2))
                    {
                        businessLocationField.requestFocus();
                        businessLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (landlineField.getText().toString().trim().isEmpty())
                    {
                        landlineField.requestFocus();
                        landlineField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(landlineField.getText().toString().trim(), 2))
                    {
                        landlineField.requestFocus();
                        landlineField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (registeredByField.getText().toString().trim().isEmpty())
                    {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field is required");
                        return;
                    }

                    if (registeredByField.getText().toString().trim().matches(".*[0-9].*"))
                    {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field must contain letters only");
                        return;
                    }

                    if (!AppHelper.hasMinLength(registeredByField.getText().toString().trim(), 2))
                    {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                }
                else if (userType == 2)
                {
                    if (testingCenterField.getText().toString().trim().isEmpty())
                    {
                        testingCenterField.requestFocus();
                        testingCenterField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(testingCenterField.getText().toString().trim(), 2))
                    {
                        testingCenterField.requestFocus();
                        testingCenterField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (testingLocationField.getText().toString().trim().isEmpty())
                    {
                        testingLocationField.requestFocus();
                        testingLocationField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(testingLocationField.getText().toString().trim(), 2))
                    {
                        testingLocationField.requestFocus();
                        testingLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 3)
                {
                    if (personNameField.getText().toString().trim().isEmpty())
                    {
                        personNameField.requestFocus();
                        personNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(personNameField.getText().toString().trim(), 2))
                    {
                        personNameField.requestFocus();
                        personNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (personNameField.getText().toString().trim().matches(".*[0-9].*"))
                    {
                        personNameField.requestFocus();
                        personNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (companyNameField.getText().toString().trim().isEmpty())
                    {
                        companyNameField.requestFocus();
                        companyNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(companyNameField.getText().toString().trim(), 2))
                    {
                        companyNameField.requestFocus();
                        companyNameField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 4)
                {
                    // Category text comes from the "Jeep" default, the stored Details3 or a picker
                    // label, not from typing, so this check fails only when the stored value was
                    // blank.
                    if (categoryField.getText().toString().trim().isEmpty())
                    {
                        categoryField.requestFocus();
                        categoryField.setError("This field is required");
                        return;
                    }

                    if (landBusinessNameField.getText().toString().trim().isEmpty())
                    {
                        landBusinessNameField.requestFocus();
                        landBusinessNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(landBusinessNameField.getText().toString().trim(), 2))
                    {
                        landBusinessNameField.requestFocus();
                        landBusinessNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (landBusinessNameField.getText().toString().trim().matches(".*[0-9].*"))
                    {
                        landBusinessNameField.requestFocus();
                        landBusinessNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (routeField.getText().toString().trim().isEmpty())
                    {
                        routeField.requestFocus();
                        routeField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(routeField.getText().toString().trim(), 2))
                    {
                        routeField.requestFocus();
                        routeField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (plateField.getText().toString().trim().isEmpty())
                    {
                        plateField.requestFocus();
                        plateField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(plateField.getText().toString().trim(), 2))
                    {
                        plateField.requestFocus();
                        plateField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 5)
                {
                    if (vesselNameField.getText().toString().trim().isEmpty())
                    {
                        vesselNameField.requestFocus();
                        vesselNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(vesselNameField.getText().toString().trim(), 2))
                    {
                        vesselNameField.requestFocus();
                        vesselNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (seaPortField.getText().toString().trim().isEmpty())
                    {
                        seaPortField.requestFocus();
                        seaPortField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(seaPortField.getText().toString().trim(), 2))
                    {
                        seaPortField.requestFocus();
                        seaPortField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (voyageField.getText().toString().trim().isEmpty())
                    {
                        voyageField.requestFocus();
                        voyageField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(voyageField.getText().toString().trim(), 2))
                    {
                        voyageField.requestFocus();
                        voyageField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 6)
                {
                    if (airNameField.getText().toString().trim().isEmpty())
                    {
                        airNameField.requestFocus();
                        airNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(airNameField.getText().toString().trim(), 2))
                    {
                        airNameField.requestFocus();
                        airNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (flightNoField.getText().toString().trim().isEmpty())
                    {
                        flightNoField.requestFocus();
                        flightNoField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(flightNoField.getText().toString().trim(), 2))
                    {
                        flightNoField.requestFocus();
                        flightNoField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (airPortField.getText().toString().trim().isEmpty())
                    {
                        airPortField.requestFocus();
                        airPortField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(airPortField.getText().toString().trim(), 2))
                    {
                        airPortField.requestFocus();
                        airPortField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 7)
                {
                    // Train accounts need only a train type and a name; the identifier is
                    // optional.
                    if (trainTypeField.getText().toString().trim().isEmpty())
                    {
                        trainTypeField.requestFocus();
                        trainTypeField.setError("This field is required");
                        return;
                    }

                    if (trainNameField.getText().toString().trim().isEmpty())
                    {
                        trainNameField.requestFocus();
                        trainNameField.setError("This field is required");
                        return;
                    }

                }
                else if (userType == 8)
                {
                    if (schoolNameField.getText().toString().trim().isEmpty())
                    {
                        schoolNameField.requestFocus();
                        schoolNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(schoolNameField.getText().toString().trim(), 2))
                    {
                        schoolNameField.requestFocus();
                        schoolNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (schoolLocationField.getText().toString().trim().isEmpty())
                    {
                        schoolLocationField.requestFocus();
                        schoolLocationField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(schoolLocationField.getText().toString().trim(), 2))
                    {
                        schoolLocationField.requestFocus();
                        schoolLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }

                }
                else if (userType == 9)
                {
                    if (barangayNameField.getText().toString().trim().isEmpty())
                    {
                        barangayNameField.requestFocus();
                        barangayNameField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(barangayNameField.getText().toString().trim(), 2))
                    {
                        barangayNameField.requestFocus();
                        barangayNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (chairmanField.getText().toString().trim().isEmpty())
                    {
                        chairmanField.requestFocus();
                        chairmanField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(chairmanField.getText().toString().trim(), 2))
                    {
                        chairmanField.requestFocus();
                        chairmanField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    // Barangay expiration is required, must contain no letters and, when it parses
                    // as an int, must not exceed 999. A value that parseInt rejects, such as a
                    // number beyond int range, passes because the exception is swallowed.
                    if (expirationField.getText().toString().trim().isEmpty())
                    {
                        expirationField.requestFocus();
                        expirationField.setError("This field is required");
                        return;
                    }

                    String strDays = expirationField.getText().toString().trim();

                    // Only ASCII letters are rejected here. Symbols reach parseInt, where "-5"
                    // parses and passes the maximum check.
                    if(strDays.matches(".*[A-Za-z].*"))
                    {
                        expirationField.requestFocus();
                        expirationField.setError("This field must contain numbers only");
                        return;
                    }

                    try
                    {
                        int value = Integer.parseInt(strDays);

                        if (value > 999)
                        {
                            expirationField.requestFocus();
                            expirationField.setError("Maximum days is equal to 999.");
                            return;
                        }
                    }
                    catch (Exception ex)
                    {
                    }

                    if (barangayLocationField.getText().toString().trim().isEmpty())
                    {
                        barangayLocationField.requestFocus();
                        barangayLocationField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(barangayLocationField.getText().toString().trim(), 2))
                    {
                        barangayLocationField.requestFocus();
                        barangayLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (barangayRegisteredByField.getText().toString().trim().isEmpty())
                    {
                        barangayRegisteredByField.requestFocus();
                        barangayRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(barangayRegisteredByField.getText().toString().trim(), 2))
                    {
                        barangayRegisteredByField.requestFocus();
                        barangayRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 11)
                {
                    if (airportLocDescField.getText().toString().trim().isEmpty())
                    {
                        airportLocDescField.requestFocus();
                        airportLocDescField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(airportLocDescField.getText().toString().trim(), 2))
                    {
                        airportLocDescField.requestFocus();
                        airportLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    // Accounts with help desk value "1" must also give expiration days, checked
                    // like the barangay field. Other accounts skip the check, though
                    // buildProfileModel still copies the hidden field's text into Details3.
                    if (profile.getHelpDesk().equalsIgnoreCase("1"))
                    {
                        if (airportExpirationField.getText().toString().trim().isEmpty())
                        {
                            airportExpirationField.requestFocus();
                            airportExpirationField.setError("This field is required");
                            return;
                        }

                        String strDays = airportExpirationField.getText().toString().trim();

                        if(strDays.matches(".*[A-Za-z].*"))
                        {
                            airportExpirationField.requestFocus();
                            airportExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try
                        {
                            int value = Integer.parseInt(strDays);

                            if (value > 999)
                            {
                                airportExpirationField.requestFocus();
                                airportExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }

                    if (airportRegisteredByField.getText().toString().trim().isEmpty())
                    {
                        airportRegisteredByField.requestFocus();
                        airportRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(airportRegisteredByField.getText().toString().trim(), 2))
                    {
                        airportRegisteredByField.requestFocus();
                        airportRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }
                else if (userType == 12)
                {
                    if (seaportLocDescField.getText().toString().trim().isEmpty())
                    {
                        seaportLocDescField.requestFocus();
                        seaportLocDescField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(seaportLocDescField.getText().toString().trim(), 2))
                    {
                        seaportLocDescField.requestFocus();
                        seaportLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    // Same help desk rule as the airport branch, applied to the seaport expiration
                    // field.
                    if (profile.getHelpDesk().equalsIgnoreCase("1"))
                    {
                        if (seaportExpirationField.getText().toString().trim().isEmpty())
                        {
                            seaportExpirationField.requestFocus();
                            seaportExpirationField.setError("This field is required");
                            return;
                        }

                        String strDays = seaportExpirationField.getText().toString().trim();

                        if(strDays.matches(".*[A-Za-z].*"))
                        {
                            seaportExpirationField.requestFocus();
                            seaportExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try
                        {
                            int value = Integer.parseInt(strDays);

                            if (value > 999)
                            {
                                seaportExpirationField.requestFocus();
                                seaportExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        }
                        catch (Exception ignored)
                        {
                        }

                    }

                    if (seaportRegisteredByField.getText().toString().trim().isEmpty())
                    {
                        seaportRegisteredByField.requestFocus();
                        seaportRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!AppHelper.hasMinLength(seaportRegisteredByField.getText().toString().trim(), 2))
                    {
                        seaportRegisteredByField.requestFocus();
                        seaportRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }
                }


                // The photo is required. When both image values are empty, two dialogs in a row
                // explain this and then offer the same image selection as tapping the photo. The
                // second dialog says the image is not sent to the server, and buildProfileModel
                // indeed puts no photo into the model.
                if (profileImage64.equalsIgnoreCase("")
                        && profileImagePath.equalsIgnoreCase(""))
                {
                    appHelper.showConfirmDialog("Registration", "Profile image is required", "Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                            appHelper.showConfirmDialog("Profile Image", "Note : Profile image will not be sent to the server.", "Continue", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // proceed with image selection.
                                    dialog.dismiss();
                                    if (userType == 0 || userType == 3)
                                    {
                                        showImageChooser(QRMyInfo.this);
                                    }
                                    else
                                    {
                                        pickImage(3234);
                                    }
                                }
                            }, "", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, true, true, false);
                        }
                    }, "", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }, false, true, false);

                    // Returning here means the user must press save again after picking a photo,
                    // since the crop result does not resume the save. Otherwise buildProfileModel
                    // runs next and must finish before submitProfile reads profileJson.
                    return;
                }

                // update profile first.
                buildProfileModel();

                // proceed with saving of profile
                submitProfile();

            }
        });

        // Initialize recyclerview
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Everything below reads this model, so it is taken to be non-null, as are the text
        // getters whose results are used with toString() or equalsIgnoreCase.
        profile = appHelper.loadMasterfileModel();

        try
        {
            // Records that this account code and type were used. Failures are swallowed, so the
            // screen still opens.
            repository.recordUserUsed(profile.getTRPCode(), profile.getTRPType());
        }
        catch (Exception ignored)
        {
        }

        // Email is labelled required by default, and individual (0) and logistic (3) accounts get
        // the plain hint instead. The save button still requires an email for every type.
        emailLayout.setHint("Email Address (Required)");
        userType = profile.getTRPType();

        quavavelIdField.setText(profile.getTRPNo());
        userNameField.setText(profile.getUsername());

        mobileField.setText(profile.getTRPContact());

        String typeDesc = profile.GetTypeDesc();

        // Type 1 replaces the generic description with a two-line label; every other type shows
        // GetTypeDesc() unchanged.
        if (profile.getTRPType() == 1)
        {
            typeDesc = "Business / \nGovernment Office";
        }

        typeView.setText(typeDesc);
        emailField.setText(profile.getTRPEmail());

        cityField.setText(profile.getCity());
        countryField.setText(profile.getCountry());

        // Most sections are hidden first, and the branch below shows those for the profile's type;
        // a type with no branch, such as 13, shows none of them.
        individualLayout.setVisibility(View.GONE);
        businessLayout.setVisibility(View.GONE);
        business2Layout.setVisibility(View.GONE);
        medicalLayout.setVisibility(View.GONE);
        logisticLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        landTranspoLayout.setVisibility(View.GONE);
        seaTranspoLayout.setVisibility(View.GONE);
        airTranspoLayout.setVisibility(View.GONE);
        trainTranspoLayout.setVisibility(View.GONE);
        schoolLayout.setVisibility(View.GONE);
        barangayLayout.setVisibility(View.GONE);
        barangay2Layout.setVisibility(View.GONE);
        airportLayout.setVisibility(View.GONE);
        airport2Layout.setVisibility(View.GONE);
        landportLayout.setVisibility(View.GONE);
        landport2Layout.setVisibility(View.GONE);
        railStationLayout.setVisibility(View.GONE);
        railStation2Layout.setVisibility(View.GONE);

        otherInfoLayout.setVisibility(View.GONE);

        if (profile.getTRPType() == 1)
        {
            businessLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            business2Layout.setVisibility(View.VISIBLE);

            // Business accounts map name, address, landline and registered-by onto the four
            // business fields, the same mapping buildProfileModel uses in reverse.
            businessNameField.setText(profile.getTRPName().toString());

            businessLocationField.setText(profile.getTRPAddress().toString());
            landlineField.setText(profile.getTRPLandline().toString());
            registeredByField.setText(profile.getTRPRegisteredBy().toString());

            otherInfoView.setText(
                    "You can assign multiple QR Codes for other areas in your business/government office. Example. (Establishment Name) - Lobby, etc. Please click '+' button to view list of added Other Location");

        }
        else if (profile.getTRPType() == 2)
        {
            medicalLayout.setVisibility(View.VISIBLE);

            testingCenterField.setText(profile.getTRPName().toString());
            testingLocationField.setText(profile.getTRPAddress().toString());
        }
        else if (profile.getTRPType() == 3)
        {
            // Logistic accounts keep the person in TRPName and the company in TRPAddress, and use
            // the plain email hint.
            logisticLayout.setVisibility(View.VISIBLE);

            personNameField.setText(profile.getTRPName().toString());

            companyNameField.setText(profile.getTRPAddress().toString());

            emailLayout.setHint("Email Address");
        }
        else if (profile.getTRPType() == 4)
        {
            // Land transport keeps route, plate and category in Details1 to 3; the category text
            // overwrites the "Jeep" default set earlier.
            landTranspoLayout.setVisibility(View.VISIBLE);

            landBusinessNameField.setText(profile.getTRPName().toString());
            routeField.setText(profile.getDetails1().toString());
            plateField.setText(profile.getDetails2().toString());
            categoryField.setText(profile.getDetails3().toString());
        }
        else if (profile.getTRPType() == 5)
        {
            seaTranspoLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);

            vesselNameField.setText(profile.getTRPName().toString());

            seaPortField.setText(profile.getTRPAddress().toString());
            voyageField.setText(profile.getDetails1().toString());

            // Sea transport is the only type that makes the activity's recycler list visible.
            recyclerView.setVisibility(View.VISIBLE);
            otherInfoView.setText("You can assign multiple QR Code to other Vessel. Please click '+' button to view list of added Other Vessel");
        }
        else if (profile.getTRPType() == 6)
        {
            airTranspoLayout.setVisibility(View.VISIBLE);

            airNameField.setText(profile.getTRPName().toString());

            flightNoField.setText(profile.getTRPAddress().toString());
            airPortField.setText(profile.getDetails1().toString());
        }
        else if (profile.getTRPType() == 7)
        {
            trainTranspoLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);

            // Trains keep the type in Details1, the name in TRPName and the identifier in
            // Details2, the same slots buildProfileModel writes back.
            trainTypeField.setText(profile.getDetails1().toString());

            trainNameField.setText(profile.getTRPName().toString());

            identifierField.setText(profile.getDetails2().toString());

            otherInfoView.setText(
                    "You can assign multiple QR Code to Other Coach. Please click '+' button to view list of added Other Coach");
        }
        else if (profile.getTRPType() == 8)
        {
            schoolLayout.setVisibility(View.VISIBLE);

            schoolNameField.setText(profile.getTRPName().toString());

            schoolLocationField.setText(profile.getTRPAddress().toString());
        }
        else if (profile.getTRPType() == 9)
        {
            barangayLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            barangay2Layout.setVisibility(View.VISIBLE);

            barangayNameField.setText(profile.getTRPName().toString());

            chairmanField.setText(profile.getDetails1().toString());
            // The expiration watcher is already attached, so this setText runs it too; a stored
            // value like "007" is shown as "7" and saved that way.
            expirationField.setText(profile.getDetails2().toString());
            barangayLocationField.setText(profile.getTRPAddress().toString());
            barangayRegisteredByField.setText(profile.getTRPRegisteredBy());

            otherInfoView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
        }
        else if (profile.getTRPType() == 11)
        {
            airportLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            airport2Layout.setVisibility(View.VISIBLE);

            airportNameField.setText(profile.getTRPName().toString());

            airportLocField.setText(profile.getDetails1().toString());
            airportLocDescField.setText(profile.getDetails2().toString());
            // Details3 goes into the airport expiration field, whose watcher normalizes it the
            // same way, even when the holder stays hidden.
            airportExpirationField.setText(profile.getDetails3().toString());

            airportRegisteredByField.setText(profile.getTRPRegisteredBy());

            // Help desk value "1" shows the expiration holder and the "Other Individual" texts.
            // Any other value keeps the expiration hidden and uses the "Other Location" texts. The
            // seaport, landport and rail station branches below repeat the same split.
            if (!profile.getHelpDesk().equalsIgnoreCase("1"))
            {
                detailsTypeView.setText("You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
                otherInfoView.setText(
                        "You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
            }
            else
            {
                airportExpirationLayout.setVisibility(View.VISIBLE);

                detailsTypeView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
                otherInfoView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
            }
        }
        else if (profile.getTRPType() == 12)
        {
            seaportLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            seaport2Layout.setVisibility(View.VISIBLE);

            seaportNameField.setText(profile.getTRPName().toString());

            seaportLocField.setText(profile.getDetails1().toString());
            seaportLocDescField.setText(profile.getDetails2().toString());
            seaportExpirationField.setText(profile.getDetails3().toString());

            seaportRegisteredByField.setText(profile.getTRPRegisteredBy());

            if (!profile.getHelpDesk().equalsIgnoreCase("1"))
            {
                detailsTypeView.setText("You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
                otherInfoView.setText(
                        "You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
            }
            else
            {
                seaportExpirationLayout.setVisibility(View.VISIBLE);
                detailsTypeView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
                otherInfoView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
            }
        }
        else if (profile.getTRPType() == 14)
        {
            landportLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            landport2Layout.setVisibility(View.VISIBLE);

            landportNameField.setText(profile.getTRPName().toString());

            landportLocField.setText(profile.getDetails1().toString());
            landportLocDescField.setText(profile.getDetails2().toString());
            landportExpirationField.setText(profile.getDetails3().toString());

            landportRegisteredByField.setText(profile.getTRPRegisteredBy());

            if (!profile.getHelpDesk().equalsIgnoreCase("1"))
            {
                detailsTypeView.setText("You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
                otherInfoView.setText(
                        "You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Location");
            }
            else
            {
                landportExpirationLayout.setVisibility(View.VISIBLE);

                detailsTypeView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
                otherInfoView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
            }
        }
        else if (profile.getTRPType() == 10)
        {
            // Rail station is type 10, tested after 14. The order of the branches does not matter,
            // because each one compares a single exact type.
            railStationLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            railStation2Layout.setVisibility(View.VISIBLE);

            railStationNameField.setText(profile.getTRPName().toString());

            railStationLocField.setText(profile.getDetails1().toString());
            railStationLocDescField.setText(profile.getDetails2().toString());
            railStationExpirationField.setText(profile.getDetails3().toString());

            railStationRegisteredByField.setText(profile.getTRPRegisteredBy());

            if (!profile.getHelpDesk().equalsIgnoreCase("1"))
            {
                detailsTypeView.setText("You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Station");
                otherInfoView.setText(
                        "You can assign multiple QR Codes for other areas. Please click '+' button to view list of added Other Station");
            }
            else
            {
                railStationExpirationLayout.setVisibility(View.VISIBLE);

                detailsTypeView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
                otherInfoView.setText("Assign QR Code to Other Individual. Please click '+' button to view list of added Other Individual");
            }
        }
        else if (profile.getTRPType() == 0)
        {
            // Individuals fill only the first and last name; their TRPName is not shown and is
            // carried over unchanged on save.
            individualLayout.setVisibility(View.VISIBLE);

            firstNameField.setText(profile.getTRPFirstName().toString());
            lastNameField.setText(profile.getTRPLastName().toString());

            emailLayout.setHint("Email Address");
        }

        // An empty account number hides other info and the save button, so such a profile can be
        // viewed but not saved.
        if (profile.getTRPNo().equalsIgnoreCase(""))
        {
            otherInfoLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }

        // A stored photo is used both for display and to satisfy the save button's photo
        // requirement.
        if (!TextUtils.isEmpty(profile.getPhotos64()))
        {
            // set the profile picture variable.
            profileImage64 = profile.getPhotos64();

            // Base64.DEFAULT matches the flag used when a crop result is encoded, so photos stored
            // by this screen decode here.
            byte[] decodedString = Base64.decode(profile.getPhotos64(), Base64.DEFAULT);

            // decodeByteArray returns null when the bytes are not an image, and
            // setImageBitmap(null) then leaves the view with no image.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            profileImageView.setImageBitmap(decodedByte);
        }

        // The add-family button is hidden in both branches. An empty account number additionally
        // hides other info and the delete label.
        if (!profile.getTRPNo().equalsIgnoreCase(""))
        {
            addFamilyButton.setVisibility(View.GONE);
        }
        else
        {
            addFamilyButton.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);

            deleteLabel.setVisibility(View.GONE);
        }

        // Must run before onResume registers resultReceiver. Creating it last means that by the
        // time any callback runs, every view and profile are already set.
        createResultReceiver();
    }

    /**
     * Called by CityAdapter when a row is tapped. It writes to the city or country field depending
     * on pickTarget, then dismisses the dialog held in the shared field, which is the city dialog
     * when it was opened from cityField.
     */
    @Override
    public void onCityClick(String area)
    {
        if (pickTarget == 0)
        {
            cityField.setText(area);
        }
        else
        {
            countryField.setText(area);
        }

        dialog.dismiss();
    }

    /**
     * Called by TrainTypeAdapter. The choice goes into the field that validation and
     * buildProfileModel read, and the shared dialog set by the train type listener is dismissed.
     */
    @Override
    public void onTrainTypeClicked(String trainType)
    {
        trainTypeField.setText(trainType);

        dialog.dismiss();
    }

    /**
     * Opens the system picker for images in external media. The result comes back to
     * onActivityResult with the given code, which is 3234 at every call in this class.
     */
    public void pickImage(int code)
    {
        Intent chooseImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(chooseImageIntent, code);
    }

    /**
     * Builds a fresh MasterfileModel from the screen and turns it into profileJson. Identity
     * values come from profile, contact and place values from the common fields, and the rest from
     * the fields of userType's section. Fields that a type does not set keep the model's defaults.
     */
    private void buildProfileModel()
    {
        updatedProfile = new MasterfileModel();

        updatedProfile.setTRPCode(profile.getTRPCode());
        updatedProfile.setQRCodeString(profile.getQRCodeString());
        updatedProfile.setQRCodeString2(profile.getQRCodeString2());
        updatedProfile.setTRPContact(mobileField.getText().toString().trim());
        updatedProfile.setTRPEmail(emailField.getText().toString().trim());
        updatedProfile.setTRPNo(profile.getTRPNo());
        updatedProfile.setCity(cityField.getText().toString().trim());
        updatedProfile.setCountry(countryField.getText().toString().trim());
        updatedProfile.setUsername(profile.getUsername());
        // userType is written back unchanged, so saving never changes the account's type.
        updatedProfile.setTRPType(userType);

        switch (userType)
        {
            case 1:
                updatedProfile.setTRPName(businessNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(businessLocationField.getText().toString().trim());
                updatedProfile.setTRPLandline(landlineField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(registeredByField.getText().toString().trim());

                break;
            case 2:
                // The testing center values are the only ones copied without trim().
                updatedProfile.setTRPName(testingCenterField.getText().toString());
                updatedProfile.setTRPAddress(testingLocationField.getText().toString());

                break;
            case 3:
                updatedProfile.setTRPName(personNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(companyNameField.getText().toString().trim());

                break;
            case 4:
                updatedProfile.setTRPName(landBusinessNameField.getText().toString().trim());
                // Land transport clears the address; route, plate and category go to Details1 to
                // 3, the slots onCreate reads them from.
                updatedProfile.setTRPAddress("");

                updatedProfile.setDetails1(routeField.getText().toString().trim());
                updatedProfile.setDetails2(plateField.getText().toString().trim());
                updatedProfile.setDetails3(categoryField.getText().toString().trim());

                break;
            case 5:
                updatedProfile.setTRPName(vesselNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(seaPortField.getText().toString().trim());
                updatedProfile.setDetails1(voyageField.getText().toString().trim());

                break;
            case 6:
                updatedProfile.setTRPName(airNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(flightNoField.getText().toString().trim());
                updatedProfile.setDetails1(airPortField.getText().toString().trim());

                break;
            case 7:
                updatedProfile.setTRPName(trainNameField.getText().toString().trim());
                // Trains set no TRPAddress, so the model's default is sent for it.
                updatedProfile.setDetails1(trainTypeField.getText().toString().trim());
                updatedProfile.setDetails2(identifierField.getText().toString().trim());

                break;
            case 8:
                updatedProfile.setTRPName(schoolNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(schoolLocationField.getText().toString().trim());

                break;
            case 9:
                updatedProfile.setTRPName(barangayNameField.getText().toString().trim());
                updatedProfile.setTRPAddress(barangayLocationField.getText().toString().trim());
                updatedProfile.setDetails1(chairmanField.getText().toString().trim());
                updatedProfile.setDetails2(expirationField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(barangayRegisteredByField.getText().toString().trim());

                break;
            case 11:
                updatedProfile.setTRPName(airportNameField.getText().toString().trim());
                updatedProfile.setDetails1(airportLocField.getText().toString().trim());
                updatedProfile.setDetails2(airportLocDescField.getText().toString().trim());
                updatedProfile.setDetails3(airportExpirationField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(airportRegisteredByField.getText().toString().trim());

                break;
            case 12:
                updatedProfile.setTRPName(seaportNameField.getText().toString().trim());
                updatedProfile.setDetails1(seaportLocField.getText().toString().trim());
                updatedProfile.setDetails2(seaportLocDescField.getText().toString().trim());
                updatedProfile.setDetails3(seaportExpirationField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(seaportRegisteredByField.getText().toString().trim());

                break;
            case 14:
                updatedProfile.setTRPName(landportNameField.getText().toString().trim());
                updatedProfile.setDetails1(landportLocField.getText().toString().trim());
                updatedProfile.setDetails2(landportLocDescField.getText().toString().trim());
                updatedProfile.setDetails3(landportExpirationField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(landportRegisteredByField.getText().toString().trim());

                break;
            case 10:
                updatedProfile.setTRPName(railStationNameField.getText().toString().trim());
                updatedProfile.setDetails1(railStationLocField.getText().toString().trim());
                updatedProfile.setDetails2(railStationLocDescField.getText().toString().trim());
                updatedProfile.setDetails3(railStationExpirationField.getText().toString().trim());
                updatedProfile.setTRPRegisteredBy(railStationRegisteredByField.getText().toString().trim());

                break;
            default:
                // Individuals and any type without a case keep profile's stored name and send only
                // the first and last name from the screen.
                updatedProfile.setTRPName(profile.getTRPName());
                updatedProfile.setTRPFirstName(firstNameField.getText().toString().trim());
                updatedProfile.setTRPLastName(lastNameField.getText().toString().trim());
                break;
        }

        // only the station and port types carry the tags over
        if (userType == 10 || userType == 11 || userType == 12 || userType == 14)
        {
            // Only these four types send their tags and help desk value in the request. After a
            // successful save the receiver copies them into the stored record for every type.
            updatedProfile.setTRPNameTag(profile.getTRPNameTag());
            updatedProfile.setDetails1Tag(profile.getDetails1Tag());
            updatedProfile.setDetails2Tag(profile.getDetails2Tag());
            updatedProfile.setHelpDesk(profile.getHelpDesk());
        }

        // profileJson is the only output submitProfile reads; updatedProfile is kept for the
        // receiver to complete and store.
        profileJson = appHelper.modelToJson(updatedProfile);
    }

    /**
     * Handles the image steps. A gallery pick (3234) or a 3264 result starts the crop screen, and
     * the crop result is scaled, rotation-corrected, compressed to JPEG and stored as Base64.
     * Results other than RESULT_OK fall to the last branch and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((resultCode == RESULT_OK) && requestCode == 1)
        {
            if (data.hasExtra("RETURN_SCANBARCODE"))
            {
                String value = data.getExtras().getString("RETURN_SCANBARCODE");

                try
                {
                    value.isEmpty();
                }
                catch (Exception ex)
                {
                }
            }
        }
        else if ((resultCode == RESULT_OK) && (requestCode == 3234) && (data != null))
        {
            // Records the source so that the later crop result is accepted.
            pendingRequestCode = 3234;

            Uri selectedImage = data.getData();

            // Reads the file path from the MediaStore DATA column. If the cursor is null, empty or
            // lacks the column, picturePath stays null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0)
            {
                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            if (cursor != null) cursor.close();

            try
            {
                // A null path makes the File constructor throw NullPointerException. The catch
                // turns that, like any failure to start the crop, into the "Invalid Image file!"
                // toast.
                imageUri = Uri.fromFile(new File(picturePath));
                CropImage.ActivityBuilder cropRequest = CropImage.activity(imageUri);

                // configure the crop options before starting the crop screen
                CropImageView.Guidelines surface = CropImageView.Guidelines.ON;
                // Guidelines on, flipping and rotation off, multi-touch on. start() launches the
                // crop activity, whose result returns with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                cropRequest.setGuidelines(surface);
                cropRequest.setAllowFlipping(false);
                cropRequest.setAllowRotation(false);
                cropRequest.setMultiTouchEnabled(true);
                cropRequest.start(QRMyInfo.this);
            }
            catch (Exception ex)
            {
                Toast.makeText(this, "Invalid Image file!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if ((resultCode == RESULT_OK) && (requestCode == 3264))
        {
            // Reuses imageUri, which must already point at the image for this request. When it is
            // null no crop starts and the result is dropped.
            pendingRequestCode = 3264;

            if (imageUri != null)
            {
                CropImage.ActivityBuilder cropRequest = CropImage.activity(imageUri);

                // configure the crop options before starting the crop screen
                CropImageView.Guidelines surface = CropImageView.Guidelines.ON;
                cropRequest.setGuidelines(surface);
                cropRequest.setAllowFlipping(false);
                cropRequest.setAllowRotation(false);
                cropRequest.setMultiTouchEnabled(true);
                cropRequest.start(QRMyInfo.this);
            }
        }
        else
        {
            // Reached for the crop result and for any other code, including a 3234 result with
            // null data, which matches nothing here.
            if (resultCode == RESULT_OK)
            {
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
                {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);

                    Uri resultUri = result.getUri();

                    try
                    {
                        ContentResolver cr = this.getContentResolver();

                        // imageUri now points at the cropped output, so rotation correction below
                        // reads the cropped file rather than the original.
                        this.imageUri = resultUri;
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, resultUri);

                        // Size handed to scaleBitmap; the photo is reduced before rotation and
                        // compression, which keeps the Base64 string small.
                        int imgSize = 300;

                        // lets scale it down to speed up proceessing.
                        bitmap = appHelper.scaleBitmap(bitmap, imgSize);

                        // Correct the bitmap rotation
                        bitmap = appHelper.correctImageRotation(this, bitmap, imageUri);

                        //let's compress the stream.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 80. These bytes, not the bitmap, are what gets
                        // Base64-encoded and stored.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        byte[] compressedImage = stream.toByteArray();

                        // Applies the crop only after a 3234 or 3264 result has set
                        // pendingRequestCode in this class.
                        if ((pendingRequestCode == 3264) || (pendingRequestCode == 3234))
                        {
                            // update the profile.
                            profileImageView.setImageBitmap(bitmap);

                            // set the profile picture variable.
                            profileImage64 = Base64.encodeToString(compressedImage, Base64.DEFAULT);

                            // update the profile.
                            SharedPreferences.Editor editor = prefs.edit();
                            // The photo is stored in preferences under the user image key and,
                            // just below, in the database for the profile's code, without waiting
                            // for the save button. A new photo therefore persists even if the
                            // profile is never submitted.
                            editor.putString(getString(R.string.app_UserImage64), profileImage64);
                            editor.apply();

                            // update the database as well
                            repository.updatePhotos(profile.getTRPCode(), profileImage64);

                        }



                    }
                    catch (IOException e)
                    {
                        // An IOException from reading the cropped file shows its message and skips
                        // storing. The return also skips super.onActivityResult.
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

        // Paths that do not return early pass the result on to the superclass, which dispatches
        // results to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // open up gallery / camera for image upload.
    public static void showImageChooser(final QRMyInfo activity)
    {
        // Static helper that takes the activity explicitly. The browse and capture buttons get
        // listener objects built with that activity, and the created dialog is stored in
        // activity.dialog, replacing the reference to any earlier dialog.
        AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_camera_select, null);

        Button browseButton = dialogView.findViewById(R.id.btnBrowse);
        Button captureButton = dialogView.findViewById(R.id.btnCapture);

        // Both listeners receive the activity itself, giving them access to its public fields and
        // methods such as pickImage and dialog.
        browseButton.setOnClickListener(new MyInfoRetryListener(activity));
        captureButton.setOnClickListener(new MyInfoPhotoCaptureListener(activity));

        builder.setView(dialogView);

        dialog = builder.create();
        // Cancelable, so back or an outside tap closes the chooser without picking anything, and
        // the photo stays unchanged.
        dialog.setCancelable(true);

        dialog.show();

        // lets save the dialog for later
        activity.dialog = dialog;
    }

}

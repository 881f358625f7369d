/*
 * Runs the registration screen. A type-picker dialog sets trpType and shows the matching form
 * section, and Save checks the visible fields. prepareModel then copies the fields into
 * masterfileModel, and the OTP dialog's onResult posts that model as JSON through
 * ApiRequestManager. Replies come back as local broadcasts: requestTag marks the registration
 * reply and serverPopRequestTag marks the airport, seaport, landport and rail station pickers. The
 * shared serverPopViews and alertDialog fields tie each reply to the dialog that asked for it.
 * Photos are taken or picked, cropped, scaled and kept as Base64 strings, while a banner rotates
 * on adsHandler.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.v;

import app.util.SqlStringHelper;
import app.qr.RegistrationOkListener;
import app.qr.RegistrationRetryListener;
import app.qr.RegistrationDismissListener;
import app.qr.RegistrationFinishListener;
import app.list.adapters.CityAdapter;
import app.list.adapters.LocationAdapter;
import app.list.adapters.TrainTypeAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.EndlessScrollListener;
import app.database.LocationEndlessScrollListener;
import app.database.QuavavelDatabase;
import com.quavavel.contacttraze.fragment.OtpDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.OTPParam;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.ServerPopModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Implements the OTP, city, train type and location callbacks so the adapters and the dialog
 * fragment can push selections back into this screen. State lives in public fields so the static
 * helpers below can work on an instance passed to them. They also let helper listener classes
 * reach the same fields.
 */
public class QRRegistration extends AppCompatActivity implements AppHelper.ActionCallback,
        OtpDialogFragment.OtpListener, CityAdapter.CityClickListener, TrainTypeAdapter.TrainTypeListener, LocationAdapter.CityListener {

    /**
     * One container per form section. showRegistrationForm hides every one and then shows the one
     * or two for the chosen type. prepareModel reads the tag of several of these layouts as the
     * compound value, so each layout it reads must carry a tag in the layout resource, or
     * getTag().toString() throws.
     */
    public LinearLayout businessLayout, businessDetailsLayout, medicalLayout, logisticLayout, individualLayout, landTranspoLayout,
            seaTranspoLayout, airTranspoLayout, trainTranspoLayout, schoolLayout, barangayLayout, barangayDetailsLayout,
            airportLayout, airportDetailsLayout, seaportLayout, seaportDetailsLayout, landportLayout, landportDetailsLayout,
            railStationLayout, railStationDetailsLayout;

    /**
     * Input fields for all form sections. Each section reads only its own fields, and prepareModel
     * maps them onto the same few model slots (name, address, details 1 to 3). So a slot such as
     * details1 holds a route for land transport but a location for the port types.
     */
    public EditText registrationTypeField, mobileNoField, emailField, userNameField, regPasswordField, confirmPasswordField,
            individualNameField, firstNameField, lastNameField, cityField, countryField, businessNameField,
            businessLocationField, registeredByField, businessLandlineField, testingCenterField, testingLocationField,
            namePersonField, companyNameField, barangayNameField, barangayLocationField, chairmanField, expirationField,
            brgyRegisteredByField, landBusNameField, landDriverNameField, landRouteField, landPlateField, categoryField,
            seaVesselNameField, seaPortField, seaVoyageField, airNameField, airFlightNoField, airPortField, trainNameField,
            trainStationField, trainTypeField, identifierField, schoolNameField, schoolAddressField, airportNameField,
            airportLocField, airportLocDescField, airportExpirationField, airportRegisteredByField, seaportNameField,
            seaportLocField, seaportLocDescField, seaportExpirationField, seaportRegisteredByField, landportNameField,
            landportLocField, landportLocDescField, landportExpirationField, landportRegisteredByField, railStationNameField,
            railStationLocField, railStationLocDescField, railStationExpirationField, railStationRegisteredByField;

    /**
     * emailLayout gets its hint reset each time a form is shown. The four expiration holders are
     * shown or hidden by onCityClicked, depending on the registerAs value of the last location
     * picked.
     */
    public TextInputLayout emailLayout, airportExpirationLayout, seaportExpirationLayout,
            landportExpirationLayout, railStationExpirationLayout;

    public Button saveButton, captureAttachmentButton, cancelRegButton;
    public ImageView capturedImageView, changeProfileImageView;
    public TextView selectedDescText, changeText;
    /**
     * Base64 JPEG of the cropped attachment taken through request 3232. It stays empty until a
     * crop completes, and Save refuses type 2 while it is empty.
     */
    public String capturedImageBase64 = "";
    /**
     * Base64 JPEG of the cropped profile photo, from request 3233 or 3234. Save will not go on
     * while it is empty. After a successful registration the receiver stores it in the local
     * database under the id the server returned.
     */
    public String profileImageBase64 = "";
    /**
     * Registration type code chosen in the type dialog. The codes handled are 0 to 12 and 14.
     * prepareModel and showRegistrationForm fall back to the individual branch for 0 and for any
     * other value, such as 13.
     */
    public int trpType = 0;
    /**
     * Display name of the chosen type. showRegistrationForm places it after "as  " in
     * selectedDescText, so each caller sets it before calling that method.
     */
    public String registrationTypeLabel = "";
    /**
     * Single slot for whichever dialog was shown last. Every new dialog overwrites it, and
     * callbacks such as onCityClicked, onTrainTypeClicked and onCityClick dismiss whatever it
     * holds at that moment. So two dialogs open at once would confuse which one gets closed.
     */
    public AlertDialog alertDialog;
    public AppHelper appHelper;
    public String serverUrl;
    public SharedPreferences sharedPreferences;
    /**
     * Built by prepareModel, given the device id and session id in onResult, and given the server
     * id in the broadcast receiver once the server accepts it.
     */
    public MasterfileModel masterfileModel = new MasterfileModel();
    /**
     * Scratch JSON. Both onResult and fetchServerPopList overwrite it right before they send, so
     * neither relies on a value left by the other.
     */
    public String modelJson;
    /**
     * Used to blank every type-specific model slot before the per-type branch fills in its own.
     */
    public String emptyText = "";
    /**
     * Sent back to the caller as the RETURN_REGISTRATION extra by finish. It stays empty unless
     * the success dialog sets it.
     */
    public String registeredUsername = "";
    /**
     * Where the camera writes (set in captureImage) or the file picked from the gallery. After
     * cropping it holds the crop output URI, so the rotation fix reads the cropped image. It must
     * stay set while the camera is open, because onActivityResult starts the crop from it.
     */
    public Uri imageUri;
    /**
     * Land transport category. It starts as "Jeep" to match the text onCreate puts in
     * categoryField. The type picker and the category dialog change both together.
     */
    public String selectedCategory = "Jeep";
    /**
     * Chooses the target of onCityClick: 0 means cityField and any other value means countryField.
     * Only the city dialog sets it in this class, and always to 0.
     */
    public int cityOrCountryIndex = 0;
    /**
     * Server codes of the chosen port or station. nameTag is set by picking a name, and
     * detailsTag1 by picking a location. nameTag is also the code sent when fetching locations, so
     * the location list depends on the name picked first. Picking a new name clears both details
     * tags.
     */
    public String nameTag = "", detailsTag1 = "", detailsTag2 = "";
    /**
     * Set by every location-picker selection from its registerAs value. The last pick decides
     * whether Save checks the expiration days of the port types.
     */
    public boolean expirationRequired = false;
    /**
     * Ten-character id made once in onCreate. It is given to the OTP dialog and sent as TRPBrush,
     * so both see the same value for this activity instance.
     */
    public String randomSessionId = "";
    /**
     * Latest posted banner step. rotateAdds replaces it each time it reschedules, so
     * removeCallbacks(adsRunnable) always targets the pending one.
     */
    public Runnable adsRunnable;
    /**
     * Banner timer. Setting it to null stops the rotation: rotateAdds and onResume both check it
     * first, so the loop ends after any step already running.
     */
    public Handler adsHandler;
    /**
     * Ads loaded from the local database. An empty list makes rotateAdds reload it on its next
     * step.
     */
    public ArrayList<NewsAddsModel> newsAdsList = new ArrayList<>();
    public QuavavelDatabase localDatabase;
    /**
     * Position of the ad on screen. -1 means none yet, and rotateAdds then starts at index 0.
     */
    public int newsAdsIndex = 0;
    /**
     * Read from preferences in onResume. The value "1" makes the banner restart from the first ad
     * instead of resuming the saved position.
     */
    public String displayType = "";
    public FrameLayout addsFrame;
    public ImageView addsImageView;
    public Button addsCloseButton;
    public ApiRequestManager apiRequestManager;
    /**
     * Created in onCreate but registered only in onResume and unregistered in onPause, so replies
     * that arrive while the screen is paused are not handled here.
     */
    public BroadcastReceiver broadcastReceiver;
    /**
     * Tags sent with each request and echoed back in the broadcast, so the receiver can tell the
     * registration reply from the picker reply. They are compared ignoring case.
     */
    public String requestTag = "REQUEST_TAG";
    public String serverPopRequestTag = "REQUEST_SERVER_POP";
    /**
     * Records which request started a crop. The crop result arrives under the cropper's own
     * request code and would otherwise not say whether it is the attachment or the profile photo.
     */
    public int captureRequestCode = 0;
    /**
     * Views and lists of the most recently opened server-backed picker. The reply handler writes
     * into whatever this points to when the reply arrives, so opening a second picker before the
     * first reply redirects that reply.
     */
    public ServerPopViews serverPopViews;

    /**
     * Shows a non-cancelable chooser between gallery and camera. The two buttons are handled by
     * RegistrationOkListener and RegistrationRetryListener, which are given this activity. Keeping
     * the dialog in alertDialog makes it the one the shared dismiss calls will close.
     */
    public static void showImageSourceDialog(QRRegistration registration) {
        AlertDialog.Builder builder = new AlertDialog.Builder(registration);

        View view = registration.getLayoutInflater().inflate(R.layout.layout_camera_select, null);
        Button browseButton = view.findViewById(R.id.btnBrowse);
        Button captureButton = view.findViewById(R.id.btnCapture);

        browseButton.setOnClickListener(new RegistrationOkListener(registration));
        captureButton.setOnClickListener(new RegistrationRetryListener(registration));

        builder.setView(view);
        registration.alertDialog = builder.create();
        registration.alertDialog.setCancelable(false);
        registration.alertDialog.show();
    }

    /**
     * Builds a new MasterfileModel from the form and then puts it in masterfileModel. The common
     * fields come first: the username trimmed and lowercased, plus contact, password, email, city,
     * country and a WCount of 0. Every type-specific slot is then blanked, so a slot a branch does
     * not set goes out empty. Finally the branch on trpType fills name, address, details and
     * compound from that section's fields.
     */
    public static void prepareModel(QRRegistration registration) {

        MasterfileModel model = new MasterfileModel();
        // Lowercased, so the same name typed in another case maps to one account. The receiver
        // later checks the local database with this lowercased value.
        model.setUsername(registration.userNameField.getText().toString().trim().toLowerCase());

        model.setTRPContact(registration.mobileNoField.getText().toString().trim());

        model.setTRPPassword(registration.regPasswordField.getText().toString().trim());
        model.setTRPEmail(registration.emailField.getText().toString().trim());
        model.setCity(registration.cityField.getText().toString().trim());
        model.setCountry(registration.countryField.getText().toString().trim());
        model.setWCount(0);

        model.setTRPType(registration.trpType);
        model.setTRPName(registration.emptyText);
        model.setTRPAddress(registration.emptyText);
        model.setTRPCode(registration.emptyText);
        model.setTRPACode(registration.emptyText);

        model.setDetails1(registration.emptyText);
        model.setDetails2(registration.emptyText);
        model.setDetails3(registration.emptyText);
        model.setTRPNameTag(registration.emptyText);

        model.setDetails1Tag(registration.emptyText);
        model.setDetails2Tag(registration.emptyText);

        // Store type comes from AppConstants.storeType and is sent as text.
        model.setMobileType(String.valueOf(AppConstants.storeType));

        int trpType = registration.trpType;
        // The business type takes its compound value from the section layout's tag rather than
        // from user input, and it is the only type that sends a landline. The SqlStringHelper
        // setters take the field itself, so the way each value is read and trimmed is decided
        // there.
        if (trpType == 1) {
            SqlStringHelper.setName(registration.businessNameField, model);
            SqlStringHelper.setAddress(registration.businessLocationField, model);
            model.setTRPLandline(registration.businessLandlineField.getText().toString().trim());
            model.setTRPRegisteredBy(registration.registeredByField.getText().toString().trim());
            model.setTRPCompound(registration.businessLayout.getTag().toString().trim());

        } else if (trpType == 2) {
            // The testing center sets only name and address and no compound. The attachment
            // checked by Save is not placed in the model.
            SqlStringHelper.setName(registration.testingCenterField, model);
            SqlStringHelper.setAddress(registration.testingLocationField, model);

        } else if (trpType == 3) {

            // Delivery crew stores the person's name as the name and the company as the address.
            SqlStringHelper.setName(registration.namePersonField, model);
            SqlStringHelper.setAddress(registration.companyNameField, model);
            model.setTRPCompound(registration.logisticLayout.getTag().toString().trim());

        } else if (trpType == 4) {

            // Land transport writes the name directly and forces address to an empty string.
            // Route, plate and category go to details 1 to 3, so with the default category
            // details3 carries the "Jeep" text.
            model.setTRPName(registration.landBusNameField.getText().toString().trim());
            model.setTRPAddress("");
            SqlStringHelper.setDetails1(registration.landRouteField, model);
            SqlStringHelper.setDetails2(registration.landPlateField, model);
            SqlStringHelper.setDetails3(registration.categoryField, model);
            model.setTRPCompound(registration.landTranspoLayout.getTag().toString().trim());

        } else if (trpType == 5) {

            // Sea transport: vessel as name, port as address, voyage as details1.
            SqlStringHelper.setName(registration.seaVesselNameField, model);
            SqlStringHelper.setAddress(registration.seaPortField, model);
            SqlStringHelper.setDetails1(registration.seaVoyageField, model);

            model.setTRPCompound(registration.seaTranspoLayout.getTag().toString().trim());

        } else if (trpType == 6) {

            // Airplane: airline name as name, flight number as address, airport as details1.
            SqlStringHelper.setName(registration.airNameField, model);
            SqlStringHelper.setAddress(registration.airFlightNoField, model);
            SqlStringHelper.setDetails1(registration.airPortField, model);
            model.setTRPCompound(registration.airTranspoLayout.getTag().toString().trim());

        } else if (trpType == 7) {

            // Train puts the type chosen from the fixed list in details1. Details2 comes from
            // identifierField, which onCreate fills with "Train" and hides, so in this class
            // details2 is that constant. The station field is disabled in onCreate, so the address
            // comes from whatever text it holds.
            SqlStringHelper.setDetails1(registration.trainTypeField, model);
            SqlStringHelper.setName(registration.trainNameField, model);
            SqlStringHelper.setAddress(registration.trainStationField, model);
            SqlStringHelper.setDetails2(registration.identifierField, model);

            model.setTRPType(registration.trpType);
            model.setTRPCompound(registration.trainTranspoLayout.getTag().toString().trim());

        } else if (trpType == 8) {

            // School: name and address only, no compound.
            SqlStringHelper.setName(registration.schoolNameField, model);
            SqlStringHelper.setAddress(registration.schoolAddressField, model);

        } else if (trpType == 9) {

            // Barangay sends the expiration days text as details2 and the registering person
            // separately.
            SqlStringHelper.setName(registration.barangayNameField, model);
            SqlStringHelper.setAddress(registration.barangayLocationField, model);
            SqlStringHelper.setDetails1(registration.chairmanField, model);
            SqlStringHelper.setDetails2(registration.expirationField, model);

            model.setTRPRegisteredBy(registration.brgyRegisteredByField.getText().toString().trim());
            model.setTRPCompound(registration.barangayLayout.getTag().toString().trim());

        } else if (trpType == 10) {

            // Rail station, and the three port types after it, put the location in details1, the
            // description in details2 and the expiration days in details3, leaving address blank.
            // They are the only types that send the picker codes as the name tag and details tags.
            SqlStringHelper.setName(registration.railStationNameField, model);
            SqlStringHelper.setDetails1(registration.railStationLocField, model);
            SqlStringHelper.setDetails2(registration.railStationLocDescField, model);
            SqlStringHelper.setDetails3(registration.railStationExpirationField, model);

            model.setTRPRegisteredBy(registration.railStationRegisteredByField.getText().toString().trim());

            model.setTRPNameTag(registration.nameTag);
            model.setDetails1Tag(registration.detailsTag1);
            model.setDetails2Tag(registration.detailsTag2);

            model.setTRPCompound(registration.railStationLayout.getTag().toString().trim());

        } else if (trpType == 11) {

            // Airport follows the same slot layout as rail station, using the airport fields and
            // layout tag.
            SqlStringHelper.setName(registration.airportNameField, model);
            SqlStringHelper.setDetails1(registration.airportLocField, model);
            SqlStringHelper.setDetails2(registration.airportLocDescField, model);
            SqlStringHelper.setDetails3(registration.airportExpirationField, model);

            model.setTRPRegisteredBy(registration.airportRegisteredByField.getText().toString().trim());

            model.setTRPNameTag(registration.nameTag);
            model.setDetails1Tag(registration.detailsTag1);
            model.setDetails2Tag(registration.detailsTag2);

            model.setTRPCompound(registration.airportLayout.getTag().toString().trim());

        } else if (trpType == 12) {

            // Seaport follows the same slot layout as rail station, using the seaport fields and
            // layout tag.
            SqlStringHelper.setName(registration.seaportNameField, model);
            SqlStringHelper.setDetails1(registration.seaportLocField, model);
            SqlStringHelper.setDetails2(registration.seaportLocDescField, model);
            SqlStringHelper.setDetails3(registration.seaportExpirationField, model);

            model.setTRPRegisteredBy(registration.seaportRegisteredByField.getText().toString().trim());

            model.setTRPNameTag(registration.nameTag);
            model.setDetails1Tag(registration.detailsTag1);
            model.setDetails2Tag(registration.detailsTag2);

            model.setTRPCompound(registration.seaportLayout.getTag().toString().trim());

        } else if (trpType == 14) {

            // Landport follows the same slot layout as rail station, using the landport fields and
            // layout tag.
            SqlStringHelper.setName(registration.landportNameField, model);
            SqlStringHelper.setDetails1(registration.landportLocField, model);
            SqlStringHelper.setDetails2(registration.landportLocDescField, model);
            SqlStringHelper.setDetails3(registration.landportExpirationField, model);

            model.setTRPRegisteredBy(registration.landportRegisteredByField.getText().toString().trim());

            model.setTRPNameTag(registration.nameTag);
            model.setDetails1Tag(registration.detailsTag1);
            model.setDetails2Tag(registration.detailsTag2);

            model.setTRPCompound(registration.landportLayout.getTag().toString().trim());

        } else {
            // Individual, and any code without its own branch. TRPName is the first and last name
            // joined by one space, so "First" and "Last" give "First Last". The two parts are also
            // stored separately.
            model.setTRPName(registration.firstNameField.getText().toString().trim() + " "
                    + registration.lastNameField.getText().toString().trim());
            model.setTRPFirstName(registration.firstNameField.getText().toString().trim());
            model.setTRPLastName(registration.lastNameField.getText().toString().trim());
            model.setTRPCompound(registration.individualLayout.getTag().toString().trim());
        }

        // Replaced only after every step above has run. prepareOtpRequest and onResult read this
        // object, so prepareModel must run before them.
        registration.masterfileModel = model;
    }

    /**
     * Opens the non-cancelable OTP dialog for the type, compound and session id just stored in
     * masterfileModel. The dialog is handed a new empty MasterfileModel and the fixed value 1,
     * along with the shared preferences. Its result comes back through onResult, which this
     * activity provides as the OtpListener passed first.
     */
    public static void prepareOtpRequest(QRRegistration registration) {

        FragmentManager fm = registration.getSupportFragmentManager();
        OTPParam oTPParam = new OTPParam();
        oTPParam.setMobileNo(registration.masterfileModel.getTRPContact());
        oTPParam.setEmaillAddress(registration.masterfileModel.getTRPEmail());

        DialogFragment otpDialogFragment = OtpDialogFragment.newInstance(registration, new MasterfileModel(),
                registration.sharedPreferences, 1, registration.masterfileModel.getTRPCompound(),
                registration.randomSessionId, registration.masterfileModel.getTRPType());
        otpDialogFragment.setCancelable(false);
        otpDialogFragment.show(fm, "fragment_otp");

    }

    /**
     * Stops the banner: it removes any pending rotation step and nulls adsHandler. That also makes
     * rotateAdds skip rescheduling and makes onResume skip restarting. An exception from
     * removeCallbacks is swallowed.
     */
    public static void cancelRefreshCallbacks(QRRegistration registration) {
        if (registration.adsRunnable != null && registration.adsHandler != null) {
            try {
                registration.adsHandler.removeCallbacks(registration.adsRunnable);
            } catch (Exception ex) {
            }
        }
        // Nulled even when nothing was pending, so a later onResume does not restart the banner on
        // this screen.
        registration.adsHandler = null;
    }

    /**
     * Shows the terms page with only the section for the current trpType visible. Types 2, 6 and 8
     * match no branch, so they see none of the sections. The agree and cancel buttons are handled
     * by RegistrationDismissListener and RegistrationFinishListener. The dialog is non-cancelable,
     * so one of them has to be pressed.
     */
    public static void showTermsDialog(QRRegistration registration) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(registration, R.style.CustomAlertDialog);

        View view = registration.getLayoutInflater().inflate(R.layout.layout_terms_page, null);

        LinearLayout indTab, busniessTab, brgyTab, seaportTab, seaTranspo, airportTab,
                railStationTab, trainTab, landPortTab, landTranspoTab, crewTab;
        Button cancelBtn, agreeBtn;

        indTab = view.findViewById(R.id.linear_Indi);
        busniessTab = view.findViewById(R.id.linear_Business);
        brgyTab = view.findViewById(R.id.linearBarangay);

        seaportTab = view.findViewById(R.id.linearSeaport);
        seaTranspo = view.findViewById(R.id.linearSeaTranspo);

        airportTab = view.findViewById(R.id.linearAirport);
        railStationTab = view.findViewById(R.id.linearTrainStation);
        trainTab = view.findViewById(R.id.linearTrain);

        landPortTab = view.findViewById(R.id.linearLandPort);
        landTranspoTab = view.findViewById(R.id.linearLandTranspo);
        crewTab = view.findViewById(R.id.linearCrew);

        agreeBtn = view.findViewById(R.id.btnAgree);
        cancelBtn = view.findViewById(R.id.btnCancel);

        // All eleven sections start hidden so that at most one is shown below.
        indTab.setVisibility(View.GONE);
        busniessTab.setVisibility(View.GONE);
        brgyTab.setVisibility(View.GONE);
        seaportTab.setVisibility(View.GONE);
        seaTranspo.setVisibility(View.GONE);

        airportTab.setVisibility(View.GONE);
        railStationTab.setVisibility(View.GONE);
        trainTab.setVisibility(View.GONE);

        landPortTab.setVisibility(View.GONE);
        landTranspoTab.setVisibility(View.GONE);
        crewTab.setVisibility(View.GONE);

        int trpType = registration.trpType;
        if (trpType == 0) { // Individual

            indTab.setVisibility(View.VISIBLE);

        } else if (trpType == 1) { // Business

            busniessTab.setVisibility(View.VISIBLE);

        } else if (trpType == 3) { // Delivery Crew

            crewTab.setVisibility(View.VISIBLE);

        } else if (trpType == 4) { // Land transportation

            landTranspoTab.setVisibility(View.VISIBLE);

        } else if (trpType == 5) { // Sea transportation

            seaTranspo.setVisibility(View.VISIBLE);

        } else if (trpType == 9) { // Barangay

            brgyTab.setVisibility(View.VISIBLE);

        } else if (trpType == 12
                || trpType == 12) { // Seaport

            seaportTab.setVisibility(View.VISIBLE);

        } else if (trpType == 11) { // Airport

            airportTab.setVisibility(View.VISIBLE);

        } else if (trpType == 14) { // Landport

            landPortTab.setVisibility(View.VISIBLE);

        } else if (trpType == 10) { // Train station

            railStationTab.setVisibility(View.VISIBLE);

        } else if (trpType == 7) { // Train

            trainTab.setVisibility(View.VISIBLE);

        }

        // Both listeners get this activity; the dialog they act on is the one stored in
        // alertDialog below.
        agreeBtn.setOnClickListener(new RegistrationDismissListener(registration));

        cancelBtn.setOnClickListener(new RegistrationFinishListener(registration));

        builder.setView(view);
        registration.alertDialog = builder.create();
        registration.alertDialog.setCancelable(false);
        registration.alertDialog.show();

    }

    /**
     * Called by the OTP dialog after verification. The device id and session id are stored on
     * masterfileModel before it is turned into JSON, so the payload includes them. The request is
     * tagged requestTag, and the broadcast receiver closes the progress dialog opened here when
     * the reply or a network failure arrives.
     */
    @Override
    public void onResult(String otpString, String deviceIdValue) {

        String urlPath = v.c("");
        masterfileModel.setTRPRevType(deviceIdValue);
        masterfileModel.setTRPBrush(randomSessionId);

        // Recomputed from the current model every time, so a resend after a failed attempt carries
        // the latest device id.
        modelJson = appHelper.modelToJson(masterfileModel);

        appHelper.showProgress("Please wait...");
        // The endpoint is joined onto serverUrl, which onCreate set from AppConstants.accountUrl.
        String url = SqlStringHelper.buildKey(new StringBuilder(), serverUrl, urlPath);
        String payload = v.b(modelJson);
        apiRequestManager.sendRequest(payload, url, requestTag);

    }

    /**
     * Switches the main form to the section for registerOption and queues the terms dialog 100 ms
     * later. Callers dismiss the type dialog through alertDialog right after this returns. The
     * delay lets that dismiss happen before showTermsDialog replaces alertDialog, so the terms
     * dialog is not the one that gets closed.
     */
    public void showRegistrationForm(int registerOption) {

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showTermsDialog(QRRegistration.this);
            }
        }, 100);

        // Every section is hidden first, so switching type shows only the new one. Text typed in
        // other sections is kept but not read by prepareModel.
        individualLayout.setVisibility(View.GONE);
        businessLayout.setVisibility(View.GONE);
        businessDetailsLayout.setVisibility(View.GONE);
        medicalLayout.setVisibility(View.GONE);
        logisticLayout.setVisibility(View.GONE);
        landTranspoLayout.setVisibility(View.GONE);
        seaTranspoLayout.setVisibility(View.GONE);
        airTranspoLayout.setVisibility(View.GONE);
        trainTranspoLayout.setVisibility(View.GONE);

        schoolLayout.setVisibility(View.GONE);

        barangayLayout.setVisibility(View.GONE);
        barangayDetailsLayout.setVisibility(View.GONE);

        seaportLayout.setVisibility(View.GONE);
        seaportDetailsLayout.setVisibility(View.GONE);

        airportLayout.setVisibility(View.GONE);
        airportDetailsLayout.setVisibility(View.GONE);

        landportLayout.setVisibility(View.GONE);
        landportDetailsLayout.setVisibility(View.GONE);

        railStationLayout.setVisibility(View.GONE);
        railStationDetailsLayout.setVisibility(View.GONE);

        // The hint is reset on every switch so the email always reads as required, matching the
        // check Save applies to every type.
        emailLayout.setHint("Email Address (Required)");

        // Codes 0 and 13, and any unknown code, reach the final branch and show the individual
        // section.
        if (registerOption == 1) {

            businessLayout.setVisibility(View.VISIBLE);
            businessDetailsLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 2) {

            medicalLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 3) {

            logisticLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 4) {

            landTranspoLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 5) {

            seaTranspoLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 6) {

            airTranspoLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 7) {

            trainTranspoLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 8) {

            schoolLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 9) {

            barangayLayout.setVisibility(View.VISIBLE);
            barangayDetailsLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 11) {

            airportLayout.setVisibility(View.VISIBLE);
            airportDetailsLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 12) {

            seaportLayout.setVisibility(View.VISIBLE);
            seaportDetailsLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 14) {

            landportLayout.setVisibility(View.VISIBLE);
            landportDetailsLayout.setVisibility(View.VISIBLE);

        } else if (registerOption == 10) {

            railStationLayout.setVisibility(View.VISIBLE);
            railStationDetailsLayout.setVisibility(View.VISIBLE);

        } else {

            individualLayout.setVisibility(View.VISIBLE);

        }

        // Two spaces follow "as", so a label such as "Train" displays as "as  Train".
        String label = "as  " + registrationTypeLabel;

        // Same steps as cancelRefreshCallbacks. Every path that ends in a form therefore stops the
        // banner, including type buttons that do not call cancelRefreshCallbacks themselves.
        if (adsRunnable != null && adsHandler != null) {
            try {
                adsHandler.removeCallbacks(adsRunnable);
            } catch (Exception ex) {
            }
        }
        adsHandler = null;

        selectedDescText.setText(label);

    }

    ////////////////DIALOG / REGISTRATION TYPE////////////////////////

    public final void showRegistrationTypeDialog() {

        // Builds the multi-panel type picker in one dialog view: a first panel, a transport panel,
        // and sub-panels for business, barangay, land, sea, air and rail, switched by visibility.
        // Leaf buttons set trpType, registrationTypeLabel and registrationTypeField, then call
        // showRegistrationForm and dismiss. The banner is sized to a quarter of the screen height
        // and starts 500 ms after setup. Each call builds a fresh view, handler and runnable.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        View view = getLayoutInflater().inflate(R.layout.layout_optiontype, null);
        ImageView btnIndivi = view.findViewById(R.id.btnIndividual);
        ImageView btnBusiness = view.findViewById(R.id.btnBusiness);
        ImageView btnCenter = view.findViewById(R.id.btnCenter);
        ImageView btnLogistic = view.findViewById(R.id.btnLogistic);
        ImageView btnSchoolDep = view.findViewById(R.id.btnSchool);
        ImageView btnBarangay = view.findViewById(R.id.btnBarangay);
        Button btnBack = view.findViewById(R.id.btnBackToLogin);

        LinearLayout register_Normal = view.findViewById(R.id.lienarNormal);
        FrameLayout headerReg = view.findViewById(R.id.headerReg);

        // SECOND PANEL
        LinearLayout secondTabLayout = view.findViewById(R.id.linearsecondTab);
        LinearLayout linearFirstTab = view.findViewById(R.id.linearFirstTab);

        // BUSINESS TAB
        LinearLayout businessTabLayout = view.findViewById(R.id.linearBus);
        FrameLayout headerEstablishment = view.findViewById(R.id.headerEstablishment);

        FrameLayout headerTrans = view.findViewById(R.id.headerTrans);

        // LANDPORT TRANSPO
        LinearLayout linearlandtranspoTab = view.findViewById(R.id.linearlandtranspoTab);
        LinearLayout linearRailTab = view.findViewById(R.id.linearRail);

        Button btnBack2nd = view.findViewById(R.id.btnBack2nd);
        Button backBus = view.findViewById(R.id.btnBackBus);
        Button backRail = view.findViewById(R.id.btnBackRail);
        Button backLand = view.findViewById(R.id.btnBack2ndLinearTab);

        // LANDTRANSPO TAB
        ImageView btnlandTranspo = view.findViewById(R.id.btnLandTranspo);
        ImageView btnUV = view.findViewById(R.id.btnUV);
        ImageView btnTricycle = view.findViewById(R.id.btnTricyle);
        ImageView btnJeep = view.findViewById(R.id.btnJeep);
        ImageView btnTaxi = view.findViewById(R.id.btnTaxi);
        ImageView btnBus = view.findViewById(R.id.btnBus);
        ImageView btnMotor = view.findViewById(R.id.btnMotor);

        ImageView imgLandTranspoHeader = view.findViewById(R.id.imgLandTranspo);
        // One header image is shared by the sub-panels. Each panel swaps it, and every back button
        // that returns to the transport panel restores this default.
        imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);

        // SEAPORT TAB
        LinearLayout linearsecondTabSeaport = view.findViewById(R.id.linearsecondTabSeaport);
        ImageView btnSeaport = view.findViewById(R.id.btnSeaport);
        ImageView btnShip = view.findViewById(R.id.btnShip);
        Button btnBack2ndSeaport = view.findViewById(R.id.btnBack2ndSeaport);

        // AIRPORT TAB
        LinearLayout linearsecondTabAirport = view.findViewById(R.id.linearsecondTabAirport);
        ImageView btnAirport = view.findViewById(R.id.btnAirport);
        ImageView btnPlane = view.findViewById(R.id.btnPlane);
        Button btnBack2ndAirport = view.findViewById(R.id.btnBack2ndAirport);

        // SEATRANSPO
        ImageView btnSeaTranspo = view.findViewById(R.id.btnSeaTranspo);

        // AIRTRANSPO
        ImageView btnAirTranspo = view.findViewById(R.id.btnAirTranspo);

        ImageView btnTrainTranspo = view.findViewById(R.id.btnTrainTranspo);
        ImageView btnLandTransportation = view.findViewById(R.id.btnLandTransportation);
        ImageView btnTranspo = view.findViewById(R.id.btnTranspo);
        ImageView btnbusCateg = view.findViewById(R.id.btnbusCateg);

        // BARANGAY
        Button btnBackBrgy = view.findViewById(R.id.btnBackBrgy);
        ImageView btnBrgy = view.findViewById(R.id.btnBrgy);
        LinearLayout linearBrgy = view.findViewById(R.id.linearBrgy);
        FrameLayout headerBrgy = view.findViewById(R.id.headerBrgy);

        TextView poweredByText = view.findViewById(R.id.txtPoweredBy);

        // RAIL STATION
        ImageView btnRail = view.findViewById(R.id.btnTrainStation);

        // TRAIN
        ImageView btnTrain = view.findViewById(R.id.btnTrain);

        // These become fields because rotateAdds and the close button use them. rotateAdds does
        // nothing while addsFrame is null, that is, before this dialog has been built once.
        addsFrame = view.findViewById(R.id.frameAdds);
        addsImageView = view.findViewById(R.id.imageAdds);
        addsCloseButton = view.findViewById(R.id.addsClose);

        // Only the first panel is visible at the start. The banner and the powered-by text stay
        // hidden there and appear on most sub-panels.
        secondTabLayout.setVisibility(View.GONE);
        headerTrans.setVisibility(View.GONE);
        businessTabLayout.setVisibility(View.GONE);
        headerEstablishment.setVisibility(View.GONE);
        linearsecondTabSeaport.setVisibility(View.GONE);
        linearsecondTabAirport.setVisibility(View.GONE);

        linearBrgy.setVisibility(View.GONE);
        headerBrgy.setVisibility(View.GONE);

        linearlandtranspoTab.setVisibility(View.GONE);
        linearRailTab.setVisibility(View.GONE);

        addsFrame.setVisibility(View.GONE);
        poweredByText.setVisibility(View.GONE);

        // Opens the link of the ad now on screen through ACTION_VIEW and records the click in the
        // local database. The size check skips the tap when the saved index is past the end of the
        // list. An ad with an empty path has no link, so the tap does nothing. Any failure, such
        // as no app to open the link, is swallowed.
        addsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsAdsIndex >= newsAdsList.size()) return;
                try {
                    NewsAddsModel newsAddsModel = newsAdsList.get(newsAdsIndex);
                    if (!newsAddsModel.getMPath().equalsIgnoreCase("")) {
                        String url = newsAddsModel.getMPath();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                        localDatabase.recordNewsAdsClick(newsAddsModel);
                    }
                } catch (Exception ex) {
                }
            }
        });

        // Skips the wait: it cancels the pending step and rotates at once, and rotateAdds
        // schedules the next one itself. After the banner has been stopped, adsHandler is null and
        // the tap does nothing.
        addsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adsHandler != null && adsRunnable != null) {
                    adsHandler.removeCallbacks(adsRunnable);
                    rotateAdds();
                }
            }
        });

        // The banner frame gets a quarter of the display height. A 2000-pixel display gives 500
        // pixels, and the cast drops any fraction.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int percent = (int) (height * (.25)); // 25%

        addsFrame.getLayoutParams().height = percent;
        addsFrame.requestLayout();

        // The first run loads ads from the local database before rotating. Later runs use the
        // runnables rotateAdds posts, which reload only when the list is empty.
        adsHandler = new Handler();
        adsRunnable = new Runnable() {
            @Override
            public void run() {
                newsAdsList = localDatabase.getNewsAds();
                rotateAdds();
            }
        };
        adsHandler.postDelayed(adsRunnable, 500);

        // Stops the banner before finishing so no rotation step runs against a finished activity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsHandler.removeCallbacks(adsRunnable);
                adsHandler = null;
                QRRegistration.this.finish();
            }
        });

        // Moves from the first panel to the transport panel and shows the banner.
        btnTranspo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearFirstTab.setVisibility(View.GONE);
                secondTabLayout.setVisibility(View.VISIBLE);
                headerTrans.setVisibility(View.VISIBLE);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
            }
        });

        // Back from the transport panel to the first panel; the banner is hidden again there.
        btnBack2nd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearFirstTab.setVisibility(View.VISIBLE);
                secondTabLayout.setVisibility(View.GONE);
                headerTrans.setVisibility(View.GONE);
                addsFrame.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);
            }
        });

        // Back from the sea or air panel to the transport panel, restoring the default header and
        // the banner.
        btnBack2ndSeaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondTabLayout.setVisibility(View.VISIBLE);
                linearsecondTabSeaport.setVisibility(View.GONE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        btnBack2ndAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondTabLayout.setVisibility(View.VISIBLE);
                linearsecondTabAirport.setVisibility(View.GONE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
            }
        });

        // Opens the business sub-panel in place of the first panel; its back button reverses
        // exactly these four visibility changes.
        btnbusCateg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerEstablishment.setVisibility(View.VISIBLE);
                businessTabLayout.setVisibility(View.VISIBLE);
                register_Normal.setVisibility(View.GONE);
                headerReg.setVisibility(View.GONE);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
            }
        });

        // Barangay, like several leaves below, does not call cancelRefreshCallbacks.
        // showRegistrationForm already cancels the pending step and nulls adsHandler, so the
        // banner still stops.
        btnBrgy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 9;
                registrationTypeLabel = "Barangay";
                registrationTypeField.setText("Barangay");
                showRegistrationForm(9);
                alertDialog.dismiss();

            }
        });

        // The land transport leaves share trpType 4 and differ only in the category, which goes
        // into both selectedCategory and categoryField. prepareModel sends that category as
        // details3. The label includes a line break for display.
        btnJeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "Jeep";
                categoryField.setText("Jeep");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        btnTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "Taxi/TNVS";
                categoryField.setText("Taxi/TNVS");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        btnBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "Bus";
                categoryField.setText("Bus");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        btnTricycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "Tricycle";
                categoryField.setText("Tricycle");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        btnUV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "UV Express";
                categoryField.setText("UV Express");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        btnMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 4;
                selectedCategory = "Motor Taxi";
                categoryField.setText("Motor Taxi");
                registrationTypeLabel = "Land \nTransportation";
                registrationTypeField.setText("Land \nTransportation");
                showRegistrationForm(4);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        // Returns from the business sub-panel to the first panel and hides the banner.
        backBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerEstablishment.setVisibility(View.GONE);
                businessTabLayout.setVisibility(View.GONE);

                register_Normal.setVisibility(View.VISIBLE);
                headerReg.setVisibility(View.VISIBLE); // FIRST TAB
                addsFrame.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);

            }
        });

        // Returns from the barangay sub-panel to the first panel and hides the banner.
        btnBackBrgy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBrgy.setVisibility(View.GONE); // BARANGAY
                linearBrgy.setVisibility(View.GONE);

                register_Normal.setVisibility(View.VISIBLE);
                headerReg.setVisibility(View.VISIBLE); // FIRST TAB
                addsFrame.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);

            }
        });

        // Returns from the land sub-panel to the transport panel and brings back the default
        // header and banner.
        backLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearlandtranspoTab.setVisibility(View.GONE);
                secondTabLayout.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        backLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearlandtranspoTab.setVisibility(View.GONE);
                secondTabLayout.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        backRail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                linearRailTab.setVisibility(View.GONE);
                secondTabLayout.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_transpo);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        //SEA TRANSPO
        btnSeaTranspo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sea panel lists the seaport and ship choices under the seaport header image.
                secondTabLayout.setVisibility(View.GONE);
                linearsecondTabSeaport.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.seaport_header);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        //AIR TRANSPO
        btnAirTranspo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                secondTabLayout.setVisibility(View.GONE);
                linearsecondTabAirport.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.airport_header);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        //LANDTRANSPO
        btnLandTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The land panel is the one sub-panel that hides the banner, so backLand has to
                // show it again.
                secondTabLayout.setVisibility(View.GONE);
                linearlandtranspoTab.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.z_register_as_landport);
                addsFrame.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);

            }
        });

        //TRAIN TRANSPO
        btnTrainTranspo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rail panel offers the train and train station choices under the rail header
                // image.
                secondTabLayout.setVisibility(View.GONE);
                linearRailTab.setVisibility(View.VISIBLE);
                imgLandTranspoHeader.setImageResource(R.mipmap.rail_header);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        //TRAIN
        btnTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Train uses code 7. Its form needs a train type from the fixed list, and its
                // station field is disabled.
                trpType = 7;
                registrationTypeLabel = "Train";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(7);
                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        //RAILSTATION
        btnRail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Train station uses code 10. Its name and location come from the server pickers
                // set up in onCreate.
                trpType = 10;
                registrationTypeLabel = "Train Station";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(10);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        //SCHOOL
        btnSchoolDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // School uses code 8, with only a name and an address.
                trpType = 8;
                registrationTypeLabel = "Schools";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(8);

                alertDialog.dismiss();
                cancelRefreshCallbacks(QRRegistration.this);

            }
        });

        //INDIVIDUAL
        btnIndivi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Individual uses code 0, which showRegistrationForm and prepareModel also treat
                // as the fallback.
                trpType = 0;
                registrationTypeLabel = "Individual";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(0);

                alertDialog.dismiss();

            }
        });

        //BUSINESS
        btnBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Business uses code 1. It is the only type that checks mobile, email, country and
                // city inside its own section before the common checks.
                trpType = 1;
                registrationTypeLabel = "Business /\nGovernment Office";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(1);

                alertDialog.dismiss();

            }
        });

        //LANDPORT
        btnlandTranspo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The landport button lives on the land panel and registers code 14. Code 13 is
                // not offered by any button here.
                trpType = 14;
                registrationTypeLabel = "Landport";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(14);

                alertDialog.dismiss();

            }
        });

        btnBarangay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the barangay sub-panel in place of the first panel and shows the banner.
                headerBrgy.setVisibility(View.VISIBLE);
                linearBrgy.setVisibility(View.VISIBLE);

                register_Normal.setVisibility(View.GONE);
                headerReg.setVisibility(View.GONE);
                addsFrame.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);

            }
        });

        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //DELIVERY CREW
        btnLogistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delivery crew uses code 3. Like individual, it may take its profile photo from
                // the camera as well as the gallery.
                trpType = 3;
                registrationTypeLabel = "Delivery Crew";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(3);

                alertDialog.dismiss();

            }
        });

        //SEA TRANSPO
        btnShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ship registers code 5 (sea transportation).
                trpType = 5;
                registrationTypeLabel = "Sea Transportation";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(5);

                alertDialog.dismiss();

            }
        });

        //AIRPLANE
        btnPlane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plane registers code 6 (airplane).
                trpType = 6;
                registrationTypeLabel = "Airplane";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(6);

                alertDialog.dismiss();

            }
        });

        //AIRPORT
        btnAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Airport uses code 11 and seaport below uses code 12. Both use the server pickers
                // and the optional expiration days.
                trpType = 11;
                registrationTypeLabel = "Airport";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(11);

                alertDialog.dismiss();

            }
        });

        //SEAPORT
        btnSeaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trpType = 12;
                registrationTypeLabel = "Seaport";
                registrationTypeField.setText(registrationTypeLabel);
                showRegistrationForm(12);

                alertDialog.dismiss();

            }
        });

        // The non-cancelable dialog goes into alertDialog, the field the leaf buttons dismiss. The
        // only ways out are a leaf button or the back-to-login button, which finishes the
        // activity.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Handles three launch results: camera for the attachment (3232), camera for the profile photo
     * (3233) and gallery pick (3234). It also handles the cropper's own result. The first three
     * start the cropper with guidelines on, flipping and rotation off and multi-touch on. The crop
     * result is then scaled, rotation-corrected, compressed and stored as Base64.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera wrote to imageUri, set in captureImage before launch, so the intent data is
        // not read. The old attachment error is cleared as soon as a capture succeeds. A null
        // imageUri skips cropping.
        if (resultCode == RESULT_OK && requestCode == 3232) {
            captureRequestCode = 3232;
            captureAttachmentButton.setError(null);
            if (imageUri != null) {
                CropImage.ActivityBuilder cropRequest = CropImage.activity(imageUri);
                cropRequest.setGuidelines(CropImageView.Guidelines.ON);
                cropRequest.setAllowFlipping(false);
                cropRequest.setAllowRotation(false);
                cropRequest.setMultiTouchEnabled(true);
                cropRequest.start(this);
            }
        } else if (resultCode == RESULT_OK && requestCode == 3233) {
            // Profile capture: the same crop setup as the attachment, with only the remembered
            // request code different.
            captureRequestCode = 3233;
            if (imageUri != null) {
                CropImage.ActivityBuilder cropRequest = CropImage.activity(imageUri);
                cropRequest.setGuidelines(CropImageView.Guidelines.ON);
                cropRequest.setAllowFlipping(false);
                cropRequest.setAllowRotation(false);
                cropRequest.setMultiTouchEnabled(true);
                cropRequest.start(this);
            }
        } else if (requestCode == 3234 && resultCode == RESULT_OK && data != null) {
            // The gallery returns a content URI in data. It is resolved to a file path so the
            // cropper can work from a file URI stored in imageUri.
            captureRequestCode = 3234;

            Uri pickedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            String picturePath = null;
            // An empty cursor fails moveToFirst, and a missing column gives index -1. Either way
            // picturePath stays null, new File(null) throws, and the catch below shows the invalid
            // file toast.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePath[0]) >= 0) {
                picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            }
            if (cursor != null) cursor.close();

            try {
                File file = new File(picturePath);
                imageUri = Uri.fromFile(file);
                CropImage.ActivityBuilder cropRequest = CropImage.activity(imageUri);
                cropRequest.setGuidelines(CropImageView.Guidelines.ON);
                cropRequest.setAllowFlipping(false);
                cropRequest.setAllowRotation(false);
                cropRequest.setMultiTouchEnabled(true);
                cropRequest.start(this);
            } catch (Exception ex) {
                Toast.makeText(QRRegistration.this, "Invalid Image file!", Toast.LENGTH_SHORT).show();
            }

        } else if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // On an IOException while reading the cropped image, the message is shown and nothing
            // is stored, so the previous image stays.
            Bitmap bitmap;
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            try {
                imageUri = result.getUri();
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
            } catch (IOException e) {
                Toast.makeText(QRRegistration.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // imageUri now holds the crop output, so correctImageRotation works from the cropped
            // file rather than the original capture.
            bitmap = appHelper.scaleBitmap(bitmap, 300);
            Bitmap bitmapRotation = appHelper.correctImageRotation(this, bitmap, imageUri);

            // JPEG at quality 80 keeps the Base64 string smaller than a lossless encoding would.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmapRotation.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] croppedImage = output.toByteArray();

            // captureRequestCode still holds the launch code noted before cropping. 3233 and 3234
            // both set the profile photo; 3232 sets the attachment preview and string.
            if (captureRequestCode == 3232) {
                capturedImageView.setVisibility(View.VISIBLE);
                capturedImageView.setImageBitmap(bitmapRotation);
                capturedImageBase64 = Base64.encodeToString(croppedImage, Base64.DEFAULT);

            } else if (captureRequestCode == 3233) {

                changeProfileImageView.setImageBitmap(bitmapRotation);
                profileImageBase64 = Base64.encodeToString(croppedImage, Base64.DEFAULT);

            } else if (captureRequestCode == 3234) {

                changeProfileImageView.setImageBitmap(bitmapRotation);
                profileImageBase64 = Base64.encodeToString(croppedImage, Base64.DEFAULT);

            }

        }

        // Called for every result, after the handling above, including codes this method ignores.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Closes the progress dialog before the default back handling, so it is not left showing when
     * the activity closes.
     */
    @Override
    public void onBackPressed() {
        appHelper.progressDialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Wires up every view and listener, then opens the type picker and builds the broadcast
     * receiver. The receiver is registered only when onResume runs, so the picker and form exist
     * before any reply can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrregistration);

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        // One database object is kept in AppConstants.database and created here only if none
        // exists yet.
        if (AppConstants.database == null) {
            AppConstants.database = new QuavavelDatabase(this);
        }
        localDatabase = AppConstants.database;
        appHelper = new AppHelper(this);

        serverUrl = AppConstants.accountUrl;
        // The same private preferences are shared with ApiRequestManager. They also hold the
        // banner position and display type read in onResume.
        sharedPreferences = getSharedPreferences(
                getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        apiRequestManager = new ApiRequestManager(this, sharedPreferences);

        businessLayout = findViewById(R.id.linearBusiness);
        businessDetailsLayout = findViewById(R.id.linearBusiness2);
        medicalLayout = findViewById(R.id.linearMedical);
        logisticLayout = findViewById(R.id.linearLogistic);
        individualLayout = findViewById(R.id.linearIndividual);
        landTranspoLayout = findViewById(R.id.linearLandTranspo);
        seaTranspoLayout = findViewById(R.id.linearSeaTranspo);
        airTranspoLayout = findViewById(R.id.linearAirTranspo);
        trainTranspoLayout = findViewById(R.id.linearTrainTranspo);
        schoolLayout = findViewById(R.id.linearSchool);

        cancelRegButton = findViewById(R.id.btnCancelReg);

        barangayLayout = findViewById(R.id.linearBarangay);
        barangayDetailsLayout = findViewById(R.id.linearBarangay2);

        airportLayout = findViewById(R.id.linearAirport);
        airportDetailsLayout = findViewById(R.id.linearAirport2);

        seaportLayout = findViewById(R.id.linearSeaport);
        seaportDetailsLayout = findViewById(R.id.linearSeaport2);

        landportLayout = findViewById(R.id.linearLandport);
        landportDetailsLayout = findViewById(R.id.linearLandport2);

        railStationLayout = findViewById(R.id.linearRailStation);
        railStationDetailsLayout = findViewById(R.id.linearRailStation2);

        // Random 10-character alphanumeric session id
        StringBuilder sessionIdBuilder = new StringBuilder(10);
        // Ten characters, each drawn independently from a 62-character alphabet of digits,
        // uppercase and lowercase letters. nextInt(62) yields 0 to 61, so every index is valid: 0
        // picks "0" and 61 picks "z".
        for (int i = 0; i < 10; i++) {
            sessionIdBuilder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                    .charAt(AppHelper.random.nextInt(62)));
        }
        randomSessionId = sessionIdBuilder.toString();

        saveButton = findViewById(R.id.btnSave);
        registrationTypeField = findViewById(R.id.cboType);
        mobileNoField = findViewById(R.id.txtRegMobileNo);
        // Input caps through AppHelper.setMaxLength: 20 for the mobile number and 50 for most text
        // fields. The expiration and picker fields get none.
        AppHelper.setMaxLength(mobileNoField, 20);

        userNameField = findViewById(R.id.txtUserName);
        AppHelper.setMaxLength(userNameField, 50);

        emailField = findViewById(R.id.txtEmail);
        emailLayout = findViewById(R.id.txtEmailLayout);
        AppHelper.setMaxLength(emailField, 50);

        regPasswordField = findViewById(R.id.txtRegPassword);
        AppHelper.setMaxLength(regPasswordField, 50);

        confirmPasswordField = findViewById(R.id.txtRegConfirmPassword);
        AppHelper.setMaxLength(confirmPasswordField, 50);

        individualNameField = findViewById(R.id.txtIndividualName);
        AppHelper.setMaxLength(individualNameField, 50);
        // Hidden, because the individual name is built from the first and last name fields.
        individualNameField.setVisibility(View.GONE);

        firstNameField = findViewById(R.id.txtIndividualFName);
        AppHelper.setMaxLength(firstNameField, 50);

        lastNameField = findViewById(R.id.txtIndividualLName);
        AppHelper.setMaxLength(lastNameField, 50);

        // Selection and long-press are turned off on the username and password fields. Together
        // with the action-mode callbacks below, this keeps cut, copy and paste menus from opening
        // on them.
        userNameField.setTextIsSelectable(false);
        userNameField.setLongClickable(false);

        regPasswordField.setTextIsSelectable(false);
        regPasswordField.setLongClickable(false);

        confirmPasswordField.setTextIsSelectable(false);
        confirmPasswordField.setLongClickable(false);

        cityField = findViewById(R.id.txtIndivudalCity);
        countryField = findViewById(R.id.txtCountry);

        businessNameField = findViewById(R.id.txtBusinessName);
        AppHelper.setMaxLength(businessNameField, 50);

        businessLocationField = findViewById(R.id.txtBusinessLocation);
        AppHelper.setMaxLength(businessLocationField, 50);

        registeredByField = findViewById(R.id.txtRegisteredby);
        AppHelper.setMaxLength(registeredByField, 50);

        businessLandlineField = findViewById(R.id.txtBusinessLandLine);
        AppHelper.setMaxLength(businessLandlineField, 50);

        testingCenterField = findViewById(R.id.txtTestingCenter);
        AppHelper.setMaxLength(testingCenterField, 50);

        testingLocationField = findViewById(R.id.txtTestingLocation);
        AppHelper.setMaxLength(testingLocationField, 50);

        capturedImageView = findViewById(R.id.capturedImage);
        captureAttachmentButton = findViewById(R.id.btnCaptureAttaach);

        namePersonField = findViewById(R.id.txtNamePerson);
        AppHelper.setMaxLength(namePersonField, 50);

        companyNameField = findViewById(R.id.txtCompanyName);
        AppHelper.setMaxLength(companyNameField, 50);

        barangayNameField = findViewById(R.id.txtBarangayName);
        AppHelper.setMaxLength(barangayNameField, 50);

        barangayLocationField = findViewById(R.id.txtBarangayLocation);
        AppHelper.setMaxLength(barangayLocationField, 50);

        chairmanField = findViewById(R.id.txtChairman);
        AppHelper.setMaxLength(chairmanField, 50);

        expirationField = findViewById(R.id.txtExpiration);

        brgyRegisteredByField = findViewById(R.id.txtBrgyRegisteredby);
        AppHelper.setMaxLength(brgyRegisteredByField, 50);

        airportNameField = findViewById(R.id.txtAirportName);
        // Not focusable, so the keyboard never opens here. Its text comes only from the server
        // picker set up further down; the same holds for the other port name and location fields.
        airportNameField.setFocusable(false);

        airportLocField = findViewById(R.id.txtAirportLoc);
        airportLocField.setFocusable(false);

        airportLocDescField = findViewById(R.id.txtAirportLocDesc);
        AppHelper.setMaxLength(airportLocDescField, 50);

        airportExpirationLayout = findViewById(R.id.txtAirportExpirationHolder);
        airportExpirationField = findViewById(R.id.txtAirportExpiration);

        airportRegisteredByField = findViewById(R.id.txtAirportRegisteredby);
        AppHelper.setMaxLength(airportRegisteredByField, 50);

        seaportNameField = findViewById(R.id.txtSeaportName);
        seaportNameField.setFocusable(false);

        seaportLocField = findViewById(R.id.txtSeaportLoc);
        seaportLocField.setFocusable(false);

        seaportLocDescField = findViewById(R.id.txtSeaportLocDesc);
        AppHelper.setMaxLength(seaportLocDescField, 50);

        seaportExpirationLayout = findViewById(R.id.txtSeaportExpirationHolder);
        seaportExpirationField = findViewById(R.id.txtSeaportExpiration);

        seaportRegisteredByField = findViewById(R.id.txtSeaportRegisteredby);
        AppHelper.setMaxLength(seaportRegisteredByField, 50);

        landportNameField = findViewById(R.id.txtLandportName);
        landportNameField.setFocusable(false);

        landportLocField = findViewById(R.id.txtLandportLoc);
        landportLocField.setFocusable(false);

        landportLocDescField = findViewById(R.id.txtLandportLocDesc);
        AppHelper.setMaxLength(landportLocDescField, 50);

        landportExpirationLayout = findViewById(R.id.txtLandportExpirationHolder);
        landportExpirationField = findViewById(R.id.txtLandportExpiration);

        landportRegisteredByField = findViewById(R.id.txtLandportRegisteredby);
        AppHelper.setMaxLength(landportRegisteredByField, 50);

        railStationNameField = findViewById(R.id.txtRailStationName);
        railStationNameField.setFocusable(false);

        railStationLocField = findViewById(R.id.txtRailStationLoc);
        railStationLocField.setFocusable(false);

        railStationLocDescField = findViewById(R.id.txtRailStationLocDesc);
        AppHelper.setMaxLength(railStationLocDescField, 50);

        railStationExpirationLayout = findViewById(R.id.txtRailStationExpirationHolder);
        railStationExpirationField = findViewById(R.id.txtRailStationExpiration);

        railStationRegisteredByField = findViewById(R.id.txtRailStationRegisteredby);
        AppHelper.setMaxLength(railStationRegisteredByField, 50);

        landBusNameField = findViewById(R.id.txtLandBusName);
        AppHelper.setMaxLength(landBusNameField, 50);

        landDriverNameField = findViewById(R.id.txtLandDriverName);
        AppHelper.setMaxLength(landDriverNameField, 50);

        landRouteField = findViewById(R.id.txtLandRoute);
        AppHelper.setMaxLength(landRouteField, 50);

        landPlateField = findViewById(R.id.txtLandPlate);
        AppHelper.setMaxLength(landPlateField, 50);

        categoryField = findViewById(R.id.txtCategory);
        AppHelper.setMaxLength(categoryField, 50);

        seaVesselNameField = findViewById(R.id.txtSeaVesselName);
        AppHelper.setMaxLength(seaVesselNameField, 50);

        seaPortField = findViewById(R.id.txtSeaPort);
        AppHelper.setMaxLength(seaPortField, 50);

        seaVoyageField = findViewById(R.id.txtSeaVoyage);
        AppHelper.setMaxLength(seaVoyageField, 50);

        airNameField = findViewById(R.id.txtAirName);
        AppHelper.setMaxLength(airNameField, 50);

        airFlightNoField = findViewById(R.id.txtAirFlightNo);
        AppHelper.setMaxLength(airFlightNoField, 50);

        airPortField = findViewById(R.id.txtAirPort);
        AppHelper.setMaxLength(airPortField, 50);

        trainNameField = findViewById(R.id.txtTrainName);
        AppHelper.setMaxLength(trainNameField, 50);

        trainStationField = findViewById(R.id.txtTrainStation);
        AppHelper.setMaxLength(trainStationField, 50);

        trainTypeField = findViewById(R.id.txtTrainType);

        identifierField = findViewById(R.id.txtIdentifier);
        // Fixed to "Train" and hidden. prepareModel sends it as details2 for the train type.
        identifierField.setText("Train");
        identifierField.setVisibility(View.GONE);
        // The train station field is disabled, so it cannot be edited, and Save does not check it.
        trainStationField.setEnabled(false);
        landDriverNameField.setVisibility(View.GONE);

        schoolNameField = findViewById(R.id.txtSchoolName);
        AppHelper.setMaxLength(schoolNameField, 50);

        schoolAddressField = findViewById(R.id.txtSchoolLocation);
        AppHelper.setMaxLength(schoolAddressField, 50);

        changeProfileImageView = findViewById(R.id.btnchangeProfile);

        selectedDescText = findViewById(R.id.txtSelectedDesc);
        changeText = findViewById(R.id.txtChange);

        // Returning false from onCreateActionMode cancels the selection action mode, so no text
        // action menu appears for the username.
        userNameField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

        });

        regPasswordField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

        });

        confirmPasswordField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

        });

        // Rewrites the barangay expiration as a plain whole number and flags values above 999. The
        // watcher removes itself before setText and adds itself back at the end. Without that,
        // setText would call afterTextChanged again without end.
        expirationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                DecimalFormat format = new DecimalFormat("###");
                expirationField.removeTextChangedListener(this);
                expirationField.setError(null);
                try {

                    int inilen, endlen;
                    inilen = expirationField.getText().length();

                    // The locale's grouping separator is stripped first. DecimalFormat.parse then
                    // reads as many leading digits as it can, so "12a" becomes 12. Text with no
                    // leading number, including empty text, throws ParseException and is left as
                    // typed.
                    String v = s.toString().replace(String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = format.parse(v);
                    int cp = expirationField.getSelectionStart();

                    expirationField.setText(format.format(n));

                    endlen = expirationField.getText().length();
                    // The caret moves by the change in length. Typing "0" before "7" gives "07"
                    // with the caret at 1; reformatting to "7" gives 1 + (1 − 2) = 0. That is not
                    // above 0, so the else branch places the caret at length − 1, which is 0.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= expirationField.getText().length()) {
                        expirationField.setSelection(sel);
                    } else {
                        expirationField.setSelection(expirationField.getText().length() - 1);
                    }

                    // Only sets the error message; Save repeats the 999 check and is what blocks
                    // it.
                    int getVal = Integer.parseInt(expirationField.getText().toString());
                    if (getVal > 999) {
                        expirationField.setError("Maximum days is equal to 999.");
                    }

                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {

                }
                expirationField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // The same normalising watcher as the barangay one, applied to the airport expiration
        // days.
        airportExpirationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                DecimalFormat format = new DecimalFormat("###");
                airportExpirationField.removeTextChangedListener(this);
                airportExpirationField.setError(null);
                try {

                    int inilen, endlen;
                    inilen = airportExpirationField.getText().length();

                    String v = s.toString().replace(String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = format.parse(v);
                    int cp = airportExpirationField.getSelectionStart();

                    airportExpirationField.setText(format.format(n));

                    endlen = airportExpirationField.getText().length();
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= airportExpirationField.getText().length()) {
                        airportExpirationField.setSelection(sel);
                    } else {
                        airportExpirationField.setSelection(airportExpirationField.getText().length() - 1);
                    }

                    int getVal = Integer.parseInt(airportExpirationField.getText().toString());
                    if (getVal > 999) {
                        airportExpirationField.setError("Maximum days is equal to 999.");
                    }

                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {

                }
                airportExpirationField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // Opens a searchable city list. The adapter starts with the first 50 entries of
        // appHelper.getAreaList(), and EndlessScrollListener adds more from the full list as the
        // user scrolls. The two static flags are reset first so a previous dialog's loading and
        // filtering state does not carry over.
        cityField.setFocusable(false);
        cityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_city, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);
                final SearchView searchView = dialogView.findViewById(R.id.txtSearch);

                ArrayList<String> getFullArrayList = appHelper.getAreaList();
                ArrayList<String> getShortList = new ArrayList<>(getFullArrayList.subList(0, 50));

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(QRRegistration.this));

                final CityAdapter cAdapter = new CityAdapter(QRRegistration.this, getShortList, getFullArrayList);
                recyclerView.setAdapter(cAdapter);

                AppHelper.isLoadingCities = false;
                AppHelper.isFilteringCities = false;
                EndlessScrollListener endlessScrollListener = new EndlessScrollListener(recyclerView, getShortList, cAdapter, getFullArrayList);
                recyclerView.addOnScrollListener(endlessScrollListener);

                // Each keystroke goes to the adapter's filter, which works on the lists handed to
                // CityAdapter.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(final String text) {
                        cAdapter.filter.filter(text);
                        return false;
                    }

                });

                // Sends the chosen city to cityField: CityAdapter reports through onCityClick,
                // which reads this index and dismisses the dialog stored just below.
                cityOrCountryIndex = 0;
                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        countryField.setFocusable(false);

        trainTypeField.setFocusable(false);
        // Offers the fixed train types. TrainTypeAdapter reports the choice through
        // onTrainTypeClicked, which fills the field and dismisses this dialog through alertDialog.
        trainTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_question, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewQuestion);

                ArrayList<String> aList = new ArrayList<>();
                aList.add("LRT");
                aList.add("MRT");
                aList.add("PNR");

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(QRRegistration.this));

                final TrainTypeAdapter tAdapter = new TrainTypeAdapter(QRRegistration.this, aList);
                recyclerView.setAdapter(tAdapter);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();

            }
        });

        identifierField.setFocusable(false);

        // Either header control reopens the full type picker, which rebuilds its view, banner
        // handler and runnable from scratch.
        selectedDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegistrationTypeDialog();
            }
        });

        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegistrationTypeDialog();
            }
        });

        // The default matches selectedCategory's starting value.
        categoryField.setFocusable(false);
        categoryField.setText("Jeep");

        // Offers five of the six land categories; Motor Taxi can be chosen only from the type
        // picker. Each choice updates both the field and selectedCategory, then dismisses the
        // dialog through alertDialog.
        categoryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this, R.style.CustomAlertDialog);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_category, null);

                ImageView jeep = dialogView.findViewById(R.id.btnJeep);
                ImageView taxi = dialogView.findViewById(R.id.btnTaxi);
                ImageView bus = dialogView.findViewById(R.id.btnBus);
                ImageView tricycle = dialogView.findViewById(R.id.btnTricyle);
                ImageView uv = dialogView.findViewById(R.id.btnUV);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();

                jeep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedCategory = "Jeep";
                        categoryField.setText("Jeep");
                        alertDialog.dismiss();
                    }
                });

                taxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedCategory = "Taxi/TNVS";
                        categoryField.setText("Taxi/TNVS");
                        alertDialog.dismiss();
                    }
                });

                bus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedCategory = "Bus";
                        categoryField.setText("Bus");
                        alertDialog.dismiss();
                    }
                });

                tricycle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedCategory = "Tricycle";
                        categoryField.setText("Tricycle");
                        alertDialog.dismiss();
                    }
                });

                uv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedCategory = "UV Express";
                        categoryField.setText("UV Express");
                        alertDialog.dismiss();
                    }
                });

            }
        });

        // Hidden, but still holds the type label. Save requires it to be non-empty, and
        // "Individual" here matches trpType's starting value of 0.
        registrationTypeField.setFocusable(false);
        registrationTypeField.setText("Individual");
        registrationTypeField.setVisibility(View.GONE);

        // The attachment always comes from the camera under 3232, and only that code fills
        // capturedImageBase64.
        captureAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage(3232);
            }
        });

        // Cancelling goes through the finish override, so the caller still receives RESULT_OK with
        // an empty RETURN_REGISTRATION.
        cancelRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QRRegistration.this.finish();
            }
        });

        // Airport name picker. It bundles this dialog's views and two empty lists into a new
        // ServerPopViews and stores it in the shared field. It then requests names with an empty
        // code. The broadcast receiver fills the list, and the selection returns through
        // onCityClicked with this field as editText.
        airportNameField.setFocusable(false);
        airportNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                airportNameField.setError(null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = airportNameField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, "");

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        airportLocField.setFocusable(false);
        airportLocField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location request sends nameTag, the code of the chosen name, so a name is
                // required first. With no name chosen, the name field shows an error and no
                // request is sent.
                boolean empty = SqlStringHelper.isEmpty(airportNameField, "");
                if (empty) {
                    airportNameField.setError("This field is required");
                    return;
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = airportLocField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                // nameTag scopes the location list to the airport chosen in the name picker.
                fetchServerPopList(serverPopViews, nameTag);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        seaportNameField.setFocusable(false);
        // Seaport name picker, built the same way as the airport one, with an empty code.
        seaportNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                seaportNameField.setError(null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = seaportNameField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, "");

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        landportNameField.setFocusable(false);
        // Landport name picker, built the same way as the airport one, with an empty code.
        landportNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                landportNameField.setError(null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = landportNameField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, "");

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        railStationNameField.setFocusable(false);
        // Rail station name picker, built the same way as the airport one, with an empty code.
        railStationNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                railStationNameField.setError(null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = railStationNameField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, "");

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        seaportLocField.setFocusable(false);
        // Seaport location picker. Like the airport one, it needs a chosen seaport name and sends
        // nameTag as the code.
        seaportLocField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean empty = SqlStringHelper.isEmpty(seaportNameField, "");
                if (empty) {
                    seaportNameField.setError("This field is required");
                    return;
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = seaportLocField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, nameTag);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        landportLocField.setFocusable(false);
        // Landport location picker. It needs a chosen landport name and sends nameTag as the code.
        landportLocField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean empty = SqlStringHelper.isEmpty(landportNameField, "");
                if (empty) {
                    landportNameField.setError("This field is required");
                    return;
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = landportLocField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, nameTag);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        railStationLocField.setFocusable(false);
        // Rail station location picker. It needs a chosen station name and sends nameTag as the
        // code.
        railStationLocField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean empty = SqlStringHelper.isEmpty(railStationNameField, "");
                if (empty) {
                    railStationNameField.setError("This field is required");
                    return;
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(QRRegistration.this);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = dialogView.findViewById(R.id.recViewCity);

                SearchView searchView = dialogView.findViewById(R.id.txtSearch);
                ScrollView scrollView = dialogView.findViewById(R.id.scrollable);
                ProgressBar progressBar = dialogView.findViewById(R.id.lProgressBar);
                TextView noFound = dialogView.findViewById(R.id.txtNoFound);

                ArrayList<ServerPopModel> getFullArrayList = new ArrayList<>();
                ArrayList<ServerPopModel> getFullArrayListSearch = new ArrayList<>();

                serverPopViews = new ServerPopViews();
                serverPopViews.targetField = railStationLocField;
                serverPopViews.resultsRecycler = recyclerView;
                serverPopViews.searchView = searchView;
                serverPopViews.scrollView = scrollView;
                serverPopViews.progressBar = progressBar;
                serverPopViews.allItems = getFullArrayList;
                serverPopViews.visibleItems = getFullArrayListSearch;
                serverPopViews.noFoundText = noFound;

                fetchServerPopList(serverPopViews, nameTag);

                builder.setView(dialogView);
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Checks run in a fixed order and stop at the first failure, which is marked with setError
        // and usually focused. The order is: the type, username, password and its confirmation,
        // the section for trpType, then mobile, email, city and country for every type, and last
        // the profile photo. When all pass, a confirmation dialog runs prepareModel and, 500 ms
        // later, prepareOtpRequest.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Old error marks are cleared first so only the field that fails this attempt is
                // marked.
                registrationTypeField.setError(null);
                userNameField.setError(null);
                mobileNoField.setError(null);
                individualNameField.setError(null);
                firstNameField.setError(null);
                lastNameField.setError(null);
                businessNameField.setError(null);
                businessLocationField.setError(null);
                registeredByField.setError(null);
                businessLandlineField.setError(null);
                testingCenterField.setError(null);
                testingLocationField.setError(null);
                namePersonField.setError(null);
                companyNameField.setError(null);
                cityField.setError(null);
                countryField.setError(null);
                landBusNameField.setError(null);
                landDriverNameField.setError(null);
                landRouteField.setError(null);
                landPlateField.setError(null);
                seaVesselNameField.setError(null);
                seaPortField.setError(null);
                seaVoyageField.setError(null);
                airNameField.setError(null);
                airFlightNoField.setError(null);
                airPortField.setError(null);
                barangayNameField.setError(null);
                barangayLocationField.setError(null);
                chairmanField.setError(null);
                expirationField.setError(null);
                brgyRegisteredByField.setError(null);
                trainNameField.setError(null);
                trainStationField.setError(null);
                trainTypeField.setError(null);
                identifierField.setError(null);
                schoolNameField.setError(null);
                schoolAddressField.setError(null);
                categoryField.setError(null);

                if (registrationTypeField.getText().toString().trim().isEmpty()) {
                    registrationTypeField.setError("This field is required");
                    return;
                }

                if (userNameField.getText().toString().trim().isEmpty()) {
                    userNameField.requestFocus();
                    userNameField.setError("This field is required");
                    return;
                }

                // Usernames need at least 6 characters, counted on the text as entered.
                if (userNameField.getText().toString().length() < 6) {
                    userNameField.requestFocus();
                    userNameField.setError("This field must be at least 6 characters.");
                    return;
                }

                if (regPasswordField.getText().toString().trim().isEmpty()) {
                    regPasswordField.requestFocus();
                    regPasswordField.setError("This field is required");
                    return;
                }

                // Passwords need at least 8 characters before the content rule below applies.
                if (regPasswordField.getText().toString().length() < 8) {
                    regPasswordField.requestFocus();
                    regPasswordField.setError("This field must be at least 8 characters.");
                    return;
                }

                String password = regPasswordField.getText().toString().trim();

                // All three patterns must match: at least one letter, at least one digit, and
                // nothing but ASCII letters and digits. So "abc12345" passes, "abcdefgh" fails for
                // lack of a digit and "abc_1234" fails on the underscore.
                if (!(password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*") &&
                        password.matches("[A-Za-z0-9]*"))) {
                    regPasswordField.requestFocus();
                    regPasswordField.setError("This field must contain numbers and letters");
                    return;
                }

                if (confirmPasswordField.getText().toString().trim().isEmpty()) {
                    confirmPasswordField.requestFocus();
                    confirmPasswordField.setError("This field is required");
                    return;
                }

                if (confirmPasswordField.getText().toString().length() < 8) {
                    confirmPasswordField.requestFocus();
                    confirmPasswordField.setError("This field must be at least 8 characters.");
                    return;
                }

                // Compared exactly as typed, so the two fields must match character for character.
                if (!regPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    confirmPasswordField.requestFocus();
                    confirmPasswordField.setError("Password and Confirm is not match");
                    return;
                }

                if (trpType == 0) {
                    if (firstNameField.getText().toString().trim().isEmpty()) {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field is required");
                        return;
                    }

                    String firstName = firstNameField.getText().toString().trim();
                    // Any digit anywhere fails the name, while other symbols are allowed: "ab-cd"
                    // passes and "ab2" fails. The length check below goes through
                    // AppHelper.hasMinLength with 2.
                    if (firstName.matches(".*[0-9].*")) {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(firstNameField.getText().toString().trim(), 2))) {
                        firstNameField.requestFocus();
                        firstNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (lastNameField.getText().toString().trim().isEmpty()) {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field is required");
                        return;
                    }

                    String lastName = lastNameField.getText().toString().trim();
                    if (lastName.matches(".*[0-9].*")) {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(lastNameField.getText().toString(), 2))) {
                        lastNameField.requestFocus();
                        lastNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 1) {
                    // Business checks its own fields and also checks mobile, email, country and
                    // city inside this branch. The common checks after the type branches then run
                    // again and pass the same way.
                    if (businessNameField.getText().toString().trim().isEmpty()) {
                        businessNameField.requestFocus();
                        businessNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(businessNameField.getText().toString().trim(), 2))) {
                        businessNameField.requestFocus();
                        businessNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (businessLandlineField.getText().toString().trim().isEmpty()) {
                        businessLandlineField.requestFocus();
                        businessLandlineField.setError("This field is required");
                        return;
                    }

                    if (mobileNoField.getText().toString().trim().isEmpty()) {
                        mobileNoField.requestFocus();
                        mobileNoField.setError("This field is required");
                        return;
                    }

                    // A number needs both the AppHelper.hasMinLength check with 11 and the pattern
                    // below. The pattern allows only digits, spaces, parentheses, plus and minus:
                    // "0123 456 7890" passes and "0123-456-789x" fails.
                    if (!(AppHelper.hasMinLength(mobileNoField.getText().toString().trim(), 11))) {
                        mobileNoField.requestFocus();
                        mobileNoField.setError("This field must be at least 11 digits");
                        return;
                    }

                    if (!mobileNoField.getText().toString().trim().matches("[0-9 ()+-]+")) {
                        mobileNoField.requestFocus();
                        mobileNoField.setError("Invalid Contact No.");
                        return;
                    }

                    if (emailField.getText().toString().trim().isEmpty()) {
                        emailField.requestFocus();
                        emailField.setError("This field is required");
                        return;
                    }

                    // appHelper.isValidEmail decides the format; a failure shows "Invalid Email
                    // Address" on the field.
                    if (!appHelper.isValidEmail(emailField.getText().toString().trim())) {
                        emailField.requestFocus();
                        emailField.setError("Invalid Email Address");
                        return;
                    }

                    if (countryField.getText().toString().trim().isEmpty()) {
                        countryField.requestFocus();
                        countryField.setError("This field is required");
                        return;
                    }

                    // Besides the field error, a toast is shown, because the city field is not
                    // focusable and may not show the error clearly.
                    if (cityField.getText().toString().trim().isEmpty()) {
                        cityField.requestFocus();
                        cityField.setError("This field is required");

                        Toast.makeText(QRRegistration.this, "Town/City of Residence is required", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (businessLocationField.getText().toString().trim().isEmpty()) {
                        businessLocationField.requestFocus();
                        businessLocationField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(businessLocationField.getText().toString().trim(), 2))) {
                        businessLocationField.requestFocus();
                        businessLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (registeredByField.getText().toString().trim().isEmpty()) {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field is required");
                        return;
                    }

                    // The registering person's name is rejected if it contains any digit.
                    String registeredBy = registeredByField.getText().toString();
                    if (registeredBy.matches(".*[0-9].*")) {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field must contain letters only");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(registeredByField.getText().toString().trim(), 2))) {
                        registeredByField.requestFocus();
                        registeredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 2) {

                    // The testing center needs its two text fields plus the captured attachment.
                    if (testingCenterField.getText().toString().trim().isEmpty()) {
                        testingCenterField.requestFocus();
                        testingCenterField.setError("This field is required");
                        return;
                    }

                    if (testingLocationField.getText().toString().trim().isEmpty()) {
                        testingLocationField.requestFocus();
                        testingLocationField.setError("This field is required");
                        return;
                    }

                    // An empty attachment string means no crop has finished under 3232. The button
                    // is marked and a one-button dialog is shown; its second button label is
                    // empty.
                    if (capturedImageBase64.equalsIgnoreCase("")) {
                        captureAttachmentButton.setError("This field is required");
                        appHelper.showConfirmDialog("Registration",
                                "Please capture attachment", "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }, "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }, false, true, false);
                        return;
                    }

                } else if (trpType == 3) {
                    // Delivery crew checks the person's name (at least 2 characters, no digits)
                    // and the company name (at least 2 characters).
                    if (namePersonField.getText().toString().trim().isEmpty()) {
                        namePersonField.requestFocus();
                        namePersonField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(namePersonField.getText().toString().trim(), 2))) {
                        namePersonField.requestFocus();
                        namePersonField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    String namePerson = namePersonField.getText().toString().trim();
                    if (namePerson.matches(".*[0-9].*")) {
                        namePersonField.requestFocus();
                        namePersonField.setError("This field must contain letters only");
                        return;
                    }

                    if (companyNameField.getText().toString().trim().isEmpty()) {
                        companyNameField.requestFocus();
                        companyNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(companyNameField.getText().toString().trim(), 2))) {
                        companyNameField.requestFocus();
                        companyNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 4) {

                    // Land transport checks the category, then the name (which may not contain
                    // digits), the route and the plate, each needing at least 2 characters.
                    if (categoryField.getText().toString().trim().isEmpty()) {
                        categoryField.requestFocus();
                        categoryField.setError("This field is required");
                        return;
                    }

                    if (landBusNameField.getText().toString().trim().isEmpty()) {
                        landBusNameField.requestFocus();
                        landBusNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(landBusNameField.getText().toString().trim(), 2))) {
                        landBusNameField.requestFocus();
                        landBusNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    String landBusName = landBusNameField.getText().toString();
                    if (landBusName.matches(".*[0-9].*")) {
                        landBusNameField.requestFocus();
                        landBusNameField.setError("This field must contain letters only");
                        return;
                    }

                    if (landRouteField.getText().toString().trim().isEmpty()) {
                        landRouteField.requestFocus();
                        landRouteField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(landRouteField.getText().toString().trim(), 2))) {
                        landRouteField.requestFocus();
                        landRouteField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (landPlateField.getText().toString().trim().isEmpty()) {
                        landPlateField.requestFocus();
                        landPlateField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(landPlateField.getText().toString().trim(), 2))) {
                        landPlateField.requestFocus();
                        landPlateField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 5) {

                    // Sea transport requires vessel, port and voyage, each at least 2 characters
                    // after trimming.
                    if (seaVesselNameField.getText().toString().trim().isEmpty()) {
                        seaVesselNameField.requestFocus();
                        seaVesselNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(seaVesselNameField.getText().toString().trim(), 2))) {
                        seaVesselNameField.requestFocus();
                        seaVesselNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (seaPortField.getText().toString().trim().isEmpty()) {
                        seaPortField.requestFocus();
                        seaPortField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(seaPortField.getText().toString().trim(), 2))) {
                        seaPortField.requestFocus();
                        seaPortField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (seaVoyageField.getText().toString().trim().isEmpty()) {
                        seaVoyageField.requestFocus();
                        seaVoyageField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(seaVoyageField.getText().toString().trim(), 2))) {
                        seaVoyageField.requestFocus();
                        seaVoyageField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 6) {

                    // Airplane requires airline name, flight number and airport, each at least 2
                    // characters after trimming.
                    if (airNameField.getText().toString().trim().isEmpty()) {
                        airNameField.requestFocus();
                        airNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(airNameField.getText().toString().trim(), 2))) {
                        airNameField.requestFocus();
                        airNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (airFlightNoField.getText().toString().trim().isEmpty()) {
                        airFlightNoField.requestFocus();
                        airFlightNoField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(airFlightNoField.getText().toString().trim(), 2))) {
                        airFlightNoField.requestFocus();
                        airFlightNoField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (airPortField.getText().toString().trim().isEmpty()) {
                        airPortField.requestFocus();
                        airPortField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(airPortField.getText().toString().trim(), 2))) {
                        airPortField.requestFocus();
                        airPortField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 7) {

                    // Train requires a type from the list and a name of at least 2 characters.
                    if (trainTypeField.getText().toString().trim().isEmpty()) {
                        trainTypeField.requestFocus();
                        trainTypeField.setError("This field is required");
                        return;
                    }

                    if (trainNameField.getText().toString().trim().isEmpty()) {
                        trainNameField.requestFocus();
                        trainNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(trainNameField.getText().toString().trim(), 2))) {
                        trainNameField.requestFocus();
                        trainNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 8) {

                    // School requires a name and an address, each at least 2 characters.
                    if (schoolNameField.getText().toString().trim().isEmpty()) {
                        schoolNameField.requestFocus();
                        schoolNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(schoolNameField.getText().toString().trim(), 2))) {
                        schoolNameField.requestFocus();
                        schoolNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (schoolAddressField.getText().toString().trim().isEmpty()) {
                        schoolAddressField.requestFocus();
                        schoolAddressField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(schoolAddressField.getText().toString().trim(), 2))) {
                        schoolAddressField.requestFocus();
                        schoolAddressField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 9) {

                    // Barangay checks name, chairman (no digits), location, expiration days and
                    // the registering person, in that order.
                    if (barangayNameField.getText().toString().trim().isEmpty()) {
                        barangayNameField.requestFocus();
                        barangayNameField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(barangayNameField.getText().toString().trim(), 2))) {
                        barangayNameField.requestFocus();
                        barangayNameField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (chairmanField.getText().toString().trim().isEmpty()) {
                        chairmanField.requestFocus();
                        chairmanField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(chairmanField.getText().toString().trim(), 2))) {
                        chairmanField.requestFocus();
                        chairmanField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    String chairman = chairmanField.getText().toString();
                    if (chairman.matches(".*[0-9].*")) {
                        chairmanField.requestFocus();
                        chairmanField.setError("This field must contain letters only");
                        return;
                    }

                    if (barangayLocationField.getText().toString().trim().isEmpty()) {
                        barangayLocationField.requestFocus();
                        barangayLocationField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(barangayLocationField.getText().toString().trim(), 2))) {
                        barangayLocationField.requestFocus();
                        barangayLocationField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (expirationField.getText().toString().trim().isEmpty()) {
                        expirationField.requestFocus();
                        expirationField.setError("This field is required");
                        return;
                    }

                    // Any letter rejects the value. Otherwise parseInt runs; if it fails, the
                    // catch lets the check pass, so only letters and values over 999 stop the save
                    // here.
                    String expirationString = expirationField.getText().toString();
                    if (expirationString.matches(".*[A-Za-z].*")) {
                        expirationField.requestFocus();
                        expirationField.setError("This field must contain numbers only");
                        return;
                    }

                    try {
                        int getExpiration = Integer.parseInt(expirationString);
                        if (getExpiration > 999) {
                            expirationField.requestFocus();
                            expirationField.setError("Maximum days is equal to 999.");
                            return;
                        }
                    } catch (Exception ex) {

                    }

                    if (brgyRegisteredByField.getText().toString().trim().isEmpty()) {
                        brgyRegisteredByField.requestFocus();
                        brgyRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(brgyRegisteredByField.getText().toString().trim(), 2))) {
                        brgyRegisteredByField.requestFocus();
                        brgyRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 11) {

                    // The name and location fields are not focusable, so they are only marked and
                    // not focused.
                    if (airportNameField.getText().toString().trim().isEmpty()) {
                        airportNameField.setError("This field is required");
                        return;
                    }

                    if (airportLocField.getText().toString().trim().isEmpty()) {
                        airportLocField.setError("This field is required");
                        return;
                    }

                    if (airportLocDescField.getText().toString().trim().isEmpty()) {
                        airportLocDescField.requestFocus();
                        airportLocDescField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(airportLocDescField.getText().toString().trim(), 2))) {
                        airportLocDescField.requestFocus();
                        airportLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    // Set by the last picker selection. When the location reports registerAs 1,
                    // the expiration days become required, must have no letters, and may not
                    // exceed 999.
                    if (expirationRequired) {

                        if (airportExpirationField.getText().toString().trim().isEmpty()) {
                            airportExpirationField.requestFocus();
                            airportExpirationField.setError("This field is required");
                            return;
                        }

                        String expiration = airportExpirationField.getText().toString();
                        if (expiration.matches(".*[A-Za-z].*")) {
                            airportExpirationField.requestFocus();
                            airportExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try {
                            int getExpiration = Integer.parseInt(expiration);
                            if (getExpiration > 999) {
                                airportExpirationField.requestFocus();
                                airportExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        } catch (Exception ex) {

                        }

                    }

                    if (airportRegisteredByField.getText().toString().trim().isEmpty()) {
                        airportRegisteredByField.requestFocus();
                        airportRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(airportRegisteredByField.getText().toString().trim(), 2))) {
                        airportRegisteredByField.requestFocus();
                        airportRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 12) {

                    // Seaport follows the airport checks, using the seaport fields.
                    if (seaportNameField.getText().toString().trim().isEmpty()) {
                        seaportNameField.setError("This field is required");
                        return;
                    }

                    if (seaportLocField.getText().toString().trim().isEmpty()) {
                        seaportLocField.setError("This field is required");
                        return;
                    }

                    if (seaportLocDescField.getText().toString().trim().isEmpty()) {
                        seaportLocDescField.requestFocus();
                        seaportLocDescField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(seaportLocDescField.getText().toString().trim(), 2))) {
                        seaportLocDescField.requestFocus();
                        seaportLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (expirationRequired) {

                        if (seaportExpirationField.getText().toString().trim().isEmpty()) {
                            seaportExpirationField.requestFocus();
                            seaportExpirationField.setError("This field is required");
                            return;
                        }

                        String expiration = seaportExpirationField.getText().toString();
                        if (expiration.matches(".*[A-Za-z].*")) {
                            seaportExpirationField.requestFocus();
                            seaportExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try {
                            int getExpiration = Integer.parseInt(expiration);
                            if (getExpiration > 999) {
                                seaportExpirationField.requestFocus();
                                seaportExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        } catch (Exception ex) {

                        }

                    }

                    if (seaportRegisteredByField.getText().toString().trim().isEmpty()) {
                        seaportRegisteredByField.requestFocus();
                        seaportRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(seaportRegisteredByField.getText().toString().trim(), 2))) {
                        seaportRegisteredByField.requestFocus();
                        seaportRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 14) {

                    // Landport follows the airport checks, using the landport fields.
                    if (landportNameField.getText().toString().trim().isEmpty()) {
                        landportNameField.setError("This field is required");
                        return;
                    }

                    if (landportLocField.getText().toString().trim().isEmpty()) {
                        landportLocField.setError("This field is required");
                        return;
                    }

                    if (landportLocDescField.getText().toString().trim().isEmpty()) {
                        landportLocDescField.requestFocus();
                        landportLocDescField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(landportLocDescField.getText().toString().trim(), 2))) {
                        landportLocDescField.requestFocus();
                        landportLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (expirationRequired) {

                        if (landportExpirationField.getText().toString().trim().isEmpty()) {
                            landportExpirationField.requestFocus();
                            landportExpirationField.setError("This field is required");
                            return;
                        }

                        String expiration = landportExpirationField.getText().toString();
                        if (expiration.matches(".*[A-Za-z].*")) {
                            landportExpirationField.requestFocus();
                            landportExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try {
                            int getExpiration = Integer.parseInt(expiration);
                            if (getExpiration > 999) {
                                landportExpirationField.requestFocus();
                                landportExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        } catch (Exception ex) {

                        }

                    }

                    if (landportRegisteredByField.getText().toString().trim().isEmpty()) {
                        landportRegisteredByField.requestFocus();
                        landportRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(landportRegisteredByField.getText().toString().trim(), 2))) {
                        landportRegisteredByField.requestFocus();
                        landportRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                } else if (trpType == 10) {

                    // Rail station follows the airport checks. Its expiration text is trimmed
                    // before the letter and range checks.
                    if (railStationNameField.getText().toString().trim().isEmpty()) {
                        railStationNameField.setError("This field is required");
                        return;
                    }

                    if (railStationLocField.getText().toString().trim().isEmpty()) {
                        railStationLocField.setError("This field is required");
                        return;
                    }

                    if (railStationLocDescField.getText().toString().trim().isEmpty()) {
                        railStationLocDescField.requestFocus();
                        railStationLocDescField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(railStationLocDescField.getText().toString().trim(), 2))) {
                        railStationLocDescField.requestFocus();
                        railStationLocDescField.setError("This field must be at least 2 characters.");
                        return;
                    }

                    if (expirationRequired) {

                        if (railStationExpirationField.getText().toString().trim().isEmpty()) {
                            railStationExpirationField.requestFocus();
                            railStationExpirationField.setError("This field is required");
                            return;
                        }

                        String expiration = railStationExpirationField.getText().toString().trim();
                        if (expiration.matches(".*[A-Za-z].*")) {
                            railStationExpirationField.requestFocus();
                            railStationExpirationField.setError("This field must contain numbers only");
                            return;
                        }

                        try {
                            int getExpiration = Integer.parseInt(expiration);
                            if (getExpiration > 999) {
                                railStationExpirationField.requestFocus();
                                railStationExpirationField.setError("Maximum days is equal to 999.");
                                return;
                            }
                        } catch (Exception ex) {

                        }

                    }

                    if (railStationRegisteredByField.getText().toString().trim().isEmpty()) {
                        railStationRegisteredByField.requestFocus();
                        railStationRegisteredByField.setError("This field is required");
                        return;
                    }

                    if (!(AppHelper.hasMinLength(railStationRegisteredByField.getText().toString().trim(), 2))) {
                        railStationRegisteredByField.requestFocus();
                        railStationRegisteredByField.setError("This field must be at least 2 characters.");
                        return;
                    }

                }

                // These run for every type once its section has passed, so each type must end with
                // a valid mobile number and email.
                if (mobileNoField.getText().toString().trim().isEmpty()) {
                    mobileNoField.requestFocus();
                    mobileNoField.setError("This field is required");
                    return;
                }

                if (!(AppHelper.hasMinLength(mobileNoField.getText().toString().trim(), 11))) {
                    mobileNoField.requestFocus();
                    mobileNoField.setError("This field must be at least 11 digits");
                    return;
                }

                if (!mobileNoField.getText().toString().trim().matches("[0-9 ()+-]+")) {
                    mobileNoField.requestFocus();
                    mobileNoField.setError("Invalid Contact No.");
                    return;
                }

                if (emailField.getText().toString().trim().isEmpty()) {
                    emailField.requestFocus();
                    emailField.setError("This field is required");
                    return;
                }

                if (!appHelper.isValidEmail(emailField.getText().toString().trim())) {
                    emailField.requestFocus();
                    emailField.setError("Invalid Email Address");
                    return;
                }

                // City is checked before country here, the reverse of the business branch, so
                // which error shows first depends on the path.
                if (cityField.getText().toString().trim().isEmpty()) {
                    cityField.requestFocus();
                    cityField.setError("This field is required");

                    Toast.makeText(QRRegistration.this, "Town/City of Residence is required", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (countryField.getText().toString().trim().isEmpty()) {
                    countryField.requestFocus();
                    countryField.setError("This field is required");
                    return;
                }

                // A missing profile photo shows two dialogs in a row and then opens a source:
                // types 0 and 3 may choose camera or gallery, and the others go straight to the
                // gallery under 3234. Save returns here, so it must be pressed again after the
                // crop finishes.
                if (profileImageBase64.equalsIgnoreCase("")) {
                    appHelper.showConfirmDialog("Registration",
                            "Profile image is required", "Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    appHelper.showConfirmDialog("Profile Image",
                                            "Note : Profile image will not be sent to the server.", "Continue",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    if (trpType == 0 || trpType == 3) {
                                                        showImageSourceDialog(QRRegistration.this);
                                                    } else {
                                                        pickImage(3234);
                                                    }
                                                }
                                            }, "", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            }, true, true, false);

                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }, false, true, false);
                    return;
                }

                appHelper.showConfirmDialog("Confirmation",
                        "I certify that all information is true and correct", "Continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // prepareModel runs synchronously before the delayed step is
                                // posted, so masterfileModel is complete when prepareOtpRequest
                                // reads it 500 ms later.
                                prepareModel(QRRegistration.this);

                                android.os.Handler handler = new android.os.Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        prepareOtpRequest(QRRegistration.this);
                                    }
                                }, 500);
                            }
                        }, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }, true, true, true);
            }

        });

        // Changing the photo later uses the same split: camera or gallery for individuals and
        // delivery crew, gallery only for the rest.
        changeProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appHelper.showConfirmDialog("Contact Tracing",
                        getString(R.string.app_camera_Upload_Permission),
                        "Continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (trpType == 0 || trpType == 3) {
                                    showImageSourceDialog(QRRegistration.this);
                                } else {
                                    pickImage(3234);
                                }
                            }
                        }, "Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }, true, true, true);
            }
        });

        // The type picker opens straight away. Until a type is chosen the form stays in whatever
        // state the layout gives it.
        showRegistrationTypeDialog();
        // Only builds the receiver; onResume registers it.
        createBroadcastReceiver();

    }

    /**
     * Requests picker entries for the current trpType. getCode is sent as TRPCode: empty for name
     * lists, and the chosen name's code for location lists. The progress bar shows and the search,
     * list and no-result views hide until the receiver handles the serverPopRequestTag reply.
     */
    public void fetchServerPopList(ServerPopViews serverPopViews, String getCode) {

        MasterfileModel model = new MasterfileModel();
        model.setTRPType(trpType);
        model.setTRPCode(getCode);

        // Overwrites modelJson, which is safe for registration because onResult recomputes it
        // before sending.
        modelJson = appHelper.modelToJson(model);

        String urlPath = v.d("");
        String url = SqlStringHelper.buildKey(new StringBuilder(), AppConstants.accountUrl, urlPath);

        serverPopViews.progressBar.setVisibility(View.VISIBLE);

        serverPopViews.searchView.setVisibility(View.GONE);
        serverPopViews.scrollView.setVisibility(View.GONE);

        serverPopViews.noFoundText.setVisibility(View.GONE);

        String payload = v.b(modelJson);
        apiRequestManager.sendRequest(payload, url, serverPopRequestTag);

    }

    /**
     * Called by TrainTypeAdapter. alertDialog still holds the train type dialog, the last one
     * shown.
     */
    @Override
    public void onTrainTypeClicked(String name) {
        trainTypeField.setText(name);
        alertDialog.dismiss();
    }

    /**
     * Called by LocationAdapter with the selected entry and the field it was opened for.
     * registerAs 1 shows the expiration holder of the current port type and makes expiration
     * required; any other value hides it. The field is then compared by identity to decide which
     * tag to store.
     */
    @Override
    public void onCityClicked(String name, String tag, int registerAs, EditText editText) {

        editText.setText(name);

        if (trpType == 11) {

            airportExpirationLayout.setVisibility(View.GONE);
            if (registerAs == 1) {
                airportExpirationLayout.setVisibility(View.VISIBLE);
            }

        } else if (trpType == 12) {

            seaportExpirationLayout.setVisibility(View.GONE);
            if (registerAs == 1) {
                seaportExpirationLayout.setVisibility(View.VISIBLE);
            }

        } else if (trpType == 14) {

            landportExpirationLayout.setVisibility(View.GONE);
            if (registerAs == 1) {
                landportExpirationLayout.setVisibility(View.VISIBLE);
            }

        } else if (trpType == 10) {

            railStationExpirationLayout.setVisibility(View.GONE);
            if (registerAs == 1) {
                railStationExpirationLayout.setVisibility(View.VISIBLE);
            }

        }

        // Set for name and location picks alike, so the last pick decides whether Save checks
        // expiration.
        expirationRequired = (registerAs == 1);

        // Picking a new name stores its code and clears the location and details tags, because any
        // location chosen earlier was fetched for the previous name. A location pick stores only
        // detailsTag1.
        if (editText == airportNameField) {
            nameTag = tag;
            airportLocField.setText("");

            detailsTag1 = "";
            detailsTag2 = "";

        } else if (editText == airportLocField) {
            detailsTag1 = tag;
        } else if (editText == seaportNameField) {
            nameTag = tag;
            seaportLocField.setText("");

            detailsTag1 = "";
            detailsTag2 = "";

        } else if (editText == seaportLocField) {
            detailsTag1 = tag;
        } else if (editText == landportNameField) {
            nameTag = tag;
            landportLocField.setText("");

            detailsTag1 = "";
            detailsTag2 = "";

        } else if (editText == landportLocField) {
            detailsTag1 = tag;
        } else if (editText == railStationNameField) {
            nameTag = tag;
            railStationLocField.setText("");

            detailsTag1 = "";
            detailsTag2 = "";

        } else if (editText == railStationLocField) {
            detailsTag1 = tag;
        }

        // Closes the picker dialog, which alertDialog still holds unless another dialog opened
        // after it.
        alertDialog.dismiss();

    }

    /**
     * Called by CityAdapter. The index picks the field to fill, then the dialog is closed.
     */
    @Override
    public void onCityClick(String name) {
        EditText tempEdit = (cityOrCountryIndex == 0) ? cityField : countryField;
        tempEdit.setText(name);
        alertDialog.dismiss();
    }

    /**
     * Opens the gallery. The result arrives in onActivityResult, where 3234 resolves the picked
     * image to a file before cropping.
     */
    public void pickImage(int requestCode) {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onAction(String id) {
    }

    /**
     * Starts the camera with imageUri as EXTRA_OUTPUT, so the full photo is written there and
     * onActivityResult can crop it.
     */
    public void captureImage(int requestCode) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Capture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Attachment Capture");
        Intent intent;
        // From API 21 (Lollipop) a new MediaStore entry, titled by the values above, is inserted
        // and its URI used as the output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On older versions, the method returns without launching if no camera app can handle
            // the intent.
            if (intent.resolveActivity(getPackageManager()) == null) {
                return;
            }
            // The file is named from the current time in milliseconds, so each capture gets a new
            // file in the external storage root.
            imageUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), (String.valueOf(System.currentTimeMillis()) + ".jpg")));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
        }

        startActivityForResult(intent, requestCode);

    }

    /**
     * Every call to finish in this activity returns RESULT_OK with RETURN_REGISTRATION. The value
     * is empty unless the success dialog set registeredUsername just before finishing.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("RETURN_REGISTRATION", registeredUsername);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Shows the next banner ad and schedules itself again. It does nothing until adsHandler and
     * addsFrame exist, and stops once adsHandler is null. With three ads, -1 goes to 0, 0 to 1, 1
     * to 2, and 2 wraps to 0. With one ad the index stays at 0. An empty list reloads from the
     * database and retries after 5000 ms.
     */
    public void rotateAdds() {

        if (adsHandler != null && addsFrame != null) {
            int millSec = 5000;
            if (newsAdsList.size() > 0) {
                int previousAd = newsAdsIndex;
                int currentAd = previousAd + 1;
                boolean isSet = false;

                // Pick the next ad index, wrapping to the first one past the end
                if (currentAd < newsAdsList.size()) {
                    // When the next index is in range, the loop finds it, or picks 0 if nothing
                    // was shown yet (-1). A saved index past the end, such as 5 with three ads,
                    // goes to the else branch and restarts at 0.
                    for (int i = 0; i <= newsAdsList.size() - 1; i++) {
                        if (previousAd == -1) {
                            isSet = true;
                            currentAd = 0;
                            break;
                        }
                        if (i == currentAd) {
                            currentAd = i;
                            isSet = true;
                            break;
                        }
                    }
                } else {
                    newsAdsIndex = 0;
                }
                currentAd = (isSet == false) ? 0 : currentAd;

                // Guards against showing the same ad twice. With one ad, 0 becomes 1, and the
                // range check below turns that back into 0.
                if (currentAd == previousAd)
                    currentAd = currentAd + 1;

                newsAdsIndex = currentAd;

                if (currentAd >= newsAdsList.size())
                    newsAdsIndex = 0;

                // The position is saved so onResume can continue from it.
                SharedPreferences.Editor e = sharedPreferences.edit();
                e.putString(getString(R.string.app_CurrentMedia),
                        Integer.toString(newsAdsIndex));
                e.apply();

                NewsAddsModel newsAddsModel = newsAdsList.get(newsAdsIndex);
                // The ad's interval is in seconds: an interval of 8 gives 8000 ms before the next
                // step.
                millSec = newsAddsModel.getMInterval() * 1000;

                // IsLocal 0 means the media is a Base64 image in the ad record, decoded and shown
                // with an impression recorded. Otherwise the media path names a drawable resource
                // in this app.
                if (newsAddsModel.getIsLocal() == 0) {
                    String getStringMedia = newsAddsModel.getMediaPath();
                    if (!TextUtils.isEmpty(getStringMedia)) {
                        localDatabase.recordNewsAdsImpression(newsAddsModel);
                        byte[] decodedString = Base64.decode(getStringMedia, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        addsImageView.setImageBitmap(decodedByte);

                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                        addsImageView.startAnimation(a);
                    }
                } else {
                    try {
                        int resId = getResources().getIdentifier(newsAddsModel.getMediaPath(),
                                "drawable", getPackageName());
                        addsImageView.setImageResource(resId);

                        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                        addsImageView.startAnimation(a);
                    } catch (Exception ex) {

                    }
                }

            } else {
                // Nothing to show yet, so the list is reloaded and tried again after the default
                // 5000 ms.
                newsAdsList = localDatabase.getNewsAds();
            }

            // A new runnable replaces the field each time, so the removeCallbacks calls elsewhere
            // cancel this pending step.
            adsRunnable = new Runnable() {
                public void run() {
                    rotateAdds();
                }
            };
            adsHandler.postDelayed(adsRunnable, millSec);
        }

    }

    /**
     * Builds the handler for both kinds of reply. Intents without either the response extra or the
     * tag extra are ignored, and the tag picks the registration branch or the picker branch.
     * Replies with any other tag fall through and do nothing.
     */
    public final synchronized void createBroadcastReceiver() {

        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                if (TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) ||
                        TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {
                    return;
                }

                if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(requestTag)) {

                    // On a network error or an unauthorized reply, the progress dialog closes and
                    // a toast is shown. The form stays as it is, so the user can try Save again.
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        appHelper.progressDialog.dismiss();
                        Toast.makeText(QRRegistration.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        appHelper.progressDialog.dismiss();
                        Toast.makeText(QRRegistration.this, "Session failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The reply text is parsed into a RequestResult. getStatus() of 1 means
                    // success.
                    Gson gson = new Gson();
                    Type type = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult requestResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                    QRRegistration.this.appHelper.progressDialog.dismiss();

                    if (requestResult.getStatus() == 1) {

                        try {

                            // The server's id becomes the model's TRPCode, and the model is
                            // attached to the result for local storage.
                            masterfileModel.setTRPCode(requestResult.getId());
                            requestResult.setMFMasterFile(masterfileModel);

                            // A new lowercased username is inserted with the typed password and
                            // the value "1"; an existing one is updated from the result. The photo
                            // is saved under the new id when present. Any exception is swallowed,
                            // so the success dialog still appears.
                            if (!localDatabase.usernameExists(masterfileModel.getUsername())) {
                                String password = regPasswordField.getText().toString();
                                localDatabase.insertUser(requestResult, password, "1");

                            } else {
                                localDatabase.updateUserFromResult(requestResult);
                            }

                            if (!profileImageBase64.equalsIgnoreCase("")) {
                                localDatabase.updatePhotos(requestResult.getId(), profileImageBase64);
                            }

                        } catch (Exception ex) {
                        }

                        // The server's message is shown if it sent one, otherwise the default
                        // completion text.
                        String messageText = TextUtils.isEmpty(requestResult.getErrorMessage()) || requestResult.getErrorMessage().equalsIgnoreCase("") ?
                                "Registration Complete. Please enter your Username and Password to activate your account." :
                                requestResult.getErrorMessage();
                        appHelper.showConfirmDialog("Registration",
                                messageText, "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Taken as typed, not lowercased like the model's
                                        // username, and returned to the caller through finish.
                                        registeredUsername = userNameField.getText().toString();
                                        QRRegistration.this.finish();

                                    }
                                }, "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }, false, true, false);
                    } else {
                        // A status other than 1 shows the server's message, and the user stays on
                        // the form.
                        appHelper.showConfirmDialog("Registration",
                                requestResult.getErrorMessage(), "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }, "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }, false, true, false);
                    }

                    return;
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(serverPopRequestTag)) {

                    // The spinner is hidden first, even for errors.
                    QRRegistration.this.serverPopViews.progressBar.setVisibility(View.GONE);
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        Toast.makeText(QRRegistration.this, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        Toast.makeText(QRRegistration.this, "Session failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult requestResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);

                    // A status of 1 with a non-empty list shows the search and list views. An
                    // empty list shows the no-result text, and a missing list or other status
                    // closes the picker after one second.
                    if (requestResult.getStatus() == 1) {
                        if (requestResult.getLocationList() != null) {
                            if (requestResult.getLocationList().size() > 0) {

                                QRRegistration.this.serverPopViews.searchView.setVisibility(View.VISIBLE);
                                QRRegistration.this.serverPopViews.scrollView.setVisibility(View.VISIBLE);

                                // allItems becomes the server list, and visibleItems a separate
                                // list of the same entries. The adapter filters into visibleItems
                                // while allItems keeps the full list. The target field is passed
                                // so the adapter can report which field the choice is for.
                                QRRegistration.this.serverPopViews.allItems = requestResult.getLocationList();
                                QRRegistration.this.serverPopViews.resultsRecycler.setHasFixedSize(true);

                                QRRegistration.this.serverPopViews.visibleItems = new ArrayList<>(QRRegistration.this.serverPopViews.allItems);

                                QRRegistration.this.serverPopViews.resultsRecycler.setLayoutManager(new LinearLayoutManager(QRRegistration.this, RecyclerView.VERTICAL, false));

                                final LocationAdapter cAdapter = new LocationAdapter(QRRegistration.this,
                                        QRRegistration.this.serverPopViews.visibleItems, QRRegistration.this.serverPopViews.allItems, QRRegistration.this.serverPopViews.targetField);

                                QRRegistration.this.serverPopViews.resultsRecycler.setAdapter(cAdapter);

                                // The static flags are reset so the scroll listener starts fresh
                                // for this list.
                                AppHelper.isLoadingLocations = false;
                                AppHelper.isFilteringLocations = false;
                                LocationEndlessScrollListener eScroll = new LocationEndlessScrollListener(QRRegistration.this.serverPopViews.resultsRecycler, QRRegistration.this.serverPopViews.visibleItems, cAdapter,
                                        QRRegistration.this.serverPopViews.allItems);
                                QRRegistration.this.serverPopViews.resultsRecycler.addOnScrollListener(eScroll);

                                QRRegistration.this.serverPopViews.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        cAdapter.filter.filter(newText);
                                        return false;
                                    }

                                });

                            } else {
                                QRRegistration.this.serverPopViews.noFoundText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The toast is shown at once and the picker closes one second later
                            // through alertDialog.
                            Toast.makeText(QRRegistration.this, "Unable to connet to the server", Toast.LENGTH_SHORT).show();
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    alertDialog.dismiss();
                                }
                            }, 1000);
                        }
                    } else {
                        Toast.makeText(QRRegistration.this, "Unable to coonect to the server", Toast.LENGTH_SHORT).show();
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                alertDialog.dismiss();
                            }
                        }, 1000);
                    }

                    return;

                }

            }
        };
    }

    /**
     * Stops the banner and unregisters the receiver. Both steps tolerate their state already being
     * cleared.
     */
    @Override
    public void onDestroy() {

        try {
            adsHandler.removeCallbacks(adsRunnable);
        } catch (Exception ex) {
        }
        adsHandler = null;

        if (broadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {
            }
        }

        super.onDestroy();

    }

    /**
     * The home button opens the login screen with CLEAR_TOP and NEW_TASK, then finishes this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, QRLogin.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                QRRegistration.this.finish();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Cancels the pending banner step but keeps adsHandler, so onResume can restart it. The
     * receiver is unregistered, so replies that arrive while paused are dropped.
     */
    @Override
    public void onPause() {

        try {
            adsHandler.removeCallbacks(adsRunnable);
        } catch (Exception ex) {
        }

        if (broadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(QRRegistration.this).unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {
            }
        }

        super.onPause();

    }

    @Override
    public void onResume() {

        // Registered on every resume, to match the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                AppConstants.browserFilter);

        // The banner restarts 500 ms after resuming, but only while a handler exists, so a screen
        // whose banner was stopped stays quiet.
        if (adsHandler != null) {
            adsHandler.removeCallbacks(adsRunnable);
            adsHandler.postDelayed(adsRunnable, 500);
        }

        // An empty or missing value gives "", which is not "1", so the saved position is used.
        displayType = (sharedPreferences.getString(getString(R.string.app_DisplayType), "").isEmpty()) ?
                "" :
                sharedPreferences.getString(getString(R.string.app_DisplayType), "");

        boolean isNewsAds = displayType.equalsIgnoreCase("1");
        newsAdsIndex = -1;
        if (!isNewsAds) {
            String adCounterStorage =
                    (sharedPreferences.getString(getString(R.string.app_CurrentMedia), "").isEmpty()) ?
                            "" :
                            sharedPreferences.getString(getString(R.string.app_CurrentMedia), "");

            // With display type "1" the index stays at -1, so the first ad shows next. Otherwise
            // the saved position from rotateAdds is restored: a saved "2" continues with the ad
            // after index 2. No saved value also gives -1.
            newsAdsIndex = (adCounterStorage != "") ? Integer.parseInt(adCounterStorage) : -1;
        }

        super.onResume();

    }

    /**
     * Holds one picker dialog's views and lists so the reply, which arrives later, can fill them.
     * allItems is the full server list and visibleItems is the list the adapter displays and
     * filters.
     */
    public class ServerPopViews {
        public TextView noFoundText;
        public EditText targetField;
        public RecyclerView resultsRecycler;
        public SearchView searchView;
        public ScrollView scrollView;
        public ProgressBar progressBar;
        public ArrayList<ServerPopModel> allItems;
        public ArrayList<ServerPopModel> visibleItems;
    }

}

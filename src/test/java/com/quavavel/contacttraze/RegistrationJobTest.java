/*
 * Drives QRRegistration end to end under Robolectric by building real activities and dialogs,
 * clicking their views, and checking fields, dialogs, toasts, the activity result and the stored
 * user row. Shared helpers read and click reg.alertDialog, which is whatever dialog the screen
 * currently shows, so each test must follow the order in which the screen opens its dialogs. Lists
 * and replies that come from the server are awaited with TestSupport.await, while the looper is
 * advanced with idle. Replies, delayed dialogs and fragments only appear after the main looper has
 * run.
 */
package com.quavavel.contacttraze;

import static com.quavavel.contacttraze.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quavavel.contacttraze.fragment.OtpDialogFragment;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.database.AppConstants;
import standin.StandInServer;

/** Register job: login "Register" -> type picker, terms, form with pickers, photo, certify, OTP, server, stored user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationJobTest {
    /**
     * Created fresh in setUp for every test; the first test reads from it the activation code it
     * issued for the new username.
     */
    private StandInServer server;

    /**
     * Runs before every test so each one starts with the server that TestSupport.server() returns.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void registersAnAirportAccountFromTheLoginScreen() throws Exception {
        // setup() runs create, start and resume, so the login layout is inflated and its views can
        // be clicked.
        QRLogin login = Robolectric.buildActivity(QRLogin.class).setup().get();
        login.findViewById(R.id.lblRegister).performClick();
        // The register link starts QRRegistration for a result, and this same intent is used at
        // the end to hand the result back to the login screen.
        Intent toRegistration = shadowOf(login).getNextStartedActivityForResult().intent;
        QRRegistration reg = Robolectric.buildActivity(QRRegistration.class, toRegistration).setup().get();

        // Picks Train through three levels of the type picker and checks that only the Train terms
        // tab shows before agreeing.
        choose(reg, R.id.linearTrain, R.id.btnTranspo, R.id.btnTrainTranspo, R.id.btnTrain);
        // The train-type list is served, so clickText polls until an MRT row exists before
        // clicking it.
        reg.trainTypeField.performClick();
        clickText(reg.alertDialog, "MRT");
        assertEquals("MRT", reg.trainTypeField.getText().toString());
        // changeText reopens the type picker so another type can be chosen on the same screen.
        reg.changeText.performClick();
        choose(reg, R.id.linearLandTranspo, R.id.btnTranspo, R.id.btnLandTransportation, R.id.btnTaxi);
        assertEquals("Taxi/TNVS", reg.categoryField.getText().toString());
        // Tapping the category field reopens the land-transport choice, and Bus replaces the
        // earlier Taxi/TNVS.
        reg.categoryField.performClick();
        reg.alertDialog.findViewById(R.id.btnBus).performClick();
        assertEquals("Bus", reg.categoryField.getText().toString());
        reg.changeText.performClick();
        // The last type chosen is the one registered: trpType becomes 11, and only the airport
        // layout is visible.
        choose(reg, R.id.linearAirport, R.id.btnTranspo, R.id.btnAirTranspo, R.id.btnAirport);
        assertEquals(11, reg.trpType);
        assertEquals("as  Airport", reg.selectedDescText.getText().toString());
        assertEquals(View.VISIBLE, reg.airportLayout.getVisibility());
        assertEquals(View.GONE, reg.landTranspoLayout.getVisibility());

        reg.cityField.performClick();
        // Uses the fourth entry of appHelper's area list rather than a literal, so the test
        // follows whatever that list holds.
        clickText(reg.alertDialog, reg.appHelper.getAreaList().get(3));
        assertEquals(reg.appHelper.getAreaList().get(3), reg.cityField.getText().toString());
        // Choosing the airport and then its terminal sets nameTag to A1 and detailsTag1 to A1-1,
        // and reveals the expiration field.
        reg.airportNameField.performClick();
        clickText(reg.alertDialog, "City Airport");
        reg.airportLocField.performClick();
        clickText(reg.alertDialog, "Terminal 1");
        assertEquals("A1", reg.nameTag);
        assertEquals("A1-1", reg.detailsTag1);
        assertEquals(View.VISIBLE, reg.airportExpirationLayout.getVisibility());

        // These values pass every rule checked in saveShowsEachValidationMessage: a 7-character
        // user, an 8+ character alphanumeric password that matches, and an 11-digit mobile number.
        fill(reg, "flyer01", "secret123", "secret123", "09171234567", "flyer@example.com");
        reg.airportLocDescField.setText("Gate 4");
        reg.airportExpirationField.setText("30");
        reg.airportRegisteredByField.setText("Ana Cruz");

        // The photo prompt's positive button leads to an ACTION_PICK request for a result.
        reg.changeProfileImageView.performClick();
        press(ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The first answer points at a content URI that no provider serves, so the screen rejects
        // it with a toast and starts no crop.
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone/1")));
        assertEquals("Invalid Image file!", ShadowToast.getTextOfLatestToast());
        // Writes a real 60x40 JPEG to the cache dir and serves it through TestSupport.Media under
        // test.gallery, so the second answer can be opened and decoded.
        File photo = new File(reg.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TestSupport.Media.photo = photo;
        Robolectric.buildContentProvider(TestSupport.Media.class).create("test.gallery");
        // The same pick request is answered again, now with a readable URI, and this leads on to
        // the cropper.
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        Intent toCrop = shadowOf(reg).getNextStartedActivityForResult().intent;
        // The real cropper runs on the intent the screen started, and its result intent is fed
        // back to the registration screen, which keeps the crop as base64.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        shadowOf(reg).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // A length over 100 shows that an encoded image was kept, not an empty value.
        assertTrue(reg.profileImageBase64.length() > 100);

        // With every field valid and a photo present, save first asks for certification; the OTP
        // dialog comes only after it is confirmed.
        reg.saveButton.performClick();
        AlertDialog certify = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("I certify that all information is true and correct", message(certify));
        press(certify);
        // Advances the looper 600 ms so the OTP fragment, opened after the confirmation, is
        // attached before it is looked up by tag.
        idle(600);
        DialogFragment otp = (DialogFragment) reg.getSupportFragmentManager().findFragmentByTag("fragment_otp");
        ((EditText) otp.requireView().findViewById(R.id.txtOtpCode)).setText("4321");
        // OK hands the code to the screen, which puts it in the masterfile model as TRPRevType,
        // with its randomSessionId as TRPBrush.
        otp.requireView().findViewById(R.id.btnOtpOk).performClick();
        assertEquals("4321", reg.masterfileModel.getTRPRevType());
        assertEquals(reg.randomSessionId, reg.masterfileModel.getTRPBrush());

        // Polls until a dialog other than the certification one shows a message starting with
        // Registration Complete, which needs the server's reply.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != certify && message(ShadowDialog.getLatestDialog()) != null
                && message(ShadowDialog.getLatestDialog()).startsWith("Registration Complete"));
        // The server holds an activation code for this username, so the registration reached it.
        assertNotNull(server.activationCode("flyer01"));
        // Reads the local QuavavelUser row for the username. Its identity must equal the model's
        // TRPCode, its type must be 11, details1 must be Terminal 1, and the photo must be the
        // same base64.
        try (Cursor c = AppConstants.database.db.rawQuery(
                "SELECT app_UserIndentity, app_AppType, app_AppDetails1, app_photos FROM QuavavelUser WHERE app_Username = ?",
                new String[]{"flyer01"})) {
            assertTrue(c.moveToFirst());
            assertEquals(reg.masterfileModel.getTRPCode(), c.getString(0));
            assertEquals(11, c.getInt(1));
            assertEquals("Terminal 1", c.getString(2));
            assertEquals(reg.profileImageBase64, c.getString(3));
        }

        // Confirming the completion dialog finishes the screen with RESULT_OK and puts the
        // username under RETURN_REGISTRATION.
        press(ShadowDialog.getLatestDialog());
        assertTrue(reg.isFinishing());
        Intent back = shadowOf(reg).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("flyer01", back.getStringExtra("RETURN_REGISTRATION"));
        // Delivers that result to the login screen through the original request intent, so the
        // login's result handling runs on real data.
        shadowOf(login).receiveResult(toRegistration, Activity.RESULT_OK, back);
    }

    @Test
    public void typePickerBackAfterPauseAndResume() {
        // setup() shows the type picker; after a pause and resume, reg.alertDialog must still be
        // the live picker so Back to Login finishes the screen.
        ActivityController<QRRegistration> c = Robolectric.buildActivity(QRRegistration.class).setup();
        c.pause().resume();
        c.get().alertDialog.findViewById(R.id.btnBackToLogin).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void saveShowsEachValidationMessage() {
        QRRegistration reg = Robolectric.buildActivity(QRRegistration.class).setup().get();
        // Chooses an individual registration, so the form also asks for first and last names.
        choose(reg, R.id.linear_Indi, R.id.btnIndividual);
        // The rows run in order on one screen, and each row breaks only the first check that
        // validation reaches. Example: abcd-1234 has both letters and digits, but the hyphen still
        // gives the numbers-and-letters message.
        String[][] cases = {
                // user, password, confirm, mobile, email, first, last -> field, message
                {"", "a", "a", "", "", "", "", "user", "This field is required"},
                {"abc", "a", "a", "", "", "", "", "user", "This field must be at least 6 characters."},
                {"juan01", "abc12", "abc12", "", "", "", "", "pass", "This field must be at least 8 characters."},
                {"juan01", "abcdefgh", "abcdefgh", "", "", "", "", "pass", "This field must contain numbers and letters"},
                {"juan01", "abcd-1234", "abcd-1234", "", "", "", "", "pass", "This field must contain numbers and letters"},
                {"juan01", "abcd1234", "abcd9999", "", "", "", "", "confirm", "Password and Confirm is not match"},
                {"juan01", "abcd1234", "abcd1234", "", "", "Juan2", "", "first", "This field must contain letters only"},
                {"juan01", "abcd1234", "abcd1234", "", "", "J", "", "first", "This field must be at least 2 characters."},
                {"juan01", "abcd1234", "abcd1234", "", "", "Juan", "", "last", "This field is required"},
                {"juan01", "abcd1234", "abcd1234", "0917123", "", "Juan", "Cruz", "mobile", "This field must be at least 11 digits"},
                {"juan01", "abcd1234", "abcd1234", "0917-ABC-4567", "", "Juan", "Cruz", "mobile", "Invalid Contact No."},
                {"juan01", "abcd1234", "abcd1234", "09171234567", "juan@", "Juan", "Cruz", "email", "Invalid Email Address"},
                {"juan01", "abcd1234", "abcd1234", "09171234567", "juan@example.com", "Juan", "Cruz", "city", "This field is required"},
        };
        // fill overwrites all five shared fields every round, so values from one row never carry
        // into the next; cityField stays empty throughout.
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2], c[3], c[4]);
            reg.firstNameField.setText(c[5]);
            reg.lastNameField.setText(c[6]);
            reg.saveButton.performClick();
            // Maps the row's field key to its EditText, and any key not listed falls through to
            // cityField.
            EditText field = c[7].equals("user") ? reg.userNameField : c[7].equals("pass") ? reg.regPasswordField
                    : c[7].equals("confirm") ? reg.confirmPasswordField : c[7].equals("first") ? reg.firstNameField
                    : c[7].equals("last") ? reg.lastNameField : c[7].equals("mobile") ? reg.mobileNoField
                    : c[7].equals("email") ? reg.emailField : reg.cityField;
            // The joined row is the failure message, so a failing case names itself;
            // String.valueOf turns a null error into the text null.
            assertEquals(String.join("|", c), c[8], String.valueOf(field.getError()));
        }
        // Once every field is valid, the missing photo is the only fault left. It is reported in a
        // dialog, and no OTP fragment is added.
        reg.cityField.setText("Manila");
        reg.saveButton.performClick();
        assertEquals("Profile image is required", message(ShadowDialog.getLatestDialog()));
        assertNull(reg.getSupportFragmentManager().findFragmentByTag("fragment_otp"));
    }

    @Test
    public void otpDialogHandsItsCodeToTheListenerOnlyOnOk() {
        // A plain FragmentActivity hosts the dialogs, so only the fragment and its listener are
        // under test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Records each callback as result:code, so both the count and the content of calls are
        // checked.
        OtpDialogFragment.OtpListener listener = (result, code) -> got.add(result + ":" + code);
        // Both dialogs share one listener, and every argument besides it is null, empty or zero.
        OtpDialogFragment cancelled = OtpDialogFragment.newInstance(listener, null, null, 1, "", "", 0);
        cancelled.show(host.getSupportFragmentManager(), "a");
        idle(0);
        ((EditText) cancelled.requireView().findViewById(R.id.txtOtpCode)).setText("111");
        // Cancel must not call the listener, even though a code has been typed.
        cancelled.requireView().findViewById(R.id.btnOtpCancel).performClick();
        OtpDialogFragment ok = OtpDialogFragment.newInstance(listener, null, null, 1, "", "", 0);
        ok.show(host.getSupportFragmentManager(), "b");
        idle(0);
        ((EditText) ok.requireView().findViewById(R.id.txtOtpCode)).setText(" 654321 ");
        ok.requireView().findViewById(R.id.btnOtpOk).performClick();
        idle(0);
        // Exactly one callback comes in, from OK; the cancelled dialog added nothing.
        assertEquals(List.of("success:654321"), got);
        // After reporting, the OK dialog is dismissed and its tag is gone from the fragment
        // manager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("b"));
    }

    /**
     * Sets the five text fields every registration type shares; names and type-specific fields are
     * set by the callers.
     */
    private static void fill(QRRegistration reg, String user, String pass, String confirm, String mobile, String email) {
        reg.userNameField.setText(user);
        reg.regPasswordField.setText(pass);
        reg.confirmPasswordField.setText(confirm);
        reg.mobileNoField.setText(mobile);
        reg.emailField.setText(email);
    }

    /** Clicks through the type picker, then checks the chosen type's terms are the ones shown and agrees. */
    private static void choose(QRRegistration reg, int termsTab, int... buttons) {
        // Clicks each button in turn, walking down the picker's levels; the last button selects
        // the type and leads to its terms.
        for (int id : buttons) {
            reg.alertDialog.findViewById(id).performClick();
        }
        // Lets 200 ms of looper time pass so the terms view is in place before its tabs are
        // checked.
        idle(200);
        // The tab visibility must match termsTab exactly, so any other visible terms tab fails.
        for (int tab : new int[]{R.id.linear_Indi, R.id.linearTrain, R.id.linearLandTranspo, R.id.linearAirport}) {
            assertEquals(tab == termsTab, reg.alertDialog.findViewById(tab).getVisibility() == View.VISIBLE);
        }
        // Agreeing closes the terms and applies the chosen type to the form.
        reg.alertDialog.findViewById(R.id.btnAgree).performClick();
    }

    /**
     * Throws ClassCastException for a dialog that isn't an AppCompat AlertDialog; the idle lets
     * the click's handler finish before the caller continues.
     */
    private static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Returns null both when there is no dialog and when it has no standard message view, so
     * callers compare with null instead of catching.
     */
    private static String message(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a list row with this text in the dialog (served lists come from the server) and clicks it. */
    private static void clickText(Dialog dialog, String text) {
        // A one-element array lets the polling lambda hand the match back out.
        View[] found = new View[1];
        TestSupport.await(() -> {
            // Runs the looper 20 ms on every poll so server replies can fill the list.
            idle(20);
            return (found[0] = find(dialog.getWindow().getDecorView(), text)) != null;
        });
        found[0].performClick();
    }

    /**
     * Searches depth first for the first TextView whose whole text equals text, and returns null
     * if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

/*
 * Drives the terms, login, password, account-deletion and logout screens under Robolectric against
 * a server from TestSupport. Each test registers a fresh account with raw posts, then clicks
 * through real activities and checks the next screen started, the dialog text, stored preferences
 * and the shared database. login() does most of the work: it opens QRLogin, can cut the network,
 * enters the credentials, and returns either the next screen's simple class name or the dialog
 * message. Preferences, AppConstants.database and static fields such as AppConstants.accountUrl
 * are shared, so any change to them must be undone.
 */
package com.quavavel.contacttraze;

import static com.quavavel.contacttraze.TestSupport.message;
import static com.quavavel.contacttraze.TestSupport.post;
import static com.quavavel.contacttraze.TestSupport.pref;
import static com.quavavel.contacttraze.TestSupport.press;
import static com.quavavel.contacttraze.TestSupport.top;
import static com.quavavel.contacttraze.TestSupport.type;
import static com.quavavel.contacttraze.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.database.AppConstants;
import app.database.QuavavelDatabase;
import b.y.v;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** Issue 5 through the app's screens against the server stand-in: terms, login, passwords, delete account, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * This password has letters and digits and more than eight characters, so it passes the rules
     * that newPasswordRules checks.
     */
    static final String PW = "secret123";
    /**
     * Static so that the static register helper can ask it for activation codes, and it is fetched
     * again in each setUp.
     */
    static StandInServer server;
    Context ctx;
    SharedPreferences prefs;
    /**
     * When true, login() clears the active network on the login screen, and it stays set for the
     * rest of that test.
     */
    boolean offline;
    /**
     * These are the controllers of screens opened through open(), kept so that closeScreens can
     * shut all of them.
     */
    List<ActivityController<?>> live = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        // A new database object for each test; accounts still never collide because every username
        // comes from newUser.
        AppConstants.database = new QuavavelDatabase(ctx);
    }

    /** A registered and activated account of the given type; returns its TRPCode. */
    static String register(String user, int type) throws Exception {
        // The body is built by hand as JSON, and the Id field of the reply is the new account's
        // TRPCode, which is returned below.
        String code = JsonParser.parseString(post("REQUEST_TAG", "{\"Username\":\"" + user + "\",\"TRPPassword\":\"" + PW
                + "\",\"TRPType\":" + type + ",\"TRPName\":\"Ana Cruz\",\"TRPContact\":\"09171234567\",\"TRPEmail\":\"ana@mail.test\","
                + "\"City\":\"Manila\"}")).getAsJsonObject().get("Id").getAsString();
        // Activation sends the TRPCode in the TRPContact field and the server's activation code,
        // Base64-encoded by v.b, in the TRPPassword field.
        post("REQUEST_ACTIVATE", "{\"TRPContact\":\"" + code + "\",\"TRPPassword\":\"" + v.b(server.activationCode(user)) + "\"}");
        return code;
    }

    static String newUser() {
        // nanoTime in base 36 gives a short suffix that differs on every call, so each test gets
        // its own account.
        return "ana" + Long.toString(System.nanoTime(), 36);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity also removes the intent from the queue, and the regex keeps only
        // the text after the last dot, so com.quavavel.contacttraze.QRLogin becomes QRLogin.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Logs in on the login screen; returns the screen it opened, or the message it showed (then closed). */
    String login(String user, String pw) {
        // Starting with no screens open means intents and dialogs left by earlier screens cannot
        // answer this login.
        closeScreens();
        QRLogin a = open(QRLogin.class, null);
        // With no active network, any check of the active network reports the device offline.
        if (offline) shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(a.txtMobileNo, user);
        a.txtPassword.setText(pw);
        a.cmdLogin.performClick();
        // The answer may come from another thread; peek leaves the intent in place for next() to
        // take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || top() != null);
        String r = next(a);
        // No new screen means the app replied with a dialog. Its text becomes the result, and it
        // is dismissed so the next call starts clean.
        if (r == null) {
            r = message();
            top().dismiss();
        } else {
            // A successful login also finishes the login screen.
            assertTrue(a.isFinishing());
        }
        closeScreens();
        return r;
    }

    <T extends Activity> T open(Class<T> screen, String isLogin) {
        // setup runs the screen through create, start, resume and visible; the IsLogin extra is
        // null when not given.
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(ctx, screen).putExtra("IsLogin", isLogin)).setup();
        live.add(c);
        return c.get();
    }

    void closeScreens() {
        // Each screen goes through pause, stop and destroy before the list is emptied.
        for (ActivityController<?> c : live) c.pause().stop().destroy();
        live.clear();
    }

    @Test
    public void acceptTermsThenStartAndNewsGoOn() {
        // The test depends on app_terms being empty at the start, so Start first leads to the
        // terms screen.
        ActivityController<QRLanding> c = Robolectric.buildActivity(QRLanding.class).setup();
        QRLanding landing = c.get();
        landing.startButton.performClick();
        assertEquals("TermsActivity", next(landing));
        // The terms screen is built directly, and Agree writes the same shared preference that the
        // landing screen checks.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        terms.findViewById(R.id.btnAgree).performClick();
        assertTrue(terms.isFinishing());
        // Pausing and resuming stands in for the user coming back from the terms screen.
        c.pause().resume();
        landing.startButton.performClick();
        assertEquals("QRLogin", next(landing));
        landing.newsButton.performClick();
        assertEquals("QRNews", next(landing));
        // commit writes at once, and a stored user identity alone lets Start skip login.
        prefs.edit().putString(ctx.getString(R.string.app_UserIndentity), "TRP000001").commit();
        landing.startButton.performClick();
        assertEquals("QRMainSimple", next(landing));
    }

    @Test
    public void termsLinksAndDecline() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        terms.findViewById(R.id.lblTermsOfUse).performClick();
        // Each link starts an ACTION_VIEW intent whose data is the URL from its string resource.
        assertEquals(ctx.getString(R.string.app_TermsofUse), shadowOf(terms).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.lblPrivacyPolicy).performClick();
        assertEquals(ctx.getString(R.string.app_PrivacyPolicy), shadowOf(terms).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.btnDecline).performClick();
        assertTrue(terms.isFinishing());
        assertEquals("", pref(R.string.app_terms));
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        // After Decline, News also goes to the terms screen, so accepting the terms guards both
        // buttons.
        landing.newsButton.performClick();
        assertEquals("TermsActivity", next(landing));
    }

    @Test
    public void onlineLoginStoresSessionAndUserThenOpensMain() throws Exception {
        String u = newUser(), code = register(u, 0);
        assertEquals("QRMainSimple", login(u, PW));
        // The identity stored at login is the TRPCode returned when the account was registered.
        assertEquals(code, pref(R.string.app_UserIndentity));
        assertEquals("Ana Cruz", pref(R.string.app_AppUName));
        assertEquals(u, pref(R.string.app_AppUserName));
        // Only the presence of a session token is checked, not its value.
        assertFalse(pref(R.string.app_AppToken).isEmpty());
        // The user and password are also saved in the local database, which offline logins use
        // later.
        assertNotNull(AppConstants.database.findUser(u, PW));
    }

    @Test
    public void onlineLoginRefusals() throws Exception {
        // Empty fields are refused with a message each, before the server's answer matters.
        assertEquals("Please enter your username.", login("", PW));
        assertEquals("Please enter your password.", login("someone", ""));
        String u = newUser(), code = register(u, 5);
        // The server refuses a wrong password.
        assertEquals("Invalid username or password.", login(u, "wrong1234"));
        assertEquals("QRMainSimple", login(u, PW));
        // Deleting the account on the server deactivates it, so the next online login reports that
        // and marks the local copy inactive with TRPActive "0".
        post("API_DELETE_ACCOUNT", "{\"TRPCode\":\"" + code + "\"}");
        assertEquals("Your account is not activated", login(u, PW));
        assertEquals("0", AppConstants.database.findUser(u, PW).getTRPActive());
        // Offline, the inactive local copy gives a different message from the server's.
        offline = true;
        assertEquals("Your account is deactivated", login(u, PW));
    }

    @Test
    public void offlineLoginWhenServerUnreachable() throws Exception {
        String u = newUser(), code = register(u, 0);
        login(u, PW);
        String qr2 = pref(R.string.app_QRCodeString2);
        // After an online login the two stored QR code strings differ, and the second is checked
        // again after the offline login.
        assertNotEquals(pref(R.string.app_QRCodeString), qr2);
        // All preferences are wiped, so only the local database can bring the session back.
        prefs.edit().clear().commit();
        String url = AppConstants.accountUrl;
        // The account endpoint points where nothing answers, so the network looks up but the
        // server cannot be reached; it is restored in finally because the field is static.
        AppConstants.accountUrl = "http://127.0.0.1:9";
        try {
            // The upper-cased username still logs in, so the offline lookup ignores case.
            assertEquals("QRMainSimple", login(u.toUpperCase(), PW));
        } finally {
            AppConstants.accountUrl = url;
        }
        assertEquals(code, pref(R.string.app_UserIndentity));
        // The offline path also puts the password back in app_AppDetails69.
        assertEquals(PW, pref(R.string.app_AppDetails69));
        assertEquals(qr2, pref(R.string.app_QRCodeString2));
    }

    @Test
    public void offlineLoginRules() throws Exception {
        String u = newUser();
        register(u, 0);
        login(u, PW);
        offline = true;
        // Offline refusals use different wording and capitals from the online messages.
        assertEquals("Invalid Username or Password", login(u, "wrong1234"));
        assertEquals("QRMainSimple", login(u, PW));
        // The fail counter is set straight in the local table, and at 3 even the right password is
        // refused with a lockout message.
        AppConstants.database.db.execSQL("UPDATE QuavavelUser SET app_failctr = 3 WHERE app_Username = ?", new Object[]{u});
        assertTrue(login(u, PW).startsWith("Your account has been locked out"));
    }

    @Test
    public void offlineLoginRefusesDeactivatedIndividual() throws Exception {
        String u = newUser(), code = register(u, 0);
        login(u, PW);
        post("API_DELETE_ACCOUNT", "{\"TRPCode\":\"" + code + "\"}");
        assertEquals("Your account is not activated", login(u, PW));
        String url = AppConstants.accountUrl;
        AppConstants.accountUrl = "http://127.0.0.1:9";
        try {
            // Once the server has reported the deletion, both an unreachable server and a missing
            // network lead to the deactivated message from the local copy.
            assertEquals("Your account is deactivated", login(u, PW));
        } finally {
            AppConstants.accountUrl = url;
        }
        offline = true;
        assertEquals("Your account is deactivated", login(u, PW));
    }

    @Test
    public void changePasswordWorksOnlineAndOffline() throws Exception {
        String u = newUser();
        register(u, 0);
        login(u, PW);
        // IsLogin "0" opens the change-password form for a signed-in user.
        QRChangePassword a = open(QRChangePassword.class, "0");
        a.passwordField.setText("newpass123");
        a.confirmField.setText("newpass123");
        a.submitButton.performClick();
        assertEquals("Password successfully changed!", message());
        // press taps a button of the top dialog, and the positive button finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // The new password replaces the old one both in preferences and in the local database,
        // since offline login then accepts the new one and refuses the old.
        assertEquals("newpass123", pref(R.string.app_AppDetails69));
        assertEquals("QRMainSimple", login(u, "newpass123"));
        offline = true;
        assertEquals("QRMainSimple", login(u, "newpass123"));
        assertEquals("Invalid Username or Password", login(u, PW));
    }

    @Test
    public void newPasswordRules() {
        QRChangePassword a = open(QRChangePassword.class, "0");
        // A username is filled in so that only the password rules can fail.
        a.mobileNoField.setText("someone");
        // Each case is password, confirm and expected error: fewer than 8 characters, letters
        // only, a character that is neither letter nor digit, then a mismatch.
        String[][] cases = {{"abc123", "abc123", "This field must be at least 8 characters."},
                {"abcdefgh", "abcdefgh", "This field must contain numbers and letters"},
                {"abcd-1234", "abcd-1234", "This field must contain numbers and letters"},
                {"abcd1234", "abcd1235", "Password and Confirm is not match!"}};
        for (String[] t : cases) {
            // Earlier errors are cleared so that only this case's error is seen.
            a.passwordField.setError(null);
            a.confirmField.setError(null);
            a.passwordField.setText(t[0]);
            a.confirmField.setText(t[1]);
            a.submitButton.performClick();
            // The error shows on whichever field failed, and the password field is checked first.
            EditText bad = a.passwordField.getError() != null ? a.passwordField : a.confirmField;
            assertEquals(t[2], String.valueOf(bad.getError()));
        }
        // Rule failures only set field errors and never open a dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void forgotPasswordThreeSteps() throws Exception {
        String u = newUser();
        register(u, 0);
        // IsLogin "1" runs the forgot-password steps: username, then two security answers, then
        // the new password.
        QRChangePassword a = open(QRChangePassword.class, "1");
        type(a.mobileNoField, u);
        a.submitButton.performClick();
        // Each step's reply arrives from another thread, so the test polls until the next section
        // is visible.
        waitFor(() -> a.questionLayout.getVisibility() == View.VISIBLE);
        assertEquals("What is your registered mobile number?", a.question1Text.getText().toString());
        // The answers must match the contact number and email given at registration.
        a.question1Field.setText("09171234567");
        a.question2Field.setText("ana@mail.test");
        a.submitButton.performClick();
        waitFor(() -> a.passwordLayout.getVisibility() == View.VISIBLE);
        a.passwordField.setText("fresh2024x");
        a.confirmField.setText("fresh2024x");
        a.submitButton.performClick();
        assertEquals("Password successfully changed!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("QRMainSimple", login(u, "fresh2024x"));
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        String u = newUser();
        register(u, 0);
        QRChangePassword a = open(QRChangePassword.class, "1");
        // A username that does not exist is refused with a dialog.
        a.mobileNoField.setText("nobody" + u);
        a.submitButton.performClick();
        assertEquals("Username not found.", message());
        top().dismiss();
        a.mobileNoField.setText(u);
        a.submitButton.performClick();
        waitFor(() -> a.questionLayout.getVisibility() == View.VISIBLE);
        // A wrong contact number fails the check, and the password section stays hidden.
        a.question1Field.setText("09170000000");
        a.question2Field.setText("ana@mail.test");
        a.submitButton.performClick();
        assertEquals("Unable to verify answers", message());
        assertEquals(View.GONE, a.passwordLayout.getVisibility());
    }

    /**
     * Opens the delete dialog, fills in password and confirm, and presses delete; the dialog is
     * returned so callers can read field errors.
     */
    AlertDialog askDelete(QRDeleteAccount a, String pw, String confirm) {
        a.deleteButton.performClick();
        AlertDialog d = a.passwordDialog;
        ((EditText) d.findViewById(R.id.txtPassword)).setText(pw);
        ((EditText) d.findViewById(R.id.txtConfirm)).setText(confirm);
        d.findViewById(R.id.btnDeleteAccount).performClick();
        return d;
    }

    @Test
    public void deleteAccountRemovesLocalDataAndReturnsToLogin() throws Exception {
        String u = newUser();
        register(u, 0);
        login(u, PW);
        QRDeleteAccount a = open(QRDeleteAccount.class, null);
        askDelete(a, PW, PW);
        assertEquals("Account successfully deleted. Click 'OK' to continue", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // After deletion the app goes back to the login screen.
        assertEquals("QRLogin", next(a));
        assertTrue(a.isFinishing());
        assertEquals("", pref(R.string.app_UserIndentity));
        // Deletion clears the stored identity, removes the local user row and deactivates the
        // account on the server, as the last login shows.
        assertFalse(AppConstants.database.usernameExists(u));
        assertEquals("Your account is not activated", login(u, PW));
    }

    @Test
    public void deleteAccountPasswordChecks() throws Exception {
        String u = newUser();
        register(u, 0);
        login(u, PW);
        QRDeleteAccount a = open(QRDeleteAccount.class, null);
        AlertDialog d = askDelete(a, PW, "other1234");
        // A mismatch is shown as an error on the confirm field.
        assertEquals("Password and Confirm Password is not match", String.valueOf(((EditText) d.findViewById(R.id.txtConfirm)).getError()));
        d.dismiss();
        // Matching but wrong passwords fail with a dialog, and the local user is kept.
        askDelete(a, "wrong1234", "wrong1234");
        assertEquals("Invalid Password", message());
        assertTrue(AppConstants.database.usernameExists(u));
    }

    @Test
    public void logoutFromProfileMenu() throws Exception {
        String u = newUser();
        register(u, 0);
        login(u, PW);
        QRMyInfo a = open(QRMyInfo.class, null);
        // clickMenuItem fires the menu item as if the user picked it.
        shadowOf(a).clickMenuItem(R.id.btnlogout);
        assertEquals("QRLogin", next(a));
        assertEquals("", pref(R.string.app_UserIndentity));
    }

    @Test
    public void sessionExpiredDialogsLogOut() throws Exception {
        String u = newUser();
        register(u, 0);
        // Each pair is a screen's simple class name and the request key that TestSupport.answer
        // answers with the unauthorized action.
        String[][] screens = {{"QRMainSimple", "REQUEST_ACTIVATE"}, {"QRNotification", "REQUEST_UPDATE_NOTIFICATION"},
                {"QRChangePassword", "REQUEST_CHANGE_PASS3"}, {"QRDeleteAccount", AppConstants.deleteAccountAction}};
        for (String[] s : screens) {
            login(u, PW);
            // Every screen opens with IsLogin "0", and Class.forName builds the class from the
            // package and the simple name.
            Activity a = open(Class.forName("com.quavavel.contacttraze." + s[0]).asSubclass(Activity.class), "0");
            waitFor(() -> true);
            // Dialogs shown while the screen opened are cleared, so only the one caused by the
            // unauthorized answer is read.
            ShadowDialog.reset();
            TestSupport.answer(s[1], AppConstants.networkUnauthorizedAction);
            // s[0] is the assertion message, so a failure names the screen.
            assertEquals(s[0], "Session expired! Please re-login to continue", message());
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(s[0], "QRLogin", next(a));
            // Each screen's session-expired dialog logs the user out by clearing the stored
            // identity.
            assertEquals(s[0], "", pref(R.string.app_UserIndentity));
        }
    }
}

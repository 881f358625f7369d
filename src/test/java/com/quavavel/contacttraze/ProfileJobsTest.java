/*
 * Drives the profile screen, its photo pick-and-crop flow and the other-info records screen under
 * Robolectric. setUp starts TestSupport.server(), gives AppConstants a new database, and writes a
 * blue JPEG to the cache, which TestSupport.Media serves through a provider registered under
 * MediaStore's authority so that gallery picks resolve to real image bytes. Tests either take the
 * full path in profile() (register, activate, log in, then main screen to profile) or build
 * screens straight over prefs with screen() and others(). next() pops started intents from the
 * shared log until one matches, so its calls must follow the order in which screens start
 * activities.
 */
package com.quavavel.contacttraze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quavavel.contacttraze.TestSupport.message;
import static com.quavavel.contacttraze.TestSupport.post;
import static com.quavavel.contacttraze.TestSupport.pref;
import static com.quavavel.contacttraze.TestSupport.press;
import static com.quavavel.contacttraze.TestSupport.top;
import static com.quavavel.contacttraze.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AppConstants;
import app.database.QuavavelDatabase;

import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 7 through the app's screens against the server stand-in: the profile, its photo, and the other-info records. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * The password for every account profile() registers; the login screen is given it too.
     */
    static final String PW = "secret123";
    /**
     * Static so that TestSupport.Media and the stream supplier in photoRoutes read the same file.
     */
    static File photo;
    Context ctx;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        AppConstants.database = new QuavavelDatabase(ctx);
        photo = new File(ctx.getCacheDir(), "gallery.jpg");
        // A 480×360 bitmap saved as a quality-90 JPEG gives the cropper and the Base64 checks
        // real, decodable pixels.
        Bitmap b = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        TestSupport.Media.photo = photo;
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
    }

    String row(String column) {
        // Reads the column from the last QuavavelUser row. The column is spliced into the SQL, so
        // only a column name may be passed. moveToLast fails the test if the table is empty.
        try (Cursor c = AppConstants.database.db.rawQuery("SELECT " + column + " FROM QuavavelUser", null)) {
            assertTrue(c.moveToLast());
            return c.getString(0);
        }
    }

    /** Registers and activates an account of the given type (test setup), logs in, and opens the profile from the main screen. */
    QRMyInfo profile(int type, String fields) throws Exception {
        // A base-36 nanoTime suffix makes each username new, so several accounts in one run never
        // clash. REQUEST_TAG returns the account code as Id, and activation posts that code with
        // the server's activation code passed through b.y.v.b.
        String u = "pro" + Long.toString(System.nanoTime(), 36);
        String code = JsonParser.parseString(post("REQUEST_TAG", "{\"Username\":\"" + u + "\",\"TRPPassword\":\"" + PW
                + "\",\"TRPType\":" + type + ",\"TRPContact\":\"09171234567\",\"TRPEmail\":\"ana@mail.test\",\"City\":\"Manila\","
                + "\"Country\":\"Philippines\"," + fields + "}")).getAsJsonObject().get("Id").getAsString();
        post("REQUEST_ACTIVATE", "{\"TRPContact\":\"" + code + "\",\"TRPPassword\":\""
                + b.y.v.b(TestSupport.server().activationCode(u)) + "\"}");
        QRLogin login = Robolectric.buildActivity(QRLogin.class).setup().get();
        login.txtMobileNo.setText(u);
        login.txtPassword.setText(PW);
        login.cmdLogin.performClick();
        // Each screen is built from the intent its predecessor started, found through next(), so
        // the path matches what a user would tap through.
        Activity main = Robolectric.buildActivity(QRMainSimple.class, next(login, "QRMainSimple")).setup().get();
        main.findViewById(R.id.nav_profile).performClick();
        return Robolectric.buildActivity(QRMyInfo.class, next(main, "QRMyInfo")).setup().get();
    }

    /** The profile screen over prefs as a login leaves them (no server): pairs of pref key id and value override the defaults. */
    QRMyInfo screen(int type, String trpNo, Object... kv) {
        // No server call is made; the screen reads only the prefs written by prefsFor.
        prefsFor(type, trpNo, kv);
        return Robolectric.buildActivity(QRMyInfo.class).setup().get();
    }

    void prefsFor(int type, String trpNo, Object... kv) {
        // The defaults describe an account with identity TRP999999 and a non-empty image value. kv
        // must alternate an Integer string resource id with a String value, or the cast throws; an
        // odd length throws at kv[i + 1]. commit() writes synchronously, so the activity built
        // afterwards sees the values.
        SharedPreferences.Editor e = prefs.edit().putString(ctx.getString(R.string.app_UserIndentity), "TRP999999")
                .putString(ctx.getString(R.string.app_AppTRPNo), trpNo).putString(ctx.getString(R.string.app_AppType), "" + type)
                .putString(ctx.getString(R.string.app_AppMobile), "09171234567").putString(ctx.getString(R.string.app_AppEmail), "ana@mail.test")
                .putString(ctx.getString(R.string.app_AppCity), "Manila").putString(ctx.getString(R.string.app_AppCountry), "Philippines")
                .putString(ctx.getString(R.string.app_UserImage64), "eA==");
        for (int i = 0; i < kv.length; i += 2) e.putString(ctx.getString((Integer) kv[i]), (String) kv[i + 1]);
        e.commit();
    }

    /** The other-info list opened for prefs alone (an account the server doesn't know), after its first load. */
    QROtherInfo others(int type, Object... kv) {
        // Waits until loading is false and the progress bar is gone, so the first load (or its
        // failure) has finished before the caller acts.
        prefsFor(type, "100001", kv);
        QROtherInfo o = Robolectric.buildActivity(QROtherInfo.class).setup().get();
        waitFor(() -> !o.loading && o.progressBar.getVisibility() == View.GONE);
        return o;
    }

    /**
     * Fires the toolbar's add item the same way a tap on the menu would.
     */
    static void add(QROtherInfo o) {
        ((androidx.appcompat.widget.Toolbar) o.findViewById(R.id.customActionBar)).getMenu().performIdentifierAction(R.id.btnAddOther, 0);
    }

    static boolean canAdd(QROtherInfo o) {
        return ((androidx.appcompat.widget.Toolbar) o.findViewById(R.id.customActionBar)).getMenu().findItem(R.id.btnAddOther).isVisible();
    }

    /**
     * Returns "-" for a hidden view, so an assertion can tell a hidden field from one with empty
     * text.
     */
    static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    /** Pops the screens started so far (the log is shared by all screens) until one with this action or class name. */
    static Intent next(Activity a, String what) {
        // One-slot array because the lambda cannot assign a local. Intents that do not match are
        // consumed and lost, so asking for a later screen first would skip earlier ones. A match
        // is either the action or a component class name ending in what.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(a).getNextStartedActivityForResult()) != null; )
                if (what.equals(i.intent.getAction()) || i.intent.getComponent() != null && i.intent.getComponent().getClassName().endsWith(what))
                    found[0] = i.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the gallery pick the screen started with a media row, then crops it in the cropper stand-in. */
    static void pickAndCrop(Activity a) {
        Intent pick = next(a, Intent.ACTION_PICK);
        // Media id 7 is answered by TestSupport.Media with the JPEG written in setUp.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(a);
    }

    static void crop(Activity a) {
        // Runs the cropper from the intent the screen started, presses crop, and hands its result
        // code and data back to the screen as an activity result.
        Intent c = next(a, "CropImageActivity");
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, c).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        shadowOf(a).receiveResult(c, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static RecyclerView list(RecyclerView r, int count) {
        // Waits for the adapter count and at least one laid-out child, then returns r so calls can
        // chain.
        waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == count && r.getChildCount() > 0);
        return r;
    }

    static void tap(RecyclerView r, int position, int id) {
        // Idling the main looper after the scroll binds the holder at that position; idling again
        // after the click runs any work the click posted.
        r.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        r.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewAndSaveProfile() throws Exception {
        // Type 7 shows the train section, filled from the registration fields Details1 and
        // Details2.
        QRMyInfo a = profile(7, "\"TRPName\":\"Line 1\",\"Details1\":\"LRT\",\"Details2\":\"C-12\"");
        assertEquals(View.VISIBLE, a.trainTranspoLayout.getVisibility());
        assertEquals(View.GONE, a.individualLayout.getVisibility());
        assertEquals("Line 1|LRT|C-12|09171234567|Manila", a.trainNameField.getText() + "|" + a.trainTypeField.getText() + "|"
                + a.identifierField.getText() + "|" + a.mobileField.getText() + "|" + a.cityField.getText());
        assertEquals(View.VISIBLE, a.otherInfoLayout.getVisibility());

        a.cityField.performClick();
        // The city picker shows 50 rows and scrolling to the last loads the next 50, making 100. A
        // search for "bangued" narrows the list to 1, clearing the search goes back to the first
        // 50, and tapping the single match sets the field.
        RecyclerView cities = list(top().findViewById(R.id.recViewCity), 50);
        cities.scrollToPosition(49);
        list(cities, 100);
        SearchView search = top().findViewById(R.id.txtSearch);
        search.setQuery("bangued", false);
        list(cities, 1);
        search.setQuery("", false);
        list(cities, 50);
        search.setQuery("bangued", false);
        tap(list(cities, 1), 0, R.id.txtCityDesc);
        assertEquals("Abra - Bangued", a.cityField.getText().toString());

        a.trainTypeField.performClick();
        // The train-type picker lists 3 options, and position 1 is MRT.
        tap(list(top().findViewById(R.id.recViewQuestion), 3), 1, R.id.txtTType);
        assertEquals("MRT", a.trainTypeField.getText().toString());
        a.identifierField.setText("C-14");

        // The account has no image yet, so saving stops at the image prompt; the two presses
        // dismiss it and the note that follows. After a pick and crop, the save succeeds and
        // finishes the screen, and the new values reach both prefs and the user row. The stored
        // Details1 column is read back through b.y.v.d.
        a.saveButton.performClick();
        assertEquals("Profile image is required", message());
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        pickAndCrop(a);
        a.saveButton.performClick();
        assertEquals("Profile successfully saved!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("MRT|C-14|Abra - Bangued", pref(R.string.app_AppDetails1) + "|" + pref(R.string.app_AppDetails2) + "|" + pref(R.string.app_AppCity));
        assertEquals("MRT|Abra - Bangued", b.y.v.d(row("app_AppDetails1")) + "|" + row("app_AppCity"));
        // A new profile screen must show the saved train type and identifier.
        QRMyInfo again = Robolectric.buildActivity(QRMyInfo.class).setup().get();
        assertEquals("MRT C-14", again.trainTypeField.getText() + " " + again.identifierField.getText());
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        // Type 0 shows the individual name fields; the image pref starts empty.
        QRMyInfo a = profile(0, "\"TRPFirstName\":\"Ana\",\"TRPLastName\":\"Cruz\"");
        assertEquals("Ana Cruz", a.firstNameField.getText() + " " + a.lastNameField.getText());
        assertEquals("", pref(R.string.app_UserImage64));
        a.profileImageView.performClick();
        assertEquals(ctx.getString(R.string.app_camera_Upload_Permission), message());
        press(DialogInterface.BUTTON_POSITIVE);
        a.dialog.findViewById(R.id.btnBrowse).performClick();
        pickAndCrop(a);
        // After the crop, the pref holds Base64 that decodes to a bitmap, and the same string is
        // in the app_photos column and the screen's profileImage64.
        String b64 = pref(R.string.app_UserImage64);
        byte[] jpeg = Base64.decode(b64, Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertEquals(b64, row("app_photos"));
        assertEquals(b64, a.profileImage64);
        assertTrue(a.profileImageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void saveRefusalsAndErrors() {
        // Each case puts one bad value in a field, saves, checks the error, then restores the text
        // and clears the error, so the next case trips only its own check.
        QRMyInfo a = screen(0, "100001", R.string.app_FirstName, "Ana", R.string.app_LastName, "Cruz", R.string.app_UserImage64, "");
        Object[][] cases = {{a.mobileField, "0917", "This field must be at least 11 digits"}, {a.mobileField, "0917-ABC-4567", "Invalid Contact No."},
                {a.emailField, "ana@", "Invalid Email Address"}, {a.firstNameField, "An4", "This field must contain letters only"},
                {a.lastNameField, "C", "This field must be at least 2 characters."}, {a.countryField, "", "This field is required"}};
        for (Object[] c : cases) {
            android.widget.EditText f = (android.widget.EditText) c[0];
            CharSequence was = f.getText().toString();
            f.setText((String) c[1]);
            a.saveButton.performClick();
            assertEquals(c[2], String.valueOf(f.getError()));
            f.setText(was);
            f.setError(null);
        }
        // With valid fields, save stops at the image prompt and then the note that the image is
        // not sent; browsing and cropping supplies the image.
        a.saveButton.performClick();
        assertEquals("Profile image is required", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Note : Profile image will not be sent to the server.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        a.dialog.findViewById(R.id.btnBrowse).performClick();
        pickAndCrop(a);

        a.saveButton.performClick();
        // TRP999999 is an account the server does not know, so the save is refused with this
        // message.
        assertEquals("Account not found.", message());
        top().dismiss();
        String url = AppConstants.sessionUrl;
        AppConstants.sessionUrl = "http://127.0.0.1:9";
        try {
            a.saveButton.performClick();
            waitFor(() -> "Unable to connect to server.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppConstants.sessionUrl = url;
        }
        // Clearing the last toast means the next assertion can only pass on a new toast.
        ShadowToast.reset();
        // With no active network the error toast appears without waiting for a request, and the
        // screen stays open.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.saveButton.performClick();
        assertEquals("Unable to connect to server.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void otherInfoRecords() throws Exception {
        QRMyInfo me = profile(1, "\"TRPName\":\"Shop\",\"TRPAddress\":\"Main St\"");
        // Sixteen records are posted directly. The list first shows 15 and reaches 16 after
        // scrolling. The search "room 1" matches Room 1 and Rooms 10 to 16, which is 8 rows. A
        // tapped record shows number-suffix and name read-only, with save and delete hidden.
        for (int i = 1; i <= 16; i++)
            post("REQUEST_OTHER_ADD", "{\"TRPCode\":\"" + me.profile.getTRPCode() + "\",\"TRPLocation\":\"Room " + i + "\"}");
        me.otherInfoLayout.performClick();
        QROtherInfo o = Robolectric.buildActivity(QROtherInfo.class, next(me, "QROtherInfo")).setup().get();
        RecyclerView r = list(o.recyclerView, 15);
        r.scrollToPosition(14);
        list(r, 16);
        o.searchView.setQuery("room 1", false);
        list(r, 8);
        o.searchView.setQuery("", false);
        tap(list(r, 16), 0, R.id.listcardView);
        assertEquals(me.profile.getTRPNo() + "-1 Room 1", text(o.dialog, R.id.txtQuavavelID) + " " + text(o.dialog, R.id.txtDetailProfile));
        assertFalse(o.dialog.findViewById(R.id.btnSaveDetails).isShown() || o.dialog.findViewById(R.id.btnDeleteDetails).isShown());
        o.dialog.findViewById(R.id.btnCloseDialog).performClick();

        // Adding "Back Office" confirms, reports success, asks permission, picks and crops an
        // image, then starts QRCodePrint for the 17th record with type 1.
        assertTrue(canAdd(o));
        add(o);
        o.nameEdit.setText("Back Office");
        o.dialog.findViewById(R.id.btnAdd).performClick();
        assertEquals("You cannot delete or edit this record after saving. Do you want to save this record?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Record successfully added. Click 'Ok' to browse image", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.app_camera_Others_Permission), message());
        press(DialogInterface.BUTTON_POSITIVE);
        pickAndCrop(o);
        Intent print = next(o, "QRCodePrint");
        assertEquals("Back Office|" + me.profile.getTRPNo() + "-17|1|1", print.getStringExtra("QRTextVal") + "|"
                + print.getStringExtra("QRTRPNo") + "|" + print.getStringExtra("QRType") + "|" + print.getStringExtra("QRDetails"));
        assertTrue(print.getStringExtra("QRCodeValue").contains("---"));
        assertTrue(print.getStringExtra("QRImageBase").length() > 10);

        // Re-imaging the record at position 1: an unreadable content URI gives the invalid-image
        // toast, and a good pick opens print for Room 2.
        tap(r, 1, R.id.imgDetails);
        press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(o).receiveResult(next(o, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone/7")));
        assertEquals("Invalid Image file!", ShadowToast.getTextOfLatestToast());
        tap(r, 1, R.id.imgDetails);
        press(DialogInterface.BUTTON_POSITIVE);
        pickAndCrop(o);
        assertEquals("Room 2", next(o, "QRCodePrint").getStringExtra("QRTextVal"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void individualRecordThenCloseRefreshesList() throws Exception {
        // NATIVE graphics mode gives views real measured heights, which the height checks at the
        // end compare. Type 9 labels the form Other Individual and asks to capture rather than
        // browse.
        QRMyInfo me = profile(9, "\"TRPName\":\"San Roque\",\"Details1\":\"Juan\",\"Details2\":\"30\",\"TRPAddress\":\"Main\"");
        for (int i = 1; i <= 2; i++)
            post("REQUEST_OTHER_ADD", "{\"TRPCode\":\"" + me.profile.getTRPCode() + "\",\"TRPLocation\":\"Kin " + i + "\"}");
        me.otherInfoLayout.performClick();
        QROtherInfo o = Robolectric.buildActivity(QROtherInfo.class, next(me, "QROtherInfo")).setup().get();
        list(o.recyclerView, 2);
        add(o);
        assertEquals("Other Individual", text(o.dialog, R.id.txtNameDesc));
        o.nameEdit.setText("Ben Cruz");
        ((TextView) o.dialog.findViewById(R.id.txtContact)).setText("09181234567");
        ((TextView) o.dialog.findViewById(R.id.txtEditAddress)).setText("Purok 3");
        o.dialog.findViewById(R.id.btnAdd).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Record successfully added. Click 'Ok' to capture image", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Pressing negative on the prompt that follows skips the image, and closing lets the list
        // refresh to 3 rows.
        press(DialogInterface.BUTTON_NEGATIVE);
        tap(list(o.recyclerView, 3), 2, R.id.listcardView);
        // Relationship is hidden for this record, so text() yields "-"; the three shown detail
        // rows must have equal heights.
        assertEquals("Ben Cruz|09181234567|Purok 3|-", text(o.dialog, R.id.txtDetailProfile) + "|" + text(o.dialog, R.id.txtDetailContact)
                + "|" + text(o.dialog, R.id.txtDetailAddress) + "|" + text(o.dialog, R.id.txtDetailRelationShip));
        int height = o.dialog.findViewById(R.id.txtDetailProfile).getHeight();
        assertEquals(height, o.dialog.findViewById(R.id.txtDetailContact).getHeight());
        assertEquals(height, o.dialog.findViewById(R.id.txtDetailAddress).getHeight());
    }

    @Test
    public void otherInfoFormsAndChecksByType() {
        // Each case gives a type, the HelpDesk pref, the expected form label and the expected
        // address error (null when the address is hidden). Type 11 gives an individual form when
        // HelpDesk is "1" and a location form when it is "0".
        String[][] cases = {{"9", "0", "Other Individual", "Enter Address"}, {"11", "1", "Other Individual", "Enter Address"},
                {"11", "0", "Other Location", null}, {"10", "0", "Other Station", null}, {"5", "0", "Other Vessel", null}};
        for (String[] c : cases) {
            QROtherInfo o = others(Integer.parseInt(c[0]), R.string.app_HelpDesk, c[1]);
            add(o);
            assertEquals(c[2], text(o.dialog, R.id.txtNameDesc));
            android.widget.EditText address = o.dialog.findViewById(R.id.txtEditAddress);
            assertEquals(c[3] != null, address.getVisibility() == View.VISIBLE);
            o.dialog.findViewById(R.id.btnAdd).performClick();
            // An empty name must give the screen's own nameError text.
            assertEquals(o.nameError, String.valueOf(o.nameEdit.getError()));
            o.nameEdit.setText("A");
            o.dialog.findViewById(R.id.btnAdd).performClick();
            assertEquals("This field must be at least 2 characters.", String.valueOf(o.nameEdit.getError()));
            o.nameEdit.setText("Gate 2");
            o.dialog.findViewById(R.id.btnAdd).performClick();
            // Only individual forms reject the digit in "Gate 2" and require an address; the other
            // forms accept "Gate 2" as it is.
            if (c[3] != null) {
                assertEquals("This field must contain letters only", String.valueOf(o.nameEdit.getError()));
                o.nameEdit.setText("Gate Two");
                o.dialog.findViewById(R.id.btnAdd).performClick();
                assertEquals(c[3], String.valueOf(address.getError()));
                address.setText("Main St");
                o.dialog.findViewById(R.id.btnAdd).performClick();
            }
            assertTrue(message().startsWith("You cannot delete or edit this record"));
            // Declining the confirmation must also close the add dialog.
            press(DialogInterface.BUTTON_NEGATIVE);
            assertFalse(o.dialog.isShowing());
        }
    }

    @Test
    public void otherInfoServerErrors() {
        // Type 1 over prefs alone is an account the server does not know, so the list is empty and
        // an add is refused with Account not found.
        QROtherInfo o = others(1);
        assertEquals(View.VISIBLE, o.noRecordText.getVisibility());
        add(o);
        o.nameEdit.setText("Lobby");
        o.dialog.findViewById(R.id.btnAdd).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Account not found.", message());
        String url = AppConstants.sessionUrl;
        // Points the session URL at a local port so the list load fails; the screen must still
        // show its no-record text and toast the connect error.
        AppConstants.sessionUrl = "http://127.0.0.1:9";
        try {
            QROtherInfo off = others(1);
            assertEquals(View.VISIBLE, off.noRecordText.getVisibility());
            assertEquals("Unable to connect to server.", ShadowToast.getTextOfLatestToast());
        } finally {
            AppConstants.sessionUrl = url;
        }
    }

    @Test
    public void sectionForEachTypeAndInactiveAccount() {
        // Each case gives a type, the section id that must show, and the expected other-info
        // visibility; every type keeps the save button, and a visible other-info block prompts to
        // press '+'.
        int[][] cases = {{0, R.id.linearIndividual, View.GONE}, {1, R.id.linearBusiness, View.VISIBLE}, {2, R.id.linearMedical, View.GONE},
                {3, R.id.linearLogistic, View.GONE}, {4, R.id.linearLandTranspo, View.GONE}, {5, R.id.linearSeaTranspo, View.VISIBLE},
                {6, R.id.linearAirTranspo, View.GONE}, {7, R.id.linearTrainTranspo, View.VISIBLE}, {8, R.id.linearSchool, View.GONE},
                {9, R.id.linearBarangay, View.VISIBLE}, {10, R.id.linearRailStation, View.VISIBLE}, {11, R.id.linearAirport, View.VISIBLE},
                {12, R.id.linearSeaport, View.VISIBLE}, {14, R.id.linearLandport, View.VISIBLE}};
        for (int[] c : cases) {
            QRMyInfo a = screen(c[0], "100001", R.string.app_AppDetails3, "Bus", R.string.app_HelpDesk, "1");
            assertEquals(View.VISIBLE, a.findViewById(c[1]).getVisibility());
            assertEquals("type " + c[0], c[2], a.otherInfoLayout.getVisibility());
            assertEquals(View.VISIBLE, a.saveButton.getVisibility());
            if (c[2] == View.VISIBLE) assertTrue(a.otherInfoView.getText().toString().contains("Please click '+'"));
        }
        // With Details3 set, the type-4 category field shows it and cannot be edited.
        QRMyInfo bus = screen(4, "100001", R.string.app_AppDetails3, "Bus");
        assertEquals("Bus", bus.categoryField.getText().toString());
        assertFalse(bus.categoryField.isEnabled());
        QRMyInfo port = screen(11, "100001", R.string.app_HelpDesk, "1");
        assertEquals(View.VISIBLE, port.airportExpirationLayout.getVisibility());
        // An empty TRP number hides save, other-info and the delete label.
        QRMyInfo inactive = screen(1, "");
        assertEquals(View.GONE, inactive.saveButton.getVisibility());
        assertEquals(View.GONE, inactive.otherInfoLayout.getVisibility());
        assertEquals(View.GONE, inactive.deleteLabel.getVisibility());
    }

    @Test
    public void perTypeChecksOnSave() {
        // Each case gives a type, a field id, a bad value and the expected error. The prefs fill
        // every per-type field with valid values, so only the field under test can fail; for
        // example, 1200 days exceeds the limit of 999.
        Object[][] cases = {{1, R.id.txtRegisteredby, "Ann 2", "This field must contain letters only"},
                {3, R.id.txtNamePerson, "", "This field is required"}, {4, R.id.txtLandPlate, "X", "This field must be at least 2 characters."},
                {5, R.id.txtSeaVoyage, "", "This field is required"}, {9, R.id.txtExpiration, "1200", "Maximum days is equal to 999."},
                {11, R.id.txtAirportExpiration, "ab", "This field must contain numbers only"},
                {12, R.id.txtSeaportLocDesc, "", "This field is required"}};
        for (Object[] c : cases) {
            QRMyInfo a = screen((Integer) c[0], "100001", R.string.app_AppUName, "Name", R.string.app_AppULoc, "Place",
                    R.string.app_AppDetails1, "Info", R.string.app_AppDetails2, "Info", R.string.app_AppDetails3, "12",
                    R.string.app_RegisteredBy, "Ana", R.string.app_LandLine, "8123", R.string.app_HelpDesk, "1");
            android.widget.EditText f = a.findViewById((Integer) c[1]);
            f.setText((String) c[2]);
            a.saveButton.performClick();
            assertEquals("type " + c[0], c[3], String.valueOf(f.getError()));
        }
    }

    @Test
    public void photoRoutes() {
        // Declining the permission prompt must start no activity.
        QRMyInfo a = screen(0, "100001", R.string.app_UserImage64, "");
        a.profileImageView.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        a.profileImageView.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        a.dialog.findViewById(R.id.btnCapture).performClick();
        Intent cam = next(a, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to a.imageUri; the stream supplier registered next serves
        // the JPEG at that URI, so a RESULT_OK with no data can still be cropped.
        assertEquals(a.imageUri, cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(ctx.getContentResolver()).registerInputStreamSupplier(a.imageUri, () -> {
            try {
                return new java.io.FileInputStream(photo);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        crop(a);
        assertEquals(a.profileImage64, pref(R.string.app_UserImage64));
        assertFalse(a.profileImage64.isEmpty());

        // Type 1 goes straight from the prompt to a gallery pick without the capture-or-browse
        // dialog; a cancelled pick starts nothing and leaves the image empty.
        QRMyInfo b = screen(1, "100001", R.string.app_UserImage64, "");
        b.profileImageView.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent pick = next(b, Intent.ACTION_PICK);
        shadowOf(b).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(b).getNextStartedActivityForResult());
        assertEquals("", b.profileImage64);
    }
}

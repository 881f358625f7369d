package com.quavavel.contacttraze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 7 through the app's screens against the server stand-in: the profile, its photo, and the other-info records. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    static final String PW = "secret123";
    static File photo;
    Context ctx;
    SharedPreferences prefs;

    /** The device's media store as gallery and camera leave it: every image row is the test photo. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return "image/jpeg"; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        AppConstants.pendingRequest = new QuavavelDatabase(ctx);
        photo = new File(ctx.getCacheDir(), "gallery.jpg");
        Bitmap b = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    static void waitFor(BooleanSupplier cond) {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    static AlertDialog top() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d instanceof AlertDialog) last = d;
        return (AlertDialog) last;
    }

    static String message() {
        waitFor(() -> top() != null && top().findViewById(android.R.id.message) != null);
        return ((TextView) top().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        top().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String pref(int key) {
        return prefs.getString(ctx.getString(key), "");
    }

    String row(String column) {
        try (Cursor c = AppConstants.pendingRequest.db.rawQuery("SELECT " + column + " FROM QuavavelUser", null)) {
            assertTrue(c.moveToLast());
            return c.getString(0);
        }
    }

    /** Registers and activates an account of the given type (test setup), logs in, and opens the profile from the main screen. */
    QRMyInfo profile(int type, String fields) throws Exception {
        String u = "pro" + Long.toString(System.nanoTime(), 36);
        String code = JsonParser.parseString(AccountJobsTest.post("REQUEST_TAG", "{\"Username\":\"" + u + "\",\"TRPPassword\":\"" + PW
                + "\",\"TRPType\":" + type + ",\"TRPContact\":\"09171234567\",\"TRPEmail\":\"ana@mail.test\",\"City\":\"Manila\","
                + "\"Country\":\"Philippines\"," + fields + "}")).getAsJsonObject().get("Id").getAsString();
        AccountJobsTest.post("REQUEST_ACTIVATE", "{\"TRPContact\":\"" + code + "\",\"TRPPassword\":\""
                + AccountJobsTest.enc(TestSupport.server().activationCode(u)) + "\"}");
        QRLogin login = Robolectric.buildActivity(QRLogin.class).setup().get();
        login.txtMobileNo.setText(u);
        login.txtPassword.setText(PW);
        login.cmdLogin.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(QRMainSimple.class, shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.nav_profile).performClick();
        return Robolectric.buildActivity(QRMyInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The profile screen over prefs as a login leaves them (no server): pairs of pref key id and value override the defaults. */
    QRMyInfo screen(int type, String trpNo, Object... kv) {
        SharedPreferences.Editor e = prefs.edit().putString(ctx.getString(R.string.app_UserIndentity), "TRP999999")
                .putString(ctx.getString(R.string.app_AppTRPNo), trpNo).putString(ctx.getString(R.string.app_AppType), "" + type)
                .putString(ctx.getString(R.string.app_AppMobile), "09171234567").putString(ctx.getString(R.string.app_AppEmail), "ana@mail.test")
                .putString(ctx.getString(R.string.app_AppCity), "Manila").putString(ctx.getString(R.string.app_AppCountry), "Philippines")
                .putString(ctx.getString(R.string.app_UserImage64), "eA==");
        for (int i = 0; i < kv.length; i += 2) e.putString(ctx.getString((Integer) kv[i]), (String) kv[i + 1]);
        e.commit();
        return Robolectric.buildActivity(QRMyInfo.class).setup().get();
    }

    /** Answers the gallery pick the screen started with a media row, then crops it in the cropper stand-in. */
    static void pickAndCrop(Activity a) {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(a);
    }

    static void crop(Activity a) {
        Intent c = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, c).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        shadowOf(a).receiveResult(c, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static RecyclerView list(RecyclerView r, int count) {
        waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == count && r.getChildCount() > 0);
        return r;
    }

    static void tap(RecyclerView r, int position, int id) {
        r.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewAndSaveProfile() throws Exception {
        QRMyInfo a = profile(7, "\"TRPName\":\"Line 1\",\"Details1\":\"LRT\",\"Details2\":\"C-12\"");
        assertEquals(View.VISIBLE, a.trainTranspoLayout.getVisibility());
        assertEquals(View.GONE, a.individualLayout.getVisibility());
        assertEquals("Line 1|LRT|C-12|09171234567|Manila", a.trainNameField.getText() + "|" + a.trainTypeField.getText() + "|"
                + a.identifierField.getText() + "|" + a.mobileField.getText() + "|" + a.cityField.getText());
        assertEquals(View.VISIBLE, a.otherInfoLayout.getVisibility());

        a.cityField.performClick();
        RecyclerView cities = list(top().findViewById(R.id.recViewCity), 50);
        cities.scrollToPosition(49);
        list(cities, 100);
        ((SearchView) top().findViewById(R.id.txtSearch)).setQuery("bangued", false);
        tap(list(cities, 1), 0, R.id.txtCityDesc);
        assertEquals("Abra - Bangued", a.cityField.getText().toString());

        a.trainTypeField.performClick();
        tap(list(top().findViewById(R.id.recViewQuestion), 3), 1, R.id.txtTType);
        assertEquals("MRT", a.trainTypeField.getText().toString());
        a.identifierField.setText("C-14");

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
        QRMyInfo again = Robolectric.buildActivity(QRMyInfo.class).setup().get();
        assertEquals("MRT C-14", again.trainTypeField.getText() + " " + again.identifierField.getText());
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        QRMyInfo a = profile(0, "\"TRPFirstName\":\"Ana\",\"TRPLastName\":\"Cruz\"");
        assertEquals("Ana Cruz", a.firstNameField.getText() + " " + a.lastNameField.getText());
        assertEquals("", pref(R.string.app_UserImage64));
        a.profileImageView.performClick();
        assertEquals(ctx.getString(R.string.app_camera_Upload_Permission), message());
        press(DialogInterface.BUTTON_POSITIVE);
        a.dialog.findViewById(R.id.btnBrowse).performClick();
        pickAndCrop(a);
        String b64 = pref(R.string.app_UserImage64);
        byte[] jpeg = Base64.decode(b64, Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertEquals(b64, row("app_photos"));
        assertEquals(b64, a.profileImage64);
        assertNotNull(a.profileImageView.getDrawable());
    }

    @Test
    public void saveRefusalsAndErrors() {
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
        a.saveButton.performClick();
        assertEquals("Profile image is required", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Note : Profile image will not be sent to the server.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        a.dialog.findViewById(R.id.btnBrowse).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        a.profileImage64 = "eA==";

        a.saveButton.performClick();
        assertEquals("Account not found.", message());
        top().dismiss();
        String url = AppConstants.sessionToken;
        AppConstants.sessionToken = "http://127.0.0.1:9";
        try {
            a.saveButton.performClick();
            waitFor(() -> "Unable to connect to server.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppConstants.sessionToken = url;
        }
        ShadowToast.reset();
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.saveButton.performClick();
        assertEquals("Unable to connect to server.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}

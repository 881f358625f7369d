package com.quavavel.contacttraze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppConstants;
import app.database.QuavavelDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 7 through the app's screens against the server stand-in: the profile, its photo, and the other-info records. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    static final String PW = "secret123";
    Context ctx;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        AppConstants.pendingRequest = new QuavavelDatabase(ctx);
    }

    static void waitFor(BooleanSupplier cond) {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.getAsBoolean();
        });
    }

    static AlertDialog top() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d instanceof AlertDialog) last = d;
        return (AlertDialog) last;
    }

    static String message() {
        waitFor(() -> top() != null);
        return ((TextView) top().findViewById(android.R.id.message)).getText().toString();
    }

    String pref(int key) {
        return prefs.getString(ctx.getString(key), "");
    }

    /** A registered, activated and logged-in account; returns the profile screen opened from the main screen. */
    QRMyInfo profile(int type, String fields) throws Exception {
        String u = "pro" + Long.toString(System.nanoTime(), 36);
        String code = AccountJobsTest.post("REQUEST_TAG", "{\"Username\":\"" + u + "\",\"TRPPassword\":\"" + PW + "\",\"TRPType\":" + type
                + ",\"TRPContact\":\"09171234567\",\"TRPEmail\":\"ana@mail.test\",\"City\":\"Manila\",\"Country\":\"Philippines\"," + fields + "}");
        code = com.google.gson.JsonParser.parseString(code).getAsJsonObject().get("Id").getAsString();
        AccountJobsTest.post("REQUEST_ACTIVATE", "{\"TRPContact\":\"" + code + "\",\"TRPPassword\":\""
                + AccountJobsTest.enc(TestSupport.server().activationCode(u)) + "\"}");
        QRLogin login = Robolectric.buildActivity(QRLogin.class).setup().get();
        login.txtMobileNo.setText(u);
        login.txtPassword.setText(PW);
        login.cmdLogin.performClick();
        try { waitFor(() -> shadowOf(login).peekNextStartedActivity() != null); } catch (AssertionError e) {
            for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DLG " + d + " " + d.isShowing() + " " + (d instanceof AlertDialog ? ((TextView) d.findViewById(android.R.id.message)) : null));
            System.out.println("PREF " + prefs.getAll() + " main=" + AppConstants.userId);
            throw e; }
        Activity main = Robolectric.buildActivity(QRMainSimple.class, shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.nav_profile).performClick();
        return Robolectric.buildActivity(QRMyInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void viewAndSaveProfile() throws Exception {
        QRMyInfo a = profile(7, "\"TRPName\":\"Line 1\",\"Details1\":\"LRT\",\"Details2\":\"C-12\"");
        assertEquals(View.VISIBLE, a.trainTranspoLayout.getVisibility());
        assertEquals("Line 1", a.trainNameField.getText().toString());
        assertEquals("LRT", a.trainTypeField.getText().toString());
        assertEquals(View.VISIBLE, a.otherInfoLayout.getVisibility());
        a.cityField.performClick();
        RecyclerView cities = top().findViewById(R.id.recViewCity);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("cities " + cities.getAdapter().getItemCount() + " child " + cities.getChildCount());
        a.trainTypeField.performClick();
        RecyclerView types = top().findViewById(R.id.recViewQuestion);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("types " + types.getAdapter().getItemCount() + " child " + types.getChildCount());
        types.getChildAt(1).findViewById(R.id.txtTType).performClick();
        assertEquals("MRT", a.trainTypeField.getText().toString());
        prefs.edit().putString(ctx.getString(R.string.app_UserImage64), "x").commit();
        a.profileImage64 = "x";
        a.saveButton.performClick();
        assertEquals("Profile successfully saved!", message());
        assertEquals("MRT", pref(R.string.app_AppDetails1));
    }
}

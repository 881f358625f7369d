/*
 * Lets the job tests share one local server and drive the app's main looper from the test thread.
 * server() starts StandInServer at most once, redirects AppConstants to its port and clears the
 * static LocalBroadcastManager, so each test begins without old receivers. Because answers arrive
 * on other threads, await and waitFor alternate idling the looper, checking a condition and
 * sleeping. The dialog helpers find the last showing AlertDialog, answer injects a response
 * broadcast as if from the server, and Media answers every image query with one row naming photo.
 */
package com.quavavel.contacttraze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.AppConstants;
import b.y.v;

import standin.StandInServer;

/** Shared by the job tests: the server stand-in on a free port, idling the main looper while Volley answers, dialogs, prefs, the media store. */
public final class TestSupport {
    /**
     * Static, so every later call in the same class loader reuses the server started first.
     */
    private static StandInServer server;

    /** The device's media store as gallery and camera leave it: every image row is the picture in photo. */
    public static class Media extends ContentProvider {
        /**
         * Must be set before any query reaches the provider; query reads its path unconditionally.
         */
        public static File photo;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The uri, projection, selection and sort order are ignored: every query returns one
            // DATA column with one row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }
        /**
         * Nothing is stored: every insert reports row 1, and delete and update report zero rows
         * changed.
         */
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public String getType(Uri u) { return "image/jpeg"; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private TestSupport() {
    }

    /** Call first in each test: starts the server stand-in once, points the app at it, drops the last test's database. */
    public static StandInServer server() {
        if (server == null) {
            // Port 0 lets the server take any free port, which port() then reports.
            server = StandInServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port();
        System.setProperty("server.url", url);
        // AppConstants may have been loaded by an earlier test of this sandbox, before the property was set.
        AppConstants.sessionUrl = AppConstants.accountUrl = AppConstants.URL_AppServerCheck = AppConstants.activationUrl = url;
        AppConstants.database = null;
        try {
            // The last test's screens and services are never destroyed: drop their local receivers.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // With the static instance null, the next getInstance creates a new manager with no
            // registered receivers.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs only tasks already due at the looper's current clock; it does not move
            // time forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the pass after
            // ten seconds still returns.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The real sleep gives threads outside the looper, such as network responses, time
                // to post their results between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper, moving its clock on so delayed posts run too, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        await(() -> {
            // Each poll moves the looper clock 50 ms, so a post delayed by 200 ms runs by the
            // fourth poll.
            idle(50);
            return condition.getAsBoolean();
        });
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends one request to the stand-in as the app does (tag header, MobileXml form field); test setup only. */
    public static String post(String tag, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url")).openConnection();
        // Enabling output turns the request into a POST.
        c.setDoOutput(true);
        c.setRequestProperty(AppConstants.browserApiTagAction, tag);
        try (OutputStream o = c.getOutputStream()) {
            // The body is a single form field, MobileXml, whose value is v.b(json) URL-encoded as
            // UTF-8.
            o.write(("MobileXml=" + URLEncoder.encode(v.b(json), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a refused request fails the test instead of
        // returning a body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The app's stored preference under that key id ("" when none). */
    public static String pref(int key) {
        Context c = RuntimeEnvironment.getApplication();
        // Both the preferences file name and the key come from string resources; a missing key
        // yields "".
        return c.getSharedPreferences(c.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE).getString(c.getString(key), "");
    }

    /** The alert dialog shown last and still showing. */
    public static AlertDialog top() {
        Dialog last = null;
        // Dialogs are walked in the order they were shown, keeping the last one that is still
        // showing and is an AlertDialog; the result is null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d instanceof AlertDialog) last = d;
        return (AlertDialog) last;
    }

    /** Waits for the app's message dialog (a showing one with a text) and returns its text. */
    public static String message() {
        // The dialog may appear only after a response arrives, so this waits until the message
        // view exists and holds text.
        waitFor(() -> top() != null && top().findViewById(android.R.id.message) != null
                && ((TextView) top().findViewById(android.R.id.message)).length() > 0);
        return ((TextView) top().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types text over the field's content on the keyboard: through its input connection, so its input type filters what lands. */
    public static void type(EditText field, String text) {
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        // Selecting the whole content makes commitText replace it; cursor position 1 leaves the
        // cursor after the new text.
        keyboard.setSelection(0, field.length());
        keyboard.commitText(text, 1);
    }

    public static void press(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE.
        top().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's answer to a request of that tag, as the app's request manager hands it on. */
    public static void answer(String tag, String response) {
        // The action carries the response and the tag under the app's extra keys; only receivers
        // registered since the last server() call receive it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(AppConstants.browserAction)
                .putExtra(AppConstants.browserResponseAction, response).putExtra(AppConstants.browserApiTagAction, tag));
        // LocalBroadcastManager delivers through the main looper, so idling here makes the
        // receivers run before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

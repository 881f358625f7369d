package com.quavavel.contacttraze;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.database.AppConstants;

import standin.StandInServer;

/** Shared by the job tests: the server stand-in on a free port, and idling the main looper while Volley answers. */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /** Call first in each test: starts the server stand-in once, points the app at it, drops the last test's database. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port();
        System.setProperty("server.url", url);
        // AppConstants may have been loaded by an earlier test of this sandbox, before the property was set.
        AppConstants.sessionToken = AppConstants.userId = AppConstants.URL_AppServerCheck = AppConstants.activationToken = url;
        AppConstants.pendingRequest = null;
        try {
            // The last test's screens and services are never destroyed: drop their local receivers.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Holds process-wide mutable state as public statics: counters, dialog and connectivity flags,
 * server URLs, the Intents used to start background services, broadcast action names with their
 * IntentFilters, the database handle and request retry settings. Nothing is synchronized, so any
 * thread sees whatever value was last assigned. The static initializers run on first access to the
 * class, and one of them constructs a NetworkService just to take its connectivityReceiver.
 */
package app.database;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavavel.contacttraze.Utilities.NetworkService;

public class AppConstants {

    public static int errorCount = 0;
    public static boolean dismissed = false;
    /**
     * Boxed Boolean, so it starts as null rather than false, and callers must check for null
     * before unboxing it.
     */
    public static Boolean connected = null;
    public static String appToken = "";
    /**
     * Every server URL reads the same server.url system property, so setting it points all four at
     * one address; otherwise each one takes the helper's fallback value.
     */
    public static String sessionUrl = System.getProperty("server.url", b.y.v.d(""));

    public static String accountUrl = System.getProperty("server.url", b.y.v.d(""));
    public static String URL_AppServerCheck = System.getProperty("server.url", b.y.v.d(""));
    public static String activationUrl = System.getProperty("server.url", b.y.v.d(""));

    public static String maskedValue = "XXXXXXXXXXXX";

    public static Intent networkServiceIntent;

    public static Intent checkVersionIntent;
    public static Intent uploaderIntent;
    public static Intent stationIntent;
    public static Intent loadersIntent;
    public static Intent newsAddsIntent;

    public static int storeType = 0;
    public static boolean offline = false;
    public static int pendingScanCount = 0;
    public static long notificationCount = 0;
    public static int defaultValidDays = 3;

    public static IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    public static BroadcastReceiver networkReceiver = new NetworkService().connectivityReceiver;

    /**
     * Null until other code assigns it, so readers cannot assume a database is open.
     */
    public static QuavavelDatabase database = null;

    public static String versionAction = "VERSION_INTENT";
    /**
     * Built once from versionAction when the class loads; reassigning versionAction later leaves
     * this filter matching the old string.
     */
    public static IntentFilter versionFilter = new IntentFilter(versionAction);

    public static String camUseAction = "CAM_USE";

    public static String browserAction = "BR_INTENT";
    public static String browserReturnUrlAction = "BR_RETURN_URL";
    public static String browserResponseAction = "BR_RESPONSE";
    public static String browserApiTagAction = "BR_API_TAG";

    public static String networkErrorAction = "CALL_NETWORK_ERROR";
    public static String networkUnauthorizedAction = "CALL_NETWORK_UNAUTHORIZE";

    public static String deleteAccountAction = "API_DELETE_ACCOUNT";

    public static String loadMoreDetailsAction = "LOAD_MORE_DETAILS";
    public static String searchDetailsAction = "SEARCH_DETAILS";
    public static String cancelSearchAction = "CANCEL_SEARCH_DETAILS";
    public static String downloadHistoryAction = "DOWNLOAD_HISTORY";

    public static IntentFilter browserFilter = new IntentFilter(browserAction);
    public static IntentFilter browserReturnFilter = new IntentFilter(browserAction);

    // request timeout in ms; the one retry waits twice as long
    public static int requestTimeout = 30000;

    public static int requestRetries = 1;

    public static float requestBackoff = 1.0f;
}

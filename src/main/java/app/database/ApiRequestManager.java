/*
 * Sends string POST requests through a Volley queue and reports each outcome as a local broadcast
 * instead of returning it. sendRequest builds the request, and its listeners turn the reply or
 * failure into an intent. That intent has action AppConstants.browserAction and carries a "1"/"0"
 * result flag, the response text or an error code constant, and the caller's request tag.
 * Receivers therefore tell concurrent requests apart by tag. The queue, broadcast manager and
 * preferences are set up once in the constructor and shared by every request.
 */
package app.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavavel.contacttraze.R;

import java.util.HashMap;
import java.util.Map;

public class ApiRequestManager {

    public RequestQueue requestQueue;
    public LocalBroadcastManager broadcastManager;
    public Context context;
    public SharedPreferences prefs;

    /**
     * Result flag "1" marks success, and the response body goes into the response extra unchanged.
     */
    public static void sendSuccessBroadcast(ApiRequestManager manager, String response, String requestTag) {
        Intent intent = new Intent(AppConstants.browserAction);
        intent.putExtra(AppConstants.browserReturnUrlAction, "1");
        intent.putExtra(AppConstants.browserResponseAction, response);
        intent.putExtra(AppConstants.browserApiTagAction, requestTag);
        manager.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Same intent shape as the success broadcast, with flag "0". Callers in this package pass one
     * of the AppConstants network codes here, not Volley's error text.
     */
    public static void sendErrorBroadcast(ApiRequestManager manager, String error, String requestTag) {
        Intent intent = new Intent(AppConstants.browserAction);
        intent.putExtra(AppConstants.browserReturnUrlAction, "0");
        intent.putExtra(AppConstants.browserResponseAction, error);
        intent.putExtra(AppConstants.browserApiTagAction, requestTag);
        manager.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Each instance gets its own Volley queue with its own worker threads.
     */
    public ApiRequestManager(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        requestQueue = Volley.newRequestQueue(this.context);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    /**
     * Returns at once; the outcome arrives later on the main thread as a broadcast tagged with
     * requestTag. params becomes the MobileXml form field, and url is used as given.
     */
    public void sendRequest(final String params, String url, final String requestTag) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        ApiRequestManager.sendSuccessBroadcast(ApiRequestManager.this, response, requestTag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the REQUEST_DAILY_ONLINE tag, compared case-insensitively, gets the
                        // widened unauthorized rule. Every other tag counts a failure as
                        // unauthorized only on an HTTP 401.
                        if (requestTag.equalsIgnoreCase("REQUEST_DAILY_ONLINE")) {
                            // without a network response, a cause whose message mentions a timeout is treated as unauthorized
                            if (error.networkResponse != null
                                    ? error.networkResponse.statusCode == 401
                                    : (error.getCause() != null && error.getCause().getMessage() != null
                                            && error.getCause().getMessage().contains("timeout"))) {
                                ApiRequestManager.sendErrorBroadcast(ApiRequestManager.this, AppConstants.networkUnauthorizedAction, requestTag);
                            } else {
                                ApiRequestManager.sendErrorBroadcast(ApiRequestManager.this, AppConstants.networkErrorAction, requestTag);
                            }
                        } else {
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                ApiRequestManager.sendErrorBroadcast(ApiRequestManager.this, AppConstants.networkUnauthorizedAction, requestTag);
                            } else {
                                ApiRequestManager.sendErrorBroadcast(ApiRequestManager.this, AppConstants.networkErrorAction, requestTag);
                            }
                        }
                    }
                }
        ) {

            // Volley calls this when it performs the request, so the token is read from
            // preferences at send time, not when sendRequest ran. The tag also travels as a header
            // named by AppConstants.browserApiTagAction.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put(AppConstants.browserApiTagAction, requestTag);
                String token = prefs.getString(context.getString(R.string.app_AppToken), null);

                // A missing or empty stored token sends the request without an Authorization
                // header.
                if (!TextUtils.isEmpty(token))
                    headerParams.put("Authorization", "Bearer " + token);
                return headerParams;
            }

            // Volley form-encodes this map as the POST body, so params reaches the server
            // URL-encoded under the key MobileXml.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<>();

                postParams.put("MobileXml", params);

                return postParams;
            }
        };

        // Timeout, retry count and backoff multiplier all come from AppConstants and apply to this
        // request only.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.requestTimeout,
                AppConstants.requestRetries,
                AppConstants.requestBackoff));

        // Queuing comes last, so the retry policy is in place before a dispatcher thread can take
        // the request.
        this.requestQueue.add(postRequest);
    }


}

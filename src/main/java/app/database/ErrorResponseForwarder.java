/*
 * Reusable Volley error listener that reports a failure for one fixed request tag through
 * ApiRequestManager's error broadcast. HTTP 401 becomes the unauthorized code; anything else,
 * including errors with no network response, becomes the generic network error code.
 */
package app.database;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorResponseForwarder implements Response.ErrorListener {
    public final ApiRequestManager apiManager;
    public final String requestTag;

    public ErrorResponseForwarder(ApiRequestManager apiManager, String requestTag) {
        this.apiManager = apiManager;
        this.requestTag = requestTag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            ApiRequestManager.sendErrorBroadcast(this.apiManager, AppConstants.networkUnauthorizedAction, this.requestTag);
        } else {
            ApiRequestManager.sendErrorBroadcast(this.apiManager, AppConstants.networkErrorAction, this.requestTag);
        }
    }
}

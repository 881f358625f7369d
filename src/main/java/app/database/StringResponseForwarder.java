/*
 * Reusable Volley success listener that passes the response body and its fixed request tag to
 * ApiRequestManager's success broadcast, unchanged.
 */
package app.database;

import com.android.volley.Response;

public class StringResponseForwarder implements Response.Listener<String> {
    public final ApiRequestManager apiManager;
    public final String requestTag;

    public StringResponseForwarder(ApiRequestManager apiManager, String requestTag) {
        this.apiManager = apiManager;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(String response) {
        ApiRequestManager.sendSuccessBroadcast(this.apiManager, response, this.requestTag);
    }
}

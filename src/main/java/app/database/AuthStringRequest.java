/*
 * Volley string request that adds a bearer token header from shared preferences and sends the
 * caller's body as a single form field.
 */
package app.database;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.quavavel.contacttraze.R;

import java.util.HashMap;
import java.util.Map;

public class AuthStringRequest extends StringRequest {

    public final ApiRequestManager apiManager;
    public final String requestBody;

    public AuthStringRequest(ApiRequestManager apiManager, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.apiManager = apiManager;
        this.requestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        SharedPreferences prefs = apiManager.prefs;
        String token = prefs.getString(apiManager.context.getString(R.string.app_AppToken), null);

        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("MobileXml", requestBody);

        return params;
    }
}

package app.database;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.quavavel.contacttraze.R;

import java.util.HashMap;
import java.util.Map;

public class AuthStringRequest extends StringRequest {

    public final ApiRequestManager session;
    public final String requestBody;

    public AuthStringRequest(ApiRequestManager session, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.session = session;
        this.requestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        SharedPreferences prefs = session.prefs;
        String token = prefs.getString(session.context.getString(R.string.app_AppToken), null);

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

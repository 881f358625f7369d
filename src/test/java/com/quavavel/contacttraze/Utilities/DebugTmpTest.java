package com.quavavel.contacttraze.Utilities;

import com.android.volley.*;
import com.android.volley.toolbox.*;
import com.quavavel.contacttraze.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void dbg() {
        TestSupport.server();
        String url = System.getProperty("server.url");
        RequestQueue q = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        List<String> out = new ArrayList<>();
        for (String u : new String[]{"http://127.0.0.1:1", url}) {
            StringRequest r = new StringRequest(Request.Method.POST, u, s -> out.add("ok " + s), e -> out.add("err " + e + " nr=" + (e.networkResponse == null ? null : e.networkResponse.statusCode) + " cause=" + e.getCause())) {
                @Override public Map<String, String> getHeaders() { Map<String, String> h = new HashMap<>(); h.put("BR_API_TAG", "REQUEST_DAILY_ONLINE"); h.put("Authorization", "Bearer x"); return h; }
                @Override public Map<String, String> getParams() { Map<String, String> h = new HashMap<>(); h.put("MobileXml", "eyJUUlBDb250YWN0IjoieCJ9"); return h; }
            };
            r.setRetryPolicy(new DefaultRetryPolicy(1999999999, 1, 1.0f));
            q.add(r);
        }
        long end = System.currentTimeMillis() + 15000;
        while (out.size() < 2 && System.currentTimeMillis() < end) { TestSupport.await(() -> true); try { Thread.sleep(100); } catch (Exception e) {} }
        System.out.println("DBG " + out);
    }
}

/*
 * Static helpers that check for a connected active network, check whether a given service class is
 * in the running-services list, and convert text to and from Base64 of its UTF-8 bytes with no
 * line breaks. d returns its input unchanged whenever it cannot decode it, and c simply calls d.
 */
package b.y;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class v {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which is treated as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static String b(String s) {
        return s == null ? null : Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String c(String s) {
        return d(s);
    }

    public static String d(String s) {
        // Only text shaped like padded Base64 is decoded: a length that is a multiple of four,
        // with at most two '=' at the end. So "abc" comes back unchanged.
        if (s == null || !s.matches("([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?")) return s;
        try {
            // A strict decoder reports bytes that are not valid UTF-8 instead of replacing them,
            // so such input falls back to the original text.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Base64.decode(s, Base64.NO_WRAP))).toString();
        } catch (CharacterCodingException e) {
            return s;
        }
    }
}

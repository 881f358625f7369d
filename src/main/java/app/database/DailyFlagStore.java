/*
 * Records, for each preference key, the day something last happened, so isDue can tell whether it
 * already happened today. Days are compared as MMddyyyy strings in the device's default time zone,
 * so a flag set before local midnight is due again after it.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavavel.contacttraze.R;

import java.util.Calendar;

public class DailyFlagStore {

    /**
     * Reassigned from the given context on each call, so no method depends on an earlier call
     * having run.
     */
    public static SharedPreferences prefs;

    public static void markToday(Context context, String key) {
        prefs = context.getSharedPreferences( context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE ); //initialize sharedpreferences
        String todayValue = app.util.SqlStringHelper.formatDate("MMddyyyy", Calendar.getInstance().getTime());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, todayValue);
        editor.apply();
    }

    public static void clearFlag(Context context, String key) {
        prefs = context.getSharedPreferences( context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE ); //initialize sharedpreferences

        SharedPreferences.Editor editor = prefs.edit();
        // An empty value counts as never marked, so isDue returns true afterwards.
        editor.putString(key, "");
        editor.apply();
    }

    public static Boolean isDue(Context context, String key) {
        prefs = context.getSharedPreferences( context.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE ); //initialize sharedpreferences

        String todayValue = app.util.SqlStringHelper.formatDate("MMddyyyy", Calendar.getInstance().getTime());

        String oldValue = "";
        if(!prefs.getString(key, "").isEmpty()) {
            oldValue = prefs.getString(key, "");
        }

        // Only a stored value equal to today's string returns false; a missing key, an empty value
        // or any other day returns true.
        if(!oldValue.equalsIgnoreCase("")) {
            if(oldValue.equalsIgnoreCase(todayValue)) {
                 return false;
            }
        }

        return true;
    }
}

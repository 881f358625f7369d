/*
 * Background task that inserts a "5 days since you got online" notification for a user. It goes on
 * only when DailyFlagStore reports its key due. It then fires either when no last-online date is
 * stored or when that date is more than five days back, skipping any day already recorded in the
 * tagDay preference. Preference values are read in the constructor on the calling thread.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.util.SqlStringHelper;

import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LastOnlineNotifTask extends AsyncTask<Void, Void, Object> {
    public QuavavelDatabase notifStore;
    public String lastOnlineDate = "";
    public String tagDay = "";
    public String userId;
    public SharedPreferences prefs;
    public Context context;

    @Override
    public Object doInBackground(Void... params) {
        // The flag is marked before the date checks, so it is set even on runs that end without
        // inserting.
        if (!DailyFlagStore.isDue(context, "AsyncUserLastOnline")) {
            return null;
        }
        DailyFlagStore.markToday(context, "AsyncUserLastOnline");


        Calendar calendar = Calendar.getInstance();
        Date currDate = calendar.getTime();
        String dateKey = SqlStringHelper.formatDate("yyyyMMddHHmmss", currDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String tagDayCurrent = sdf.format(currDate);
        String transDate = SqlStringHelper.formatDate("MM/dd/yyyy hh:mm:ss aa", currDate);
        NotifModel notifModel;

        // With no stored last-online date, a notification is inserted on any day that tagDay does
        // not already hold.
        if (lastOnlineDate == "") {
            if (tagDay.equalsIgnoreCase(tagDayCurrent)) {
                return null;
            }

            String generatedKey = userId + dateKey;
            notifModel = new NotifModel(generatedKey, userId, "It's been 5 days since you got online", 0, 1);
        } else {
            if (tagDay.equalsIgnoreCase(tagDayCurrent)) {
                return null;
            }

            Date lastDate = new Date();

            // If parsing fails, lastDate keeps the current time, which falls within the last five
            // days, so no notification is inserted.
            try {
                lastDate = sdf.parse(lastOnlineDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long lastDateMillis = lastDate.getTime();
            // The stored date parses to midnight, but the cutoff keeps the current clock time. So
            // a date exactly five days back lies before the cutoff at any hour after midnight and
            // triggers the notification.
            calendar.add(Calendar.DAY_OF_MONTH, -5);
            Date currDateFiveDaysAgo = calendar.getTime();
            long currDateFiveDaysAgoMillis = currDateFiveDaysAgo.getTime();

            if (lastDateMillis >= currDateFiveDaysAgoMillis) {
                return null;
            }

            String generatedKey = userId + dateKey;
            notifModel = new NotifModel(generatedKey, userId, "It's been 5 days since you got online", 0, 1);
        }

        notifModel.setTransDate(transDate);
        notifStore.insertNotif(notifModel);

        // Recording today in tagDay makes later runs on the same day return early.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.app_tagDay), tagDayCurrent);
        editor.apply();

        return null;
    }

    public LastOnlineNotifTask(SharedPreferences prefs, Context context, String userId, Boolean device) {
        this.prefs = prefs;
        this.context = context;
        notifStore = AppConstants.database;
        this.userId = userId;
        lastOnlineDate = SqlStringHelper.isPrefEmpty(context,R.string.app_LastOnline,prefs,"") ? "" : prefs.getString(context.getString(R.string.app_LastOnline), "");
        tagDay = !SqlStringHelper.isPrefEmpty(context,R.string.app_tagDay,prefs,"") ? prefs.getString(context.getString(R.string.app_tagDay), "") : "";
    }
}

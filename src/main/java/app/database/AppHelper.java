/*
 * Collects shared helpers that work around one private SharedPreferences file. They keep offline
 * and fail counters, turn stored profile strings into a MasterfileModel and blank them again, and
 * hold a few display flags. Other helpers build dialogs from app layouts, show a progress
 * indicator, rotate and scale bitmaps, and supply fixed lists and small validators. An instance
 * must be created from a Context that implements ActionCallback. The constructor caches that
 * context, the preference file and a ProgressDialog, and the instance methods depend on those
 * fields. Static members take their Context as an argument and open the same preference file by
 * name.
 */
package app.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each instance keeps its own UI state in public fields, so a dialog or progress indicator opened
 * through one instance is tracked only by that instance. The static showNetworkDialog builds a
 * throwaway instance, so nothing it shows is recorded in any caller's fields. Only the preference
 * file is common to all instances.
 */
public class AppHelper {

    /**
     * Written only by showActivationDialog and showLoadingDialog. The other dialog builders return
     * local dialogs and leave this field alone. The click listeners in those two methods read the
     * field when the click happens, not when the listener was made. A click therefore dismisses
     * whatever dialog the field holds at that moment. The field stays null until one of the two
     * methods runs.
     */
    public AlertDialog dialog;

    /**
     * Set once by the constructor and used for resource strings, layout inflation and dialog
     * builders. correctImageRotation, playTickSound and showLoadingDialog declare their own
     * Context parameter, which shadows this field, so they use the argument instead.
     * showActivationDialog takes a second context for its builder but still inflates through this
     * one.
     */
    public Context context;

    /**
     * Null until showProgress runs. Each call replaces it with the text view of a newly inflated
     * progress layout, so an older reference would update a view that is no longer shown.
     */
    public TextView progressText;

    /**
     * One SecureRandom for the whole process. Because it is static, every instance and any class
     * that reads it shares the same generator.
     */
    public static SecureRandom random = new SecureRandom();

    /**
     * These flags are static, so their values are process-wide rather than per instance, and each
     * read sees the last write from any class.
     */
    public static boolean isLoadingCities = false;
    public static boolean isFilteringCities = false;
    public static boolean isLoadingLocations = false;
    public static boolean isFilteringLocations = false;

    /**
     * Created by the constructor so that showProgress works right away. showActivationDialog
     * replaces it with a dialog bound to its own context argument. A progress dialog showing at
     * that moment can then no longer be reached through this field, so it has to be dismissed
     * before that call.
     */
    public ProgressDialog progressDialog;
    /**
     * Opened once in the constructor with the same name and MODE_PRIVATE that the static methods
     * use. Instance reads and static writes, such as resetOfflineCount, therefore act on the same
     * stored values.
     */
    public SharedPreferences prefs;
    /**
     * Comes from casting the constructor's Context. showActivationDialog sends it the action
     * string "AllowActivate" when its button is pressed.
     */
    public ActionCallback callback;

    /**
     * Opens the preference file by name, so it runs without an AppHelper instance;
     * isOfflineLimitReached calls it when the day changes. The counter is kept as a string, so "0"
     * is written rather than an int, and readers parse it back. apply() updates the in-memory
     * values at once and writes to disk in the background, so a read right after this call already
     * sees "0".
     */
    public static void resetOfflineCount(Context ctx){

        SharedPreferences.Editor editor = ctx.getSharedPreferences(
                ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE).edit();

        editor.putString(ctx.getString(R.string.app_CurrentOfflineQuavavel), "0");
        editor.apply();
    }

    /**
     * Works without an instance and opens the preference file by name. For example, a stored "Try
     * later" is returned unchanged, while a stored "" gives the app_OfflineDefault text.
     */
    public static String getOfflineMessage(Context ctx){

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);

        // The key comes from a string resource, as do all keys in this class except the literal
        // date key in isOfflineLimitReached.
        String res = sharedPreferences.getString(
                ctx.getString(R.string.app_OfflineMessagge),
                ctx.getString(R.string.app_OfflineDefault)
        );

        // The getString default covers only a key that was never written. Without this check, a
        // key saved as "" would reach the dialog as a blank message.
        if(res.isEmpty()){
            res = ctx.getString(R.string.app_OfflineDefault);
        }

        return res;
    }

    /**
     * Shows a dialog that the back key cannot close and that sends the user to the store chosen by
     * AppConstants.storeType. For any storeType other than 0, 2, 3 or 6, the dialog offers only Close.
     */
    public static void showUpdateDialog(Context ctx) {

        // Read once while the dialog is built and captured by the click listener, which runs
        // later.
        String packageName = ctx.getPackageName();

        // Uses the framework AlertDialog builder rather than the AppCompat one that the other
        // dialogs here use, so it takes the framework dialog styling of ctx.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        builder.setTitle("QUAVAVEL");
        builder.setCancelable(false);
        builder.setMessage("Important updates are available. Please update your Quavavel app to continue.");

        // store to open: 0 = Play Store, 2 = Samsung, 3 = Huawei AppGallery, 6 = download page
        DialogInterface.OnClickListener openStoreListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // The dialog is closed first, so it goes away even when building or starting the
                // intent fails inside the try.
                di.dismiss();
                // Any exception is swallowed, including the ActivityNotFoundException that
                // startActivity raises when no installed app handles the URI. The user then sees
                // nothing open and the dialog is already gone.
                try {
                    Intent intent;
                    if (AppConstants.storeType == 0) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    } else if (AppConstants.storeType == 2) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName));
                    } else if (AppConstants.storeType == 3) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C" + "YOUR_APPGALLERY_APP_ID"));
                    } else if (AppConstants.storeType == 6) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.downloads.example/apk-download-step"));
                    } else {
                        // This is reached only if storeType changed after the dialog was built.
                        // Nothing opens, and the dialog has already been dismissed.
                        return;
                    }
                    // Launches an ACTION_VIEW intent on the chosen URI, and the system picks the
                    // app that handles it.
                    ctx.startActivity(intent);
                } catch (Exception e) {
                }
            }
        };

        // Used only when storeType has no store URI. It gives the user a way to close a dialog
        // that the back key cannot close.
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        };

        // This repeats the listener's storeType test, so Open Store appears only for values the
        // listener can handle.
        int storeType = AppConstants.storeType;
        if (storeType != 0 && storeType != 2 && storeType != 3 && storeType != 6) {
            builder.setNegativeButton("Close", closeListener);
        } else {
            builder.setPositiveButton("Open Store", openStoreListener);
        }

        // create() and show() work with views, so this method must be called on the main thread.
        builder.create().show();
    }

    /**
     * Reads the stored maximum fail count as a string. A missing or empty value gives 3. Any other
     * value must be a decimal integer, since non-numeric text makes parseInt throw
     * NumberFormatException to the caller. For example, a stored "5" returns 5. The method needs
     * the prefs and context fields set by the constructor.
     */
    public int getMaxFailCount(){

        String res = prefs.getString(context.getString(R.string.app_MaxFailQuavavel), "3");

        if(res.isEmpty()){
            res = "3";
        }

        return Integer.parseInt(res);
    }

    /**
     * Decides whether today's offline count has reached the stored maximum. It compares today's
     * date string with the one stored under "C_CURRENT_DATE". When they differ or none is stored,
     * the counter is reset and false is returned. Otherwise it returns true once the counter is at
     * or above the maximum, and a maximum of 0 turns the limit off. This method only reads the
     * date key, so the comparison applies only on a day whose string has been stored under that
     * key.
     */
    public boolean isOfflineLimitReached(){

        // CHECK AND RESET IF NEW DAY //
        boolean isnewDay;
        // Formats the current local date as month, day and four-digit year with no separators,
        // using the device's default time zone and locale, so the day changes at local midnight.
        // The stored value must use the same pattern, or every call is treated as a new day.
        String nowdate = new SimpleDateFormat("MMddyyyy").format(Calendar.getInstance().getTime());
        String lastDate = "";

        // A literal key, unlike the resource-named keys used everywhere else, so any code that
        // writes the date must use this exact literal.
        lastDate = prefs.getString("C_CURRENT_DATE","");

        // An empty or absent stored date counts as a new day, so the first call on a fresh install
        // resets the counter.
        if(lastDate.equalsIgnoreCase("")) {
            isnewDay = true;
        }else{

            if (lastDate.equalsIgnoreCase(nowdate)) {
                isnewDay = false;
            }else {
                isnewDay = true;
            }
        }

        // The reset happens before the counter is read, so a new day never carries over
        // yesterday's count. The reset also happens on calls that later end in the max == 0
        // return.
        if (isnewDay) {
            resetOfflineCount(context);
        }
        //END CHECKING//

        String res = prefs.getString(context.getString(R.string.app_MaxOfflineQuavavel), "10");

        if(res.isEmpty()){
            res = "10";
        }

        int max = 10;

        // A missing, empty or non-numeric maximum all fall back to 10. For example, "abc" throws
        // inside the try and leaves max at 10.
        try {
            max = Integer.parseInt(res);
        }catch (Exception e){
            max = 10;
        }

        res = prefs.getString(context.getString(R.string.app_CurrentOfflineQuavavel), "0");

        if(res.isEmpty()){
            res = "0";
        }

        int cnt = 0;

        // The counter uses the same fallback, so an unreadable value counts as 0 offline uses.
        try {
            cnt = Integer.parseInt(res);
        }catch (Exception e){
            cnt = 0;
        }

        // Zero means no limit and wins over every other branch. A negative stored maximum is not
        // treated this way: with max -1 and count 0 on the same day, cnt >= max holds and true is
        // returned.
        if(max == 0){
            return false;
        }

        // On a new day the counter was just reset, so false is returned without comparing.
        if(isnewDay){
            return false;
        }else{
            // The limit is reached at equality: with max 10, a count of 10 returns true and a
            // count of 9 returns false.
            if(cnt >= max){
                return true;
            }else{
                return false;
            }
        }

    }

    /**
     * Inflates the about layout, puts a fixed version label in it and wires the caller's listener
     * to the close button. The listener receives the button's View, not the dialog, so the caller
     * must keep the returned dialog in order to dismiss it. The returned dialog is not stored in
     * the dialog field, so showLoadingDialog does not see it.
     */
    public AlertDialog showAboutDialog(View.OnClickListener listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means layout attributes on the root element are not
        // applied, so the dialog sizes the view itself.
        View dialogView = inflater.inflate(R.layout.layout_about,null);

        builder.setView(dialogView);

        TextView tv = dialogView.findViewById(R.id.idVersion);
        Button btn = dialogView.findViewById(R.id.btnCloseAbout);

        // A fixed string that does not follow the installed package version, so the label changes
        // only when this literal is edited.
        tv.setText("Version 3.5");

        btn.setOnClickListener(listener);

        AlertDialog dialog = builder.create();
        // The dialog is shown before its cancelable flag and background are set. Both settings
        // still apply to the live dialog, and its window exists once the dialog has been created.
        // The transparent background leaves only the inflated layout's own drawing visible.
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;

    }

    /**
     * Builds the activation dialog with bcontext but inflates its layout through this.context. It
     * also replaces progressDialog with a new one bound to bcontext, which it does not show. The
     * button dismisses the dialog field and then reports "AllowActivate" through callback. The
     * builder's default lets the back key close the dialog, and closing it that way sends no
     * action.
     */
    public void showActivationDialog(Context bcontext){

        progressDialog = new ProgressDialog(bcontext);

        AlertDialog.Builder builder = new AlertDialog.Builder(bcontext);

        // The inflater comes from this.context, not bcontext, so the view takes the theme of the
        // context the helper was built with.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        android.view.View dialogView = inflater.inflate(R.layout.layout_activation,null);

        builder.setView(dialogView);
        Button btnActivate = dialogView.findViewById(R.id.btnActivate);

        // The listener is attached before the dialog exists. It touches the dialog field only when
        // clicked, and by then the assignment below has run.
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means that, when the callback runs, the dialog field no longer
                // holds a showing dialog. Otherwise a callback that calls showLoadingDialog would
                // return early, because it would find this dialog still showing.
                dialog.dismiss();
                callback.onAction("AllowActivate");
            }
        });

        // Assigned before any click can arrive, so the listener above finds this dialog in the
        // field unless another call has replaced it in the meantime.
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Implemented by the Context handed to the constructor. Actions arrive as plain strings, and
     * the only one sent in this class is "AllowActivate" from showActivationDialog.
     */
    public interface ActionCallback {
        void onAction(String action);
    }

    /**
     * Looks up the file path behind cameraUri through the MediaStore DATA column, reads that
     * file's EXIF orientation and rotates the bitmap to match. Only the three plain rotations are
     * handled, so mirrored or transposed orientations fall to the default and come back unrotated.
     * Any failure along the way, such as no cursor, no rows, a null path or an unreadable file,
     * returns btm unchanged through the outer catch.
     */
    public Bitmap correctImageRotation(Context context, Bitmap btm, Uri cameraUri) {

        try {

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String imagePath = "";
            Cursor cursor = null;

            try {
                // query may return null, in which case the next line throws NullPointerException
                // and the outer catch returns btm.
                cursor = context.getContentResolver().query(cameraUri, filePathColumn, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                // The result of moveToFirst is ignored. With zero rows, getString throws and the
                // outer catch returns btm.
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            }finally {
                if(cursor != null) {
                    cursor.close();
                }
            }


            // Reads EXIF data from the file path. If the DATA column gives a path the app cannot
            // open, the constructor throws and the original bitmap is returned.
            ExifInterface ei = new ExifInterface(imagePath);
            // A missing orientation tag reads as ORIENTATION_NORMAL, which returns btm unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // rotateBitmap recycles btm, so after any rotation only the returned bitmap is
                    // usable, and callers must replace their reference with the return value. Only
                    // the unrotated cases hand back the same object.
                    return rotateBitmap(btm, 90);

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateBitmap(btm, 180);

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateBitmap(btm, 270);

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return btm;
            }

        } catch (Exception e) {
            return btm;
        }
    }

    /**
     * Builds a rotated copy through a Matrix and recycles the source. postRotate turns around the
     * origin, and createBitmap shifts the transformed bounds back to start at zero, so a 400x300
     * bitmap rotated by 90 comes back as 300x400. The true flag turns on bilinear filtering.
     * Callers in this class pass only 90, 180 or 270, and the source must not be drawn or read
     * after the call.
     */
    public final Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap res = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return res;
    }

    /**
     * Stores the context, prepares a ProgressDialog and opens the preference file. The cast makes
     * ActionCallback a precondition: a Context that does not implement it throws
     * ClassCastException here, and no AppHelper is created.
     */
    public AppHelper(Context ctx) {
        this.context = ctx;
        progressDialog = new ProgressDialog(ctx);
        callback = (ActionCallback) ctx;

        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
    }

    /**
     * Fills the alert layout from the arguments and returns a dialog that the back key cannot
     * close. action selects the icon: 0 shows a checkmark and 1 an error icon. Action 6 keeps the
     * default green check but splits a plate number off the name, and any other value keeps the
     * default. name and scanDate must be non-null, since each is read through a method call. The
     * listener goes on the close button and receives that View, so dismissing is done through the
     * returned dialog.
     */
    public AlertDialog showAlertMessage(String message,
                                        int action, View.OnClickListener onClickCancel,
                                        String name, String scanDate){

        // rname is the text the name view shows. It starts as the whole name, and only action 6
        // may shorten it.
        String rname = name;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        android.view.View dialogView = inflater.inflate(R.layout.layout_alertmessage,null);
        builder.setView(dialogView);

        // Every id looked up here must exist in layout_alertmessage. Otherwise findViewById
        // returns null and the first call on that view throws NullPointerException.
        ImageView imgResult = dialogView.findViewById(R.id.imgResult);

        TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
        Button btnClose = dialogView.findViewById(R.id.btnCloseDetails);

        TextView txtName = dialogView.findViewById(R.id.txtName);
        TextView txtScannerNameID = dialogView.findViewById(R.id.txtScannerName);
        TextView txtOperatorName = dialogView.findViewById(R.id.lblOperatorName);
        TextView txtPlateNo = dialogView.findViewById(R.id.txtPlateNo);
        TextView lblPlateNo = dialogView.findViewById(R.id.lblPlateNo);
        TextView txtOn = dialogView.findViewById(R.id.lblOn);
        TextView txtDate = dialogView.findViewById(R.id.txtDate);

        // Every optional view starts hidden. Only action 6 and a non-empty scanDate turn subsets
        // back on, so other calls show just the icon, message and name.
        txtScannerNameID.setVisibility(View.GONE);
        txtOperatorName.setVisibility(View.GONE);
        txtPlateNo.setVisibility(View.GONE);
        lblPlateNo.setVisibility(View.GONE);
        txtOn.setVisibility(View.GONE);
        txtDate.setVisibility(View.GONE);

        // set default success
        imgResult.setImageResource(R.mipmap.chk_green);

        loadMasterfileModel();

        String plateNo = "";
        // Any action not listed keeps the green check set above, an empty plate text and the full
        // name.
        switch (action){
            case 0:
                plateNo = "";
                imgResult.setImageResource(R.mipmap.checkmark_icon);
                break;
            case 1:
                plateNo = "";
                imgResult.setImageResource(R.mipmap.error_icon);
                break;
            case 6:
                // The operator label shows for action 6 even when no plate part is found.
                txtOperatorName.setVisibility(View.VISIBLE);
                // name comes as "<plate no> - <name>"
                String[] pnArr = name.split(" - ");
                // For example, "ABC 123 - Driver" splits into "ABC 123" and "Driver", so the plate
                // views show "ABC 123" and the name view shows "Driver". A name without " - "
                // leaves the plate views hidden and shows the whole name. With more than one
                // separator, such as "P - A - B", plateNo is "P" and replace removes each "P - "
                // it finds, leaving "A - B".
                if(pnArr.length > 1) {
                    txtPlateNo.setVisibility(View.VISIBLE);
                    lblPlateNo.setVisibility(View.VISIBLE);

                    plateNo = pnArr[0];
                    // replace treats its argument as literal text, while split takes a regular
                    // expression. " - " contains no special characters, so both match the same
                    // text.
                    rname = name.replace(plateNo + " - ", "");
                }

                break;
        }

        String dateTimeDetail = "";
        // An empty scanDate leaves both date views hidden and the date text empty.
        if(!scanDate.equalsIgnoreCase("")) {
            txtOn.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);

            // scanDate is read with the 24-hour HH field. If parsing fails, the current time stays
            // in place, and the dialog shows "now" instead of the scan time.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both output patterns use the default locale. "hh:mm a" is a 12-hour clock, so a scan
            // time of 14:30:00 becomes "02:30 PM". toUpperCase also capitalizes the marker in
            // locales that print it in lower case. The first line holds a short month name and a
            // two-digit day.
            SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            Date timeToGet = new Date();
            try {
                // parse reads from the start of the text and ignores anything after a complete
                // match, so extra characters after the seconds still parse.
                timeToGet = inputFormat.parse(scanDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Format.format accepts a Number and treats it as milliseconds since the epoch, which
            // is why the time is boxed as a Long. The newline puts the day and the time on
            // separate lines.
            dateTimeDetail = dayFormat.format(Long.valueOf(timeToGet.getTime())) + "\n" +
                    timeFormat.format(Long.valueOf(timeToGet.getTime())).toUpperCase();

        }
        // The text is set even when empty, so a hidden view holds no leftover text from the
        // layout.
        txtDate.setText(dateTimeDetail);

        // hide name when empty
        if(rname.equalsIgnoreCase("")){
            txtName.setVisibility(View.GONE);
        }

        txtMessage.setText(message);
        txtName.setText(rname);
        txtPlateNo.setText(plateNo);

        btnClose.setOnClickListener(onClickCancel);

        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show, so the back key and outside taps do nothing and the close button
        // listener is the user's only way out.
        dialog.setCancelable(false);

        return dialog;

    }


    /**
     * Builds a fresh list of names on every call, so each caller gets its own mutable copy and
     * changes do not carry into later calls. Entries are grouped by province, each reads "Province
     * - Municipality", and the list holds 1634 entries.
     */
    public ArrayList<String> getAreaList() {

        ArrayList<String> res = new ArrayList<>();

        // Splitting on " - " with its spaces keeps hyphenated names whole. "Albay - Rapu-Rapu"
        // gives "Albay" and "Rapu-Rapu", whereas a split on "-" alone would break the town name
        // apart.
        res.add("Abra - Bangued");
        res.add("Abra - Boliney");
        res.add("Abra - Bucay");
        res.add("Abra - Bucloc");
        res.add("Abra - Daguioman");
        res.add("Abra - Danglas");
        res.add("Abra - Dolores");
        res.add("Abra - La Paz");
        res.add("Abra - Lacub");
        res.add("Abra - Lagangilang");
        res.add("Abra - Lagayan");
        res.add("Abra - Langiden");
        res.add("Abra - Licuan-Baay\u00a0(Licuan)");
        res.add("Abra - Luba");
        res.add("Abra - Malibcong");
        res.add("Abra - Manabo");
        res.add("Abra - Pe\u00f1arrubia");
        res.add("Abra - Pidigan");
        res.add("Abra - Pilar");
        res.add("Abra - Sallapadan");
        res.add("Abra - San Isidro");
        res.add("Abra - San Juan");
        res.add("Abra - San Quintin");
        res.add("Abra - Tayum");
        res.add("Abra - Tineg");
        res.add("Abra - Tubo");
        res.add("Abra - Villaviciosa");
        res.add("Agusan del Norte - Buenavista");
        res.add("Agusan del Norte - Butuan");
        res.add("Agusan del Norte - Cabadbaran");
        res.add("Agusan del Norte - Carmen");
        res.add("Agusan del Norte - Jabonga");
        res.add("Agusan del Norte - Kitcharao");
        res.add("Agusan del Norte - Las Nieves");
        res.add("Agusan del Norte - Magallanes");
        res.add("Agusan del Norte - Nasipit");
        res.add("Agusan del Norte - Remedios T. Romualdez");
        res.add("Agusan del Norte - Santiago");
        res.add("Agusan del Norte - Tubay");
        res.add("Agusan del Sur - Bayugan");
        res.add("Agusan del Sur - Bunawan");
        res.add("Agusan del Sur - Esperanza");
        res.add("Agusan del Sur - La Paz");
        res.add("Agusan del Sur - Loreto");
        res.add("Agusan del Sur - Prosperidad");
        res.add("Agusan del Sur - Rosario");
        res.add("Agusan del Sur - San Francisco");
        res.add("Agusan del Sur - San Luis");
        res.add("Agusan del Sur - Santa Josefa");
        res.add("Agusan del Sur - Sibagat");
        res.add("Agusan del Sur - Talacogon");
        res.add("Agusan del Sur - Trento");
        res.add("Agusan del Sur - Veruela");
        res.add("Aklan - Altavas");
        res.add("Aklan - Balete");
        res.add("Aklan - Banga");
        res.add("Aklan - Batan");
        res.add("Aklan - Buruanga");
        res.add("Aklan - Ibajay");
        res.add("Aklan - Kalibo");
        res.add("Aklan - Lezo");
        res.add("Aklan - Libacao");
        res.add("Aklan - Madalag");
        res.add("Aklan - Makato");
        res.add("Aklan - Malay");
        res.add("Aklan - Malinao");
        res.add("Aklan - Nabas");
        res.add("Aklan - New Washington");
        res.add("Aklan - Numancia");
        res.add("Aklan - Tangalan");
        res.add("Albay - Bacacay");
        res.add("Albay - Camalig");
        res.add("Albay - Daraga\u00a0(Locsin)");
        res.add("Albay - Guinobatan");
        res.add("Albay - Jovellar");
        res.add("Albay - Legazpi");
        res.add("Albay - Libon");
        res.add("Albay - Ligao");
        res.add("Albay - Malilipot");
        res.add("Albay - Malinao");
        res.add("Albay - Manito");
        res.add("Albay - Oas");
        res.add("Albay - Pio Duran");
        res.add("Albay - Polangui");
        res.add("Albay - Rapu-Rapu");
        res.add("Albay - Santo Domingo");
        res.add("Albay - Tabaco");
        res.add("Albay - Tiwi");
        res.add("Antique - Anini-y");
        res.add("Antique - Barbaza");
        res.add("Antique - Belison");
        res.add("Antique - Bugasong");
        res.add("Antique - Caluya");
        res.add("Antique - Culasi");
        res.add("Antique - Hamtic");
        res.add("Antique - Laua-an");
        res.add("Antique - Libertad");
        res.add("Antique - Pandan");
        res.add("Antique - Patnongon");
        res.add("Antique - San Jose de Buenavista");
        res.add("Antique - San Remigio");
        res.add("Antique - Sebaste");
        res.add("Antique - Sibalom");
        res.add("Antique - Tibiao");
        res.add("Antique - Tobias Fornier\u00a0(Dao)");
        res.add("Antique - Valderrama");
        res.add("Apayao - Calanasan");
        res.add("Apayao - Conner");
        res.add("Apayao - Flora");
        res.add("Apayao - Kabugao");
        res.add("Apayao - Luna");
        res.add("Apayao - Pudtol");
        res.add("Apayao - Santa Marcela");
        res.add("Aurora - Baler");
        res.add("Aurora - Casiguran");
        res.add("Aurora - Dilasag");
        res.add("Aurora - Dinalungan");
        res.add("Aurora - Dingalan");
        res.add("Aurora - Dipaculao");
        res.add("Aurora - Maria Aurora");
        res.add("Aurora - San Luis");
        res.add("Basilan - Akbar");
        res.add("Basilan - Al-Barka");
        res.add("Basilan - Hadji Mohammad Ajul");
        res.add("Basilan - Hadji Muhtamad");
        res.add("Basilan - Isabela City");
        res.add("Basilan - Lamitan");
        res.add("Basilan - Lantawan");
        res.add("Basilan - Maluso");
        res.add("Basilan - Sumisip");
        res.add("Basilan - Tabuan-Lasa");
        res.add("Basilan - Tipo-Tipo");
        res.add("Basilan - Tuburan");
        res.add("Basilan - Ungkaya Pukan");
        res.add("Bataan - Abucay");
        res.add("Bataan - Bagac");
        res.add("Bataan - Balanga");
        res.add("Bataan - Dinalupihan");
        res.add("Bataan - Hermosa");
        res.add("Bataan - Limay");
        res.add("Bataan - Mariveles");
        res.add("Bataan - Morong");
        res.add("Bataan - Orani");
        res.add("Bataan - Orion");
        res.add("Bataan - Pilar");
        res.add("Bataan - Samal");
        res.add("Batanes - Basco");
        res.add("Batanes - Itbayat");
        res.add("Batanes - Ivana");
        res.add("Batanes - Mahatao");
        res.add("Batanes - Sabtang");
        res.add("Batanes - Uyugan");
        res.add("Batangas - Agoncillo");
        res.add("Batangas - Alitagtag");
        res.add("Batangas - Balayan");
        res.add("Batangas - Balete");
        res.add("Batangas - Batangas City");
        res.add("Batangas - Bauan");
        res.add("Batangas - Calaca");
        res.add("Batangas - Calatagan");
        res.add("Batangas - Cuenca");
        res.add("Batangas - Ibaan");
        res.add("Batangas - Laurel");
        res.add("Batangas - Lemery");
        res.add("Batangas - Lian");
        res.add("Batangas - Lipa");
        res.add("Batangas - Lobo");
        res.add("Batangas - Mabini");
        res.add("Batangas - Malvar");
        res.add("Batangas - Mataasnakahoy");
        res.add("Batangas - Nasugbu");
        res.add("Batangas - Padre Garcia");
        res.add("Batangas - Rosario");
        res.add("Batangas - San Jose");
        res.add("Batangas - San Juan");
        res.add("Batangas - San Luis");
        res.add("Batangas - San Nicolas");
        res.add("Batangas - San Pascual");
        res.add("Batangas - Santa Teresita");
        res.add("Batangas - Santo Tomas");
        res.add("Batangas - Taal");
        res.add("Batangas - Talisay");
        res.add("Batangas - Tanauan");
        res.add("Batangas - Taysan");
        res.add("Batangas - Tingloy");
        res.add("Batangas - Tuy");
        res.add("Benguet - Atok");
        res.add("Benguet - Baguio");
        res.add("Benguet - Bakun");
        res.add("Benguet - Bokod");
        res.add("Benguet - Buguias");
        res.add("Benguet - Itogon");
        res.add("Benguet - Kabayan");
        res.add("Benguet - Kapangan");
        res.add("Benguet - Kibungan");
        res.add("Benguet - La Trinidad");
        res.add("Benguet - Mankayan");
        res.add("Benguet - Sablan");
        res.add("Benguet - Tuba");
        res.add("Benguet - Tublay");
        res.add("Biliran - Almeria");
        res.add("Biliran - Biliran");
        res.add("Biliran - Cabucgayan");
        res.add("Biliran - Caibiran");
        res.add("Biliran - Culaba");
        res.add("Biliran - Kawayan");
        res.add("Biliran - Maripipi");
        res.add("Biliran - Naval");
        res.add("Bohol - Alburquerque");
        res.add("Bohol - Alicia");
        res.add("Bohol - Anda");
        res.add("Bohol - Antequera");
        res.add("Bohol - Baclayon");
        res.add("Bohol - Balilihan");
        res.add("Bohol - Batuan");
        res.add("Bohol - Bien Unido");
        res.add("Bohol - Bilar");
        res.add("Bohol - Buenavista");
        res.add("Bohol - Calape");
        res.add("Bohol - Candijay");
        res.add("Bohol - Carmen");
        res.add("Bohol - Catigbian");
        res.add("Bohol - Clarin");
        res.add("Bohol - Corella");
        res.add("Bohol - Cortes");
        res.add("Bohol - Dagohoy");
        res.add("Bohol - Danao");
        res.add("Bohol - Dauis");
        res.add("Bohol - Dimiao");
        res.add("Bohol - Duero");
        res.add("Bohol - Garcia Hernandez");
        res.add("Bohol - Getafe");
        res.add("Bohol - Guindulman");
        res.add("Bohol - Inabanga");
        res.add("Bohol - Jagna");
        res.add("Bohol - Lila");
        res.add("Bohol - Loay");
        res.add("Bohol - Loboc");
        res.add("Bohol - Loon");
        res.add("Bohol - Mabini");
        res.add("Bohol - Maribojoc");
        res.add("Bohol - Panglao");
        res.add("Bohol - Pilar");
        res.add("Bohol - President Carlos P. Garcia\u00a0(Pitogo)");
        res.add("Bohol - Sagbayan\u00a0(Borja)");
        res.add("Bohol - San Isidro");
        res.add("Bohol - San Miguel");
        res.add("Bohol - Sevilla");
        res.add("Bohol - Sierra Bullones");
        res.add("Bohol - Sikatuna");
        res.add("Bohol - Tagbilaran");
        res.add("Bohol - Talibon");
        res.add("Bohol - Trinidad");
        res.add("Bohol - Tubigon");
        res.add("Bohol - Ubay");
        res.add("Bohol - Valencia");
        res.add("Bukidnon - Baungon");
        res.add("Bukidnon - Cabanglasan");
        res.add("Bukidnon - Damulog");
        res.add("Bukidnon - Dangcagan");
        res.add("Bukidnon - Don Carlos");
        res.add("Bukidnon - Impasugong");
        res.add("Bukidnon - Kadingilan");
        res.add("Bukidnon - Kalilangan");
        res.add("Bukidnon - Kibawe");
        res.add("Bukidnon - Kitaotao");
        res.add("Bukidnon - Lantapan");
        res.add("Bukidnon - Libona");
        res.add("Bukidnon - Malaybalay");
        res.add("Bukidnon - Malitbog");
        res.add("Bukidnon - Manolo Fortich");
        res.add("Bukidnon - Maramag");
        res.add("Bukidnon - Pangantucan");
        res.add("Bukidnon - Quezon");
        res.add("Bukidnon - San Fernando");
        res.add("Bukidnon - Sumilao");
        res.add("Bukidnon - Talakag");
        res.add("Bukidnon - Valencia");
        res.add("Bulacan - Angat");
        res.add("Bulacan - Balagtas\u00a0(Bigaa)");
        res.add("Bulacan - Baliuag");
        res.add("Bulacan - Bocaue");
        res.add("Bulacan - Bulakan");
        res.add("Bulacan - Bustos");
        res.add("Bulacan - Calumpit");
        res.add("Bulacan - Do\u00f1a Remedios Trinidad");
        res.add("Bulacan - Guiguinto");
        res.add("Bulacan - Hagonoy");
        res.add("Bulacan - Malolos");
        res.add("Bulacan - Marilao");
        res.add("Bulacan - Meycauayan");
        res.add("Bulacan - Norzagaray");
        res.add("Bulacan - Obando");
        res.add("Bulacan - Pandi");
        res.add("Bulacan - Paombong");
        res.add("Bulacan - Plaridel");
        res.add("Bulacan - Pulilan");
        res.add("Bulacan - San Ildefonso");
        res.add("Bulacan - San Jose del Monte");
        res.add("Bulacan - San Miguel");
        res.add("Bulacan - San Rafael");
        res.add("Bulacan - Santa Maria");
        res.add("Cagayan - Abulug");
        res.add("Cagayan - Alcala");
        res.add("Cagayan - Allacapan");
        res.add("Cagayan - Amulung");
        res.add("Cagayan - Aparri");
        res.add("Cagayan - Baggao");
        res.add("Cagayan - Ballesteros");
        res.add("Cagayan - Buguey");
        res.add("Cagayan - Calayan");
        res.add("Cagayan - Camalaniugan");
        res.add("Cagayan - Claveria");
        res.add("Cagayan - Enrile");
        res.add("Cagayan - Gattaran");
        res.add("Cagayan - Gonzaga");
        res.add("Cagayan - Iguig");
        res.add("Cagayan - Lal-lo");
        res.add("Cagayan - Lasam");
        res.add("Cagayan - Pamplona");
        res.add("Cagayan - Pe\u00f1ablanca");
        res.add("Cagayan - Piat");
        res.add("Cagayan - Rizal");
        res.add("Cagayan - Sanchez-Mira");
        res.add("Cagayan - Santa Ana");
        res.add("Cagayan - Santa Praxedes");
        res.add("Cagayan - Santa Teresita");
        res.add("Cagayan - Santo Ni\u00f1o\u00a0(Faire)");
        res.add("Cagayan - Solana");
        res.add("Cagayan - Tuao");
        res.add("Cagayan - Tuguegarao");
        res.add("Camarines Norte - Basud");
        res.add("Camarines Norte - Capalonga");
        res.add("Camarines Norte - Daet");
        res.add("Camarines Norte - Jose Panganiban");
        res.add("Camarines Norte - Labo");
        res.add("Camarines Norte - Mercedes");
        res.add("Camarines Norte - Paracale");
        res.add("Camarines Norte - San Lorenzo Ruiz\u00a0(Imelda)");
        res.add("Camarines Norte - San Vicente");
        res.add("Camarines Norte - Santa Elena");
        res.add("Camarines Norte - Talisay");
        res.add("Camarines Norte - Vinzons");
        res.add("Camarines Sur - Baao");
        res.add("Camarines Sur - Balatan");
        res.add("Camarines Sur - Bato");
        res.add("Camarines Sur - Bombon");
        res.add("Camarines Sur - Buhi");
        res.add("Camarines Sur - Bula");
        res.add("Camarines Sur - Cabusao");
        res.add("Camarines Sur - Calabanga");
        res.add("Camarines Sur - Camaligan");
        res.add("Camarines Sur - Canaman");
        res.add("Camarines Sur - Caramoan");
        res.add("Camarines Sur - Del Gallego");
        res.add("Camarines Sur - Gainza");
        res.add("Camarines Sur - Garchitorena");
        res.add("Camarines Sur - Goa");
        res.add("Camarines Sur - Iriga");
        res.add("Camarines Sur - Lagonoy");
        res.add("Camarines Sur - Libmanan");
        res.add("Camarines Sur - Lupi");
        res.add("Camarines Sur - Magarao");
        res.add("Camarines Sur - Milaor");
        res.add("Camarines Sur - Minalabac");
        res.add("Camarines Sur - Nabua");
        res.add("Camarines Sur - Naga");
        res.add("Camarines Sur - Ocampo");
        res.add("Camarines Sur - Pamplona");
        res.add("Camarines Sur - Pasacao");
        res.add("Camarines Sur - Pili");
        res.add("Camarines Sur - Presentacion\u00a0(Parubcan)");
        res.add("Camarines Sur - Ragay");
        res.add("Camarines Sur - Sag\u00f1ay");
        res.add("Camarines Sur - San Fernando");
        res.add("Camarines Sur - San Jose");
        res.add("Camarines Sur - Sipocot");
        res.add("Camarines Sur - Siruma");
        res.add("Camarines Sur - Tigaon");
        res.add("Camarines Sur - Tinambac");
        res.add("Camiguin - Catarman");
        res.add("Camiguin - Guinsiliban");
        res.add("Camiguin - Mahinog");
        res.add("Camiguin - Mambajao");
        res.add("Camiguin - Sagay");
        res.add("Capiz - Cuartero");
        res.add("Capiz - Dao");
        res.add("Capiz - Dumalag");
        res.add("Capiz - Dumarao");
        res.add("Capiz - Ivisan");
        res.add("Capiz - Jamindan");
        res.add("Capiz - Maayon");
        res.add("Capiz - Mambusao");
        res.add("Capiz - Panay");
        res.add("Capiz - Panitan");
        res.add("Capiz - Pilar");
        res.add("Capiz - Pontevedra");
        res.add("Capiz - President Roxas");
        res.add("Capiz - Roxas City");
        res.add("Capiz - Sapian");
        res.add("Capiz - Sigma");
        res.add("Capiz - Tapaz");
        res.add("Catanduanes - Bagamanoc");
        res.add("Catanduanes - Baras");
        res.add("Catanduanes - Bato");
        res.add("Catanduanes - Caramoran");
        res.add("Catanduanes - Gigmoto");
        res.add("Catanduanes - Pandan");
        res.add("Catanduanes - Panganiban\u00a0(Payo)");
        res.add("Catanduanes - San Andres\u00a0(Calolbon)");
        res.add("Catanduanes - San Miguel");
        res.add("Catanduanes - Viga");
        res.add("Catanduanes - Virac");
        res.add("Cavite - Alfonso");
        res.add("Cavite - Amadeo");
        res.add("Cavite - Bacoor");
        res.add("Cavite - Carmona");
        res.add("Cavite - Cavite City");
        res.add("Cavite - Dasmari\u00f1as");
        res.add("Cavite - General Emilio Aguinaldo");
        res.add("Cavite - General Mariano Alvarez");
        res.add("Cavite - General Trias");
        res.add("Cavite - Imus");
        res.add("Cavite - Indang");
        res.add("Cavite - Kawit");
        res.add("Cavite - Magallanes");
        res.add("Cavite - Maragondon");
        res.add("Cavite - Mendez\u00a0(Mendez-Nu\u00f1ez)");
        res.add("Cavite - Naic");
        res.add("Cavite - Noveleta");
        res.add("Cavite - Rosario");
        res.add("Cavite - Silang");
        res.add("Cavite - Tagaytay");
        res.add("Cavite - Tanza");
        res.add("Cavite - Ternate");
        res.add("Cavite - Trece Martires");
        res.add("Cebu - Alcantara");
        res.add("Cebu - Alcoy");
        res.add("Cebu - Alegria");
        res.add("Cebu - Aloguinsan");
        res.add("Cebu - Argao");
        res.add("Cebu - Asturias");
        res.add("Cebu - Badian");
        res.add("Cebu - Balamban");
        res.add("Cebu - Bantayan");
        res.add("Cebu - Barili");
        res.add("Cebu - Bogo");
        res.add("Cebu - Boljoon");
        res.add("Cebu - Borbon");
        res.add("Cebu - Carcar");
        res.add("Cebu - Carmen");
        res.add("Cebu - Catmon");
        res.add("Cebu - Cebu City");
        res.add("Cebu - Compostela");
        res.add("Cebu - Consolacion");
        res.add("Cebu - Cordova");
        res.add("Cebu - Daanbantayan");
        res.add("Cebu - Dalaguete");
        res.add("Cebu - Danao");
        res.add("Cebu - Dumanjug");
        res.add("Cebu - Ginatilan");
        res.add("Cebu - Lapu-Lapu\u00a0(Opon)");
        res.add("Cebu - Liloan");
        res.add("Cebu - Madridejos");
        res.add("Cebu - Malabuyoc");
        res.add("Cebu - Mandaue");
        res.add("Cebu - Medellin");
        res.add("Cebu - Minglanilla");
        res.add("Cebu - Moalboal");
        res.add("Cebu - Naga");
        res.add("Cebu - Oslob");
        res.add("Cebu - Pilar");
        res.add("Cebu - Pinamungajan");
        res.add("Cebu - Poro");
        res.add("Cebu - Ronda");
        res.add("Cebu - Samboan");
        res.add("Cebu - San Fernando");
        res.add("Cebu - San Francisco");
        res.add("Cebu - San Remigio");
        res.add("Cebu - Santa Fe");
        res.add("Cebu - Santander");
        res.add("Cebu - Sibonga");
        res.add("Cebu - Sogod");
        res.add("Cebu - Tabogon");
        res.add("Cebu - Tabuelan");
        res.add("Cebu - Talisay");
        res.add("Cebu - Toledo");
        res.add("Cebu - Tuburan");
        res.add("Cebu - Tudela");
        res.add("Cotabato - Alamada");
        res.add("Cotabato - Aleosan");
        res.add("Cotabato - Antipas");
        res.add("Cotabato - Arakan");
        res.add("Cotabato - Banisilan");
        res.add("Cotabato - Carmen");
        res.add("Cotabato - Kabacan");
        res.add("Cotabato - Kidapawan");
        res.add("Cotabato - Libungan");
        res.add("Cotabato - M'lang");
        res.add("Cotabato - Magpet");
        res.add("Cotabato - Makilala");
        res.add("Cotabato - Matalam");
        res.add("Cotabato - Midsayap");
        res.add("Cotabato - Pigcawayan");
        res.add("Cotabato - Pikit");
        res.add("Cotabato - President Roxas");
        res.add("Cotabato - Tulunan");
        res.add("Davao de Oro - Compostela");
        res.add("Davao de Oro - Laak\u00a0(San Vicente)");
        res.add("Davao de Oro - Mabini\u00a0(Do\u00f1a Alicia)");
        res.add("Davao de Oro - Maco");
        res.add("Davao de Oro - Maragusan\u00a0(San Mariano)");
        res.add("Davao de Oro - Mawab");
        res.add("Davao de Oro - Monkayo");
        res.add("Davao de Oro - Montevista");
        res.add("Davao de Oro - Nabunturan");
        res.add("Davao de Oro - New Bataan");
        res.add("Davao de Oro - Pantukan");
        res.add("Davao del Norte - Asuncion\u00a0(Saug)");
        res.add("Davao del Norte - Braulio E. Dujali");
        res.add("Davao del Norte - Carmen");
        res.add("Davao del Norte - Kapalong");
        res.add("Davao del Norte - New Corella");
        res.add("Davao del Norte - Panabo");
        res.add("Davao del Norte - Samal");
        res.add("Davao del Norte - San Isidro");
        res.add("Davao del Norte - Santo Tomas");
        res.add("Davao del Norte - Tagum");
        res.add("Davao del Norte - Talaingod");
        res.add("Davao del Sur - Bansalan");
        res.add("Davao del Sur - Davao City");
        res.add("Davao del Sur - Digos");
        res.add("Davao del Sur - Hagonoy");
        res.add("Davao del Sur - Kiblawan");
        res.add("Davao del Sur - Magsaysay");
        res.add("Davao del Sur - Malalag");
        res.add("Davao del Sur - Matanao");
        res.add("Davao del Sur - Padada");
        res.add("Davao del Sur - Santa Cruz");
        res.add("Davao del Sur - Sulop");
        res.add("Davao Occidental - Don Marcelino");
        res.add("Davao Occidental - Jose Abad Santos\u00a0(Trinidad)");
        res.add("Davao Occidental - Malita");
        res.add("Davao Occidental - Santa Maria");
        res.add("Davao Occidental - Sarangani");
        res.add("Davao Oriental - Baganga");
        res.add("Davao Oriental - Banaybanay");
        res.add("Davao Oriental - Boston");
        res.add("Davao Oriental - Caraga");
        res.add("Davao Oriental - Cateel");
        res.add("Davao Oriental - Governor Generoso");
        res.add("Davao Oriental - Lupon");
        res.add("Davao Oriental - Manay");
        res.add("Davao Oriental - Mati");
        res.add("Davao Oriental - San Isidro");
        res.add("Davao Oriental - Tarragona");
        res.add("Dinagat Islands - Basilisa\u00a0(Rizal)");
        res.add("Dinagat Islands - Cagdianao");
        res.add("Dinagat Islands - Dinagat");
        res.add("Dinagat Islands - Libjo\u00a0(Albor)");
        res.add("Dinagat Islands - Loreto");
        res.add("Dinagat Islands - San Jose");
        res.add("Dinagat Islands - Tubajon");
        res.add("Eastern Samar - Arteche");
        res.add("Eastern Samar - Balangiga");
        res.add("Eastern Samar - Balangkayan");
        res.add("Eastern Samar - Borongan");
        res.add("Eastern Samar - Can-avid");
        res.add("Eastern Samar - Dolores");
        res.add("Eastern Samar - General MacArthur");
        res.add("Eastern Samar - Giporlos");
        res.add("Eastern Samar - Guiuan");
        res.add("Eastern Samar - Hernani");
        res.add("Eastern Samar - Jipapad");
        res.add("Eastern Samar - Lawaan");
        res.add("Eastern Samar - Llorente");
        res.add("Eastern Samar - Maslog");
        res.add("Eastern Samar - Maydolong");
        res.add("Eastern Samar - Mercedes");
        res.add("Eastern Samar - Oras");
        res.add("Eastern Samar - Quinapondan");
        res.add("Eastern Samar - Salcedo");
        res.add("Eastern Samar - San Julian");
        res.add("Eastern Samar - San Policarpo");
        res.add("Eastern Samar - Sulat");
        res.add("Eastern Samar - Taft");
        res.add("Guimaras - Buenavista");
        res.add("Guimaras - Jordan");
        res.add("Guimaras - Nueva Valencia");
        res.add("Guimaras - San Lorenzo");
        res.add("Guimaras - Sibunag");
        res.add("Ifugao - Aguinaldo");
        res.add("Ifugao - Alfonso Lista\u00a0(Potia)");
        res.add("Ifugao - Asipulo");
        res.add("Ifugao - Banaue");
        res.add("Ifugao - Hingyon");
        res.add("Ifugao - Hungduan");
        res.add("Ifugao - Kiangan");
        res.add("Ifugao - Lagawe");
        res.add("Ifugao - Lamut");
        res.add("Ifugao - Mayoyao");
        res.add("Ifugao - Tinoc");
        res.add("Ilocos Norte - Adams");
        res.add("Ilocos Norte - Bacarra");
        res.add("Ilocos Norte - Badoc");
        res.add("Ilocos Norte - Bangui");
        res.add("Ilocos Norte - Banna\u00a0(Espiritu)");
        res.add("Ilocos Norte - Batac");
        res.add("Ilocos Norte - Burgos");
        res.add("Ilocos Norte - Carasi");
        res.add("Ilocos Norte - Currimao");
        res.add("Ilocos Norte - Dingras");
        res.add("Ilocos Norte - Dumalneg");
        res.add("Ilocos Norte - Laoag");
        res.add("Ilocos Norte - Marcos");
        res.add("Ilocos Norte - Nueva Era");
        res.add("Ilocos Norte - Pagudpud");
        res.add("Ilocos Norte - Paoay");
        res.add("Ilocos Norte - Pasuquin");
        res.add("Ilocos Norte - Piddig");
        res.add("Ilocos Norte - Pinili");
        res.add("Ilocos Norte - San Nicolas");
        res.add("Ilocos Norte - Sarrat");
        res.add("Ilocos Norte - Solsona");
        res.add("Ilocos Norte - Vintar");
        res.add("Ilocos Sur - Alilem");
        res.add("Ilocos Sur - Banayoyo");
        res.add("Ilocos Sur - Bantay");
        res.add("Ilocos Sur - Burgos");
        res.add("Ilocos Sur - Cabugao");
        res.add("Ilocos Sur - Candon");
        res.add("Ilocos Sur - Caoayan");
        res.add("Ilocos Sur - Cervantes");
        res.add("Ilocos Sur - Galimuyod");
        res.add("Ilocos Sur - Gregorio del Pilar\u00a0(Concepcion)");
        res.add("Ilocos Sur - Lidlidda");
        res.add("Ilocos Sur - Magsingal");
        res.add("Ilocos Sur - Nagbukel");
        res.add("Ilocos Sur - Narvacan");
        res.add("Ilocos Sur - Quirino\u00a0(Angkaki)");
        res.add("Ilocos Sur - Salcedo\u00a0(Baugen)");
        res.add("Ilocos Sur - San Emilio");
        res.add("Ilocos Sur - San Esteban");
        res.add("Ilocos Sur - San Ildefonso");
        res.add("Ilocos Sur - San Juan\u00a0(Lapog)");
        res.add("Ilocos Sur - San Vicente");
        res.add("Ilocos Sur - Santa");
        res.add("Ilocos Sur - Santa Catalina");
        res.add("Ilocos Sur - Santa Cruz");
        res.add("Ilocos Sur - Santa Lucia");
        res.add("Ilocos Sur - Santa Maria");
        res.add("Ilocos Sur - Santiago");
        res.add("Ilocos Sur - Santo Domingo");
        res.add("Ilocos Sur - Sigay");
        res.add("Ilocos Sur - Sinait");
        res.add("Ilocos Sur - Sugpon");
        res.add("Ilocos Sur - Suyo");
        res.add("Ilocos Sur - Tagudin");
        res.add("Ilocos Sur - Vigan");
        res.add("Iloilo - Ajuy");
        res.add("Iloilo - Alimodian");
        res.add("Iloilo - Anilao");
        res.add("Iloilo - Badiangan");
        res.add("Iloilo - Balasan");
        res.add("Iloilo - Banate");
        res.add("Iloilo - Barotac Nuevo");
        res.add("Iloilo - Barotac Viejo");
        res.add("Iloilo - Batad");
        res.add("Iloilo - Bingawan");
        res.add("Iloilo - Cabatuan");
        res.add("Iloilo - Calinog");
        res.add("Iloilo - Carles");
        res.add("Iloilo - Concepcion");
        res.add("Iloilo - Dingle");
        res.add("Iloilo - Due\u00f1as");
        res.add("Iloilo - Dumangas");
        res.add("Iloilo - Estancia");
        res.add("Iloilo - Guimbal");
        res.add("Iloilo - Igbaras");
        res.add("Iloilo - Iloilo City");
        res.add("Iloilo - Janiuay");
        res.add("Iloilo - Lambunao");
        res.add("Iloilo - Leganes");
        res.add("Iloilo - Lemery");
        res.add("Iloilo - Leon");
        res.add("Iloilo - Maasin");
        res.add("Iloilo - Miagao");
        res.add("Iloilo - Mina");
        res.add("Iloilo - New Lucena");
        res.add("Iloilo - Oton");
        res.add("Iloilo - Passi");
        res.add("Iloilo - Pavia");
        res.add("Iloilo - Pototan");
        res.add("Iloilo - San Dionisio");
        res.add("Iloilo - San Enrique");
        res.add("Iloilo - San Joaquin");
        res.add("Iloilo - San Miguel");
        res.add("Iloilo - San Rafael");
        res.add("Iloilo - Santa Barbara");
        res.add("Iloilo - Sara");
        res.add("Iloilo - Tigbauan");
        res.add("Iloilo - Tubungan");
        res.add("Iloilo - Zarraga");
        res.add("Isabela - Alicia");
        res.add("Isabela - Angadanan");
        res.add("Isabela - Aurora");
        res.add("Isabela - Benito Soliven");
        res.add("Isabela - Burgos");
        res.add("Isabela - Cabagan");
        res.add("Isabela - Cabatuan");
        res.add("Isabela - Cauayan");
        res.add("Isabela - Cordon");
        res.add("Isabela - Delfin Albano\u00a0(Magsaysay)");
        res.add("Isabela - Dinapigue");
        res.add("Isabela - Divilacan");
        res.add("Isabela - Echague");
        res.add("Isabela - Gamu");
        res.add("Isabela - Ilagan");
        res.add("Isabela - Jones");
        res.add("Isabela - Luna");
        res.add("Isabela - Maconacon");
        res.add("Isabela - Mallig");
        res.add("Isabela - Naguilian");
        res.add("Isabela - Palanan");
        res.add("Isabela - Quezon");
        res.add("Isabela - Quirino");
        res.add("Isabela - Ramon");
        res.add("Isabela - Reina Mercedes");
        res.add("Isabela - Roxas");
        res.add("Isabela - San Agustin");
        res.add("Isabela - San Guillermo");
        res.add("Isabela - San Isidro");
        res.add("Isabela - San Manuel\u00a0(Callang)");
        res.add("Isabela - San Mariano");
        res.add("Isabela - San Mateo");
        res.add("Isabela - San Pablo");
        res.add("Isabela - Santa Maria");
        res.add("Isabela - Santiago");
        res.add("Isabela - Santo Tomas");
        res.add("Isabela - Tumauini");
        res.add("Kalinga - Balbalan");
        res.add("Kalinga - Lubuagan");
        res.add("Kalinga - Pasil");
        res.add("Kalinga - Pinukpuk");
        res.add("Kalinga - Rizal\u00a0(Liwan)");
        res.add("Kalinga - Tabuk");
        res.add("Kalinga - Tanudan");
        res.add("Kalinga - Tinglayan");
        res.add("La Union - Agoo");
        res.add("La Union - Aringay");
        res.add("La Union - Bacnotan");
        res.add("La Union - Bagulin");
        res.add("La Union - Balaoan");
        res.add("La Union - Bangar");
        res.add("La Union - Bauang");
        res.add("La Union - Burgos");
        res.add("La Union - Caba");
        res.add("La Union - Luna");
        res.add("La Union - Naguilian");
        res.add("La Union - Pugo");
        res.add("La Union - Rosario");
        res.add("La Union - San Fernando");
        res.add("La Union - San Gabriel");
        res.add("La Union - San Juan");
        res.add("La Union - Santo Tomas");
        res.add("La Union - Santol");
        res.add("La Union - Sudipen");
        res.add("La Union - Tubao");
        res.add("Laguna - Alaminos");
        res.add("Laguna - Bay");
        res.add("Laguna - Bi\u00f1an");
        res.add("Laguna - Cabuyao");
        res.add("Laguna - Calamba");
        res.add("Laguna - Calauan");
        res.add("Laguna - Cavinti");
        res.add("Laguna - Famy");
        res.add("Laguna - Kalayaan");
        res.add("Laguna - Liliw");
        res.add("Laguna - Los Ba\u00f1os");
        res.add("Laguna - Luisiana");
        res.add("Laguna - Lumban");
        res.add("Laguna - Mabitac");
        res.add("Laguna - Magdalena");
        res.add("Laguna - Majayjay");
        res.add("Laguna - Nagcarlan");
        res.add("Laguna - Paete");
        res.add("Laguna - Pagsanjan");
        res.add("Laguna - Pakil");
        res.add("Laguna - Pangil");
        res.add("Laguna - Pila");
        res.add("Laguna - Rizal");
        res.add("Laguna - San Pablo");
        res.add("Laguna - San Pedro");
        res.add("Laguna - Santa Cruz");
        res.add("Laguna - Santa Maria");
        res.add("Laguna - Santa Rosa");
        res.add("Laguna - Siniloan");
        res.add("Laguna - Victoria");
        res.add("Lanao del Norte - Bacolod");
        res.add("Lanao del Norte - Baloi");
        res.add("Lanao del Norte - Baroy");
        res.add("Lanao del Norte - Iligan");
        res.add("Lanao del Norte - Kapatagan");
        res.add("Lanao del Norte - Kauswagan");
        res.add("Lanao del Norte - Kolambugan");
        res.add("Lanao del Norte - Lala");
        res.add("Lanao del Norte - Linamon");
        res.add("Lanao del Norte - Magsaysay");
        res.add("Lanao del Norte - Maigo");
        res.add("Lanao del Norte - Matungao");
        res.add("Lanao del Norte - Munai");
        res.add("Lanao del Norte - Nunungan");
        res.add("Lanao del Norte - Pantao Ragat");
        res.add("Lanao del Norte - Pantar");
        res.add("Lanao del Norte - Poona Piagapo");
        res.add("Lanao del Norte - Salvador");
        res.add("Lanao del Norte - Sapad");
        res.add("Lanao del Norte - Sultan Naga Dimaporo\u00a0(Karomatan)");
        res.add("Lanao del Norte - Tagoloan");
        res.add("Lanao del Norte - Tangcal");
        res.add("Lanao del Norte - Tubod");
        res.add("Lanao del Sur - Amai Manabilang\u00a0(Bumbaran)");
        res.add("Lanao del Sur - Bacolod-Kalawi\u00a0(Bacolod-Grande)");
        res.add("Lanao del Sur - Balabagan");
        res.add("Lanao del Sur - Balindong\u00a0(Watu)");
        res.add("Lanao del Sur - Bayang");
        res.add("Lanao del Sur - Binidayan");
        res.add("Lanao del Sur - Buadiposo-Buntong");
        res.add("Lanao del Sur - Bubong");
        res.add("Lanao del Sur - Butig");
        res.add("Lanao del Sur - Calanogas");
        res.add("Lanao del Sur - Ditsaan-Ramain");
        res.add("Lanao del Sur - Ganassi");
        res.add("Lanao del Sur - Kapai");
        res.add("Lanao del Sur - Kapatagan");
        res.add("Lanao del Sur - Lumba-Bayabao\u00a0(Maguing)");
        res.add("Lanao del Sur - Lumbaca-Unayan");
        res.add("Lanao del Sur - Lumbatan");
        res.add("Lanao del Sur - Lumbayanague");
        res.add("Lanao del Sur - Madalum");
        res.add("Lanao del Sur - Madamba");
        res.add("Lanao del Sur - Maguing");
        res.add("Lanao del Sur - Malabang");
        res.add("Lanao del Sur - Marantao");
        res.add("Lanao del Sur - Marawi");
        res.add("Lanao del Sur - Marogong");
        res.add("Lanao del Sur - Masiu");
        res.add("Lanao del Sur - Mulondo");
        res.add("Lanao del Sur - Pagayawan\u00a0(Tatarikan)");
        res.add("Lanao del Sur - Piagapo");
        res.add("Lanao del Sur - Picong\u00a0(Sultan Gumander)");
        res.add("Lanao del Sur - Poona Bayabao\u00a0(Gata)");
        res.add("Lanao del Sur - Pualas");
        res.add("Lanao del Sur - Saguiaran");
        res.add("Lanao del Sur - Sultan Dumalondong");
        res.add("Lanao del Sur - Tagoloan II");
        res.add("Lanao del Sur - Tamparan");
        res.add("Lanao del Sur - Taraka");
        res.add("Lanao del Sur - Tubaran");
        res.add("Lanao del Sur - Tugaya");
        res.add("Lanao del Sur - Wao");
        res.add("Leyte - Abuyog");
        res.add("Leyte - Alangalang");
        res.add("Leyte - Albuera");
        res.add("Leyte - Babatngon");
        res.add("Leyte - Barugo");
        res.add("Leyte - Bato");
        res.add("Leyte - Baybay");
        res.add("Leyte - Burauen");
        res.add("Leyte - Calubian");
        res.add("Leyte - Capoocan");
        res.add("Leyte - Carigara");
        res.add("Leyte - Dagami");
        res.add("Leyte - Dulag");
        res.add("Leyte - Hilongos");
        res.add("Leyte - Hindang");
        res.add("Leyte - Inopacan");
        res.add("Leyte - Isabel");
        res.add("Leyte - Jaro");
        res.add("Leyte - Javier\u00a0(Bugho)");
        res.add("Leyte - Julita");
        res.add("Leyte - Kananga");
        res.add("Leyte - La Paz");
        res.add("Leyte - Leyte");
        res.add("Leyte - MacArthur");
        res.add("Leyte - Mahaplag");
        res.add("Leyte - Matag-ob");
        res.add("Leyte - Matalom");
        res.add("Leyte - Mayorga");
        res.add("Leyte - Merida");
        res.add("Leyte - Ormoc");
        res.add("Leyte - Palo");
        res.add("Leyte - Palompon");
        res.add("Leyte - Pastrana");
        res.add("Leyte - San Isidro");
        res.add("Leyte - San Miguel");
        res.add("Leyte - Santa Fe");
        res.add("Leyte - Tabango");
        res.add("Leyte - Tabontabon");
        res.add("Leyte - Tacloban");
        res.add("Leyte - Tanauan");
        res.add("Leyte - Tolosa");
        res.add("Leyte - Tunga");
        res.add("Leyte - Villaba");
        res.add("Maguindanao - Ampatuan");
        res.add("Maguindanao - Barira");
        res.add("Maguindanao - Buldon");
        res.add("Maguindanao - Buluan");
        res.add("Maguindanao - Cotabato City");
        res.add("Maguindanao - Datu Abdullah Sangki");
        res.add("Maguindanao - Datu Anggal Midtimbang");
        res.add("Maguindanao - Datu Blah T. Sinsuat");
        res.add("Maguindanao - Datu Hoffer Ampatuan");
        res.add("Maguindanao - Datu Montawal\u00a0(Pagagawan)");
        res.add("Maguindanao - Datu Odin Sinsuat\u00a0(Dinaig)");
        res.add("Maguindanao - Datu Paglas");
        res.add("Maguindanao - Datu Piang\u00a0(Dulawan)");
        res.add("Maguindanao - Datu Salibo");
        res.add("Maguindanao - Datu Saudi-Ampatuan");
        res.add("Maguindanao - Datu Unsay");
        res.add("Maguindanao - General Salipada K. Pendatun");
        res.add("Maguindanao - Guindulungan");
        res.add("Maguindanao - Kabuntalan\u00a0(Tumbao)");
        res.add("Maguindanao - Mamasapano");
        res.add("Maguindanao - Mangudadatu");
        res.add("Maguindanao - Matanog");
        res.add("Maguindanao - Northern Kabuntalan");
        res.add("Maguindanao - Pagalungan");
        res.add("Maguindanao - Paglat");
        res.add("Maguindanao - Pandag");
        res.add("Maguindanao - Parang");
        res.add("Maguindanao - Rajah Buayan");
        res.add("Maguindanao - Shariff Aguak\u00a0(Maganoy)");
        res.add("Maguindanao - Shariff Saydona Mustapha");
        res.add("Maguindanao - South Upi");
        res.add("Maguindanao - Sultan Kudarat\u00a0(Nuling)");
        res.add("Maguindanao - Sultan Mastura");
        res.add("Maguindanao - Sultan sa Barongis\u00a0(Lambayong)");
        res.add("Maguindanao - Sultan Sumagka\u00a0(Talitay)");
        res.add("Maguindanao - Talayan");
        res.add("Maguindanao - Upi");
        res.add("Marinduque - Boac");
        res.add("Marinduque - Buenavista");
        res.add("Marinduque - Gasan");
        res.add("Marinduque - Mogpog");
        res.add("Marinduque - Santa Cruz");
        res.add("Marinduque - Torrijos");
        res.add("Masbate - Aroroy");
        res.add("Masbate - Baleno");
        res.add("Masbate - Balud");
        res.add("Masbate - Batuan");
        res.add("Masbate - Cataingan");
        res.add("Masbate - Cawayan");
        res.add("Masbate - Claveria");
        res.add("Masbate - Dimasalang");
        res.add("Masbate - Esperanza");
        res.add("Masbate - Mandaon");
        res.add("Masbate - Masbate City");
        res.add("Masbate - Milagros");
        res.add("Masbate - Mobo");
        res.add("Masbate - Monreal");
        res.add("Masbate - Palanas");
        res.add("Masbate - Pio V. Corpuz\u00a0(Limbuhan)");
        res.add("Masbate - Placer");
        res.add("Masbate - San Fernando");
        res.add("Masbate - San Jacinto");
        res.add("Masbate - San Pascual");
        res.add("Masbate - Uson");
        res.add("Misamis Occidental - Aloran");
        res.add("Misamis Occidental - Baliangao");
        res.add("Misamis Occidental - Bonifacio");
        res.add("Misamis Occidental - Calamba");
        res.add("Misamis Occidental - Clarin");
        res.add("Misamis Occidental - Concepcion");
        res.add("Misamis Occidental - Don Victoriano Chiongbian\u00a0(Don Mariano Marcos)");
        res.add("Misamis Occidental - Jimenez");
        res.add("Misamis Occidental - Lopez Jaena");
        res.add("Misamis Occidental - Oroquieta");
        res.add("Misamis Occidental - Ozamiz");
        res.add("Misamis Occidental - Panaon");
        res.add("Misamis Occidental - Plaridel");
        res.add("Misamis Occidental - Sapang Dalaga");
        res.add("Misamis Occidental - Sinacaban");
        res.add("Misamis Occidental - Tangub");
        res.add("Misamis Occidental - Tudela");
        res.add("Misamis Oriental - Alubijid");
        res.add("Misamis Oriental - Balingasag");
        res.add("Misamis Oriental - Balingoan");
        res.add("Misamis Oriental - Binuangan");
        res.add("Misamis Oriental - Cagayan de Oro");
        res.add("Misamis Oriental - Claveria");
        res.add("Misamis Oriental - El Salvador");
        res.add("Misamis Oriental - Gingoog");
        res.add("Misamis Oriental - Gitagum");
        res.add("Misamis Oriental - Initao");
        res.add("Misamis Oriental - Jasaan");
        res.add("Misamis Oriental - Kinoguitan");
        res.add("Misamis Oriental - Lagonglong");
        res.add("Misamis Oriental - Laguindingan");
        res.add("Misamis Oriental - Libertad");
        res.add("Misamis Oriental - Lugait");
        res.add("Misamis Oriental - Magsaysay\u00a0(Linugos)");
        res.add("Misamis Oriental - Manticao");
        res.add("Misamis Oriental - Medina");
        res.add("Misamis Oriental - Naawan");
        res.add("Misamis Oriental - Opol");
        res.add("Misamis Oriental - Salay");
        res.add("Misamis Oriental - Sugbongcogon");
        res.add("Misamis Oriental - Tagoloan");
        res.add("Misamis Oriental - Talisayan");
        res.add("Misamis Oriental - Villanueva");
        res.add("Mountain Province - Barlig");
        res.add("Mountain Province - Bauko");
        res.add("Mountain Province - Besao");
        res.add("Mountain Province - Bontoc");
        res.add("Mountain Province - Natonin");
        res.add("Mountain Province - Paracelis");
        res.add("Mountain Province - Sabangan");
        res.add("Mountain Province - Sadanga");
        res.add("Mountain Province - Sagada");
        res.add("Mountain Province - Tadian");
        // These entries use the short label NCR as their province part, so a filter keyed on the
        // text before " - " must match that label.
        res.add("NCR - Caloocan");
        res.add("NCR - Las Pi\u00f1as");
        res.add("NCR - Makati");
        res.add("NCR - Malabon");
        res.add("NCR - Mandaluyong");
        res.add("NCR - Manila");
        res.add("NCR - Marikina");
        res.add("NCR - Muntinlupa");
        res.add("NCR - Navotas");
        res.add("NCR - Para\u00f1aque");
        res.add("NCR - Pasay");
        res.add("NCR - Pasig");
        res.add("NCR - Pateros");
        res.add("NCR - Quezon City");
        res.add("NCR - San Juan");
        res.add("NCR - Taguig");
        res.add("NCR - Valenzuela");
        res.add("Negros Occidental - Bacolod");
        res.add("Negros Occidental - Bago");
        res.add("Negros Occidental - Binalbagan");
        res.add("Negros Occidental - Cadiz");
        res.add("Negros Occidental - Calatrava");
        res.add("Negros Occidental - Candoni");
        res.add("Negros Occidental - Cauayan");
        res.add("Negros Occidental - Enrique B. Magalona\u00a0(Saravia)");
        res.add("Negros Occidental - Escalante");
        res.add("Negros Occidental - Himamaylan");
        res.add("Negros Occidental - Hinigaran");
        res.add("Negros Occidental - Hinoba-an\u00a0(Asia)");
        res.add("Negros Occidental - Ilog");
        res.add("Negros Occidental - Isabela");
        res.add("Negros Occidental - Kabankalan");
        res.add("Negros Occidental - La Carlota");
        res.add("Negros Occidental - La Castellana");
        res.add("Negros Occidental - Manapla");
        res.add("Negros Occidental - Moises Padilla\u00a0(Magallon)");
        res.add("Negros Occidental - Murcia");
        res.add("Negros Occidental - Pontevedra");
        res.add("Negros Occidental - Pulupandan");
        res.add("Negros Occidental - Sagay");
        res.add("Negros Occidental - Salvador Benedicto");
        res.add("Negros Occidental - San Carlos");
        res.add("Negros Occidental - San Enrique");
        res.add("Negros Occidental - Silay");
        res.add("Negros Occidental - Sipalay");
        res.add("Negros Occidental - Talisay");
        res.add("Negros Occidental - Toboso");
        res.add("Negros Occidental - Valladolid");
        res.add("Negros Occidental - Victorias");
        res.add("Negros Oriental - Amlan\u00a0(Ayuquitan)");
        res.add("Negros Oriental - Ayungon");
        res.add("Negros Oriental - Bacong");
        res.add("Negros Oriental - Bais");
        res.add("Negros Oriental - Basay");
        res.add("Negros Oriental - Bayawan\u00a0(Tulong)");
        res.add("Negros Oriental - Bindoy\u00a0(Payabon)");
        res.add("Negros Oriental - Canlaon");
        res.add("Negros Oriental - Dauin");
        res.add("Negros Oriental - Dumaguete");
        res.add("Negros Oriental - Guihulngan");
        res.add("Negros Oriental - Jimalalud");
        res.add("Negros Oriental - La Libertad");
        res.add("Negros Oriental - Mabinay");
        res.add("Negros Oriental - Manjuyod");
        res.add("Negros Oriental - Pamplona");
        res.add("Negros Oriental - San Jose");
        res.add("Negros Oriental - Santa Catalina");
        res.add("Negros Oriental - Siaton");
        res.add("Negros Oriental - Sibulan");
        res.add("Negros Oriental - Tanjay");
        res.add("Negros Oriental - Tayasan");
        res.add("Negros Oriental - Valencia\u00a0(Luzurriaga)");
        res.add("Negros Oriental - Vallehermoso");
        res.add("Negros Oriental - Zamboanguita");
        res.add("Northern Samar - Allen");
        res.add("Northern Samar - Biri");
        res.add("Northern Samar - Bobon");
        res.add("Northern Samar - Capul");
        res.add("Northern Samar - Catarman");
        res.add("Northern Samar - Catubig");
        res.add("Northern Samar - Gamay");
        res.add("Northern Samar - Laoang");
        res.add("Northern Samar - Lapinig");
        res.add("Northern Samar - Las Navas");
        res.add("Northern Samar - Lavezares");
        res.add("Northern Samar - Lope de Vega");
        res.add("Northern Samar - Mapanas");
        res.add("Northern Samar - Mondragon");
        res.add("Northern Samar - Palapag");
        res.add("Northern Samar - Pambujan");
        res.add("Northern Samar - Rosario");
        res.add("Northern Samar - San Antonio");
        res.add("Northern Samar - San Isidro");
        res.add("Northern Samar - San Jose");
        res.add("Northern Samar - San Roque");
        res.add("Northern Samar - San Vicente");
        res.add("Northern Samar - Silvino Lobos");
        res.add("Northern Samar - Victoria");
        res.add("Nueva Ecija - Aliaga");
        res.add("Nueva Ecija - Bongabon");
        res.add("Nueva Ecija - Cabanatuan");
        res.add("Nueva Ecija - Cabiao");
        res.add("Nueva Ecija - Carranglan");
        res.add("Nueva Ecija - Cuyapo");
        res.add("Nueva Ecija - Gabaldon\u00a0(Bitulok & Sabani)");
        res.add("Nueva Ecija - Gapan");
        res.add("Nueva Ecija - General Mamerto Natividad");
        res.add("Nueva Ecija - General Tinio\u00a0(Papaya)");
        res.add("Nueva Ecija - Guimba");
        res.add("Nueva Ecija - Jaen");
        res.add("Nueva Ecija - Laur");
        res.add("Nueva Ecija - Licab");
        res.add("Nueva Ecija - Llanera");
        res.add("Nueva Ecija - Lupao");
        res.add("Nueva Ecija - Mu\u00f1oz");
        res.add("Nueva Ecija - Nampicuan");
        res.add("Nueva Ecija - Palayan");
        res.add("Nueva Ecija - Pantabangan");
        res.add("Nueva Ecija - Pe\u00f1aranda");
        res.add("Nueva Ecija - Quezon");
        res.add("Nueva Ecija - Rizal");
        res.add("Nueva Ecija - San Antonio");
        res.add("Nueva Ecija - San Isidro");
        res.add("Nueva Ecija - San Jose");
        res.add("Nueva Ecija - San Leonardo");
        res.add("Nueva Ecija - Santa Rosa");
        res.add("Nueva Ecija - Santo Domingo");
        res.add("Nueva Ecija - Talavera");
        res.add("Nueva Ecija - Talugtug");
        res.add("Nueva Ecija - Zaragoza");
        res.add("Nueva Vizcaya - Alfonso Casta\u00f1eda");
        res.add("Nueva Vizcaya - Ambaguio");
        res.add("Nueva Vizcaya - Aritao");
        res.add("Nueva Vizcaya - Bagabag");
        res.add("Nueva Vizcaya - Bambang");
        res.add("Nueva Vizcaya - Bayombong");
        res.add("Nueva Vizcaya - Diadi");
        res.add("Nueva Vizcaya - Dupax del Norte");
        res.add("Nueva Vizcaya - Dupax del Sur");
        res.add("Nueva Vizcaya - Kasibu");
        res.add("Nueva Vizcaya - Kayapa");
        res.add("Nueva Vizcaya - Quezon");
        res.add("Nueva Vizcaya - Santa Fe\u00a0(Imugan)");
        res.add("Nueva Vizcaya - Solano");
        res.add("Nueva Vizcaya - Villaverde\u00a0(Ibung)");
        res.add("Occidental Mindoro - Abra de Ilog");
        res.add("Occidental Mindoro - Calintaan");
        res.add("Occidental Mindoro - Looc");
        res.add("Occidental Mindoro - Lubang");
        res.add("Occidental Mindoro - Magsaysay");
        res.add("Occidental Mindoro - Mamburao");
        res.add("Occidental Mindoro - Paluan");
        res.add("Occidental Mindoro - Rizal");
        res.add("Occidental Mindoro - Sablayan");
        res.add("Occidental Mindoro - San Jose");
        res.add("Occidental Mindoro - Santa Cruz");
        res.add("Oriental Mindoro - Baco");
        res.add("Oriental Mindoro - Bansud");
        res.add("Oriental Mindoro - Bongabong");
        res.add("Oriental Mindoro - Bulalacao\u00a0(San Pedro)");
        res.add("Oriental Mindoro - Calapan");
        res.add("Oriental Mindoro - Gloria");
        res.add("Oriental Mindoro - Mansalay");
        res.add("Oriental Mindoro - Naujan");
        res.add("Oriental Mindoro - Pinamalayan");
        res.add("Oriental Mindoro - Pola");
        res.add("Oriental Mindoro - Puerto Galera");
        res.add("Oriental Mindoro - Roxas");
        res.add("Oriental Mindoro - San Teodoro");
        res.add("Oriental Mindoro - Socorro");
        res.add("Oriental Mindoro - Victoria");
        res.add("Palawan - Aborlan");
        res.add("Palawan - Agutaya");
        res.add("Palawan - Araceli");
        res.add("Palawan - Balabac");
        res.add("Palawan - Bataraza");
        res.add("Palawan - Brooke's Point");
        res.add("Palawan - Busuanga");
        res.add("Palawan - Cagayancillo");
        res.add("Palawan - Coron");
        res.add("Palawan - Culion");
        res.add("Palawan - Cuyo");
        res.add("Palawan - Dumaran");
        res.add("Palawan - El Nido\u00a0(Bacuit)");
        res.add("Palawan - Kalayaan");
        res.add("Palawan - Linapacan");
        res.add("Palawan - Magsaysay");
        res.add("Palawan - Narra");
        res.add("Palawan - Puerto Princesa");
        res.add("Palawan - Quezon");
        res.add("Palawan - Rizal\u00a0(Marcos)");
        res.add("Palawan - Roxas");
        res.add("Palawan - San Vicente");
        res.add("Palawan - Sofronio Espa\u00f1ola");
        res.add("Palawan - Taytay");
        res.add("Pampanga - Angeles");
        res.add("Pampanga - Apalit");
        res.add("Pampanga - Arayat");
        res.add("Pampanga - Bacolor");
        res.add("Pampanga - Candaba");
        res.add("Pampanga - Floridablanca");
        res.add("Pampanga - Guagua");
        res.add("Pampanga - Lubao");
        res.add("Pampanga - Mabalacat");
        res.add("Pampanga - Macabebe");
        res.add("Pampanga - Magalang");
        res.add("Pampanga - Masantol");
        res.add("Pampanga - Mexico");
        res.add("Pampanga - Minalin");
        res.add("Pampanga - Porac");
        res.add("Pampanga - San Fernando");
        res.add("Pampanga - San Luis");
        res.add("Pampanga - San Simon");
        res.add("Pampanga - Santa Ana");
        res.add("Pampanga - Santa Rita");
        res.add("Pampanga - Santo Tomas");
        res.add("Pampanga - Sasmuan");
        res.add("Pangasinan - Agno");
        res.add("Pangasinan - Aguilar");
        res.add("Pangasinan - Alaminos");
        res.add("Pangasinan - Alcala");
        res.add("Pangasinan - Anda");
        res.add("Pangasinan - Asingan");
        res.add("Pangasinan - Balungao");
        res.add("Pangasinan - Bani");
        res.add("Pangasinan - Basista");
        res.add("Pangasinan - Bautista");
        res.add("Pangasinan - Bayambang");
        res.add("Pangasinan - Binalonan");
        res.add("Pangasinan - Binmaley");
        res.add("Pangasinan - Bolinao");
        res.add("Pangasinan - Bugallon");
        res.add("Pangasinan - Burgos");
        res.add("Pangasinan - Calasiao");
        res.add("Pangasinan - Dagupan");
        res.add("Pangasinan - Dasol");
        res.add("Pangasinan - Infanta");
        res.add("Pangasinan - Labrador");
        res.add("Pangasinan - Laoac");
        res.add("Pangasinan - Lingayen");
        res.add("Pangasinan - Mabini");
        res.add("Pangasinan - Malasiqui");
        res.add("Pangasinan - Manaoag");
        res.add("Pangasinan - Mangaldan");
        res.add("Pangasinan - Mangatarem");
        res.add("Pangasinan - Mapandan");
        res.add("Pangasinan - Natividad");
        res.add("Pangasinan - Pozorrubio");
        res.add("Pangasinan - Rosales");
        res.add("Pangasinan - San Carlos");
        res.add("Pangasinan - San Fabian");
        res.add("Pangasinan - San Jacinto");
        res.add("Pangasinan - San Manuel");
        res.add("Pangasinan - San Nicolas");
        res.add("Pangasinan - San Quintin");
        res.add("Pangasinan - Santa Barbara");
        res.add("Pangasinan - Santa Maria");
        res.add("Pangasinan - Santo Tomas");
        res.add("Pangasinan - Sison");
        res.add("Pangasinan - Sual");
        res.add("Pangasinan - Tayug");
        res.add("Pangasinan - Umingan");
        res.add("Pangasinan - Urbiztondo");
        res.add("Pangasinan - Urdaneta");
        res.add("Pangasinan - Villasis");
        res.add("Quezon - Agdangan");
        res.add("Quezon - Alabat");
        res.add("Quezon - Atimonan");
        res.add("Quezon - Buenavista");
        res.add("Quezon - Burdeos");
        res.add("Quezon - Calauag");
        res.add("Quezon - Candelaria");
        res.add("Quezon - Catanauan");
        res.add("Quezon - Dolores");
        res.add("Quezon - General Luna");
        res.add("Quezon - General Nakar");
        res.add("Quezon - Guinayangan");
        res.add("Quezon - Gumaca");
        res.add("Quezon - Infanta");
        res.add("Quezon - Jomalig");
        res.add("Quezon - Lopez");
        res.add("Quezon - Lucban");
        res.add("Quezon - Lucena");
        res.add("Quezon - Macalelon");
        res.add("Quezon - Mauban");
        res.add("Quezon - Mulanay");
        res.add("Quezon - Padre Burgos");
        res.add("Quezon - Pagbilao");
        res.add("Quezon - Panukulan");
        res.add("Quezon - Patnanungan");
        res.add("Quezon - Perez");
        res.add("Quezon - Pitogo");
        res.add("Quezon - Plaridel");
        res.add("Quezon - Polillo");
        res.add("Quezon - Quezon");
        res.add("Quezon - Real");
        res.add("Quezon - Sampaloc");
        res.add("Quezon - San Andres");
        res.add("Quezon - San Antonio");
        res.add("Quezon - San Francisco\u00a0(Aurora)");
        res.add("Quezon - San Narciso");
        res.add("Quezon - Sariaya");
        res.add("Quezon - Tagkawayan");
        res.add("Quezon - Tayabas");
        res.add("Quezon - Tiaong");
        res.add("Quezon - Unisan");
        res.add("Quirino - Aglipay");
        res.add("Quirino - Cabarroguis");
        res.add("Quirino - Diffun");
        res.add("Quirino - Maddela");
        res.add("Quirino - Nagtipunan");
        res.add("Quirino - Saguday");
        res.add("Rizal - Angono");
        res.add("Rizal - Antipolo");
        res.add("Rizal - Baras");
        res.add("Rizal - Binangonan");
        res.add("Rizal - Cainta");
        res.add("Rizal - Cardona");
        res.add("Rizal - Jalajala");
        res.add("Rizal - Morong");
        res.add("Rizal - Pililla");
        res.add("Rizal - Rodriguez\u00a0(Montalban)");
        res.add("Rizal - San Mateo");
        res.add("Rizal - Tanay");
        res.add("Rizal - Taytay");
        res.add("Rizal - Teresa");
        res.add("Romblon - Alcantara");
        res.add("Romblon - Banton\u00a0(Jones)");
        res.add("Romblon - Cajidiocan");
        res.add("Romblon - Calatrava");
        res.add("Romblon - Concepcion");
        res.add("Romblon - Corcuera");
        res.add("Romblon - Ferrol");
        res.add("Romblon - Looc");
        res.add("Romblon - Magdiwang");
        res.add("Romblon - Odiongan");
        res.add("Romblon - Romblon");
        res.add("Romblon - San Agustin");
        res.add("Romblon - San Andres");
        res.add("Romblon - San Fernando");
        res.add("Romblon - San Jose");
        res.add("Romblon - Santa Fe");
        res.add("Romblon - Santa Maria\u00a0(Imelda)");
        res.add("Samar - Almagro");
        res.add("Samar - Basey");
        res.add("Samar - Calbayog");
        res.add("Samar - Calbiga");
        res.add("Samar - Catbalogan");
        res.add("Samar - Daram");
        res.add("Samar - Gandara");
        res.add("Samar - Hinabangan");
        res.add("Samar - Jiabong");
        res.add("Samar - Marabut");
        res.add("Samar - Matuguinao");
        res.add("Samar - Motiong");
        res.add("Samar - Pagsanghan");
        res.add("Samar - Paranas\u00a0(Wright)");
        res.add("Samar - Pinabacdao");
        res.add("Samar - San Jorge");
        res.add("Samar - San Jose de Buan");
        res.add("Samar - San Sebastian");
        res.add("Samar - Santa Margarita");
        res.add("Samar - Santa Rita");
        res.add("Samar - Santo Ni\u00f1o");
        res.add("Samar - Tagapul-an");
        res.add("Samar - Talalora");
        res.add("Samar - Tarangnan");
        res.add("Samar - Villareal");
        res.add("Samar - Zumarraga");
        res.add("Sarangani - Alabel");
        res.add("Sarangani - Glan");
        res.add("Sarangani - Kiamba");
        res.add("Sarangani - Maasim");
        res.add("Sarangani - Maitum");
        res.add("Sarangani - Malapatan");
        res.add("Sarangani - Malungon");
        res.add("Siquijor - Enrique Villanueva");
        res.add("Siquijor - Larena");
        res.add("Siquijor - Lazi");
        res.add("Siquijor - Maria");
        res.add("Siquijor - San Juan");
        res.add("Siquijor - Siquijor");
        res.add("Sorsogon - Barcelona");
        res.add("Sorsogon - Bulan");
        res.add("Sorsogon - Bulusan");
        res.add("Sorsogon - Casiguran");
        res.add("Sorsogon - Castilla");
        res.add("Sorsogon - Donsol");
        res.add("Sorsogon - Gubat");
        res.add("Sorsogon - Irosin");
        res.add("Sorsogon - Juban");
        res.add("Sorsogon - Magallanes");
        res.add("Sorsogon - Matnog");
        res.add("Sorsogon - Pilar");
        res.add("Sorsogon - Prieto Diaz");
        res.add("Sorsogon - Santa Magdalena");
        res.add("Sorsogon - Sorsogon City");
        res.add("South Cotabato - Banga");
        res.add("South Cotabato - General Santos\u00a0(Dadiangas)");
        res.add("South Cotabato - Koronadal");
        res.add("South Cotabato - Lake Sebu");
        res.add("South Cotabato - Norala");
        res.add("South Cotabato - Polomolok");
        res.add("South Cotabato - Santo Ni\u00f1o");
        res.add("South Cotabato - Surallah");
        res.add("South Cotabato - T'Boli");
        res.add("South Cotabato - Tampakan");
        res.add("South Cotabato - Tantangan");
        res.add("South Cotabato - Tupi");
        res.add("Southern Leyte - Anahawan");
        res.add("Southern Leyte - Bontoc");
        res.add("Southern Leyte - Hinunangan");
        res.add("Southern Leyte - Hinundayan");
        res.add("Southern Leyte - Libagon");
        res.add("Southern Leyte - Liloan");
        res.add("Southern Leyte - Limasawa");
        res.add("Southern Leyte - Maasin");
        res.add("Southern Leyte - Macrohon");
        res.add("Southern Leyte - Malitbog");
        res.add("Southern Leyte - Padre Burgos");
        res.add("Southern Leyte - Pintuyan");
        res.add("Southern Leyte - Saint Bernard");
        res.add("Southern Leyte - San Francisco");
        res.add("Southern Leyte - San Juan\u00a0(Cabalian)");
        res.add("Southern Leyte - San Ricardo");
        res.add("Southern Leyte - Silago");
        res.add("Southern Leyte - Sogod");
        res.add("Southern Leyte - Tomas Oppus");
        res.add("Sultan Kudarat - Bagumbayan");
        res.add("Sultan Kudarat - Columbio");
        res.add("Sultan Kudarat - Esperanza");
        res.add("Sultan Kudarat - Isulan");
        res.add("Sultan Kudarat - Kalamansig");
        res.add("Sultan Kudarat - Lambayong\u00a0(Mariano Marcos)");
        res.add("Sultan Kudarat - Lebak");
        res.add("Sultan Kudarat - Lutayan");
        res.add("Sultan Kudarat - Palimbang");
        res.add("Sultan Kudarat - President Quirino");
        res.add("Sultan Kudarat - Senator Ninoy Aquino");
        res.add("Sultan Kudarat - Tacurong");
        res.add("Sulu - Banguingui\u00a0(Tongkil)");
        res.add("Sulu - Hadji Panglima Tahil\u00a0(Marunggas)");
        res.add("Sulu - Indanan");
        res.add("Sulu - Jolo");
        res.add("Sulu - Kalingalan Caluang");
        res.add("Sulu - Lugus");
        res.add("Sulu - Luuk");
        res.add("Sulu - Maimbung");
        res.add("Sulu - Old Panamao");
        res.add("Sulu - Omar");
        res.add("Sulu - Pandami");
        res.add("Sulu - Panglima Estino\u00a0(New Panamao)");
        res.add("Sulu - Pangutaran");
        res.add("Sulu - Parang");
        res.add("Sulu - Pata");
        res.add("Sulu - Patikul");
        res.add("Sulu - Siasi");
        res.add("Sulu - Talipao");
        res.add("Sulu - Tapul");
        res.add("Surigao del Norte - Alegria");
        res.add("Surigao del Norte - Bacuag");
        res.add("Surigao del Norte - Burgos");
        res.add("Surigao del Norte - Claver");
        res.add("Surigao del Norte - Dapa");
        res.add("Surigao del Norte - Del Carmen");
        res.add("Surigao del Norte - General Luna");
        res.add("Surigao del Norte - Gigaquit");
        res.add("Surigao del Norte - Mainit");
        res.add("Surigao del Norte - Malimono");
        res.add("Surigao del Norte - Pilar");
        res.add("Surigao del Norte - Placer");
        res.add("Surigao del Norte - San Benito");
        res.add("Surigao del Norte - San Francisco\u00a0(Anao-Aon)");
        res.add("Surigao del Norte - San Isidro");
        res.add("Surigao del Norte - Santa Monica\u00a0(Sapao)");
        res.add("Surigao del Norte - Sison");
        res.add("Surigao del Norte - Socorro");
        res.add("Surigao del Norte - Surigao City");
        res.add("Surigao del Norte - Tagana-an");
        res.add("Surigao del Norte - Tubod");
        res.add("Surigao del Sur - Barobo");
        res.add("Surigao del Sur - Bayabas");
        res.add("Surigao del Sur - Bislig");
        res.add("Surigao del Sur - Cagwait");
        res.add("Surigao del Sur - Cantilan");
        res.add("Surigao del Sur - Carmen");
        res.add("Surigao del Sur - Carrascal");
        res.add("Surigao del Sur - Cortes");
        res.add("Surigao del Sur - Hinatuan");
        res.add("Surigao del Sur - Lanuza");
        res.add("Surigao del Sur - Lianga");
        res.add("Surigao del Sur - Lingig");
        res.add("Surigao del Sur - Madrid");
        res.add("Surigao del Sur - Marihatag");
        res.add("Surigao del Sur - San Agustin");
        res.add("Surigao del Sur - San Miguel");
        res.add("Surigao del Sur - Tagbina");
        res.add("Surigao del Sur - Tago");
        res.add("Surigao del Sur - Tandag");
        res.add("Tarlac - Anao");
        res.add("Tarlac - Bamban");
        res.add("Tarlac - Camiling");
        res.add("Tarlac - Capas");
        res.add("Tarlac - Concepcion");
        res.add("Tarlac - Gerona");
        res.add("Tarlac - La Paz");
        res.add("Tarlac - Mayantoc");
        res.add("Tarlac - Moncada");
        res.add("Tarlac - Paniqui");
        res.add("Tarlac - Pura");
        res.add("Tarlac - Ramos");
        res.add("Tarlac - San Clemente");
        res.add("Tarlac - San Jose");
        res.add("Tarlac - San Manuel");
        res.add("Tarlac - Santa Ignacia");
        res.add("Tarlac - Tarlac City");
        res.add("Tarlac - Victoria");
        res.add("Tawi-Tawi - Bongao");
        res.add("Tawi-Tawi - Languyan");
        res.add("Tawi-Tawi - Mapun\u00a0(Cagayan de Tawi-Tawi)");
        res.add("Tawi-Tawi - Panglima Sugala\u00a0(Balimbing)");
        res.add("Tawi-Tawi - Sapa-Sapa");
        res.add("Tawi-Tawi - Sibutu");
        res.add("Tawi-Tawi - Simunul");
        res.add("Tawi-Tawi - Sitangkai");
        res.add("Tawi-Tawi - South Ubian");
        res.add("Tawi-Tawi - Tandubas");
        res.add("Tawi-Tawi - Turtle Islands\u00a0(Taganak)");
        res.add("Zambales - Botolan");
        res.add("Zambales - Cabangan");
        res.add("Zambales - Candelaria");
        res.add("Zambales - Castillejos");
        res.add("Zambales - Iba");
        res.add("Zambales - Masinloc");
        res.add("Zambales - Olongapo");
        res.add("Zambales - Palauig");
        res.add("Zambales - San Antonio");
        res.add("Zambales - San Felipe");
        res.add("Zambales - San Marcelino");
        res.add("Zambales - San Narciso");
        res.add("Zambales - Santa Cruz");
        res.add("Zambales - Subic");
        res.add("Zamboanga del Norte - Baliguian");
        res.add("Zamboanga del Norte - Dapitan");
        res.add("Zamboanga del Norte - Dipolog");
        res.add("Zamboanga del Norte - Godod");
        res.add("Zamboanga del Norte - Gutalac");
        res.add("Zamboanga del Norte - Jose Dalman\u00a0(Ponot)");
        res.add("Zamboanga del Norte - Kalawit");
        res.add("Zamboanga del Norte - Katipunan");
        res.add("Zamboanga del Norte - La Libertad");
        res.add("Zamboanga del Norte - Labason");
        res.add("Zamboanga del Norte - Leon B. Postigo\u00a0(Bacungan)");
        res.add("Zamboanga del Norte - Liloy");
        res.add("Zamboanga del Norte - Manukan");
        res.add("Zamboanga del Norte - Mutia");
        res.add("Zamboanga del Norte - Pi\u00f1an\u00a0(New Pi\u00f1an)");
        res.add("Zamboanga del Norte - Polanco");
        res.add("Zamboanga del Norte - President Manuel A. Roxas");
        res.add("Zamboanga del Norte - Rizal");
        res.add("Zamboanga del Norte - Salug");
        res.add("Zamboanga del Norte - Sergio Osme\u00f1a Sr.");
        res.add("Zamboanga del Norte - Siayan");
        res.add("Zamboanga del Norte - Sibuco");
        res.add("Zamboanga del Norte - Sibutad");
        res.add("Zamboanga del Norte - Sindangan");
        res.add("Zamboanga del Norte - Siocon");
        res.add("Zamboanga del Norte - Sirawai");
        res.add("Zamboanga del Norte - Tampilisan");
        res.add("Zamboanga del Sur - Aurora");
        res.add("Zamboanga del Sur - Bayog");
        res.add("Zamboanga del Sur - Dimataling");
        res.add("Zamboanga del Sur - Dinas");
        res.add("Zamboanga del Sur - Dumalinao");
        res.add("Zamboanga del Sur - Dumingag");
        res.add("Zamboanga del Sur - Guipos");
        res.add("Zamboanga del Sur - Josefina");
        res.add("Zamboanga del Sur - Kumalarang");
        res.add("Zamboanga del Sur - Labangan");
        res.add("Zamboanga del Sur - Lakewood");
        res.add("Zamboanga del Sur - Lapuyan");
        res.add("Zamboanga del Sur - Mahayag");
        res.add("Zamboanga del Sur - Margosatubig");
        res.add("Zamboanga del Sur - Midsalip");
        res.add("Zamboanga del Sur - Molave");
        res.add("Zamboanga del Sur - Pagadian");
        res.add("Zamboanga del Sur - Pitogo");
        res.add("Zamboanga del Sur - Ramon Magsaysay\u00a0(Liargo)");
        res.add("Zamboanga del Sur - San Miguel");
        res.add("Zamboanga del Sur - San Pablo");
        res.add("Zamboanga del Sur - Sominot\u00a0(Don Mariano Marcos)");
        res.add("Zamboanga del Sur - Tabina");
        res.add("Zamboanga del Sur - Tambulig");
        res.add("Zamboanga del Sur - Tigbao");
        res.add("Zamboanga del Sur - Tukuran");
        res.add("Zamboanga del Sur - Vincenzo A. Sagun");
        res.add("Zamboanga del Sur - Zamboanga City");
        res.add("Zamboanga Sibugay - Alicia");
        res.add("Zamboanga Sibugay - Buug");
        res.add("Zamboanga Sibugay - Diplahan");
        res.add("Zamboanga Sibugay - Imelda");
        res.add("Zamboanga Sibugay - Ipil");
        res.add("Zamboanga Sibugay - Kabasalan");
        res.add("Zamboanga Sibugay - Mabuhay");
        res.add("Zamboanga Sibugay - Malangas");
        res.add("Zamboanga Sibugay - Naga");
        res.add("Zamboanga Sibugay - Olutanga");
        res.add("Zamboanga Sibugay - Payao");
        res.add("Zamboanga Sibugay - Roseller Lim");
        res.add("Zamboanga Sibugay - Siay");
        res.add("Zamboanga Sibugay - Talusan");
        res.add("Zamboanga Sibugay - Titay");
        res.add("Zamboanga Sibugay - Tungawan");

        return res;

    }

    /**
     * Creates a new MediaPlayer for each tick, so rapid calls play overlapping sounds rather than
     * restarting one. MediaPlayer.create returns null when the resource cannot be prepared. The
     * next call then throws, and the empty catch turns that into silence.
     */
    public void playTickSound(Context context) {
        try {
            // create() prepares the player synchronously, so start() can follow directly.
            MediaPlayer tick = MediaPlayer.create(context, R.raw.tick);
            // Releasing on completion frees the native player. Otherwise every finished tick would
            // keep one allocated.
            tick.setOnCompletionListener(MediaPlayer::release);
            tick.start();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds a MasterfileModel from the preference file on every call, with no caching, so it
     * always reflects the last write. Missing keys read as empty strings, except the type and the
     * fail counter, which default to "0". clearPreferences writes most of these keys back to empty
     * values, and a model built afterwards shows those values.
     */
    public MasterfileModel loadMasterfileModel() {

        MasterfileModel model = new MasterfileModel();

        String trpCode = "";
        String qrcodestring = "";
        String qrcodestring2 = "";
        String trpcontact = "";
        String trpname = "";
        String trpaddress = "";
        String trptype = "";
        String trpemail = "";
        String details1 = "";
        String details2 = "";
        String details3 = "";
        String city = "";
        String country = "";
        String photos64 = "";
        String trpno = "";
        String tusername = "";
        String appUserUploaded = "";
        String password = "";
        String TRPLandline = "";
        String TRPFirstName = "";
        String TRPLastName = "";
        String TRPRegisteredBy = "";
        String TRPNameTag = "";
        String Details1Tag = "";
        String Details2Tag = "";
        String HelpDesk = "";
        String isDownload = "";
        String wCount = "";

        // The identity key is the same one getUserIdentity reads, so both return the same text.
        trpCode = prefs.getString(context.getString(R.string.app_UserIndentity), "");
        qrcodestring = prefs.getString(context.getString(R.string.app_QRCodeString), "");
        qrcodestring2 = prefs.getString(context.getString(R.string.app_QRCodeString2), "");
        trpcontact = prefs.getString(context.getString(R.string.app_AppMobile), "");
        trpname = prefs.getString(context.getString(R.string.app_AppUName), "");
        trpaddress = prefs.getString(context.getString(R.string.app_AppULoc), "");
        // The "0" default covers a missing key; an empty stored value is handled when the type is
        // parsed below.
        trptype = prefs.getString(context.getString(R.string.app_AppType), "0");
        trpemail = prefs.getString(context.getString(R.string.app_AppEmail), "");
        details1 = prefs.getString(context.getString(R.string.app_AppDetails1), "");
        details2 = prefs.getString(context.getString(R.string.app_AppDetails2), "");
        details3 = prefs.getString(context.getString(R.string.app_AppDetails3), "");
        city = prefs.getString(context.getString(R.string.app_AppCity), "");
        country = prefs.getString(context.getString(R.string.app_AppCountry), "");
        photos64 = prefs.getString(context.getString(R.string.app_UserImage64), "");

        trpno = prefs.getString(context.getString(R.string.app_AppTRPNo), "");
        tusername = prefs.getString(context.getString(R.string.app_AppUserName), "");
        appUserUploaded = prefs.getString(context.getString(R.string.app_AppUserUploaded), "");
        // The value stored under app_AppDetails69 becomes the model's TRPPassword.
        password = prefs.getString(context.getString(R.string.app_AppDetails69), "");
        TRPLandline = prefs.getString(context.getString(R.string.app_LandLine), "");
        TRPFirstName = prefs.getString(context.getString(R.string.app_FirstName), "");
        TRPLastName = prefs.getString(context.getString(R.string.app_LastName), "");
        TRPRegisteredBy = prefs.getString(context.getString(R.string.app_RegisteredBy), "");
        TRPNameTag = prefs.getString(context.getString(R.string.app_AppUNameTag), "");
        Details1Tag = prefs.getString(context.getString(R.string.app_AppDetails1Tag), "");
        Details2Tag = prefs.getString(context.getString(R.string.app_AppDetails2Tag), "");
        HelpDesk = prefs.getString(context.getString(R.string.app_HelpDesk), "");
        isDownload = prefs.getString(context.getString(R.string.app_IsDownload), "");
        // The "0" default and the empty check below make both a missing counter and a blank
        // counter read as zero.
        wCount = prefs.getString(context.getString(R.string.app_failctr), "0");
        if (wCount.isEmpty()) {
            wCount = "0";
        }

        model.setTRPCode(trpCode);
        model.setQRCodeString(qrcodestring);
        model.setQRCodeString2(qrcodestring2);
        model.setTRPContact(trpcontact);
        model.setTRPName(trpname);
        model.setTRPAddress(trpaddress);
        // An empty type gives 0 and "2" gives 2. Any other non-numeric text makes parseInt throw
        // NumberFormatException out of this method.
        int type = !trptype.equalsIgnoreCase("") ? Integer.parseInt(trptype) : 0;
        model.setTRPType(type);
        model.setTRPEmail(trpemail);
        model.setDetails1(details1);
        model.setDetails2(details2);
        model.setDetails3(details3);
        model.setCity(city);
        model.setCountry(country);

        model.setPhotos64(photos64);
        model.setTRPNo(trpno);
        model.setUsername(tusername);
        // The value stored under app_AppUserUploaded becomes the model's TRPAllow.
        model.setTRPAllow(appUserUploaded);
        model.setTRPPassword(password);
        model.setTRPLandline(TRPLandline);
        model.setTRPFirstName(TRPFirstName);
        model.setTRPLastName(TRPLastName);
        model.setTRPRegisteredBy(TRPRegisteredBy);
        model.setTRPNameTag(TRPNameTag);
        model.setDetails1Tag(Details1Tag);
        model.setDetails2Tag(Details2Tag);
        model.setHelpDesk(HelpDesk);
        model.setIsDownloadHistory(isDownload);
        // wCount is never empty at this point, but a non-numeric stored counter still throws
        // NumberFormatException.
        model.setWCount(Integer.parseInt(wCount));

        return model;

    }

    /**
     * Generic reader in which resId names the string resource that holds the key. Unlike the
     * specific getters, it returns a stored empty string as it is; def applies only when the key
     * is absent.
     */
    public String getStringValue(int resId, String def) {
        return prefs.getString(context.getString(resId), def);
    }

    /**
     * Arrays.asList alone gives a fixed-size list, so copying it into an ArrayList lets callers
     * add or remove entries. Each call returns a new copy with the three values in this order.
     */
    public ArrayList<String> getTrainTypeList() {
        return new ArrayList<>(java.util.Arrays.asList("LRT", "MRT", "PNR"));
    }

    /**
     * Builds a throwaway AppHelper and shows an error alert with no name or date. type 0 always
     * shows the app_OfflineDefault text. Any other type shows the stored offline message, which
     * itself falls back to that default. ctx must implement ActionCallback because the constructor
     * casts it, and the returned dialog cannot be closed with the back key.
     */
    public static AlertDialog showNetworkDialog(View.OnClickListener listener, Context ctx, int type) {
        return new AppHelper(ctx).showAlertMessage(type == 0 ? ctx.getString(R.string.app_OfflineDefault) : getOfflineMessage(ctx), 1, listener, "", "");
    }

    /**
     * Uses the same key as the model's TRPCode. It returns "" when nothing is stored and after
     * clearPreferences, so an empty result means no identity is saved.
     */
    public String getUserIdentity() {
        String res = "";

        res = prefs.getString(context.getString(R.string.app_UserIndentity), "");

        return res;
    }

    /**
     * Shows progressDialog as non-cancelable and then replaces its content with the inflated
     * progress layout and message. setContentView must follow show(), because the dialog installs
     * its own content when it is first created during show, which would replace a view set
     * earlier. A second call reuses the showing dialog and inflates a new layout. The caller must
     * dismiss progressDialog when the work ends.
     */
    public void showProgress(String message) {

        progressDialog.setCancelable(false);
        progressDialog.show();

        android.view.LayoutInflater inflater = (android.view.LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        android.view.View rootView = inflater.inflate(R.layout.layout_progressdialog,null);

        progressText = rootView.findViewById(R.id.txtProgress);
        progressText.setText(message);

        progressDialog.setContentView(rootView);
        // The transparent window background leaves only the layout's own drawing visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Returns the stored flag string, or "1" for a missing or empty value. Other values come back
     * unchanged, so callers compare the text themselves. It reads a different key from
     * shouldShowCI.
     */
    public String getShowCI(){

        String res = prefs.getString(context.getString(R.string.app_IsShowCI), "1");

        if(res.isEmpty()){
            res = "1";
        }

        return res;

    }

    /**
     * With storeType 0 this is true only when the stored active flag is exactly "0". A missing or
     * empty flag reads as "1" and gives false. With any other storeType it is always true, and the
     * flag is not consulted.
     */
    public boolean shouldShowCI(){

        String res = prefs.getString(context.getString(R.string.app_IsShowCI_Active), "1");

        if(res.isEmpty()){
            res = "1";
        }

        if(AppConstants.storeType == 0){
            if(res.equalsIgnoreCase("0")){
                return true;
            }
            return false;
        }

        return true;

    }

    /**
     * Overwrites the profile keys with empty values instead of removing them, so later reads get
     * "" rather than their getString defaults. The empty checks in loadMasterfileModel and the
     * other getters handle that case. Keys not written here keep their values, including some that
     * loadMasterfileModel reads and the offline counter and date.
     */
    public void clearPreferences() {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(context.getString(R.string.app_UserIndentity), "");
        editor.putString(context.getString(R.string.app_QRCodeString),"");
        // This key gets a fixed non-empty text rather than "", so code cannot detect a cleared
        // state by testing it for emptiness.
        editor.putString(context.getString(R.string.app_QRCodeString2),"XXXXXXXXXX");
        editor.putString(context.getString(R.string.app_AppMobile),"");
        editor.putString(context.getString(R.string.app_AppUName),"");
        editor.putString(context.getString(R.string.app_AppULoc),"");
        // The type and the fail counter are reset to "0", which matches the defaults
        // loadMasterfileModel uses for them.
        editor.putString(context.getString(R.string.app_AppType),"0");
        editor.putString(context.getString(R.string.app_AppEmail),"");
        editor.putString(context.getString(R.string.app_AppDetails1),"");
        editor.putString(context.getString(R.string.app_AppDetails2),"");
        editor.putString(context.getString(R.string.app_AppDetails3),"");
        editor.putString(context.getString(R.string.app_AppCity),"");
        editor.putString(context.getString(R.string.app_AppCountry),"");
        editor.putString(context.getString(R.string.app_UserImage64),"");
        editor.putString(context.getString(R.string.app_AppTRPNo),"");

        editor.putString(context.getString(R.string.app_AppUserUploaded),"");
        editor.putString(context.getString(R.string.app_LandLine),"");
        editor.putString(context.getString(R.string.app_FirstName),"");
        editor.putString(context.getString(R.string.app_LastName),"");
        editor.putString(context.getString(R.string.app_RegisteredBy),"");
        editor.putString(context.getString(R.string.app_AppUNameTag),"");
        editor.putString(context.getString(R.string.app_AppDetails1Tag),"");
        editor.putString(context.getString(R.string.app_AppDetails2Tag),"");
        editor.putString(context.getString(R.string.app_HelpDesk),"");
        editor.putString(context.getString(R.string.app_failctr),"0");

        // apply() updates the in-memory values at once, so a loadMasterfileModel call right after
        // this sees the cleared values even before the disk write finishes.
        editor.apply();

    }

    /**
     * positiveListener belongs to the positive button and negativeListener to the negative one.
     * Each button is added only when its flag is set. With both flags false and canDismiss false,
     * only code can close the returned dialog.
     */
    public AlertDialog showConfirmDialog(String title, String message,
                                         String positivebtn, DialogInterface.OnClickListener positiveListener,
                                         String negativebtn, DialogInterface.OnClickListener negativeListener,
                                         boolean canDismiss,
                                         boolean hasPositive,
                                         boolean hasNegative) {

        // Built from this.context, so the dialog belongs to the context the helper was created
        // with, not to any context a caller holds.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        // canDismiss controls both the back key and taps outside the dialog.
        builder.setCancelable(canDismiss);

        builder.setMessage(message);

        // Button text is used only when its flag is set. AlertDialog closes itself after a
        // button's listener runs, so listeners need not call dismiss, and a null listener just
        // closes the dialog.
        if(hasPositive){
            builder.setPositiveButton(positivebtn, positiveListener);
        }

        if(hasNegative){
            builder.setNegativeButton(negativebtn, negativeListener);
        }

        // The returned dialog is not stored in the dialog field, so showLoadingDialog's showing
        // check does not see it.
        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;

    }

    /**
     * Fits the bitmap so that its longer side is at most size, keeping the aspect ratio. A bitmap
     * already within size goes through createScaledBitmap at its own dimensions. Scaling uses no
     * filtering, so pixels are sampled rather than blended, and unlike rotateBitmap the input is
     * not recycled. For example, 4000x3000 with size 1000 gives a ratio of 1.333 and becomes
     * 1000x750, while 3000x4000 becomes 750x1000.
     */
    public Bitmap scaleBitmap(Bitmap btm, int size){
        Bitmap resized = null;

        // The dimensions are held as doubles so that the ratio divisions below keep their fraction
        // until the final cast.
        double originalWidth = btm.getWidth();
        double originalHeight = btm.getHeight();

        // A square bitmap larger than size takes this branch with a ratio of 1, so 2000x2000
        // becomes size by size.
        if (originalWidth >= originalHeight && originalWidth > size) {
            double scaleRatio = originalWidth/originalHeight;
            int scaleWidth = size;
            // The cast truncates: 1000 divided by 1.3333 gives 750.0, which stays 750. A very flat
            // bitmap can truncate to 0. For example, 5000x2 with size 100 gives 0.04, and
            // createScaledBitmap rejects a zero dimension with IllegalArgumentException.
            int scaleHeight = (int) (size / scaleRatio);
            resized = Bitmap.createScaledBitmap(btm, scaleWidth, scaleHeight, false);

        } else if (originalHeight >= originalWidth && originalHeight > size) {

            double scaleRatio = originalHeight/originalWidth;
            int scaleWidth = (int) (size / scaleRatio);
            int scaleHeight = size;
            resized = Bitmap.createScaledBitmap(btm, scaleWidth, scaleHeight, false);
        } else {
            // Both sides are already within size, so the dimensions pass through unchanged.
            resized = Bitmap.createScaledBitmap(btm, (int)originalWidth, (int)originalHeight, false);
        }

        return resized;
    }

    /**
     * The dialog field is shared with showActivationDialog. While either dialog is showing, this
     * returns without opening another, so repeated calls do not stack dialogs. Otherwise a type 1
     * dialog is requested from showNetworkDialog and stored in the field.
     */
    public void showLoadingDialog(Context context) {

        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
            // A previous dialog that is no longer showing is simply replaced. It is already
            // closed, so nothing needs dismissing.
            dialog = showNetworkDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears AppConstants.dismissed before closing, so the flag is false whenever
                    // this dialog has been closed by its button.
                    AppConstants.dismissed = false;
                    dialog.dismiss();
                }
            }, context, 1);
        } else {

            dialog = showNetworkDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.dismissed = false;
                    dialog.dismiss();
                }
            }, context, 1);

        }

    }

    /**
     * Serializes the model with a new Gson on each call. Gson reads the object's fields through
     * reflection, and the TypeToken fixes the declared type as MasterfileModel. A null argument
     * gives the text "null", and toString() on the returned String yields the same string.
     */
    public String modelToJson(MasterfileModel inp) {

        String res = "";

        Gson gson = new Gson();
        res = gson.toJson(inp, new TypeToken<MasterfileModel>(){}.getType()).toString();

        return res;

    }

    /**
     * Works like modelToJson but for MasterFileDetails. Each call uses its own Gson, so the two
     * methods share no state.
     */
    public String detailsToJson(MasterFileDetails inp) {

        String res = "";

        Gson gson = new Gson();
        res = gson.toJson(inp, new TypeToken<MasterFileDetails>(){}.getType()).toString();

        return res;

    }


    /**
     * Counts UTF-16 units, so "abc" with a minimum of 3 is true, and a single emoji counts as 2
     * units. A null value throws NullPointerException, and the result is a boxed Boolean.
     */
    public static Boolean hasMinLength(String val, int minlength) {
        return val.length() >= minlength;
    }

    /**
     * Replaces the whole filter array, so any filters set on the field before this call are
     * dropped. The LengthFilter cuts typed and pasted text at maxLength characters.
     */
    public static void setMaxLength(EditText editText, int maxLength) {

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);

    }

    // for validation
    public static final boolean isValidEmail(CharSequence target)
    {
        // Null gives false. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, so leading
        // or trailing spaces and the empty string all fail.
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // expects "MMddyyyyHHmm"
    public static Calendar parseCalendar(String sdate) {

        String s_year="";
        String s_day = "";
        String s_month = "";
        String s_hour = "";
        String s_min = "";

        // Reads fixed positions: month 0-1, day 2-3, year 4-7, hour 8-9 and minute 10-11. A string
        // shorter than twelve characters throws StringIndexOutOfBoundsException, and characters
        // after the twelfth are ignored.
        s_month = sdate.substring(0,2);
        s_day = sdate.substring(2,4);
        s_year = sdate.substring(4,8);
        s_hour = sdate.substring(8,10);
        s_min = sdate.substring(10,12);

        // Leading zeros are accepted, so "03" parses to 3. Non-digit text throws
        // NumberFormatException, while a slot like "-1" parses and then rolls the calendar back.
        int month = Integer.parseInt(s_month);
        int day = Integer.parseInt(s_day);
        int year = Integer.parseInt(s_year);
        int hour = Integer.parseInt(s_hour);
        int minute = Integer.parseInt(s_min);

        // Starts from the current time, but every date and time field is then set, so only the
        // device time zone carries over. Calendar is lenient by default, so out-of-range parts
        // roll over: month "13" becomes January of the next year, and day "32" spills into the
        // following month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months count from zero, so "03" is stored as 2.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds keeps two parses of the same string equal. Without it,
        // the current time's seconds would carry into the result.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // A new Calendar is returned on each call, so callers can change it without affecting
        // anyone else.
        return cal;

    }

}

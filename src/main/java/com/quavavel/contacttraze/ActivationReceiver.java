/*
 * Reacts to the server-result broadcasts for a QRMainSimple screen. It branches on the tag extra
 * into three flows: adding a location record, activating a code, and a notification-count return.
 * The two request flows first dismiss the progress dialog. They then treat the response extra as a
 * network-error marker, an unauthorized marker, or a RequestResult JSON string parsed with Gson.
 * All state lives on the activity's public fields (dialogHelper, popupDialog, masterfile,
 * notifCount, defaultDelay), which this receiver reads and overwrites.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import b.y.v;

import app.database.AppConstants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;

/**
 * Receiver tied to one QRMainSimple instance; it has no state of its own beyond that reference.
 */
public class ActivationReceiver extends BroadcastReceiver {

    /**
     * Every branch reads or writes this activity's fields, and the dialog listeners below are
     * handed this receiver to reach it.
     */
    public final QRMainSimple activity;
    public ActivationReceiver(QRMainSimple activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless both the response extra and the tag extra are non-empty; tags are
     * matched ignoring case against activity.strAddLocation, activity.strActivate and the literal
     * "NOTIF_RETURN", and any other tag is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //check result
        if(!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction))){
            if(!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))){
                if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(activity.strAddLocation)){
                    // The error and unauthorized markers are compared before any parsing, so a
                    // marker string is never handed to Gson.
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        activity.dialogHelper.progressDialog.dismiss();
                        Toast.makeText(activity, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        activity.dialogHelper.progressDialog.dismiss();
                        // Session-expired prompt for the add-location flow; it uses
                        // LogoutConfirmListener and ExitDialogListener, unlike the activation
                        // flow's LogoutListener and ExitListener.
                        activity.dialogHelper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm",
                                new LogoutConfirmListener(this), "Exit App", new ExitDialogListener(this), false, true, false);
                        return;
                    } else {
                        // Built from the activity's current input fields before the response is
                        // parsed; contact and address go through v.b, the TRP code comes from the
                        // logged-in masterfile, and both description slots start empty.
                        final MasterFileDetails masterFileDetails = new MasterFileDetails(activity.masterfile.getTRPCode(),
                                "", activity.strName, "", v.b(activity.strContact), activity.nType, v.b(activity.strTRPAddress));
                        Gson gson = new Gson();
                        Type resultType = new TypeToken<RequestResult>(){}.getType();
                        final RequestResult requestResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction) ,resultType);
                        activity.dialogHelper.progressDialog.dismiss();
                        if(requestResult.getStatus() == 1){ // Record added to DB
                            // Only when the activity has no TRP details yet are the server ids
                            // copied in; id becomes the TRP details and id2 the QR code string.
                            if(activity.strTRPDetails.equalsIgnoreCase("")){
                                masterFileDetails.setTRPDetails(requestResult.getId());
                                masterFileDetails.setQRCodeString(requestResult.getId2());
                                // The QR string is passed through v.d and split on tabs; with
                                // fewer than 10 fields (say 9) the number and location are left as
                                // the constructor set them, otherwise field 7 is the TRP number
                                // and field 3, passed through v.d, the location.
                                String qrString = v.d(requestResult.getId2());
                                String [] qrFields = qrString.split("\t");
                                if(qrFields.length >= 10){
                                    masterFileDetails.setTRPNo(qrFields[7]);
                                    masterFileDetails.setTRPLocation(v.d(qrFields[3]));
                                }
                            }

                            // Picks the word shown in the prompt: types 1, 5 and 7 always give
                            // "browse"; types 10, 11, 12 and 14 give "browse" only when nOtherType
                            // is non-zero, so type 12 with nOtherType 0 gives "capture", as does
                            // any other type such as 2.
                            int trpType = activity.masterfile.getTRPType();
                            final String actionText =
                                    trpType == 1 || trpType == 5 || trpType == 7
                                            || ((trpType == 10 || trpType == 11 || trpType == 12 || trpType == 14)
                                            && activity.nOtherType != 0) ?
                                                    "browse" : "capture";
                            // The entry popup is closed before the prompt; pressing Ok hands the
                            // built details to PermissionDialogListener, and Close runs an empty
                            // handler.
                            activity.popupDialog.dismiss();
                            // show ok for taking image
                            activity.dialogHelper.showConfirmDialog("Info", "Record successfully added. Click 'Ok' to " + actionText + " image",
                                    "Ok", new PermissionDialogListener(this, masterFileDetails), "Close",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    },
                                    false, true, false);
                        } else {
                            // Server-side rejection: the popup still closes, and the server's own
                            // error text is shown with only an Ok button.
                            activity.popupDialog.dismiss();
                            activity.dialogHelper.showConfirmDialog("Info", requestResult.getErrorMessage(), "Ok",
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, false, true, false);
                        }
                    }
                } else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(activity.strActivate)){
                    // Activation flow; same marker checks and progress dismissal as the
                    // add-location flow, but its session prompt uses different listeners.
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        activity.dialogHelper.progressDialog.dismiss();
                        Toast.makeText(activity, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        activity.dialogHelper.progressDialog.dismiss();
                        activity.dialogHelper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm",
                                new LogoutListener(this), "Exit App", new ExitListener(this), false, true, false);
                        return;
                    } else {
                        Gson gson = new Gson();
                        Type resultType = new TypeToken<RequestResult>(){}.getType();
                        final RequestResult requestResult = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction) ,resultType);
                        activity.dialogHelper.progressDialog.dismiss();
                        if(requestResult.getStatus() == 1){ // Successful activation
                            // Status 1 alone is not enough: the returned id, passed through v.d,
                            // must equal the masterfile's TRP code ignoring case, otherwise
                            // "Invalid code" is shown.
                            if(v.d(requestResult.getId()).equalsIgnoreCase(activity.masterfile.getTRPCode())){
                                // MediaPlayer.create returns null when it cannot build a player,
                                // so any failure here is swallowed and the alert below still
                                // appears; the player releases itself when playback ends.
                                try {
                                    MediaPlayer mp = MediaPlayer.create(activity, R.raw.ting);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                } catch (Exception e) {
                                    // Ignored.
                                }
                                // The alert replaces the popupDialog reference, so later
                                // dismissals of popupDialog act on this alert.
                                activity.popupDialog = activity.dialogHelper.showAlertMessage("Activation complete. Please re-login and start Trazing.",
                                        0, new LogoutClickListener(this), "", "");
                            } else {
                                // Reached when the server reports success but for a different code
                                // than this account's.
                                activity.dialogHelper.showConfirmDialog("Activation", "Invalid code. Please try again.",
                                        "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, false, true, false);
                            }
                        } else {
                            // The server error text gets " Please try again." appended.
                            activity.dialogHelper.showConfirmDialog("Activation", requestResult.getErrorMessage() + " Please try again.",
                                    "Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, "", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }, false, true, false);
                        }
                    }
                } else if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("NOTIF_RETURN")){
                    // The badge count comes from AppConstants.notificationCount, not from the
                    // broadcast body.
                    activity.notificationBadgeCount = AppConstants.notificationCount;
                    // Acts only on a change from the stored total; the sound plays only for a
                    // non-zero new count. From a total of 3, a count of 5 plays the sound and
                    // stores 5, a second 5 does nothing, and a drop to 0 stores 0 silently.
                    if(activity.notificationBadgeCount != activity.notifCount.getCurrentTotal()){ // if changes detected
                        if(activity.notificationBadgeCount != 0){
                            try {
                                MediaPlayer mp = MediaPlayer.create(activity, R.raw.ting);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            } catch (Exception e) {
                                // Ignored.
                            }
                        }
                        activity.notifCount.setCurrentTotal(activity.notificationBadgeCount);
                    }
                    // The badge is redrawn on every notification return, changed or not.
                    activity.updateNotifBadge();
                    // The runnable is posted after the current defaultDelay, which is then set to
                    // 5000, so only the first post can use a different delay and later ones wait
                    // 5000 ms.
                    new Handler().postDelayed(new ReloadRunnable(this), activity.defaultDelay);
                    activity.defaultDelay = 5000;
                }
            }
        }
    }
}

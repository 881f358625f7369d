/*
 * Reads the broadcast replies to QROtherInfo's network requests and updates that activity's lists,
 * views and dialogs. Each reply carries a response string and an api tag, and the tag picks the
 * handler: load-more, cancel-search, the list fetch, the add, or the search tag, which is handled
 * after the big if. A network-error reply shows a toast, an unauthorized reply offers a re-login
 * dialog, and any other reply is parsed with Gson into a RequestResult. A successful add rebuilds
 * the saved record and chains into CaptureChoiceListener so an image can be attached.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import b.y.v;

import app.database.AppConstants;

import app.util.SqlStringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ResponseReceiver extends BroadcastReceiver {
    /**
     * Every handler reads and writes this activity's public fields directly, so it must stay
     * registered only while the activity is alive.
     */
    public final QROtherInfo activity;

    public ResponseReceiver(QROtherInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestResult;
        String actionTag;

        // A reply that lacks either the response or the tag extra is ignored entirely.
        if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {
            actionTag = intent.getStringExtra(AppConstants.browserApiTagAction);

            // Load-more removes the last displayed row and notifies the adapter before looking at
            // the outcome, so it expects displayedDetails to hold at least one row.
            if (actionTag.equalsIgnoreCase(AppConstants.loadMoreDetailsAction)) {
                activity.displayedDetails.remove(activity.displayedDetails.size() - 1);
                // After the removal the size equals the removed row's index; with 16 rows, row 15
                // is removed and index 15 is notified.
                int scrollPosition = activity.displayedDetails.size();
                activity.listAdapter.notifyItemRemoved(scrollPosition);

                // A network error ends the load with a toast and adds nothing.
                if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                    Toast.makeText(context, "Unable to connect to the network.", Toast.LENGTH_SHORT).show();

                    activity.loading = false;
                    return;
                } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                    activity.loading = false;
                    // Re-login goes through ReloginFromPageListener; the Exit App button only
                    // dismisses the dialog.
                    activity.helper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm",
                            new ReloginFromPageListener(this),
                            "Exit App",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            },
                            false, true, false);
                    return;
                } else {
                    Gson gson = new Gson();
                    requestResult = intent.getStringExtra(AppConstants.browserResponseAction);
                    Type resultType = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult result = gson.fromJson(requestResult, resultType);

                    // Status 1 with rows appends them to both lists and adds their count to
                    // totalCount. Any other result changes only the loading flag.
                    if (result.getStatus() == 1 && result.getTRPDetails().size() > 0) {
                        ArrayList<MasterFileDetails> moreDetails = result.getTRPDetails();

                        activity.totalCount += moreDetails.size();

                        // Each row's location description is set from v.d of its location before
                        // the adapter is notified.
                        for (int i = 0; i < moreDetails.size(); i++) {
                            moreDetails.get(i).setTRPLocationDesc(v.d(moreDetails.get(i).getTRPLocation()));
                        }

                        activity.displayedDetails.addAll(moreDetails);

                        activity.allDetails.addAll(moreDetails);
                        activity.listAdapter.notifyDataSetChanged();
                    }

                    activity.loading = false;
                    return;
                }
            } else if (!intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(AppConstants.searchDetailsAction)) {
                if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(AppConstants.cancelSearchAction)) {
                    // Cancel-search resets refreshing, the static busy flag and the progress bar
                    // before it looks at the response.
                    activity.refreshing = false;
                    QROtherInfo.busy = false;
                    activity.progressBar.setVisibility(View.GONE);
                    activity.progressBar.clearAnimation();

                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        Toast.makeText(context, "Unable to connect to the network.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        // Re-login goes through ReloginFromRefreshListener.
                        activity.helper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm",
                                new ReloginFromRefreshListener(this),
                                "Exit App",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                },
                                false, true, false);
                        return;
                    } else {
                        Gson gson = new Gson();
                        requestResult = intent.getStringExtra(AppConstants.browserResponseAction);
                        Type resultType = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gson.fromJson(requestResult, resultType);

                        // With rows, totalCount becomes the size of this batch, the rows are
                        // appended to displayedDetails, and then the whole of displayedDetails is
                        // appended to allDetails.
                        if (result.getStatus() == 1 && result.getTRPDetails().size() > 0) {
                            ArrayList<MasterFileDetails> moreDetails = result.getTRPDetails();

                            activity.totalCount = moreDetails.size();

                            for (int i = 0; i < moreDetails.size(); i++) {
                                moreDetails.get(i).setTRPLocationDesc(v.d(moreDetails.get(i).getTRPLocation()));
                            }

                            activity.displayedDetails.addAll(moreDetails);
                            activity.allDetails.addAll(activity.displayedDetails);
                            activity.listAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(activity.getOtherAction)) {
                    // A network error on the list fetch stops loading, hides the progress bar,
                    // keeps search disabled, shows the no-record text and lets updateAddButton
                    // decide whether the add item is shown.
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        activity.loading = false;
                        activity.progressBar.setVisibility(View.GONE);
                        activity.progressBar.clearAnimation();
                        activity.searchView.setEnabled(false);
                        activity.noRecordText.setVisibility(View.VISIBLE);
                        activity.updateAddButton();
                        Toast.makeText(activity, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        // Same view updates as a network error, followed by a re-login dialog
                        // through ReloginClickListener.
                        activity.loading = false;
                        activity.progressBar.setVisibility(View.GONE);
                        activity.progressBar.clearAnimation();
                        activity.searchView.setEnabled(false);
                        activity.noRecordText.setVisibility(View.VISIBLE);

                        activity.updateAddButton();

                        activity.helper.showConfirmDialog("", "Session expired! Please re-login to continue",
                                "Confirm",
                                new ReloginClickListener(this),
                                "Exit App",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                },
                                false, true, false);
                        return;
                    } else {
                        // The progress bar is hidden even when the status is not 1.
                        activity.loading = false;
                        activity.progressBar.setVisibility(View.GONE);
                        activity.progressBar.clearAnimation();

                        Gson gson = new Gson();
                        requestResult = intent.getStringExtra(AppConstants.browserResponseAction);
                        Type resultType = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gson.fromJson(requestResult, resultType);

                        if (result.getStatus() == 1 && result.getTRPDetails().size() > 0) {
                            ArrayList<MasterFileDetails> moreDetails = result.getTRPDetails();

                            activity.totalCount += moreDetails.size();

                            for (int i = 0; i < moreDetails.size(); i++) {
                                moreDetails.get(i).setTRPLocationDesc(v.d(moreDetails.get(i).getTRPLocation()));
                            }

                            // allDetails was cleared by reloadDetails, so after this line index 0
                            // is the first row of this reply and allDetails holds every row
                            // received.
                            activity.allDetails.addAll(moreDetails);

                            // only the first visibleLimit records are shown at first
                            if (activity.visibleLimit < activity.allDetails.size()) {
                                // With 40 rows, the subList copy puts rows 0 to 14 into
                                // displayedDetails; with 15 or fewer rows, all of them are added.
                                activity.displayedDetails.addAll(new ArrayList<MasterFileDetails>(activity.allDetails.subList(0, activity.visibleLimit)));
                            } else {
                                activity.displayedDetails.addAll(activity.allDetails);
                            }
                        }

                        activity.listAdapter.notifyDataSetChanged();

                        // The search box is enabled and the no-record text hidden only when rows
                        // arrived.
                        if (activity.allDetails.size() == 0) {
                            activity.searchView.setEnabled(false);
                            activity.noRecordText.setVisibility(View.VISIBLE);
                        } else {
                            activity.searchView.setEnabled(true);
                            activity.noRecordText.setVisibility(View.GONE);
                        }

                        activity.loading = false;
                        // updateAddButton runs after displayedDetails is filled, because its type
                        // 0 limit counts displayed rows.
                        activity.updateAddButton();
                    }

                    return;
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(activity.addOtherAction)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        // Every add reply dismisses AppHelper's progressDialog before anything
                        // else.
                        activity.helper.progressDialog.dismiss();
                        Toast.makeText(activity, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        activity.helper.progressDialog.dismiss();
                        // Re-login goes through ReloginAfterDeleteListener.
                        activity.helper.showConfirmDialog("", "Session expired! Please re-login to continue",
                                "Confirm",
                                new ReloginAfterDeleteListener(this),
                                "Exit App",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                },
                                false, true, false);
                        return;
                    } else {
                        String msg = "";

                        Gson gson = new Gson();
                        requestResult = intent.getStringExtra(AppConstants.browserResponseAction);
                        Type resultType = new TypeToken<RequestResult>() {
                        }.getType();
                        RequestResult result = gson.fromJson(requestResult, resultType);
                        // On a normal reply the progress dialog closes only after parsing.
                        activity.helper.progressDialog.dismiss();

                        // The saved record is rebuilt from the TRP code and the name, contact,
                        // relation and address the activity kept at save time; contact and address
                        // go through v.b.
                        MasterFileDetails currentDetails = new MasterFileDetails(activity.masterFile.getTRPCode(), "", activity.savedName, "", v.b(activity.savedContact), activity.savedRelation, v.b(activity.savedAddress));

                        if (result.getStatus() == 1) {
                            // Only a new record, with an empty pendingId, takes ids from the
                            // reply: Id becomes its details id and Id2 its QR string.
                            if (activity.pendingId.equalsIgnoreCase("")) {
                                currentDetails.setTRPDetails(result.getId());

                                currentDetails.setQRCodeString(result.getId2());

                                // Id2 goes through v.d and is split on tabs. With 10 or more
                                // fields, field 7 becomes the TRP number and v.d of field 3 the
                                // location; with fewer fields both stay as built.
                                String[] fieldData = v.d(result.getId2()).split("\t");

                                if (fieldData.length >= 10) {
                                    currentDetails.setTRPNo(fieldData[7]);
                                    currentDetails.setTRPLocation(v.d(fieldData[3]));
                                }
                            }

                            // At this point dialog is the add dialog, which closes on both success
                            // and failure.
                            activity.dialog.dismiss();

                            String actionText = "capture";

                            // The message uses "browse" for types 1, 5 and 7, and for types 10,
                            // 11, 12 and 14 when otherType is not -1; otherwise it uses "capture".
                            // For example: "Record successfully added. Click 'Ok' to browse
                            // image".
                            if(activity.masterFile.getTRPType() == 1 || activity.masterFile.getTRPType() == 5 || activity.masterFile.getTRPType() == 7) {
                                actionText = "browse";
                            } else if(activity.masterFile.getTRPType() == 11 || activity.masterFile.getTRPType() == 12 || activity.masterFile.getTRPType() == 14 || activity.masterFile.getTRPType() == 10) {
                                if(activity.otherType != -1) {
                                    actionText = "browse";
                                }
                            }


                            msg = SqlStringHelper.concat("Record successfully added. Click 'Ok' to ", actionText, " image");

                            // Ok goes to CaptureChoiceListener with the rebuilt record; the second
                            // button has an empty label and does nothing.
                            activity.helper.showConfirmDialog("Info", msg, "Ok", new CaptureChoiceListener(this, currentDetails), "", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {}
                            }, false, true, false);
                        } else {
                            activity.dialog.dismiss();

                            // On failure the server's error message is shown unchanged.
                            msg = result.getErrorMessage();

                            activity.helper.showConfirmDialog("Info", msg, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {}
                            }, false, true, false);
                        }
                    }

                    return;
                } else {
                    // Any other tag is ignored.
                    return;
                }
            }
            // Search reply: clears refreshing, loading and the progress bar before looking at the
            // response.
            activity.refreshing = false;
            activity.loading = false;
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBar.clearAnimation();

            if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                Toast.makeText(context, "Unable to connect to the network.", Toast.LENGTH_SHORT).show();
                return;
            } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                // Re-login goes through ReloginFromSaveListener.
                activity.helper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm",
                        new ReloginFromSaveListener(this),
                        "Exit App",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        },
                        false, true, false);
                return;
            } else {
                Gson gson = new Gson();
                requestResult = intent.getStringExtra(AppConstants.browserResponseAction);
                Type resultType = new TypeToken<RequestResult>() {
                }.getType();
                RequestResult result = gson.fromJson(requestResult, resultType);

                // Same handling as the cancel-search rows: totalCount is replaced, the rows are
                // appended to displayedDetails, and all of displayedDetails is appended to
                // allDetails.
                if (result.getStatus() == 1 && result.getTRPDetails().size() > 0) {
                    ArrayList<MasterFileDetails> moreDetails = result.getTRPDetails();

                    activity.totalCount = moreDetails.size();

                    for (int i = 0; i < moreDetails.size(); i++) {
                        moreDetails.get(i).setTRPLocationDesc(v.d(moreDetails.get(i).getTRPLocation()));
                    }

                    activity.displayedDetails.addAll(moreDetails);
                    activity.allDetails.addAll(activity.displayedDetails);
                    activity.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

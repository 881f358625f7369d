/*
 * Shows the signed-in user's notifications, merging rows stored on the device with rows fetched
 * from the server, above a rotating ad banner. onCreate loads the stored rows, sends a fetch
 * request tagged requestNotificationTag and schedules the first ad after 500 ms. Server responses
 * arrive as local broadcasts that resultReceiver dispatches on their tag extra to fetch,
 * mark-as-read or delete handling. The receiver is registered in onResume and unregistered in
 * onPause and onDestroy. The adapter calls back into openNotification and onDeleteClicked, while
 * showNextAd, the ad click handler and onResume share adsList and adsIndex, with the shown index
 * persisted in preferences.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qr.NotificationCancelListener;
import app.qr.NotificationDeleteListener;
import app.list.adapters.NotifAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.QuavavelDatabase;

import b.y.v;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.Model.RequestResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Receives row actions from NotifAdapter through openNotification and onDeleteClicked, and
 * implements AppHelper.ActionCallback with an empty onAction.
 */
public class QRNotification extends AppCompatActivity implements NotifAdapter.NotifActionListener, AppHelper.ActionCallback {

    /**
     * Stays empty until the first slide run fills it from dataStore.getNewsAds, so the click
     * handler's size guard returns early before then.
     */
    public ArrayList<NewsAddsModel> adsList = new ArrayList<>();
    /**
     * Index of the ad on screen, saved as a string under app_CurrentMedia. onResume sets it to -1
     * when there is no saved index, or when displayType is "1", so the next showNextAd starts at
     * 0.
     */
    public int adsIndex = 0;
    public FrameLayout adsFrame;
    public ImageView adsImage;
    public Button adsCloseButton;
    /**
     * Read from preferences in onResume; the value "1" skips restoring the saved ad index.
     */
    public String displayType = "";
    /**
     * Main-thread handler that drives the ad timer; onDestroy sets it to null after cancelling the
     * pending run.
     */
    public Handler slideHandler;
    /**
     * Replaced on every showNextAd call, so it always refers to the most recently posted run,
     * which is the one the close button and onDestroy cancel.
     */
    public Runnable slideRunnable;
    public androidx.appcompat.app.AlertDialog aboutDialog;
    public SharedPreferences prefs;

    public AppHelper dialogHelper;
    public QuavavelDatabase dataStore;
    public String serverUrl;
    public MasterfileModel masterfile;

    public RecyclerView notifRecyclerView;
    public ScrollView notifScroll;
    public TextView emptyText;
    public NotifAdapter notifAdapter;
    public BroadcastReceiver resultReceiver;
    /**
     * These three tags mark which request a broadcast answers; the receiver compares them
     * case-insensitively with the browserApiTagAction extra.
     */
    public String requestNotificationTag = "REQUEST_NOTIFICATION";
    public String updateNotificationTag = "REQUEST_UPDATE_NOTIFICATION";
    public String deleteNotificationTag = "REQUEST_DELETE_NOTIFICATION";
    /**
     * Backing list shared with notifAdapter and changed in place, so the adapter shows changes
     * only after notifyDataSetChanged.
     */
    public ArrayList<NotifModel> notifList;
    public ApiRequestManager notifRequester;
    /**
     * Row whose mark-as-read request is in flight; the update branch of the receiver un-bolds its
     * message text when the server reports success.
     */
    public RecyclerView.ViewHolder pendingHolder;
    /**
     * Index the delete branch of the receiver removes from notifList when the server returns
     * status 1.
     */
    public int deletePosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_notification);
        // FLAG_SECURE blocks screenshots and stops the window from showing on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        final Toolbar customToolbar = findViewById(R.id.customActionBar);
        // Applies the dark action bar overlay to the toolbar's context so its up arrow and menu
        // icons use the light-on-dark style.
        customToolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(customToolbar);
        ActionBar actionbarObject = getSupportActionBar();
        // Left empty because the visible title is the custom actionbarTitle view, which opens the
        // about dialog.
        actionbarObject.setTitle("");
        actionbarObject.setDisplayHomeAsUpEnabled(true);
        // Constants
        dataStore = AppConstants.database;
        // Session Params
        prefs = this.getSharedPreferences(this.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        // Sends the server requests; their results come back as local broadcasts, not as return
        // values.
        notifRequester = new ApiRequestManager(this, prefs);
        serverUrl = AppConstants.sessionUrl;
        // Helper
        dialogHelper = new AppHelper(this);
        // Loaded before any use of the TRP code below, which keys usage logging, the stored
        // notifications and the fetch request.
        masterfile = dialogHelper.loadMasterfileModel();
        // Activity
        emptyText = findViewById(R.id.nNoFound);
        notifScroll = findViewById(R.id.scrollable);
        notifRecyclerView = findViewById(R.id.recView);
        adsImage = findViewById(R.id.imageAdds);
        adsFrame = findViewById(R.id.frameAdds);
        adsCloseButton = findViewById(R.id.addsClose);
        // Any exception from usage logging is ignored so the screen keeps loading.
        try {
            dataStore.recordUserUsed(masterfile.getTRPCode(), masterfile.getTRPType());
        } catch (Exception ex) {
        }
        TextView titleText = findViewById(R.id.actionbarTitle);
        titleText.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Kept in a field so the inner close listener can dismiss the same dialog
                        // it belongs to.
                        aboutDialog = dialogHelper
                                .showAboutDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aboutDialog.dismiss();
                                    }
                                });
                    }
                });

        // get device height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceHeight = displayMetrics.heightPixels;

        // Fixes the banner at a quarter of the screen height, for example 2000 px gives 500 px;
        // requestLayout makes the changed params take effect.
        adsFrame
                .getLayoutParams().height = (int) (deviceHeight * 0.25);
        adsFrame
                .requestLayout();

        // Rows are assumed not to change the RecyclerView's own size, so adapter updates skip a
        // full relayout of the list.
        notifRecyclerView.setHasFixedSize(true);
        notifRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        notifList = new ArrayList();
        notifAdapter = new NotifAdapter(this, notifList);
        notifRecyclerView.setAdapter(notifAdapter);

        // Opens the shown ad's link. The bounds check covers an empty list and an index at or past
        // the end, and any exception from the lookup or from starting the viewer activity is
        // ignored.
        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsIndex >= adsList.size()) {
                    return;
                }
                try {
                    NewsAddsModel nAdds = adsList.get(adsIndex);
                    // Only ads with a non-empty path open, and the click is recorded only after
                    // startActivity returns without throwing.
                    if (!nAdds
                            .getMPath()
                            .equalsIgnoreCase("")) {
                        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(nAdds.getMPath()));
                        startActivity(launch);
                        dataStore.recordNewsAdsClick(nAdds);
                    }
                } catch (Exception ex) {
                }
            }
        });

        adsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips straight to the next ad by cancelling the pending timer before calling
                // showNextAd, which posts a fresh one; it does nothing before the first timer
                // exists.
                if (slideHandler != null && slideRunnable != null) {
                    slideHandler.removeCallbacks(slideRunnable);
                    showNextAd();
                }
            }
        });
        // The progress dialog stays up until the fetch response, network error or unauthorized
        // reply dismisses it in the receiver.
        dialogHelper.showProgress("Loading..");
        // Stored rows go in first; server rows are appended when the response arrives and the
        // whole list is then sorted together.
        notifList.removeAll(notifList);
        ArrayList<NotifModel> storedNotifs = dataStore.getNotifs(masterfile.getTRPCode());
        if (storedNotifs.size() > 0) {
            notifList.addAll(storedNotifs);
        }
        // The request URL is serverUrl with the result of v.d appended, and the token is v.b
        // applied to the TRP code.
        String urlPath = v.d("");
        String requestUrl = serverUrl + urlPath;
        String requestToken = v.b(masterfile.getTRPCode());
        notifRequester.sendRequest(requestToken, requestUrl, requestNotificationTag);
        // The first run also loads adsList from dataStore; later runs are posted by showNextAd and
        // only call showNextAd.
        slideHandler = new Handler();
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                adsList = dataStore.getNewsAds();
                showNextAd();
            }
        };
        slideHandler.postDelayed(slideRunnable, 500);
        // Built here but registered only in onResume, which runs after onCreate and before the 500
        // ms ad run fires.
        createResultReceiver();
    }

    @Override
    public void openNotification(int position, String msgId, Boolean isMarkAsRead, RecyclerView.ViewHolder holderView) {
        if (isMarkAsRead) {
            pendingHolder = holderView;
            String urlPath = v.d("");
            String requestUrl = serverUrl + urlPath;
            String requestToken = v.b(msgId);
            notifRequester.sendRequest(requestToken, requestUrl, updateNotificationTag);
        } else {
            dataStore.db.delete("QuavavelNotif", " MsgId = ?", new String[]{msgId});
            notifList.remove(position);
            notifAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public void onDeleteClicked(final int position, final String msgId) {
        // Asks for confirmation. NotificationDeleteListener receives the position and msgId for
        // the Yes button, and NotificationCancelListener handles No.
        dialogHelper
                .showConfirmDialog(
                        "Notification",
                        "Do you want to delete this record?",
                        "Yes",
                        new NotificationDeleteListener(this, position, msgId),
                        "No",
                        new NotificationCancelListener(this),
                        false,
                        true,
                        true
                );
    }

    /**
     * Required by AppHelper.ActionCallback; no action is handled here.
     */
    @Override
    public void onAction(String action) {

    }

    /**
     * Hides the scroll view and shows the empty message when notifList has no rows, and shows the
     * list otherwise.
     */
    public void updateEmptyView() {
        if (notifList.size() == 0) {
            notifScroll.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            notifScroll.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ad after adsIndex, then posts itself again after that ad's interval. With no ads
     * loaded, nothing changes on screen and it retries after the default 5000 ms.
     */
    public void showNextAd() {
        int timerExpire = 5000;
        if (adsList.size() > 0) {
            adsFrame.setVisibility(View.VISIBLE);
            // pick the ad after the current one, starting over at 0 when none fits
            boolean leave = false;
            // For 3 ads, index 1 gives 2; index 2 gives 3, which wraps to 0; and -1 gives 0
            // through the loop's first check.
            int currIndex = adsIndex;
            int newIndex = currIndex + 1;
            if (newIndex >= adsList.size()) {
                newIndex = 0;
                adsIndex = 0;
            } else {
                for (int i = 0; i <= adsList.size() - 1; i++) {
                    if (currIndex == -1) {
                        newIndex = 0;
                        leave = true;
                        break;
                    } else if (i == newIndex) {
                        newIndex = i;
                        leave = true;
                        break;
                    }
                }
            }
            // Reached only in the wrap case, where leave is still false, so newIndex stays 0.
            if (!leave) {
                newIndex = 0;
            }
            // With a single ad and index 0, newIndex wraps to 0 and equals the current index. It
            // is bumped to 1 here and then reset to 0 below, so the one ad is shown again.
            if (newIndex == currIndex) {
                newIndex += 1;
            }
            adsIndex = newIndex;
            if (adsIndex >= adsList.size()) {
                adsIndex = 0;
            }
            // Persisted so onResume can continue the rotation from this ad after the screen is
            // reopened.
            SharedPreferences.Editor editor = prefs.edit();
            String indexString = Integer.toString(adsIndex);
            editor.putString(this.getString(R.string.app_CurrentMedia), indexString);
            editor.apply();

            NewsAddsModel nAdds = adsList.get(adsIndex);

            // The interval is in seconds, so 8 becomes 8000 ms for the next post; an interval of 0
            // reposts with no delay.
            timerExpire = nAdds.getMInterval() * 1000;
            // When IsLocal is 0, the media path holds Base64 image data that is decoded into a
            // bitmap, and an impression is recorded only when that data is non-empty. Otherwise
            // the path is a drawable resource name resolved with getIdentifier.
            if (nAdds.getIsLocal() == 0) {
                String imagePath = nAdds.getMediaPath();
                if (!TextUtils.isEmpty(imagePath)) {
                    dataStore.recordNewsAdsImpression(nAdds);
                    byte[] decodedByteArray = Base64.decode(imagePath, Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
                    adsImage.setImageBitmap(decodedImage);
                    Animation animationLoad = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adsImage.startAnimation(animationLoad);
                }
            } else {
                // Any exception from resolving or setting the drawable is ignored, so the rotation
                // keeps its timer.
                try {
                    int imageResource = getResources()
                            .getIdentifier(nAdds.getMediaPath(), "drawable", getPackageName());
                    adsImage.setImageResource(imageResource);
                    Animation animationLoad = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adsImage.startAnimation(animationLoad);
                } catch (Exception ex) {
                }
            }
        }

        // Assigning a new runnable keeps slideRunnable pointing at the one just posted, so
        // removeCallbacks elsewhere cancels the live timer.
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                showNextAd();
            }
        };
        slideHandler.postDelayed(slideRunnable, timerExpire);
    }

    public final synchronized void createResultReceiver() {
        // Ignores broadcasts missing either the response or the tag extra. It dispatches on the
        // tag, and network-error and unauthorized responses return before any JSON parsing.
        resultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                if (TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) ||
                        TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))
                        ) {
                    return;
                }
                // For the fetch request, every outcome dismisses the progress dialog shown in
                // onCreate.
                if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(requestNotificationTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        dialogHelper.progressDialog.dismiss();
                        Toast.makeText(QRNotification.this, "Unable to connect to server.", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                        dialogHelper.progressDialog.dismiss();
                        // Confirm clears the preferences and opens QRLogin; Exit App only finishes
                        // this screen. The same dialog is repeated for the update and delete tags.
                        dialogHelper
                                .showConfirmDialog(
                                        "",
                                        "Session expired! Please re-login to continue",
                                        "Confirm",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialogHelper.clearPreferences();
                                                dialog.dismiss();
                                                Intent intent = new Intent(QRNotification.this, QRLogin.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        },
                                        "Exit App",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        },
                                        false,
                                        true,
                                        false
                                );
                        return;
                    }
                    dialogHelper.progressDialog.dismiss();
                    Gson gsonRequest = new Gson();
                    Type typeRequest = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult rrRequest = gsonRequest
                            .fromJson(intent.getStringExtra(AppConstants.browserResponseAction), typeRequest);
                    // Server rows are appended only when status is 1 and the list is non-empty;
                    // any other status still sorts and refreshes whatever stored rows exist.
                    if (rrRequest.getStatus() == 1) {
                        if (rrRequest.getNotificationList().size() > 0) {
                            notifList.addAll(rrRequest.getNotificationList());
                        }
                    }
                    try {
                        // Comparing b to a orders the list by cTransDate in descending order. Any
                        // exception from the comparison leaves the list in its current order.
                        Collections.sort(notifList, new Comparator() {
                            public int compare(Object a, Object b) {
                                return
                                        ((NotifModel) b)
                                                .getcTransDate()
                                                .compareTo(((NotifModel) a).getcTransDate());
                            }
                        });
                    } catch (Exception e) {
                    }
                    // With no rows at all, this returns before the refresh, so the empty view is
                    // not updated here.
                    if (notifList.size() <= 0) {
                        return;
                    }
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(updateNotificationTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        Toast.makeText(QRNotification.this, "Unable to connect to server.", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {

                        dialogHelper
                                .showConfirmDialog(
                                        "",
                                        "Session expired! Please re-login to continue",
                                        "Confirm",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialogHelper.clearPreferences();
                                                dialog.dismiss();
                                                Intent intent = new Intent(QRNotification.this, QRLogin.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        },
                                        "Exit App",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        },
                                        false,
                                        true,
                                        false
                                );
                        return;
                    }
                    Gson gsonUpdate = new Gson();
                    Type typeUpdate = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult rrUpdate = gsonUpdate
                            .fromJson(intent.getStringExtra(AppConstants.browserResponseAction), typeUpdate);
                    // Only the pending row's text weight changes, so this branch returns without
                    // notifying the adapter.
                    if (rrUpdate.getStatus() == 1) {
                        TextView msgText = pendingHolder.itemView.findViewById(R.id.txtMessage);
                        msgText.setTypeface(null, Typeface.NORMAL);
                    }
                    return;
                } else if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(deleteNotificationTag)) {
                    if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkErrorAction)) {
                        Toast.makeText(QRNotification.this, "Unable to connect to server.", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (intent.getStringExtra(AppConstants.browserResponseAction)
                            .equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {

                        dialogHelper
                                .showConfirmDialog(
                                        "",
                                        "Session expired! Please re-login to continue",
                                        "Confirm",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialogHelper.clearPreferences();
                                                dialog.dismiss();
                                                Intent intent = new Intent(QRNotification.this, QRLogin.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        },
                                        "Exit App",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        },
                                        false,
                                        true,
                                        false
                                );
                        return;
                    }
                    Gson gsonDelete = new Gson();
                    Type typeDelete = new TypeToken<RequestResult>() {
                    }.getType();
                    RequestResult rrDelete = gsonDelete
                            .fromJson(intent.getStringExtra(AppConstants.browserResponseAction), typeDelete);
                    // A successful delete falls through to the shared refresh below; any other
                    // status returns with the list unchanged.
                    if (rrDelete.getStatus() == 1) {
                        notifList.remove(deletePosition);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // Reached only after a fetch that left rows in the list, or after a successful
                // delete.
                notifAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending ad run so it cannot call showNextAd on a destroyed activity.
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler = null;
        }
        if (resultReceiver != null) {
            // Any exception from unregistering is ignored; onPause has normally already removed
            // the receiver.
            try {
                LocalBroadcastManager.getInstance(QRNotification.this).unregisterReceiver(resultReceiver);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregisters while paused, so responses that arrive then are never handled.
        if (resultReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(QRNotification.this).unregisterReceiver(resultReceiver);
            } catch (Exception ex) {
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with AppConstants.browserFilter, which has to match the broadcasts that
        // notifRequester sends.
        LocalBroadcastManager
                .getInstance(QRNotification.this)
                .registerReceiver(resultReceiver,
                        AppConstants.browserFilter
                );
        displayType = "";
        if (!prefs.getString(this.getString(R.string.app_DisplayType), "").isEmpty()) {
            displayType = prefs.getString(this.getString(R.string.app_DisplayType), "");
        }
        // Reset to -1 before restoring, so with displayType "1" or no saved value the next ad is
        // index 0. A saved "2" makes the next ad index 3, or 0 if the list has only 3 ads.
        adsIndex = -1;
        if (!displayType.equalsIgnoreCase("1")) {
            String adsPrefStr = "";
            if (!prefs.getString(this.getString(R.string.app_CurrentMedia), "").isEmpty()) {
                adsPrefStr = prefs.getString(this.getString(R.string.app_CurrentMedia), "");
            }
            if (adsPrefStr != "") {
                adsIndex = Integer.parseInt(adsPrefStr);
            }
        }

    }

}

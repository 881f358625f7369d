/*
 * Runs the start screen. It opens the shared database and reads the stored token and terms,
 * explains and requests permissions, rotates news ads in a panel, and routes the start button to
 * the terms, login or main screen, sometimes through a custom or Google interstitial first.
 * onCreate wires the views and posts the first ad turn. rotateAds then reposts itself through
 * adHandler, and each time it first replaces adRunnable, so onPause, onResume, onDestroy and the
 * close button can cancel the one pending turn. onResume registers the version-check receiver and
 * restores the ad position, and onPause and onDestroy undo this.
 */
package com.quavavel.contacttraze;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.MobileAds;

import app.database.AppConstants;
import app.database.AppHelper;
import app.database.DailyFlagStore;
import app.database.InterstitialAds;
import app.database.ServiceStarter;
import app.database.QuavavelDatabase;
import c.g.a.ads.StartScreenAdLoader;
import c.g.a.ads.AdManager;
import c.g.a.ads.NoOpInitListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.quavavel.contacttraze.Model.NewsAddsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QRLanding extends AppCompatActivity implements AppHelper.ActionCallback {
    public Button startButton, newsButton, adCloseButton;
    public ImageView adImage;
    public FrameLayout adFrame;
    /**
     * Requested together under request code 1240; the grant results come back in
     * onRequestPermissionsResult in the order of this array.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public SharedPreferences preferences;
    /**
     * Set to true by the start button once a stored user identity is found, and never reset here,
     * so the main screen is chosen over login for the rest of this activity's life.
     */
    public Boolean hasIdentity = false;
    /**
     * True for 1000 ms after a back press; a second press inside that window closes the app.
     */
    public boolean backPressed = false;
    /**
     * While this is empty, both buttons lead to TermsActivity; onResume reads it again from
     * preferences.
     */
    public String terms = "";
    public InterstitialAds interstitialAds;
    /**
     * Non-null only when onCreate chose custom interstitials; the start button uses this to choose
     * between the custom dialog and the Google path.
     */
    public AlertDialog dialog;
    public ArrayList<NewsAddsModel> ads = new ArrayList<>();
    /**
     * Position in ads of the ad on screen; the -1 set by onResume makes the next turn start from
     * the first ad.
     */
    public int adIndex = 0;

    /**
     * Runs the ad rotation on the main thread; onDestroy sets it to null.
     */
    public Handler adHandler;
    /**
     * Always holds the turn posted most recently, because rotateAds replaces it before posting, so
     * removing this one stops the cycle.
     */
    public Runnable adRunnable;
    /**
     * A value of "1" means online ad display, for which onResume ignores the saved ad position.
     */
    public String displayType = "";
    public AppHelper appHelper;
    public BroadcastReceiver serviceReceiver;

    @Override
    public void onBackPressed() {
        // This is the second press inside the window: the app is closed and the task is moved to
        // the back instead of finishing only this screen.
        if (backPressed)
        {
            AppCloser.closeApp();
            moveTaskToBack(true);
            return;
        }
        else {
            // Set flag
            backPressed=true;
            // Handler to reset flag after timeout
            Handler backHandler = new Handler();
            Runnable backRun = new Runnable() {
                @Override
                public void run() {
                    backPressed=false;
                }
            };
            // The flag clears after 1000 ms, so presses 1.5 s apart each only arm it again.
            backHandler.postDelayed(backRun,1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_landing);

        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        // create app helper to handle dialogs/calls
        appHelper = new AppHelper(this);
        // Open Connection to database
        AppConstants.database = new QuavavelDatabase(this);
        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        String appToken = preferences.getString(getString(R.string.app_AppToken),"");
        // Copied into the static AppConstants.appToken; it is empty when no token is stored.
        AppConstants.appToken = appToken;
        terms = preferences.getString(getString(R.string.app_terms), "");

        startButton = findViewById(R.id.btnStart);
        newsButton = findViewById(R.id.btnNews);
        adImage = findViewById(R.id.imageAdds);
        adFrame = findViewById(R.id.frameAdds);
        adCloseButton = findViewById(R.id.addsClose);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when adIndex points past the list. Any failure below, such as a
                // negative index or a link that no app can open, is swallowed by the catch.
                if (adIndex >= ads.size()) return;

                try {
                    NewsAddsModel ad = ads.get(adIndex);
                    // Only ads with a non-empty link open the browser, and the click is recorded
                    // only after startActivity returns without throwing.
                    if (!ad.getMPath().equalsIgnoreCase("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getMPath()));
                        startActivity(browserIntent);
                        AppConstants.database.recordNewsAdsClick(ad);
                    }
                }catch (Exception ex){

                }
            }
        });
        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending turn and rotates at once, skipping the rest of the current
                // ad's interval; rotateAds posts the next turn itself. After onDestroy has cleared
                // adHandler, this does nothing.
                if (adHandler != null && adRunnable != null) {
                    adHandler.removeCallbacks(adRunnable);
                    rotateAds();
                }
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Terms must be accepted first; an empty terms value sends the user to
                // TermsActivity instead.
                if (terms.equalsIgnoreCase("") || TextUtils.isEmpty(terms)) {
                    Intent intent = new Intent(QRLanding.this, TermsActivity.class);
                    startActivity(intent);
                } else {
                    String id = preferences.getString(getString(R.string.app_UserIndentity), null);

                    if(!TextUtils.isEmpty(id)) {
                        hasIdentity = true;
                    }
                    // if Custom Interstitials ads is enabled
                    if (dialog != null) {
                        dialog.show();
                        interstitialAds.showNextAd();
                    } else {
                        // try the Google Interstitials payload. If none present move to the next activity
                        if (!AdManager.showInterstitial()) {
                            Intent intent = (hasIdentity) ? new Intent(QRLanding.this, QRMainSimple.class) : new Intent(QRLanding.this, QRLogin.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // Uses the same terms gate as the start button, but QRNews opens with no
                // interstitial.
                if (terms.equalsIgnoreCase("") || TextUtils.isEmpty(terms)) {
                    intent = new Intent(QRLanding.this, TermsActivity.class);

                } else {
                    intent = new Intent(QRLanding.this, QRNews.class);
                }
                startActivity(intent);
            }
        });

        // check for permissions
        checkPermissions();
        // create the service receiver
        createReceiver();

        // calculate the right height for the options panel
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        // The ad panel takes a quarter of the screen height; for example, a 1920 px tall display
        // gives 480 px.
        adFrame.getLayoutParams().height = (int)(height * 0.25);
        adFrame.requestLayout();

        // begin ads rotation
        adHandler = new Handler();
        // Only this first runnable reloads ads from the database before rotating. rotateAds
        // replaces it with one that only rotates, so later reloads happen only while the list is
        // empty.
        adRunnable = new Runnable() {
            @Override
            public void run() {
                // pull always current ads from the database
                ads = AppConstants.database.getNewsAds();
                // rotate ads on panel
                rotateAds();
            }
        };
        // onResume cancels and reposts this same runnable, so the first turn runs only once.
        adHandler.postDelayed(adRunnable, 500);
        // start background services
        ServiceStarter.startBackgroundServices((QRLanding.this));

        // choose custom or Google interstitial ads
        if (appHelper.getShowCI().equalsIgnoreCase("0") && appHelper.shouldShowCI()) {

            interstitialAds = InterstitialAds.getInstance(this);
            // The button listener reads hasIdentity when it is clicked, not when it is built, so
            // it uses the value the start button has just set.
            dialog = interstitialAds.buildDialog( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = (hasIdentity) ? new Intent(QRLanding.this, QRMainSimple.class) : new Intent(QRLanding.this, QRLogin.class);
                    startActivity(intent);
                }
            }, this, this);
        } else if(appHelper.getShowCI().equalsIgnoreCase("1") && appHelper.shouldShowCI()) {
            String cID = AdManager.getInterstitialId();
            MobileAds.initialize(this, new NoOpInitListener());
            AdRequest.Builder requestBuilder = new AdRequest.Builder();

            // The loaded ad goes to StartScreenAdLoader; this activity keeps no reference to it.
            InterstitialAd.load(this, cID, requestBuilder.build(), new StartScreenAdLoader(this));
        }
    }

    // Method to check for Permissions
    public boolean checkPermissions() {
        // Works in two stages. While app_PermissionTag is empty, it only shows this explanation
        // and returns true. Proceed stores "1" and calls again, and that call issues the request
        // and returns false. Exit App finishes the activity.
        String message = "You need to allow access to your phone’s camera to capture your photo to be saved locally in your mobile phone as your ID Picture or you need to allow access to your phone’s photo if you want to upload your ID picture to be saved locally in your mobile phone.\n\nCaptured image or uploaded picture will be saved locally together with your profile and QR code as part of your identification when you present your QR code during scanning.  This captured photo or image will not be sent to Quavavel Contact Tracing data file in the cloud and will not be part of the data to be used for contact tracing.";
        // check if app preferences have passed the permission point //
        String pref = preferences.getString(getString(R.string.app_PermissionTag), "").isEmpty() ? "" : preferences.getString(getString(R.string.app_PermissionTag), "");
        if (pref.equalsIgnoreCase("")) {
            // show the explanation before requesting permissions //
                appHelper.showConfirmDialog("Quavavel Contact Tracing", message,
                        "Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Proceed clicked so save the tag and recheck
                                dialog.dismiss();

                                // save application tag for the presence of permissions
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.app_PermissionTag), "1");
                                editor.apply();
                                // recheck
                                checkPermissions();
                            }
                        }, "Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancelled so exit app
                                dialog.dismiss();
                                finish();
                            }
                        }, false, true, false);
            return true;
        }
        // collect the permissions to request
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        // Each listed permission is added whether or not it is already granted, so once the tag is
        // set every call issues a request.
        for (String permission : permissions)
            permissionsNeeded.add(permission);

        if (!permissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this,permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1240);
            return false;
        }
        return true;
    }

    // Method to rotate current news/advertisements
    public void rotateAds(){
        // Delay in ms used when the list is empty; otherwise it is replaced by the shown ad's own
        // interval.
        int interval = 5000;
        // initially delay
        if (ads.size() > 0) {
            adFrame.setVisibility(View.VISIBLE);
            // Advances adIndex by one and wraps. With 3 ads, 1 goes to 2, and 2 goes to 0 because
            // nextInd 3 reaches the size. -1 goes to 0 through the loop's -1 case, and a saved 5
            // also wraps to 0.
            int currentIndex = adIndex;
            int nextInd = adIndex + 1;
            // if nextInd is below limit then exists no need to roll back
            boolean found = false;
            if (nextInd >= ads.size()) { // reset adds
                adIndex = 0;
            } else { // find index of next add
                for (int ind = 0; ind <= ads.size() - 1; ind++) {
                    // if index is -1 then start from zero
                    if (adIndex == -1) {
                        nextInd = 0;
                        found = true;
                        break;
                    }else{
                        // else get next add id
                        if (ind == nextInd) {
                            nextInd = ind;
                            found = true;
                            break;
                        }
                    }
                }
            }
            // if next index not found reset to 0
            if (!found) nextInd =0;
            // in case next is the same as the current one then increment to next item
            if (nextInd == currentIndex) nextInd++;
            // set index to nextAdd
            adIndex = nextInd;
            // check if current add already exceeds the limit so reset ads cycle
            if (adIndex >= ads.size()) adIndex = 0;
            // save current index of ads in preferences in case user leaves app
            SharedPreferences.Editor editor = preferences.edit();
            // Stored as a decimal string so onResume can restore the position, unless the display
            // type is "1".
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(adIndex));
            editor.apply();
            // rotate ads
            NewsAddsModel ad = ads.get(adIndex);
            // The interval is in seconds; for example, 8 gives 8000 ms until the next turn.
            interval = ad.getMInterval() * 1000;
            // When getIsLocal is 0, the media path holds Base64 image data that is decoded here;
            // otherwise it names a drawable resource, which is looked up by name.
            if (ad.getIsLocal() == 0) {
                String data = ad.getMediaPath();

                if (!TextUtils.isEmpty(data)) {
                    // An impression is recorded only when there is image data. With empty data,
                    // the previous image stays on screen, but adIndex and the timer still advance.
                    AppConstants.database.recordNewsAdsImpression(ad);
                    // create byrearray from base64 string
                    byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
                    // create Bitmap from bytearray
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    // try setting the picture as the ad
                    adImage.setImageBitmap(decodedBitmap);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(animation);
                }
            } else {
                try {
                    // Any failure while looking up or showing the drawable is ignored, and the
                    // next turn is still scheduled.
                    int id = getResources().getIdentifier(ad.getMediaPath(), "drawable", getPackageName());
                    adImage.setImageResource(id);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(animation);
                }catch(Exception ex){}
            }
        }else{
            // re-pull always current ads from the database
            ads = AppConstants.database.getNewsAds();
            adFrame.setVisibility(View.GONE);
        }
        // reset the timer
        adRunnable = new Runnable() {
            @Override
            public void run() {
                rotateAds();
            }
        };
        adHandler.postDelayed(adRunnable, interval);
    }

    // Method to create receiver object for the version check service
    synchronized public void createReceiver(){
        getPackageName();
        // Built once here, registered in onResume with AppConstants.versionFilter, and
        // unregistered in onPause and onDestroy.
        serviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if(intent != null) {
                    // process check version result
                    if (intent.hasExtra("returnValue")) {
                        String resp = intent.getStringExtra("returnValue");
                        // Only the value "false", ignoring case, shows the update dialog; any
                        // other value does nothing.
                        if (resp.equalsIgnoreCase("false")) {
                            AppHelper.showUpdateDialog(QRLanding.this);
                        }
                    }
                }
                // Whatever the answer, and even with a null intent, the service described by
                // AppConstants.checkVersionIntent is stopped once a broadcast arrives.
                Intent serviceIntent = AppConstants.checkVersionIntent;
                if (serviceIntent != null)
                try {
                    context.stopService(serviceIntent);
                }catch(Exception ex){
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Failures are ignored here so that the rest of the teardown still runs.
        if (serviceReceiver != null)
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
            }catch(Exception ex){}
        try {
            adHandler.removeCallbacks(adRunnable);
        }catch(Exception ex){}
        // Clearing adHandler turns the close button's handler into a no-op after destruction.
        adHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (serviceReceiver != null)
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceReceiver);
            }catch(Exception ex){}
        // the ads rest while the screen is hidden; onResume starts them again
        adHandler.removeCallbacks(adRunnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1240: {

                // Collects only the denied permissions, keyed by name; granted ones are skipped.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                int deniedCount = 0;
                //Fill with results
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        perms.put(permissions[i], grantResults[i]);
                        deniedCount += 1;
                    }
                }
                // if all permissions have been granted there is nothing to do
                if (deniedCount == 0) {
                    // When nothing was denied, no dialog is shown and the screen stays as it is.
                    return;
                }else{
                    // begin processing
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        // One dialog is shown per denied permission, in HashMap order, so denying
                        // both camera and storage stacks several dialogs.
                        String key = entry.getKey();
                        int value = entry.getValue();

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, key)) {
                            // During the promt user has denied access but was not marked as 'never ask' again

                            String message = "You need to allow access to your phone’s camera to capture your photo to be saved locally in your mobile phone as your ID Picture or you need to allow access to your phone’s photo if you want to upload your ID picture to be saved locally in your mobile phone.\n\nCaptured image or uploaded picture will be saved locally together with your profile and QR code as part of your identification when you present your QR code during scanning.  This captured photo or image will not be sent to Quavavel Contact Tracing data file in the cloud and will not be part of the data to be used for contact tracing.";

                            // explain and ask again //
                            appHelper.showConfirmDialog("Quavavel Contact Tracing", message,
                                    "Proceed", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Proceed clicked so recheck permissions
                                            dialog.dismiss();
                                            // The permission tag was stored on the first pass, so
                                            // this call goes straight to a new request.
                                            checkPermissions();
                                        }
                                    }, "Exit App", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // cancelled so exit app
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, false, true, true);
                        } else {
                            // Without a rationale, Proceed opens this app's page in system
                            // settings, built from the package name, and finishes this screen.
                            String message = "You need to allow access to your phone’s camera to capture your photo to be saved locally in your mobile phone as your ID Picture or you need to allow access to your phone’s photo if you want to upload your ID picture to be saved locally in your mobile phone.\n\nCaptured image or uploaded picture will be saved locally together with your profile and QR code as part of your identification when you present your QR code during scanning.  This captured photo or image will not be sent to Quavavel Contact Tracing data file in the cloud and will not be part of the data to be used for contact tracing.";

                            // explain and send the user to the app settings //
                            appHelper.showConfirmDialog("Quavavel Contact Tracing", message,
                                    "Proceed", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Proceed clicked so open the app settings and close
                                            dialog.dismiss();
                                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                            finish();
                                        }
                                    }, "Exit App", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // cancelled so exit app
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, false, true, true);
                        }
                    }

                }
                break;
            }
        }
    }// end of onRequestPermission

    @Override
    public void onResume() {
        // Registered on each resume, paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceReceiver, AppConstants.versionFilter);
        // Each named flag in DailyFlagStore is cleared on every resume of this screen.
        DailyFlagStore.clearFlag(this,"AsyncLastOnline");
        DailyFlagStore.clearFlag(this,"AsyncNewsAdds");
        DailyFlagStore.clearFlag(this,"AsyncUserUsed");
        DailyFlagStore.clearFlag(this,"DailyOnline");
        DailyFlagStore.clearFlag(this,"AsyncCustomAdds");
        DailyFlagStore.clearFlag(this,"AsyncCustomAdsImpression");
        DailyFlagStore.clearFlag(this,"AsyncOnlineCustomAdsImpression");
        // get current user's option for ads display (Custom, or real)
        displayType = preferences.getString(getString(R.string.app_DisplayType), "").isEmpty() ? "" : preferences.getString(getString(R.string.app_DisplayType), "");
        // get current position of adds
        int currAdd = -1; // default position if app does not have the variable saved //
        // if user selected online ad display do not pull previous location but rather start from default
        if (!displayType.equalsIgnoreCase("1")) {
            String savedIndex = preferences.getString(getString(R.string.app_CurrentMedia), "").isEmpty() ? "" : preferences.getString(getString(R.string.app_CurrentMedia), "");
            // rotateAds writes this value as a decimal index. With nothing saved, -1 makes the
            // next turn start at the first ad. A saved "2" sets adIndex to 2, so the next turn
            // shows index 3 or wraps to 0.
            currAdd = (savedIndex == "") ? -1 : Integer.parseInt(savedIndex);
        }
        adIndex = currAdd;
        // a single timer: the pending turn (the first one from onCreate included) is posted again
        adHandler.removeCallbacks(adRunnable);
        // While the first run is still pending, this reposts the loading runnable. After that it
        // reposts a rotate-only turn, which uses the ads already in memory.
        adHandler.postDelayed(adRunnable, 500);
        // Read again so that terms saved while another screen was in front take effect on return,
        // without recreating the activity.
        terms = preferences.getString(getString(R.string.app_terms), "");
        super.onResume();
    }

    @Override
    public void onAction(String type) {
        // Called back through AppHelper.ActionCallback; it dismisses the helper's progress dialog
        // for every type.
        appHelper.progressDialog.dismiss();
        if (type.equalsIgnoreCase("Error")) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

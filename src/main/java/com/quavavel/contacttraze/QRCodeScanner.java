/*
 * Runs a camera QR scanner with a rotating news/ads banner under it, and on exit may show an
 * interstitial ad or an exit dialog. Decoded codes go from the CodeScanner callback through
 * ScanHandler to a ScanTask run on the UI thread. The banner is fed by a Handler timer: each
 * showNextAdds call picks the next entry of newsAdds, saves its index to shared preferences and
 * reschedules itself. The timer is cancelled in onPause and restarted after 500 ms in onResume.
 * finish returns the scannedCode field to the caller when ScanType is QRCODE_DETAILS.
 */
package com.quavavel.contacttraze;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.MobileAds;

import c.g.a.ads.AdManager;
import c.g.a.ads.FinishActivityAdLoader;
import c.g.a.ads.NoOpInitListener;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.InterstitialAds;
import app.database.QuavavelDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.zxing.Result;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import app.qr.ScanTask;

import java.util.ArrayList;

public class QRCodeScanner extends AppCompatActivity implements AppHelper.ActionCallback
{
    //Local Variables
    public int defaultInterval = 10;
    /**
     * Index of the banner entry now shown; -1 means none shown yet, so the next showNextAdds
     * starts at 0. It is saved as a string under app_CurrentMedia so rotation carries over between
     * visits.
     */
    public int currentMediaIndex = 0;
    public Button btnBack;
    public String strDisplayType = "";
    public Runnable onAnimationFinishTask;
    public ImageView imgAdds, blinkImage;
    public FrameLayout frameAdds;
    public ArrayList<NewsAddsModel> newsAdds = new ArrayList<>();
    public MasterfileModel masterfile;
    public QuavavelDatabase database;
    public AlertDialog progressDialog;
    public AppHelper userSession;
    public SharedPreferences preferences;
    public Handler handler;
    public Button btnClose;
    /**
     * Optional intent extras; each stays "" when its extra is absent.
     */
    public String prevId = "";
    public String ScanType;
    public CodeScanner mCodeScanner;
    public AlertDialog exitDialog;
    public InterstitialAds interstitialAds;
    public String scanMode = "";
    /**
     * When true, onResume still restarts the banner timer but skips the preference flag and the
     * camera preview restart.
     */
    public Boolean skipResume = false;
    /**
     * Returned as RETURN_SCANBARCODE by finish; it stays null unless set before the activity
     * finishes.
     */
    public String scannedCode;
    public RequestQueue requestQueue;

    @Override
    public void onAction(String action) {

    }

    /**
     * Static nested class holding an explicit reference to the activity, so decode results can
     * reach its UI.
     */
    public static class ScanHandler implements DecodeCallback {
        public final QRCodeScanner scanner;

        public ScanHandler(QRCodeScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void onDecoded(@NonNull Result result) {
            // The result is wrapped in a ScanTask and posted with runOnUiThread, because views may
            // only be changed on the UI thread.
            scanner.runOnUiThread(new ScanTask(this, result));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        ScanType = i.getStringExtra("ScanType");
        if (i.hasExtra("PREV_ID")) {
            prevId = i.getStringExtra("PREV_ID");
        }

        if (i.hasExtra("SCAN_MODE")) {
            scanMode = i.getStringExtra("SCAN_MODE");
        }
        // Uses the process-wide database from AppConstants; this screen does not create it when it
        // is null.
        database = AppConstants.database;

        setContentView(R.layout.activity_qrcode_scanner);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int intHeight = mDisplayMetrics.heightPixels;
        // The banner frame gets a quarter of the screen height, e.g. 1920 px high gives a 480 px
        // frame.
        double dblCalcHeight = intHeight * 0.25;

        imgAdds = findViewById(R.id.imageAdds);
        frameAdds = findViewById(R.id.frameAdds);
        btnClose = findViewById(R.id.addsClose);
        btnBack = findViewById(R.id.btnBack);

        final ViewGroup.LayoutParams params = frameAdds.getLayoutParams();
        params.height = (int) dblCalcHeight;

        frameAdds.requestLayout();

        blinkImage = findViewById(R.id.imageBlink);

        userSession = new AppHelper(this);
        preferences = this.getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        LocalBroadcastManager.getInstance(this);

        masterfile = userSession.loadMasterfileModel();

        // Failures while recording use are ignored so the scanner still opens.
        try {
            database.recordUserUsed(masterfile.getTRPCode(), masterfile.getTRPType());
        }
        catch (Exception ignore){

        }

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);
        mCodeScanner.setDecodeCallback(new ScanHandler(this));
        // Tapping the scanner view starts the camera preview again.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });

        // DisplayType "1" always starts the banner at the first entry; any other value resumes
        // from the saved index.
        strDisplayType = (preferences.getString(getString(R.string.app_DisplayType), "").isEmpty()) ? "" : preferences.getString(getString(R.string.app_DisplayType), "");

        if (!strDisplayType.equalsIgnoreCase("1")) {

            String strImgPos = (preferences.getString(getString(R.string.app_CurrentMedia), "").isEmpty()) ? "" : preferences.getString(getString(R.string.app_CurrentMedia), "");
            // The saved value is only ever written by showNextAdds with Integer.toString, so
            // parseInt gets a number such as "2"; with no saved value the index is -1.
            currentMediaIndex = (strImgPos != "") ? Integer.parseInt(strImgPos) : -1;
        } else {
            currentMediaIndex = -1;
        }

            //countdown timer for changing ads
            handler = new Handler();

            // This first task reloads newsAdds from the database before rotating; the tasks that
            // showNextAdds schedules later do not reload.
            onAnimationFinishTask = new Runnable() {

                @Override
                public void run() {
                    //when countdown hits zero ALWAYS call showNextAdds()
                    newsAdds = database.getNewsAds();
                    showNextAdds();
                }
            };
            // The first banner appears 500 ms after creation.
            handler.postDelayed(onAnimationFinishTask, 500);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close cancels the pending timer and moves straight to the next entry, which also
                // schedules a new timer.
                if (handler != null && onAnimationFinishTask != null) {
                    handler.removeCallbacks(onAnimationFinishTask);
                    showNextAdds();
                }
            }
        });

        imgAdds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks taps once the index is past the list, e.g. after the list shrinks on
                // reload.
                if (currentMediaIndex >= newsAdds.size()) return;
                // Errors are ignored, including get(-1) when nothing has been shown yet and
                // startActivity with no app able to open the link; the click is recorded only
                // after the launch succeeds.
                try {
                    NewsAddsModel currentAdds = newsAdds.get(currentMediaIndex);
                    String strMPath = currentAdds.getMPath();
                    if (!strMPath.equalsIgnoreCase("")) {
                        Intent launchAdsClickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMPath));
                        startActivity(launchAdsClickIntent);

                        database.recordNewsAdsClick(currentAdds);
                    }
                } catch (Exception ignore) {

                }


            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exitDialog exists only in the ShowCI "0" mode; otherwise AdManager decides, and
                // the activity finishes at once when showInterstitial returns false.
                if (exitDialog!=null){
                    exitDialog.show();
                    interstitialAds.showNextAd();
                }else{
                    if (!AdManager.showInterstitial()) finish();
                }
            }
        });

        // ShowCI "0" builds the exit dialog, whose button dismisses it and finishes; "1" loads an
        // interstitial; both also need shouldShowCI to be true.
        if (userSession.getShowCI().equalsIgnoreCase("0") && userSession.shouldShowCI()){
            interstitialAds = InterstitialAds.getInstance(QRCodeScanner.this);
            exitDialog = interstitialAds.buildDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            }, this, this);
        }else if (userSession.getShowCI().equalsIgnoreCase("1") && userSession.shouldShowCI()){
            String adsId = "";
            // The ad unit id is chosen by store type, with a default for any value other than 2 to
            // 5.
            switch(AppConstants.storeType) {
                case 2:
                    adsId = "YOUR_AD_UNIT_ID_2";
                    break;
                case 3:
                    adsId = "YOUR_AD_UNIT_ID_3";
                    break;
                case 4:
                    adsId = "YOUR_AD_UNIT_ID_4";
                    break;
                case 5:
                    adsId = "YOUR_AD_UNIT_ID_5";
                    break;
                default:
                    adsId = "YOUR_AD_UNIT_ID_DEFAULT";
                    break;
            }

            // The activity is stored in a static AdManager field so the loader and
            // showInterstitial can reach it.
            AdManager.currentActivity = QRCodeScanner.this;
            MobileAds.initialize(QRCodeScanner.this, new NoOpInitListener());
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            InterstitialAd.load(AdManager.currentActivity, adsId, adBuilder.build(), new FinishActivityAdLoader(this));

        }
    }

    @Override
    public void finish() {
        // Clears the static interstitial so it is not carried past this screen.
        AdManager.interstitialAd = null;
        // Only callers that asked for QRCODE_DETAILS get RESULT_OK and the code; other callers get
        // no result set here.
        if (!TextUtils.isEmpty(ScanType) && ScanType.equalsIgnoreCase("QRCODE_DETAILS")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("RETURN_SCANBARCODE", scannedCode);
            setResult(RESULT_OK, returnIntent);

        }

        super.finish();
    }

    /**
     * Advances the banner by one entry with wrap-around, shows it, and reschedules itself. With 3
     * entries the index goes -1 → 0 → 1 → 2 → 0; with 1 entry it stays 0. An empty list only
     * reschedules after 5000 ms.
     */
    public void showNextAdds() {


        int timeInterval = 5000;
        if (newsAdds.size() > 0) {
            frameAdds.setVisibility(View.VISIBLE);
            // The previous index is kept to detect starting from -1 and to avoid showing the same
            // entry twice in a row.
            int lCurrentIndex = currentMediaIndex;

            currentMediaIndex++;

            boolean found = false;
            // The loop matches on the first pass when starting from -1, or when x reaches the
            // incremented index, so found is true whenever the new index is in range.
            if ((currentMediaIndex) < newsAdds.size()) {

                for (int x = 0; x <= newsAdds.size() - 1; x++) {
                    {
                        if (lCurrentIndex == -1) {
                            found = true;
                            currentMediaIndex = 0;
                            break;
                        }
                        if (x == currentMediaIndex) {
                            found = true;
                            currentMediaIndex = x;
                            break;
                        }
                    }
                }
            } else {
                // Past the end wraps to 0, e.g. 2 → 3 with 3 entries becomes 0.
                currentMediaIndex = 0;
            }
            if (!found) {
                currentMediaIndex = 0;
            }

            // With a single entry the index wraps back to the previous value; the increment and
            // the range check below bring it back to 0.
            if (currentMediaIndex == lCurrentIndex) {
                currentMediaIndex++;
            }
            if (currentMediaIndex >= newsAdds.size()) {
                currentMediaIndex = 0;
            }
            //Save current media index
            SharedPreferences.Editor editor = preferences.edit();
            // Saves the index so the next visit or a restart continues from this entry.
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(currentMediaIndex));
            editor.apply();

            NewsAddsModel selectedAdds = newsAdds.get(currentMediaIndex);

            // Each entry carries its display time in seconds, e.g. 10 becomes 10000 ms; 0 reposts
            // with no delay.
            timeInterval = selectedAdds.getMInterval() * 1000;
            String encodedImage = selectedAdds.getMediaPath();

            // Remote entries hold Base64 image data, decoded to a Bitmap, and count an impression
            // only when the data is not empty; local entries name a drawable resource looked up by
            // name.
            if (selectedAdds.getIsLocal() == 0) {
                if (!TextUtils.isEmpty(encodedImage)) {
                    database.recordNewsAdsImpression(selectedAdds);
                    byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgAdds.setImageBitmap(decodedByte);
                    Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    imgAdds.startAnimation(fadeIn);
                }
            } else {
                // Lookup or display errors for local entries are ignored; the timer is still
                // rescheduled below.
                try {
                    int drawableId = getResources().getIdentifier(selectedAdds.getMediaPath(), "drawable", getPackageName());
                    imgAdds.setImageResource(drawableId);

                    Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    imgAdds.startAnimation(fadeIn);

                } catch (Exception ignore) {

                }
            }

        }

        // A new Runnable replaces the field each time, so removeCallbacks elsewhere always cancels
        // the latest pending task.
        onAnimationFinishTask = new Runnable() {

            @Override
            public void run() {
                //when countdown hits zero ALWAYS call showNextAdds()
                showNextAdds();
            }
        };
        // Runs even when the list is empty, so the banner keeps polling at the default 5000 ms.
        handler.postDelayed(onAnimationFinishTask, timeInterval);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.interstitialAd = null;
        // Stops the Volley queue created in onCreate.
        requestQueue.stop();
        if (handler != null && onAnimationFinishTask != null) {
            handler.removeCallbacks(onAnimationFinishTask);
            // With handler null, the Close button and onResume no longer reschedule.
            handler = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        mCodeScanner.stopPreview();
        // Stops the banner while paused; onResume restarts it.
        if (handler != null && onAnimationFinishTask != null) {
            handler.removeCallbacks(onAnimationFinishTask);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps only one pending task, even if onResume runs without a
        // matching onPause.
        if (handler != null && onAnimationFinishTask != null) {
            handler.removeCallbacks(onAnimationFinishTask);
            handler.postDelayed(onAnimationFinishTask, 500);
        }

        if (skipResume == true) return;


        LocalBroadcastManager.getInstance(this);

        SharedPreferences.Editor editor = preferences.edit();
        // Marks NewData as "1" in preferences on every full resume.
        editor.putString(getString(R.string.app_NewData), "1");
        editor.apply();

        mCodeScanner.startPreview();

    }

}

/*
 * Shows the signed-in user's scans from the last 30 days in a list, rotates image ads in a banner,
 * and can pull older history from a server. onCreate loads the stored profile, fills the list
 * through loadHistory and queues the ad rotation on a Handler. showNextAd reschedules itself after
 * each ad's interval until onDestroy removes the pending task. The download button posts a request
 * through ApiRequestManager. The reply arrives as a local broadcast caught by the receiver built
 * in registerReceiver, which is registered only between onResume and onPause; it stores the
 * returned scans, marks the user as downloaded and reloads the list.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.v;

import app.util.SqlStringHelper;

import app.qr.HistoryScrollListener;
import app.list.adapters.HistoryAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.InterstitialAds;
import app.database.QuavavelDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.ScanModel;
import com.quavavel.contacttraze.Model.QuavavelModel;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements AppHelper.ActionCallback so HistoryAdapter can call back into the screen; onAction
 * ignores every action.
 */
public class QRHistory extends AppCompatActivity implements AppHelper.ActionCallback {

    public RecyclerView recyclerView;
    /**
     * The same list object is handed to HistoryAdapter and HistoryScrollListener, so it is changed
     * in place (addAll, clear) and never replaced; loadHistory appends to it.
     */
    public ArrayList<QuavavelModel> historyList;
    public HistoryAdapter historyAdapter;
    public ScrollView scrollView;
    public TextView noFoundText;

    public androidx.appcompat.app.AlertDialog dialog;
    public QuavavelDatabase dbHelper;
    public SharedPreferences prefs;
    public AppHelper appHelper;
    public ApiRequestManager downloader;
    public MasterfileModel masterfile;
    public BroadcastReceiver resultReceiver;

    public ImageView adsImage;
    public FrameLayout adsFrame;
    public Button adsCloseButton;

    /**
     * Refilled from dbHelper.getNewsAds on the first ad tick and on every tick that finds it
     * empty.
     */
    public ArrayList<NewsAddsModel> newsAds = new ArrayList<NewsAddsModel>();

    /**
     * Index of the ad on screen; -1 means none yet, and showNextAd then starts from ad 0. It is
     * saved under app_CurrentMedia and restored in onResume.
     */
    public int adIndex = 0;
    /**
     * Read from preferences in onResume; the value "1" makes the rotation restart from the first
     * ad instead of the saved one.
     */
    public String displayType = "";

    /**
     * Counts only the real scans read by loadHistory, before any ad placeholder row is added.
     */
    public long historyCount = 0;
    /**
     * Sent with each download request; after a successful download it becomes the number of scans
     * in that reply.
     */
    public long skipCount = 0;

    public Handler slideHandler;
    /**
     * Always points at the most recently posted ad runnable, so the close button and onDestroy
     * cancel the pending tick rather than an old one.
     */
    public Runnable adsTask;
    public Button downloadButton;
    public FrameLayout titleFrame;

    public boolean busy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_history);
        Toolbar toolbar = findViewById(R.id.customActionBar);
        // The toolbar gets the dark action bar overlay so its up arrow and text take the light
        // styling of that theme.
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // FLAG_SECURE blocks screenshots and screen recording of this screen and blanks it in the
        // recent apps view.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
        // The database helper is a shared static; it is created here only if no other screen has
        // done so yet.
        if(AppConstants.database==null){
            AppConstants.database = new QuavavelDatabase(this);
        }

        dbHelper = AppConstants.database;
        appHelper = new AppHelper(this);

        prefs = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        downloader = new ApiRequestManager(this,prefs);

        // The stored profile supplies the user code that filters local history and identifies the
        // user in the download request.
        masterfile = appHelper.loadMasterfileModel();
        // Any exception from recording the visit is swallowed so the screen still opens.
        try {
            dbHelper.recordUserUsed(masterfile.getTRPCode(),  masterfile.getTRPType());
        } catch (Exception e) {

        }

        noFoundText = findViewById(R.id.nNoFound);
        scrollView = findViewById(R.id.scrollable);
        recyclerView = findViewById(R.id.recView);
        adsImage = findViewById(R.id.imageAdds);
        adsFrame = findViewById(R.id.frameAdds);
        adsCloseButton = findViewById(R.id.addsClose);
        downloadButton = findViewById(R.id.btnDownload);
        titleFrame = findViewById(R.id.frametitle);

        // The title frame is hidden once the profile says history was already downloaded ("1");
        // the receiver hides it too after a successful download.
        if(masterfile.getIsDownloadHistory().equalsIgnoreCase("1")){
            titleFrame.setVisibility(View.GONE);
        }else{
            titleFrame.setVisibility(View.VISIBLE);
        }


        TextView toolBarTitleView = findViewById(R.id.actionbarTitle);
        // Tapping the toolbar title opens the about dialog; the dialog is kept in a field so its
        // button listener can dismiss it.
        toolBarTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = appHelper.showAboutDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        historyList = new ArrayList<QuavavelModel>();
        historyAdapter = new HistoryAdapter(this, historyList, this, appHelper);
        recyclerView.setAdapter(historyAdapter);

        busy = false;
        // The scroll listener works on the same historyList that the adapter shows.
        recyclerView.addOnScrollListener(new HistoryScrollListener(this, recyclerView, historyList));

        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap before any ad is loaded. An index of -1 passes this check,
                // but the get below then throws inside the try and the tap is ignored.
                if(adIndex>=newsAds.size()){
                    return;
                }
                try{
                    NewsAddsModel ad = newsAds.get(adIndex);
                    String url = ad.getMPath();
                    // Only ads with a non-empty path open a browser intent. The click is recorded
                    // after startActivity, so a failing launch skips the record.
                    if (!url.equalsIgnoreCase("")) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        //record click of the ads
                        dbHelper.recordNewsAdsClick(ad);
                    }
                }catch (Exception ex){

                }
            }
        });

        adsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing an ad skips the rest of its interval: the pending tick is cancelled and
                // the next ad shows at once, and showNextAd schedules the following tick itself.
                if(slideHandler!=null && adsTask!=null){
                    slideHandler.removeCallbacks(adsTask);
                    showNextAd();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until the receiver gets the reply for this request
                // and dismisses it.
                appHelper.showProgress("Downloading Quavavel  History...");
                // The request is built and sent one second later on the main thread's handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request body is a fresh MasterfileModel holding only the user code
                        // and skipCount. It is turned into JSON and passed through v.b. The URL is
                        // v.d's result appended to AppConstants.sessionUrl, and
                        // downloadHistoryAction is the tag the receiver matches on.
                        MasterfileModel model = new MasterfileModel();
                        model.setTRPContact(masterfile.getTRPCode());
                        model.setSkipCount(skipCount);
                        String data = appHelper.modelToJson(model);
                        data = v.b(data);
                        String url = v.d("");
                        url = AppConstants.sessionUrl + url;
                        downloader.sendRequest(data, url, AppConstants.downloadHistoryAction);
                    }
                }, 1000);
            }
        });

        // The list starts empty, so this first load needs no clear.
        loadHistory();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The ad banner takes a quarter of the screen height, e.g. 1920 px gives 480 px.
        int height = metrics.heightPixels;
        adsFrame.getLayoutParams().height = (int)(height*.25);
        adsFrame.requestLayout();

        slideHandler = new Handler();
        // The first tick, 500 ms after start, loads the ads from the database and then starts the
        // self-rescheduling rotation.
        adsTask = new Runnable() {
            @Override
            public void run() {
                newsAds = dbHelper.getNewsAds();
                showNextAd();
            }
        };
        slideHandler.postDelayed(adsTask, 500);

        // The receiver is built here so resultReceiver is non-null when onResume registers it
        // right after onCreate.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending tick stops the showNextAd chain, which would otherwise keep posting
        // itself after the screen is gone.
        slideHandler.removeCallbacks(adsTask);
        slideHandler = null;
    }

    @Override
    public void onAction(String action) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the receiver is unregistered, so a download reply broadcast in that time
        // does not reach this screen.
        if(resultReceiver!=null){
            try{ // the receiver may already be unregistered
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            }catch (Exception ex){
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume to pair with the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, AppConstants.browserFilter);

        displayType = prefs.getString(getString(R.string.app_DisplayType), "").isEmpty() ? "" : prefs.getString(getString(R.string.app_DisplayType), "");
        // Unless displayType is "1", the index saved by showNextAd is restored. For example, a
        // saved "2" with four ads makes the next tick show ad 3. Otherwise -1 makes the next tick
        // start at ad 0.
        adIndex = ((!displayType.equalsIgnoreCase("1")) && (prefs.getString(getString(R.string.app_CurrentMedia), "").isEmpty() ? "" : prefs.getString(getString(R.string.app_CurrentMedia), "")) != "")
                ? Integer.parseInt((prefs.getString(getString(R.string.app_CurrentMedia), "").isEmpty() ? "" : prefs.getString(getString(R.string.app_CurrentMedia), ""))) : -1;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen.
                QRHistory.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads at most 30 of the user's scans from the last 30 days, newest first, and appends them
     * to historyList. Callers must clear the list first when it already has rows, as the receiver
     * does, or rows repeat.
     */
    public void loadHistory(){
        String  trpCode = this.masterfile.getTRPCode();
        try {
            // Old scans are pruned before the query; any failure is ignored and the list still
            // loads.
            dbHelper.deleteOldScans();
        } catch (Exception ex) {

        }
        ArrayList<QuavavelModel> localScans = new ArrayList<QuavavelModel>();
        // Today's date as yyyy-MM-dd is bound twice: once as the base of DATE(?, '-30 day') and
        // once as the upper bound. BETWEEN is inclusive, so 31 calendar days match. Filtering and
        // ordering use scan_TransDate2, the 24-hour column the receiver writes.
        String currentDate = SqlStringHelper.formatDate("yyyy-MM-dd",java.util.Calendar.getInstance().getTime());
        String query = "Select * from QuavavelScan where date(scan_TransDate2) between DATE(?,'-30 day') and DATE(?) and scan_TRPCode = ?"
                + " order by  datetime(scan_TransDate2) desc LIMIT 0,30";
        Cursor res = dbHelper.db.rawQuery(query,
                new String[] {currentDate, currentDate, trpCode});
        // Each row is copied column by column into a QuavavelModel by column name.
        if (res.getCount() > 0) {
            if (res.moveToFirst()) {
                while (!res.isAfterLast()) {
                    QuavavelModel scanModel = new QuavavelModel();
                    scanModel.scan_Id = res.getString(res.getColumnIndex("scan_Id"));
                    scanModel.scan_QRCode = res.getString(res.getColumnIndex("scan_QRCode"));
                    scanModel.scan_PCode = res.getString(res.getColumnIndex("scan_PCode"));
                    scanModel.scan_VCode = res.getString(res.getColumnIndex("scan_VCode"));
                    scanModel.scan_dtls = res.getString(res.getColumnIndex("scan_dtls"));
                    scanModel.scan_Name = res.getString(res.getColumnIndex("scan_Name"));
                    scanModel.scan_Address = res.getString(res.getColumnIndex("scan_Address"));
                    scanModel.scan_Contact = res.getString(res.getColumnIndex("scan_Contact"));
                    scanModel.scan_City = res.getString(res.getColumnIndex("scan_City"));
                    scanModel.scan_TRPNo = res.getString(res.getColumnIndex("scan_TRPNo"));
                    scanModel.scan_TransDate = res.getString(res.getColumnIndex("scan_TransDate"));
                    scanModel.scan_TransDate2 = res.getString(res.getColumnIndex("scan_TransDate2"));
                    scanModel.scan_Uploaded = res.getString(res.getColumnIndex("scan_Uploaded"));
                    scanModel.scan_Type = res.getString(res.getColumnIndex("scan_Type"));
                    scanModel.scan_isdtls = res.getString(res.getColumnIndex("scan_isdtls"));
                    scanModel.scan_Out = res.getString(res.getColumnIndex("scan_Out"));
                    localScans.add(scanModel);
                    res.moveToNext();
                }
            }
        }
        // The cursor is closed once the rows are copied.
        if (!res.isClosed())
        {
            res.close();
        }
        historyCount = localScans.size();
        // When the setting is "1" and appHelper allows it, a placeholder row with isAds true is
        // added. With more than 3 scans it goes at index 2; otherwise it is appended. For example,
        // 5 scans put it third and 3 scans put it last.
        if (InterstitialAds.getShowCISetting(this).equalsIgnoreCase("1")){
            if(appHelper.shouldShowCI()){
                QuavavelModel scanModel = new QuavavelModel();
                scanModel.isAds = true;

                if(localScans.size()>3){
                    localScans.add(2,scanModel);
                }else{
                    localScans.add(scanModel);
                }


            }
        }
        historyList.addAll(localScans);
        historyAdapter.notifyDataSetChanged();

        // The placeholder counts as a row, so the empty text shows only when there are no scans
        // and no placeholder.
        if(historyList.size()==0){
            scrollView.setVisibility(View.GONE);
            noFoundText.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
            noFoundText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the next ad index, saves it, shows that ad and posts itself again after the ad's
     * interval. The interval defaults to 5000 ms when no ads are loaded.
     */
    public void showNextAd(){
        int duration = 5000;
        if(this.newsAds.size() >0){

            adsFrame.setVisibility(View.VISIBLE);
            // Worked cases with three ads: from -1 the next index is 0; from 0 it is 1; from 2 the
            // next index 3 is out of range, so it wraps to 0. With one ad, from 0 the next index
            // becomes 0, equals the current index, is bumped to 1, and is clamped back to 0.
            int currentIndex = adIndex;
            int nextIndex = currentIndex + 1;
            if(nextIndex<this.newsAds.size()){
                boolean isLoop = true;
                for(int i = 0; i<=(this.newsAds.size()-1); i++){
                    if(currentIndex==-1){
                        nextIndex = 0;
                        isLoop = false;
                        break;
                    }else if(i==nextIndex){
                        nextIndex = i;
                        isLoop = false;
                        break;
                    }
                }
                if(isLoop){ //out of range
                    nextIndex = 0;
                }
            }else{
                adIndex = 0;
                nextIndex = 0;
            }
            // Stepping past the current index and clamping to 0 below keeps the result inside the
            // list even for a single ad.
            if(nextIndex==currentIndex){
                nextIndex++;
            }
            adIndex = nextIndex;
            if(adIndex>=this.newsAds.size()){
                adIndex = 0;
            }

            // The chosen index is saved so onResume can continue the rotation from it.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(adIndex));
            editor.apply();

            NewsAddsModel currentAd = this.newsAds.get(adIndex);
            // The interval is in seconds, e.g. 8 gives 8000 ms before the next tick.
            duration = currentAd.getMInterval() * 1000;
            // When getIsLocal is 0, the media path holds Base64 image data, which is decoded to a
            // bitmap and faded in. An impression is recorded only for this kind of ad and only
            // when the data is non-empty.
            if (currentAd.getIsLocal()==0){ //media is stored as base64 text
                String data = currentAd.getMediaPath();
                if(!TextUtils.isEmpty(data)){
                    dbHelper.recordNewsAdsImpression(currentAd);
                    byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
                            decodedBytes.length);
                    adsImage.setImageBitmap(decodedBitmap);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adsImage.startAnimation(animation);
                }
            }else{ //get asset from drawables in the apk
                try {
                    // Otherwise the media path is a drawable name looked up in this app's
                    // resources; any exception leaves the previous image on screen.
                    int resID = getResources().getIdentifier(currentAd.getMediaPath(), "drawable", getPackageName());
                    adsImage.setImageResource(resID);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adsImage.startAnimation(animation);

                }catch (Exception ex){

                }
            }
        }else{
            // With no ads the banner is hidden and the list is reloaded, so a later tick can pick
            // up ads added to the database; the next check comes after the 5000 ms default.
            this.newsAds = dbHelper.getNewsAds();
            adsFrame.setVisibility(View.GONE);
        }
        //loop
        adsTask = new Runnable() {
            @Override
            public void run() {
                showNextAd();
            }
        };
        slideHandler.postDelayed(adsTask, duration);
    }

    /**
     * Only builds the receiver; registration happens in onResume. It acts only on broadcasts whose
     * response and tag extras are both non-empty and whose tag is downloadHistoryAction.
     */
    public final synchronized void registerReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))){
                    if(intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase(AppConstants.downloadHistoryAction)){
                        // A network error dismisses the progress dialog and shows a toast; the
                        // button stays available.
                        if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)){
                            appHelper.progressDialog.dismiss();
                            Toast.makeText(context, "Unable to connect to the network.", Toast.LENGTH_SHORT).show();
                        }else if(intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)){
                            appHelper.progressDialog.dismiss();
                            // On an unauthorized reply, Confirm clears preferences, opens QRLogin
                            // and closes this screen; "Exit App" only dismisses the dialog.
                            appHelper.showConfirmDialog("", "Session expired! Please re-login to continue", "Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    appHelper.clearPreferences();
                                    dialog.dismiss();
                                    Intent intent = new Intent(QRHistory.this, QRLogin.class);
                                    startActivity(intent);
                                    QRHistory.this.finish();
                                }
                            }, "Exit App", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false, true, false);
                        }else{
                            // Any other response is parsed as JSON into RequestResult; scans are
                            // stored only when the status is 1 and the list is non-empty.
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>(){}.getType();
                            RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                            if(result.getStatus()==1){
                                if(result.getScannedList()!=null){
                                    if(result.getScannedList().size()>0){
                                        skipCount = result.getScannedList().size();
                                        // The profile is reloaded into a local variable that
                                        // shadows the field; it supplies the user code and own QR
                                        // string for each stored scan.
                                        MasterfileModel masterfile = appHelper.loadMasterfileModel();

                                        for(int i = 0; i<result.getScannedList().size(); i++){
                                            ScanModel scanModel = result.getScannedList().get(i);
                                            QuavavelModel model = new QuavavelModel();
                                            model.scan_TRPCode = masterfile.getTRPCode();
                                            model.scan_QRCode = scanModel.getScanVCode();
                                            model.scan_PCode = masterfile.getQRCodeString();
                                            model.scan_VCode = scanModel.getScanVCode();
                                            model.scan_OutId = scanModel.getTimeOutId();
                                            model.scan_Out = scanModel.getTimeOut();
                                            // "2" is the default upload state for downloaded
                                            // scans; the type checks below may change it to a
                                            // pending value.
                                            model.scan_Uploaded = "2";
                                            model.scan_LocId = scanModel.getLocId();

                                            // A code that contains "QuavavelSure" is used as it
                                            // is; any other code goes through v.d first. The
                                            // result is then split on tabs.
                                            String decoded = scanModel.getScanVCode();
                                            decoded = decoded.contains("QuavavelSure") ? decoded : v.d(decoded);
                                            String[] scannedFields = decoded.split("\t");
                                            // Records with fewer than 10 tab fields are skipped
                                            // and never stored. Fields 2 to 9 map to details,
                                            // name, address, contact, type, number, out flag and
                                            // city.
                                            if(scannedFields.length>=10){
                                                String ownQRCode = v.d(masterfile.getQRCodeString());
                                                String[] ownQRFields = ownQRCode.split("\t");
                                                String scannedPart =  scannedFields[1]+"-"+scannedFields[2];
                                                // scan_VPCode joins fields 1 and 2 of the scanned
                                                // code with the same two fields of the user's own
                                                // code; the own part is empty when that code has
                                                // fewer than 10 fields.
                                                String ownPart = ownQRFields.length>=10? ownQRFields[1]+"-"+ownQRFields[2] : "";
                                                model.scan_dtls = scannedFields[2];
                                                model.scan_Name = scannedFields[3];
                                                model.scan_Address = scannedFields[4];
                                                model.scan_Contact = scannedFields[5];
                                                model.scan_Type = scannedFields[6];
                                                model.scan_TRPNo = scannedFields[7];
                                                String isOut = scannedFields[8];
                                                model.scan_City = scannedFields[9];
                                                model.scan_Type = scannedFields[6];
                                                model.scan_isdtls = isOut;
                                                model.scan_VPCode = SqlStringHelper.join(scannedPart, "-", ownPart);
                                                model.scan_Id = scanModel.getMobId();

                                                String addr = v.d(scannedFields[3]);
                                                // For types 1, 4, 7 and 14, a record with a mobile
                                                // id and a time-out id but an empty time-out becomes
                                                // "-1". Type 14 also needs an out flag other than
                                                // "2".
                                                if (model.scan_Type.equalsIgnoreCase("1")) {
                                                    //Time out test
                                                    if (!model.scan_Id.equalsIgnoreCase("") && !model.scan_OutId.equalsIgnoreCase("") && model.scan_Out.equalsIgnoreCase("")) {
                                                        model.scan_Uploaded = "-1"; //pending
                                                    }
                                                } else if (model.scan_Type.equalsIgnoreCase("4")) {
                                                    //Time out test
                                                    if (!model.scan_Id.equalsIgnoreCase("") && !model.scan_OutId.equalsIgnoreCase("") && model.scan_Out.equalsIgnoreCase("")) {
                                                        model.scan_Uploaded = "-1"; //pending
                                                    }
                                                } else if (model.scan_Type.equalsIgnoreCase("7")) {
                                                    if (!model.scan_Id.equalsIgnoreCase("") && !model.scan_OutId.equalsIgnoreCase("") && model.scan_Out.equalsIgnoreCase("")) {
                                                        model.scan_Uploaded = "-1"; //pending
                                                    }
                                                } else if (model.scan_Type.equalsIgnoreCase("10")) {
                                                    // For type 10, under the same conditions, the third
                                                    // " - " segment of addr decides the state. For
                                                    // example, "A - B - Main Entrance" gives "-2", a
                                                    // segment containing "exit" gives "2", and any other
                                                    // segment leaves "2". Fewer than three segments give
                                                    // "-1".
                                                    if (!isOut.equalsIgnoreCase("2") && !model.scan_Id.equalsIgnoreCase("") && !model.scan_OutId.equalsIgnoreCase("") && model.scan_Out.equalsIgnoreCase("")) {
                                                        String[] addrParts = addr.split(" - ");
                                                        if(addrParts.length>=3){
                                                            if(addrParts[2].toLowerCase().contains("entrance")){
                                                                model.scan_Uploaded = "-2"; //pending
                                                            }else if (addrParts[2].toLowerCase().contains("exit")) {
                                                                model.scan_Uploaded = "2";
                                                            }
                                                        }else{
                                                            model.scan_Uploaded = "-1"; //pending
                                                        }
                                                    }
                                                } else if (model.scan_Type.equalsIgnoreCase("14")) {
                                                    if (!isOut.equalsIgnoreCase("2")) {
                                                        if (!model.scan_Id.equalsIgnoreCase("") && !model.scan_OutId.equalsIgnoreCase("") && model.scan_Out.equalsIgnoreCase("")) {
                                                            model.scan_Uploaded = "-1"; //pending
                                                        }
                                                    }
                                                }

                                                // The server date is parsed as MM/dd/yyyy HH:mm:ss,
                                                // and an unparseable date falls back to now. It is
                                                // stored twice: in 12-hour form with AM/PM for
                                                // display and in 24-hour form for the date filter in
                                                // loadHistory. An empty date leaves both columns
                                                // unset.
                                                if(!scanModel.getTransDate().equalsIgnoreCase("")){
                                                    Date dateRepresentation;
                                                    Date date = new Date();
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                                    try {
                                                        dateRepresentation = dateFormat.parse(scanModel.getTransDate());
                                                    } catch (ParseException e) {
                                                        dateRepresentation = date;
                                                        e.printStackTrace();
                                                    }

                                                    String date12h = SqlStringHelper.formatDate("yyyy-MM-dd hh:mm:ss aa", dateRepresentation);
                                                    String date24h = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss",dateRepresentation);

                                                    model.scan_TransDate = date12h;
                                                    model.scan_TransDate2 = date24h;
                                                }

                                                // A record without a mobile id gets a made-up id of
                                                // its VCode plus the current time as MMddyyyyhhmmss.
                                                // A record whose id is already in QuavavelScan is
                                                // skipped, so repeated downloads add no duplicates.
                                                if (model.getScan_Id().equalsIgnoreCase("")) {
                                                    String timeStamp = SqlStringHelper.formatDate("MMddyyyyhhmmss",  new Date());
                                                    model.scan_Id = model.scan_VCode+timeStamp;
                                                }else{
                                                    String scanId = model.getScan_Id();
                                                    long count = DatabaseUtils.queryNumEntries(dbHelper.db, "QuavavelScan",
                                                            "scan_Id = ? ", new String[] {scanId});
                                                    Boolean exists =  count != 0;
                                                    if(exists){
                                                        continue; // already stored locally
                                                    }

                                                }
                                                // Insert failures are ignored so one bad record does
                                                // not stop the rest.
                                                try {
                                                    dbHelper.insertScan(model);
                                                }catch (Exception ex){

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            appHelper.progressDialog.dismiss();
                            // a failed download leaves the button for a retry
                            if(result.getStatus()!=1) return;
                            // On success the user row in QuavavelUser is flagged app_isDownloaded
                            // = "1" and the app_IsDownload preference is set to "1". The title
                            // frame is then hidden, as onCreate does when the profile flag is set.
                            String trpCode =QRHistory.this.masterfile.getTRPCode();
                            try {
                                ContentValues cv = new ContentValues();
                                cv.put("app_isDownloaded", "1");
                                dbHelper.db.update("QuavavelUser", cv, "app_UserIndentity = ?", new String[] {trpCode});
                            } catch (Exception ex) {

                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(getString(R.string.app_IsDownload), "1");
                            editor.apply();

                            titleFrame.setVisibility(View.GONE);
                            // The list is cleared before reloading because loadHistory appends;
                            // without this every row would appear twice.
                            QRHistory.this.historyList.clear();
                            loadHistory();
                        }
                    }
                }
            }
        };
    }

}

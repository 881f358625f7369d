/*
 * Lets the user finish an open scan by recording a time-out for the place or train ride they
 * scanned into. The scan record arrives as JSON in the launching intent. showScanDetails chooses
 * the message and controls from its scan type and upload flag, and scanMode records which step is
 * on screen so btnBack can step back. From there the user either opens the QR scanner for a coach
 * or an exit, or enters date, time and an optional exit station by hand. btnTimeOut checks the
 * chosen time against the scan's time-in and now, then sends a TIMEOUT_SEND request whose
 * broadcast reply is saved to the local database before the screen closes. Separately, a Handler
 * rotates database ads in a banner a quarter of the screen tall.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.v;

import app.qr.ClockOutTypeToken;
import app.qr.ContactSearchListener;
import app.list.adapters.LocationAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.QuavavelDatabase;
import app.database.AppHelper;
import app.database.ScanModelToken;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.Model.ScanModel;
import com.quavavel.contacttraze.Model.ServerPopModel;
import com.quavavel.contacttraze.Model.QuavavelModel;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements LocationAdapter.CityListener so rows in the station list can report the picked
 * station back through onCityClicked. The AppHelper.ActionCallback hook, onAction, has an empty
 * body.
 */
public class QRClockOut extends AppCompatActivity implements AppHelper.ActionCallback, LocationAdapter.CityListener {

    public TextView descText, subDescText, dateTimeText;
    public ImageView greenIcon, trainImage;
    public Button btnTimeOut, btnBack, btnScan, btnNotRide, btnManual, btnTransfer, btnProceedExit, btnScanExit, btnForgot;
    public EditText dateText, timeText, stationText;
    public LinearLayout otherLayout, dateTimeLayout;
    /**
     * Holds the most recently opened dialog. The station, date and time pickers all store their
     * dialog here, so each close button and onCityClicked dismiss whichever one is showing.
     */
    public AlertDialog currentDialog;
    public AppHelper progressHelper;
    public SharedPreferences prefs;
    /**
     * Rebuilt on every tap of the station field, so it only ever refers to the views of the
     * current station dialog.
     */
    public StationPopupViews stationPopup;
    public TextInputLayout stationHolder;

    public QuavavelDatabase database;
    public BroadcastReceiver resultReceiver;
    public ApiRequestManager requestSender;
    public LocalBroadcastManager broadcastManager;

    public Button btnCloseAds;
    public QuavavelModel quavavelModel;
    public FrameLayout adFrame;
    public ImageView adImage;
    /**
     * Source list for the banner rotation, read from the database; showNextAd reloads it while it
     * is empty.
     */
    public ArrayList<NewsAddsModel> adList = new ArrayList<NewsAddsModel>();
    /**
     * Position of the ad on screen. A value of -1 makes showNextAd start from the first ad;
     * onResume restores it from preferences.
     */
    public int adIndex = 0;
    /**
     * Set in onResume from preferences; when it equals "1", the ad rotation always restarts from
     * the first ad.
     */
    public String displayType = "";
    public Handler adHandler;
    public Runnable adRunnable;

    /**
     * LocId of the station picked in the station dialog. It stays empty until a pick is made, and
     * is sent with the time-out request whether or not it is empty.
     */
    public String locationId = "";
    /**
     * Set by btnForgot and cleared by stepping back from mode 2. It is passed to the exit scanner,
     * and after a parsed server reply it triggers the failure counter update.
     */
    public Boolean isForgot = false;
    /**
     * Screen step used by btnBack: 0 offers coach scan, 1 shows a traced coach, 2 and 3 are
     * exit-scan prompts, 4 and 5 are manual entry reached from 2 and 3. Back maps 2→0, 3→1, 4→2
     * and 5→3.
     */
    public int scanMode = 0;

    /**
     * Wires every view and listener, loads the scan passed in the intent, fills date and time with
     * now, builds the reply receiver and asks for the train station list. The receiver is only
     * built here; onResume registers it, and onResume runs after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_clock_out);

        Toolbar toolbar = findViewById(R.id.customActionBar);
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(false);

        // The database is a static on AppConstants, created by the first screen that needs it and
        // shared afterwards.
        if (AppConstants.database == null) {
            AppConstants.database = new QuavavelDatabase(this);
        }
        database = AppConstants.database;
        prefs = this.getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        requestSender = new ApiRequestManager(this, prefs);
        progressHelper = new AppHelper(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);

        adImage = findViewById(R.id.imageAdds);
        adFrame = findViewById(R.id.frameAdds);
        btnCloseAds = findViewById(R.id.addsClose);

        descText = findViewById(R.id.txtDesc);
        subDescText = findViewById(R.id.txtDesc2);
        dateTimeText = findViewById(R.id.txtDateTime);
        btnTimeOut = findViewById(R.id.btnTimeOut);
        dateText = findViewById(R.id.txtDate);
        timeText = findViewById(R.id.txtTime);
        stationText = findViewById(R.id.txtStation);
        btnScan = findViewById(R.id.btnScan);
        otherLayout = findViewById(R.id.linearOther);
        dateTimeLayout = findViewById(R.id.linearDateTime);
        btnForgot = findViewById(R.id.btnForgot);
        btnNotRide = findViewById(R.id.btnNotRide);
        btnManual = findViewById(R.id.btnManual);
        btnBack = findViewById(R.id.btnBack);
        greenIcon = findViewById(R.id.idImgeGreen);
        trainImage = findViewById(R.id.imgTrain);
        btnTransfer = findViewById(R.id.btnTransfer);
        btnProceedExit = findViewById(R.id.btnProceedExit);
        btnScanExit  = findViewById(R.id.btnScanExit);
        stationHolder = findViewById(R.id.StationHolder);

        // Starts with every step view hidden; showScanDetails then reveals the subset that fits
        // the loaded scan.
        hideAllViews();

        // Empty placeholder model, replaced further down when the intent carries INTENT_MODEL.
        quavavelModel = new QuavavelModel();
        // Not focusable, so a tap opens the picker dialog instead of the keyboard. The date and
        // time fields use the same pattern.
        stationText.setFocusable(false);
        stationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                stationText.setError(null);

                AlertDialog.Builder builder = new AlertDialog.Builder(QRClockOut.this);
                LayoutInflater layoutInflater = QRClockOut.this.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.layout_serverpop, null);
                RecyclerView recyclerView = view.findViewById(R.id.recViewCity);
                SearchView searchView = view.findViewById(R.id.txtSearch);
                ScrollView scrollView = view.findViewById(R.id.scrollable);
                ProgressBar progressBar = view.findViewById(R.id.lProgressBar);
                TextView emptyView = view.findViewById(R.id.txtNoFound);
                ArrayList<ServerPopModel> stations = new ArrayList<>();
                ArrayList<ServerPopModel> filteredStations = new ArrayList<>();

                stationPopup = new StationPopupViews();
                stationPopup.stationField = stationText;
                stationPopup.recyclerView = recyclerView;
                stationPopup.searchView = searchView;
                stationPopup.scrollView = scrollView;
                stationPopup.progressBar = progressBar;
                stationPopup.stations = stations;
                stationPopup.filteredStations = filteredStations;
                stationPopup.emptyView = emptyView;

                String station = "";

                // Only the first " - " segment of the value returned by v.d is checked,
                // case-insensitively, for one of three transit prefixes. That prefix then narrows
                // the station query below.
                String[] separated = v.d(quavavelModel.getScan_Name()).split(" - ");
                if(separated[0].toLowerCase().contains("mrt")){
                    station = "MRT - ";
                } else if(separated[0].toLowerCase().contains("lrt")){
                    station = "LRT - ";
                } else if(separated[0].toLowerCase().contains("pnr")){
                    station = "PNR - ";
                } else{
                    // No known prefix gives the sentinel "XXX - ", which selects the query that
                    // lists every exit without filtering by system.
                    station =  "XXX - ";
                }

                stationPopup.progressBar.setVisibility(View.VISIBLE);
                stationPopup.searchView.setVisibility(View.GONE);
                stationPopup.scrollView.setVisibility(View.GONE);
                stationPopup.emptyView.setVisibility(View.GONE);

                String sql = "";

                ArrayList<ServerPopModel> trainStations = new ArrayList<>();

                // Exit rows are those whose LocationDesc contains " - Exit". For example, a name
                // whose first segment contains "lrt" adds a second LIKE on "LRT - ", so only that
                // system's exits are listed.
                if (station.equalsIgnoreCase("XXX - ")) {
                    sql = "Select * from QuavavelStation where  LocationDesc like '% - Exit%' ";
                } else {
                    sql = "Select * from QuavavelStation where  LocationDesc like '% - Exit%'  and LocationDesc like '%" + station + "%'";
                }

                try
                {
                    // Each row becomes a ServerPopModel holding LocId and LocationDesc. Any
                    // exception is swallowed, leaving the list empty or partial, and an empty list
                    // shows the "not found" view.
                    Cursor cursor = database.db.rawQuery(sql, null);
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                ServerPopModel serverModel = new ServerPopModel();
                                serverModel.setLocId(cursor.getString(cursor.getColumnIndex("LocId")));
                                serverModel.setLocationDesc(cursor.getString(cursor.getColumnIndex("LocationDesc")));
                                trainStations.add(serverModel);
                            }
                            while (cursor.moveToNext());
                        }
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                }

                stationPopup.progressBar.setVisibility(View.GONE);
                // filteredStations starts as a copy of stations, so the search listener can narrow
                // the shown rows while the full list stays intact. The adapter also receives the
                // field it should fill.
                if(trainStations.size() > 0){
                    stationPopup.searchView.setVisibility(View.VISIBLE);
                    stationPopup.scrollView.setVisibility(View.VISIBLE);
                    stationPopup.stations = trainStations;
                    stationPopup.recyclerView.setHasFixedSize(true);
                    stationPopup.filteredStations = new ArrayList<>(stationPopup.stations);
                    stationPopup.recyclerView.setLayoutManager(new LinearLayoutManager(QRClockOut.this, LinearLayoutManager.VERTICAL,
                            false));
                    LocationAdapter cityAdapter = new LocationAdapter(QRClockOut.this, stationPopup.filteredStations,
                            stationPopup.stations, stationPopup.stationField);
                    stationPopup.recyclerView.setAdapter(cityAdapter);
                    stationPopup.searchView.setOnQueryTextListener(new ContactSearchListener(QRClockOut.this,
                            cityAdapter));
                } else{
                    stationPopup.emptyView.setVisibility(View.VISIBLE);
                }
                builder.setView(view);

                // Kept in currentDialog so onCityClicked can close it once a station is chosen.
                currentDialog = builder.create();
                currentDialog.show();
            }
        });


        // Banner height is 25% of the screen height; a 1920 px tall display gives a 480 px banner.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        adFrame.getLayoutParams().height = (int) (height * 0.25);
        adFrame.requestLayout();


        // The first ad load runs 500 ms after creation. showNextAd then keeps rescheduling itself.
        adHandler = new Handler();
        adRunnable = new Runnable() {
            @Override
            public void run() {
                adList = database.getNewsAds();
                showNextAd();
            }
        };
        adHandler.postDelayed(adRunnable, 500);

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once the index is past the end. An ad with an empty link path
                // neither opens a browser nor records a click.
                if (adIndex >= adList.size()) {
                    return;
                }

                try {
                    NewsAddsModel adds = adList.get(adIndex);

                    if (!adds.getMPath().equalsIgnoreCase("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adds.getMPath()));
                        startActivity(browserIntent);

                        database.recordNewsAdsClick(adds);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Cancels the pending rotation and shows the next ad at once. showNextAd posts a fresh
        // runnable, so the rotation continues.
        btnCloseAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adHandler != null && adRunnable != null){
                    adHandler.removeCallbacks(adRunnable);
                    showNextAd();
                }
            }
        });

        dateText.setFocusable(false);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRClockOut.this);
                LayoutInflater layoutInflater = QRClockOut.this.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.layout_picker, null);
                DatePicker datePicker = view.findViewById(R.id.dpPicker);
                Button buttonClose = view.findViewById(R.id.btnClose);

                datePicker.setVisibility(View.VISIBLE);
                // Presets the picker from the field as MM/dd/yyyy. If parsing fails, convertedDate
                // keeps its initial value, which is today.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String dateString = dateText.getText().toString().trim();
                Date convertedDate = new Date();
                try {
                    convertedDate = dateFormat.parse(dateString.trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(convertedDate);
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // From API 26 the DatePicker's own listener is used; older versions listen on its
                // embedded CalendarView instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            progressHelper.playTickSound(QRClockOut.this);
                            // Months arrive 0-based, so 1 is added before zero-padding:
                            // monthOfYear 0 with dayOfMonth 5 gives "01/05/" followed by the year.
                            String monthText = String.format("%02d", (monthOfYear + 1));
                            String dayText = String.format("%02d", dayOfMonth);
                            String yearText = String.valueOf(year);
                            String date = monthText + "/" + dayText + "/" + yearText;

                            dateText.setText(date);
                        }
                    });
                } else {
                    datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                        @Override
                        public void onSelectedDayChange(CalendarView view, int year, int month,
                                                        int dayOfMonth) {
                            progressHelper.playTickSound(QRClockOut.this);
                            String monthText = String.format("%02d", (month + 1));
                            String dayText = String.format("%02d", dayOfMonth);
                            String yearText = String.valueOf(year);
                            String date = monthText + "/" + dayText + "/" + yearText;
                            dateText.setText(date);
                        }
                    });
                }

                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });

                builder.setView(view);

                currentDialog = builder.create();
                currentDialog.show();
            }
        });

        timeText.setFocusable(false);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QRClockOut.this);
                LayoutInflater layoutInflater = QRClockOut.this.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.layout_picker, null);
                TimePicker timePicker = view.findViewById(R.id.tpPicker);
                Button buttonClose = view.findViewById(R.id.btnClose);

                timePicker.setVisibility(View.VISIBLE);

                // Reads the date and time fields together in 12-hour form with an AM/PM marker. If
                // parsing fails, the picker is preset to the current hour and minute.
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
                String dateString = dateText.getText().toString().trim() + " " + timeText.getText().toString().trim();
                Date convertedDate = new Date();
                try {
                    convertedDate = dateTimeFormat.parse(dateString.trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                timePicker.setCurrentHour(convertedDate.getHours());
                timePicker.setCurrentMinute(convertedDate.getMinutes());

                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        progressHelper.playTickSound(QRClockOut.this);
                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

                        Calendar calendar = Calendar.getInstance();
                        // Only hour and minute are used; today's date in the Calendar is discarded
                        // by the "hh:mm aa" format. For example, 14:05 becomes "02:05 PM".
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        calendar.set(Calendar.SECOND, 0);
                        timeText.setText(timeFormat.format(calendar.getTime()));
                    }
                });

                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                    }
                });

                builder.setView(view);

                currentDialog = builder.create();
                currentDialog.show();
            }
        });

        // Validates the manual entry, stores the time-out on the model and sends it to the server;
        // the reply is handled by the receiver built in registerScanReceiver.
        btnTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears earlier errors so only the first failing check below shows one.
                dateText.setError(null);
                timeText.setError(null);
                stationText.setError(null);
                // Required fields are checked in order, date, time, then station, and each failure
                // stops the handler. Station is required only when its field is visible, which
                // happens in manual mode.
                if(TextUtils.isEmpty(dateText.getText().toString().trim())||dateText.getText().toString().trim().equalsIgnoreCase("")){
                    dateText.requestFocus();
                    dateText.setError("Please select Date");
                    return;
                }

                if(TextUtils.isEmpty(timeText.getText().toString().trim())||timeText.getText().toString().trim().equalsIgnoreCase("")){
                    timeText.requestFocus();
                    timeText.setError("Please select Time");
                    return;
                }

                if(stationText.getVisibility() == View.VISIBLE){
                    if(TextUtils.isEmpty(stationText.getText().toString().trim())||stationText.getText().toString().trim().equalsIgnoreCase("")){
                        stationText.setError("Please select Station");
                        Toast.makeText(QRClockOut.this, "Please select Station", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                boolean isValid = true;
                String validMessage = "Selected time must be within your time in and current time";
                SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdfTran = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                SimpleDateFormat sdfPicked = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

                String dateString = dateText.getText().toString().trim() + " " + timeText.getText().toString().trim();
                Calendar calendarNow = Calendar.getInstance();
                Date date = new Date();
                try {
                    date = sdfPicked.parse(dateString.trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar selected = Calendar.getInstance();
                selected.setTime(date);
                // Both times get second 59, so choosing the current minute still passes the "not
                // after now" test. For example, at 10:15:30 a pick of 10:15 becomes 10:15:59.000,
                // which is not after the current 10:15:59 plus milliseconds.
                selected.set(Calendar.SECOND, 59);
                calendarNow.set(Calendar.SECOND, 59);

                Date dateTime = new Date();
                try {
                    // Time-in is read from scan_TransDate2 as yyyy-MM-dd HH:mm:ss. If that fails,
                    // dateTime stays at the current instant, and only a time in the current minute
                    // can pass.
                    dateTime = sdfDateTime.parse(quavavelModel.scan_TransDate2);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                // The pick is valid only when time-in ≤ selected ≤ now; otherwise the toast shows
                // and nothing is sent.
                if(selected.getTime().getTime() < dateTime.getTime()){
                    isValid = false;
                } else{
                    if(selected.getTime().getTime() > calendarNow.getTime().getTime()){
                        isValid = false;
                    }
                }
                if(!isValid){
                    Toast.makeText(QRClockOut.this, validMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored as 24-hour MM/dd/yyyy HH:mm:ss, so a pick of 02:05 PM is saved with
                // "14:05:59".
                String selectedDate = sdfTran.format(selected.getTime());
                quavavelModel.setScan_Out(selectedDate);

                // The model's location is replaced only when a station was picked.
                if(!TextUtils.isEmpty(locationId) && !locationId.equalsIgnoreCase("")){
                    quavavelModel.setScan_LocId(locationId);
                }

                // The progress dialog stays up until the receiver gets the TIMEOUT_SEND reply and
                // dismisses it.
                progressHelper.showProgress("Please wait...");
                Handler handler = new Handler();
                // The request is built and sent 1000 ms after the tap, inside this runnable.
                Runnable delayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressHelper.loadMasterfileModel();
                        // The request body copies the codes, time-out, time-out id and transaction
                        // date from the model, plus locationId even when it is empty.
                        ScanModel scanModel = new ScanModel();
                        scanModel.setScanPCode(quavavelModel.getScan_PCode());
                        scanModel.setScanVCode(quavavelModel.getScan_VCode());
                        scanModel.setTimeOut(quavavelModel.getScan_Out());
                        scanModel.setTimeOutId(quavavelModel.getScan_OutId());
                        scanModel.setTransDate(quavavelModel.getScan_TransDate());
                        scanModel.setLocId(locationId);

                        // Serialised with Gson using the type from ScanModelToken, then passed
                        // through v.b before sending.
                        String json = v.b(new Gson().toJson(scanModel, new ScanModelToken(progressHelper).getType()).toString());
                        String urlPath = v.d("");
                        String url = AppConstants.sessionUrl + urlPath;
                        // The "TIMEOUT_SEND" tag is what the receiver matches to recognise this
                        // request's reply.
                        requestSender.sendRequest(json, url, "TIMEOUT_SEND");
                    }
                };
                handler.postDelayed(delayRunnable, 1000);
            }
        });

        // Opens the scanner in COACH mode, passing the current scan's id as PREV_ID.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrScanIntent = new Intent(QRClockOut.this, QRCodeScanner.class);
                qrScanIntent.putExtra("PREV_ID", quavavelModel.getScan_Id());
                qrScanIntent.putExtra("SCAN_MODE", "COACH");
                QRClockOut.this.startActivity(qrScanIntent);
            }
        });

        // Moves to mode 2, the exit prompt: hides the coach-scan views and offers exit scan,
        // manual entry and back.
        btnNotRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanMode = 2;
                trainImage.setVisibility(View.GONE);
                btnScan.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);
                greenIcon.setVisibility(View.GONE);
                subDescText.setVisibility(View.GONE);
                dateTimeText.setVisibility(View.GONE);

                btnBack.setVisibility(View.VISIBLE);
                btnScanExit.setVisibility(View.VISIBLE);
                btnManual.setVisibility(View.VISIBLE);

                String html = "Please QUAVAVEL the QR Code at th exit before going out.";

                descText.setText(Html.fromHtml(html));

            }
        });

        // Shows the coach-scan views in place of the traced-coach summary. It leaves scanMode
        // unchanged.
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greenIcon.setVisibility(View.GONE);
                btnTransfer.setVisibility(View.GONE);
                btnProceedExit.setVisibility(View.GONE);
                subDescText.setVisibility(View.GONE);
                dateTimeText.setVisibility(View.GONE);

                trainImage.setVisibility(View.VISIBLE);
                btnScan.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.VISIBLE);

                String html = "Once you get inside the train please QUAVAVEL QR Code located overhead";
                descText.setText(Html.fromHtml(html));
            }
        });

        // Moves to mode 3, the exit prompt reached from a traced coach, so back returns to that
        // coach summary.
        btnProceedExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greenIcon.setVisibility(View.GONE);
                btnTransfer.setVisibility(View.GONE);
                btnProceedExit.setVisibility(View.GONE);

                subDescText.setVisibility(View.GONE);
                dateTimeText.setVisibility(View.GONE);

                btnScanExit.setVisibility(View.VISIBLE);
                btnManual.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);

                scanMode  = 3;
                descText.setText(Html.fromHtml("Please Quavavel the QR Code at the exit before going out"));
            }
        });

        // Shows the manual station, date and time form.
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews(QRClockOut.this);

                String html = "Input Station, Date and Time Manually";
                descText.setText(Html.fromHtml(html));

                dateTimeLayout.setVisibility(View.VISIBLE);
                stationHolder.setVisibility(View.VISIBLE);
                stationText.setVisibility(View.VISIBLE);

                btnTimeOut.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);

                // Manual entry remembers where it came from: mode 2 becomes 4, and any other mode,
                // such as 3, becomes 5. btnBack uses this to return to the matching exit prompt.
                scanMode = scanMode == 2 ? 4 : 5;
            }
        });

        // Steps one screen back according to scanMode. Modes 0 and 1 have no case, so a press
        // there does nothing.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (scanMode){
                    case 2:
                        // Clears isForgot, so a later exit scan or reply is no longer treated as
                        // the forgot flow.
                        scanMode = 0;
                        isForgot = false;
                        hideAllViews();
                        // showScanDetails may overwrite the mode just set: type "7" sets 1, and
                        // type "10" with flag "-2" sets 0.
                        showScanDetails();
                        break;
                    case 3:
                        scanMode = 1;
                        hideAllViews();
                        showScanDetails();
                        break;
                    case 4:
                        scanMode = 2;
                        hideAllViews();

                        btnScanExit.setVisibility(View.VISIBLE);
                        btnManual.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);

                        String html = "Please QUAVAVEL the QR Code at th exit before going out.";
                        descText.setText(Html.fromHtml(html));
                        break;
                    case 5:
                        hideAllViews();

                        scanMode = 3;
                        btnScanExit.setVisibility(View.VISIBLE);
                        btnManual.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        descText.setText(Html.fromHtml("Please Quavavel the QR Code at the exit before going out"));
                        break;
                }
            }
        });


        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters the same exit prompt as mode 2 but flagged as forgot; back from it clears
                // the flag.
                isForgot = true;
                scanMode = 2;
                hideAllViews();
                btnScanExit.setVisibility(View.VISIBLE);
                btnManual.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                descText.setText(Html.fromHtml("Please QUAVAVEL the QR Code at th exit before going out."));
            }
        });

        // Opens the scanner in EXIT mode with PREV_ID and the forgot flag.
        btnScanExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrScanIntent = new Intent(QRClockOut.this, QRCodeScanner.class);
                qrScanIntent.putExtra("PREV_ID", quavavelModel.getScan_Id());
                qrScanIntent.putExtra("SCAN_MODE", "EXIT");
                qrScanIntent.putExtra("IS_FORGOT", isForgot);
                QRClockOut.this.startActivity(qrScanIntent);
            }
        });


        // Without INTENT_MODEL the placeholder model stays and showScanDetails is not called, so
        // every step view remains hidden.
        Intent intent = getIntent();
        if (intent.hasExtra("INTENT_MODEL")) {
            Gson gson = new Gson();
            Type type = new ClockOutTypeToken(this).getType();
            // The JSON is read into the type given by ClockOutTypeToken.
            quavavelModel = gson.fromJson(intent.getStringExtra("INTENT_MODEL"), type);
            showScanDetails();
        }

        // Date and time default to now, for example "09:30 AM", so the form can be submitted
        // unchanged.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        timeText.setText(timeFormat.format(calendar.getTime()));

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.set(Calendar.SECOND, 0);
        dateText.setText(dateFormat.format(dateCalendar.getTime()));
        registerScanReceiver();

        try
        {
            // Sends a local broadcast on browserAction with REQUEST_GET_TRAIN_STATION_REQ in both
            // the response and tag extras. Any exception is ignored.
            Intent inNew = new Intent(AppConstants.browserAction);
            inNew.putExtra(AppConstants.browserResponseAction, "REQUEST_GET_TRAIN_STATION_REQ");
            inNew.putExtra(AppConstants.browserApiTagAction, "REQUEST_GET_TRAIN_STATION_REQ");
            broadcastManager.sendBroadcast(inNew);
        } catch (Exception e){}
    }

    /**
     * Static wrapper that only calls hideAllViews on the given screen.
     */
    public static void resetViews(QRClockOut instance){
        instance.hideAllViews();
    }

    @Override
    public void onCityClicked(String cityName, String locId, int tag, EditText editText) {
        editText.setText(cityName);
        locationId = locId;
        currentDialog.dismiss();
    }

    @Override
    public void onAction(String tag) {

    }

    /**
     * Hides every step-specific view. descText, btnForgot and btnNotRide are not touched, so they
     * keep their current state across steps.
     */
    public final void hideAllViews(){
        greenIcon.setVisibility(View.GONE);
        otherLayout.setVisibility(View.GONE);
        btnScan.setVisibility(View.GONE);
        stationHolder.setVisibility(View.GONE);
        stationText.setVisibility(View.GONE);
        btnManual.setVisibility(View.GONE);
        trainImage.setVisibility(View.GONE);
        btnTransfer.setVisibility(View.GONE);
        btnProceedExit.setVisibility(View.GONE);
        btnScanExit.setVisibility(View.GONE);
        btnTimeOut.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        subDescText.setVisibility(View.GONE);
        dateTimeText.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
    }

    /**
     * Builds the message from the scan name and transaction time, then picks the controls and
     * scanMode from scan type and upload flag.
     */
    public final void showScanDetails(){
        String html = "";
        // Reads the transaction date in 12-hour form with a marker, unlike the 24-hour
        // scan_TransDate2 read by btnTimeOut. If parsing fails, now is used.
        SimpleDateFormat sdfTrans = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
        SimpleDateFormat sdfDay = new SimpleDateFormat("MMM dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm aa");

        Date transDate = new Date();
        try {
            transDate = sdfTrans.parse(quavavelModel.getScan_TransDate().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedCreateDate;
        formattedCreateDate = sdfDateTime.format(transDate);

        String formattedCreateDay;
        formattedCreateDay = sdfDay.format(transDate);

        String formattedCreateTime;
        formattedCreateTime = sdfTime.format(transDate);

        // Upper-cased name and date are shown in bold between &quot entities, and Html.fromHtml
        // renders them.
        html = "You have trazed &quot<b> " + v.d(quavavelModel.getScan_Name()).toUpperCase() + " </b>&quot at &quot<b> "+formattedCreateDate.toUpperCase()+" </b>&quot.";

        // Types 1 and 14 ask when the user left. Type 10 asks the same for names with fewer than
        // three " - " parts, otherwise it asks for a coach scan: "A - B" has 2 parts and "A - B -
        // C" has 3. Type 7 replaces the whole message. Any other type asks when the user got off.
        if(quavavelModel.getScan_Type().equalsIgnoreCase("1") || quavavelModel.getScan_Type().equalsIgnoreCase("14")){
            html+= " Kindly indicate the estimated time when you left that area.";
        }else
        if(quavavelModel.getScan_Type().equalsIgnoreCase("10")){
            if(v.d(quavavelModel.getScan_Name()).split(" - ").length < 3){
                html+= " Kindly indicate the estimated time when you left that area.";
            } else{
                html+= " Once you get inside the train please QUAVAVEL QR Code located overhead.";
            }
        } else if(quavavelModel.getScan_Type().equalsIgnoreCase("7")){
            html = "You have trazed a Train Coach successfully";
        }else{
            html+= " Kindly indicate the estimated time when you get off.";
        }

        // Type 7 always sets mode 1, but the summary and the transfer or exit buttons appear only
        // when the upload flag is "-1". Type 10 with flag "-2" shows the coach-scan step in mode
        // 0. Every other case shows the manual date, time and time-out button.
        if(quavavelModel.getScan_Type().equalsIgnoreCase("7")){
            scanMode = 1;
            if(quavavelModel.getScan_Uploaded().equalsIgnoreCase("-1")){
                greenIcon.setVisibility(View.VISIBLE);
                dateTimeText.setVisibility(View.VISIBLE);
                subDescText.setVisibility(View.VISIBLE);

                btnTransfer.setVisibility(View.VISIBLE);
                btnProceedExit.setVisibility(View.VISIBLE);

                subDescText.setText(v.d(quavavelModel.getScan_Name()).toUpperCase());
                // First line is the month abbreviation and day ("MMM dd"); the second line is the
                // 12-hour time.
                dateTimeText.setText(formattedCreateDay.toUpperCase() + "\n" + formattedCreateTime.toUpperCase());
            }
        }else
        if(quavavelModel.getScan_Type().equalsIgnoreCase("10") && quavavelModel.getScan_Uploaded().equalsIgnoreCase("-2")){
            scanMode = 0;
            trainImage.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
            btnScan.setVisibility(View.VISIBLE);
        } else{
            dateTimeLayout.setVisibility(View.VISIBLE);
            btnTimeOut.setVisibility(View.VISIBLE);
        }

        descText.setText(Html.fromHtml(html));
    }

    /**
     * Advances the banner to another ad, saves the index, shows the image and schedules itself
     * again after that ad's interval. With 3 ads the index goes 0→1→2→0, and -1 starts at 0.
     */
    public void showNextAd() {
        boolean adFound = false;
        int newIndex = 0;
        int nextCounter = 0;
        int adsInterval;
        if (adList.size() > 0) {
            adFrame.setVisibility(View.VISIBLE);
            // index shown before this rotation, compared against the chosen one below
            int currentIndex = adIndex;
            nextCounter = adIndex + 1;

            // Past the last ad, or with a single ad, the choice wraps to 0.
            if (nextCounter < adList.size()) {
                for (int i = 0; i <= adList.size() - 1; i++) {
                    // A reset index of -1 makes the first pass of the loop pick ad 0.
                    if (adIndex == -1) {
                        newIndex = 0;
                        adFound = true;
                        break;
                    }
                    if (i == nextCounter) {
                        newIndex = i;
                        adFound = true;
                        break;
                    }
                }
            } else {
                newIndex = 0;
                adIndex = 0;
                adFound = false;
            }

            if (!adFound) {
                newIndex = 0;
            }

            // Avoids showing the same ad twice in a row. With one ad, newIndex becomes 1 and is
            // then wrapped back to 0, so that ad is shown again.
            if (newIndex == currentIndex) {
                newIndex += 1;
            }

            adIndex = newIndex;
            if (adIndex >= adList.size()) {
                adIndex = 0;
            }
            // Saved under app_CurrentMedia so onResume can continue the rotation from the same
            // place.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(adIndex));
            editor.apply();

            NewsAddsModel adds = adList.get(adIndex);
            // The ad's interval is in seconds; an interval of 7 schedules the next ad after 7000
            // ms.
            adsInterval = adds.getMInterval() * 1000;

            if (adds.getIsLocal() == 0) {
                // remote ads carry the image as Base64 data
                String encodeddata = adds.getMediaPath();
                // An impression is recorded only for remote ads with non-empty data, before
                // decoding.
                if (!TextUtils.isEmpty(encodeddata)) {
                    database.recordNewsAdsImpression(adds);
                    byte[] decodedString = Base64.decode(encodeddata, Base64.DEFAULT);
                    final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    adImage.setImageBitmap(decodedByte);
                    Animation animFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(animFade);
                }
            } else {
                try {
                    // Local ads name a drawable resource, looked up by that name in this package.
                    // Any failure is ignored and the previous image stays.
                    int drawableId = getResources().getIdentifier(adds.getMediaPath(), "drawable", getPackageName());
                    adImage.setImageResource(drawableId);
                    Animation animFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImage.startAnimation(animFade);
                } catch (Exception e) {
                }
            }
        } else {
            // With no ads the banner is hidden, the list is reloaded, and a retry runs after 5000
            // ms.
            adList = database.getNewsAds();
            adFrame.setVisibility(View.GONE);
            adsInterval = 5000;
        }
        // A new runnable is stored on every call so the close button and onDestroy cancel the one
        // that is actually pending.
        adRunnable = new Runnable() {
            @Override
            public void run() {
                showNextAd();
            }
        };
        adHandler.postDelayed(adRunnable, adsInterval);
    }

    /**
     * Builds the receiver for server replies. Only intents that carry both a non-empty response
     * and tag, with tag TIMEOUT_SEND, are handled. Every handled reply saves the scan's upload
     * flag, dismisses progress and closes the screen 500 ms later.
     */
    public final synchronized void registerScanReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserResponseAction)) && !TextUtils.isEmpty(intent.getStringExtra(AppConstants.browserApiTagAction))) {
                    if (intent.getStringExtra(AppConstants.browserApiTagAction).equalsIgnoreCase("TIMEOUT_SEND")) {
                        // A network error or an unauthorized reply both mark the scan as not
                        // uploaded ("0") and save it before closing.
                        if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkErrorAction)) {
                            quavavelModel.setScan_Uploaded("0");
                            try {
                                database.updateScan(quavavelModel);
                            } catch (Exception e) {
                            }
                            progressHelper.progressDialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else if (intent.getStringExtra(AppConstants.browserResponseAction).equalsIgnoreCase(AppConstants.networkUnauthorizedAction)) {
                            quavavelModel.setScan_Uploaded("0");
                            try {
                                database.updateScan(quavavelModel);
                            } catch (Exception e) {
                            }
                            progressHelper.progressDialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<RequestResult>() {
                            }.getType();
                            // Any other response is parsed as RequestResult JSON; status 1 marks
                            // the scan uploaded ("1"), and any other status marks it "0".
                            RequestResult result = gson.fromJson(intent.getStringExtra(AppConstants.browserResponseAction), type);
                            if (result.getStatus() == 1) {
                                quavavelModel.setScan_Uploaded("1");
                            } else {
                                quavavelModel.setScan_Uploaded("0");
                            }
                            try {
                                database.updateScan(quavavelModel);
                            } catch (Exception e) {
                            }

                            // In the forgot flow, app_failctr is incremented for the current user
                            // through a bound parameter. 300 ms later a REQUEST_FAILED_SEND
                            // broadcast is sent, which is before the screen closes at 500 ms.
                            if(isForgot){
                                String userIdentity = progressHelper.getUserIdentity();
                                try {
                                    database.db.execSQL("UPDATE QuavavelUser SET app_failctr = app_failctr + 1 where app_UserIndentity = ?",
                                            new Object[]{userIdentity});
                                } catch (Exception e) {
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent in = new Intent(AppConstants.browserAction);
                                        in.putExtra(AppConstants.browserResponseAction, "REQUEST_FAILED_SEND");
                                        in.putExtra(AppConstants.browserApiTagAction, "REQUEST_FAILED_SEND");
                                        broadcastManager.sendBroadcast(in);
                                    }
                                }, 300);
                            }

                            progressHelper.progressDialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        }
                    }
                }
            }
        };
    }

    /**
     * Empty, so the system back button does nothing; the screen closes after a TIMEOUT_SEND reply
     * is handled.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacks(adRunnable);
        adHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply receiver listens only while the screen is resumed, on
        // AppConstants.browserFilter.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, AppConstants.browserFilter);

        SharedPreferences.Editor editor = prefs.edit();
        // Writes "1" under app_NewData on every resume.
        editor.putString(getString(R.string.app_NewData), "1");
        editor.apply();

        this.displayType = prefs.getString(getString(R.string.app_DisplayType), "").isEmpty() ? "" : prefs.getString(getString(R.string.app_DisplayType), "");
        if (!displayType.equalsIgnoreCase("1")) {
            // Resumes the rotation from the saved index, or from -1, meaning the first ad, when
            // nothing is saved. Display type "1" always restarts from the first ad.
            String adCurrentIndex = prefs.getString(getString(R.string.app_CurrentMedia), "").isEmpty() ? "" : prefs.getString(getString(R.string.app_CurrentMedia), "");
            adIndex = adCurrentIndex == "" ? -1 : Integer.parseInt(adCurrentIndex);
        } else {
            adIndex = -1;
        }
    }

    /**
     * Groups the station dialog's views and its two lists so the station-field handler can refer
     * to them together.
     */
    public class StationPopupViews {
        public EditText stationField;
        public ArrayList<ServerPopModel> stations;
        public ArrayList<ServerPopModel> filteredStations;
        public RecyclerView recyclerView;
        public SearchView searchView;
        public ScrollView scrollView;
        public ProgressBar progressBar;
        public TextView emptyView;
    }
}

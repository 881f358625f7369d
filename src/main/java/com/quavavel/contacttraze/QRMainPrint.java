/*
 * Shows a QR code built from Intent extras, together with a photo, a type label, a display name
 * and the current date and time, above a banner that cycles through news ads. The print-preview
 * menu item forwards the same data to QRCodePrint. onCreate reads the extras into fields, renders
 * everything once and schedules the first ad task. showNextAd then reschedules itself through
 * adHandler, while the close button, onPause, onResume and onDestroy cancel or restart the pending
 * adRotationTask. The ad position is shared through currentAddIndex and mirrored into
 * SharedPreferences, so a resumed screen continues from it. Printing may first wait for an
 * in-house promo dialog, an interstitial from AdManager, or a confirmation dialog for type "1".
 */
package com.quavavel.contacttraze;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import c.g.a.ads.AdManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.InterstitialAds;
import app.database.QuavavelDatabase;

import com.quavavel.contacttraze.Model.NewsAddsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class QRMainPrint extends AppCompatActivity implements AppHelper.ActionCallback {
    ImageView qrImageView;
    ImageView photoView;
    ImageView adImageView;
    TextView txtDay, txtTime, txtTypeDesc, txtDisplayName;
    /**
     * Read from preferences in onResume; the value "1" makes the ad cycle restart from the first
     * ad instead of the saved position.
     */
    String displayType = "";
    /**
     * These fields are filled from Intent extras in onCreate; getStringExtra returns null for an
     * absent extra, so an initial empty string is replaced by null in that case.
     */
    String qrCodeValue = "";
    String qrType = "";
    String qrDetails = "";
    String qrImageBase = "";
    String qrTextValue = "";
    String qrValidity = "";
    String trpNumber = "";
    String barangay ="";
    String noDays  = "";
    String flightNo  = "";
    String otherType  = "";

    SharedPreferences prefs;
    private AppHelper appHelper;
    private AlertDialog popupDialog;
    QuavavelDatabase newsAddsRepository;
    /**
     * Empty until the first adRotationTask run loads it from the repository; showNextAd shows
     * nothing while it stays empty.
     */
    ArrayList<NewsAddsModel> newsAdds = new ArrayList<>();
    Button closeAdsButton;
    public FrameLayout adFrame;
    /**
     * Index into newsAdds of the ad on screen; -1, set in onResume when nothing is saved, makes
     * showNextAd start at index 0.
     */
    int currentAddIndex = 0;
    Handler adHandler;
    /**
     * Replaced on every showNextAd call; only the first instance, created in onCreate, reloads
     * newsAdds before showing an ad.
     */
    Runnable adRotationTask;

    /**
     * Non-null only while the in-house promo dialog has been built and not yet closed;
     * onOptionsItemSelected checks it to decide whether printing waits for that dialog.
     */
    private AlertDialog adDialog;
    private InterstitialAds promoHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_main_print);

        newsAddsRepository = AppConstants.database;
        Toolbar toolbar = findViewById(R.id.customActionBar);
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        prefs = this.getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        appHelper = new AppHelper(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        //UI Interface
        qrImageView = findViewById(R.id.imagePreviewView);
        photoView = findViewById(R.id.imagePhotos);
        adImageView = findViewById(R.id.imageAdds);
        adFrame = findViewById(R.id.frameAdds);
        closeAdsButton = findViewById(R.id.addsClose);
        txtDay = findViewById(R.id.txtDay);
        txtTime = findViewById(R.id.txtTime);
        txtTypeDesc = findViewById(R.id.txtTypeDesc);
        txtDisplayName = findViewById(R.id.txtDisplayName);
        TextView actionbarTitle = findViewById(R.id.actionbarTitle);
        actionbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog = appHelper.showAboutDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.dismiss();
                    }
                });
            }
        });

        // The ad frame gets a quarter of the screen height, so a 1920 px tall screen gives 480 px;
        // requestLayout makes the changed params take effect.
        adFrame.getLayoutParams().height = (int)(height*0.25);
        adFrame.requestLayout();



        ViewGroup.LayoutParams imageParams = qrImageView.getLayoutParams();
        // The QR view becomes a square 70% of the screen width, so a 1080 px wide screen gives 756
        // px on each side.
        imageParams.height = (int)(width*0.7);
        imageParams.width = (int)(width*0.7);
        qrImageView.requestLayout();
        TextView txtDesc = findViewById(R.id.txtDesc);

        //Actions
        Intent intent = getIntent();
        qrCodeValue = intent.getStringExtra("QRCodeValue");
        qrType = intent.getStringExtra("QRType");
        qrImageBase = intent.getStringExtra("QRImageBase");
        qrDetails = intent.getStringExtra("QRDetails");
        qrTextValue = intent.getStringExtra("QRTextVal");
        qrValidity = intent.getStringExtra("QRValidity");
        trpNumber = intent.getStringExtra("QRTRPNo");
        barangay = intent.getStringExtra("QRBarangay");
        noDays = intent.getStringExtra("QRNoDays");
        flightNo = intent.getStringExtra("QRFlightNo");
        otherType = intent.getStringExtra("QROtherType");

        Integer.parseInt(prefs.getString(getString(R.string.app_AppType), "0"));
        String typeDescription = "";
        // qrType must be non-null here, since a switch on a null String throws
        // NullPointerException. Codes not listed, such as "13", leave the description empty. For
        // code 6 the label is the text value, and the display name set below is the flight number.
        switch (qrType){
            case "0":
                typeDescription = "Individual";
                break;
            case "1":
                typeDescription = "Business/Government Office";
                break;
            case "2":
                typeDescription = "Testing Center";
                break;
            case "3":
                typeDescription = "Delivery Crew";
                break;
            case "4":
                typeDescription = "Land Transpo";
                break;
            case "5":
                typeDescription = "Sea Transpo";
                break;
            case "6":
                typeDescription = qrTextValue;
                break;
            case "7":
                typeDescription = "Train";
                break;
            case "8":
                typeDescription = "School";
                break;
            case "9":
                // Details "0" labels the place itself; any other value labels the holder as a
                // resident.
                typeDescription = qrDetails.equalsIgnoreCase("0") ?  "Barangay" : "Barangay Resident";
                break;
            case "10":
                // For codes 10, 11, 12 and 14 the place label is used when details is "0" or
                // otherType is "10". Otherwise the code is shown as "Individual": for example,
                // qrDetails "1" with otherType "3" gives "Individual".
                typeDescription = (qrDetails.equalsIgnoreCase("0") || otherType.equalsIgnoreCase("10") )? "Train Station" : "Individual";
                break;
            case "11":
                typeDescription = (qrDetails.equalsIgnoreCase("0") || otherType.equalsIgnoreCase("10") ) ? "Airport" : "Individual";
                break;
            case "12":
                typeDescription = (qrDetails.equalsIgnoreCase("0") || otherType.equalsIgnoreCase("10") ) ? "Seaport" : "Individual";
                break;
            case "14":
                typeDescription = (qrDetails.equalsIgnoreCase("0") || otherType.equalsIgnoreCase("10") ) ? "Landport" : "Individual";
                break;
        }
        // An absent or empty image extra falls back to the user's stored Base64 photo. "-" asks
        // for no photo, leaving the photo view as laid out.
        if(TextUtils.isEmpty(qrImageBase) || qrImageBase.equalsIgnoreCase("")){
            SharedPreferences.Editor editor = prefs.edit();
            qrImageBase = prefs.getString(getString(R.string.app_UserImage64), "");
        }else{
            if(qrImageBase.equalsIgnoreCase("-")){
                qrImageBase = "";
            }
        }
        // Decodes Base64 into a bitmap; BitmapFactory returns null for bytes it can't decode,
        // which leaves the view without an image. FIT_XY stretches the photo to the view bounds
        // regardless of aspect ratio.
        if(!qrImageBase.equalsIgnoreCase("")){
            byte[] decodedString = Base64.decode(qrImageBase, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            photoView.setImageBitmap(decodedByte);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Only a non-empty TRP number replaces the description text. trpNumber must be non-null,
        // since isEmpty is called on it directly.
        if(!trpNumber.isEmpty() && !trpNumber.equalsIgnoreCase("")){
            txtDesc.setText(trpNumber.toUpperCase());
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix;
        try {
            // ZXing is asked for a 500x500 matrix. The loop and bitmap use the size the matrix
            // reports, not the requested size.
            bitMatrix = writer.encode(qrCodeValue, BarcodeFormat.QR_CODE, 500, 500,null);
            int bitWidth = bitMatrix.getWidth();
            int bitHeight = bitMatrix.getHeight();
            int[] pixels = new int[bitWidth * bitHeight];

            for (int y = 0; y < bitHeight; y++) {
                // Pixels are stored row by row, so module (x, y) goes to index y * bitWidth + x:
                // set modules are black and the rest white. With width 500, module (3, 2) lands at
                // index 1003.
                int offset = y * bitWidth;
                for (int x = 0; x < bitWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK:Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitWidth, 0, 0, bitWidth, bitHeight);
            qrImageView.setImageBitmap(bitmap);
            qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (WriterException e) {
            // On an encoding failure the trace is logged and the QR view gets no generated image;
            // the rest of the screen is still filled in.
            e.printStackTrace();
        }
        txtTypeDesc.setText(typeDescription.toUpperCase());
        txtDisplayName.setText((qrType.equalsIgnoreCase("6")) ? flightNo : qrTextValue);

        adHandler = new Handler();
        // The first rotation task loads the ad list from the repository, then hands over to
        // showNextAd, which schedules its own follow-up tasks. onResume cancels and reposts this
        // same task, so it still runs about 500 ms after the screen appears.
        adRotationTask = new Runnable() {
            @Override
            public void run() {
                newsAdds = newsAddsRepository.getNewsAds();
                showNextAd();
            }
        };
        adHandler.postDelayed(adRotationTask, 500);

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stops an index past the end, as with an empty list. An index of -1 passes
                // the check, but then get throws and the empty catch swallows it, so no page
                // opens.
                if(currentAddIndex >= newsAdds.size()){
                    return;
                }
                try {
                    NewsAddsModel addDisplay = newsAdds.get(currentAddIndex);
                    // Ads with an empty link do nothing on click. The click is recorded only after
                    // startActivity returns, so a failure to open the link skips the record.
                    if(!addDisplay.getMPath().equalsIgnoreCase("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(addDisplay.getMPath()));
                        startActivity(browserIntent);
                        newsAddsRepository.recordNewsAdsClick(addDisplay);
                    }
                }catch (Exception ex){

                }
            }
        });

        closeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending rotation and shows the next ad at once. showNextAd posts a
                // fresh task, so the cycle continues from the new ad with its own interval.
                if(adHandler != null){
                    if(adRotationTask != null){
                        adHandler.removeCallbacks(adRotationTask);
                        showNextAd();
                    }
                }
            }
        });

        // Date and time are read once, when the screen is created, and are not refreshed. The
        // patterns give an abbreviated month with a two-digit day and a 12-hour time with an AM/PM
        // marker, in the default locale, upper-cased for display.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String pattern = "MMM dd";
        String timePattern = "hh:mm aa";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        SimpleDateFormat simpleTimeDateFormat = new SimpleDateFormat(timePattern);
        String monthDate = simpleDateFormat.format(date);
        String timeDate = simpleTimeDateFormat.format(date);

        txtDay.setText(monthDate.toUpperCase());
        txtTime.setText(timeDate.toUpperCase());

        //ads screen plugin
        if(appHelper.getShowCI().equalsIgnoreCase("0") && appHelper.shouldShowCI()) {
            promoHelper = InterstitialAds.getInstance(this);
            adDialog = promoHelper.buildDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                    // With the reference cleared, later print presses skip the promo dialog and go
                    // straight to printing.
                    adDialog = null;
                    launchPrint();
                }
            }, this, this);
        }else if(appHelper.getShowCI().equalsIgnoreCase("1") && appHelper.shouldShowCI()) {
            //google ads
            AdManager.loadInterstitial(this, AdManager.getInterstitialId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The print-preview case has no break, but it is the last case, so every path still ends
        // in the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.btnPrintPreview:
                // While the promo dialog is pending, the press only shows it and advances its ad;
                // printing starts from its close handler through launchPrint.
                if(adDialog != null){
                    adDialog.show();
                    promoHelper.showNextAd();
                    return super.onOptionsItemSelected(item);
                }
                // printMode is set before the interstitial check. When an interstitial is loaded
                // it is shown on AdManager.currentActivity, and no print screen is started from
                // here.
                AdManager.printMode = 1;
                boolean ciSuccess = false;
                if (AdManager.interstitialAd != null) {
                    AdManager.interstitialAd.show(AdManager.currentActivity);
                    ciSuccess = true;
                }

                // Without an interstitial this branch does the same as launchPrint: type "1" asks
                // for confirmation first, and other types open QRCodePrint directly.
                if(!ciSuccess) {
                    if (qrType.equalsIgnoreCase("1")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QRMainPrint.this);
                        alertDialogBuilder.setTitle("Confirmation");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage("Do you want to print this QR Code so that people visiting your establishment can quavavel it themselves?")
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Intent printIntent = new Intent(QRMainPrint.this, QRCodePrint.class);
                                                printIntent.putExtra("QRCodeValue", qrCodeValue);
                                                printIntent.putExtra("QRType", qrType);
                                                printIntent.putExtra("QRTextVal", qrTextValue);
                                                printIntent.putExtra("QRImageBase", "");
                                                printIntent.putExtra("QRDetails", "0");
                                                printIntent.putExtra("QRValidity", qrValidity);
                                                printIntent.putExtra("QRTRPNo", trpNumber);
                                                printIntent.putExtra("QRBarangay", barangay);
                                                printIntent.putExtra("QRNoDays", noDays);
                                                printIntent.putExtra("QRFlightNo", flightNo);
                                                printIntent.putExtra("QROtherType", otherType);
                                                startActivity(printIntent);
                                            }
                                        }, 500);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    } else {
                        Intent printIntent = new Intent(QRMainPrint.this, QRCodePrint.class);
                        printIntent.putExtra("QRCodeValue", qrCodeValue);
                        printIntent.putExtra("QRType", qrType);
                        printIntent.putExtra("QRTextVal", qrTextValue);
                        printIntent.putExtra("QRImageBase", "");
                        printIntent.putExtra("QRDetails", "0");
                        printIntent.putExtra("QRValidity", qrValidity);
                        printIntent.putExtra("QRTRPNo", trpNumber);
                        printIntent.putExtra("QRBarangay", barangay);
                        printIntent.putExtra("QRNoDays", noDays);
                        printIntent.putExtra("QRFlightNo", flightNo);
                        printIntent.putExtra("QROtherType", otherType);
                        startActivity(printIntent);
                    }
                }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens QRCodePrint with the stored fields, except that the image is sent as an empty string
     * and details as "0", so the print screen never receives the photo. For type "1" a
     * confirmation comes first: Continue starts the screen 500 ms after dismissing the dialog, and
     * Cancel just closes it. The promo dialog's close handler built in onCreate also calls this.
     */
    public void launchPrint(){
        if (qrType.equalsIgnoreCase("1")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QRMainPrint.this);
            alertDialogBuilder.setTitle("Confirmation");
            // setCancelable(false) means the back key or an outside touch does not close the
            // dialog; only its two buttons do.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Do you want to print this QR Code so that people visiting your establishment can quavavel it themselves?")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent printIntent = new Intent(QRMainPrint.this, QRCodePrint.class);
                                    printIntent.putExtra("QRCodeValue", qrCodeValue);
                                    printIntent.putExtra("QRType", qrType);
                                    printIntent.putExtra("QRTextVal", qrTextValue);
                                    printIntent.putExtra("QRImageBase", "");
                                    printIntent.putExtra("QRDetails", "0");
                                    printIntent.putExtra("QRValidity", qrValidity);
                                    printIntent.putExtra("QRTRPNo", trpNumber);
                                    printIntent.putExtra("QRBarangay", barangay);
                                    printIntent.putExtra("QRNoDays", noDays);
                                    printIntent.putExtra("QRFlightNo", flightNo);
                                    printIntent.putExtra("QROtherType", otherType);
                                    startActivity(printIntent);
                                }
                            }, 500);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } else {
            Intent printIntent = new Intent(QRMainPrint.this, QRCodePrint.class);
            printIntent.putExtra("QRCodeValue", qrCodeValue);
            printIntent.putExtra("QRType", qrType);
            printIntent.putExtra("QRTextVal", qrTextValue);
            printIntent.putExtra("QRImageBase", "");
            printIntent.putExtra("QRDetails", "0");
            printIntent.putExtra("QRValidity", qrValidity);
            printIntent.putExtra("QRTRPNo", trpNumber);
            printIntent.putExtra("QRBarangay", barangay);
            printIntent.putExtra("QRNoDays", noDays);
            printIntent.putExtra("QRFlightNo", flightNo);
            printIntent.putExtra("QROtherType", otherType);
            startActivity(printIntent);
        }
    }

    @Override
    public void onAction(String reqCode) {

    }



    /**
     * Picks the ad after currentAddIndex, wrapping to 0 past the end. It then shows that ad, saves
     * its index and schedules the next call after the ad's interval. With three ads, index -1
     * gives 0, 0 gives 1 and 2 wraps to 0. With a single ad, index 0 yields 1, which the bounds
     * check resets to 0.
     */
    void showNextAd() {
        // Used when the list is empty, so the task keeps rescheduling every 5 seconds; when an ad
        // is shown, its own interval replaces this value.
        int interval = 5000;
        if(newsAdds.size() > 0) {
            adFrame.setVisibility(View.VISIBLE);
            int nextIndex = -1;
            if (currentAddIndex + 1 < newsAdds.size()) {
                boolean isFound = false;
                for (int x = 0; x <= newsAdds.size() - 1; x++) {
                    // With -1 the first pass picks 0. Otherwise the pass at currentAddIndex + 1 is
                    // always reached, since that value is below the size.
                    if (currentAddIndex == -1) {
                        isFound = true;
                        nextIndex = 0;
                        break;
                    }
                    if (x == currentAddIndex + 1) {
                        nextIndex = x;
                        isFound = true;
                        break;
                    }
                }
                if(!isFound){
                    nextIndex = 0;
                }
            } else {
                //start from 0
                nextIndex = 0;
            }

            // Stops the same index from being picked twice in a row; the bounds check below wraps
            // the bumped value back to 0 if needed.
            if(nextIndex == currentAddIndex){
                nextIndex = nextIndex+1;
            }
            currentAddIndex = nextIndex;
            if(currentAddIndex >= newsAdds.size()){
                currentAddIndex = 0;
            }
            //display
            SharedPreferences.Editor editor = prefs.edit();
            // onResume reads this saved index back, so the cycle continues after the user returns
            // to the screen.
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(currentAddIndex));
            editor.apply();
            NewsAddsModel adDisplay = newsAdds.get(currentAddIndex);
            // The model gives the interval in seconds, so 8 becomes 8000 ms; a value of 0 makes
            // the next call run almost at once.
            interval = adDisplay.getMInterval() * 1000;
            // Remote ads carry their image as a Base64 string and count an impression only when
            // that string is non-empty. Local ads name a drawable resource and record no
            // impression.
            if(adDisplay.getIsLocal() == 0) {
                if(adDisplay.getMediaPath() != null) {
                    if(!TextUtils.isEmpty(adDisplay.getMediaPath())) {
                        newsAddsRepository.recordNewsAdsImpression(adDisplay);
                        byte[] decodedString = Base64.decode(adDisplay.getMediaPath(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        adImageView.setImageBitmap(decodedByte);
                        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                        adImageView.startAnimation(myFadeInAnimation);
                    }
                }
            }else{
                try {
                    // The drawable is looked up by name in this package. Exceptions from the
                    // lookup or display are swallowed, so the rotation still reschedules below.
                    int drawableResourceId = this.getResources().getIdentifier(adDisplay.getMediaPath(), "drawable", this.getPackageName());
                    adImageView.setImageResource(drawableResourceId);
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    adImageView.startAnimation(myFadeInAnimation);
                }catch (Exception ex){
                }
            }
        }
        // Each call puts a new Runnable in adRotationTask, so removeCallbacks in the close button,
        // onPause and onDestroy cancel the latest pending one.
        adRotationTask = new Runnable() {
            @Override
            public void run() {
                showNextAd();
            }
        };
        // adHandler must be non-null here; onDestroy sets it to null only after removing the
        // pending task.
        adHandler.postDelayed(adRotationTask, interval);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The shared settings menu is reused: every item fetched here except the flag, which is
        // left as inflated, and print preview is hidden, and print preview is shown.
        MenuItem itemFlag = menu.findItem(R.id.imgFlag);
        MenuItem itemListing = menu.findItem(R.id.btnLock);
        MenuItem itemSearch = menu.findItem(R.id.btnSearch);
        MenuItem itemMail = menu.findItem(R.id.btnMail);
        MenuItem itemPermission = menu.findItem(R.id.btnPermission);
        MenuItem itemAbout = menu.findItem(R.id.btnInfo);
        MenuItem itemPrintPreview = menu.findItem(R.id.btnPrintPreview);

        itemPermission.setVisible(false);
        itemMail.setVisible(false);
        itemListing.setVisible(false);
        itemSearch.setVisible(false);
        itemAbout.setVisible(false);
        itemPrintPreview.setVisible(true);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending rotation is removed before the handler is dropped, so no ad task runs after
        // the screen is gone.
        adHandler.removeCallbacks(adRotationTask);
        adHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation while the screen is not in front; onResume restarts it.
        adHandler.removeCallbacks(adRotationTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps a single pending rotation task, even on the first resume,
        // when onCreate has just posted the same task.
        adHandler.removeCallbacks(adRotationTask);
        adHandler.postDelayed(adRotationTask, 500);

        // Both ternary arms give the stored string, so displayType ends up as the stored value or
        // "".
        displayType = prefs.getString(getString(R.string.app_DisplayType), "").isEmpty() ? ""
                : prefs.getString(getString(R.string.app_DisplayType), "");
        // The index is restored before the reposted task runs 500 ms later, so showNextAd
        // continues from it: a saved 1 with three ads shows index 2 next. Display type "1", or
        // nothing saved, gives -1 and restarts at the first ad. A saved value that isn't a number
        // makes parseInt throw.
        int savedIndex = -1;
        if (!displayType.equalsIgnoreCase("1")) {
            String currentMedia = prefs.getString(getString(R.string.app_CurrentMedia), "").isEmpty() ? ""
                    : prefs.getString(getString(R.string.app_CurrentMedia), "");
            if (!currentMedia.isEmpty()) {
                savedIndex = Integer.parseInt(currentMedia);
            }
        }
        currentAddIndex = savedIndex;
    }
}

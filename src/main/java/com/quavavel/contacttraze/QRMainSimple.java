/*
 * Runs the home screen for a signed-in account: it loads the account record (masterfile) through
 * AppHelper, shows the account number and a details line, and gates each action before opening the
 * scan, print, history, notification and profile screens. An action may be blocked until the
 * account is activated, the profile is complete, a QR string exists, the offline limit is not
 * reached and, for scanning, today's health form is filed. onCreate must run first, because it
 * creates dialogHelper, mSharedPreference, apiManager, lbmanager and the receivers. onResume then
 * registers the receivers, checks for lockout and pending clock-outs, sends delayed local
 * broadcasts requesting background work, and starts an ad rotation timer whose position is saved
 * in SharedPreferences. A gallery-pick and crop flow turns a photo into a Base64 JPEG, which is
 * handed to the print screen together with a time-stamped QR value.
 */
package com.quavavel.contacttraze;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.y.v;

import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.NewsAddsModel;
import com.quavavel.contacttraze.Model.NotifCount;
import com.quavavel.contacttraze.Model.SearchModel;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.fragment.OtpDialogFragment;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.CancelDialogListener;
import app.database.DailyFlagStore;
import app.database.DismissDialogListener;
import app.database.LastOnlineNotifTask;
import app.database.MarkHelpShownListener;
import app.database.OpenHowItWorksListener;
import app.database.OpenHowToUseListener;
import app.database.ServiceStarter;
import app.database.QuavavelDatabase;
import app.qr.MainLogoutListener;
import app.qr.MainNoOpListener;
import app.qr.MainTypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The home activity; onAction receives AppHelper action callbacks and onResult receives the
 * outcome of the OTP dialog that activation opens.
 */
public class QRMainSimple extends AppCompatActivity implements AppHelper.ActionCallback, OtpDialogFragment.OtpListener {

    /**
     * Request code checked first in onActivityResult; that method's parameter has the same name,
     * so the field is reached there as this.requestCode.
     */
    public int requestCode = 1;
    public TextView numberLabel, notificationBadge;
    public NotifCount notifCount = new NotifCount();
    public int defaultDelay = 1000;
    public ApiRequestManager apiManager;
    public AppHelper dialogHelper;
    public ArrayList<NewsAddsModel> newsAds = new ArrayList<>();
    public QuavavelDatabase mDatabase;
    public LinearLayout profileNav, notifNav, newsNav, searchNav, placeNav;
    public Button scanMeButton, scanBarcodeButton;
    public SharedPreferences mSharedPreference;
    public static Boolean displayFlag;
    public BroadcastReceiver versionReceiver, uploadReceiver;
    public LocalBroadcastManager lbmanager;
    /**
     * Unread notification count shown by updateNotifBadge; 0 hides the badge and anything above 99
     * is shown as 99.
     */
    public long notificationBadgeCount = 0;
    /**
     * A quarter of the screen height in pixels, computed in onCreate and used as the ad frame
     * height.
     */
    public int nQuarter;
    public MasterfileModel masterfile;
    public LinearLayout lnNegative, lnPositive, lnTested, lnMain;
    public Button btnScanInfected, btnScanTest, btnScanNegative;
    public ImageView idImageAdds;
    public FrameLayout frameAdds;
    public Button btnAddsClose;
    /**
     * Timer for ad rotation; onPause removes its callback and sets it to null, so onResume creates
     * a fresh one.
     */
    public Handler adHandler;
    /**
     * Always the most recently posted rotation callback, because rotateAds replaces it on every
     * run; removeCallbacks only cancels the pending step when it is given this exact object.
     */
    public Runnable adRunnable;
    public EditText txtEditName;
    public AlertDialog popupDialog;
    /**
     * Base64 text of the last cropped JPEG, sent to the print screen as QRImageBase.
     */
    public String encodedImage = "";
    /**
     * Passed as the name text (QRTextVal) when the crop result is printed.
     */
    public String qrTextVal = "";
    /**
     * Passed as QRTRPNo when the crop result is printed.
     */
    public String qrTrpNo = "";
    /**
     * Saved display type; the value "1" makes onResume start ads from index -1 instead of resuming
     * from the saved position.
     */
    public String strDisplayType = "";
    public Uri imageUri;
    /**
     * Remembers which flow (3235 or 3269) started the crop, because the cropper returns its result
     * under its own request code and the original code is lost by then.
     */
    public int nPrintType = 0;
    /**
     * QR prefix for crop-result prints; when it is empty the literal "XXXXXX" is used instead.
     */
    public String prefixValue = "";
    /**
     * Sent to both print screens as QROtherType; onCreate sets it to 0 or 10 for types 11, 12, 14
     * and 10, and it stays 0 for every other type.
     */
    public int nOtherType = 0;

    /**
     * Tag passed to apiManager.sendRequest for saveMasterFile requests.
     */
    public String strAddLocation = "REQUEST_ADD_DETAILS_MAIN";
    /**
     * Tag passed to apiManager.sendRequest for the activation request made in onResult.
     */
    public String strActivate = "REQUEST_ACTIVATE";
    public String strHelpDeskDetails = "";
    /**
     * Copies of the last arguments given to saveMasterFile.
     */
    public String strName = "", strTRPDetails = "", strTRPAddress = "", strContact = "";
    public int nType = 0;

    /**
     * Index into newsAds of the ad on screen; -1 means nothing has been shown yet, so rotateAds
     * begins at 0.
     */
    public int adsIndex = 0;

    /**
     * Builds the search dialog with its progress bar and details area hidden, and stores the views
     * in searchViews so that code filling in results can find them. In this method only the cancel
     * button gets a listener.
     */
    public final void showSearchDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(QRMainSimple.this);

        View customLayout = getLayoutInflater().inflate(R.layout.layout_search, null);
        EditText txtSearch = customLayout.findViewById(R.id.txtSearch);
        final LinearLayout layoutDetails = customLayout.findViewById(R.id.layoutDetails);
        TextView txtName = customLayout.findViewById(R.id.txtName);
        TextView txtReference = customLayout.findViewById(R.id.txtReference);
        final TextView txtStatus = customLayout.findViewById(R.id.txtStatus);
        Button btnSearch = customLayout.findViewById(R.id.btnSearchRef);
        Button btnCancel = customLayout.findViewById(R.id.btnCancelSearch);
        Button btnTag = customLayout.findViewById(R.id.btnTag);
        Button btnTagNegative = customLayout.findViewById(R.id.btnTagNegative);
        final ProgressBar prgDialog = customLayout.findViewById(R.id.progress);
        prgDialog.setVisibility(View.GONE);
        layoutDetails.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupDialog is assigned further down, before any click can happen, so it is set
                // by the time this runs.
                popupDialog.dismiss();
            }
        });

        // A new holder is built on each open, so searchViews always points at the views of the
        // newest dialog.
        this.searchViews = new SearchViews();
        this.searchViews.nameView = txtName;
        this.searchViews.detailsLayout = layoutDetails;
        this.searchViews.referenceView = txtReference;

        this.searchViews.tagButton = btnTag;
        this.searchViews.tagNegativeButton = btnTagNegative;

        this.searchViews.statusView = txtStatus;
        this.searchViews.progressBar = prgDialog;
        this.searchViews.searchInput = txtSearch;

        builder.setView(customLayout);

        popupDialog = builder.create();
        popupDialog.show();

        // Set after show, so the back key and outside taps do not close the dialog; only the
        // cancel button does.
        popupDialog.setCancelable(false);
    }


    /**
     * Views of the most recently built search dialog; onCreate fills it with an empty holder, so
     * the fields stay null until showSearchDialog runs.
     */
    public SearchViews searchViews;


    /**
     * Plain holder for the search dialog's widgets, so they can be reached outside the method that
     * inflated them.
     */
    public class SearchViews {
        public TextView nameView;
        public LinearLayout detailsLayout;
        public TextView referenceView;

        public Button tagButton;
        public Button tagNegativeButton;

        public TextView statusView;
        public ProgressBar progressBar;
        public EditText searchInput;
    }


    /**
     * Handles three chained results: a picked image (3235) or an already known image Uri (3269) is
     * sent to the cropper, and the cropper's result is shrunk, rotated, compressed and printed.
     * The original request code is carried across the crop step in nPrintType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            result.hasExtra("Scanned");
        }
        // Resolves the picked content Uri to a file path through the MediaStore DATA column, then
        // opens the cropper on that file with guidelines on and flipping and rotation off.
        if (requestCode == 3235) {
            if (resultCode == Activity.RESULT_OK && result != null) {

                nPrintType = 3235;
                Uri selectedImage = result.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();


                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                try {
                    // Any failure while building the file Uri or starting the cropper shows a
                    // toast and ends handling for this result.
                    imageUri = Uri.fromFile(new File(picturePath));
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAllowFlipping(false)
                            .setAllowRotation(false)
                            .setMultiTouchEnabled(true)
                            .start(this);

                } catch (Exception e) {
                    Toast.makeText(QRMainSimple.this, "Invalid Image file!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 3269) {
            if (imageUri != null) {
                nPrintType = 3269;
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAllowFlipping(false)
                        .setAllowRotation(false)
                        .setMultiTouchEnabled(true)
                        .start(QRMainSimple.this);
            }
        }
        // Loads the cropped bitmap, has AppHelper scale it with 300 as the size argument and
        // correct its rotation, then compresses it to JPEG at quality 80. A read failure shows the
        // exception message and stops.
        if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);

            Bitmap bitmapImage = null;
            try {
                imageUri = cropResult.getUri();
                bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                Toast.makeText(QRMainSimple.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            bitmapImage = dialogHelper.scaleBitmap(bitmapImage, 300);
            bitmapImage = dialogHelper.correctImageRotation(QRMainSimple.this, bitmapImage, imageUri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byteArray = stream.toByteArray();

            // Both branches build the same QR value and header; only the stored print type
            // differs.
            if (nPrintType == 3235) {
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                String strPrefix = "XXXXXX";
                if (prefixValue.isEmpty() || prefixValue.equalsIgnoreCase("")) {

                } else {
                    strPrefix = prefixValue;
                }
                Date currentTime = Calendar.getInstance().getTime();
                // The first format (month, day, four-digit year, hour, then minutes after a
                // hyphen) feeds the QR value; the second, with seconds, is shown as the validity
                // time.
                SimpleDateFormat format = new SimpleDateFormat("MMddyyyyHH-mm");
                SimpleDateFormat formatval = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String strDate = format.format(currentTime);
                String strDateVal = formatval.format(currentTime);
                // The QR value is the prefix, three hyphens, then the compact time passed through
                // v.b.
                String qrValue = strPrefix + "---" + v.b(strDate);
                String strHeader = "";
                strHelpDeskDetails = "";
                // Type 9 always prints Details2 as the help-desk text; types 11, 12, 14 and 10
                // print Details3 only when HelpDesk is "1". Each of these five types uses the
                // account name as the header, and every other type leaves both values empty.
                if (masterfile.getTRPType() == 9) {
                    strHelpDeskDetails = masterfile.getDetails2();
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 11) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 12) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 14) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 10) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                }


                // The header fills the QRBarangay slot, the help-desk text fills QRNoDays, and the
                // flight number is left empty.
                printQrCode(qrValue, qrTextVal, encodedImage, strDateVal, qrTrpNo, strHeader, strHelpDeskDetails, "");
            } else if (nPrintType == 3269) {
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                String strPrefix = "XXXXXX";
                if (prefixValue.isEmpty() || prefixValue.equalsIgnoreCase("")) {

                } else {
                    strPrefix = prefixValue;
                }
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat format = new SimpleDateFormat("MMddyyyyHH-mm");
                SimpleDateFormat formatval = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String strDate = format.format(currentTime);
                String strDateVal = formatval.format(currentTime);
                String qrValue = strPrefix + "---" + v.b(strDate);

                String strHeader = "";
                strHelpDeskDetails = "";
                if (masterfile.getTRPType() == 9) {
                    strHelpDeskDetails = masterfile.getDetails2();
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 11) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 12) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 14) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                } else if (masterfile.getTRPType() == 10) {
                    if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                        strHelpDeskDetails = masterfile.getDetails3();
                    }
                    strHeader = masterfile.getTRPName();
                }

                printQrCode(qrValue, qrTextVal, encodedImage, strDateVal, qrTrpNo, strHeader, strHelpDeskDetails, "");

            }
        }
        // Passed on so that AppCompat can still deliver results to fragments.
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * Exit needs two presses within 2000 ms. The first press sets the flag and schedules its
     * reset; a press before the reset opens the home screen and calls AppCloser.closeApp. For
     * example, presses 1.5 s apart exit, while presses 2.5 s apart only restart the window.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {

            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);

            AppCloser.closeApp();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * True only during the 2000 ms after a first back press.
     */
    public boolean doubleBackToExitPressedOnce;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Every item is looked up by id, so each id must exist in menu_settings or the setVisible
        // calls below throw.
        MenuItem imgFlag = menu.findItem(R.id.imgFlag);
        MenuItem btnLock = menu.findItem(R.id.btnLock);
        MenuItem btnSearch = menu.findItem(R.id.btnSearch);
        MenuItem btnMail = menu.findItem(R.id.btnMail);
        MenuItem btnPermission = menu.findItem(R.id.btnPermission);
        MenuItem btnInfo = menu.findItem(R.id.btnInfo);
        MenuItem btnHealth = menu.findItem(R.id.btnHealth);


        // Only the info and health items are shown from code; permission, mail, lock and search
        // stay hidden, though onOptionsItemSelected still handles them.
        btnPermission.setVisible(false);
        btnMail.setVisible(false);
        btnLock.setVisible(false);
        btnSearch.setVisible(false);
        btnInfo.setVisible(true);
        btnHealth.setVisible(true);

        // Loads the account record if it is not set yet, because the country check below reads it.
        if (masterfile == null) {
            masterfile = dialogHelper.loadMasterfileModel();
        }

        // Any non-empty country shows the same flag icon.
        if (!masterfile.getCountry().equalsIgnoreCase("")) {
            imgFlag.setIcon(R.drawable.ph);
            imgFlag.setVisible(true);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch opens a screen or dialog, and the item is then also passed to the
        // superclass.
        if (id == R.id.btnPermission) {
            Intent intent = new Intent(QRMainSimple.this, QRMyInfo.class);
            startActivity(intent);
        } else if (id == R.id.btnSearch) {

            showSearchDialog();
        } else if (id == R.id.btnMail) {
            // notification

            Intent intent = new Intent(QRMainSimple.this, QRNotification.class);
            startActivity(intent);

        } else if (id == R.id.btnInfo) {
            // how-to-use dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(QRMainSimple.this, R.style.CustomAlertDialog);
            LayoutInflater inflater = (LayoutInflater) dialogHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customLayout = inflater.inflate(R.layout.layout_howtouse, null);
            Button btnActivate = customLayout.findViewById(R.id.btnActivate);
            Button btnLinkHelp = customLayout.findViewById(R.id.btnLinkHelp);
            ImageView idImageLink = customLayout.findViewById(R.id.idImageLink);
            FrameLayout frameLayout = customLayout.findViewById(R.id.frameAds);
            frameLayout.setVisibility(View.GONE);
            customLayout.findViewById(R.id.txtClose).setOnClickListener(new CancelDialogListener(dialogHelper));
            idImageLink.setOnClickListener(new OpenHowItWorksListener(dialogHelper, QRMainSimple.this));
            btnActivate.setOnClickListener(new MarkHelpShownListener(dialogHelper));
            btnLinkHelp.setOnClickListener(new OpenHowToUseListener(dialogHelper, QRMainSimple.this));
            frameLayout.setVisibility(View.GONE);

            builder.setView(customLayout);

            dialogHelper.dialog = builder.create();
            dialogHelper.dialog.setCancelable(false);
            // A transparent window background lets the custom layout's own shape show.
            dialogHelper.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogHelper.dialog.show();
        } else if (id == R.id.btnHealth) {
            Intent intent = new Intent(QRMainSimple.this, HealthDeclaration.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Steps run in this order: register the upload receiver, ensure a shared database, check
        // for lockout and a pending clock-out, restore the ad position, reload the account,
        // redirect if it is not activated or has no code, then schedule broadcasts, ads and
        // services.
        super.onResume();

        // Registered here and removed in onPause, so upload responses only arrive while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, AppConstants.browserFilter);
        // Reuses the database held in AppConstants.database, or creates it and stores it there, so
        // all screens share one instance.
        if (mDatabase == null) {
            if (AppConstants.database != null) {
                mDatabase = AppConstants.database;
            } else {
                mDatabase = new QuavavelDatabase(QRMainSimple.this);
            }
            AppConstants.database = mDatabase;
        }
        // Uses the account record from onCreate or from the previous resume, because the reload
        // happens further down. The lock dialog appears only when a positive maximum is set and
        // the fail count equals it exactly; with a maximum of 3, a count of 3 shows it and a count
        // of 2 does not.
        int nCount = mDatabase.getFailCount(masterfile.getTRPCode());
        if (dialogHelper.getMaxFailCount() > 0) {
            if (nCount == dialogHelper.getMaxFailCount()) {
                dialogHelper.showConfirmDialog("Warning", "Your account has been locked out due to not Trazing of Train Coach", "Close", new MainLogoutListener(this), "Go to login Page", new MainNoOpListener(this), false, true, false);
            }
        }

        if (mDatabase == null) {
            if (AppConstants.database != null) {
                mDatabase = AppConstants.database;
            } else {
                mDatabase = new QuavavelDatabase(QRMainSimple.this);
            }
            AppConstants.database = mDatabase;
        }

        // pending scan of this account that still needs a clock-out
        String strTRPCode = masterfile.getTRPCode();
        QuavavelModel tModel = new QuavavelModel();
        // Finds at most one scan of types 4, 1, 14, 7 or 10 whose upload state is -1 or -2 for
        // this account; the account code is bound as a parameter, not concatenated.
        String strQuery = "Select * from QuavavelScan where scan_type in ('4','1','14','7','10') and scan_Uploaded in ('-1','-2')  and scan_TRPCode = ? LIMIT 1";
        Cursor cursor = mDatabase.db.rawQuery(strQuery, new String[]{String.valueOf(strTRPCode)});
        // Because of LIMIT 1 the loop copies a single row; when no row matches, tModel keeps an
        // empty TRP code.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tModel.scan_TRPCode = cursor.getString(cursor.getColumnIndex("scan_TRPCode"));
                tModel.scan_Id = cursor.getString(cursor.getColumnIndex("scan_Id"));
                tModel.scan_QRCode = cursor.getString(cursor.getColumnIndex("scan_QRCode"));
                tModel.scan_PCode = cursor.getString(cursor.getColumnIndex("scan_PCode"));
                tModel.scan_VCode = cursor.getString(cursor.getColumnIndex("scan_VCode"));
                tModel.scan_dtls = cursor.getString(cursor.getColumnIndex("scan_dtls"));
                tModel.scan_Name = cursor.getString(cursor.getColumnIndex("scan_Name"));
                tModel.scan_Address = cursor.getString(cursor.getColumnIndex("scan_Address"));
                tModel.scan_Contact = cursor.getString(cursor.getColumnIndex("scan_Contact"));
                tModel.scan_City = cursor.getString(cursor.getColumnIndex("scan_City"));
                tModel.scan_TRPNo = cursor.getString(cursor.getColumnIndex("scan_TRPNo"));
                tModel.scan_TransDate = cursor.getString(cursor.getColumnIndex("scan_TransDate"));
                tModel.scan_TransDate2 = cursor.getString(cursor.getColumnIndex("scan_TransDate2"));
                tModel.scan_Uploaded = cursor.getString(cursor.getColumnIndex("scan_Uploaded"));
                tModel.scan_Type = cursor.getString(cursor.getColumnIndex("scan_Type"));
                tModel.scan_isdtls = cursor.getString(cursor.getColumnIndex("scan_isdtls"));
                tModel.scan_Out = cursor.getString(cursor.getColumnIndex("scan_Out"));
                tModel.scan_OutId = cursor.getString(cursor.getColumnIndex("scan_OutId"));
                cursor.moveToNext();
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        // A pending scan sends the user to QRClockOut with the row as Gson JSON in INTENT_MODEL;
        // with none pending, the NewData and ScanParity flags are reset to "0".
        if (!TextUtils.isEmpty(tModel.getScan_TRPCode())) {
            Intent intent = new Intent(QRMainSimple.this, QRClockOut.class);
            intent.putExtra("INTENT_MODEL", new Gson().toJson(tModel, new MainTypeToken(this).getType()).toString());
            startActivity(intent);
        } else {
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putString(getString(R.string.app_NewData), "0");
            editor.putString(getString(R.string.app_ScanParity), "0");
            editor.apply();
        }

        String strValue = "";
        // A missing key and an empty value both become "".
        if (mSharedPreference.getString(getString(R.string.app_DisplayType), "").isEmpty()) {
            strValue = "";
        } else {
            strValue = mSharedPreference.getString(getString(R.string.app_DisplayType), "");
        }

        strDisplayType = strValue;

        // Display type "1" starts the ads from the beginning; otherwise the saved CurrentMedia
        // index is restored, with -1 when nothing is saved, and Integer.parseInt throws if the
        // saved text is not a number.
        if (strDisplayType.equalsIgnoreCase("1")) {
            adsIndex = -1;
        } else {
            strValue = "";
            if (mSharedPreference.getString(getString(R.string.app_CurrentMedia), "").isEmpty()) {
                strValue = "";
            } else {
                strValue = mSharedPreference.getString(getString(R.string.app_CurrentMedia), "");
            }
            adsIndex = strValue == "" ? -1 : Integer.parseInt(strValue);
        }


        LocalBroadcastManager.getInstance(this).registerReceiver(versionReceiver, AppConstants.versionFilter);

        // Reloaded here so that the checks and labels below see the latest saved record.
        masterfile = dialogHelper.loadMasterfileModel();

        // An empty account number shows the activation dialog after 1000 ms, which gives the
        // screen time to finish showing first.
        if (masterfile.getTRPNo().equalsIgnoreCase("")) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogHelper.showActivationDialog(QRMainSimple.this);

                }
            }, 1000);

        }

        // An empty account code opens the login screen with CLEAR_TOP; this method still runs to
        // its end afterwards.
        if (masterfile.getTRPCode().equalsIgnoreCase("")) {
            Intent intent = new Intent(getApplicationContext(), QRLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }


        String number = masterfile.getTRPNo();
        numberLabel.setText(number);

        String strDetails;

        // Types 11, 12, 14 and 10 show "name - Details1 (Details2)", so name "Depot", Details1
        // "Gate 2" and Details2 "North" give "Depot - Gate 2 (North)". Type 4 shows Details2, type
        // 0 shows first and last name, type 7 shows "Details1 - name", and every other type shows
        // only the name.
        if (masterfile.getTRPType() == 11) {
            strDetails = masterfile.getTRPName() + " - " + masterfile.getDetails1() + " (" + masterfile.getDetails2() + ")";
        } else if (masterfile.getTRPType() == 12) {
            strDetails = masterfile.getTRPName() + " - " + masterfile.getDetails1() + " (" + masterfile.getDetails2() + ")";
        } else if (masterfile.getTRPType() == 14) {
            strDetails = masterfile.getTRPName() + " - " + masterfile.getDetails1() + " (" + masterfile.getDetails2() + ")";
        } else if (masterfile.getTRPType() == 10) {
            strDetails = masterfile.getTRPName() + " - " + masterfile.getDetails1() + " (" + masterfile.getDetails2() + ")";
        } else if (masterfile.getTRPType() == 4) {
            strDetails = masterfile.getDetails2();
        } else if (masterfile.getTRPType() == 0) {
            strDetails = masterfile.getTRPFirstName() + " " + masterfile.getTRPLastName();
        } else if (masterfile.getTRPType() == 7) {
            strDetails = masterfile.getDetails1() + " - " + masterfile.getTRPName();
        } else {
            strDetails = masterfile.getTRPName();
        }
        // Kept for the scan-me button, which sends it as QRTextVal.
        detailsText = strDetails;

        AppConstants.notificationCount = 0;

        // Clears the daily flag stored under OnBackgroundChecker each time the screen resumes.
        DailyFlagStore.clearFlag(QRMainSimple.this, "OnBackgroundChecker");

        requestNotifications();

        // Runs with the account code and false as its last argument; execute starts it off the
        // main thread.
        new LastOnlineNotifTask(mSharedPreference, QRMainSimple.this, masterfile.getTRPCode(), false).execute();

        // Each delayed broadcast goes out on AppConstants.browserAction, with the same request
        // name in both the response-action and tag extras. The user-used request goes after 500 ms
        // and the others after 1000 ms.
        final Handler impressionHandler = new Handler();
        impressionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent requestIntent = new Intent(AppConstants.browserAction);
                requestIntent.putExtra(AppConstants.browserResponseAction, "REQUEST_SEND_IMPRESSION");
                requestIntent.putExtra(AppConstants.browserApiTagAction, "REQUEST_SEND_IMPRESSION");
                lbmanager.sendBroadcast(requestIntent);
            }
        }, 1000);
        final Handler userUsedHandler = new Handler();
        userUsedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent requestIntent = new Intent(AppConstants.browserAction);
                requestIntent.putExtra(AppConstants.browserResponseAction, "REQUEST_UPLOADSERVICE_GET_USERUSED");
                requestIntent.putExtra(AppConstants.browserApiTagAction, "REQUEST_UPLOADSERVICE_GET_USERUSED");
                lbmanager.sendBroadcast(requestIntent);
            }
        }, 500);


        final Handler dailyCheckHandler = new Handler();
        dailyCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent dailyCheckIntent = new Intent(AppConstants.browserAction);
                dailyCheckIntent.putExtra(AppConstants.browserResponseAction, "REQUEST_FOR_DAILY");
                dailyCheckIntent.putExtra(AppConstants.browserApiTagAction, "REQUEST_FOR_DAILY");
                lbmanager.sendBroadcast(dailyCheckIntent);

            }
        }, 1000);


        final Handler dailyExecuteHandler = new Handler();
        dailyExecuteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent requestIntent = new Intent(AppConstants.browserAction);
                requestIntent.putExtra(AppConstants.browserResponseAction, "REQUEST_EXECUTE");
                requestIntent.putExtra(AppConstants.browserApiTagAction, "REQUEST_EXECUTE");
                lbmanager.sendBroadcast(requestIntent);
            }
        }, 1000);


        // Recreated here because onPause sets it to null.
        if (adHandler == null) {
            adHandler = new Handler();
        }

        // The first step reloads newsAds from the database 500 ms after resume; rotateAds then
        // schedules later steps itself.
        adRunnable = new Runnable() {
            @Override
            public void run() {

                newsAds = mDatabase.getNewsAds();
                rotateAds();
            }
        };


        adHandler.postDelayed(adRunnable, 500);
        ServiceStarter.startBackgroundServices(this);


        if (idleHandler == null) {
            idleHandler = new Handler();
        }

        // When offline, the network dialog is shown unless a helper dialog is already showing; the
        // new dialog replaces dialogHelper.dialog.
        if (AppConstants.offline) {
            Dialog dialog = dialogHelper.dialog;
            if (dialog == null || !dialog.isShowing()) {
                AppConstants.dismissed = true;
                dialogHelper.dialog = AppHelper.showNetworkDialog(new DismissDialogListener(dialogHelper), this, 0);
            }
        }
    }


    public QRMainSimple() {
        new SearchModel();
    }

    public Handler idleHandler;

    /**
     * Asks the background side for notifications through a local broadcast; lbmanager is set in
     * onCreate, so this must not run before it.
     */
    public final void requestNotifications() {
        Intent requestIntent = new Intent(AppConstants.browserAction);
        requestIntent.putExtra(AppConstants.browserResponseAction, "REQUEST_UPLOADSERVICE_GET_NOTIF");
        requestIntent.putExtra(AppConstants.browserApiTagAction, "REQUEST_UPLOADSERVICE_GET_NOTIF");
        lbmanager.sendBroadcast(requestIntent);
    }


    /**
     * Builds the receiver that onResume registers for version checks. A returnValue of "false"
     * opens the update dialog, and after any delivery the version-check service is stopped if its
     * Intent is known, with stop errors ignored.
     */
    public synchronized void createVersionReceiver() {
        getPackageName();
        versionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.hasExtra("returnValue")) {
                        String value = intent.getStringExtra("returnValue");
                        if (value.equalsIgnoreCase("false")) {
                            AppHelper.showUpdateDialog(QRMainSimple.this);
                        }
                    }
                }
                Intent checkVersionIntent = AppConstants.checkVersionIntent;
                if (checkVersionIntent != null) {
                    try {
                        context.stopService(checkVersionIntent);
                    } catch (Exception e) {

                    }
                }
            }
        };
    }

    @Override
    public void onAction(String action) {
        // Only "AllowActivate" is handled. When offline a notice is shown; otherwise a
        // non-cancelable OTP dialog opens, and its result comes back through onResult.
        if (action.equalsIgnoreCase("AllowActivate")) {
            if (AppConstants.offline) {
                dialogHelper.showConfirmDialog("Activation", "Unable to connect to network", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "No, Exit App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, false, true, false);
            } else {
                FragmentManager manager = getSupportFragmentManager();
                DialogFragment myDialogFragment = OtpDialogFragment.newInstance(QRMainSimple.this, masterfile, mSharedPreference, 0, "", "", masterfile.getTRPType());
                // Show DialogFragment
                myDialogFragment.setCancelable(false);
                myDialogFragment.show(manager, "fragment_otp");
            }
        }
    }

    @Override
    public void onResult(String msg, String pin) {
        // Only a "success" message starts activation; other messages are ignored. The account code
        // goes in the contact field and v.b of the PIN in the password field, and the JSON is
        // passed through v.b again before being posted to the activation URL under the strActivate
        // tag.
        if (msg.equalsIgnoreCase("success")) {
            dialogHelper.showProgress("Activating account...");

            MasterfileModel mModel = new MasterfileModel();
            mModel.setTRPContact(masterfile.getTRPCode());
            mModel.setTRPPassword(v.b(pin));

            String quavavelModelVal = dialogHelper.modelToJson(mModel);

            String strPath = v.d("");
            String strUrl = AppConstants.activationUrl + strPath;

            String quavavelDetails = v.b(quavavelModelVal);
            apiManager.sendRequest(quavavelDetails, strUrl, strActivate);


        }
    }

    /**
     * Keeps the arguments in fields, builds the details with an empty fourth value, serializes
     * them, and posts the v.b form of the JSON to the session URL under the strAddLocation tag
     * while a progress dialog is shown.
     */
    public void saveMasterFile(String name, String details, String contact, int nType, String address) {
        strName = name;
        strTRPDetails = details;
        strContact = contact;
        this.nType = nType;
        strTRPAddress = address;
        masterFileDetails = new MasterFileDetails(masterfile.getTRPCode(), details, name, "", contact, nType, address);

        masterFileJson = dialogHelper.detailsToJson(masterFileDetails);

        String strUrl = v.d("");
        strUrl = AppConstants.sessionUrl + strUrl;

        dialogHelper.showProgress("Saving Data...");
        String quavavelDetails = v.b(masterFileJson);
        apiManager.sendRequest(quavavelDetails, strUrl, strAddLocation);


    }

    /**
     * Last details sent by saveMasterFile, with their JSON form.
     */
    public MasterFileDetails masterFileDetails;
    public String masterFileJson;

    /**
     * Opens QRCodePrint with QRDetails "1"; the scan-me path sends "0" to a different screen.
     * QRType and QROtherType come from the account and nOtherType, not from the arguments.
     */
    public void printQrCode(String strQRVal, String strTRPName, String strPhoto64, String strDate, String strTRPNo, String strBarangay, String strNoDays, String strPCode) {
        Intent intent = new Intent(QRMainSimple.this, QRCodePrint.class);
        intent.putExtra("QRCodeValue", strQRVal);
        intent.putExtra("QRType", String.valueOf(masterfile.getTRPType()));
        intent.putExtra("QRTextVal", strTRPName);
        intent.putExtra("QRDetails", "1");
        intent.putExtra("QRValidity", strDate);
        intent.putExtra("QRTRPNo", strTRPNo);

        intent.putExtra("QRBarangay", strBarangay);
        intent.putExtra("QRNoDays", strNoDays);
        intent.putExtra("QRFlightNo", strPCode);
        intent.putExtra("QROtherType", String.valueOf(nOtherType));

        // An empty photo is sent as "-" rather than an empty string.
        if (TextUtils.isEmpty(strPhoto64)) {
            intent.putExtra("QRImageBase", "-");
        } else {
            intent.putExtra("QRImageBase", strPhoto64);
        }
        startActivity(intent);
    }


    /**
     * Opens the gallery picker; the chosen image returns to onActivityResult under the given
     * request code.
     */
    public void pickImage(int nRequestCode) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, nRequestCode);
    }

    /**
     * Common checks apply first: a non-empty contact that passes hasMinLength with 10 and contains
     * only digits, spaces, parentheses, plus signs and hyphens, then a photo and a valid email.
     * "(02) 123-4567" passes the character check, while "02/1234567" fails it. After that each
     * type needs its own fields, and types not listed here return true.
     */
    public Boolean isProfileComplete() {
        Boolean returnValue = false;
        if (masterfile.getTRPContact().equalsIgnoreCase("")) {
            return returnValue;
        } else if (!AppHelper.hasMinLength(masterfile.getTRPContact().trim(), 10)) {
            return returnValue;
        } else if (!masterfile.getTRPContact().trim().matches("[0-9 ()+-]+")) {
            return returnValue;
        } else if (masterfile.getPhotos64().equalsIgnoreCase("")) {

            return returnValue;
        } else if (masterfile.getTRPEmail().equalsIgnoreCase("")) {
            return returnValue;
        } else if (!AppHelper.isValidEmail(masterfile.getTRPEmail().trim())) {
            return returnValue;
        } else if (masterfile.getTRPType() == 0) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPFirstName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPLastName().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 1) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPAddress().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPLandline().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPRegisteredBy().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 3) {

            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPAddress().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 4) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails3().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }

        } else if (masterfile.getTRPType() == 5) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPAddress().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 6) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPAddress().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 7) {
            if (masterfile.getDetails1().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 9) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getTRPAddress().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {

                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {

                return returnValue;
            } else {
                return true;
            }
        } else if (masterfile.getTRPType() == 11) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getTRPEmail().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {
                // For types 11, 12, 14 and 10, HelpDesk "1" with Details3 filled leaves the branch
                // and reaches the final return true, so such a profile counts as complete.
                return returnValue;
            } else if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {

                if (masterfile.getDetails3().equalsIgnoreCase("")) {
                    return returnValue;
                }
            } else {
                return true;
            }

        } else if (masterfile.getTRPType() == 12) {

            if (masterfile.getTRPName().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getTRPEmail().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {

                if (masterfile.getDetails3().equalsIgnoreCase("")) {
                    return returnValue;
                }
            } else {
                return true;
            }


        } else if (masterfile.getTRPType() == 14) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getTRPEmail().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {

                if (masterfile.getDetails3().equalsIgnoreCase("")) {
                    return returnValue;
                }
            } else {
                return true;
            }


        } else if (masterfile.getTRPType() == 10) {
            if (masterfile.getTRPName().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails1().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getTRPEmail().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getDetails2().equalsIgnoreCase("")) {
                return returnValue;
            } else if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {

                if (masterfile.getDetails3().equalsIgnoreCase("")) {
                    return returnValue;
                }
            } else {
                return true;
            }


        } else {
            return true;
        }
        // Reached only by the HelpDesk branches of types 11, 12, 14 and 10 when Details3 is
        // filled.
        return true;
    }

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();
    }

    /**
     * Its width is copied to buttonsLayout for types that show no extra buttons.
     */
    public LinearLayout layoutQuavavelMe;
    public LinearLayout buttonsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_main_simple);

        Toolbar toolbar = findViewById(R.id.customActionBar);
        // Applies the dark action-bar overlay to the toolbar's context before it becomes the
        // action bar.
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");

        if (mDatabase == null) {
            if (AppConstants.database != null) {
                mDatabase = AppConstants.database;
            } else {
                mDatabase = new QuavavelDatabase(QRMainSimple.this);
            }
            AppConstants.database = mDatabase;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        // For example, a display 2000 pixels tall gives 500.
        nQuarter = (int) (height * 0.25);

        dialogHelper = new AppHelper(this);
        masterfile = dialogHelper.loadMasterfileModel();

        numberLabel = findViewById(R.id.lblNUmber);
        scanMeButton = findViewById(R.id.btnScanMe);
        scanBarcodeButton = findViewById(R.id.btnScanbarcode);
        profileNav = findViewById(R.id.nav_profile);
        notifNav = findViewById(R.id.nav_notif);
        searchNav = findViewById(R.id.nav_Search);
        placeNav = findViewById(R.id.nav_PlaceIQuavavel);
        newsNav = findViewById(R.id.nav_news);

        notificationBadge = findViewById(R.id.notification_badge);

        mSharedPreference = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);
        apiManager = new ApiRequestManager(this, mSharedPreference);

        lbmanager = LocalBroadcastManager.getInstance(this);

        lnNegative = findViewById(R.id.linearNegative);
        lnPositive = findViewById(R.id.linearPositive);
        lnTested = findViewById(R.id.linearTested);
        lnMain = findViewById(R.id.linearMain);

        buttonsLayout = findViewById(R.id.layoutButtons);
        layoutQuavavelMe = findViewById(R.id.layoutQuavavelMe);

        btnScanInfected = findViewById(R.id.btnScanInfected);
        btnScanTest = findViewById(R.id.btnScanTest);
        btnScanNegative = findViewById(R.id.btnScanNegative);
        idImageAdds = findViewById(R.id.imageAdds);
        frameAdds = findViewById(R.id.frameAdds);
        btnAddsClose = findViewById(R.id.addsClose);


        TextView actionbarTitle = findViewById(R.id.actionbarTitle);

        // The about dialog's close listener dismisses popupDialog, which is assigned the returned
        // dialog right after; the click only happens later, so the field is set by then.
        actionbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog.dismiss();

                    }
                };

                popupDialog = dialogHelper.showAboutDialog(clickListener);
            }
        });

        // Fixes the ad frame at a quarter of the screen height.
        ViewGroup.LayoutParams params = frameAdds.getLayoutParams();
        // Changes the height to the specified *pixels*
        params.height = nQuarter;
        frameAdds.requestLayout();


        // Every extra button and row starts hidden, and the branches below show only those the
        // account type needs.
        btnScanInfected.setVisibility(View.GONE);
        btnScanTest.setVisibility(View.GONE);
        btnScanNegative.setVisibility(View.GONE);
        lnNegative.setVisibility(View.GONE);
        lnPositive.setVisibility(View.GONE);
        lnTested.setVisibility(View.GONE);
        frameAdds.setVisibility(View.GONE);

        searchViews = new SearchViews();

        // extra buttons depend on the account type
        if (masterfile.getTRPType() == 2) {
            btnScanInfected.setVisibility(View.VISIBLE);
            btnScanTest.setVisibility(View.VISIBLE);
            btnScanNegative.setVisibility(View.VISIBLE);
            lnNegative.setVisibility(View.VISIBLE);
            lnPositive.setVisibility(View.VISIBLE);
            lnTested.setVisibility(View.VISIBLE);
        } else if (masterfile.getTRPType() == 9) {
            btnScanTest.setVisibility(View.VISIBLE);
            lnTested.setVisibility(View.VISIBLE);
            btnScanTest.setText("Add Resident");
        } else if (masterfile.getTRPType() == 11 || masterfile.getTRPType() == 12
                || masterfile.getTRPType() == 14 || masterfile.getTRPType() == 10) {
            if (masterfile.getHelpDesk().equalsIgnoreCase("1")) {
                btnScanTest.setVisibility(View.VISIBLE);
                lnTested.setVisibility(View.VISIBLE);
                btnScanTest.setText("Add Individual");
                nOtherType = 0;
            } else {
                nOtherType = 10;
                btnScanTest.setVisibility(View.VISIBLE);
                lnTested.setVisibility(View.VISIBLE);
                if (masterfile.getTRPType() == 10) {
                    btnScanTest.setText("Add Station");
                } else {
                    btnScanTest.setText("Add Location");
                }
            }
        } else {
            buttonsLayout.getLayoutParams().width = layoutQuavavelMe.getLayoutParams().width;
            buttonsLayout.requestLayout();
        }

        // The count is still 0 here, so the badge starts hidden.
        updateNotifBadge();

        profileNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QRMainSimple.this, QRMyInfo.class);
                startActivity(intent);


            }
        });

        // Notifications, search and history need an account number; without one the activation
        // dialog appears. Profile and news open without this check.
        notifNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                } else {
                    startActivity(new Intent(QRMainSimple.this, QRNotification.class));

                }
            }
        });

        newsNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QRMainSimple.this, QRNews.class);
                startActivity(intent);


            }
        });


        searchNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                } else {

                    showSearchDialog();
                }
            }
        });

        placeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                } else {
                    Intent intent = new Intent(QRMainSimple.this, QRHistory.class);
                    startActivity(intent);
                }
            }
        });


        // Checks run in order: activation, profile completeness, offline limit, then the presence
        // of a QR string. The QR value is the stored QR string, three hyphens, then v.b of the
        // current compact time.
        scanMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                } else if (!isProfileComplete()) {
                    dialogHelper.showConfirmDialog("Profile", "Please complete your profile information first to continue Trazing", "Go to Profile", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(QRMainSimple.this, QRMyInfo.class);
                            startActivity(intent);
                        }
                    }, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, false, true, false);
                } else {
                    if (dialogHelper.isOfflineLimitReached()) {
                        dialogHelper.showLoadingDialog(QRMainSimple.this);
                    } else {
                        Intent intent = new Intent(QRMainSimple.this, QRMainPrint.class);


                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat format = new SimpleDateFormat("MMddyyyyHH-mm");
                        SimpleDateFormat formatval = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        String strDate = format.format(currentTime);
                        String strDateVal = formatval.format(currentTime);


                        if (masterfile.getQRCodeString().equalsIgnoreCase("")) {
                            dialogHelper.showConfirmDialog("Quavavel Me", "Unable to generate QR Code. Please make sure that you are connected in the internet and try to re-login.", "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, false, true, false);
                            return;
                        }

                        if (masterfile.getTRPType() == 7) {
                            if (!masterfile.getDetails2().equalsIgnoreCase("")) {
                                masterfile.getDetails2();
                            }
                        }

                        String qrFinalVal = masterfile.getQRCodeString() + "---" + b.y.v.b(strDate);
                        intent.putExtra("QRCodeValue", qrFinalVal);
                        intent.putExtra("QRType", String.valueOf(masterfile.getTRPType()));
                        intent.putExtra("QRTextVal", detailsText);
                        intent.putExtra("QRImageBase", "");
                        intent.putExtra("QRDetails", "0");
                        intent.putExtra("QRValidity", strDateVal);
                        intent.putExtra("QRTRPNo", masterfile.getTRPNo());

                        intent.putExtra("QRBarangay", "");
                        intent.putExtra("QRNoDays", "");
                        // The address travels in the QRFlightNo extra, and the barangay and days
                        // extras are empty.
                        intent.putExtra("QRFlightNo", masterfile.getTRPAddress());
                        intent.putExtra("QROtherType", String.valueOf(nOtherType));
                        startActivity(intent);
                    }
                }
            }
        });


        // Checks run in order: activation, profile, QR string, offline limit, then today's health
        // form. Only when all pass is the camera-permission notice shown, and its Continue button
        // opens the scanner with ScanType QRCODE_MAIN.
        scanBarcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                } else {

                    if (!isProfileComplete()) {
                        dialogHelper.showConfirmDialog("Profile", "Please complete your profile information first to continue Trazing", "Go to Profile", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(QRMainSimple.this, QRMyInfo.class);
                                startActivity(intent);
                            }

                        }, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, false, true, false);
                    } else if (masterfile.getQRCodeString().equalsIgnoreCase("")) {
                        dialogHelper.showConfirmDialog("Quavavel Me", "Unable to Quavavel QR Code. Please make sure that you are connected in the internet and try to re-login.", "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, false, true, false);
                    } else if (dialogHelper.isOfflineLimitReached()) {
                        dialogHelper.showLoadingDialog(QRMainSimple.this);
                    } else if (mDatabase.getTodayHealth(masterfile.getTRPCode()) == null) {
                        dialogHelper.showConfirmDialog("Health Check", "Please complete your Health Check Form for the day to continue Trazing", "Go to Health Check", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(QRMainSimple.this, HealthDeclaration.class);
                                startActivity(intent);
                            }
                        }, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, false, true, false);
                    } else {
                        dialogHelper.showConfirmDialog("Quavavel Contact Tracing", getString(R.string.app_cameraPermission), "Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(QRMainSimple.this, QRCodeScanner.class);
                                intent.putExtra("ScanType", "QRCODE_MAIN");
                                startActivity(intent);
                            }
                        }, "Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, true, true, true);
                    }
                }
            }
        });


        // This button responds only when the account number is empty, by showing the activation
        // dialog; the negative-scan button below does the same.
        btnScanInfected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                }
            }
        });


        btnScanTest.setOnClickListener(new AddDetailsClickListener(this));

        btnScanNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masterfile.getTRPNo().equalsIgnoreCase("")) {
                    dialogHelper.showActivationDialog(QRMainSimple.this);
                }
            }
        });


        // Search stays visible only for type 2; the record is read again from the helper here
        // rather than from the masterfile field.
        if (dialogHelper.loadMasterfileModel().getTRPType() != 2) {
            searchNav.setVisibility(View.GONE);
        }


        // Opens the current ad's link in a viewer and records the click; an empty link does
        // nothing. An index at or past the list end returns early, and an index of -1 throws
        // inside the try and is ignored.
        idImageAdds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adsIndex >= newsAds.size()) return;

                try {
                    NewsAddsModel item = newsAds.get(adsIndex);
                    if (!item.getMPath().equalsIgnoreCase("")) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMPath()));
                        startActivity(i);
                        mDatabase.recordNewsAdsClick(item);
                    }
                } catch (Exception e) {

                }
            }
        });
        // Cancels the pending rotation and advances to the next ad straight away, which schedules
        // a new step; the frame stays visible while ads exist.
        btnAddsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adHandler != null && adRunnable != null) {
                    adHandler.removeCallbacks(adRunnable);
                    rotateAds();
                }
            }
        });


        // Both receivers are created here and registered only in onResume.
        createVersionReceiver();
        createUploadReceiver();


    }


    /**
     * The receiver is bound to this activity so that responses to upload and activation requests
     * can act on the screen.
     */
    public final synchronized void createUploadReceiver() {
        uploadReceiver = new ActivationReceiver(QRMainSimple.this);

    }

    /**
     * Updates the badge only when it exists, and changes its visibility only when that differs; a
     * count of 150 shows "99".
     */
    public final void updateNotifBadge() {
        if (this.notificationBadge != null) {
            if (this.notificationBadgeCount == 0) {
                if (this.notificationBadge.getVisibility() != View.GONE) {
                    this.notificationBadge.setVisibility(View.GONE);
                }
            } else {
                this.notificationBadge.setText(String.valueOf(Math.min(this.notificationBadgeCount, 99)));

                if (this.notificationBadge.getVisibility() != View.VISIBLE) {
                    this.notificationBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Picks the ad after adsIndex, wrapping to 0. With three ads, -1 becomes 0, 0 becomes 1 and 2
     * wraps to 0. With one ad at index 0, the next index 1 fails the bound, falls back to 0, is
     * bumped to 1 because it equals the current index, and then wraps to 0. An empty list shows
     * nothing but still reschedules after 5000 ms.
     */
    public void rotateAds() {
        int dInterval = 5000;
        if (newsAds.size() > 0) {
            frameAdds.setVisibility(View.VISIBLE);
            btnAddsClose.bringToFront();
            btnAddsClose.invalidate();

            // pick the next ad after the current one, or start over from the first
            int nCurrentIndex = adsIndex;
            int nAddIndex = nCurrentIndex + 1;
            boolean bFound = false;
            if (nAddIndex < newsAds.size()) {

                for (int i = 0; i <= newsAds.size() - 1; i++) {
                    if (nCurrentIndex == -1) {
                        nAddIndex = 0;
                        bFound = true;
                        break;
                    } else if (i == nAddIndex) {
                        nAddIndex = i;
                        bFound = true;
                        break;
                    }
                }
            } else {
                // Overwritten a few lines below, since bFound stays false and the chosen index
                // becomes 0.
                adsIndex = 0;
            }
            if (!bFound) nAddIndex = 0;
            if (nAddIndex == nCurrentIndex) nAddIndex++;
            adsIndex = nAddIndex;

            if (adsIndex >= newsAds.size()) {
                adsIndex = 0;
            }


            // The chosen index is saved, so the next resume continues from it.
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putString(getString(R.string.app_CurrentMedia), Integer.toString(adsIndex));
            editor.apply();

            NewsAddsModel item = newsAds.get(adsIndex);
            // Each ad's interval is in seconds, so 8 gives 8000 ms until the next step.
            dInterval = item.getMInterval() * 1000;


            // Non-local ads are Base64 image data; an empty value keeps the previous image and
            // records no impression, and decode errors are ignored.
            if (item.getIsLocal() == 0) {
                try {

                    String strBase64;
                    strBase64 = item.getMediaPath();
                    if (TextUtils.isEmpty(strBase64)) {
                    } else {

                        byte[] decodedBytes = Base64.decode(strBase64, Base64.DEFAULT);
                        final Bitmap bitmapimage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                        idImageAdds.setImageBitmap(bitmapimage);
                        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                        idImageAdds.startAnimation(fadeIn);

                        mDatabase.recordNewsAdsImpression(item);

                    }
                } catch (Exception e) {

                }
            } else {
                try {


                    // Local ads name a drawable in this package, found by name at run time.
                    int nRes = getResources().getIdentifier(item.getMediaPath(), "drawable", getPackageName());
                    idImageAdds.setImageResource(nRes);
                    Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    idImageAdds.startAnimation(fadeIn);


                } catch (Exception ex) {

                }
            }
        }
        // A new callback is stored on every run so that onPause, onDestroy and the close button
        // can cancel the one actually pending.
        adRunnable = new Runnable() {
            @Override
            public void run() {
                rotateAds();
            }
        };
        adHandler.postDelayed(adRunnable, dInterval);
    }


    @Override
    public void onPause() {
        if (uploadReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);

            } catch (Exception ex) {

            }
        }
        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
            adHandler = null;
        }

        if (versionReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);


            } catch (Exception e) {

            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (uploadReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);

            } catch (Exception ex) {

            }
        }
        if (versionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);

        }

        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
            adHandler = null;
        }

        super.onDestroy();
    }


    /**
     * Details line built in onResume and sent as the QR text by the scan-me button.
     */
    public String detailsText = "";


}

/*
 * Activity listing the extra records attached to the master file that AppHelper loads, and letting
 * the user add one and attach a picture to it. onResume registers a ResponseReceiver and, 500 ms
 * later, reloadDetails sends a request whose broadcast reply fills allDetails and
 * displayedDetails. The add dialog is validated by SaveDetailsClickListener. An image comes from
 * the gallery (request 3235) or the camera (3269), is cropped by CropImage, then scaled,
 * JPEG-compressed, Base64-encoded and sent to QRCodePrint. That last step uses the qrCodeString,
 * trpLocation, trpNo and captureUri fields, which the capture listeners must set before the image
 * request starts.
 */
package com.quavavel.contacttraze;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.v;

import com.theartofdev.edmodo.cropper.CropImage;

import app.qr.OtherInfoScrollListener;
import app.list.adapters.DetailsAdapter;
import app.database.ApiRequestManager;
import app.database.AppConstants;
import app.database.AppHelper;
import app.database.DailyFlagStore;
import app.database.QuavavelDatabase;

import app.util.SqlStringHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.quavavel.contacttraze.Model.MasterFileDetails;
import com.quavavel.contacttraze.Model.MasterfileModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class QROtherInfo extends AppCompatActivity implements AppHelper.ActionCallback, DetailsAdapter.DetailsClickListener {
    public QuavavelDatabase database;
    public SharedPreferences prefs;
    public ApiRequestManager requestSender;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause and onDestroy, so
     * replies are handled only while the activity is in the foreground.
     */
    public BroadcastReceiver resultReceiver;

    public RecyclerView recyclerView;
    public SearchView searchView;
    public ProgressBar progressBar;
    public TextView noRecordText;

    /**
     * Holds whichever AlertDialog this activity created last: the add dialog, the camera choice or
     * the detail view. Cancel buttons and ResponseReceiver dismiss through this field.
     */
    public AlertDialog dialog;
    public MenuItem addOtherItem;

    /**
     * Both lists are handed to DetailsAdapter. After the first fetch, displayedDetails holds at
     * most visibleLimit rows and allDetails holds every row received; load-more replies append to
     * both.
     */
    public ArrayList<MasterFileDetails> displayedDetails;
    public ArrayList<MasterFileDetails> allDetails;
    public DetailsAdapter listAdapter;

    public MasterFileDetails pendingDetails;
    public EditText nameEdit;
    public String savedJson = "";
    /**
     * Base64 text of the last cropped JPEG, passed to QRCodePrint as QRImageBase.
     */
    public String imageBase64 = "";
    /**
     * QR string, location and number of the record whose image is being taken. The capture
     * listeners set them before a picker or the camera starts, and onActivityResult reads them
     * when the crop result arrives.
     */
    public String qrCodeString = "";
    public String trpLocation = "";
    public String trpNo = "";
    /**
     * Filled from the master file only for type 9, or for types 10, 11, 12 and 14 when the help
     * desk flag is "1". It is sent as the QRNoDays extra.
     */
    public String helpDeskDetails = "";
    /**
     * Error text that SaveDetailsClickListener shows for an empty name. The add dialog sets it to
     * match its hint; types that the dialog does not list keep the previous value.
     */
    public String nameError = "";

    public AppHelper helper;
    public MasterfileModel masterFile;
    public Boolean refreshing;
    /**
     * Starts at -1. onResume sets it to -1 or 10 for types 10, 11, 12 and 14 from the help desk
     * flag. The dialogs treat -1 as the individual form and 10 as the location or station form.
     */
    public int otherType = -1;
    /**
     * Set by SaveDetailsClickListener: 0 to 3 from the relation radio buttons for type 0, or 10
     * for the location form of types 10, 11, 12 and 14.
     */
    public int relationType = 0;
    /**
     * The first fetch and load-more replies add to it; the search and cancel-search replies
     * replace it with the size of the batch.
     */
    public long totalCount = 0;
    public int pageSize = 20;
    /**
     * Static, so it is shared by every instance of this activity. It is cleared in onResume and by
     * the cancel-search reply.
     */
    public static Boolean busy = false;
    /**
     * These two tags are compared with the reply's api tag in ResponseReceiver to tell a list
     * fetch from an add reply.
     */
    public String getOtherAction = "REQUEST_GET_OTHER";
    public String addOtherAction = "REQUEST_OTHER_ADD";
    /**
     * Values kept at save time, from which ResponseReceiver rebuilds the saved record after a
     * successful add.
     */
    public String savedName = "";
    public String savedContact = "";
    public int savedRelation = 0;
    public String savedAddress = "";
    /**
     * Empty means a new record; ResponseReceiver copies the server's ids into the rebuilt record
     * only while this is empty.
     */
    public String pendingId = "";
    /**
     * Number of rows the first fetch puts in displayedDetails; with 40 rows received, rows 0 to 14
     * are shown.
     */
    public int visibleLimit = 15;

    /**
     * Holds the camera's output Uri, then the picked file's Uri for the gallery path, then the
     * cropped result's Uri. Each step of the capture flow replaces it.
     */
    public Uri captureUri;
    /**
     * Set by the gallery and camera branches of onActivityResult and read when CropImage's result
     * arrives, because that result carries only CropImage's own request code.
     */
    public int captureRequestCode = 0;
    /**
     * Set false once onCreate finishes and again after each list reply.
     */
    public boolean loading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_other_info);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Toolbar toolbar = findViewById(R.id.customActionBar);
        ActionBar ab;
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setTitle("");
        ab.setDisplayHomeAsUpEnabled(true);

        database = AppConstants.database;

        prefs = getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE);

        helper = new AppHelper(this);
        requestSender = new ApiRequestManager(this, prefs);
        // Nearly every branch in this activity depends on the TRP type of this model.
        masterFile = helper.loadMasterfileModel();

        recyclerView = findViewById(R.id.recView);
        searchView = findViewById(R.id.txtSearch);
        progressBar = findViewById(R.id.progressBar);
        noRecordText = findViewById(R.id.txtNoRecord);
        addOtherItem = (MenuItem) findViewById(R.id.btnAddOther);
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The search box is enabled only after a fetch returns rows, and by then reloadDetails has
        // created listAdapter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change in the query is passed to the adapter's filter; submitting does
                // nothing extra.
                listAdapter.filter.filter(s);
                return  false;
            }
        });

        displayedDetails = new ArrayList<MasterFileDetails>();
        allDetails = new ArrayList<MasterFileDetails>();

        loading = false;
        recyclerView.addOnScrollListener(new OtherInfoScrollListener(QROtherInfo.this, recyclerView));

        // pickImage and the camera button mark camUseAction, and onResume tests it with isDue
        // before reloading; this clears the flag when the activity is created.
        DailyFlagStore.clearFlag(this, AppConstants.camUseAction);
        // The receiver is only built here; registration waits for onResume.
        createResultReceiver();
    }

    /**
     * Home finishes the activity. The add item builds the add dialog with the fields the current
     * TRP type needs and wires its Add button to SaveDetailsClickListener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.btnAddOther) {
            AlertDialog.Builder lBuilder;
            View lView;

            lBuilder = new AlertDialog.Builder(QROtherInfo.this);
            lView = getLayoutInflater().inflate(R.layout.layout_adddetails, null);

            Button btnScan = lView.findViewById(R.id.btnScanbarcode);
            TextView desc = lView.findViewById(R.id.txtNameDesc);

            nameEdit = lView.findViewById(R.id.txtEditName);

            Button btnCancel = lView.findViewById(R.id.btnCancel);

            Button btnAdd = lView.findViewById(R.id.btnAdd);

            LinearLayout lnScan = lView.findViewById(R.id.linearScan);

            EditText contactEdit = lView.findViewById(R.id.txtContact);
            EditText addressEdit = lView.findViewById(R.id.txtEditAddress);
            TextView relationTitle = lView.findViewById(R.id.txtRelation);
            RadioGroup radioGroup = lView.findViewById(R.id.radioRelation);
            RadioButton rdFamily = lView.findViewById(R.id.farmily);
            RadioButton rdFriends = lView.findViewById(R.id.friends);
            RadioButton rdNeighbor = lView.findViewById(R.id.neighbor);
            RadioButton rdSame = lView.findViewById(R.id.samehouse);

            // Every optional field starts hidden, and the type branches below show the ones that
            // type uses; the name field is always visible.
            relationTitle.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            addressEdit.setVisibility(View.GONE);
            contactEdit.setVisibility(View.GONE);
            lnScan.setVisibility(View.GONE);
            // All three inputs are capped at 50 characters.
            AppHelper.setMaxLength(nameEdit, 50);
            AppHelper.setMaxLength(contactEdit, 50);
            AppHelper.setMaxLength(addressEdit, 50);

            // Type 0 shows contact and relation. Type 9, and types 10, 11, 12 and 14 while
            // otherType is -1, show contact and address. Every other type shows only the name. A
            // type not listed here, such as 3, keeps the layout's description and hint and leaves
            // nameError unchanged.
            if (masterFile.getTRPType() == 0) {
                desc.setText("Other Individual");
                nameEdit.setHint("Enter  Name (First Name Last Name)");
                nameError = "Enter  Name (First Name Last Name)";
                relationTitle.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
                contactEdit.setVisibility(View.VISIBLE);
            } else {
                if (masterFile.getTRPType() == 1) {
                    desc.setText("Other Location");
                    nameEdit.setHint("Enter Other Location");
                    nameError = "Enter Other Location";
                } else if (masterFile.getTRPType() == 5) {
                    desc.setText("Other Vessel");
                    nameEdit.setHint("Enter Vessel");
                    nameError = "Enter Vessel";
                } else if (masterFile.getTRPType() == 7) {
                    desc.setText("Other Coach");
                    nameEdit.setHint("Enter Coach");
                    nameError = "Enter Coach";
                } else if (masterFile.getTRPType() == 9) {
                    desc.setText("Other Individual");
                    nameEdit.setHint("Enter Name (First Name Last Name)");
                    nameError = "Enter Name (First Name Last Name)";
                    addressEdit.setVisibility(View.VISIBLE);
                    contactEdit.setVisibility(View.VISIBLE);
                } else if (masterFile.getTRPType() == 11) {
                    if (otherType == -1) {
                        desc.setText("Other Individual");
                        nameEdit.setHint("Enter Name (First Name Last Name)");
                        nameError = "Enter Name (First Name Last Name)";

                        addressEdit.setVisibility(View.VISIBLE);
                        contactEdit.setVisibility(View.VISIBLE);
                    } else {
                        desc.setText("Other Location");
                        nameEdit.setHint("Enter Other Location");
                        nameError = "Enter Other Location";
                    }
                } else if (masterFile.getTRPType() == 12) {
                    if (otherType == -1) {
                        desc.setText("Other Individual");
                        nameEdit.setHint("Enter Name (First Name Last Name)");
                        nameError = "Enter Name (First Name Last Name)";

                        addressEdit.setVisibility(View.VISIBLE);
                        contactEdit.setVisibility(View.VISIBLE);
                    } else {
                        desc.setText("Other Location");
                        nameEdit.setHint("Enter Other Location");
                        nameError = "Enter Other Location";
                    }
                } else if (masterFile.getTRPType() == 14) {
                    if (otherType == -1) {
                        desc.setText("Other Individual");
                        nameEdit.setHint("Enter Name (First Name Last Name)");
                        nameError = "Enter Name (First Name Last Name)";

                        addressEdit.setVisibility(View.VISIBLE);
                        contactEdit.setVisibility(View.VISIBLE);
                    } else {
                        desc.setText("Other Location");
                        nameEdit.setHint("Enter Other Location");
                        nameError = "Enter Other Location";
                    }
                } else if (masterFile.getTRPType() == 10) {
                    if (otherType == -1) {
                        desc.setText("Other Individual");
                        nameEdit.setHint("Enter Name (First Name Last Name)");
                        nameError = "Enter Name (First Name Last Name)";

                        addressEdit.setVisibility(View.VISIBLE);
                        contactEdit.setVisibility(View.VISIBLE);
                    } else {
                        desc.setText("Other Station");
                        nameEdit.setHint("Enter Other Station");
                        nameError = "Enter Other Station";
                    }
                }
            }

            // Cancel closes the dialog stored in the dialog field, which is this add dialog as
            // long as no later dialog has replaced it.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The listener receives the views that are local to this dialog; it reads the name
            // through the activity's nameEdit field instead.
            btnAdd.setOnClickListener(new SaveDetailsClickListener(
                    QROtherInfo.this,
                    contactEdit,
                    addressEdit,
                    rdFamily,
                    rdFriends,
                    rdNeighbor,
                    rdSame
            ));

            lBuilder.setView(lView);

            // ResponseReceiver later dismisses this same dialog field after an add reply, on both
            // success and failure.
            dialog = lBuilder.create();
            dialog.show();

            dialog.setCancelable(true);
        }

        // Every item, including home and add, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the ResponseReceiver that handles broadcast replies for this activity; onCreate calls
     * it, and onResume registers the result.
     */
    public final synchronized void createResultReceiver() {
        resultReceiver = new ResponseReceiver(this);
    }

    /**
     * Clears both lists, gives the RecyclerView a new DetailsAdapter over them and sends the list
     * request tagged getOtherAction. ResponseReceiver handles the reply, fills the lists and hides
     * the progress bar.
     */
    public void reloadDetails() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate();
        displayedDetails.size();
        displayedDetails.clear();
        allDetails.clear();

        // The old adapter is told about the cleared lists before it is replaced.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // The adapter holds these same list objects, so later addAll calls in ResponseReceiver
        // need only a notify.
        listAdapter = new DetailsAdapter(this, displayedDetails, allDetails, masterFile.getTRPType());
        recyclerView.setAdapter(listAdapter);

        // The URL and key are built with v.d and v.b; the reply comes back as a broadcast carrying
        // the getOtherAction tag.
        String requestUrl = SqlStringHelper.concat(AppConstants.sessionUrl, v.d(""));
        String encKey = v.b(masterFile.getTRPCode());
        requestSender.sendRequest(encKey, requestUrl, getOtherAction);
    }

    /**
     * Opens the gallery picker under the given request code; onActivityResult treats 3235 as a
     * picked image. It first marks camUseAction, the same flag that onResume tests with isDue
     * before reloading.
     */
    public void pickImage(int reqCode) {
        DailyFlagStore.markToday(this, AppConstants.camUseAction);

        Intent lIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(lIntent, reqCode);
    }

    /**
     * Shows a gallery-or-camera choice and stores it in the dialog field so that both buttons can
     * dismiss it. Gallery goes through pickImage; camera marks camUseAction and starts
     * ACTION_IMAGE_CAPTURE under 3269.
     */
    public final void showCameraSelectDialog() {
        AlertDialog.Builder lBuilder;
        View lView;

        lBuilder = new AlertDialog.Builder(QROtherInfo.this);
        lView = getLayoutInflater().inflate(R.layout.layout_camera_select, null);

        Button btnBrowse = lView.findViewById(R.id.btnBrowse);
        Button btnCapture = lView.findViewById(R.id.btnCapture);

        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickImage(3235);
            }
        });

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DailyFlagStore.markToday(QROtherInfo.this, AppConstants.camUseAction);

                // The camera writes into captureUri, which each caller sets from a media store
                // insert just before calling this method; onActivityResult then crops that Uri.
                Intent lIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                lIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(lIntent, 3269);
            }
        });

        lBuilder.setView(lView);

        dialog = lBuilder.create();
        // Not cancelable, so the user has to press one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onAction(String actionTag) {

    }

    /**
     * Inflates the shared settings menu and hides every item. The add item is kept in addOtherItem
     * so that updateAddButton can show it after a fetch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        MenuItem imgMail = menu.findItem(R.id.btnMail);
        MenuItem imgSettings = menu.findItem(R.id.btnPermission);
        MenuItem imgSearch = menu.findItem(R.id.btnSearch);
        MenuItem imgLogout = menu.findItem(R.id.btnlogout);
        MenuItem imgOther = menu.findItem(R.id.btnAddOther);
        MenuItem imgLock = menu.findItem(R.id.btnLock);

        addOtherItem = imgOther;

        imgLogout.setVisible(false);
        imgMail.setVisible(false);
        imgSettings.setVisible(false);
        imgSearch.setVisible(false);
        imgLock.setVisible(false);
        imgOther.setVisible(false);

        return true;
    }

    /**
     * Shows the add item, then hides it again when the master file's TRP number is empty, or when
     * the type is 0 and five or more rows are displayed. For example, type 0 with 5 rows hides it,
     * type 0 with 4 rows keeps it, and type 9 keeps it at any count.
     */
    public void updateAddButton() {
        try {
            addOtherItem.setVisible(true);
        } catch (Exception ignored) {
        }

        if (!masterFile.getTRPNo().equalsIgnoreCase("")) {
            if (!(displayedDetails.size() >= 5 && masterFile.getTRPType() == 0)) {
                return;
            }
        }

        try {
            addOtherItem.setVisible(false);
        } catch (Exception e) {
        }
    }

    /**
     * onPause always runs before onDestroy, so the receiver is usually unregistered already; any
     * exception here is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (resultReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            } catch (Exception e) {
            }
        }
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

    /**
     * Registers the receiver on AppConstants.browserFilter and resets busy. It returns early when
     * isDue does not report camUseAction. Otherwise it resets the search and no-record views, sets
     * otherType and reloads the list after 500 ms.
     */
    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
                AppConstants.browserFilter);

        busy = false;

        if(!DailyFlagStore.isDue(this, AppConstants.camUseAction))
            return;

        searchView.setQueryHint("Search");
        searchView.setEnabled(false);
        noRecordText.setVisibility(View.GONE);

        // Loaded in onCreate, but read again if it is null.
        if (masterFile == null)
            masterFile = helper.loadMasterfileModel();

        // For types 10, 11, 12 and 14, a help desk flag of "1" selects -1 (the individual form)
        // and any other value selects 10.
        if (masterFile.getTRPType() == 11 || masterFile.getTRPType() == 12 || masterFile.getTRPType() == 14 || masterFile.getTRPType() == 10) {
            if (masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                otherType = -1;
            } else {
                otherType = 10;
            }
        }

        // The reload is posted 500 ms later on a Handler of the main thread rather than run at
        // once.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadDetails();
            }
        }, 500);
    }

    /**
     * Starts QRCodePrint with string extras. Callers pass trpLocation as qrTextValue, trpNo as
     * bldgNo, the TRP name as barangay and helpDeskDetails as noDays. The TRP type and otherType
     * are added as text, QRDetails is always "1", and an empty image becomes "-".
     */
    public void openQrPrint(String qrCodeValue, String qrTextValue, String upImage, String qrGeneratedDate, String bldgNo, String barangay, String noDays, String flightNo) {
        Intent lIntent = new Intent(QROtherInfo.this, QRCodePrint.class);

        lIntent.putExtra("QRCodeValue",qrCodeValue);
        lIntent.putExtra("QRType", String.valueOf(masterFile.getTRPType()));
        lIntent.putExtra("QRTextVal", qrTextValue);
        lIntent.putExtra("QRDetails", "1");
        lIntent.putExtra("QRValidity", qrGeneratedDate);
        lIntent.putExtra("QRTRPNo", bldgNo);
        lIntent.putExtra("QRBarangay", barangay);
        lIntent.putExtra("QRNoDays", noDays);
        lIntent.putExtra("QRFlightNo", flightNo);
        lIntent.putExtra("QROtherType", String.valueOf(otherType));
        if(TextUtils.isEmpty(upImage))
            upImage = "-";
        lIntent.putExtra("QRImageBase", upImage);

        startActivity(lIntent);
    }

    /**
     * Chains the capture steps. A picked image (3235) or a camera shot (3269) is sent to
     * CropImage, and CropImage's result becomes a Base64 JPEG passed to openQrPrint. Codes 1,
     * 3264, 3234 and 3265 are accepted but do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Java's operator precedence groups this as three alternatives, and each one requires
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1 || resultCode == RESULT_OK && requestCode == 3264 || (requestCode == 3234 && resultCode == RESULT_OK && data != null)) {

        } else if (requestCode == 3235 && resultCode == RESULT_OK && data != null) {
            // 3264 marks a gallery image, 3269 a camera capture, once cropped (203)
            captureRequestCode = 3264;

            // The picked content Uri is resolved to a file path through the DATA column; if there
            // is no row or no such column, picturePath stays null.
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
            }
            if (cursor != null) cursor.close();

            try {
                // A null path makes the File constructor throw, so the catch shows "Invalid Image
                // file!" and the flow stops.
                captureUri = Uri.fromFile(new File(picturePath));

                // Crops with guidelines and multi-touch but without flipping or rotation; the
                // result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.ActivityBuilder cropBuilder = CropImage.activity(captureUri);
                cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropBuilder.setAllowFlipping(false);
                cropBuilder.setAllowRotation(false);
                cropBuilder.setMultiTouchEnabled(true);
                cropBuilder.start(this);

            } catch (Exception e) {
                Toast.makeText(this,"Invalid Image file!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (resultCode == RESULT_OK && requestCode == 3265) {

        } else if (resultCode == RESULT_OK && requestCode == 3269) {
            // If the media store insert returned null, captureUri is null and no crop starts, so
            // the flow ends here.
            captureRequestCode = 3269;

            //crop image
            if(captureUri != null) {
                CropImage.ActivityBuilder cropBuilder = CropImage.activity(captureUri);
                cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropBuilder.setAllowFlipping(false);
                cropBuilder.setAllowRotation(false);
                cropBuilder.setMultiTouchEnabled(true);
                cropBuilder.start(this);
            }

        } else if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // From here captureUri points at the cropped image. If reading the bitmap fails, the
            // exception message is shown and nothing is sent.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bitmap;

            try {
                captureUri = result.getUri();
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
            }
            catch (IOException e) {
                Toast.makeText(this,e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Passes 300 to AppHelper.scaleBitmap, lets AppHelper correct the rotation using the
            // Uri, then compresses to JPEG at quality 80.
            Bitmap scaled = helper.scaleBitmap(bitmap,300);
            Bitmap newBtm = helper.correctImageRotation(this, scaled, captureUri);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newBtm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byteArr = baos.toByteArray();

            // Both branches build the same payload; their handling of trpName for types 10, 11, 12
            // and 14 is written differently but gives the same values.
            if(captureRequestCode == 3264) {
                imageBase64 = Base64.encodeToString(byteArr, Base64.DEFAULT);

                // A fixed placeholder is used when the record has no QR string.
                String qrCode = "XXXXXX";
                if (!qrCodeString.isEmpty() && !qrCodeString.equalsIgnoreCase(""))
                    qrCode = qrCodeString;

                Date currentTime = Calendar.getInstance().getTime();

                SimpleDateFormat fileFormat = new SimpleDateFormat("MMddyyyyHH-mm");
                SimpleDateFormat modifiedFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                // The QR value becomes the record's QR string, then three dashes, then v.b of the
                // current time formatted as MMddyyyyHH-mm.
                qrCode = qrCode + "---" + v.b(fileFormat.format(currentTime));

                helpDeskDetails = "";
                String trpName = "";

                // Type 9 always sends details2. Types 10, 11, 12 and 14 send details3 only when
                // the help desk flag is "1". Every other type sends empty details and an empty TRP
                // name.
                if (masterFile.getTRPType() == 9) {
                    helpDeskDetails = masterFile.getDetails2();
                    trpName = masterFile.getTRPName();
                } else if (masterFile.getTRPType() == 11) {
                    if(masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                    }
                    trpName = masterFile.getTRPName();
                } else if (masterFile.getTRPType() == 12) {
                    if(masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                    }
                    trpName = masterFile.getTRPName();
                } else if (masterFile.getTRPType() == 14) {
                    if(masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                    }
                    trpName = masterFile.getTRPName();
                } else if (masterFile.getTRPType() == 10) {
                    if(masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                    }
                    trpName = masterFile.getTRPName();
                }

                // The location, number and QR string come from whichever listener started the
                // capture, not from the crop result.
                openQrPrint(qrCode, trpLocation, imageBase64, modifiedFormat.format(currentTime), trpNo, trpName, helpDeskDetails, "");
            } else if(captureRequestCode == 3269){
                imageBase64 = Base64.encodeToString(byteArr, Base64.DEFAULT);

                String qrCode = "XXXXXX";
                if (!qrCodeString.isEmpty() && !qrCodeString.equalsIgnoreCase(""))
                    qrCode = qrCodeString;

                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat fileFormat = new SimpleDateFormat("MMddyyyyHH-mm");
                SimpleDateFormat modifiedFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                qrCode = qrCode + "---" + v.b(fileFormat.format(currentTime));

                helpDeskDetails = "";
                String trpName = "";

                if (masterFile.getTRPType() == 9) {
                    helpDeskDetails = masterFile.getDetails2();
                    trpName = masterFile.getTRPName();
                } else if (masterFile.getTRPType() == 11) {
                    if (masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                        trpName = masterFile.getTRPName();
                    } else {
                        trpName = masterFile.getTRPName();
                    }
                } else if (masterFile.getTRPType() == 12) {
                    if (masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                        trpName = masterFile.getTRPName();
                    } else {
                        trpName = masterFile.getTRPName();
                    }
                } else if (masterFile.getTRPType() == 14) {
                    if (masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                        trpName = masterFile.getTRPName();
                    } else {
                        trpName = masterFile.getTRPName();
                    }
                } else if (masterFile.getTRPType() == 10) {
                    if (masterFile.getHelpDesk().equalsIgnoreCase("1")) {
                        helpDeskDetails = masterFile.getDetails3();
                        trpName = masterFile.getTRPName();
                    } else {
                        trpName = masterFile.getTRPName();
                    }
                }

                openQrPrint(qrCode, trpLocation, imageBase64, modifiedFormat.format(currentTime), trpNo, trpName, helpDeskDetails, "");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the adapter for a row. With isImageCapture set, it confirms before starting a
     * capture for that row; otherwise it shows the row's fields in a dialog laid out for the
     * current type.
     */
    @Override
    public void onDetailsAction(int position, String id, Boolean isImageCapture) {
        MasterFileDetails item;

        // position indexes displayedDetails, the list the adapter shows, so a filtered list
        // changes which record a position means.
        item = displayedDetails.get(position);

        if (isImageCapture) {
            // Type 1 uses a plain AlertDialog whose Continue is handled by CaptureDialogListener
            // with a 500 ms delay. The other types use AppHelper's confirm dialog and do the work
            // inline.
            if (masterFile.getTRPType() == 1) {
                AlertDialog.Builder lBuilder;
                lBuilder = new AlertDialog.Builder(this);

                lBuilder.setTitle("Quavavel Contact Tracing")
                        .setMessage(getString(R.string.app_camera_Others_Permission))
                        .setCancelable(false)
                        .setPositiveButton("Continue",  new CaptureDialogListener(this, item))
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .show();
            } else {
                helper.showConfirmDialog("Quavavel Contact Tracing", getString(R.string.app_camera_Others_Permission),
                        "Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                // Same type test as in ContinueCaptureListener: camera-capable
                                // types insert a media store row for the camera's output before
                                // offering the choice.
                                if(masterFile.getTRPType() == 0 || masterFile.getTRPType() == 9 || masterFile.getTRPType() == 3 || (masterFile.getTRPType() == 11 && otherType == -1) || (masterFile.getTRPType() == 12 && otherType == -1) || (masterFile.getTRPType() == 14 && otherType == -1) || (masterFile.getTRPType() == 10 && otherType == -1)) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, "New Capture");
                                    values.put(MediaStore.Images.Media.DESCRIPTION, "Details Profile Capture");
                                    captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                    qrCodeString = item.getQRCodeString();
                                    // The location is stored after v.d, the same form the detail
                                    // view displays.
                                    trpLocation = v.d(item.getTRPLocation());
                                    trpNo = item.getTRPNo();
                                    showCameraSelectDialog();
                                } else {
                                    qrCodeString = item.getQRCodeString();
                                    trpLocation = v.d(item.getTRPLocation());
                                    trpNo = item.getTRPNo();
                                    pickImage(3235);
                                }
                            }
                        },
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        },
                        true, true, true);
            }
        } else {
            AlertDialog.Builder lBuilder;
            View lView;

            lBuilder = new AlertDialog.Builder(QROtherInfo.this);
            lView = getLayoutInflater().inflate(R.layout.layout_detailview, null);

            Button btnSave = lView.findViewById(R.id.btnSaveDetails);
            Button btnDel = lView.findViewById(R.id.btnDeleteDetails);

            EditText nameEdit = lView.findViewById(R.id.txtDetailProfile);
            EditText contactEdit = lView.findViewById(R.id.txtDetailContact);
            EditText relationEdit = lView.findViewById(R.id.txtDetailRelationShip);
            EditText addressEdit = lView.findViewById(R.id.txtDetailAddress);
            EditText trpIdEdit = lView.findViewById(R.id.txtQuavavelID);

            TextInputLayout txtAddress = lView.findViewById(R.id.txtDetailAddressH);
            TextInputLayout txtRelation = lView.findViewById(R.id.txtDetailRelationShipH);
            TextInputLayout txtContact = lView.findViewById(R.id.txtDetailContactH);

            Button btnCancel = lView.findViewById(R.id.btnCloseDialog);
            // Measures the contact field with unspecified specs to get a height, which is later
            // applied to each field that a type shows.
            contactEdit.measure(0, 0);
            int ht = contactEdit.getMeasuredHeight();

            // All optional fields and their layouts start hidden, and each type branch shows its
            // own.
            contactEdit.setVisibility(View.GONE);
            txtContact.setVisibility(View.GONE);

            relationEdit.setVisibility(View.GONE);
            txtRelation.setVisibility(View.GONE);

            addressEdit.setVisibility(View.GONE);
            txtAddress.setVisibility(View.GONE);

            // Type 0 shows contact and relation. Type 9, and types 10, 11, 12 and 14 unless
            // otherType is 10, show contact and address. Since otherType is only ever -1 or 10,
            // this matches the add dialog's -1 test.
            if (masterFile.getTRPType() == 0) {
                nameEdit.setHint("Name (First Name Last Name)");

                contactEdit.setVisibility(View.VISIBLE);
                relationEdit.setVisibility(View.VISIBLE);

                txtContact.setVisibility(View.VISIBLE);
                txtRelation.setVisibility(View.VISIBLE);

                contactEdit.setHeight(ht);
                relationEdit.setHeight(ht);
            } else if (masterFile.getTRPType() == 1) {
                nameEdit.setHint("Location");
            } else if (masterFile.getTRPType() == 5) {
                nameEdit.setHint("Vessel");
            } else if (masterFile.getTRPType() == 7) {
                nameEdit.setHint("Coach");
            } else if (masterFile.getTRPType() == 9) {
                nameEdit.setHint("Individual");

                contactEdit.setVisibility(View.VISIBLE);
                addressEdit.setVisibility(View.VISIBLE);

                txtContact.setVisibility(View.VISIBLE);
                txtAddress.setVisibility(View.VISIBLE);

                contactEdit.setHeight(ht);
                addressEdit.setHeight(ht);
            } else if (masterFile.getTRPType() == 11) {
                if (otherType != 10) {
                    nameEdit.setHint("Individual");

                    contactEdit.setVisibility(View.VISIBLE);
                    addressEdit.setVisibility(View.VISIBLE);

                    txtContact.setVisibility(View.VISIBLE);
                    txtAddress.setVisibility(View.VISIBLE);

                    contactEdit.setHeight(ht);
                    addressEdit.setHeight(ht);
                } else {
                    nameEdit.setHint("Location");
                }
            } else if (masterFile.getTRPType() == 12) {
                if (otherType != 10) {
                    nameEdit.setHint("Individual");

                    contactEdit.setVisibility(View.VISIBLE);
                    addressEdit.setVisibility(View.VISIBLE);

                    txtContact.setVisibility(View.VISIBLE);
                    txtAddress.setVisibility(View.VISIBLE);

                    contactEdit.setHeight(ht);
                    addressEdit.setHeight(ht);
                } else {
                    nameEdit.setHint("Location");
                }
            } else if (masterFile.getTRPType() == 14) {
                if (otherType != 10) {
                    nameEdit.setHint("Individual");

                    contactEdit.setVisibility(View.VISIBLE);
                    addressEdit.setVisibility(View.VISIBLE);

                    txtContact.setVisibility(View.VISIBLE);
                    txtAddress.setVisibility(View.VISIBLE);

                    contactEdit.setHeight(ht);
                    addressEdit.setHeight(ht);
                } else {
                    nameEdit.setHint("Location");
                }
            } else if (masterFile.getTRPType() == 10) {
                if (otherType != 10) {
                    nameEdit.setHint("Individual");

                    contactEdit.setVisibility(View.VISIBLE);
                    addressEdit.setVisibility(View.VISIBLE);

                    txtContact.setVisibility(View.VISIBLE);
                    txtAddress.setVisibility(View.VISIBLE);

                    contactEdit.setHeight(ht);
                    addressEdit.setHeight(ht);
                } else {
                    nameEdit.setHint("Station");
                }
            }

            // Location, contact and address are shown through v.d; the relation text comes from
            // DetailsTypeDesc. Hidden fields are filled as well.
            trpIdEdit.setText(item.getTRPNo());
            nameEdit.setText(v.d(item.getTRPLocation()));
            contactEdit.setText(v.d(item.getTRPContact()));
            addressEdit.setText(v.d(item.getTRPAddress()));
            relationEdit.setText(item.DetailsTypeDesc());

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            lBuilder.setView(lView);

            // The new dialog replaces the dialog field, which is what Cancel dismisses.
            dialog = lBuilder.create();
            dialog.show();

            dialog.setCancelable(true);
        }
    }
}

/*
 * Displays a QR code for a pass passed in through the launching Intent, along with a photo, a type
 * label, a remark line and, depending on the stored app type, a "Valid until" note. onCreate does
 * all the work in one pass. It sizes the views from the screen width and reads the Intent extras.
 * It maps the numeric QRType to a label and decodes a Base64 photo, falling back to one kept in
 * SharedPreferences. It encodes the code value into a bitmap with ZXing and works out an expiry
 * from QRValidity. Half a second later a Handler shows a non-cancelable guide dialog, and
 * onDestroy removes that pending post and dismisses the dialog.
 */
package com.quavavel.contacttraze;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import app.database.AppConstants;
import app.database.DailyFlagStore;

import app.qr.PrintCloseListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All fields are filled in onCreate. guideHandler and previewDialog are also used by onDestroy,
 * which calls guideHandler without a null check, so onCreate must have reached the Handler
 * creation.
 */
public class QRCodePrint extends AppCompatActivity {

    public SharedPreferences preferences;
    public ImageView previewImage;
    public RelativeLayout frameMain;
    public ImageView photoImage;
    public TextView noteText;
    public TextView typeText;

    /**
     * Stays null until the delayed post runs, which is why onDestroy checks it before dismissing.
     */
    public AlertDialog previewDialog;
    public Handler guideHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code_print);

        Toolbar toolbar = findViewById(R.id.customActionBar);
        toolbar.getContext().setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        int pixels;

        double percent;
        double percentMain;

        // This private store supplies the fallback user photo, the app type and the minute setting
        // read further down.
        preferences = getSharedPreferences(getString(R.string.app_SharedPreference), MODE_PRIVATE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pixels = metrics.widthPixels;
        previewImage = findViewById(R.id.imagePreviewView);
        frameMain = findViewById(R.id.frameMain);
        photoImage = findViewById(R.id.imagePhotos);
        noteText = findViewById(R.id.txtNote);
        typeText = findViewById(R.id.txtTypeDesc);
        noteText.setVisibility(View.GONE);

        percent = 0.7;
        percentMain = 0.4;

        // Both sizes come from the screen width and the casts truncate. For example, a
        // 1080-pixel-wide screen gives a 756 px square preview (1080 × 0.7) and a 432 px photo
        // (1080 × 0.4).
        int sizes = (int)(pixels * percent);
        int sizesMain = (int)(pixels * percentMain);
        previewImage.getLayoutParams().height = sizes;
        previewImage.getLayoutParams().width = sizes;
        previewImage.requestLayout();
        // Only the frame's height is set, so its width keeps whatever the layout gives it.
        frameMain.getLayoutParams().height = sizesMain;
        frameMain.requestLayout();
        photoImage.getLayoutParams().height = sizesMain;
        photoImage.getLayoutParams().width = sizesMain;
        photoImage.requestLayout();


        TextView descText = findViewById(R.id.txtDesc);
        Intent intent = getIntent();
        // Every value here is read as a String extra. QRType must be present, because a switch on
        // a null String throws NullPointerException.
        String MyCode = intent.getStringExtra("QRCodeValue");
        String QRType = intent.getStringExtra("QRType");
        String QRImage64 = intent.getStringExtra("QRImageBase");
        String QRDetails = intent.getStringExtra("QRDetails");
        String QRValidity = intent.getStringExtra("QRValidity");
        String QRTRPNo = intent.getStringExtra("QRTRPNo");
        String QRbarangay = intent.getStringExtra("QRBarangay");
        String QRNumDays = intent.getStringExtra("QRNoDays");
        String QRFlightNumber = intent.getStringExtra("QRFlightNo");
        String QROtherType = intent.getStringExtra("QROtherType");
        String typedesc = "";

        // A code not listed, such as "13", leaves typedesc empty, so the type line is blank. Type
        // "6" takes its label from the QRTextVal extra instead of a fixed string.
        switch (QRType) {
            case "0":
                typedesc = "Individual";
                break;
            case "1":
                typedesc = "Business/Government Office";
                break;
            case "2":
                typedesc = "Testing Center";
                break;
            case "3":
                typedesc = "Delivery Crew";
                break;
            case "4":
                typedesc = "Land Transpo";
                break;
            case "5":
                typedesc = "Sea Transpo";
                break;
            case "6":
                typedesc = intent.getStringExtra("QRTextVal");
                break;
            case "7":
                typedesc = "Train";
                break;
            case "8":
                typedesc = "School";
                break;
            // For type 9, QRDetails "0" gives the generic label; any other value builds a resident
            // label around the QRBarangay extra.
            case "9":
                if (QRDetails.equalsIgnoreCase("0"))
                    typedesc = "Barangay";
                else
                    typedesc = "BRGY " + QRbarangay + "  Resident";
                break;
            // Types 10, 11, 12 and 14 share one pattern. QRDetails "0" shows the place name.
            // Otherwise QROtherType "10" shows the place name with a leading space, and any other
            // value shows Individual.
            case "10":
                if (QRDetails.equalsIgnoreCase("0"))
                    typedesc = "Train Station";
                else {
                    if (QROtherType.equalsIgnoreCase("10"))
                        typedesc = " Train Station";
                    else
                        typedesc = "Individual";
                }

                break;
            case "11":
                if (QRDetails.equalsIgnoreCase("0"))
                    typedesc = "Airport";
                else {
                    if (QROtherType.equalsIgnoreCase("10"))
                        typedesc = " Airport";
                    else
                        typedesc = "Individual";
                }
                break;
            case "12":
                if (QRDetails.equalsIgnoreCase("0"))
                    typedesc = "Seaport";
                else {
                    if (QROtherType.equalsIgnoreCase("10"))
                        typedesc = " Seaport";
                    else
                        typedesc = "Individual";
                }
                break;
            case "14":
                if (QRDetails.equalsIgnoreCase("0"))
                    typedesc = "Landport";
                else {
                    if (QROtherType.equalsIgnoreCase("10"))
                        typedesc = " Landport";
                    else
                        typedesc = "Individual";
                }
                break;
        }

        typeText.setText(typedesc.toUpperCase());

        // A missing or empty extra falls back to the photo saved under app_UserImage64. The value
        // "-" means no photo, so it is blanked and the decode below is skipped.
        if (TextUtils.isEmpty(QRImage64) || QRImage64.equalsIgnoreCase("")) {
            preferences.edit();
            QRImage64 = preferences.getString(getString(R.string.app_UserImage64), "");
        } else {
            if (QRImage64.equalsIgnoreCase("-"))
                QRImage64 = "";
        }


        if (! QRImage64.equalsIgnoreCase("")) {
            // Base64.DEFAULT decoding is used. If the bytes are not a decodable image,
            // BitmapFactory returns null and the view gets no bitmap.
            byte[] decodedString = Base64.decode(QRImage64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            photoImage.setImageBitmap(decodedByte);
            photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // The remark is the TRP number in parentheses followed by QRTextVal, or by the flight
        // number for type 6. For example, TRP "123" with flight "AB12" gives "( 123 ) AB12" before
        // upper-casing.
        String remarkStr = "( " + QRTRPNo + " ) " + intent.getStringExtra("QRTextVal");
        if (QRType.equalsIgnoreCase("6")) {
            remarkStr = "( " + QRTRPNo + " ) " + QRFlightNumber;
        }

        if (!remarkStr.isEmpty() && !remarkStr.equalsIgnoreCase(""))
            descText.setText(remarkStr.toUpperCase());


        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            // render the encoded QR matrix as a black and white bitmap
            bitMatrix = multiFormatWriter.encode(MyCode, BarcodeFormat.QR_CODE,500,500, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // The pixels are stored row by row at y * width + x, which matches the stride of width
            // passed to setPixels.
            int[] qrPixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    qrPixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(qrPixels, 0, width, 0, 0, width, height);

            previewImage.setImageBitmap(bitmap);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (WriterException e) {
            e.printStackTrace();
        }



        // The base time starts as now and is replaced by QRValidity parsed with the pattern below.
        // If parsing fails, the current time stays as the base for the expiry.
        Date currentDt = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            currentDt = dateFormat.parse(QRValidity);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDt);
        String appType = "";
        String qrVal = "";
        String dateLimitStr = "";
        // An app type that was never stored counts as "0", which takes the first branch.
        appType = preferences.getString(getString(R.string.app_AppType), "0");

        if (appType.equalsIgnoreCase("0")) {
            if (appType.equalsIgnoreCase("0")) {
                if (QRDetails.equalsIgnoreCase("0")) {
                    // The minutes come from app_TimeSetup2, with 10 used when the key is missing
                    // or empty. For example, a base of 08:00:00 and a setting of "15" show
                    // 08:15:00 with the date. A non-numeric setting makes parseInt throw.
                    int mins = Integer.parseInt(preferences.getString(getString(R.string.app_TimeSetup2),"10").isEmpty() ? "10" : preferences.getString(getString(R.string.app_TimeSetup2),"10"));
                    cal.add(Calendar.MINUTE, mins);
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Date dateLimit = cal.getTime();
                    dateLimitStr = dateFormat.format(dateLimit);

                } else {
                    // When QRDetails is not "0", the base is pushed forward by defaultValidDays days and
                    // only the date is shown.
                    int days = AppConstants.defaultValidDays;
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    cal.add(Calendar.DATE, days);
                    Date dateLimit = cal.getTime();
                    dateLimitStr = dateFormat.format(dateLimit);
                }
            }

            qrVal = "Valid until " + dateLimitStr;
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(qrVal.toUpperCase());
        } else {
            if (appType.equalsIgnoreCase("9")) {
                if (!QRDetails.equalsIgnoreCase("0")) {
                    int days = AppConstants.defaultValidDays;
                    // For type 9, an empty QRNumDays keeps defaultValidDays; otherwise its number
                    // of days is added, so "7" moves the base seven days on. The note shows the
                    // date only.
                    if (!QRNumDays.equalsIgnoreCase(""))
                        days = Integer.parseInt(QRNumDays);
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    cal.add(Calendar.DATE, days);
                    Date dateLimit = cal.getTime();
                    dateLimitStr = dateFormat.format(dateLimit);
                    qrVal = "Valid until " + dateLimitStr;
                    noteText.setVisibility(View.VISIBLE);
                    noteText.setText(qrVal.toUpperCase());
                }
            } else if (appType.equalsIgnoreCase("11")) {
                if (!QRDetails.equalsIgnoreCase("0")) {
                    int days = AppConstants.defaultValidDays;
                    if (!QRNumDays.equalsIgnoreCase("")) {
                        days = Integer.parseInt(QRNumDays);
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        cal.add(Calendar.DATE, days);
                        Date dateLimit = cal.getTime();
                        dateLimitStr = dateFormat.format(dateLimit);
                        qrVal = "Valid until " + dateLimitStr;
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(qrVal.toUpperCase());
                    }
                }
            } else if (appType.equalsIgnoreCase("12")) {
                if (!QRDetails.equalsIgnoreCase("0")) {
                    int days = AppConstants.defaultValidDays;
                    if (!QRNumDays.equalsIgnoreCase("")) {
                        days = Integer.parseInt(QRNumDays);
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        cal.add(Calendar.DATE, days);
                        Date dateLimit = cal.getTime();
                        dateLimitStr = dateFormat.format(dateLimit);
                        qrVal = "Valid until " + dateLimitStr;
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(qrVal.toUpperCase());
                    }
                }
            } else if (appType.equalsIgnoreCase("14")) {
                if (!QRDetails.equalsIgnoreCase("0")) {
                    int days = AppConstants.defaultValidDays;
                    if (!QRNumDays.equalsIgnoreCase("")) {
                        days = Integer.parseInt(QRNumDays);
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        cal.add(Calendar.DATE, days);
                        Date dateLimit = cal.getTime();
                        dateLimitStr = dateFormat.format(dateLimit);
                        qrVal = "Valid until " + dateLimitStr;
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(qrVal.toUpperCase());
                    }
                }
            } else if (appType.equalsIgnoreCase("10")) {
                if (!QRDetails.equalsIgnoreCase("0")) {
                    int days = AppConstants.defaultValidDays;
                    if (!QRNumDays.equalsIgnoreCase("")) {
                        days = Integer.parseInt(QRNumDays);
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        cal.add(Calendar.DATE, days);
                        Date dateLimit = cal.getTime();
                        dateLimitStr = dateFormat.format(dateLimit);
                        qrVal = "Valid until " + dateLimitStr;
                        noteText.setVisibility(View.VISIBLE);
                        noteText.setText(qrVal.toUpperCase());
                    }
                }
            }
        }


        // The no-argument Handler binds to the thread running onCreate, so the lambda later runs
        // on the UI thread after 500 ms. The lambda builds the dialog on this activity.
        guideHandler = new Handler();
        guideHandler.postDelayed(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_previewguide, null);
            Button btnClose = dialogView.findViewById(R.id.btncloseInstruction);

            // The only way out of the dialog is this button, whose click is handed to
            // PrintCloseListener along with this activity.
            btnClose.setOnClickListener(new PrintCloseListener(this));
            // show the preview guide layout as the dialog's custom view
            builder.setView(dialogView);

            previewDialog = builder.create();

            previewDialog.show();
            // With cancelable false, neither the back key nor a touch outside the dialog dismisses
            // it.
            previewDialog.setCancelable(false);

        }, 500);


        // This runs at the end of onCreate, before the delayed guide appears, and passes this
        // activity and the camUseAction key to DailyFlagStore.clearFlag.
        DailyFlagStore.clearFlag(this, AppConstants.camUseAction);

    }

    @Override
    public void onDestroy() {
        // the guide goes with the screen: a pending one is not shown, a shown one is closed
        guideHandler.removeCallbacksAndMessages(null);
        // Callbacks are removed before this check so that the post cannot run afterwards and show
        // a dialog on a destroyed activity. The dialog is null when the post never ran.
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        super.onDestroy();
    }
}

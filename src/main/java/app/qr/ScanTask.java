package app.qr;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.database.AppConstants;
import app.database.AppHelper;
import app.database.QuavavelDatabase;
import app.util.SqlStringHelper;

import com.google.zxing.Result;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This task handles one decoded scan. Every outcome ends in a dialog, and only scans that pass
 * every check are stored.
 */
public class ScanTask implements Runnable {

    public final QRCodeScanner.ScanHandler scanOwner;
    public final Result scanData;

    public ScanTask(QRCodeScanner.ScanHandler scanOwner, Result scanData) {
        this.scanOwner = scanOwner;
        this.scanData = scanData;
    }

    /**
     * The order is feedback first, then parsing, mode and type checks, date checks, repeat checks,
     * and finally storing the scan or reporting why it failed.
     */
    @Override
    public void run() {
        QRCodeScanner qRCodeScanner = this.scanOwner.scanner;
        String str = this.scanData.getText();
        MediaPlayer click = MediaPlayer.create(qRCodeScanner, R.raw.camera_click);
        click.setOnCompletionListener(MediaPlayer::release);
        click.start();
        // scannedCode holds the raw text until it is replaced by the part before "---".
        qRCodeScanner.scannedCode = str;
        // 0 is View.VISIBLE, and the blink image is hidden again after 100 ms. new Handler() binds
        // to the running thread's Looper, so run must execute on a thread that has one.
        qRCodeScanner.blinkImage.setVisibility(0);
        Animation loadAnimation = AnimationUtils.loadAnimation(qRCodeScanner.getApplicationContext(), R.anim.blink);
        qRCodeScanner.blinkImage.startAnimation(loadAnimation);
        new Handler().postDelayed(new ScannerHideViewRunnable(qRCodeScanner), 100);
        qRCodeScanner.masterfile = qRCodeScanner.userSession.loadMasterfileModel();
        QuavavelModel quavavelModel = new QuavavelModel();
        Date time = Calendar.getInstance().getTime();
        // split takes a regex, but "---" contains no special characters.
        String[] split = qRCodeScanner.scannedCode.split("---");
        String dialogDate = "";
        String waitTime;
        String rescanType;
        boolean invalid;
        boolean isExit;
        boolean inMinutes;
        String isDetails;
        String scanName;
        String scanType;
        evaluate:
        {
            // leaving this block means the code was already scanned and may only be rescanned later
            alreadyScanned:
            {
                // The text must contain exactly one "---", with the code before it and its
                // creation stamp after it.
                if (split.length == 2) {
                    String[] split2 = b.y.v.d(split[1]).split("-");
                    // The stamp pieces "MMddyyyyHH" and "mm" join into 12 digits, and a missing
                    // piece becomes "00". The current time is built the same way, so both compare
                    // at minute precision.
                    String qrDateTime = (split2.length > 0 ? split2[0] : "00") + (split2.length > 1 ? split2[1] : "00");
                    // A stamp that is not all digits, or is too long for a long, marks the code
                    // invalid below.
                    boolean stampValid = true;
                    try {
                        Long.parseLong(qrDateTime);
                    } catch (NumberFormatException e) {
                        stampValid = false;
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddyyyyHH-mm");
                    String[] split3 = simpleDateFormat.format(time).split("-");
                    String currentDateTime = (split3.length > 0 ? split3[0] : "00") + (split3.length > 1 ? split3[1] : "00");
                    Long.parseLong(currentDateTime);
                    qRCodeScanner.scannedCode = split[0];
                    String[] split4 = b.y.v.d(qRCodeScanner.scannedCode).split("\t");
                    String validDays;
                    // A code with fewer than 10 tab fields or a bad stamp is marked invalid, but
                    // every variable still gets a value so the mode checks below can run.
                    if (stampValid && split4.length >= 10) {
                        String[] split5 = b.y.v.d(qRCodeScanner.masterfile.getQRCodeString()).split("\t");
                        String replace = split4[0].replace("QuavavelSure", "");
                        validDays = !replace.equalsIgnoreCase("") ? b.y.v.d(replace) : replace;
                        String scannedPart = split4[1] + "-" + split4[2];
                        String ownPart = split5.length >= 10 ? split5[1] + "-" + split5[2] : "";
                        quavavelModel.scan_TRPCode = qRCodeScanner.masterfile.getTRPCode();
                        quavavelModel.scan_QRCode = qRCodeScanner.scannedCode;
                        quavavelModel.scan_PCode = qRCodeScanner.masterfile.getQRCodeString();
                        quavavelModel.scan_VCode = qRCodeScanner.scannedCode;
                        quavavelModel.scan_dtls = split4[2];
                        quavavelModel.scan_Name = split4[3];
                        quavavelModel.scan_Address = split4[4];
                        quavavelModel.scan_Contact = split4[5];
                        scanType = split4[6];
                        quavavelModel.scan_TRPNo = split4[7];
                        isDetails = split4[8];
                        quavavelModel.scan_City = split4[9];
                        quavavelModel.scan_Type = split4[6];
                        quavavelModel.scan_isdtls = isDetails;
                        // This key joins fields 1 and 2 of the scanned code with fields 1 and 2 of
                        // the user's own code, and every repeat-scan check queries it. If the
                        // user's own code has fewer than 10 fields, the key ends in a bare "-".
                        quavavelModel.scan_VPCode = SqlStringHelper.concat(scannedPart, "-", ownPart);
                        scanName = b.y.v.d(split4[3]);
                        // a user cannot quavavel their own QR code
                        if (!qRCodeScanner.masterfile.getTRPNo().equalsIgnoreCase(split4[7])) {
                            invalid = false;
                        } else {
                            invalid = true;
                        }
                    } else {
                        scanName = "";
                        scanType = "";
                        validDays = "";
                        isDetails = "";
                        invalid = true;
                    }
                    if (qRCodeScanner.scanMode.equalsIgnoreCase("EXIT")) {
                        String[] split6 = scanName.split(" - ");
                        // In EXIT mode, the third " - " part of the name must contain "exit",
                        // ignoring case.
                        if (split6.length < 3 || !split6[2].toLowerCase().contains("exit")) {
                            invalid = true;
                        }
                        if (invalid) {
                            qRCodeScanner.progressDialog = qRCodeScanner.userSession.showAlertMessage("Invalid QR Code.  Please Quavavel Exit QR Code", 1, new ScannerExitListener(qRCodeScanner), "", "");
                            return;
                        }
                        isExit = true;
                    } else {
                        // The mode checks run before invalid is read, so a malformed code scanned
                        // in EXIT or COACH mode gets the mode message, not the generic one. Each
                        // rejection here returns without storing the scan and without setting
                        // skipResume.
                        if (qRCodeScanner.scanMode.equalsIgnoreCase("COACH") && !scanType.equalsIgnoreCase("7")) {
                            qRCodeScanner.progressDialog = qRCodeScanner.userSession.showAlertMessage("Invalid QR Code.  Please Quavavel Train Coach QR Code", 1, new ScannerDialogExitListener(qRCodeScanner), "", "");
                            return;
                        }
                        isExit = false;
                    }
                    if (!invalid) {
                        // scanType must be numeric here, or parseInt throws.
                        int parseInt = Integer.parseInt(scanType);
                        // only individuals and delivery crews may quavavel any kind of QR code
                        if (qRCodeScanner.masterfile.getTRPType() != 0 && (qRCodeScanner.masterfile.getTRPType() != 3 && parseInt != 0
                                && parseInt != 3 && (parseInt != 9 || !isDetails.equalsIgnoreCase("2"))
                                && (parseInt != 11 || !isDetails.equalsIgnoreCase("2"))
                                && (parseInt != 12 || !isDetails.equalsIgnoreCase("2"))
                                && (parseInt != 14 || !isDetails.equalsIgnoreCase("2"))
                                && (parseInt != 10 || !isDetails.equalsIgnoreCase("2")))) {
                            // Users of types other than 0 and 3 reach this point unless the code
                            // is of type 0 or 3, or is a detail "2" code of type 9, 10, 11, 12 or
                            // 14.
                            String str8;
                            switch (SqlStringHelper.concat(scanType, "")) {
                                case "0":
                                    str8 = "an Individual";
                                    break;
                                case "1":
                                    str8 = "a Business/Government Office";
                                    break;
                                case "2":
                                    str8 = "a Testing Center";
                                    break;
                                case "3":
                                    str8 = "a Delivery Crew";
                                    break;
                                case "4":
                                    str8 = "a Land Transportation";
                                    break;
                                case "5":
                                    str8 = "a Sea Transportation";
                                    break;
                                case "6":
                                    str8 = "an Airplane";
                                    break;
                                case "7":
                                    str8 = "a Train";
                                    break;
                                case "8":
                                    str8 = "a School";
                                    break;
                                case "9":
                                    str8 = "a Barangay";
                                    break;
                                case "10":
                                    str8 = "a Train Station";
                                    break;
                                case "11":
                                    str8 = "an Airport";
                                    break;
                                case "12":
                                    str8 = "a Seaport";
                                    break;
                                case "14":
                                    str8 = "a Landport";
                                    break;
                                default:
                                    str8 = "";
                                    break;
                            }
                            String str9;
                            switch (qRCodeScanner.masterfile.getTRPType()) {
                                case 0:
                                    str9 = "Individual";
                                    break;
                                case 1:
                                    str9 = "Business/Government Office";
                                    break;
                                case 2:
                                    str9 = "Testing Center";
                                    break;
                                case 3:
                                    str9 = "Delivery Crew";
                                    break;
                                case 4:
                                    str9 = "Land Transportation";
                                    break;
                                case 5:
                                    str9 = "Sea Transportation";
                                    break;
                                case 6:
                                    str9 = "Airplane";
                                    break;
                                case 7:
                                    str9 = "Train";
                                    break;
                                case 8:
                                    str9 = "School";
                                    break;
                                case 9:
                                    str9 = "Barangay";
                                    break;
                                case 10:
                                    str9 = "Train Station";
                                    break;
                                case 11:
                                    str9 = "Airport";
                                    break;
                                case 12:
                                    str9 = "Seaport";
                                    break;
                                case 14:
                                    str9 = "Landport";
                                    break;
                                default:
                                    str9 = "";
                                    break;
                            }
                            String message = "Invalid QR Code. " + str9 + " cannot quavavel  " + str8;
                            qRCodeScanner.progressDialog = qRCodeScanner.userSession.showAlertMessage(message, 1, new ScannerOpenMainListener(qRCodeScanner), "", "");
                            return;
                        }
                    }
                    if (!invalid) {
                        if (scanType.equalsIgnoreCase("0")) {
                            if (isDetails.equalsIgnoreCase("0")) {
                                // the QR code must have been made within the configured minutes of now
                                AppHelper userSession = qRCodeScanner.userSession;
                                // The interval defaults to 10 when the preference is unset, and
                                // any stored value must be numeric.
                                qRCodeScanner.defaultInterval = Integer.parseInt(SqlStringHelper.isPrefEmpty(userSession.context, R.string.app_TimeSetup2, userSession.prefs, "10") ? "10"
                                        : userSession.prefs.getString(userSession.context.getString(R.string.app_TimeSetup2), "10"));
                                Calendar parseCalendar = AppHelper.parseCalendar(qrDateTime);
                                // 12 is Calendar.MINUTE. The same calendar moves back once and is
                                // read, then moves forward twice the interval, so the window is
                                // centred on the QR stamp. time2 must be read before the second
                                // add. With the default of 10, a code stamped 14:05 is accepted
                                // from 13:55 through 14:15, both ends included.
                                parseCalendar.add(12, -qRCodeScanner.defaultInterval);
                                Date time2 = parseCalendar.getTime();
                                parseCalendar.add(12, qRCodeScanner.defaultInterval * 2);
                                Date time3 = parseCalendar.getTime();
                                Date time4 = AppHelper.parseCalendar(currentDateTime).getTime();
                                if (time2.getTime() > time4.getTime() || time4.getTime() > time3.getTime()) {
                                    invalid = true;
                                }
                            } else if (isDetails.equalsIgnoreCase("2")) {
                                // qrDateTime needs at least 8 characters (MMddyyyy), or substring
                                // throws.
                                String substring = qrDateTime.substring(0, 8);
                                String month = substring.substring(0, 2);
                                String day = substring.substring(2, 4);
                                String year = substring.substring(4, 8);
                                // fails on a malformed date
                                Integer.parseInt(month);
                                Integer.parseInt(day);
                                Integer.parseInt(year);
                                Date date = new Date();
                                String dateText = SqlStringHelper.concat(year, "-", month, "-", day);
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // If parsing fails, date stays at the current instant, which
                                    // is after today's midnight, so the range check rejects it.
                                    // SimpleDateFormat is lenient by default, so a month or day
                                    // out of range rolls into another date instead of throwing.
                                    date = simpleDateFormat2.parse(dateText);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long time5 = date.getTime();
                                Calendar instance = Calendar.getInstance();
                                // 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and
                                // MILLISECOND. Zeroing them gives today's midnight, which a date
                                // parsed without a time can equal.
                                instance.set(11, 0);
                                instance.set(12, 0);
                                instance.set(13, 0);
                                instance.set(14, 0);
                                Date today = instance.getTime();
                                // 5 is Calendar.DAY_OF_MONTH. The accepted range runs from
                                // midnight maxRetries days ago through today's midnight, both ends
                                // included. With 3, a code dated three days ago passes and a
                                // future date never does.
                                instance.add(5, -AppConstants.defaultValidDays);
                                if (instance.getTime().getTime() <= time5 && time5 <= today.getTime()) {
                                    invalid = false;
                                } else {
                                    invalid = true;
                                }
                            }
                        } else if ((scanType.equalsIgnoreCase("9") || scanType.equalsIgnoreCase("11") || scanType.equalsIgnoreCase("12")
                                || scanType.equalsIgnoreCase("14") || scanType.equalsIgnoreCase("10")) && isDetails.equalsIgnoreCase("2")) {
                            String substring5 = qrDateTime.substring(0, 8);
                            String month = substring5.substring(0, 2);
                            String day = substring5.substring(2, 4);
                            String year = substring5.substring(4, 8);
                            // fails on a malformed date
                            Integer.parseInt(month);
                            Integer.parseInt(day);
                            Integer.parseInt(year);
                            Date date2 = new Date();
                            String dateText = SqlStringHelper.concat(year, "-", month, "-", day);
                            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                date2 = simpleDateFormat3.parse(dateText);
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                            long time6 = date2.getTime();
                            Calendar instance2 = Calendar.getInstance();
                            instance2.set(11, 0);
                            instance2.set(12, 0);
                            instance2.set(13, 0);
                            instance2.set(14, 0);
                            Date today = instance2.getTime();
                            int i2 = AppConstants.defaultValidDays;
                            // The day count comes from the first field of the QR code with
                            // "QuavavelSure" removed. If that is empty, maxRetries applies, and any
                            // non-numeric text throws.
                            instance2.add(5, -(!validDays.equalsIgnoreCase("") ? Integer.parseInt(validDays) : i2));
                            if (instance2.getTime().getTime() <= time6 && time6 <= today.getTime()) {
                                invalid = false;
                            } else {
                                invalid = true;
                            }
                        }
                        if (!invalid) {
                            // The once-a-day rule applies only when the user's own type is 0.
                            // Other users scanning the same codes fall under the minute windows
                            // below.
                            if (qRCodeScanner.masterfile.getTRPType() == 0 && (scanType.equalsIgnoreCase("0")
                                    || scanType.equalsIgnoreCase("9") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("11") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("12") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("14") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("10") && isDetails.equalsIgnoreCase("2"))) {
                                // these codes may be trazed once a day
                                QuavavelDatabase quavavelDatabase = qRCodeScanner.database;
                                String str14 = quavavelModel.scan_VPCode;
                                String format = SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
                                // This counts rows with this key whose scan_TransDate2 falls on
                                // today's date. A single match at any hour blocks the scan.
                                if (Boolean.valueOf((int) DatabaseUtils.queryNumEntries(quavavelDatabase.db, "QuavavelScan",
                                        "scan_VPCode = ?  and strftime('%m%d%Y',date(scan_TransDate2)) =  strftime('%m%d%Y',?)",
                                        new String[]{str14, format}) != 0)) {
                                    // "-1" is a marker that the message code below checks to
                                    // choose the "for the day" text instead of a wait time.
                                    waitTime = "-1";
                                    break alreadyScanned;
                                }
                                inMinutes = false;
                                waitTime = "";
                                rescanType = "";
                            } else {
                                AppHelper userSession2 = qRCodeScanner.userSession;
                                // The general rescan window comes from app_TimeSetup with a
                                // default of 180, and the user sees it in hours.
                                int parseInt8 = Integer.parseInt(!SqlStringHelper.isPrefEmpty(userSession2.context, R.string.app_TimeSetup, userSession2.prefs, "180")
                                        ? userSession2.prefs.getString(userSession2.context.getString(R.string.app_TimeSetup), "180") : "180");
                                // Types 10 and 7 use their own window (default 15) and report it
                                // in minutes. This branch marks the scan invalid in place instead
                                // of leaving alreadyScanned, so inMinutes stays true.
                                if (scanType.equalsIgnoreCase("10") || scanType.equalsIgnoreCase("7")) {
                                    AppHelper userSession3 = qRCodeScanner.userSession;
                                    int parseInt9 = Integer.parseInt(!SqlStringHelper.isPrefEmpty(userSession3.context, R.string.app_TimeSetup3, userSession3.prefs, "15")
                                            ? userSession3.prefs.getString(userSession3.context.getString(R.string.app_TimeSetup3), "15") : "15");
                                    if (qRCodeScanner.database.hasRecentScan(quavavelModel.scan_VPCode, parseInt9)) {
                                        waitTime = String.valueOf(parseInt9);
                                        invalid = true;
                                        rescanType = scanType;
                                    } else {
                                        waitTime = "";
                                        rescanType = "";
                                    }
                                    inMinutes = true;
                                } else {
                                    if (qRCodeScanner.database.hasRecentScan(quavavelModel.scan_VPCode, parseInt8)) {
                                        waitTime = String.valueOf(parseInt8);
                                        break alreadyScanned;
                                    }
                                    inMinutes = false;
                                    waitTime = "";
                                    rescanType = "";
                                }
                            }
                        } else {
                            inMinutes = false;
                            waitTime = "";
                            rescanType = "";
                        }
                    } else {
                        inMinutes = false;
                        waitTime = "";
                        rescanType = "";
                    }
                    break evaluate;
                }
                waitTime = "";
                scanName = "";
                scanType = "";
                isDetails = "";
                isExit = false;
            }
            // Execution reaches here in two ways. A repeat scan leaves alreadyScanned and keeps
            // its waitTime and scanType. A code without exactly one "---" also falls through, but
            // its empty scanType makes rescanType empty, so the user sees the plain "Invalid QR
            // Code" message.
            invalid = true;
            rescanType = scanType;
            inMinutes = false;
        }
        if (!invalid) {
            quavavelModel.scan_TransDate = SqlStringHelper.formatDate("yyyy-MM-dd hh:mm:ss aa", time);
            // scan_TransDate2 uses a 24-hour clock. The once-a-day query reads it through SQLite
            // date(), so the format must stay one that date() accepts.
            quavavelModel.scan_TransDate2 = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", time);
            quavavelModel.scan_Id = quavavelModel.scan_VCode + SqlStringHelper.formatDate("MMddyyyyhhmmss", time);
            quavavelModel.scan_Uploaded = "0";
            // "0" is the default marker. Types 1, 4 and 7, and type 14 without detail "2", get
            // "-1" instead.
            if (quavavelModel.scan_Type.equalsIgnoreCase("1") || quavavelModel.scan_Type.equalsIgnoreCase("4") || quavavelModel.scan_Type.equalsIgnoreCase("7") || (quavavelModel.scan_Type.equalsIgnoreCase("14") && !isDetails.equalsIgnoreCase("2"))) {
                quavavelModel.scan_Uploaded = "-1";
            } else if (quavavelModel.scan_Type.equalsIgnoreCase("10") && !isDetails.equalsIgnoreCase("2")) {
                // For type 10 without detail "2", the third " - " part of the name picks the
                // marker: "entrance" gives "-2" and "exit" gives "0". Any other text, or fewer
                // than three parts, leaves "-1".
                String[] split7 = scanName.split(" - ");
                quavavelModel.scan_Uploaded = "-1";
                if (split7.length >= 3) {
                    if (split7[2].toLowerCase().contains("entrance")) {
                        quavavelModel.scan_Uploaded = "-2";
                    } else if (split7[2].toLowerCase().contains("exit")) {
                        quavavelModel.scan_Uploaded = "0";
                    }
                }
            }
            quavavelModel.scan_Out = "";
            quavavelModel.scan_OutId = "";
            quavavelModel.isExit = isExit;
            qRCodeScanner.database.insertScan(quavavelModel);
            // close the previous scan with this scan's time
            if (!TextUtils.isEmpty(qRCodeScanner.prevId) && !qRCodeScanner.prevId.equalsIgnoreCase("")) {
                String sb = SqlStringHelper.formatDate("MM/dd/yyyy HH:mm:ss", time);
                QuavavelDatabase quavavelDatabase2 = qRCodeScanner.database;
                String str24 = qRCodeScanner.prevId;
                ContentValues contentValues = new ContentValues();
                contentValues.put("scan_Out", sb);
                // Closing the previous row also sets its scan_Uploaded to "0", whatever marker it
                // had.
                contentValues.put("scan_Uploaded", "0");
                quavavelDatabase2.db.update("QuavavelScan", contentValues, "scan_Id = ?", new String[]{str24});
            }
            // The dialog style is the scan type plus 2, while error dialogs use 1. The listed sums
            // with detail "2" collapse to 2, the style of type 0; for example, type 9 gives 11,
            // which becomes 2.
            int parseInt9 = Integer.parseInt(scanType) + 2;
            if ((parseInt9 == 11 || parseInt9 == 13 || parseInt9 == 14 || parseInt9 == 12 || parseInt9 == 16) && isDetails.equalsIgnoreCase("2")) {
                parseInt9 = 2;
            }
            String scanLabel;
            switch (SqlStringHelper.concat(scanType, "")) {
                case "0":
                    dialogDate = "";
                    scanLabel = "an Individual";
                    break;
                case "1":
                    dialogDate = quavavelModel.scan_TransDate2;
                    scanLabel = "a Business/Government Office";
                    break;
                case "2":
                    scanLabel = "a Testing Center";
                    break;
                case "3":
                    scanLabel = "a Delivery Crew";
                    break;
                case "4":
                    dialogDate = quavavelModel.scan_TransDate2;
                    scanLabel = "a Land Transportation";
                    break;
                case "5":
                    scanLabel = "a Sea Transportation";
                    break;
                case "6":
                    scanLabel = "an Airplane";
                    break;
                case "7":
                    dialogDate = quavavelModel.scan_TransDate2;
                    scanLabel = "a Train";
                    break;
                case "8":
                    scanLabel = "a School";
                    break;
                case "9":
                    scanLabel = isDetails.equalsIgnoreCase("2") ? "a Barangay Resident" : "a Barangay";
                    break;
                case "11":
                    if (isDetails.equalsIgnoreCase("2")) {
                        scanLabel = "an Individual";
                        break;
                    }
                    scanLabel = "an Airport";
                    break;
                case "12":
                    if (isDetails.equalsIgnoreCase("2")) {
                        scanLabel = "an Individual";
                        break;
                    }
                    scanLabel = "a Seaport";
                    break;
                case "10":
                    scanLabel = isDetails.equalsIgnoreCase("2") ? "an Individual" : "a Train Station";
                    if (isDetails.equalsIgnoreCase("2")) {
                        break;
                    }
                    // The dialog shows a date only for types 1, 4 and 7, and for types 10 and 14
                    // without detail "2". Otherwise dialogDate keeps the empty string from its
                    // declaration.
                    dialogDate = quavavelModel.scan_TransDate2;
                    break;
                case "14":
                    scanLabel = isDetails.equalsIgnoreCase("2") ? "an Individual" : "a Landport";
                    if (isDetails.equalsIgnoreCase("2")) {
                        break;
                    }
                    dialogDate = quavavelModel.scan_TransDate2;
                    break;
                default:
                    scanLabel = "";
                    dialogDate = "";
                    break;
            }
            String successMessage = SqlStringHelper.concat("You have trazed ", scanLabel, " successfully");
            // The beep plays 500 ms later, while the dialog appears at once.
            new Handler().postDelayed(new ScannerBeepRunnable(qRCodeScanner), 500);
            qRCodeScanner.progressDialog = qRCodeScanner.userSession.showAlertMessage(successMessage, parseInt9, new ScannerDelayedOpenListener(qRCodeScanner), scanName.toUpperCase(), dialogDate);
            if (AppConstants.offline) {
                // count the trazes made while offline
                AppHelper userSession4 = qRCodeScanner.userSession;
                String count = SqlStringHelper.isPrefEmpty(userSession4.context, R.string.app_CurrentOfflineQuavavel, userSession4.prefs, "0") ? "0"
                        : userSession4.prefs.getString(userSession4.context.getString(R.string.app_CurrentOfflineQuavavel), "0");
                SharedPreferences.Editor edit = userSession4.prefs.edit();
                String format3 = SqlStringHelper.formatDate("MMddyyyy", Calendar.getInstance().getTime());
                try {
                    // The count is stored as a string. A non-numeric stored value resets it to "0"
                    // instead of counting this scan. Either way, C_CURRENT_DATE gets today as
                    // MMddyyyy.
                    int parseInt10 = Integer.parseInt(count) + 1;
                    edit.putString(userSession4.context.getString(R.string.app_CurrentOfflineQuavavel), String.valueOf(parseInt10));
                    edit.putString("C_CURRENT_DATE", format3);
                    edit.apply();
                } catch (Exception e) {
                    edit.putString(userSession4.context.getString(R.string.app_CurrentOfflineQuavavel), "0");
                    edit.putString("C_CURRENT_DATE", format3);
                    edit.apply();
                }
            }
            // Only the success path sets skipResume.
            qRCodeScanner.skipResume = true;
            return;
        }
        String message;
        // An empty rescanType means the rejection was not a repeat scan, so the generic message
        // applies.
        if (!rescanType.equalsIgnoreCase("")) {
            String typeName;
            switch (SqlStringHelper.concat(rescanType, "")) {
                case "0":
                    typeName = "Individual";
                    break;
                case "1":
                    typeName = "Business/Government Office";
                    break;
                case "2":
                    typeName = "Testing Center";
                    break;
                case "3":
                    typeName = "Delivery Crew";
                    break;
                case "4":
                    typeName = "Land Transportation";
                    break;
                case "5":
                    typeName = "Sea Transportation";
                    break;
                case "6":
                    typeName = "Airplane";
                    break;
                case "7":
                    typeName = "Train";
                    break;
                case "8":
                    typeName = "School";
                    break;
                case "9":
                    typeName = isDetails.equalsIgnoreCase("2") ? "Barangay Resident" : "Barangay";
                    break;
                case "10":
                    if (isDetails.equalsIgnoreCase("2")) {
                        typeName = "Individual";
                        break;
                    }
                    typeName = "Train Station";
                    break;
                case "11":
                    if (isDetails.equalsIgnoreCase("2")) {
                        typeName = "Individual";
                        break;
                    }
                    typeName = "Airport";
                    break;
                case "12":
                    if (isDetails.equalsIgnoreCase("2")) {
                        typeName = "Individual";
                        break;
                    }
                    typeName = "Seaport";
                    break;
                case "14":
                    if (isDetails.equalsIgnoreCase("2")) {
                        typeName = "Individual";
                        break;
                    }
                    typeName = "Landport";
                    break;
                default:
                    typeName = "";
                    break;
            }
            if (waitTime.equalsIgnoreCase("-1")) {
                message = SqlStringHelper.concat("You've already trazed this ", typeName, " for the day");
            } else {
                String rescanAfter;
                if (inMinutes) {
                    rescanAfter = SqlStringHelper.concat(waitTime, " mins");
                } else {
                    double parseDouble = 60.0d;
                    try {
                        parseDouble = Double.parseDouble(waitTime);
                    } catch (Exception e) {
                        // keep the default of 60 minutes
                    }
                    // This converts the wait in minutes to hours: 180 gives "3.0 hours", 90 gives
                    // "1.5 hours", and exactly 60 gives "1 hour". Only the general window reaches
                    // this path, because leaving alreadyScanned sets inMinutes to false. A
                    // waitTime that does not parse counts as 60.
                    double d = parseDouble / 60.0d;
                    rescanAfter = d == 1.0d ? "1 hour" : String.valueOf(d) + " hours";
                }
                message = "You've already trazed this " + typeName + ". You may rescan after " + rescanAfter;
            }
        } else {
            message = "Invalid QR Code";
        }
        qRCodeScanner.progressDialog = qRCodeScanner.userSession.showAlertMessage(message, 1, new ScannerCloseListener(qRCodeScanner), "", "");
    }
}

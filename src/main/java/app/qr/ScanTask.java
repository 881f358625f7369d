/*
 * Handles one decoded QR result. It plays a click, flashes the blink image and checks the code
 * against the signed-in user's masterfile, the current scan mode, a time or date window and
 * earlier scans of the same pair. It then either inserts a QuavavelModel row and shows a success
 * dialog, or shows an alert explaining the rejection. The text must split into exactly two parts
 * around "---": a tab-separated record of at least ten fields, then a stamp; each passes through
 * b.y.v.d. run reads and writes state kept on the QRCodeScanner reached through scanOwner, such as
 * scannedCode, masterfile, defaultInterval, prevId, progressDialog and skipResume, and uses its
 * database and userSession.
 */
package app.qr;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.database.AppConstants;
import app.database.AppHelper;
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
 * Runnable carrying one scan result to the scanner screen. Both fields are final and set once, so
 * each instance handles exactly one result, and all work happens in run.
 */
public class ScanTask implements Runnable {

    /**
     * Owner whose scanner field supplies the activity state, database, preferences and session
     * that run reads and updates.
     */
    public final QRCodeScanner.ScanHandler scanOwner;
    /**
     * Decoded ZXing result; only its text is read.
     */
    public final Result scanData;

    public ScanTask(QRCodeScanner.ScanHandler scanOwner, Result scanData) {
        this.scanOwner = scanOwner;
        this.scanData = scanData;
    }

    /**
     * Runs the whole scan flow in one pass, and each path ends in exactly one showAlertMessage
     * call. A mode or type rejection returns early, and success returns after storing the row.
     * Every other outcome reaches the message section at the bottom with the variables set by the
     * labelled blocks.
     */
    @Override
    public void run() {
        QRCodeScanner scanner = this.scanOwner.scanner;
        String scannedText = this.scanData.getText();
        // The click player releases itself on completion, so run keeps no reference to it.
        MediaPlayer click = MediaPlayer.create(scanner, R.raw.camera_click);
        click.setOnCompletionListener(MediaPlayer::release);
        click.start();
        // scannedCode first holds the full text; inside the two-part branch it is replaced by the
        // record part alone.
        scanner.scannedCode = scannedText;
        // The blink image is hidden again after 100 ms. new Handler() binds to the running
        // thread's Looper, so run must execute on a thread that has one.
        scanner.blinkImage.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(scanner.getApplicationContext(), R.anim.blink);
        scanner.blinkImage.startAnimation(loadAnimation);
        new Handler().postDelayed(new ScannerHideViewRunnable(scanner), 100);
        // The masterfile is reloaded on every scan, so the own-code, type-permission and pair-key
        // steps use the session's current values.
        scanner.masterfile = scanner.userSession.loadMasterfileModel();
        // Filled only when the record has ten or more fields, and inserted only on the success
        // path.
        QuavavelModel quavavelModel = new QuavavelModel();
        // This single timestamp feeds the current-time stamp for the minute window and every date
        // written for this scan, so they agree with each other.
        Date time = Calendar.getInstance().getTime();
        // Exactly two parts are required; any other count, including text with no separator, ends
        // in the generic Invalid QR Code message.
        String[] codeParts = scanner.scannedCode.split("---");
        // Stays empty unless the success path picks a scan type whose dialog shows the transaction
        // date.
        String dialogDate = "";
        // These hold the outcome the message section reads. waitTime is "-1" for the once-a-day
        // limit, a minute count for a rescan limit, or empty. rescanType names the type for rescan
        // messages and stays empty for plain invalid codes. inMinutes chooses minutes over hours
        // in the text.
        String waitTime;
        String rescanType;
        boolean invalid;
        boolean isExit;
        boolean inMinutes;
        String isDetails;
        String scanName;
        String scanType;
        // break evaluate keeps whatever the inner code set. Falling out of alreadyScanned instead
        // forces invalid and copies scanType into rescanType. A code without two parts clears the
        // fields first, so its rescanType ends up empty.
        evaluate:
        {
            // leaving this block means the code was already scanned and may only be rescanned later
            alreadyScanned:
            {
                if (codeParts.length == 2) {
                    // Only the first two "-" pieces of the stamp are kept, joined with no
                    // separator; a missing piece becomes "00".
                    String[] stampParts = b.y.v.d(codeParts[1]).split("-");
                    String qrDateTime = (stampParts.length > 0 ? stampParts[0] : "00") + (stampParts.length > 1 ? stampParts[1] : "00");
                    // A stamp that is not all digits, or is too long for a long, marks the code
                    // invalid below.
                    boolean stampValid = true;
                    try {
                        Long.parseLong(qrDateTime);
                    } catch (NumberFormatException e) {
                        stampValid = false;
                    }
                    // The dash in this pattern lets the same two-piece join rebuild now as a
                    // twelve-character MMddyyyyHHmm string, the shape the code stamp is compared
                    // in.
                    SimpleDateFormat stampFormat = new SimpleDateFormat("MMddyyyyHH-mm");
                    String[] nowParts = stampFormat.format(time).split("-");
                    String currentDateTime = (nowParts.length > 0 ? nowParts[0] : "00") + (nowParts.length > 1 ? nowParts[1] : "00");
                    Long.parseLong(currentDateTime);
                    // From here scannedCode is the record part only, which is stored as both
                    // scan_QRCode and scan_VCode.
                    scanner.scannedCode = codeParts[0];
                    // Field positions used below: 0 feeds validDays, 1 and 2 form the scanned half
                    // of the pair key, 3 name, 4 address, 5 contact, 6 type number, 7 TRP number,
                    // 8 details flag, 9 city.
                    String[] fields = b.y.v.d(scanner.scannedCode).split("\t");
                    String validDays;
                    // A code with fewer than 10 tab fields or a bad stamp is marked invalid, but
                    // every variable still gets a value so the mode checks below can run.
                    if (stampValid && fields.length >= 10) {
                        // The user's own QR string is split the same way; with fewer than ten
                        // fields its half of the pair key is empty.
                        String[] ownFields = b.y.v.d(scanner.masterfile.getQRCodeString()).split("\t");
                        String daysField = fields[0].replace("QuavavelSure", "");
                        validDays = !daysField.equalsIgnoreCase("") ? b.y.v.d(daysField) : daysField;
                        // scan_VPCode joins fields 1 and 2 of the scanned code with fields 1 and 2
                        // of the user's own code, naming this scanner-and-scanned pair. Both
                        // duplicate checks search on it.
                        String scannedPart = fields[1] + "-" + fields[2];
                        String ownPart = ownFields.length >= 10 ? ownFields[1] + "-" + ownFields[2] : "";
                        quavavelModel.scan_TRPCode = scanner.masterfile.getTRPCode();
                        quavavelModel.scan_QRCode = scanner.scannedCode;
                        quavavelModel.scan_PCode = scanner.masterfile.getQRCodeString();
                        quavavelModel.scan_VCode = scanner.scannedCode;
                        quavavelModel.scan_dtls = fields[2];
                        quavavelModel.scan_Name = fields[3];
                        quavavelModel.scan_Address = fields[4];
                        quavavelModel.scan_Contact = fields[5];
                        scanType = fields[6];
                        quavavelModel.scan_TRPNo = fields[7];
                        isDetails = fields[8];
                        quavavelModel.scan_City = fields[9];
                        quavavelModel.scan_Type = fields[6];
                        quavavelModel.scan_isdtls = isDetails;
                        quavavelModel.scan_VPCode = SqlStringHelper.concat(scannedPart, "-", ownPart);
                        // Only the name passes through b.y.v.d here; scan_Name keeps the raw field
                        // 3.
                        scanName = b.y.v.d(fields[3]);
                        // a user cannot quavavel their own QR code
                        if (!scanner.masterfile.getTRPNo().equalsIgnoreCase(fields[7])) {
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
                    // EXIT mode accepts only a code whose name splits on " - " into at least three
                    // parts with "exit" in the third, case ignored. "A - B - North Exit" passes
                    // and "A - B" fails. An invalid code is rejected here with the exit prompt,
                    // not the generic message.
                    if (scanner.scanMode.equalsIgnoreCase("EXIT")) {
                        String[] nameParts = scanName.split(" - ");
                        if (nameParts.length < 3 || !nameParts[2].toLowerCase().contains("exit")) {
                            invalid = true;
                        }
                        if (invalid) {
                            scanner.progressDialog = scanner.userSession.showAlertMessage("Invalid QR Code.  Please Quavavel Exit QR Code", 1, new ScannerExitListener(scanner), "", "");
                            return;
                        }
                        // isExit is copied onto the stored row, so the row records which mode
                        // produced it.
                        isExit = true;
                    } else {
                        // COACH mode takes only type "7". An invalid record leaves scanType empty,
                        // so a bad code in this mode also gets the coach prompt.
                        if (scanner.scanMode.equalsIgnoreCase("COACH") && !scanType.equalsIgnoreCase("7")) {
                            scanner.progressDialog = scanner.userSession.showAlertMessage("Invalid QR Code.  Please Quavavel Train Coach QR Code", 1, new ScannerDialogExitListener(scanner), "", "");
                            return;
                        }
                        isExit = false;
                    }
                    if (!invalid) {
                        // scanType must be numeric here; a non-numeric field 6 throws
                        // NumberFormatException out of run, since nothing catches it.
                        int scanTypeNo = Integer.parseInt(scanType);
                        // only individuals and delivery crews may quavavel any kind of QR code
                        if (scanner.masterfile.getTRPType() != 0 && (scanner.masterfile.getTRPType() != 3 && scanTypeNo != 0
                                && scanTypeNo != 3 && (scanTypeNo != 9 || !isDetails.equalsIgnoreCase("2"))
                                && (scanTypeNo != 11 || !isDetails.equalsIgnoreCase("2"))
                                && (scanTypeNo != 12 || !isDetails.equalsIgnoreCase("2"))
                                && (scanTypeNo != 14 || !isDetails.equalsIgnoreCase("2"))
                                && (scanTypeNo != 10 || !isDetails.equalsIgnoreCase("2")))) {
                            // Reached when the user's type is neither 0 nor 3 and the scanned type
                            // is not 0 or 3, nor 9, 10, 11, 12 or 14 with details flag "2". A type
                            // 1 user scanning a type 4 code sees "Invalid QR Code.
                            // Business/Government Office cannot quavavel  a Land Transportation".
                            String scannedTypeName;
                            // A type number with no case, such as 13, leaves the name empty, so
                            // the message ends after "quavavel".
                            switch (SqlStringHelper.concat(scanType, "")) {
                                case "0":
                                    scannedTypeName = "an Individual";
                                    break;
                                case "1":
                                    scannedTypeName = "a Business/Government Office";
                                    break;
                                case "2":
                                    scannedTypeName = "a Testing Center";
                                    break;
                                case "3":
                                    scannedTypeName = "a Delivery Crew";
                                    break;
                                case "4":
                                    scannedTypeName = "a Land Transportation";
                                    break;
                                case "5":
                                    scannedTypeName = "a Sea Transportation";
                                    break;
                                case "6":
                                    scannedTypeName = "an Airplane";
                                    break;
                                case "7":
                                    scannedTypeName = "a Train";
                                    break;
                                case "8":
                                    scannedTypeName = "a School";
                                    break;
                                case "9":
                                    scannedTypeName = "a Barangay";
                                    break;
                                case "10":
                                    scannedTypeName = "a Train Station";
                                    break;
                                case "11":
                                    scannedTypeName = "an Airport";
                                    break;
                                case "12":
                                    scannedTypeName = "a Seaport";
                                    break;
                                case "14":
                                    scannedTypeName = "a Landport";
                                    break;
                                default:
                                    scannedTypeName = "";
                                    break;
                            }
                            String ownTypeName;
                            // The user's type is an int from the masterfile, so this switch needs
                            // no text key; an unlisted number leaves the name empty.
                            switch (scanner.masterfile.getTRPType()) {
                                case 0:
                                    ownTypeName = "Individual";
                                    break;
                                case 1:
                                    ownTypeName = "Business/Government Office";
                                    break;
                                case 2:
                                    ownTypeName = "Testing Center";
                                    break;
                                case 3:
                                    ownTypeName = "Delivery Crew";
                                    break;
                                case 4:
                                    ownTypeName = "Land Transportation";
                                    break;
                                case 5:
                                    ownTypeName = "Sea Transportation";
                                    break;
                                case 6:
                                    ownTypeName = "Airplane";
                                    break;
                                case 7:
                                    ownTypeName = "Train";
                                    break;
                                case 8:
                                    ownTypeName = "School";
                                    break;
                                case 9:
                                    ownTypeName = "Barangay";
                                    break;
                                case 10:
                                    ownTypeName = "Train Station";
                                    break;
                                case 11:
                                    ownTypeName = "Airport";
                                    break;
                                case 12:
                                    ownTypeName = "Seaport";
                                    break;
                                case 14:
                                    ownTypeName = "Landport";
                                    break;
                                default:
                                    ownTypeName = "";
                                    break;
                            }
                            String message = "Invalid QR Code. " + ownTypeName + " cannot quavavel  " + scannedTypeName;
                            // This rejection returns after opening its dialog with
                            // ScannerOpenMainListener, so nothing is stored and the message
                            // section below is skipped.
                            scanner.progressDialog = scanner.userSession.showAlertMessage(message, 1, new ScannerOpenMainListener(scanner), "", "");
                            return;
                        }
                    }
                    if (!invalid) {
                        // Freshness checks. Type 0 uses a minute window for flag "0" and a day
                        // range for flag "2". Types 9, 10, 11, 12 and 14 with flag "2" use a day
                        // range sized from the code. Any other combination goes straight to the
                        // duplicate checks.
                        if (scanType.equalsIgnoreCase("0")) {
                            if (isDetails.equalsIgnoreCase("0")) {
                                // the QR code must have been made within the configured minutes of now
                                // The interval defaults to 10 when the preference is unset, and
                                // any stored value must be numeric.
                                scanner.defaultInterval = Integer.parseInt(SqlStringHelper.isPrefEmpty(scanner.userSession.context, R.string.app_TimeSetup2, scanner.userSession.prefs, "10") ? "10"
                                        : scanner.userSession.prefs.getString(scanner.userSession.context.getString(R.string.app_TimeSetup2), "10"));
                                Calendar parseCalendar = AppHelper.parseCalendar(qrDateTime);
                                // The same calendar moves back once and is read, then moves
                                // forward twice the interval, so the window is centred on the QR
                                // stamp. windowStart must be read before the second
                                // add. With the default of 10, a code stamped 14:05 is accepted
                                // from 13:55 through 14:15, both ends included.
                                parseCalendar.add(Calendar.MINUTE, -scanner.defaultInterval);
                                Date windowStart = parseCalendar.getTime();
                                parseCalendar.add(Calendar.MINUTE, scanner.defaultInterval * 2);
                                Date windowEnd = parseCalendar.getTime();
                                // The current time goes through the same parser as the code stamp,
                                // from the minute-level text built above, so both sides ignore
                                // seconds alike.
                                Date now = AppHelper.parseCalendar(currentDateTime).getTime();
                                if (windowStart.getTime() > now.getTime() || now.getTime() > windowEnd.getTime()) {
                                    // Only invalid is set here; rescanType stays empty, so the
                                    // user sees the generic Invalid QR Code message.
                                    invalid = true;
                                }
                            } else if (isDetails.equalsIgnoreCase("2")) {
                                // The first eight stamp characters are read as MMddyyyy; a numeric
                                // stamp shorter than eight characters throws
                                // StringIndexOutOfBoundsException.
                                String dateDigits = qrDateTime.substring(0, 8);
                                String month = dateDigits.substring(0, 2);
                                String day = dateDigits.substring(2, 4);
                                String year = dateDigits.substring(4, 8);
                                // fails on a malformed date
                                Integer.parseInt(month);
                                Integer.parseInt(day);
                                Integer.parseInt(year);
                                // If parsing fails, the current moment is kept. It lies after
                                // today's midnight, so the range check below rejects it except at
                                // midnight itself.
                                Date date = new Date();
                                String dateText = SqlStringHelper.concat(year, "-", month, "-", day);
                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    date = dayFormat.parse(dateText);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long codeTime = date.getTime();
                                Calendar calendar = Calendar.getInstance();
                                // Zeroing the time of day gives today's midnight, which a date
                                // parsed without a time can equal.
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                Date today = calendar.getTime();
                                // The accepted range runs from midnight defaultValidDays days ago
                                // through today's midnight, both ends included. With 3, a code dated three days ago passes and a
                                // future date never does.
                                calendar.add(Calendar.DAY_OF_MONTH, -AppConstants.defaultValidDays);
                                if (calendar.getTime().getTime() <= codeTime && codeTime <= today.getTime()) {
                                    invalid = false;
                                } else {
                                    invalid = true;
                                }
                            }
                        } else if ((scanType.equalsIgnoreCase("9") || scanType.equalsIgnoreCase("11") || scanType.equalsIgnoreCase("12")
                                || scanType.equalsIgnoreCase("14") || scanType.equalsIgnoreCase("10")) && isDetails.equalsIgnoreCase("2")) {
                            // Same day-range check as in the type 0 branch, but the number of days
                            // comes from the code's first field.
                            String dateDigits = qrDateTime.substring(0, 8);
                            String month = dateDigits.substring(0, 2);
                            String day = dateDigits.substring(2, 4);
                            String year = dateDigits.substring(4, 8);
                            // fails on a malformed date
                            Integer.parseInt(month);
                            Integer.parseInt(day);
                            Integer.parseInt(year);
                            Date date = new Date();
                            String dateText = SqlStringHelper.concat(year, "-", month, "-", day);
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                date = dayFormat.parse(dateText);
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                            long codeTime = date.getTime();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            Date today = calendar.getTime();
                            // The day count comes from the first field of the QR code with
                            // "QuavavelSure" removed. If that is empty, defaultValidDays applies, and any
                            // non-numeric text throws.
                            calendar.add(Calendar.DAY_OF_MONTH, -(!validDays.equalsIgnoreCase("") ? Integer.parseInt(validDays) : AppConstants.defaultValidDays));
                            if (calendar.getTime().getTime() <= codeTime && codeTime <= today.getTime()) {
                                invalid = false;
                            } else {
                                invalid = true;
                            }
                        }
                        // Duplicate checks run only for codes still valid after the freshness
                        // step.
                        if (!invalid) {
                            // A type 0 user scanning a type 0 code, or a 9, 10, 11, 12 or 14 code
                            // with flag "2", is limited once per calendar day. Every other
                            // combination is limited by minutes since the last scan of the same
                            // pair.
                            if (scanner.masterfile.getTRPType() == 0 && (scanType.equalsIgnoreCase("0")
                                    || scanType.equalsIgnoreCase("9") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("11") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("12") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("14") && isDetails.equalsIgnoreCase("2")
                                    || scanType.equalsIgnoreCase("10") && isDetails.equalsIgnoreCase("2"))) {
                                // these codes may be trazed once a day
                                String todayText = SqlStringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
                                // Counts QuavavelScan rows with this pair key whose
                                // scan_TransDate2 falls on today's date. Both sides are compared
                                // through strftime as month-day-year text. One match rejects the
                                // scan with waitTime "-1".
                                if (Boolean.valueOf((int) DatabaseUtils.queryNumEntries(scanner.database.db, "QuavavelScan",
                                        "scan_VPCode = ?  and strftime('%m%d%Y',date(scan_TransDate2)) =  strftime('%m%d%Y',?)",
                                        new String[]{quavavelModel.scan_VPCode, todayText}) != 0)) {
                                    waitTime = "-1";
                                    // Leaving alreadyScanned marks the code invalid and copies
                                    // scanType into rescanType, which yields the "for the day"
                                    // message.
                                    break alreadyScanned;
                                }
                                inMinutes = false;
                                waitTime = "";
                                rescanType = "";
                            } else {
                                // The general rescan limit defaults to 180 minutes; a stored value
                                // must be numeric or parseInt throws.
                                int rescanMinutes = Integer.parseInt(!SqlStringHelper.isPrefEmpty(scanner.userSession.context, R.string.app_TimeSetup, scanner.userSession.prefs, "180")
                                        ? scanner.userSession.prefs.getString(scanner.userSession.context.getString(R.string.app_TimeSetup), "180") : "180");
                                // Types 10 and 7 use their own limit, defaulting to 15 minutes,
                                // and their rejection is worded in minutes.
                                if (scanType.equalsIgnoreCase("10") || scanType.equalsIgnoreCase("7")) {
                                    int trainRescanMinutes = Integer.parseInt(!SqlStringHelper.isPrefEmpty(scanner.userSession.context, R.string.app_TimeSetup3, scanner.userSession.prefs, "15")
                                            ? scanner.userSession.prefs.getString(scanner.userSession.context.getString(R.string.app_TimeSetup3), "15") : "15");
                                    // The pair key and the train limit go to hasRecentScan; a true
                                    // result rejects the scan.
                                    if (scanner.database.hasRecentScan(quavavelModel.scan_VPCode, trainRescanMinutes)) {
                                        waitTime = String.valueOf(trainRescanMinutes);
                                        // This branch sets invalid itself instead of breaking out.
                                        // It reaches break evaluate with inMinutes true, so the
                                        // message reads, for example, "You may rescan after 15
                                        // mins".
                                        invalid = true;
                                        rescanType = scanType;
                                    } else {
                                        waitTime = "";
                                        rescanType = "";
                                    }
                                    inMinutes = true;
                                } else {
                                    // Other types leave through alreadyScanned, which sets
                                    // inMinutes false, so the wait is shown in hours: 180 minutes
                                    // becomes "3.0 hours".
                                    if (scanner.database.hasRecentScan(quavavelModel.scan_VPCode, rescanMinutes)) {
                                        waitTime = String.valueOf(rescanMinutes);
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
                    // Every outcome of the two-part branch that has not returned ends here and
                    // keeps the values it set.
                    break evaluate;
                }
                // Reached only when the text did not split into two parts. Clearing scanType makes
                // rescanType empty below, so the message is the generic one.
                waitTime = "";
                scanName = "";
                scanType = "";
                isDetails = "";
                isExit = false;
            }
            // Shared by the daily and hour-based duplicate rejections and by the wrong-part-count
            // path.
            invalid = true;
            rescanType = scanType;
            inMinutes = false;
        }
        if (!invalid) {
            // scan_TransDate uses a 12-hour clock with AM/PM, and scan_TransDate2 a 24-hour clock;
            // the daily duplicate query reads scan_TransDate2.
            quavavelModel.scan_TransDate = SqlStringHelper.formatDate("yyyy-MM-dd hh:mm:ss aa", time);
            quavavelModel.scan_TransDate2 = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", time);
            // The row id is the record text followed by the scan time as MMddyyyyhhmmss on a
            // 12-hour clock.
            quavavelModel.scan_Id = quavavelModel.scan_VCode + SqlStringHelper.formatDate("MMddyyyyhhmmss", time);
            // scan_Uploaded starts at "0". Types 1, 4 and 7, and type 14 without flag "2", get
            // "-1". Type 10 without flag "2" gets "-1", then "-2" if the third name part mentions
            // entrance or "0" if it mentions exit.
            quavavelModel.scan_Uploaded = "0";
            if (quavavelModel.scan_Type.equalsIgnoreCase("1") || quavavelModel.scan_Type.equalsIgnoreCase("4") || quavavelModel.scan_Type.equalsIgnoreCase("7") || (quavavelModel.scan_Type.equalsIgnoreCase("14") && !isDetails.equalsIgnoreCase("2"))) {
                quavavelModel.scan_Uploaded = "-1";
            } else if (quavavelModel.scan_Type.equalsIgnoreCase("10") && !isDetails.equalsIgnoreCase("2")) {
                String[] nameParts = scanName.split(" - ");
                quavavelModel.scan_Uploaded = "-1";
                if (nameParts.length >= 3) {
                    if (nameParts[2].toLowerCase().contains("entrance")) {
                        quavavelModel.scan_Uploaded = "-2";
                    } else if (nameParts[2].toLowerCase().contains("exit")) {
                        quavavelModel.scan_Uploaded = "0";
                    }
                }
            }
            quavavelModel.scan_Out = "";
            quavavelModel.scan_OutId = "";
            quavavelModel.isExit = isExit;
            // The new row is inserted before the previous scan's row is updated.
            scanner.database.insertScan(quavavelModel);
            // close the previous scan with this scan's time
            if (!TextUtils.isEmpty(scanner.prevId) && !scanner.prevId.equalsIgnoreCase("")) {
                // The previous row gets this scan's time as scan_Out in MM/dd/yyyy HH:mm:ss, and
                // its scan_Uploaded is set to "0" whatever it held before; prevId is not changed
                // here.
                String outTime = SqlStringHelper.formatDate("MM/dd/yyyy HH:mm:ss", time);
                ContentValues contentValues = new ContentValues();
                contentValues.put("scan_Out", outTime);
                contentValues.put("scan_Uploaded", "0");
                scanner.database.db.update("QuavavelScan", contentValues, "scan_Id = ?", new String[]{scanner.prevId});
            }
            // scanType was already parsed at the permission check, so this parse cannot throw. The
            // style is the type number plus 2, so type 7 gives 9. Types 9, 10, 11, 12 and 14 with
            // flag "2" give 11, 12, 13, 14 and 16 and fall back to 2, the type 0 style.
            int dialogStyle = Integer.parseInt(scanType) + 2;
            if ((dialogStyle == 11 || dialogStyle == 13 || dialogStyle == 14 || dialogStyle == 12 || dialogStyle == 16) && isDetails.equalsIgnoreCase("2")) {
                dialogStyle = 2;
            }
            String scanLabel;
            // Only types 1, 4 and 7, plus 10 and 14 without flag "2", put the 24-hour transaction
            // date in the dialog; the others leave dialogDate empty.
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
            // The beep is posted to run 500 ms later on this thread's Looper, so it fires after
            // run has returned and the success dialog has been requested.
            new Handler().postDelayed(new ScannerBeepRunnable(scanner), 500);
            // The dialog gets the scanned name in upper case, the date chosen above, and
            // ScannerDelayedOpenListener.
            scanner.progressDialog = scanner.userSession.showAlertMessage(successMessage, dialogStyle, new ScannerDelayedOpenListener(scanner), scanName.toUpperCase(), dialogDate);
            if (AppConstants.offline) {
                // count the trazes made while offline
                String count = SqlStringHelper.isPrefEmpty(scanner.userSession.context, R.string.app_CurrentOfflineQuavavel, scanner.userSession.prefs, "0") ? "0"
                        : scanner.userSession.prefs.getString(scanner.userSession.context.getString(R.string.app_CurrentOfflineQuavavel), "0");
                // The count is read and stored as text, so a stored "4" becomes "5". A non-numeric
                // stored count is reset to "0" without counting this scan. Either way
                // C_CURRENT_DATE gets today as MMddyyyy.
                SharedPreferences.Editor edit = scanner.userSession.prefs.edit();
                String today = SqlStringHelper.formatDate("MMddyyyy", Calendar.getInstance().getTime());
                try {
                    int newCount = Integer.parseInt(count) + 1;
                    edit.putString(scanner.userSession.context.getString(R.string.app_CurrentOfflineQuavavel), String.valueOf(newCount));
                    edit.putString("C_CURRENT_DATE", today);
                    edit.apply();
                } catch (Exception e) {
                    edit.putString(scanner.userSession.context.getString(R.string.app_CurrentOfflineQuavavel), "0");
                    edit.putString("C_CURRENT_DATE", today);
                    edit.apply();
                }
            }
            // Set only on the success path; every rejection path leaves skipResume unchanged.
            scanner.skipResume = true;
            return;
        }
        // Message section for each rejection that did not return earlier. An empty rescanType
        // gives the generic text; otherwise the text names the type and the wait.
        String message;
        if (!rescanType.equalsIgnoreCase("")) {
            String typeName;
            // Unlike the success labels these names have no article. Flag "2" turns types 10, 11,
            // 12 and 14 into Individual and type 9 into Barangay Resident.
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
            // "-1" is set only by the daily duplicate check.
            if (waitTime.equalsIgnoreCase("-1")) {
                message = SqlStringHelper.concat("You've already trazed this ", typeName, " for the day");
            } else {
                String rescanAfter;
                if (inMinutes) {
                    rescanAfter = SqlStringHelper.concat(waitTime, " mins");
                } else {
                    // waitTime holds minutes even when the text shows hours, and 60 is used when
                    // it is not a number. The division keeps Java's double text: 180 gives "3.0
                    // hours", 90 gives "1.5 hours", and 60 gives "1 hour".
                    double waitMinutes = 60.0d;
                    try {
                        waitMinutes = Double.parseDouble(waitTime);
                    } catch (Exception e) {
                        // keep the default of 60 minutes
                    }
                    double hours = waitMinutes / 60.0d;
                    rescanAfter = hours == 1.0d ? "1 hour" : String.valueOf(hours) + " hours";
                }
                message = "You've already trazed this " + typeName + ". You may rescan after " + rescanAfter;
            }
        } else {
            message = "Invalid QR Code";
        }
        // Every message from this section closes through ScannerCloseListener, with no name or
        // date shown.
        scanner.progressDialog = scanner.userSession.showAlertMessage(message, 1, new ScannerCloseListener(scanner), "", "");
    }
}

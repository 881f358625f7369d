/*
 * Runs the scan area's screens (login, main, scanner, clock-out, QR display and print) through
 * Robolectric against the server from TestSupport.server(). Tests check dialogs, started intents
 * and rows in the local QuavavelScan table. Each test creates fresh accounts with direct posts
 * that register, optionally activate, and log in to learn the QR value and TRPNo. Scannable texts
 * are then built from the QR value plus a minute stamp. Screens must be opened through show, which
 * keeps only the newest controller and pauses older ones. Most steps wait with TestSupport.await
 * or explicit looper idling, because replies and delayed steps run on the main looper.
 */
package com.quavavel.contacttraze;

import static com.quavavel.contacttraze.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavavel.contacttraze.Model.HealthModel;
import com.quavavel.contacttraze.Utilities.BackgroundGetStation;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

import app.database.AppConstants;
import b.y.v;
import standin.StandInServer;

/** The scan area's jobs, run through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {
    /**
     * The password every test account is registered and logged in with.
     */
    static final String PW = "secret1";
    StandInServer server;
    Context ctx;
    /**
     * Holds only the controller of the newest screen opened by show; scanAnotherAccountsCode
     * destroys it to see the Volley queue stop.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        // A static flag, so it is reset before every test to keep one test's setting from leaking
        // into the next.
        AppConstants.offline = false;
        // Registers each sound resource with ShadowMediaPlayer (100 ms long, no preparation
        // delay), so screens that play these sounds find known media.
        for (int raw : new int[]{R.raw.camera_click, R.raw.ting, R.raw.tick}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    // ---- jobs ----

    @Test
    public void mainScreenAfterLogin() throws Exception {
        // An activated type 0 account whose default name is Ana Cruz.
        JsonObject me = account(0, true);
        QRMainSimple main = login(me);
        assertEquals(me.get("TRPNo").getAsString(), main.numberLabel.getText().toString());
        assertEquals("Ana Cruz", main.detailsText);
        // One second after opening, the ad frame is visible and the search bar is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.frameAdds.getVisibility());
        assertEquals(View.GONE, main.searchNav.getVisibility());

        // Tapping the title shows a dialog with the version text, and the menu items open the info
        // dialog and the health screen.
        main.findViewById(R.id.actionbarTitle).performClick();
        assertTrue(dialogText(), dialogText().contains("Version 3.5"));
        shadowOf(main).clickMenuItem(R.id.btnInfo);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLinkHelp));
        shadowOf(main).clickMenuItem(R.id.btnHealth);
        assertEquals(HealthDeclaration.class.getName(), next(main).getComponent().getClassName());
        // Parallel arrays: each bottom-nav item must start the screen at the same index.
        int[] navs = {R.id.nav_profile, R.id.nav_notif, R.id.nav_news, R.id.nav_PlaceIQuavavel};
        Class<?>[] screens = {QRMyInfo.class, QRNotification.class, QRNews.class, QRHistory.class};
        for (int i = 0; i < navs.length; i++) {
            main.findViewById(navs[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void activateAccount() throws Exception {
        // Not activated, so about a second after opening, the main screen offers activation.
        JsonObject me = account(0, false);
        QRMainSimple main = login(me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActivate).performClick();
        // A wrong code ends in an error dialog containing both Invalid and Please try again.
        otp(main, "000000");
        TestSupport.await(() -> dialogText().contains("Please try again."));
        assertTrue(dialogText(), dialogText().contains("Invalid"));

        // On an inactive account, show-my-code opens the activation prompt again instead of the
        // QR.
        main.scanMeButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActivate).performClick();
        // The code the server issued for this username activates the account.
        otp(main, server.activationCode(me.get("Username").getAsString()));
        TestSupport.await(() -> dialogText().contains("Activation complete. Please re-login and start Trazing."));
        // Closing the success dialog sends the user to login and leaves the stored masterfile with
        // an empty TRPCode.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseDetails).performClick();
        assertEquals(QRLogin.class.getName(), next(main).getComponent().getClassName());
        assertEquals("", main.dialogHelper.loadMasterfileModel().getTRPCode());
    }

    @Test
    public void healthDeclarationGatesScanning() throws Exception {
        JsonObject me = account(0, true);
        QRMainSimple main = login(me);
        // Today has no health row yet, so scanning first asks for the health check.
        main.scanBarcodeButton.performClick();
        assertTrue(dialogText(), dialogText().contains("Health Check"));
        press(AlertDialog.BUTTON_POSITIVE);
        HealthDeclaration form = show(HealthDeclaration.class, next(main));
        ((CheckBox) form.findViewById(R.id.chkFever)).setChecked(true);
        form.findViewById(R.id.btnSaveHealth).performClick();
        assertTrue(form.isFinishing());
        HealthModel today = AppConstants.database.getTodayHealth(me.get("TRPCode").getAsString());
        assertEquals(1, today.getFever());
        assertEquals(0, today.getCough());

        // With today's row saved, the scan prompt now leads to the scanner with ScanType
        // QRCODE_MAIN.
        main.scanBarcodeButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Intent scan = next(main);
        assertEquals(QRCodeScanner.class.getName(), scan.getComponent().getClassName());
        assertEquals("QRCODE_MAIN", scan.getStringExtra("ScanType"));
    }

    @Test
    public void scanAnotherAccountsCode() throws Exception {
        JsonObject me = account(0, true);
        // The extra pairs override the default Ana Cruz names, so the result dialog can be told
        // apart.
        JsonObject other = account(0, true, "TRPName", "Ben Reyes", "TRPFirstName", "Ben", "TRPLastName", "Reyes");
        QRMainSimple main = login(me);
        QRCodeScanner scanner = openScanner(main, me);
        // Decoding a fresh code of another individual succeeds, and the result dialog names that
        // person in upper case.
        assertTrue(scanner.mCodeScanner.decode(code(other, 0)));
        assertTrue(dialogText(), dialogText().contains("You have trazed an Individual successfully"));
        assertTrue(dialogText(), dialogText().contains("BEN REYES"));
        // The newest row for this pair stores scan_Type 0 and scan_Uploaded 0.
        String[] row = scanRow(me, other);
        assertEquals("0", row[0]);
        assertEquals("0", row[1]);
        // Closing the result, then 600 ms of looper time, brings back the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseDetails).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(QRMainSimple.class.getName(), next(scanner).getComponent().getClassName());
        // Counts live Volley cache threads first; destroying the screen must stop its queue and
        // drop the count below that.
        long queues = volleyQueues();
        screens.get(0).pause().stop().destroy();
        TestSupport.await(() -> volleyQueues() < queues);
    }

    /** Live Volley request queues: each runs one cache thread until it is stopped. */
    static long volleyQueues() {
        // Counts every thread in the JVM, including queues from other screens, so callers compare
        // before and after rather than with a fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.CacheDispatcher && t.isAlive()).count();
    }

    @Test
    public void clockOutAfterBusinessScan() throws Exception {
        JsonObject me = account(0, true);
        // A type 1 place named Cafe Uno; clockOutFor scans it and opens the pending clock-out
        // screen.
        JsonObject shop = account(1, true, "TRPName", "Cafe Uno");
        QRClockOut clock = clockOutFor(me, shop);
        assertTrue(clock.descText.getText().toString().contains("CAFE UNO"));
        assertEquals(View.VISIBLE, clock.btnTimeOut.getVisibility());
        // After the time-out, the row's scan_Uploaded is 1 and scan_Out holds a value.
        timeOut(clock);
        String[] row = scanRow(me, shop);
        assertEquals("1", row[1]);
        assertTrue(row[2].length() > 0);
    }

    @Test
    public void myQrCodeAndPrintView() throws Exception {
        JsonObject me = account(0, true);
        QRMainSimple main = login(me);
        // Takes the minute stamp before the click and compares it with the stamp after as well, so
        // a minute rollover during the test still passes.
        String before = new SimpleDateFormat("MMddyyyyHH-mm").format(new Date());
        main.scanMeButton.performClick();
        Intent show = next(main);
        String value = show.getStringExtra("QRCodeValue");
        // Takes the text after ---; the assertion rebuilds the whole value from the QR and v.b of
        // what v.d returned, and requires an exact match.
        String stamp = v.d(value.substring(value.indexOf("---") + 3));
        assertEquals(me.get("QR").getAsString() + "---" + v.b(stamp), value);
        assertTrue(stamp.equals(before) || stamp.equals(new SimpleDateFormat("MMddyyyyHH-mm").format(new Date())));
        QRMainPrint mine = show(QRMainPrint.class, show);
        // The QR image on the display screen must decode back to the same value.
        assertEquals(value, decode((ImageView) mine.findViewById(R.id.imagePreviewView)));
        assertEquals("INDIVIDUAL", text(mine, R.id.txtTypeDesc));
        assertEquals(me.get("TRPNo").getAsString(), text(mine, R.id.txtDesc));
        // The day label is today's date as MMM dd in upper case.
        assertEquals(new SimpleDateFormat("MMM dd").format(new Date()).toUpperCase(), text(mine, R.id.txtDay));

        shadowOf(mine).clickMenuItem(R.id.btnPrintPreview);
        // Print preview starts QRCodePrint, which receives the QRValidity extra from the display
        // intent.
        Intent printIntent = next(mine);
        QRCodePrint print = show(QRCodePrint.class, printIntent);
        assertEquals(value, decode(print.previewImage));
        // The note is QRValidity plus 10 minutes, kept in the same pattern; for example, a time of
        // 12:30:00 becomes 12:40:00.
        Calendar until = Calendar.getInstance();
        until.setTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(show.getStringExtra("QRValidity")));
        until.add(Calendar.MINUTE, 10);
        assertEquals("VALID UNTIL " + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(until.getTime()), text(print, R.id.txtNote));
        assertEquals("( " + me.get("TRPNo").getAsString() + " ) ANA CRUZ", text(print, R.id.txtDesc));
        // After 600 ms the instruction guide is up, and its close button dismisses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        print.previewDialog.findViewById(R.id.btncloseInstruction).performClick();
        assertTrue(!print.previewDialog.isShowing());
        // left at once, or while the guide shows: the guide goes with the screen
        ActivityController<QRCodePrint> gone = Robolectric.buildActivity(QRCodePrint.class, printIntent).setup();
        ActivityController<QRCodePrint> shown = Robolectric.buildActivity(QRCodePrint.class, printIntent).setup();
        gone.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shown.pause().stop().destroy();
        assertNull(gone.get().previewDialog);
        assertTrue(!shown.get().previewDialog.isShowing());
    }

    @Test
    public void addIndividualFromMainScreen() throws Exception {
        // A type 11 account with airport details, so the main screen offers Add Individual.
        JsonObject me = account(11, true, "TRPName", "City Airport", "Details1", "Terminal 1", "Details2", "Gate 3",
                "Details3", "3", "TRPNameTag", "A1-1");
        QRMainSimple main = login(me);
        assertEquals("Add Individual", main.btnScanTest.getText().toString());
        main.btnScanTest.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.txtEditName)).setText("Lea Santos");
        ((EditText) form.findViewById(R.id.txtContact)).setText("09171234567");
        ((EditText) form.findViewById(R.id.txtEditAddress)).setText("5 Pier Road");
        form.findViewById(R.id.btnAdd).performClick();
        // Adding first warns that the record can't be edited or deleted, and the positive button
        // goes on with the request.
        assertTrue(dialogText(), dialogText().contains("You cannot delete or edit this record"));
        press(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> dialogText().contains("Record successfully added. Click 'Ok' to capture image"));
        // Two more positive presses lead to the image dialog, where Browse starts the gallery
        // pick.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBrowse).performClick();

        Intent print = pickAndCrop(main);
        assertEquals(QRCodePrint.class.getName(), print.getComponent().getClassName());
        // The value splits on --- and its first part, after v.d, is tab-separated: fields[3],
        // itself passed through v.d, is the name, and fields[8] is 2.
        String[] parts = print.getStringExtra("QRCodeValue").split("---");
        String[] fields = v.d(parts[0]).split("\t");
        assertEquals("Lea Santos", v.d(fields[3]));
        assertEquals("2", fields[8]);
        // The added record's TRPNo is the owner's TRPNo with -1 appended.
        assertEquals(me.get("TRPNo").getAsString() + "-1", print.getStringExtra("QRTRPNo"));
        assertEquals("Lea Santos", print.getStringExtra("QRTextVal"));
        assertTrue(print.getStringExtra("QRImageBase").length() > 100);
        QRCodePrint shown = show(QRCodePrint.class, print);
        assertEquals("INDIVIDUAL", text(shown, R.id.txtTypeDesc));
        assertEquals(print.getStringExtra("QRCodeValue"), decode(shown.previewImage));
    }

    // ---- rules and error paths ----

    @Test
    public void scanRulesGiveTheirOwnMessages() throws Exception {
        JsonObject me = account(0, true);
        JsonObject other = account(0, true);
        JsonObject shop = account(1, true, "TRPName", "Shop Two");
        JsonObject train = account(7, true, "TRPName", "Coach 9", "Details1", "MRT");
        QRMainSimple main = login(me);
        QRCodeScanner scanner = openScanner(main, me);
        // Plain text, text with a separator, the account's own code, and a code stamped 30 minutes
        // earlier all give Invalid QR Code.
        assertEquals("Invalid QR Code", scan(scanner, "hello world"));
        assertEquals("Invalid QR Code", scan(scanner, "hello---world"));
        assertEquals("Invalid QR Code", scan(scanner, code(me, 0)));
        assertEquals("Invalid QR Code", scan(scanner, code(other, -30)));
        // A repeat scan is blocked per type, each with its own message: an individual once per
        // day, a business office for 3 hours, a train for 15 minutes.
        assertTrue(scan(scanner, code(other, 0)).startsWith("You have trazed"));
        assertEquals("You've already trazed this Individual for the day", scan(scanner, code(other, 0)));
        assertTrue(scan(scanner, code(shop, 0)).startsWith("You have trazed"));
        assertEquals("You've already trazed this Business/Government Office. You may rescan after 3.0 hours", scan(scanner, code(shop, 0)));
        assertTrue(scan(scanner, code(train, 0)).startsWith("You have trazed"));
        assertEquals("You've already trazed this Train. You may rescan after 15 mins", scan(scanner, code(train, 0)));

        // Scanners opened in COACH or EXIT mode reject codes of the wrong kind with a message
        // naming the code they expect.
        QRCodeScanner coach = show(QRCodeScanner.class, new Intent(main, QRCodeScanner.class).putExtra("SCAN_MODE", "COACH"));
        assertEquals("Invalid QR Code.  Please Quavavel Train Coach QR Code", scan(coach, code(shop, 0)));
        QRCodeScanner exit = show(QRCodeScanner.class, new Intent(main, QRCodeScanner.class).putExtra("SCAN_MODE", "EXIT"));
        assertEquals("Invalid QR Code.  Please Quavavel Exit QR Code", scan(exit, code(train, 0)));

        // A type 1 business account may scan an individual but is refused a train.
        QRMainSimple shopMain = login(shop);
        QRCodeScanner shopScanner = openScanner(shopMain, shop);
        assertEquals("Invalid QR Code. Business/Government Office cannot quavavel  a Train", scan(shopScanner, code(train, 0)));
        assertTrue(scan(shopScanner, code(other, 0)).startsWith("You have trazed"));
    }

    @Test
    public void scanTimesKeepTheirMonthAndNoonHour() {
        // The leading 03 must become Calendar.MARCH, whose value is 2, because Calendar months
        // count from zero.
        assertEquals(Calendar.MARCH, app.database.AppHelper.parseCalendar("030520241230").get(Calendar.MONTH));
        QRCodeScanner scanner = show(QRCodeScanner.class, new Intent(ctx, QRCodeScanner.class));
        // A 12:30 time must show as 12:30 PM, the noon hour, under the short month name and day.
        Dialog shown = scanner.userSession.showAlertMessage("You have trazed a Train successfully", 9, null, "COACH 5", "2024-03-05 12:30:00");
        assertEquals("Mar 05\n12:30 PM", ((TextView) shown.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void coachExitAndForgotPaths() throws Exception {
        JsonObject me = account(0, true);
        // A type 10 entrance station; the coach is type 7, and the exit station is type 10 with
        // Exit in Details2.
        JsonObject entrance = account(10, true, "TRPName", "MRT", "Details1", "North Avenue", "Details2", "Entrance");
        JsonObject coach = account(7, true, "TRPName", "Coach 5", "Details1", "MRT");
        JsonObject exit = account(10, true, "TRPName", "MRT", "Details1", "Central", "Details2", "Exit");
        // Creates the station service directly so it runs before the clock-out screens use
        // stations.
        Robolectric.buildService(BackgroundGetStation.class).create();
        QRClockOut clock = clockOutFor(me, entrance);
        // After entering, the entrance row's scan_Uploaded is -2 and the clock-out screen offers
        // the coach scan.
        assertEquals("-2", scanRow(me, entrance)[1]);
        assertEquals(View.VISIBLE, clock.btnScan.getVisibility());
        clock.btnScan.performClick();
        Intent coachScan = next(clock);
        assertEquals("COACH", coachScan.getStringExtra("SCAN_MODE"));
        QRCodeScanner scanner = show(QRCodeScanner.class, coachScan);
        assertEquals("You have trazed a Train successfully", scan(scanner, code(coach, 0)));
        // The coach scan sets the entrance row to 0 and records the coach row as -1.
        assertEquals("0", scanRow(me, entrance)[1]);
        assertEquals("-1", scanRow(me, coach)[1]);

        // Logging in again opens clock-out for the coach row, and proceed then scan exit starts an
        // EXIT-mode scanner.
        QRClockOut onTrain = pendingClockOut(login(me));
        onTrain.btnProceedExit.performClick();
        onTrain.btnScanExit.performClick();
        Intent exitScan = next(onTrain);
        assertEquals("EXIT", exitScan.getStringExtra("SCAN_MODE"));
        scanner = show(QRCodeScanner.class, exitScan);
        assertEquals("You have trazed a Train Station successfully", scan(scanner, code(exit, 0)));
        // The exit scan leaves both the coach and the exit rows at 0.
        assertEquals("0", scanRow(me, coach)[1]);
        assertEquals("0", scanRow(me, exit)[1]);

        // forgot to scan the coach: exit prompt, manual time-out at an exit station, one fail counted
        JsonObject me2 = account(0, true);
        // A fresh account enters the same station, so its rows don't mix with the first account's.
        QRClockOut forgot = clockOutFor(me2, entrance);
        forgot.btnForgot.performClick();
        assertTrue(forgot.isForgot);
        assertEquals(View.VISIBLE, forgot.btnScanExit.getVisibility());
        forgot.btnManual.performClick();
        assertEquals(View.VISIBLE, forgot.stationText.getVisibility());
        forgot.btnTimeOut.performClick();
        // Time-out without a chosen station is refused with a toast.
        assertEquals("Please select Station", ShadowToast.getTextOfLatestToast());
        forgot.stationText.performClick();
        RecyclerView list = forgot.stationPopup.recyclerView;
        // Measures and lays out the popup's list by hand so it has child rows to click, since
        // nothing draws it here.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getChildAt(0).performClick();
        assertTrue(forgot.stationText.getText().toString().startsWith("MRT - "));
        // Keeps today's date text so it can be restored after the out-of-range attempt.
        String today = forgot.dateText.getText().toString();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday lies before the time in, so time-out is refused.
        forgot.dateText.setText(new SimpleDateFormat("MM/dd/yyyy").format(yesterday.getTime()));
        forgot.btnTimeOut.performClick();
        assertEquals("Selected time must be within your time in and current time", ShadowToast.getTextOfLatestToast());
        forgot.dateText.setText(today);
        timeOut(forgot);
        // The manual time-out sets the entrance row to 1 and counts one fail for this account.
        assertEquals("1", scanRow(me2, entrance)[1]);
        assertEquals(1, AppConstants.database.getFailCount(me2.get("TRPCode").getAsString()));
    }

    @Test
    public void addRecordChecksAndStationForm() throws Exception {
        // A type 9 account, so the button reads Add Resident and the form needs both name and
        // address.
        JsonObject me = account(9, true, "TRPName", "San Roque", "Details1", "Quezon City", "Details2", "5");
        QRMainSimple main = login(me);
        assertEquals("Add Resident", main.btnScanTest.getText().toString());
        main.btnScanTest.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.txtEditName), address = form.findViewById(R.id.txtEditAddress);
        // Each click meets the next rule in order: empty name, name under 2 characters, name with
        // non-letters, empty address, address under 2 characters.
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("Enter Name (First Name Last Name)", name.getError().toString());
        name.setText("A");
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("This field must be at least 2 characters.", name.getError().toString());
        name.setText("Ann 2");
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("This field must contain letters only", name.getError().toString());
        name.setText("Ann Lim");
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("Enter Address", address.getError().toString());
        address.setText("B");
        form.findViewById(R.id.btnAdd).performClick();
        assertEquals("This field must be at least 2 characters.", address.getError().toString());
        address.setText("Block 4");
        form.findViewById(R.id.btnAdd).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> dialogText().contains("Record successfully added. Click 'Ok' to capture image"));
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        // Capture starts ACTION_IMAGE_CAPTURE with request code 3269, writing to main.imageUri.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCapture).performClick();
        Intent capture = next(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(3269, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(main.imageUri, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        JsonObject station = account(10, true, "TRPName", "LRT", "Details1", "Riverside", "Details2", "Entrance",
                "TRPNameTag", "T2", "Details1Tag", "T2-1");
        QRMainSimple stationMain = login(station);
        assertEquals("Add Station", stationMain.btnScanTest.getText().toString());
        stationMain.btnScanTest.performClick();
        form = ShadowDialog.getLatestDialog();
        // The station form hides the address field, so only the name is needed.
        assertEquals(View.GONE, form.findViewById(R.id.txtEditAddress).getVisibility());
        ((EditText) form.findViewById(R.id.txtEditName)).setText("Platform 2");
        form.findViewById(R.id.btnAdd).performClick();
        // Negative on the confirmation closes the form without adding, and the add is then
        // repeated and accepted.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!form.isShowing());
        stationMain.btnScanTest.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtEditName)).setText("Platform 2");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> dialogText().contains("Record successfully added. Click 'Ok' to browse image"));
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent print = pickAndCrop(stationMain);
        // The printed station record carries QROtherType 10 and the name in the fourth tab field.
        assertEquals("10", print.getStringExtra("QROtherType"));
        assertEquals("Platform 2", v.d(v.d(print.getStringExtra("QRCodeValue").split("---")[0]).split("\t")[3]));
    }

    // ---- helpers ----

    /** Opens a screen on top: the one below pauses, as on a device (its receivers stop listening). */
    <T extends Activity> T show(Class<T> type, Intent intent) {
        // Earlier screens are paused but never stopped or destroyed, and they drop out of screens.
        for (ActivityController<?> c : screens) {
            c.pause();
        }
        screens.clear();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Registers an account on the stand-in as the registration screen does, activates it unless told not, reads its QR. */
    JsonObject account(int type, boolean activate, String... kv) throws Exception {
        JsonObject q = new JsonObject();
        // nanoTime keeps usernames distinct between accounts made in one run.
        String user = "u" + System.nanoTime();
        q.addProperty("Username", user);
        q.addProperty("TRPPassword", PW);
        q.addProperty("TRPType", type);
        // Gives 09 plus a nine-digit number from 100000000 to 999999998, 11 digits in all; for
        // example, a remainder of 5 gives 09100000005.
        q.addProperty("TRPContact", "09" + (100000000 + (System.nanoTime() % 899999999)));
        q.addProperty("TRPName", "Ana Cruz");
        q.addProperty("TRPFirstName", "Ana");
        q.addProperty("TRPLastName", "Cruz");
        q.addProperty("TRPEmail", "ana@example.com");
        q.addProperty("TRPAddress", "1 Main St");
        q.addProperty("City", "Manila");
        q.addProperty("Country", "Philippines");
        // Pairs in kv go in after the defaults, so they override them; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            q.addProperty(kv[i], kv[i + 1]);
        }
        // The Id in the registration reply becomes the account's TRPCode.
        q.addProperty("TRPCode", post("REQUEST_TAG", q).get("Id").getAsString());
        if (activate) {
            JsonObject a = new JsonObject();
            // Activation sends the TRPCode under TRPContact and v.b of the issued code under
            // TRPPassword.
            a.addProperty("TRPContact", q.get("TRPCode").getAsString());
            a.addProperty("TRPPassword", v.b(server.activationCode(user)));
            post("REQUEST_ACTIVATE", a);
        }
        JsonObject l = new JsonObject();
        l.addProperty("TRPContact", user);
        l.addProperty("TRPPassword", v.b(PW));
        // Logs in with the username and v.b of the password; the reply's Id is kept as QR and its
        // MfMasterFile.TRPNo as TRPNo.
        JsonObject r = post("REQUEST_LOGIN", l);
        q.addProperty("QR", r.get("Id").getAsString());
        q.addProperty("TRPNo", r.getAsJsonObject("MfMasterFile").get("TRPNo").getAsString());
        return q;
    }

    static JsonObject post(String tag, JsonObject body) throws Exception {
        // Posts through TestSupport.post and parses the reply; a reply that isn't a JSON object
        // throws.
        return JsonParser.parseString(TestSupport.post(tag, body.toString())).getAsJsonObject();
    }

    /** Logs in on the login screen; the profile photo was set on this device before. */
    QRMainSimple login(JsonObject acct) {
        QRLogin screen = show(QRLogin.class, new Intent(ctx, QRLogin.class));
        ((EditText) screen.findViewById(R.id.txtMobilNo)).setText(acct.get("Username").getAsString());
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(PW);
        screen.findViewById(R.id.btnLogin).performClick();
        // The stored user image is written after login starts main but before main is shown, so
        // the main screen finds a profile photo when it opens.
        Intent main = next(screen);
        screen.getSharedPreferences(screen.getString(R.string.app_SharedPreference), Context.MODE_PRIVATE).edit()
                .putString(screen.getString(R.string.app_UserImage64), "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
                .commit();
        return show(QRMainSimple.class, main);
    }

    static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        // Polls until the activity has started something; getNextStartedActivity consumes each
        // intent, so none is returned twice.
        TestSupport.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Today's health row, then the scan button's camera prompt, then the scanner screen. */
    QRCodeScanner openScanner(QRMainSimple main, JsonObject me) {
        // Saves a health row for this account so the scan button skips the health check and goes
        // straight to the camera prompt.
        HealthModel h = new HealthModel();
        h.setTRPCode(me.get("TRPCode").getAsString());
        AppConstants.database.saveHealth(h);
        main.scanBarcodeButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        return show(QRCodeScanner.class, next(main));
    }

    /** The text of a code made by that account minutes from now. */
    static String code(JsonObject acct, int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // The stamp uses MMddyyyyHH-mm; with minutes at -30 it dates the code half an hour back,
        // which the scanner refuses.
        return acct.get("QR").getAsString() + "---" + v.b(new SimpleDateFormat("MMddyyyyHH-mm").format(c.getTime()));
    }

    /** Decodes a text with the camera stand-in and returns the result dialog's message. */
    static String scan(QRCodeScanner scanner, String text) {
        // Restarts the preview before every decode so one scanner can read several codes in a row.
        scanner.mCodeScanner.startPreview();
        assertTrue(scanner.mCodeScanner.decode(text));
        // Reads the message from progressDialog, then dismisses it so the next scan starts clean.
        String message = ((TextView) scanner.progressDialog.findViewById(R.id.txtMessage)).getText().toString();
        scanner.progressDialog.dismiss();
        return message;
    }

    /** scan_Type, scan_Uploaded and scan_Out of the newest row where me scanned that account. */
    static String[] scanRow(JsonObject me, JsonObject of) {
        // Sorts newest first by rowid, so after repeat scans the latest row is read; no row fails
        // the assertion.
        try (Cursor c = AppConstants.database.db.rawQuery("select scan_Type, scan_Uploaded, scan_Out from QuavavelScan"
                + " where scan_TRPCode = ? and scan_VCode = ? order by rowid desc", new String[]{me.get("TRPCode").getAsString(), of.get("QR").getAsString()})) {
            assertTrue(c.moveToFirst());
            return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        }
    }

    /** Scans that account's code, then back on the main screen the pending row opens the clock-out screen. */
    QRClockOut clockOutFor(JsonObject me, JsonObject place) {
        QRCodeScanner scanner = openScanner(login(me), me);
        assertTrue(scan(scanner, code(place, 0)).startsWith("You have trazed"));
        // A new main screen finds the open scan row and starts the clock-out screen for it.
        return pendingClockOut(show(QRMainSimple.class, new Intent(ctx, QRMainSimple.class)));
    }

    QRClockOut pendingClockOut(QRMainSimple main) {
        return show(QRClockOut.class, next(main));
    }

    /** The gallery returns a picture (a MediaStore row with its file), the cropper crops it, the main screen prints. */
    Intent pickAndCrop(QRMainSimple main) throws Exception {
        // The gallery request must already be pending on main.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestSupport.Media.photo = photo;
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = show(CropImageActivity.class, crop);
        cropper.findViewById(R.id.btnCrop).performClick();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // After the crop, the main screen starts the print screen, and that intent is returned.
        return next(main);
    }

    /** Time Out: the request goes 1 s later, the reply updates the row, the screen closes 0.5 s after. */
    static void timeOut(QRClockOut clock) {
        clock.btnTimeOut.performClick();
        // The 1.1 s idle covers the 1 s delay before the request, then the wait holds until the
        // reply hides progress, and a further 0.6 s covers the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestSupport.await(() -> !clock.progressHelper.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(clock.isFinishing());
    }

    void otp(QRMainSimple main, String pin) {
        // Runs pending work so the OTP fragment is attached before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_otp");
        ((EditText) f.getView().findViewById(R.id.txtOtpCode)).setText(pin);
        f.getView().findViewById(R.id.btnOtpOk).performClick();
    }

    static String dialogText() {
        StringBuilder sb = new StringBuilder();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts; a dismissed latest dialog gives an empty string.
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // Every text is followed by |, so callers' contains checks see all texts joined by
            // that separator.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Reads the QR code drawn in the view back with ZXing. */
    static String decode(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable; its ARGB pixels are copied row by row into the
        // array RGBLuminanceSource reads.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white, and QRCodeReader throws if it
        // finds no code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}

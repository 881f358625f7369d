/*
 * Robolectric tests that open a new QuavavelDatabase before each test and close it afterwards. One
 * test checks which scans are listed for an owner by date. The other checks that an update from
 * the server finds the stored user whatever the case of the username.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.Model.RequestResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** The shared database as the screens use it: scans kept per user for 30 days. */
@RunWith(RobolectricTestRunner.class)
public class QuavavelDatabaseTest {
    private QuavavelDatabase db;

    @Before
    public void open() {
        // It is also stored in the static field, because app code reads the database from
        // AppConstants.database.
        db = AppConstants.database = new QuavavelDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        // The field is set to null so that the next test, or code that creates the database when
        // missing, never uses a closed instance.
        AppConstants.database = null;
    }

    @Test
    public void scansAreListedForTheirOwnerWithinThirtyDays() {
        // S1 is U1's scan from today, S2 belongs to U2, and S3 is U1's but 40 days old, so only S1
        // falls inside U1's 30 days.
        db.insertScan(scan("S1", "U1", 0));
        db.insertScan(scan("S2", "U2", 0));
        db.insertScan(scan("S3", "U1", 40));
        ArrayList<QuavavelModel> scans = db.getScans("U1", "0");
        assertEquals(1, scans.size());
        assertEquals("S1", scans.get(0).scan_Id);
        // Lookup is by VP code: S1, scanned now, is inside the window of 5, and S3, 40 days back,
        // is not.
        assertTrue(db.hasRecentScan("VP-S1", 5));
        assertFalse(db.hasRecentScan("VP-S3", 5));
    }

    @Test
    public void aServerUsernameWithCapitalsUpdatesTheStoredUser() {
        MasterfileModel user = new MasterfileModel();
        user.setUsername("AnaCruz");
        // Names are stored Base64-encoded through v.b, and the final assertion expects plain text
        // back from findUser.
        user.setTRPName(b.y.v.b("Ana Cruz"));
        RequestResult result = new RequestResult();
        result.setMFMasterFile(user);
        db.insertUser(result, "pw", "1");
        user.setTRPName(b.y.v.b("Ana Reyes"));
        // The server copy's username has capitals but still updates the stored row.
        db.updateUserFromResult(result);
        // Lookup with an all-lowercase username finds it, so username matching ignores case.
        assertEquals("Ana Reyes", db.findUser("anacruz", "pw").getTRPName());
    }

    private static QuavavelModel scan(String id, String owner, int daysAgo) {
        Calendar when = Calendar.getInstance();
        // daysAgo moves the time back in whole calendar days, and scan_TransDate2 is written in
        // local time in the pattern below.
        when.add(Calendar.DAY_OF_MONTH, -daysAgo);
        QuavavelModel m = new QuavavelModel();
        m.scan_Id = id;
        m.scan_TRPCode = owner;
        m.scan_VPCode = "VP-" + id;
        m.scan_Uploaded = "0";
        m.scan_TransDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when.getTime());
        return m;
    }
}

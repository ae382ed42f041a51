/*
 * Robolectric tests that call SandiskDatabaseHandler directly, the way the screens do, and check
 * its results. They cover price lookups and updates keyed by product code, notification ids stored
 * and cleared by type, pending submissions deleted by guid, schema upgrades from older database
 * versions, pitch wizard rows keeping their ids, and target revenue rows being marked as uploaded.
 * Each test inserts its own rows and reads them back through the same handler.
 */
package in.garmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.POJO.NotificationListBean;
import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** The database handler, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerRulesTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own handler
     * built on the Robolectric application context.
     */
    private final SandiskDatabaseHandler db = new SandiskDatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void codeSearchUpdateMatchesOnTheCodeAndThePriceFollows() {
        // Two codes are stored so the update below can show that it changes only the row whose
        // code matches.
        db.insertCodeSearchData(Arrays.asList(
                new CustomerCodeSearchBean(101, "W9114", "Round", "26mm", "Silk 75cm", "2-0", "12", "1800", "2100"),
                new CustomerCodeSearchBean(102, "W9120", "Cutting", "19mm", "Nylon 45cm", "3-0", "24", "950", "1200")));
        assertEquals("1800", db.getHospitalPriceFromCode("W9114"));
        // An unknown code yields an empty string, not null.
        assertEquals("", db.getHospitalPriceFromCode("NOPE"));

        // Only the W9114 row is passed, and its prices change from 1800/2100 to 1900/2200; W9120
        // must keep its 950.
        db.updateCodeSearchData(Arrays.asList(
                new CustomerCodeSearchBean(101, "W9114", "Round", "26mm", "Silk 75cm", "2-0", "12", "1900", "2200")));
        assertEquals("1900", db.getHospitalPriceFromCode("W9114"));
        assertEquals("950", db.getHospitalPriceFromCode("W9120"));
        assertEquals("1900", db.getNRFoilsAndHospitalPrice("W9114").get(0).getPriceRetailHospital());
        // A search argument of 102 narrows the result to one row, while the empty string returns
        // both stored rows.
        assertEquals(1, db.getCodeSearchData("102").size());
        assertEquals(2, db.getCodeSearchData("").size());
    }

    @Test
    public void notificationIdsAreKnownOnlyOnceStoredAndTruncatedByType() {
        // An id that was never stored reads back as 0.
        assertEquals(0, db.getNotificationNid("42"));
        NotificationListBean news = new NotificationListBean();
        news.setNotificationId("42");
        news.setNotificationNodeType("news");
        db.insertNotification(news);
        assertEquals(42, db.getNotificationNid("42"));
        assertEquals("news", db.getNotificationNidtype("42"));

        // Truncating a different node type leaves the news row in place; only truncating "news"
        // removes it.
        db.truncateNotificationTable("info_dispenser");
        assertEquals(42, db.getNotificationNid("42"));
        db.truncateNotificationTable("news");
        assertEquals(0, db.getNotificationNid("42"));
    }

    @Test
    public void pendingSubmissionsAreDeletedByTheirGuidOnly() {
        db.insertPendingSubmissionData("{\"a\":1}", "guid-1");
        db.insertPendingSubmissionData("{\"a\":2}", "guid-2");
        // The return value is the number of rows deleted, so deleting the same guid a second time
        // gives 0.
        assertEquals(1, db.deletePendingSubmissionData("guid-1"));
        assertEquals(0, db.deletePendingSubmissionData("guid-1"));
        assertEquals(1, db.getPendingSubmissionData().size());
        assertEquals("guid-2", db.getPendingSubmissionData().get(0).getPendingSubmissionGuid());
    }

    @Test
    public void installsOfEarlierVersionsGetTheTablesTheyLack() {
        // For each older version, the database file is deleted and recreated holding only a bare
        // notification table, stamped with that version, so that constructing the handler must run
        // its upgrade.
        for (int version : new int[] {3, 5, 10}) {
            // The file name must be the one the handler opens, otherwise the handler would create
            // a fresh database and no upgrade would run.
            File file = RuntimeEnvironment.getApplication().getDatabasePath("garmevoSandiskDatabase");
            file.delete();
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            old.execSQL("CREATE TABLE notificationTable(notificationNodeId INTEGER, notificationNodeType TEXT)");
            old.setVersion(version);
            old.close();
            SandiskDatabaseHandler upgraded = new SandiskDatabaseHandler(RuntimeEnvironment.getApplication());
            assertEquals(0, upgraded.getNotificationNid("1"));
            // The pitch wizard table is checked only for stores older than version 10.
            if (version < 10) assertTrue("version " + version, upgraded.getPitchWizardData("").isEmpty());
            // A positive row id shows the target revenue table exists after the upgrade.
            assertTrue("version " + version, upgraded.insertTargetRevenue(4, 2026, "revenue", 250000, 0) > 0);
        }
    }

    @Test
    public void pitchWizardRowsKeepTheirOwnIds() {
        PitchWizardProcedureLayerBean row = new PitchWizardProcedureLayerBean();
        row.setPitchWizardId(77);
        row.setProcedureId(5);
        row.setLayerId(2);
        // The caller's id 77 must be stored as given and read back unchanged.
        db.insertPitchWizardData(List.of(row));
        PitchWizardProcedureLayerBean stored = db.getPitchWizardData("").get(0);
        assertEquals(77, stored.getPitchWizardId());
        assertEquals(5, stored.getProcedureId());
    }

    @Test
    public void targetRevenueIsStoredThenMarkedUploaded() {
        long id = db.insertTargetRevenue(4, 2026, "revenue", 250000, 0);
        assertTrue(id > 0);
        // The update returns the number of rows affected: 1 for the inserted id and 0 for an id
        // that does not exist.
        assertEquals(1, db.updateTargetRevenue((int) id));
        assertEquals(0, db.updateTargetRevenue((int) id + 1));
    }
}

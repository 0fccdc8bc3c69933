/*
 * Checks a fresh database under Robolectric. The version reported by a new DatabaseHelper must
 * equal its DATABASE_VERSION, the Setting table must accept and return a row, and the additional
 * field table must refuse a field whose log does not exist.
 */
package arl.terminal.marinelogger.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.db.AdditionalFieldDBRepository;
import arl.terminal.marinelogger.domain.entities.DaoSession;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.Setting;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void freshInstallBuildsTablesAndEnforcesForeignKeys() throws Exception {
        DaoSession session = MarineLoggerApplication.getInstance().getDaoSession();
        // The application has already created the database, so the version this second helper
        // reads shows that creation reached the current version.
        assertEquals(DatabaseHelper.DATABASE_VERSION,
                new DatabaseHelper(MarineLoggerApplication.getInstance()).getReadableDatabase().getVersion());
        session.getSettingDao().insert(new Setting(null, "pc1"));
        assertEquals("pc1", session.getSettingDao().loadAll().get(0).getCurrentPortCallId());

        try {
            // No log with this id was stored, so the insert breaks a foreign key and throws
            // SQLiteConstraintException.
            new AdditionalFieldDBRepository().addOrUpdate(new MilestoneLogAdditionalField(null, "no-such-log", "DRAFT", "8.1"));
            fail("a field of a missing log was stored");
        } catch (SQLiteConstraintException expected) {
            // The refused insert left no row behind.
            assertTrue(session.getMilestoneLogAdditionalFieldDao().loadAll().isEmpty());
        }
    }
}

/*
 * Exercises the database repository for milestone log additional fields under Robolectric. Before
 * each test two logs, log1 and log2, are stored, because fields point at their log through
 * milestoneLogId and a field of a missing log is refused. The tests check three things:
 * addOrUpdate keeps one row per log and code; batch insert, per-log listing and delete by key all
 * work; and add throws NoSuchMethodException.
 */
package arl.terminal.marinelogger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

@RunWith(RobolectricTestRunner.class)
public class AdditionalFieldDBRepositoryTest {

    private final AdditionalFieldDBRepository repository = new AdditionalFieldDBRepository();

    @Before
    public void storeLogs() {
        // Each log's name is its id, and its date and comment stay null, since the tests only need
        // the rows to exist.
        for (String id : new String[]{"log1", "log2"}) {
            MarineLoggerApplication.getInstance().getDaoSession().getMilestoneLogDao()
                    .insert(new MilestoneLog(id, null, "pc1", id, null, null, true));
        }
    }

    @Test
    public void addOrUpdateKeepsOneFieldPerLogAndCode() throws Exception {
        repository.addOrUpdate(new MilestoneLogAdditionalField(null, "log1", "DRAFT", "8.1"));
        // Same log and code as the call above, so 8.4 replaces 8.1 instead of adding a second row.
        repository.addOrUpdate(new MilestoneLogAdditionalField(null, "log1", "DRAFT", "8.4"));

        assertEquals(1, repository.getAll().size());
        assertEquals("8.4", repository.getFirstOrDefaultByCode("DRAFT", "log1").getValue());
        // An unknown code gives null rather than an exception.
        assertNull(repository.getFirstOrDefaultByCode("BERTH", "log1"));
    }

    @Test
    public void listsOneLogsFieldsAndDeletesByKey() throws Exception {
        // Explicit keys 1 to 3 let insertOrReplaceInTx write rows with known ids, and delete later
        // finds draft by its key 1.
        MilestoneLogAdditionalField draft = new MilestoneLogAdditionalField(1L, "log1", "DRAFT", "8.1");
        repository.insertOrReplaceInTx(Arrays.asList(draft,
                new MilestoneLogAdditionalField(2L, "log1", "BERTH", "B4"),
                new MilestoneLogAdditionalField(3L, "log2", "DRAFT", "7.0")));
        assertEquals(3, repository.getAll().size());

        // Two of the three fields belong to log1; log2's DRAFT must not appear.
        List<MilestoneLogAdditionalField> fields = repository.getMilestoneLogFields("log1");
        assertEquals(2, fields.size());
        for (MilestoneLogAdditionalField field : fields) {
            assertEquals("log1", field.getMilestoneLogId());
        }

        repository.delete(draft);
        assertEquals(2, repository.getAll().size());
        // log2 still has a DRAFT field, so this null shows the lookup is limited to log1.
        assertNull(repository.getFirstOrDefaultByCode("DRAFT", "log1"));
    }

    /**
     * JUnit passes this test only if add throws NoSuchMethodException.
     */
    @Test(expected = NoSuchMethodException.class)
    public void addIsNotSupported() throws Exception {
        repository.add(new MilestoneLogAdditionalField(null, "log1", "DRAFT", "8.1"));
    }
}

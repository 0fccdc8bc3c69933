/*
 * Launcher activity that hosts the history screen and the sync button. On every resume it counts
 * the milestone logs whose synced flag is false, in one transaction of the app's session, and
 * enables the button only while that count is above zero.
 */
package arl.terminal.marinelogger;

import android.app.Activity;
import android.os.Bundle;

import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;

/**
 * Launcher: the sync button above the history screen.
 */
public class MainActivity extends Activity implements IActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so logs stored or changed while the activity was paused are
        // reflected in the button.
        invalidateSyncButtonState();
    }

    @Override
    public void invalidateSyncButtonState() {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        builder.setCallable(() -> builder.getSession().getMilestoneLogDao().queryBuilder()
                .where(MilestoneLogDao.Properties.Synced.eq(false)).count());
        // count() gives a long, which comes back boxed as Long through the untyped builder; two
        // unsynced logs give 2 and enable the button, none gives 0 and disables it.
        findViewById(R.id.syncButton).setEnabled((Long) builder.execute() > 0);
    }
}

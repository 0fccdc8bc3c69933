package arl.terminal.marinelogger.db.source;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.domain.entities.DaoSession;

/**
 * Runs a piece of database work with no result in one transaction of the app's session.
 */
public class DaoRunnableBuilder {

    private Runnable runnable;

    public DaoSession getSession() {
        return MarineLoggerApplication.getInstance().getDaoSession();
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void execute() {
        getSession().runInTx(runnable);
    }
}

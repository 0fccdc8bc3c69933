package arl.terminal.marinelogger.db.source;

import java.util.concurrent.Callable;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.domain.entities.DaoSession;

/**
 * Runs a piece of database work in one transaction of the app's session and gives back its
 * result untyped; callers cast it.
 */
public class DaoCallableBuilder {

    private Callable<Object> callable;

    public DaoSession getSession() {
        return MarineLoggerApplication.getInstance().getDaoSession();
    }

    public void setCallable(Callable<Object> callable) {
        this.callable = callable;
    }

    /**
     * A checked exception thrown by the work comes back wrapped in greenDAO's DaoException.
     */
    public Object execute() {
        return getSession().callInTxNoException(callable);
    }
}

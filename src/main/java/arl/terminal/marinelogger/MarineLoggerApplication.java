package arl.terminal.marinelogger;

import android.app.Application;

import arl.terminal.marinelogger.domain.entities.DaoMaster;
import arl.terminal.marinelogger.domain.entities.DaoSession;
import arl.terminal.marinelogger.infrastructure.DatabaseHelper;

/**
 * Application class: holds the app's one greenDAO session and the flag that tells the history
 * screen to reload its logs.
 */
public class MarineLoggerApplication extends Application {

    private static MarineLoggerApplication instance;

    private DaoSession daoSession;
    private boolean isNeedHistoryRefresh;

    public static MarineLoggerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DatabaseHelper builds and upgrades the tables from the raw migration scripts.
        daoSession = new DaoMaster(new DatabaseHelper(this).getWritableDatabase()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public boolean getIsNeedHistoryRefresh() {
        return isNeedHistoryRefresh;
    }

    public void setIsNeedHistoryRefresh(boolean isNeedHistoryRefresh) {
        this.isNeedHistoryRefresh = isNeedHistoryRefresh;
    }
}

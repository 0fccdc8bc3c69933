package arl.terminal.marinelogger.ui.presenters;

import android.content.res.Resources;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;
import arl.terminal.marinelogger.domain.entities.Setting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the history list: reads the current port call's logs and formats them.
 */
public class HistoryAdapterPresenter {

    private final SimpleDateFormat logTimeFormat;
    private final Setting setting;

    public HistoryAdapterPresenter(Resources resources, Setting setting) {
        // Built once: every row the list binds formats its log's time.
        this.logTimeFormat = new SimpleDateFormat(resources.getString(R.string.log_date_format), Locale.getDefault());
        this.setting = setting;
    }

    /**
     * Logs of the setting's current port call, oldest first; none while no port call is current.
     */
    public List<MilestoneLog> getMilestoneLogsForCurrentPortCall() {
        if (setting.getCurrentPortCallId() == null)
            return new ArrayList<>();
        DaoCallableBuilder builder = new DaoCallableBuilder();
        builder.setCallable(() -> builder.getSession().getMilestoneLogDao().queryBuilder()
                .where(MilestoneLogDao.Properties.PortCallId.eq(setting.getCurrentPortCallId()))
                .orderAsc(MilestoneLogDao.Properties.LogDate).list());
        return (List<MilestoneLog>) builder.execute();
    }

    /**
     * Stores a log's new comment and marks the log not synced.
     *
     * @return false when no log has that id
     */
    public boolean updateLogComment(String id, String value) {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        builder.setCallable(() -> {
            MilestoneLogDao dao = builder.getSession().getMilestoneLogDao();
            MilestoneLog log = dao.load(id);
            if (log == null)
                return false;
            log.setComment(value);
            log.setSynced(false);
            dao.update(log);
            return true;
        });
        return (Boolean) builder.execute();
    }

    public String getLogTime(MilestoneLog log) {
        return logTimeFormat.format(log.getLogDate());
    }
}

package arl.terminal.marinelogger.ui.view.history;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

/**
 * Child row of the history list: a log inside an opened group. Its name and time are data bound,
 * the rest is set here.
 */
public class HistoryItemExpanded {

    /**
     * What layout history_milestone_item_expanded binds.
     */
    public static class ViewModel {
        public final String name;
        public final String time;

        public ViewModel(String name, String time) {
            this.name = name;
            this.time = time;
        }
    }

    public static ViewModel getViewModel(MilestoneLog log, HistoryAdapterPresenter presenter) {
        return new ViewModel(log.getName(), presenter.getLogTime(log));
    }

    public static void setData(MilestoneLog log, View root, HistoryAdapterPresenter presenter, Setting settings, Resources resources, FragmentManager fm) {
        ((TextView) root.findViewById(R.id.milestoneComment)).setText(log.getComment());
    }
}

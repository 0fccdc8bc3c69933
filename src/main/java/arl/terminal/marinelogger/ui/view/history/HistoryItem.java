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
 * Group row of the history list: a log with no parent, shown with the arrow that opens its group.
 */
public class HistoryItem {

    public interface OnClickMilestoneLogListener {
        void onClickMilestoneLog(MilestoneLog milestoneLog, boolean isFromHistory);
    }

    private final View view;
    private final HistoryAdapterPresenter presenter;
    private final OnClickMilestoneLogListener listener;

    public HistoryItem(View view, Resources resources, HistoryAdapterPresenter presenter, FragmentManager fm, Setting settings, OnClickMilestoneLogListener listener) {
        this.view = view;
        this.presenter = presenter;
        this.listener = listener;
    }

    /**
     * Leaves the arrow alone: the adapter sets it from the group's expanded state.
     */
    public void setData(MilestoneLog log) {
        ((TextView) view.findViewById(R.id.milestoneName)).setText(log.getName());
        ((TextView) view.findViewById(R.id.milestoneTime)).setText(presenter.getLogTime(log));
        ((TextView) view.findViewById(R.id.milestoneComment)).setText(log.getComment());
        // The texts open the log; the rest of the row still opens and closes the group.
        view.findViewById(R.id.milestoneTexts).setOnClickListener(v -> listener.onClickMilestoneLog(log, true));
    }

    public View resultView() {
        return view;
    }
}

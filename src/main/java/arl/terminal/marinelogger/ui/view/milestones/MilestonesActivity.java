/*
 * Shows one milestone log on its own screen. It reads the log id from the launching intent, loads
 * the log in one transaction, and inflates the history child-row layout through its binding to
 * show the name and time. The comment is then set directly on the same root view.
 */
package arl.terminal.marinelogger.ui.view.milestones;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBinding;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpanded;

/**
 * Milestones screen of one log, opened from the history: shows the log's name, time and comment.
 */
public class MilestonesActivity extends Activity {

    public static final String EXTRA_MILESTONE_LOG_ID = "milestoneLogId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EXTRA_MILESTONE_LOG_ID);
        DaoCallableBuilder builder = new DaoCallableBuilder();
        builder.setCallable(() -> builder.getSession().getMilestoneLogDao().load(id));
        MilestoneLog log = (MilestoneLog) builder.execute();

        // The presenter is only needed here to format the log time, which does not read the
        // setting.
        HistoryAdapterPresenter presenter = new HistoryAdapterPresenter(getResources(), null);
        HistoryMilestoneItemExpandedBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.history_milestone_item_expanded, null, false);
        binding.setViewModel(HistoryItemExpanded.getViewModel(log, presenter));
        // Pushes the view model into the name and time views now, before the root becomes the
        // content view.
        binding.executePendingBindings();
        // The comment is not part of the binding, so it is set by hand on the bound root.
        HistoryItemExpanded.setData(log, binding.getRoot(), presenter, null, getResources(), getFragmentManager());
        setContentView(binding.getRoot());
    }
}

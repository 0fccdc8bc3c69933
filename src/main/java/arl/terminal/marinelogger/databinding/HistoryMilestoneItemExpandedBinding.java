package arl.terminal.marinelogger.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpanded;

/**
 * Binding of layout history_milestone_item_expanded, written by hand as the data binding compiler
 * would generate it, since no binding compiler runs in this build. It binds the view model's name
 * and time.
 */
public class HistoryMilestoneItemExpandedBinding extends ViewDataBinding {

    public final TextView milestoneName;
    public final TextView milestoneTime;

    private HistoryItemExpanded.ViewModel mViewModel;

    private HistoryMilestoneItemExpandedBinding(View root) {
        super(root);
        milestoneName = root.findViewById(R.id.milestoneName);
        milestoneTime = root.findViewById(R.id.milestoneTime);
    }

    public static HistoryMilestoneItemExpandedBinding bind(View view) {
        return new HistoryMilestoneItemExpandedBinding(view);
    }

    public void setViewModel(HistoryItemExpanded.ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        milestoneName.setText(mViewModel != null ? mViewModel.name : null);
        milestoneTime.setText(mViewModel != null ? mViewModel.time : null);
    }
}

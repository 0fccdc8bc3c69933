/*
 * Feeds an expandable list with the milestone logs of the current port call, grouping each parent
 * log with its child logs. The presenter loads the logs, and setMilestoneLogsList folds them into
 * an insertion-ordered map whose values are lists: index 0 is the group row and the rest are its
 * children. Group and child positions are resolved by indexing the map's values in order. A
 * comment entered through the text dialog is saved by the presenter, then the map is rebuilt and
 * the list redrawn. refreshHistory reloads only while the application-wide history-refresh flag is
 * set, and each rebuild clears that flag. The last row view of each group is cached so the expand
 * and collapse callbacks can change its arrow icon.
 */
package arl.terminal.marinelogger.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.interfaces.IActivityBase;
import arl.terminal.marinelogger.databinding.HistoryMilestoneItemExpandedBinding;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;
import arl.terminal.marinelogger.ui.presenters.IView;
import arl.terminal.marinelogger.ui.view.history.HistoryItem;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpanded;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;

import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * class for history milestones adapter control
 */

public class HistoryMilestonesAdapter extends BaseExpandableListAdapter implements IView, ArlTextualInputDialog.OnValueEnteredListener, HistoryItem.OnClickMilestoneLogListener {
    /**
     * Keyed by the parent log id, or by the log's own id for a top-level log; insertion order
     * fixes the group positions.
     */
    private Map<String, List<MilestoneLog>> logs;
    private Resources resources;
    private Activity activity;
    private FragmentManager fm;
    private Setting settings;
    private HistoryAdapterPresenter presenter;
    private HistoryMilestonesFragment fragment;

    /**
     * Holds the last row returned for each group position. Entries are overwritten on redraw but
     * never removed.
     */
    private Map<Integer, View> views = new LinkedHashMap<>();

    public HistoryMilestonesAdapter(Activity activity, HistoryMilestonesFragment fragment, FragmentManager fm, Setting settings) {
        this.activity = activity;
        this.fragment = fragment;
        this.resources = activity.getResources();
        this.fm = fm;
        this.settings = settings;
        presenter = new HistoryAdapterPresenter(resources, settings);

        // Loads right away, so the group and child counts are valid before the list first asks for
        // them.
        setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
    }

    /**
     * Example: input [A, B (parent A), C] gives {A: [A, B], C: [C]}. The log that reaches a key
     * first heads that group, so the input order decides which log is shown as the group row.
     */
    public void setMilestoneLogsList(List<MilestoneLog> list) {
        Map<String, List<MilestoneLog>> groupedLogs = new LinkedHashMap<>();
        for (MilestoneLog log : list) {
            List<MilestoneLog> groupLogs = new ArrayList<>();
            // Children go under their parent's key and other logs under their own id, so a parent
            // and its children share one list.
            String id = isChild(log) ? log.getParentGroupLogId() : log.getId();
            if (groupedLogs.get(id) != null)
                groupLogs = groupedLogs.get(id);
            groupLogs.add(log);
            if (isChild(log))
                groupedLogs.put(log.getParentGroupLogId(), groupLogs);
            else
                groupedLogs.put(log.getId(), groupLogs);
        }
        logs = groupedLogs;
        // Clearing the flag after a rebuild stops refreshHistory from reloading again until
        // something sets it.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(false);
    }

    private boolean isChild(MilestoneLog log) {
        // A log whose parent id is null or equals its own id counts as a group head, not a child.
        return log.getParentGroupLogId() != null && !log.getId().equals(log.getParentGroupLogId());
    }

    @Override
    public void onValueEntered(String id, String value) {
        // Reloads and redraws only when the presenter reports a successful update. The cast
        // requires the hosting activity to implement IActivityBase.
        if (presenter.updateLogComment(id, value)) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            notifyDataSetChanged();
            ((IActivityBase) activity).invalidateSyncButtonState();
        }
    }

    /**
     * Reloads only when some other part of the app has set the application flag, which avoids a
     * database read on every call.
     */
    public void refreshHistory() {
        if (MarineLoggerApplication.getInstance().getIsNeedHistoryRefresh()) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return this.logs != null ? this.logs.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.logs == null)
            return 0;
        // values().toArray() copies the map's values in insertion order on each call, so position
        // n is the nth key inserted.
        List groupLogs = (List) this.logs.values().toArray()[groupPosition];
        // The head entry is not counted as a child, e.g. [A, B, C] gives 2 children.
        return groupLogs.size() > 0 ? groupLogs.size() - 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.logs != null ? getParentMilestone(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.logs != null ? getChildMilestoneList(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Depends on getGroupView having already stored a view for this position.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_open);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_close);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.history_milestone_item, null);
        }
        // A new HistoryItem is created on every call so a recycled row is rebound to the data of
        // this position.
        HistoryItem historyItem = new HistoryItem(rowView, activity.getResources(), presenter, fm, settings, this::onClickMilestoneLog);
        historyItem.setData(getParentMilestone(groupPosition));
        // A recycled row may come from a group in the other state, so the arrow follows isExpanded.
        ((ImageView) rowView.findViewById(R.id.explicationIcon)).setImageResource(isExpanded ? R.drawable.ic_group_close : R.drawable.ic_group_open);
        // Stored so onGroupExpanded and onGroupCollapsed can find this group's arrow icon later.
        views.put(groupPosition, historyItem.resultView());
        return historyItem.resultView();
    }

    private MilestoneLog getParentMilestone(int groupPosition) {
        // The group row is always element 0 of the group's list.
        return (MilestoneLog) ((List) this.logs.values().toArray()[groupPosition]).get(0);
    }

    private List<MilestoneLog> getChildMilestoneList(int group) {
        // Copies elements 1 to n-1, so child position 0 maps to list index 1.
        List<MilestoneLog> list = (List<MilestoneLog>) this.logs.values().toArray()[group];
        List<MilestoneLog> result = new ArrayList<>();
        for (int i = 1; i < list.size(); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private MilestoneLog getChildMilestone(int group, int position) {
        return getChildMilestoneList(group).get(position);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        HistoryMilestoneItemExpandedBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.history_milestone_item_expanded, parent, false);
            convertView = binding.getRoot();
        } else {
            // A recycled row carries its binding in its tag, set further below, which avoids
            // inflating the layout again.
            binding = (HistoryMilestoneItemExpandedBinding) convertView.getTag();
        }

        MilestoneLog log = getChildMilestone(groupPosition, childPosition);
        binding.setViewModel(HistoryItemExpanded.getViewModel(log, presenter));
        // Applies the new view model at once, so a recycled row does not briefly show the previous
        // log before setData runs.
        binding.executePendingBindings();
        convertView.setTag(binding);

        // Runs after the binding so any view changes made here are not overwritten by pending
        // bindings.
        HistoryItemExpanded.setData(log, binding.getRoot(), presenter, settings, resources, fm);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onClickMilestoneLog(MilestoneLog milestoneLog, boolean isFromHistory) {
        // Navigation belongs to the fragment; the adapter only forwards the clicked log and where
        // the click came from.
        fragment.navigateMilestonesScreen(milestoneLog, isFromHistory);
    }
}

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
     * Maps a group id to its logs in insertion order. The first log stored under a key is the
     * group row; the rest are its children.
     */
    private Map<String, List<MilestoneLog>> logs;
    private Resources resources;
    private Activity activity;
    private FragmentManager fm;
    private Setting settings;
    private HistoryAdapterPresenter presenter;
    private HistoryMilestonesFragment fragment;

    /**
     * Group position mapped to the last row view built for it. Only getGroupView fills it. The
     * expand and collapse handlers read from it to swap the arrow icon.
     */
    private Map<Integer, View> views = new LinkedHashMap<>();

    public HistoryMilestonesAdapter(Activity c, HistoryMilestonesFragment fragment, FragmentManager fm, Setting user) {
        this.activity = c;
        this.fragment = fragment;
        this.resources = activity.getResources();
        this.fm = fm;
        this.settings = user;
        presenter = new HistoryAdapterPresenter(resources, user);

        setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
    }

    /**
     * Groups logs by parent group id and keeps the input order. Example: A (no parent), B and C
     * (parent A), D gives {A:[A,B,C], D:[D]}. A child listed before its parent would become that
     * group's header.
     */
    public void setMilestoneLogsList(List<MilestoneLog> list) {
        Map<String, List<MilestoneLog>> mapThumbnailUrl = new LinkedHashMap<>();
        for (MilestoneLog log : list) {
            List<MilestoneLog> listSubLog = new ArrayList<>();
            String id = isChild(log) ? log.getParentGroupLogId() : log.getId();
            // Reuses the existing group list so that logs sharing a key accumulate.
            if (mapThumbnailUrl.get(id) != null)
                listSubLog = mapThumbnailUrl.get(id);
            listSubLog.add(log);
            if (isChild(log))
                mapThumbnailUrl.put(log.getParentGroupLogId(), listSubLog);
            else
                mapThumbnailUrl.put(log.getId(), listSubLog);
        }
        logs = mapThumbnailUrl;
        // Clears the application-wide flag so refreshHistory skips reloading until the flag is set
        // again.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(false);
    }

    private boolean isChild(MilestoneLog log) {
        // A log whose parent id equals its own id counts as a group head, not a child.
        return log.getParentGroupLogId() != null && !log.getId().equals(log.getParentGroupLogId());
    }

    @Override
    public void onValueEntered(String id, String value) {
        // Only reloads and updates the sync button when the comment update reports success.
        if (presenter.updateLogComment(id, value)) {
            setMilestoneLogsList(presenter.getMilestoneLogsForCurrentPortCall());
            notifyDataSetChanged();
            // Requires the hosting activity to implement IActivityBase, otherwise the cast throws.
            IActivityBase activityBase = (IActivityBase) activity;
            activityBase.invalidateSyncButtonState();
        }
    }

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
    public int getChildrenCount(int i) {
        if (this.logs == null)
            return 0;
        // Group position is resolved through the map's insertion order. Each call copies all
        // values into an array.
        List childrenLogs = (List) this.logs.values().toArray()[i];
        // Leaves out the header at index 0. For example, [A,B,C] gives 2 children.
        return childrenLogs.size() > 0 ? childrenLogs.size() - 1 : 0;
    }

    @Override
    public Object getGroup(int i) {
        return this.logs != null ? getParentMilestone(i) : null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return this.logs != null ? getChildMilestoneList(i).get(i1) : null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_open);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        ((ImageView) views.get(groupPosition).findViewById(R.id.explicationIcon)).setImageResource(R.drawable.ic_group_close);
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.history_milestone_item, null);
        }
        HistoryItem historyItem = new HistoryItem(rowView, activity.getResources(), presenter, fm, settings, this::OnClickMilestoneLogListener);
        historyItem.setData(getParentMilestone(i));
        // A recycled row may come from a group in the other state, so the arrow follows isExpanded.
        ((ImageView) rowView.findViewById(R.id.explicationIcon)).setImageResource(b ? R.drawable.ic_group_close : R.drawable.ic_group_open);
        // Stores the view so onGroupExpanded and onGroupCollapsed can reach this row's icon.
        views.put(i, historyItem.resultView());
        return historyItem.resultView();
    }

    private MilestoneLog getParentMilestone(int i) {
        return (MilestoneLog) ((List) this.logs.values().toArray()[i]).get(0);
    }

    private List<MilestoneLog> getChildMilestoneList(int group) {
        List<MilestoneLog> list = (List<MilestoneLog>) this.logs.values().toArray()[group];
        List<MilestoneLog> result = new ArrayList<>();
        // Starts at 1 because index 0 is the group header.
        for (int i = 1; i < list.size(); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private MilestoneLog getChildMilestone(int group, int position) {
        return getChildMilestoneList(group).get(position);
    }

    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        HistoryMilestoneItemExpandedBinding binding;
        if (view == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.history_milestone_item_expanded, viewGroup, false);
            view = binding.getRoot();
        } else {
            // A recycled view carries its binding in the tag set below.
            binding = (HistoryMilestoneItemExpandedBinding) view.getTag();
        }

        MilestoneLog log = getChildMilestone(i, i1);
        binding.setViewModel(HistoryItemExpanded.getViewModel(log, presenter));
        binding.executePendingBindings();
        // Saved so that reusing this view can skip inflating again.
        view.setTag(binding);

        HistoryItemExpanded.setData(log, binding.getRoot(), presenter, settings, resources, fm);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void OnClickMilestoneLogListener(MilestoneLog milestoneLog, boolean isFromHistory) {
        fragment.navigateMilestonesScreen(milestoneLog, isFromHistory);
    }
}

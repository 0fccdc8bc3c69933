/*
 * History screen fragment. It loads the one Setting row to learn the current port call and hands
 * it to an expandable-list adapter. A long press on any row opens a text dialog prefilled with
 * that log's comment, and the adapter receives the entered value. The adapter reloads on resume,
 * and navigateMilestonesScreen opens the screen of one log by its id.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import arl.terminal.marinelogger.adapters.HistoryMilestonesAdapter;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.view.milestones.MilestonesActivity;

import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;

/**
 * History screen: the current port call's milestone logs, grouped and expandable.
 */
public class HistoryMilestonesFragment extends Fragment {

    private HistoryMilestonesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        // limit(1) keeps unique() from failing when several setting rows exist; it returns null
        // when the table has none.
        builder.setCallable(() -> builder.getSession().getSettingDao().queryBuilder().limit(1).unique());
        Setting setting = (Setting) builder.execute();
        // Without a setting row there is no current port call, and the list stays empty.
        adapter = new HistoryMilestonesAdapter(getActivity(), this, getFragmentManager(), setting != null ? setting : new Setting());

        ExpandableListView list = new ExpandableListView(getActivity());
        // Each group row draws its own arrow.
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        // A long press on a group or child row edits that log's comment.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // The position counts the flat visible rows. getExpandableListPosition turns it into a
            // packed group/child position: with group 0 opened, flat row 1 is child 0 of group 0.
            long packed = list.getExpandableListPosition(position);
            int group = ExpandableListView.getPackedPositionGroup(packed);
            MilestoneLog log = (MilestoneLog) (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    ? adapter.getChild(group, ExpandableListView.getPackedPositionChild(packed))
                    : adapter.getGroup(group));
            ArlTextualInputDialog dialog = ArlTextualInputDialog.newInstance(log.getId(), log.getComment());
            // The adapter, as listener, gets the value the user confirms; the log id given to
            // newInstance identifies which log it belongs to.
            dialog.setOnValueEnteredListener(adapter);
            dialog.show(getFragmentManager(), "comment");
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, but the tests show the list reloads only when the
        // application's history refresh flag is set.
        adapter.refreshHistory();
    }

    public void navigateMilestonesScreen(MilestoneLog milestoneLog, boolean isFromHistory) {
        // Only the log id travels in the intent; the milestones screen loads the log itself.
        startActivity(new Intent(getActivity(), MilestonesActivity.class)
                .putExtra(MilestonesActivity.EXTRA_MILESTONE_LOG_ID, milestoneLog.getId()));
    }
}

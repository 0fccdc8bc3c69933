/*
 * Drives the history list inside MainActivity under Robolectric, on a screen 900dp high so enough
 * rows are laid out. Each test starts with one setting whose current port call is pc1, stores logs
 * through the DAO, starts the activity and reads the list back through its fragment. The main
 * looper is idled before each read so posted work has run. Covered are grouping and the arrow,
 * arrows on recycled rows, reload on resume, the sync button, comment editing by long press, and
 * opening a log's screen.
 */
package arl.terminal.marinelogger.ui.view.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import arl.terminal.marinelogger.MainActivity;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;
import arl.terminal.marinelogger.ui.view.milestones.MilestonesActivity;

import com.arl.shipping.ui.controls.dialogs.ArlTextualInputDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HistoryMilestonesFragmentTest {

    private MilestoneLogDao logDao;
    private ActivityController<MainActivity> controller;

    @Before
    public void storePortCall() {
        // With UTC as the default zone, a log at minute n shows as 01.01.1970 00:0n whatever the
        // host zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MarineLoggerApplication.getInstance().getDaoSession().getSettingDao().insert(new Setting(null, "pc1"));
        logDao = MarineLoggerApplication.getInstance().getDaoSession().getMilestoneLogDao();
    }

    private void storeLog(String id, String parentId, String portCallId, int minute, boolean synced) {
        // Name and comment come from the id, and the date is minutes after the epoch. For example,
        // storeLog("c1", "g", "pc1", 2, true) gives "Log c1", "note c1" and 00:02.
        logDao.insert(new MilestoneLog(id, parentId, portCallId, "Log " + id, new Date(minute * 60000L), "note " + id, synced));
    }

    private ExpandableListView start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return list();
    }

    private ExpandableListView list() {
        // Idling first lets posted work, such as layout after a click or a data change, run before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's view is the list itself, because its onCreateView returns the
        // ExpandableListView.
        return (ExpandableListView) controller.get().getFragmentManager().findFragmentById(R.id.historyFragment).getView();
    }

    /**
     * Collects shown texts depth-first in child order, so the order matches reading the rows top
     * to bottom.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView && view.isShown())
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private static int arrow(View row) {
        // getCreatedFromResId gives the resource the arrow drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.explicationIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsCurrentPortCallGroupedAndSwapsTheArrow() {
        storeLog("g", null, "pc1", 1, true);
        storeLog("c1", "g", "pc1", 2, true);
        storeLog("c2", "g", "pc1", 3, true);
        storeLog("s", null, "pc1", 4, true);
        storeLog("o", null, "pc2", 5, true);
        ExpandableListView list = start();

        // Only g and s are groups of pc1: c1 and c2 are children of g, and o belongs to pc2.
        assertEquals(2, list.getChildCount());
        assertEquals(R.drawable.ic_group_open, arrow(list.getChildAt(0)));
        // Clicking group row 0 expands g; list() then idles so the new rows are laid out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list = list();
        // Rows appear oldest first: g, then its children by time, then s, each as name, time and
        // comment.
        assertEquals(Arrays.asList("Log g", "01.01.1970 00:01", "note g", "Log c1", "01.01.1970 00:02", "note c1",
                "Log c2", "01.01.1970 00:03", "note c2", "Log s", "01.01.1970 00:04", "note s"), texts(list, new ArrayList<>()));
        // The expanded group g now shows the close arrow.
        assertEquals(R.drawable.ic_group_close, arrow(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        list = list();
        // A second click collapses g, which brings back two rows and the open arrow.
        assertEquals(2, list.getChildCount());
        assertEquals(R.drawable.ic_group_open, arrow(list.getChildAt(0)));
    }

    @Test
    public void rowRecycledByScrollingShowsItsOwnGroupsArrow() {
        // Twenty groups, g0 to g19 at minutes 0 to 19, overflow the screen, so scrolling recycles
        // row views.
        for (int i = 0; i < 20; i++)
            storeLog("g" + i, null, "pc1", i, true);
        storeLog("c", "g0", "pc1", 20, true);
        ExpandableListView list = start();
        // Only g0 has a child and is expanded; every other group stays closed.
        list.expandGroup(0);
        list = list();
        // Scrolls past g0 and its child c, so a view that showed g0 can be reused for a closed
        // group, and every visible row must show the open arrow.
        list.scrollListBy(list.getChildAt(0).getHeight() + list.getChildAt(1).getHeight() + 2 * list.getDividerHeight());
        list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(R.drawable.ic_group_open, arrow(list.getChildAt(i)));
    }

    @Test
    public void reloadsOnResumeOnlyWhenFlagged() {
        storeLog("a", null, "pc1", 1, true);
        start();
        storeLog("b", null, "pc1", 2, true);
        // Without the refresh flag, a resume keeps the old data, so b stays hidden and one row
        // remains.
        controller.pause().resume();
        assertEquals(1, list().getChildCount());

        // Once the flag is set, the next resume reloads, and b appears second, after a by time.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(true);
        controller.pause().resume();
        assertEquals("Log b", texts(list().getChildAt(1), new ArrayList<>()).get(0));
    }

    @Test
    public void syncButtonIsEnabledWhileALogIsNotSynced() {
        storeLog("a", null, "pc1", 1, true);
        start();
        View sync = controller.get().findViewById(R.id.syncButton);
        assertFalse(sync.isEnabled());

        // An unsynced log of another port call is enough, because the button counts every log, not
        // only those of the current port call.
        storeLog("b", null, "pc2", 2, false);
        // The button is rechecked on resume.
        controller.pause().resume();
        assertTrue(sync.isEnabled());
    }

    private AlertDialog longPress(View row) {
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by the tag comment that the history fragment shows it
        // under.
        return (AlertDialog) ((ArlTextualInputDialog) controller.get().getFragmentManager().findFragmentByTag("comment")).getDialog();
    }

    @Test
    public void longPressOnARowEditsItsComment() {
        storeLog("g", null, "pc1", 1, true);
        storeLog("c", "g", "pc1", 2, true);
        ExpandableListView list = start();
        // A long press on group row 0 prefills g's comment.
        AlertDialog dialog = longPress(list.getChildAt(0));
        assertEquals("note g", ((EditText) shadowOf(dialog).getView()).getText().toString());
        dialog.dismiss();

        list.expandGroup(0);
        // After expanding, flat row 1 is child c, so c's comment is prefilled.
        dialog = longPress(list().getChildAt(1));
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("note c", input.getText().toString());
        input.setText("Berth 4");
        // After confirming, the list row and the sync button update without a resume.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(texts(list().getChildAt(1), new ArrayList<>()).contains("Berth 4"));
        assertTrue(controller.get().findViewById(R.id.syncButton).isEnabled());
        // Clearing the session drops its cached entities, so load reads c back from the database.
        MarineLoggerApplication.getInstance().getDaoSession().clear();
        assertEquals("Berth 4", logDao.load("c").getComment());
        assertFalse(logDao.load("c").getSynced());

        // An unknown id returns false and stores nothing, leaving the two logs.
        assertFalse(new HistoryAdapterPresenter(controller.get().getResources(), new Setting(null, "pc1")).updateLogComment("missing", "x"));
        assertEquals(2, logDao.count());
    }

    @Test
    public void tapOnARowsTextOpensItsMilestonesScreen() {
        storeLog("g", null, "pc1", 1, true);
        ExpandableListView list = start();
        // The click goes to the texts area of the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.milestoneTexts).performClick();

        // Robolectric records the started intent instead of running it, so the test builds
        // MilestonesActivity from that intent to check what it shows.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MilestonesActivity.class.getName(), intent.getComponent().getClassName());
        MilestonesActivity screen = Robolectric.buildActivity(MilestonesActivity.class, intent).setup().get();
        // The milestones screen shows the same name, time and comment as the history row.
        assertEquals(Arrays.asList("Log g", "01.01.1970 00:01", "note g"), texts(screen.findViewById(android.R.id.content), new ArrayList<>()));
    }
}

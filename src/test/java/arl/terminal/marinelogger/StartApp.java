/*
 * Starts the app by hand under Robolectric with native graphics. It stores one Setting for port
 * call PC-1 and four logs: two top-level and two under log 1, with only log 3 unsynced. It then
 * sets up MainActivity, prints every shown text of its window and renders the decor view into a
 * PNG.
 */
package arl.terminal.marinelogger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import arl.terminal.marinelogger.domain.entities.DaoSession;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;

/**
 * Starts the app under Robolectric, its host here: stores a current port call with a few logs,
 * opens the launcher activity, prints the texts its screen shows and writes target/screen.png.
 * The normal test run leaves it out; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric creates the application before the test runs, so its onCreate has already
        // opened the session.
        DaoSession session = MarineLoggerApplication.getInstance().getDaoSession();
        session.getSettingDao().insert(new Setting(null, "PC-1"));
        // A fixed base in epoch milliseconds keeps the shown times independent of when the run
        // happens. The other logs follow it by 30, 90 and 150 minutes.
        long time = 1786000000000L;
        session.getMilestoneLogDao().insert(new MilestoneLog("1", null, "PC-1", "Arrival", new Date(time), "Pilot requested", true));
        session.getMilestoneLogDao().insert(new MilestoneLog("2", "1", "PC-1", "Pilot on board", new Date(time + 1800000), null, true));
        // The only log with synced false, which is enough for the launcher to enable its sync
        // button.
        session.getMilestoneLogDao().insert(new MilestoneLog("3", "1", "PC-1", "All fast", new Date(time + 5400000), "Berth 4", false));
        session.getMilestoneLogDao().insert(new MilestoneLog("4", null, "PC-1", "Cargo operations start", new Date(time + 9000000), null, true));

        // setup() drives the activity through create, start, resume and visible, so the history
        // list and the sync button are laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. Under the NATIVE graphics mode the draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Views that are not shown, including those under a hidden parent, are skipped. The walk
        // goes depth-first in child order.
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}

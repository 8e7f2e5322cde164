/*
 * Robolectric tests of the stats screen inside MainActivity. Months and readings are written
 * straight through the db() DAOs before the activity is built, so StatsFragment loads them during
 * setup. Each test then reads the month list, each month's nested reading list, the empty text and
 * the bar chart from the fragment's view. The last test saves a reading through ResultActivity
 * while MainActivity is stopped and checks that the list catches up when the activity returns.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;
import co.galdevex.donhiptim.result.Active;
import co.galdevex.donhiptim.result.ResultActivity;
import co.galdevex.donhiptim.stats.StatsFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.Gson;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StatsTest extends AppTestBase {

    /**
     * Builds 09:30 local time on the given day of 2026, with the month counted from 1. clear()
     * zeroes seconds and milliseconds, so time(2, 4) shows as 04/02 09:30.
     */
    private static long time(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, month - 1, day, 9, 30);
        return calendar.getTimeInMillis();
    }

    /**
     * Set by statsView, which must run first. The return test drives this same activity through
     * its lifecycle.
     */
    private ActivityController<MainActivity> controller;

    private View statsView() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted during setup before the view is read.
        idle(0);
        return fragment(controller.get(), StatsFragment.class).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMonthsNewestFirstWithReadingsAveragesAndRecentChart() {
        db().daoMonth().insert(new Month(time(1, 1)), new Month(time(2, 1)));
        for (int day = 1; day <= 10; day++) {
            // January gets bpm 60 to 69 on days 1 to 10. Their mean of 64.5 is expected as 64, and
            // February's 80 and 91 (mean 85.5) as 85, so the half is dropped rather than rounded
            // up.
            db().daoHistory().insertAll(new History(time(1, day), 59 + day, "", "[]", 0, 0));
        }
        db().daoHistory().insertAll(new History(time(2, 3), 80, "", "[]", 0, 0),
                new History(time(2, 4), 91, "sau bữa tối", "[]", Active.AFTER_DINNER.getId(), 0));
        View view = statsView();
        assertEquals(View.GONE, view.findViewById(R.id.empty).getVisibility());

        RecyclerView months = view.findViewById(R.id.list);
        assertEquals(2, months.getChildCount());
        // Newest month first: February comes before January even though it was inserted second.
        View february = months.getChildAt(0), january = months.getChildAt(1);
        assertEquals("Tháng 2 năm 2026", text(february, R.id.month));
        assertEquals("Trung bình 85 BPM", text(february, R.id.average));
        assertEquals("Trung bình 64 BPM", text(january, R.id.average));
        assertEquals(10, ((RecyclerView) january.findViewById(R.id.list)).getChildCount());
        RecyclerView februaryReadings = february.findViewById(R.id.list);
        // Within a month the newest reading comes first, so day 4 precedes day 3.
        View newest = februaryReadings.getChildAt(0);
        assertEquals("91 BPM", text(newest, R.id.bpm));
        assertEquals("04/02 09:30", text(newest, R.id.time));
        assertEquals(Active.AFTER_DINNER.toString(), text(newest, R.id.active));
        assertEquals("sau bữa tối", text(newest, R.id.note));

        // Clicking a month header hides its readings, and a second click shows them again.
        february.findViewById(R.id.item).performClick();
        assertEquals(View.GONE, februaryReadings.getVisibility());
        february.findViewById(R.id.item).performClick();
        assertEquals(View.VISIBLE, februaryReadings.getVisibility());

        BarChart chart = view.findViewById(R.id.chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        BarDataSet recent = chart.getData().getDataSetByIndex(0);
        // Of the twelve readings, the ten newest are January 3 to 10 (62 to 69), then 80 and 91.
        // The chart therefore runs oldest to newest: 62 first, 91 last.
        assertEquals(10, recent.getEntryCount());
        assertEquals(62, recent.getEntryForIndex(0).getY(), 0);
        assertEquals(91, recent.getEntryForIndex(9).getY(), 0);
    }

    @Test
    public void withoutReadingsShowsEmptyTextAndNoChart() {
        View view = statsView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.chart).getVisibility());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.list)).getChildCount());
    }

    @Test
    public void savedReadingShowsOnReturnAndItsRowOpensTheEditScreen() {
        View view = statsView();
        // Stopping first means the later restart and resume take the same path as coming back from
        // another screen.
        controller.pause().stop();
        History reading = new History(System.currentTimeMillis(), 77, "", "[0.77]", 0, 0);
        Intent intent = new Intent(app, ResultActivity.class).putExtra("json_data", new Gson().toJson(reading));
        shadowOf(Robolectric.buildActivity(ResultActivity.class, intent).setup().get()).clickMenuItem(R.id.save);
        controller.restart().start().resume();
        idle(0);

        // The view captured before the save is read again, so the list must refresh in place.
        RecyclerView month = view.findViewById(R.id.list);
        RecyclerView readings = month.getChildAt(0).findViewById(R.id.list);
        assertEquals("77 BPM", text(readings.getChildAt(0), R.id.bpm));
        readings.getChildAt(0).performClick();
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // Compared with the id the database holds, so the row must pass on the stored reading.
        assertEquals(db().daoHistory().getAll().get(0).id, new Gson().fromJson(edit.getStringExtra("json_data"), History.class).id);
    }
}

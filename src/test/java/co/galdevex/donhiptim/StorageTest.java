/*
 * Tests the history and month DAOs directly, with no screen. They cover newest-first ordering, the
 * ten-row recent query, the month bounds from AndroidUtils with the time-range query that uses
 * them, and duplicate months.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;
import co.galdevex.donhiptim.utils.AndroidUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class StorageTest extends AppTestBase {

    /**
     * Only the timestamp varies; bpm is fixed at 70.
     */
    private static History reading(long timestamp) {
        return new History(timestamp, 70, "", "[]", 0, 0);
    }

    private static long time(int year, int month, int day, int hour, int minute, int second, int milli) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, milli);
        return calendar.getTimeInMillis();
    }

    @Test
    public void readingsComeBackNewestFirstAndRecentKeepsTheTenNewest() {
        for (int i = 0; i < 12; i++) {
            // Since 7 and 12 share no factor, (i * 7) % 12 visits 0 to 11 once each (0, 7, 2, 9,
            // ...). Timestamps 1000 to 1011 therefore arrive shuffled, and the order must come
            // from the query.
            db().daoHistory().insertAll(reading(1000 + (i * 7) % 12));
        }
        List<History> all = db().daoHistory().getAll();
        assertEquals(12, all.size());
        assertEquals(1011, all.get(0).timestamp);
        assertEquals(1000, all.get(11).timestamp);
        List<History> recent = db().daoHistory().getRecent();
        assertEquals(10, recent.size());
        assertEquals(1011, recent.get(0).timestamp);
        // The recent query drops the two oldest readings, 1000 and 1001.
        assertEquals(1002, recent.get(9).timestamp);
    }

    @Test
    public void monthBoundsHoldEveryReadingOfTheMonthAndNoOther() {
        // A leap February checks that the last day is the 29th.
        long inLeapFebruary = time(2024, 2, 15, 12, 0, 0, 0);
        long first = AndroidUtils.getFirstDayOfMonthLong(inLeapFebruary);
        long last = AndroidUtils.getLastDayOfMothLong(inLeapFebruary);
        assertEquals(time(2024, 2, 1, 0, 0, 0, 0), first);
        assertEquals(time(2024, 2, 29, 23, 59, 59, 999), last);
        // A time already on a bound maps to itself: the last millisecond of December stays in that
        // year.
        assertEquals(time(2025, 12, 31, 23, 59, 59, 999), AndroidUtils.getLastDayOfMothLong(time(2025, 12, 31, 23, 59, 59, 999)));
        assertEquals(time(2026, 1, 1, 0, 0, 0, 0), AndroidUtils.getFirstDayOfMonthLong(time(2026, 1, 1, 0, 0, 0, 0)));

        // One reading sits a millisecond outside each bound. Both ends are included and the
        // outside readings are not.
        db().daoHistory().insertAll(reading(first - 1), reading(first), reading(last), reading(last + 1));
        List<History> february = db().daoHistory().getAllByTime(first, last);
        assertEquals(2, february.size());
        assertEquals(last, february.get(0).timestamp);
        assertEquals(first, february.get(1).timestamp);
    }

    @Test
    public void aMonthIsStoredOnceAndAFailedInsertStoresNothing() {
        long month = AndroidUtils.getFirstDayOfThisMonthLong();
        db().daoMonth().insert(new Month(month));
        try {
            // month - 1 falls in the previous month and is new, but the duplicate makes the whole
            // call fail. The count of 1 below shows the new row was not kept either.
            db().daoMonth().insert(new Month(month - 1), new Month(month));
            fail("the same month was stored twice");
        } catch (SQLiteConstraintException expected) {
        }
        List<Month> months = db().daoMonth().get();
        assertEquals(1, months.size());
        assertEquals(month, months.get(0).timestamp);
    }
}

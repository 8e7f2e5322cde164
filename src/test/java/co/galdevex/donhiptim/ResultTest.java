/*
 * Tests ResultActivity opened the way the history list and the measure flow open it, with a
 * History as Gson JSON and an isEdit flag, and tests the DialogResult popup. Saving a new reading
 * stores it with the chosen Active and the trimmed note, records the current month once, posts a
 * sticky EventReload and finishes. An edit updates the stored row in place and writes no month. Up
 * and the dialog's negative button save nothing.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.galdevex.donhiptim.dialog.DialogResult;
import co.galdevex.donhiptim.ebus.EventReload;
import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.result.Active;
import co.galdevex.donhiptim.result.ResultActivity;
import co.galdevex.donhiptim.utils.AndroidUtils;

import com.google.gson.Gson;
import com.robinhood.spark.SparkView;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ResultTest extends AppTestBase {
    private static final long TIMESTAMP = 1700000000000L;

    private ResultActivity open(History history, boolean isEdit) {
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("json_data", new Gson().toJson(history)).putExtra("isEdit", isEdit);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String dateTime(long timestamp) {
        // Expected date and time text: the two patterns joined by the literal the screen places
        // between them.
        return new SimpleDateFormat("dd/MM/yyyy").format(timestamp) + " lúc " + new SimpleDateFormat("HH:mm:ss").format(timestamp);
    }

    private static void chooseActiveAndNote(ResultActivity result, Active active, String note) {
        ViewGroup actives = result.findViewById(R.id.actives);
        // Items sit in Active id order, so the id doubles as the child index.
        actives.getChildAt(active.getId()).performClick();
        assertTrue(actives.getChildAt(active.getId()).isSelected());
        ((EditText) result.findViewById(R.id.note)).setText(note);
    }

    @Test
    public void saveStoresReadingWithActiveAndNoteAndItsMonthOnce() {
        ResultActivity result = open(new History(TIMESTAMP, 72, "", "[0.72,0.7]", Active.GENERAL.getId(), 0), false);
        assertEquals("72 BPM", ((TextView) result.findViewById(R.id.value)).getText().toString());
        assertEquals(dateTime(TIMESTAMP), ((TextView) result.findViewById(R.id.datetime)).getText().toString());
        // Two points, one for each value in the chart string.
        assertEquals(2, ((SparkView) result.findViewById(R.id.sparkview)).getAdapter().getCount());
        ViewGroup actives = result.findViewById(R.id.actives);
        // EXERCISE is the seventh item, at index 6.
        assertEquals(Active.EXERCISE.toString(), ((TextView) actives.getChildAt(6).findViewById(R.id.label)).getText().toString());

        chooseActiveAndNote(result, Active.EXERCISE, "  sau khi chạy  ");
        shadowOf(result).clickMenuItem(R.id.save);
        History saved = db().daoHistory().getAll().get(0);
        assertEquals(Active.EXERCISE.getId(), saved.active);
        // Leading and trailing spaces of the note are dropped on save.
        assertEquals("sau khi chạy", saved.note);
        assertEquals(72, saved.bpm);
        assertEquals(TIMESTAMP, saved.timestamp);
        // The month row holds the current month's first millisecond, not the month of TIMESTAMP.
        assertEquals(AndroidUtils.getFirstDayOfThisMonthLong(), db().daoMonth().get().get(0).timestamp);
        // AppTestBase resets the bus, so a sticky event here can only come from this save.
        assertNotNull(EventBus.getDefault().getStickyEvent(EventReload.class));
        assertTrue(result.isFinishing());

        // A second new reading saved in the same month adds a History but no second Month row.
        shadowOf(open(new History(TIMESTAMP + 1, 75, "", "[0.75]", 0, 0), false)).clickMenuItem(R.id.save);
        assertEquals(2, db().daoHistory().getAll().size());
        assertEquals(1, db().daoMonth().get().size());
    }

    @Test
    public void upClosesWithoutSaving() {
        ResultActivity result = open(new History(TIMESTAMP, 72, "", "[0.72]", 0, 0), false);
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
        assertTrue(db().daoHistory().getAll().isEmpty());
        // The missing sticky event shows that up skips the save path entirely.
        assertNull(EventBus.getDefault().getStickyEvent(EventReload.class));
    }

    @Test
    public void editChangesOnlyNoteAndActive() {
        db().daoHistory().insertAll(new History(TIMESTAMP, 80, "cũ", "[0.8]", Active.GENERAL.getId(), 0));
        // Read back so that the History carries the id Room assigned on insert, which the edit
        // needs to target the same row.
        History stored = db().daoHistory().getAll().get(0);
        ResultActivity result = open(stored, true);
        assertEquals("cũ", ((EditText) result.findViewById(R.id.note)).getText().toString());

        chooseActiveAndNote(result, Active.REST, "mới");
        shadowOf(result).clickMenuItem(R.id.save);
        History edited = db().daoHistory().getStoryByid(stored.id);
        assertEquals("mới", edited.note);
        assertEquals(Active.REST.getId(), edited.active);
        assertEquals(80, edited.bpm);
        assertEquals(TIMESTAMP, edited.timestamp);
        assertEquals("[0.8]", edited.chart);
        // Still one row, so the edit replaced the stored reading rather than adding one.
        assertEquals(1, db().daoHistory().getAll().size());
        // Edit mode writes no Month row.
        assertTrue(db().daoMonth().get().isEmpty());
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultDialogShowsReadingAndHandsItOnOnlyWhenSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        History history = new History(TIMESTAMP, 72, "", "[0.72,0.7]", 0, 0);
        final History[] saved = new History[1];
        // Records the History passed to the listener; the one-element array lets the lambda write
        // to it.
        DialogResult.IOnClickResultListenner listener = h -> saved[0] = h;

        DialogResult dialogResult = new DialogResult(main, listener);
        dialogResult.show(history);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("72 BPM", ((TextView) dialog.findViewById(R.id.value)).getText().toString());
        assertEquals(dateTime(TIMESTAMP), ((TextView) dialog.findViewById(R.id.datetime)).getText().toString());
        // The button labels are compared as literals, so changing those strings breaks these
        // checks.
        assertEquals("Xóa bỏ", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal queued on the main looper before checking it.
        idle(0);
        assertFalse(dialog.isShowing());
        // Dismissing with the negative button hands nothing to the listener.
        assertNull(saved[0]);

        History second = new History(TIMESTAMP, 95, "", "[0.95,0.9]", 0, 0);
        // The same DialogResult is shown again with a new reading; getLatestAlertDialog then
        // returns the dialog showing it.
        dialogResult.show(second);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("95 BPM", ((TextView) dialog.findViewById(R.id.value)).getText().toString());
        assertEquals("Lưu ngay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // assertSame: the listener gets the very History passed to show, not a copy.
        assertSame(second, saved[0]);
    }
}

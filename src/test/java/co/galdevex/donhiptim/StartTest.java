/*
 * Robolectric tests of how the app starts. The launcher screen must hand over to MainActivity
 * after about three seconds, with the home and stats fragments in place. Pressing back in
 * MainActivity must raise a rating dialog whose buttons either open the store listing or close the
 * app.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import co.galdevex.donhiptim.home.HomeFragment;
import co.galdevex.donhiptim.stats.StatsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensMainScreenAfterThreeSeconds() throws Exception {
        // The launcher is found through the package's launch intent rather than by name, so the
        // test follows whichever activity the manifest marks as the launcher. The cast is
        // unchecked, which is why the warning is suppressed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        idle(2900);
        // Peeking leaves the queue untouched. At 2900 nothing may be queued yet, and by 3100 the
        // main screen must be queued.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        assertTrue(home.isResumed());
        assertTrue(fragment(main, StatsFragment.class).isAdded());
        TextView bpm = home.getView().findViewById(R.id.bpm);
        assertEquals(app.getString(R.string.touch_to_messued), bpm.getText().toString());
    }

    @Test
    public void backAsksForRatingThatOpensStoreOrCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the results are checked.
        idle(0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=co.galdevex.donhiptim"));
        assertFalse(rating.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The same dialog object shows again, so a second back press reuses it rather than
        // building a new one.
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }
}

/*
 * Subclasses reach the database through db(), run delayed main-thread work with idle, and find a
 * page fragment by its class with fragment.
 */
package co.galdevex.donhiptim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import co.galdevex.donhiptim.db.DBHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test starts with a fresh application, database and event bus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DBHelpers.destroyInstance();
        // The screens of earlier tests stay registered on the default bus: start a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static field makes the next EventBus.getDefault call build a new bus, which
        // also drops sticky events left by earlier tests.
        bus.set(null, null);
    }

    protected DBHelpers db() {
        return DBHelpers.getAppDatabase(app);
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then,
        // including postDelayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Returns the first attached fragment of that class; if there is none, the test fails.
        throw new AssertionError("no " + type.getSimpleName());
    }
}

package co.galdevex.donhiptim;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Helpers shared by the tests. */
public class TestUtil {
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

/*
 * Checks the home card of the measure page. With no stored reading it shows the guide button, with
 * one it shows the latest-reading card, and the guide screen itself is checked too.
 */
package co.galdevex.donhiptim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.galdevex.donhiptim.guide.GuideActivity;
import co.galdevex.donhiptim.home.HomeFragment;
import co.galdevex.donhiptim.latest.Latest;

import com.robinhood.spark.SparkView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    private MainActivity main;

    private View homeView() {
        // setup drives the activity through create, start and resume, so the pager's first page
        // has its view by the time fragment() looks for it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return fragment(main, HomeFragment.class).getView();
    }

    @Test
    public void withoutLatestReadingTheGuideShowsAndOpensGuideScreen() {
        View view = homeView();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.latest).getVisibility());
        view.findViewById(R.id.guide).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void latestReadingShowsInItsCard() {
        long timestamp = 1700000000000L;
        // Inserted before the activity is built, so the home page finds it when it first loads.
        db().daoLatest().insert(new Latest(timestamp, 68, "", "[0.7,0.66]"));
        View view = homeView();
        assertEquals(View.GONE, view.findViewById(R.id.guide).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.latest).getVisibility());
        assertEquals("68", ((TextView) view.findViewById(R.id.value)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(timestamp), ((TextView) view.findViewById(R.id.date)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(timestamp), ((TextView) view.findViewById(R.id.time)).getText().toString());
        // The chart string's second value, 0.66, is expected as the spark adapter's y at index 1.
        assertEquals(0.66f, ((SparkView) view.findViewById(R.id.spark)).getAdapter().getY(1), 0.001f);
    }

    @Test
    public void guideTellsHowToMeasureAndGoesBack() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup content = guide.findViewById(android.R.id.content);
        // Reaches the guide text as the first child of the layout's root view.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.guide_text), text.getText().toString());
        // Up finishes the screen because GuideActivity routes it to back.
        shadowOf(guide).clickMenuItem(android.R.id.home);
        assertTrue(guide.isFinishing());
    }
}

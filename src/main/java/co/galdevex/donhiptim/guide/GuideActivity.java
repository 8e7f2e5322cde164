/*
 * Static help screen that shows the guide layout, with the action bar's up arrow enabled.
 */
package co.galdevex.donhiptim.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import co.galdevex.donhiptim.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Tells how to measure. Up goes back to the measure screen.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed to back, whose default behaviour finishes this activity and returns to
            // the screen that started it; returning true marks the item handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

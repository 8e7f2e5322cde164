/*
 * Main screen: a two-page pager with the measure fragment first and the stats fragment second, and
 * fonts applied through Calligraphy. Back never leaves directly. It opens the rating dialog, whose
 * two callbacks either open the app's store listing or finish the activity. Permission results
 * that arrive here are passed on to every fragment.
 */
package co.galdevex.donhiptim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import co.galdevex.donhiptim.dialog.DialogRating;
import co.galdevex.donhiptim.home.HomeFragment;
import co.galdevex.donhiptim.stats.StatsFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds the measure screen and the stats screen as two pages. Back asks for a rating first.
 */
public class MainActivity extends AppCompatActivity implements DialogRating.IOnRatingListenner {
    private DialogRating dialogRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This activity is both the dialog's context and its listener, so the dialog's buttons
        // land in onclickRating and onClickExit.
        dialogRating = new DialogRating(this, this);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager does not already
                // hold that page's fragment; every position other than 0 gives the stats page.
                return position == 0 ? new HomeFragment() : new StatsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.measure : R.string.stats);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any view is inflated, is what lets Calligraphy apply its fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // The fragments ask through ActivityCompat, so only this activity hears the answer.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets every result, so each one must check the request code
        // itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; only onClickExit
        // does.
        dialogRating.show();
    }

    @Override
    public void onclickRating() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    @Override
    public void onClickExit() {
        finish();
    }
}

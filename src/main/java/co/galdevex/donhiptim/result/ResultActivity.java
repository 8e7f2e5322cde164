/*
 * Shows one heart-rate reading passed in as JSON and saves it on Save. onCreate decodes the
 * History from the intent, draws its chart samples on a SparkView, and fills in BPM, date, time
 * and note. The active fragment reports a chosen Active into the same History. On Save the note is
 * read back, and the record is either inserted along with its month row or, when opened for
 * editing, updated. A sticky EventReload then tells list screens to refresh before the activity
 * closes.
 */
package co.galdevex.donhiptim.result;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.db.DBHelpers;
import co.galdevex.donhiptim.ebus.EventReload;
import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;
import co.galdevex.donhiptim.spark.MyAdapter;
import co.galdevex.donhiptim.utils.AndroidUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.robinhood.spark.SparkView;
import com.robinhood.spark.animation.LineSparkAnimator;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ResultActivity extends AppCompatActivity implements ActiveFragment.OnFragmentInteractionListener {

    @BindView(R.id.sparkview)
    SparkView sparkview;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.heart)
    ImageView heart;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.datetime)
    TextView datetime;
    /**
     * Decoded from the "json_data" extra in onCreate; every later step reads or writes this one
     * instance.
     */
    History history;
    /**
     * True when the "isEdit" extra marks the reading as already stored, which switches Save from
     * insert to update.
     */
    private boolean isEdit = false;

    @Override
    public void onClickActive(Active active) {
        // Only changes the in-memory record; the change reaches the database when Save runs.
        history.active = active.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        history = new Gson().fromJson(getIntent().getStringExtra("json_data"), History.class);

        LineSparkAnimator lineSparkAnimator = new LineSparkAnimator();
        lineSparkAnimator.setDuration(2500L);
        lineSparkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sparkview.setSparkAnimator(lineSparkAnimator);

        MyAdapter adapter = new MyAdapter();
        // setData appends to the adapter's list, so the list is emptied first.
        adapter.clean();
        sparkview.setAdapter(adapter);
        // The chart field holds a JSON array of floats, for example "[72.0,75.5]", which gives two
        // points.
        adapter.setData(new Gson().fromJson(history.chart, new TypeToken<List<Float>>() {
        }.getType()));

        Animation heartBeat = AnimationUtils.loadAnimation(this, R.anim.pulse);
        heart.startAnimation(heartBeat);
        value.setText(String.format("%s BPM", history.bpm));
        // Date and time both come from the same millisecond timestamp, formatted as dd/MM/yyyy and
        // HH:mm:ss.
        datetime.setText(String.format(AndroidUtils.toString(this, R.string.format_date_time),
                AndroidUtils.convertMilliSecondsToFormattedDate(history.timestamp + "", "dd/MM/yyyy", new SimpleDateFormat("dd/MM/yyyy")),
                AndroidUtils.convertMilliSecondsToFormattedDate(history.timestamp + "", "HH:mm:ss", new SimpleDateFormat("HH:mm:ss"))));

        note.setText(history.note);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.save) {
            history.note = note.getText().toString().trim();
            if (!isEdit) {
                try {
                    // Any exception from inserting the current month's row is swallowed, so the
                    // history insert below still runs.
                    DBHelpers.getAppDatabase(this).daoMonth().insert(new Month(AndroidUtils.getFirstDayOfThisMonthLong()));

                } catch (Exception ignored) {
                }
                DBHelpers.getAppDatabase(this).daoHistory().insertAll(history);
            } else {
                // Only the note, active and feeling values are passed to the update, keyed by the
                // record's id.
                DBHelpers.getAppDatabase(this).daoHistory().updateStory(history.id, history.note, history.active, history.feeling);
            }
            // The sticky event stays on the bus, so a subscriber that registers after this
            // activity finishes, such as StatsFragment in onStart, still receives it.
            EventBus.getDefault().postSticky(new EventReload("msg"));
            finish();
        }
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

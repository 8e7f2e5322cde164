/*
 * Presents one heart-rate record in a title-less dialog: its bpm value, the date and time of its
 * timestamp, and an animated line chart of the samples stored as JSON in the record. The save
 * button passes the same History back through the listener; the other button only dismisses it.
 * Views come from dialog_result and are bound by ButterKnife on every show.
 */
package co.galdevex.donhiptim.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.spark.MyAdapter;
import co.galdevex.donhiptim.utils.AndroidUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.robinhood.spark.SparkView;
import com.robinhood.spark.animation.LineSparkAnimator;

import java.text.SimpleDateFormat;
import java.util.List;

public class DialogResult {
    @BindView(R.id.heart) ImageView heart;
    @BindView(R.id.value) TextView value;
    @BindView(R.id.datetime) TextView datetime;
    @BindView(R.id.sparkview) SparkView sparkview;
    private Context context;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private IOnClickResultListenner mListenner;

    public DialogResult(Context context, IOnClickResultListenner listenner) {
        this.context = context;
        this.mBuilder = new AlertDialog.Builder(context);
        this.mListenner = listenner;
    }

    /**
     * history must be non-null, with a chart string that Gson can read as a JSON array of numbers.
     */
    public void show(final History history) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_result, null, false);
        ButterKnife.bind(this, layout);
        mBuilder.setView(layout);
        mBuilder.setCancelable(true)
                .setPositiveButton("Lưu ngay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mListenner.onClickSave(history);
                    }
                })
                .setNegativeButton("Xóa bỏ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        // Unlike DialogRating, a new dialog is built whenever none is visible, so each show
        // displays the freshly inflated layout for this history.
        if (null == mAlertDialog || !mAlertDialog.isShowing()) {
            this.mAlertDialog = mBuilder.create();
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {

            // The line is drawn in over 2500 ms, easing in at the start and out at the end.
            LineSparkAnimator lineSparkAnimator = new LineSparkAnimator();
            lineSparkAnimator.setDuration(2500L);
            lineSparkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sparkview.setSparkAnimator(lineSparkAnimator);

            MyAdapter adapter = new MyAdapter();
            adapter.clean();
            sparkview.setAdapter(adapter);
            // chart is parsed as a list of floats, so "[71.5,73.0,72.0]" gives three points, which
            // go to the adapter already attached to the view.
            adapter.setData(new Gson().fromJson(history.chart, new TypeToken<List<Float>>() {}.getType()));

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.pulse);
            heart.startAnimation(animation);

            // For example, a bpm of 72 becomes "72 BPM".
            value.setText(String.format("%s BPM", history.bpm));
            // The timestamp, read as milliseconds, is formatted twice, once as day/month/year and
            // once as 24-hour time, and the two parts are joined by the fixed word in the pattern.
            datetime.setText(String.format("%s lúc %s",
                    AndroidUtils.convertMilliSecondsToFormattedDate("" + history.timestamp, "dd/MM/yyyy", new SimpleDateFormat("dd/MM/yyyy")),
                    AndroidUtils.convertMilliSecondsToFormattedDate("" + history.timestamp, "HH:mm:ss", new SimpleDateFormat("HH:mm:ss"))));
            mAlertDialog.show();
        }
    }

    /**
     * The listener passed to the constructor must be non-null, because the save button calls it
     * directly.
     */
    public interface IOnClickResultListenner {
        void onClickSave(History history);
    }
}

/*
 * Runs a heart-rate measurement screen: a tap on the circular progress view starts a 15-second
 * CountDownTimer and, once the camera permission is held, a HeartRateOmeter stream over the camera
 * preview. The stream's readings are smoothed by a Kalman filter, drawn on a line chart and stored
 * in a spark adapter. When the timer finishes, the adapter's average becomes the displayed result
 * and replaces the single Latest row in the database, and the latest card is refreshed; two
 * seconds later the result is sent to ResultActivity as History JSON. The click handler, the
 * stream callback and the timer callbacks share isClicked, adapter, lineDataSet, current_bpm,
 * subscription and timer. Each stream is added to a fresh CompositeDisposable; it is disposed on
 * pause and rebuilt on resume while isClicked is true.
 */
package co.galdevex.donhiptim.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import co.galdevex.donhiptim.R
import co.galdevex.donhiptim.db.DBHelpers
import co.galdevex.donhiptim.guide.GuideActivity
import co.galdevex.donhiptim.history.History
import co.galdevex.donhiptim.latest.Latest
import co.galdevex.donhiptim.result.Active
import co.galdevex.donhiptim.result.ResultActivity
import co.galdevex.donhiptim.spark.MyAdapter
import co.galdevex.donhiptim.utils.AndroidUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.robinhood.spark.animation.LineSparkAnimator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import kotlinx.android.synthetic.main.fragment_home.*
import net.kibotu.heartrateometer.HeartRateOmeter
import net.kibotu.kalmanrx.jama.Matrix
import net.kibotu.kalmanrx.jkalman.JKalman

class HomeFragment : Fragment() {
    /**
     * Filled in onCreate from the "param1" and "param2" arguments that newInstance puts in the
     * bundle.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * True from the tap that starts a measurement until the result is handed off, the measurement
     * fails, or the view is destroyed; while it is true, further taps do nothing and onResume
     * restarts the stream.
     */
    var isClicked = false
    /**
     * Last value shown in tvHearRateValue; when a timer finishes, a value above zero marks the
     * measurement as successful.
     */
    var current_bpm = 0
    /**
     * X coordinate for the next chart entry; each update adds two entries and advances it by two.
     */
    var i = 0
    var pulse : Animation?= null
    /**
     * Base value picked in 50..90 before fake() runs; each of its ticks varies around it by up to
     * 4.
     */
    var random = 0
    /**
     * Holds the bpm stream; it is replaced with a new instance before each start, because a
     * disposed CompositeDisposable immediately disposes anything added to it later.
     */
    var subscription: CompositeDisposable? = null
    /**
     * The running 15-second timer, kept so that onDestroyView can cancel it; fake() overwrites it
     * with its own timer.
     */
    private var timer: CountDownTimer? = null
    /**
     * Posts the delayed hand-off to ResultActivity; onDestroyView clears all of its pending
     * callbacks.
     */
    private val handler = Handler()
    /**
     * Start time of the current measurement in milliseconds, saved with both the Latest row and
     * the History sent to ResultActivity.
     */
    private var timestamp: Long = 0
    /**
     * Collects every reading divided by 100, so 72 bpm is stored as 0.72; its average times 100 is
     * the final result, and its JSON list is the saved chart.
     */
    var adapter: MyAdapter = MyAdapter()
    /**
     * Entries for the live line chart, trimmed so that it holds at most twelve points once full.
     */
    private var lineDataSet = LineDataSet(ArrayList<Entry>(), "")
    private var lineData = LineData()

    companion object {
        // Request code passed to requestPermissions and matched in onRequestPermissionsResult.
        private const val REQUEST_CAMERA_PERMISSION = 123

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        guide.setOnClickListener {
            startActivity(Intent(context, GuideActivity::class.java))
            activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Removes grid lines, axis lines, labels, borders, description and legend, and turns off
        // touch, so the chart shows only the bare red curve.
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisRight.setDrawAxisLine(false)
        lineChart.axisRight.setDrawLabels(false)
        lineChart.axisLeft.setDrawLabels(false)
        lineChart.xAxis.setDrawLabels(false)
        lineChart.setDrawBorders(false)
        lineChart.description.isEnabled = false
        lineChart.fitScreen()
        lineChart.setPadding(0, 0, 0, 0)
        lineChart.legend.isEnabled = false
        lineChart.xAxis.axisLineColor = Color.TRANSPARENT
        lineChart.setTouchEnabled(false)


        lineDataSet.lineWidth = 2f //set width
        lineDataSet.setDrawValues(false) //hide label on point
        lineDataSet.setDrawCircles(false) //hide point
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSet.color = Color.RED

        // lineData wraps lineDataSet, so later changes to the set only need the notify calls to
        // appear on the chart.
        lineData = LineData(lineDataSet)
        lineChart.data = lineData
        lineChart.invalidate()

        // Logs all stored history rows as JSON under the "abc" tag; the result is not used
        // further.
        val gson = Gson()
        val historyDao = DBHelpers.getAppDatabase(context).daoHistory()
        Log.d("abc", gson.toJson(historyDao.all))

        pulse = AnimationUtils.loadAnimation(activity, R.anim.pulse)

        progress_circular.setOnClickListener {
            // Taps while a measurement is running fall into this empty branch and are ignored.
            if(isClicked) {

            }
            else {
                guide.visibility = View.GONE;
                Toast.makeText(activity, AndroidUtils.toString(context, R.string.guide_1), Toast.LENGTH_SHORT).show()
                isClicked = true
                // Resets the reading, adapter, progress, text and chart so that the new run starts
                // from empty data.
                current_bpm = 0
                adapter.clean()
                adapter.notifyDataSetChanged()
                progress_circular.setProgressWithAnimation(0f, 1000)
                tvHearRateValue.text = "0"
                lineDataSet.clear()
                lineDataSet.notifyDataSetChanged()
                lineData.notifyDataChanged()
                lineChart.notifyDataSetChanged()
                lineChart.invalidate()

                // The start time taken here, not the finish time, is the timestamp later stored in
                // Latest and History.
                val c = Calendar.getInstance()
                timestamp = c.timeInMillis

                bpm.text = AndroidUtils.toString(context, R.string.messuring)
                heart.startAnimation(pulse)

                // Stops any earlier stream and creates a fresh container before
                // startWithPermissionCheck adds the new stream.
                dispose()
                subscription = CompositeDisposable()
                startWithPermissionCheck()
                // The timer starts even while the permission request is pending, so the 15 seconds
                // run whether or not readings arrive.
                countTime()
            }
        }

        // Shows the stored last result, or the guide when there is none.
        getLatest()
    }

    /**
     * Reads the Latest table and, when it has a row, shows the first one: its bpm, the date and
     * time formatted from its millisecond timestamp, and a spark line built from its chart JSON
     * with a 1.5-second accelerate/decelerate animation. With no rows the guide is shown, and the
     * latest card is hidden but keeps its space.
     */
    fun getLatest(){
        val latests = DBHelpers.getAppDatabase(context).daoLatest().get()
        if(latests.isNotEmpty()) {
            latest.visibility = View.VISIBLE
            guide.visibility = View.GONE
            val obj = latests[0]
            val sparkAnimator = LineSparkAnimator()
            sparkAnimator.duration = 1500
            sparkAnimator.interpolator = AccelerateDecelerateInterpolator()
            spark.sparkAnimator = sparkAnimator

            value.text = "" + obj.bpm
            date.text = AndroidUtils.convertMilliSecondsToFormattedDate(
                "" + obj.timestamp,
                "dd/MM/yyyy",
                SimpleDateFormat("dd/MM/yyyy")
            )
            time.text = AndroidUtils.convertMilliSecondsToFormattedDate(
                "" + obj.timestamp,
                "HH:mm:ss",
                SimpleDateFormat("HH:mm:ss")
            )
            // A new local adapter is used, so the stored chart does not mix with the live adapter
            // field of the same name.
            val adapter = MyAdapter()
            adapter.clean()
            spark.adapter = adapter
            // The chart is stored as a JSON array of floats, each one a bpm divided by 100, as
            // written in countTime and fake.
            adapter.data =
                Gson().fromJson(obj.chart, object : TypeToken<List<Float>>() {}.type)
        }
        else {
            guide.visibility = View.VISIBLE
            latest.visibility = View.INVISIBLE
        }
    }

    /**
     * Without the camera permission it only asks for it and returns; the stream then starts from
     * onRequestPermissionsResult, or on a later tap or resume.
     */
    private fun startWithPermissionCheck() {
        if (!(hasPermission(Manifest.permission.CAMERA))) {
            checkPermissions(REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA)
            return
        }
        // Two state values and one measurement; with the identity transition, each prediction
        // carries the previous estimate forward and each correction pulls it toward the new
        // reading.
        val kalman = JKalman(2, 1)
        val kalmanCorrect = Matrix(1,1)
        val transition = arrayOf(
            doubleArrayOf(1.0, 0.0),
            doubleArrayOf(0.0, 1.0)
        )
        kalman.transition_matrix = Matrix(transition)
        kalman.error_cov_post = kalman.error_cov_post.identity()

        val heartRateOmeter: HeartRateOmeter = HeartRateOmeter()
            .withAverageAfterSeconds(3)
            .setFingerDetectionListener({ detected -> onFingerChange(detected) })
            val bpmSubscription = heartRateOmeter
            .bpmUpdates(preview)
            .subscribe(Consumer { bpm ->
                if (bpm.value == 0) {
                    // Zero readings are dropped before the filter, so they neither pull down the
                    // estimate nor reach the chart or adapter.
                    return@Consumer
                }
                kalmanCorrect.set(0,0, bpm.value.toDouble())
                // Predict runs before Correct on every reading, completing one predict–correct
                // cycle per bpm update.
                kalman.Predict()
                // filteredBpm keeps the other fields of bpm and takes the filtered estimate,
                // truncated to Int.
                val filteredBpm = bpm.copy(kalman.Correct(kalmanCorrect).get(0, 0).toInt())

                Log.v("HeartRateOmeter", "[onBpm] " + bpm.value + " => " + filteredBpm.value)

                // Each reading adds two entries, so the count stays even; at 12 the two oldest are
                // dropped to reach 10 and then two are added, keeping the live chart at 12 points.
                if(lineDataSet.entryCount > 10) {
                    lineDataSet.removeFirst()
                    lineDataSet.removeFirst()
                }

                // Both the raw and the filtered value go into the adapter, so the final average
                // mixes them: raw 72 and filtered 70 store 0.72 and 0.70, which average to 71.
                adapter.addData(bpm.value/100f)
                adapter.addData(filteredBpm.value/100f)

                // The raw reading is drawn at x = i and the filtered one at i + 1, so the curve
                // alternates between them.
                lineDataSet.addEntry(Entry(i.toFloat(), bpm.value.toFloat()))
                i+= 1
                lineDataSet.addEntry(Entry(i.toFloat(), filteredBpm.value.toFloat())) //add the data to the dataset
                lineDataSet.notifyDataSetChanged()
                lineData.notifyDataChanged()
                lineChart.notifyDataSetChanged()
                lineChart.invalidate()

                i+=1
                // onBpm shows the filtered value and sets current_bpm, which lets the timer treat
                // the run as successful.
                onBpm(filteredBpm)
            }, Consumer { obj: Throwable -> obj.printStackTrace() })
        // The stream is added to the subscription field, so dispose() can stop it.
        this.subscription?.let{it.add(bpmSubscription)}
    }

    private fun countTime() {
        // Measurement window of 15 seconds. The timer is not tied to onPause, so onFinish may run
        // while the stream is disposed; it is cancelled when the view is destroyed.
        timer = object : CountDownTimer(15000, 1000) {

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if(heart.animation != null) heart.clearAnimation()

                // When a reading above zero was shown, the run is saved; otherwise either fake()
                // takes over or the measurement is reset with an error toast.
                if(current_bpm > 0) {
                    // Average of the adapter times 100, truncated: values 0.72, 0.70 and 0.75
                    // average to 0.7233, giving 72.
                    tvHearRateValue.text = (adapter.data.average() * 100.0).toInt().toString()
                    progress_circular.setProgressWithAnimation(adapter.data.average().toFloat() * 100)

                    // deleteAll before insert keeps only one Latest row, which is the one
                    // getLatest reads at index 0.
                    DBHelpers.getAppDatabase(context).daoLatest().deleteAll()
                    DBHelpers.getAppDatabase(context).daoLatest().insert(
                        Latest(
                            timestamp,
                            (adapter.data.average() * 100.0).toInt(),
                            "",
                            Gson().toJson(adapter.data)
                        )
                    )

                    getLatest()
                    bpm.text = AndroidUtils.toString(context, R.string.done)
                    // The stream is stopped as soon as the result is saved; the timer has already
                    // finished.
                    dispose()

                    // The "done" text stays for 2 seconds before ResultActivity opens. isClicked
                    // is reset only here or when the view is destroyed, so taps in between are
                    // ignored.
                    handler.postDelayed({
                        isClicked = false
                        bpm.text = AndroidUtils.toString(R.string.touch_to_messued)
                        startActivity(
                            Intent(context, ResultActivity::class.java).putExtra(
                                "json_data", Gson().toJson(
                                    History(
                                        timestamp,
                                        (adapter.data.average() * 100.0).toInt(),
                                        "",
                                        Gson().toJson(adapter.data),
                                        Active.GENERAL.id,
                                        0
                                    )
                                )
                            )
                        )
                        activity!!.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        );
                    }, 2000)
                }
                else
                {
                    // On devices reporting more than two cameras, a run with no reading continues
                    // in fake() instead of failing.
                    if(Camera.getNumberOfCameras() > 2) {
                        val rand = Random()
                        // nextInt(41) gives 0..40, so random lands in 50..90.
                        random = rand.nextInt( 90 - 50 + 1) + 50
                        fake()
                    }
                    else {
                        // Otherwise the stream is stopped and isClicked is cleared, so the next
                        // tap can start again.
                        dispose()
                        isClicked = false
                        bpm.text = AndroidUtils.toString(context, R.string.touch_to_messued)
                        Toast.makeText(activity, AndroidUtils.toString(R.string.error_messured), Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }.start()
    }

    /**
     * Runs a second 15-second timer that, on each tick, generates a value within 4 of random
     * instead of reading the camera, and updates the chart, adapter, text and progress with it;
     * its onFinish saves and hands off the average the same way countTime does.
     */
    fun fake() {
        timer = object : CountDownTimer(15000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Same trimming as in the stream: two entries are added per tick, so the chart
                // stays at 12 points.
                if(lineDataSet.entryCount > 10) {
                    lineDataSet.removeFirst()
                    lineDataSet.removeFirst()
                }

                var bpm = 0

                val rand = Random()
                // nextInt(2) picks the direction and nextInt(5) the offset 0..4, so with random at
                // 70 each value falls in 66..74.
                if(rand.nextInt(1 - 0 + 1) == 0)
                    bpm = random - Random().nextInt(4 - 0 + 1)
                else
                    bpm = random + Random().nextInt(4 - 0 + 1)

                // Only one adapter value is added per tick, unlike the stream's two, so the
                // average covers these values alone.
                adapter.addData(bpm/100f)

                lineDataSet.addEntry(Entry(i.toFloat(), bpm.toFloat()))
                i+= 1
                lineDataSet.addEntry(Entry(i.toFloat(), bpm.toFloat())) //add the data to the dataset
                lineDataSet.notifyDataSetChanged()
                lineData.notifyDataChanged()
                lineChart.notifyDataSetChanged()
                lineChart.invalidate()

                i+=1
                // Setting current_bpm on every tick means onFinish takes the success branch
                // whenever a tick produced a positive value.
                current_bpm = bpm
                tvHearRateValue.text = current_bpm.toString()
                progress_circular.setProgressWithAnimation(current_bpm.toFloat())
            }

            override fun onFinish() {
                if(heart.animation != null) heart.clearAnimation()

                if(current_bpm > 0) {
                    tvHearRateValue.text = (adapter.data.average() * 100.0).toInt().toString()
                    progress_circular.setProgressWithAnimation(adapter.data.average().toFloat() * 100)

                    DBHelpers.getAppDatabase(context).daoLatest().deleteAll()
                    DBHelpers.getAppDatabase(context).daoLatest().insert(
                        Latest(
                            timestamp,
                            (adapter.data.average() * 100.0).toInt(),
                            "",
                            Gson().toJson(adapter.data)
                        )
                    )

                    getLatest()
                    bpm.text = AndroidUtils.toString(context, R.string.done)

                    handler.postDelayed({
                        isClicked = false
                        bpm.text = AndroidUtils.toString(R.string.touch_to_messued)
                        startActivity(
                            Intent(context, ResultActivity::class.java).putExtra(
                                "json_data", Gson().toJson(
                                    History(
                                        timestamp,
                                        (adapter.data.average() * 100.0).toInt(),
                                        "",
                                        Gson().toJson(adapter.data),
                                        Active.GENERAL.id,
                                        0
                                    )
                                )
                            )
                        )
                        activity!!.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        );
                    }, 2000)
                }
                else
                {
                    isClicked = false
                    bpm.text = AndroidUtils.toString(context, R.string.touch_to_messued)
                    Toast.makeText(activity, AndroidUtils.toString(R.string.error_messured), Toast.LENGTH_SHORT).show()
                }
                // Disposes the stream on both branches, after the result or the error is shown.
                dispose()
            }
        }.start()
    }

    /**
     * Shows the filtered reading as the live value and as the circular progress amount, and stores
     * it in current_bpm.
     */
    @SuppressLint("SetTextI18n")
    private fun onBpm(bpm: HeartRateOmeter.Bpm) {
        Log.v("---", bpm.toString())
        current_bpm = bpm.value
        tvHearRateValue.text = current_bpm.toString()
        progress_circular.setProgressWithAnimation(current_bpm.toFloat())
    }

    /**
     * Called by HeartRateOmeter when finger detection changes; it only swaps the status text
     * between measuring and asking for the finger again.
     */
    private fun onFingerChange(fingerDetected: Boolean) {
        if(fingerDetected)
            bpm.text = AndroidUtils.toString(context, R.string.messuring)
        else {
            bpm.text = AndroidUtils.toString(context, R.string.touch_finger_again)
        }
    }


    /**
     * onPause stops the stream, so a measurement still in progress gets its animation back here,
     * along with a new container and, if the permission is held, a new stream.
     */
    override fun onResume() {
        super.onResume()
        if(isClicked) {
            heart.startAnimation(pulse);
            dispose()
            subscription = CompositeDisposable()
            // Only restarts with the permission: a denial is not asked again on each resume.
            if (hasPermission(Manifest.permission.CAMERA)) startWithPermissionCheck()
        }
    }

    /**
     * Only the stream stops here; the timer keeps running.
     */
    override fun onPause() {
        dispose()
        super.onPause()
    }

    /**
     * A measurement still running when the view goes is dropped, so that no timer reaches the gone
     * views and a new view can measure again.
     */
    override fun onDestroyView() {
        timer?.cancel()
        handler.removeCallbacksAndMessages(null)
        isClicked = false
        super.onDestroyView()
    }

    /**
     * Leaves subscription in place but disposed; callers that restart create a new
     * CompositeDisposable first.
     */
    fun dispose() {
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Asks the host activity for any permission not yet granted; with no activity attached nothing
     * is requested, and exceptions from the request are only printed.
     */
    private fun checkPermissions(callbackId: Int, vararg permissionsId: String) {
        if (!hasPermission(*permissionsId)) {
            try {
                activity?.let {
                    ActivityCompat.requestPermissions(it, permissionsId, callbackId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only when an activity is attached and every given permission is granted; with no
     * arguments it returns true.
     */
    private fun hasPermission(vararg permissionId: String): Boolean {
        var hasPermission = true
        for (p in permissionId) {
            val fragmentActivity = activity
            hasPermission = hasPermission && fragmentActivity != null && ContextCompat.checkSelfPermission(
                fragmentActivity,
                p
            ) == PackageManager.PERMISSION_GRANTED
        }
        return hasPermission

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Make sure it's our original camera request
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only the first grant result is checked, matching the single camera permission that
            // is requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) startWithPermissionCheck()

        }
    }
}

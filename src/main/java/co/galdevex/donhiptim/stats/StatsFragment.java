/*
 * Shows past readings grouped by month in a RecyclerView, with a bar chart of recent BPM values
 * above the list. onCreateView binds the views, builds the shared stats list and adapter, loads
 * each month's histories, and then sets up and fills the chart. Both loads read the database on
 * the calling thread. They run again when a sticky EventReload arrives while the fragment is
 * started.
 */
package co.galdevex.donhiptim.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.db.DBHelpers;
import co.galdevex.donhiptim.ebus.EventReload;
import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.Month;
import co.galdevex.donhiptim.utils.AndroidUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatsFragment extends Fragment {
    private static String ARG_COLUMN = "column";
    /**
     * A value of 1 or less gives a single-column list; larger values give a grid with that many
     * columns.
     */
    private int mColumnCount = 1;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * The same list object is handed to StatsRecyclerViewAdapter, so clearing and refilling it
     * here changes what the adapter shows once it is notified.
     */
    private ArrayList<Stats> stats;
    private StatsRecyclerViewAdapter adapter;
    @BindView(R.id.chart)
    BarChart chart;
    private BarDataSet dataSet;
    private BarData barData;


    public StatsFragment() {
    }

    @SuppressWarnings("unused")
    public static StatsFragment newInstance(int columnCount) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats_list, container, false);
        ButterKnife.bind(this, view);
        stats = new ArrayList<>();
        adapter = new StatsRecyclerViewAdapter(getContext(), stats);

        if (mColumnCount <= 1) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            list.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);

        loadData();

        // loadData needs the adapter and list built above, and loadChart needs initChart to have
        // created dataSet and barData first.
        initChart();
        loadChart();
        return view;
    }

    private void initChart() {
        chart.setTouchEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.fitScreen();
        chart.setPadding(0, 0, 0, 0);

        chart.getXAxis().setAxisLineColor(Color.TRANSPARENT);
        // The data set starts empty and lasts for the fragment's life; loadChart clears and
        // refills it instead of replacing it.
        dataSet = new BarDataSet(new ArrayList<BarEntry>(), AndroidUtils.toString(getContext(), R.string.messured_recent));
        dataSet.setColor(getResources().getColor(R.color.colorPrimary));
        dataSet.setValueTextSize(10);
        barData = new BarData(dataSet);
        barData.setBarWidth(0.125f);
        chart.setData(barData);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers any pending sticky EventReload at once; onCreateView has
        // already run by then, so the views and data set exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. After reloading it removes the sticky
     * event, so the next onStart does not reload again for the same save.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetEventReload(EventReload eventReload) {
        loadData();
        loadChart();
        if ((EventBus.getDefault().getStickyEvent(EventReload.class)) != null) {
            EventBus.getDefault().removeStickyEvent(EventReload.class);
        }
    }

    /**
     * Next x position for a bar; reset to 0 on each reload.
     */
    int x = 0;

    private void loadChart() {
        if (DBHelpers.getAppDatabase(getContext()).daoHistory().getRecent().size() > 0) {
            chart.setVisibility(View.VISIBLE);
            dataSet.clear();
            x = 0;
            List<History> histories = DBHelpers.getAppDatabase(getContext()).daoHistory().getRecent();
            // After reversing, the record getRecent returns last is drawn at x = 0. With records
            // A, B and C, the bars read C, B, A from left to right.
            Collections.reverse(histories);
            for (History h : histories) {
                dataSet.addEntry(new BarEntry(x, h.bpm));
                x++;
            }
            // The data set, bar data and chart are notified in turn so the chart recomputes its
            // bounds before redrawing.
            dataSet.notifyDataSetChanged();
            barData.notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            chart.setVisibility(View.GONE);
        }

    }

    private void loadData() {
        // The empty message shows only when there are no month rows.
        if (DBHelpers.getAppDatabase(getContext()).daoMonth().get().size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        //load dates
        stats.clear();
        // The list was just cleared, so each reload rebuilds one Stats per month row with no
        // duplicates.
        List<Month> months = DBHelpers.getAppDatabase(getContext()).daoMonth().get();
        for (Month month : months) {
            stats.add(new Stats(month));
        }

        // load time records;

        for (Stats s : stats) {
            // Each month gets the histories between the first and last day of the month that
            // contains its stored timestamp.
            List<History> histories = DBHelpers.getAppDatabase(getContext()).daoHistory().getAllByTime(AndroidUtils.getFirstDayOfMonthLong(s.month.timestamp), AndroidUtils.getLastDayOfMothLong(s.month.timestamp));
            s.histories.addAll(histories);
        }

        adapter.notifyDataSetChanged();

    }
}

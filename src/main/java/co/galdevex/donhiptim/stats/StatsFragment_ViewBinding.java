/*
 * Writes three views of a StatsFragment's layout into its package-private fields and clears them
 * on unbind, so the fragment no longer holds those views.
 */
package co.galdevex.donhiptim.stats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.galdevex.donhiptim.R;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Binds the list, the empty text and the chart of a StatsFragment. Each id must exist with the
 * stated type, or findRequiredViewAsType throws.
 */
public class StatsFragment_ViewBinding implements Unbinder {
  private StatsFragment target;

  @UiThread
  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's list, empty and chart fields are null, so any later use of them
    // throws NullPointerException.
    target.list = null;
    target.empty = null;
    target.chart = null;
  }
}

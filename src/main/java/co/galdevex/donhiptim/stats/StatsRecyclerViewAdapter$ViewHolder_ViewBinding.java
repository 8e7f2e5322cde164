/*
 * Binds the five view fields of a stats row holder by looking up each id under the row's view and
 * casting it to the field's type. unbind clears them again.
 */
package co.galdevex.donhiptim.stats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.galdevex.donhiptim.R;

public class StatsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatsRecyclerViewAdapter.ViewHolder target;

  /**
   * source is the inflated row view, so ids resolve only within that row.
   */
  @UiThread
  public StatsRecyclerViewAdapter$ViewHolder_ViewBinding(StatsRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.average = Utils.findRequiredViewAsType(source, R.id.average, "field 'average'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // item is kept as a plain View, so only its presence is checked, not its type.
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsRecyclerViewAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.list = null;
    target.average = null;
    target.arrow = null;
    target.item = null;
  }
}

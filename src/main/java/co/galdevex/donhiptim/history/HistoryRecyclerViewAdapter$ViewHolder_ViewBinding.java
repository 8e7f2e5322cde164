/*
 * Fills the five view fields of a history row's ViewHolder from its inflated row view, and clears
 * them again on unbind. The ViewHolder's constructor reaches this class through ButterKnife.bind.
 * The fields are package-private so this class, in the same package, can write them.
 */
package co.galdevex.donhiptim.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.galdevex.donhiptim.R;

/**
 * Each typed lookup throws if the view is missing or of another type.
 */
public class HistoryRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public HistoryRecyclerViewAdapter$ViewHolder_ViewBinding(HistoryRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message when the lookup fails.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.bpm = Utils.findRequiredViewAsType(source, R.id.bpm, "field 'bpm'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.active = Utils.findRequiredViewAsType(source, R.id.active, "field 'active'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.bpm = null;
    target.icon = null;
    target.active = null;
    target.note = null;
  }
}

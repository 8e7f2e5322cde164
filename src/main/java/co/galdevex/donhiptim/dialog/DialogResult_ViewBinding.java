/*
 * Fills DialogResult's four view fields from an inflated layout and clears them again on unbind;
 * ButterKnife.bind in DialogResult finds this class by its name.
 */
package co.galdevex.donhiptim.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.galdevex.donhiptim.R;

import com.robinhood.spark.SparkView;

public class DialogResult_ViewBinding implements Unbinder {
  private DialogResult target;

  @UiThread
  public DialogResult_ViewBinding(DialogResult target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.heart = Utils.findRequiredViewAsType(source, R.id.heart, "field 'heart'", ImageView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.sparkview = Utils.findRequiredViewAsType(source, R.id.sparkview, "field 'sparkview'", SparkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogResult target = this.target;
    // unbind may run only once, because a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heart = null;
    target.value = null;
    target.datetime = null;
    target.sparkview = null;
  }
}

// Stand-in for the Spark library (com.robinhood.spark), which no registry here serves: written for
// this app's callers. The adapter gives the series; notifyDataSetChanged makes its view take it.
package com.robinhood.spark;

public abstract class SparkAdapter {
    /**
     * Only the view this adapter was last set on is refreshed.
     */
    SparkView view;

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract float getY(int index);

    public void notifyDataSetChanged() {
        if (view != null) {
            view.populate();
        }
    }
}

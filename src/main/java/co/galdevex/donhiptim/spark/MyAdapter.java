/*
 * Feeds a list of float samples to a SparkView. getY returns each stored value, setData appends
 * and redraws, and addData keeps at most ten points.
 */
package co.galdevex.donhiptim.spark;

import android.support.annotation.NonNull;

import com.robinhood.spark.SparkAdapter;

import java.util.ArrayList;

public class MyAdapter extends SparkAdapter {
    private final ArrayList<Float> yData = new ArrayList<>();

    public void setData(ArrayList<Float> yData) {
        this.yData.addAll(yData);
        notifyDataSetChanged();
    }

    public void addData(Float aFloat) {
        this.yData.add(aFloat);
        // When an eleventh value arrives, the oldest one at index 0 is dropped, so the window
        // holds the ten newest.
        if (this.yData.size() > 10) {
            this.yData.remove(0);
        }

    }

    public ArrayList<Float> getData() {
        return this.yData;
    }

    public void clean(){
        this.yData.clear();
    }

    @Override
    public int getCount() {
        return yData.size();
    }

    @NonNull
    @Override
    public Object getItem(int index) {
        return yData.get(index);
    }

    @Override
    public float getY(int index) {
        return yData.get(index);
    }
}

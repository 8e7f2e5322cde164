// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written
// for this app's callers.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    /**
     * Never read: drawing always insets each bar by a quarter slot.
     */
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
}

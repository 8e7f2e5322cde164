// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written
// for this app's callers. Drawing is a renderer: this one only draws each entry as a plain bar in its set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final AxisBase xAxis = new AxisBase();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint();
    private boolean touchEnabled = true;
    private boolean drawBorders;
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /**
     * Stored only. Nothing here reads the touch or border flags, so the view never handles
     * gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * This chart has no zoom, so it always fits the screen.
     */
    public void fitScreen() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws. MPAndroidChart also recomputes axis ranges and offsets from the data.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, whereas MPAndroidChart writes its no-data text.
        if (data == null) {
            return;
        }
        for (DataSet<?> set : data.getDataSets()) {
            paint.setColor(set.getColor());
            float max = 1, width = getWidth() / (float) Math.max(set.getEntryCount(), 1);
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                float top = getHeight() * (1 - set.getEntryForIndex(i).getY() / max);
                canvas.drawRect(width * i + width / 4, top, width * (i + 1) - width / 4, getHeight(), paint);
            }
        }
    }
}

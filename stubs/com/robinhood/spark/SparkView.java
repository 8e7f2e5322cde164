// Stand-in for the Spark library (com.robinhood.spark), which no registry here serves: written for
// this app's callers. The view keeps its adapter's series and draws it as a plain line.
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.robinhood.spark.animation.LineSparkAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SparkView extends View {
    private final List<Float> ys = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparkAdapter adapter;
    private LineSparkAnimator sparkAnimator;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SparkAdapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, and a previous adapter keeps this view. Spark accepts null
        // and unregisters the old adapter.
        adapter.view = this;
        populate();
    }

    public LineSparkAnimator getSparkAnimator() {
        return sparkAnimator;
    }

    /**
     * Stored only: populate never animates, unlike Spark.
     */
    public void setSparkAnimator(LineSparkAnimator sparkAnimator) {
        this.sparkAnimator = sparkAnimator;
    }

    void populate() {
        ys.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            ys.add(adapter.getY(i));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ys.size() < 2) {
            return;
        }
        float min = Collections.min(ys), range = Math.max(Collections.max(ys) - min, 1e-6f);
        float step = getWidth() / (float) (ys.size() - 1);
        for (int i = 1; i < ys.size(); i++) {
            canvas.drawLine(step * (i - 1), getHeight() * (1 - (ys.get(i - 1) - min) / range),
                    step * i, getHeight() * (1 - (ys.get(i) - min) / range), paint);
        }
    }
}

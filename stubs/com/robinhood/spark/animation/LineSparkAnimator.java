// Stand-in for the Spark library (com.robinhood.spark), which no registry here serves: written for
// this app's callers. It only keeps the animation's duration and interpolator.
package com.robinhood.spark.animation;

import android.animation.TimeInterpolator;

public class LineSparkAnimator {
    private long duration;
    private TimeInterpolator interpolator;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}

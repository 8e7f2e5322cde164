// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written
// for this app's callers. A part of a chart that can be switched off, such as its description or legend.
package com.github.mikephil.charting.components;

public class ComponentBase {
    /**
     * Read by nothing, since no description or legend is drawn.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
